/*
 * Pins the results of static helpers in TextUtil, DateUtil and CodecUtils for fixed inputs; each
 * test calls them directly and shares no state.
 */
package com.cytavo.official.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the sign-in, résumé and list screens rest on: account checks, amounts, dates, web messages. */
@RunWith(RobolectricTestRunner.class)
public class TextAndDateRulesTest {

    @Test
    public void accountChecksTellPhoneFromEmail() {
        // An 11-digit number starting with 1 passes; a leading 2 or only 10 digits fails.
        assertTrue(TextUtil.isMobile("13800138000"));
        assertFalse(TextUtil.isMobile("23800138000"));
        assertFalse(TextUtil.isMobile("1380013800"));
        // isEmail wants a dotted domain and gives false for null, while isEmailLike accepts "a@b".
        assertTrue(TextUtil.isEmail("tom@example.com"));
        assertFalse(TextUtil.isEmail("tom@example"));
        assertFalse(TextUtil.isEmail(null));
        assertTrue(TextUtil.isEmailLike("a@b"));
        // The literal text "null" and whitespace-only text both count as empty.
        assertTrue(TextUtil.isEmpty("null"));
        assertTrue(TextUtil.isEmpty("  "));
        // Non-numbers give -1; surrounding spaces are trimmed before parsing.
        assertEquals(-1, TextUtil.parseIntSafe("x1"));
        assertEquals(12, TextUtil.parseIntSafe(" 12 "));
        assertEquals("北京", TextUtil.removeCitySuffix("北京市"));
        // An index of 26 gives "#" instead of a letter.
        assertEquals("#", TextUtil.getAlphabetLetter(26));
        // The code is random, so only its length and characters are checked.
        String code = TextUtil.generateRandomCode();
        assertEquals(8, code.length());
        assertTrue(code.matches("[a-z0-9]+"));
    }

    @Test
    public void salariesShowInThousands() {
        // 1500 shows as 1.5K and values under 1000 stay plain; by these cases formatThousandsPlus
        // shows the half-thousand at or below the value and adds + when something is left over:
        // 1600 gives 1.5K+, 1200 gives 1K+, 2000 gives 2K.
        assertEquals("1.5K", TextUtil.formatThousands(1500));
        assertEquals("800", TextUtil.formatThousands(800));
        assertEquals("1.5K+", TextUtil.formatThousandsPlus(1600));
        assertEquals("2K", TextUtil.formatThousandsPlus(2000));
        assertEquals("1K+", TextUtil.formatThousandsPlus(1200));
    }

    @Test
    public void postTimesAreRelativeThenDates() {
        // Each offset sits well inside its bucket, so the clock moving between this read and each
        // call does not change the label.
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtil.formatPostTime(now - 20 * 1000L));
        assertEquals("5分钟前", DateUtil.formatPostTime(now - 5 * 60 * 1000L));
        assertEquals("3小时前", DateUtil.formatPostTime(now - 3 * 3600 * 1000L));
        assertEquals("2天前", DateUtil.formatPostTime(now - 2 * 86400 * 1000L));
        // 400 days back falls outside the relative labels and shows as formatDate's plain date.
        long old = now - 400L * 86400 * 1000L;
        assertEquals(DateUtil.formatDate(old), DateUtil.formatPostTime(old));
        assertTrue(DateUtil.isSameDay(now, now));
        assertFalse(DateUtil.isSameDay(now, now - 86400 * 1000L));
    }

    @Test
    public void resumeYearMonthRoundTripsAndKeepsUntilNow() {
        assertArrayEquals(new int[]{2016, 9}, DateUtil.parseYearMonth(DateUtil.toMillis(2016, 9)));
        // 2030-01 is the stored "until now" end date.
        assertEquals(1893427200000L, DateUtil.toMillis(2030, 1));
        assertArrayEquals(new int[]{2030, 1}, DateUtil.splitYearMonth(1893427200000L));
        // A zero timestamp parses to {0, 0}, not to a 1970 date.
        assertArrayEquals(new int[]{0, 0}, DateUtil.parseYearMonth(0));
    }

    @Test
    public void webPageMessagesGiveActionAndDecodedParams() {
        // The path is the part after the host, and parameter values come back percent-decoded, as
        // share_url shows.
        CodecUtils.JsMessage msg = CodecUtils.parseMessage("cytavo://app/share?title=%E6%A0%87%E9%A2%98&share_url=http%3A%2F%2Fx");
        assertEquals("/share", msg.path);
        assertEquals("标题", msg.params.get("title"));
        assertEquals("http://x", msg.params.get("share_url"));
        // Without a scheme, everything before ? is the path.
        assertEquals("openChatUrl", CodecUtils.parseMessage("openChatUrl?userId=5").path);
        assertEquals("5", CodecUtils.parseMessage("openChatUrl?userId=5").params.get("userId"));
        // A null message gives null, not an exception.
        assertNull(CodecUtils.parseMessage(null));
        assertEquals("a b", CodecUtils.decode(CodecUtils.encode("a b")));
    }
}
