/*
 * Gives callers one set of names for input checks and text formatting. Nearly every method passes
 * its arguments straight to an inherited method of the parent TextUtil or to InputValidator and
 * returns that result unchanged, so the rules and any prompt live there. Four methods have logic
 * of their own: isEmail adds a null guard, formatContent chains two inherited conversions,
 * generateRandomCode draws from the shared RANDOM, and verifyDegree shows its own toast. Methods
 * that take a Context pass it on unchanged, and the random source is the only state kept here.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.widget.AutoCompleteTextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.util.InputValidator;
import com.cytavo.official.chat.util.ToastHelper;

import java.security.SecureRandom;
import java.util.List;

/**
 * 文本校验与格式化工具。规则本身在 {@link com.cytavo.official.chat.util.TextUtil} 与
 * {@link InputValidator} 中；这里继承前者，并以调用方使用的名字接上两者已有的规则。
 */
public class TextUtil extends com.cytavo.official.chat.util.TextUtil {

    /**
     * One SecureRandom serves the whole class and every generateRandomCode call; it seeds itself,
     * so codes do not repeat from run to run.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean checkAuthCode(Context context, String code) {
        return InputValidator.checkAuthCode(context, code);
    }

    public static boolean checkPhone(Context context, String phone) {
        return InputValidator.checkMobileStrict(context, phone);
    }

    public static boolean verifyPhoneRequired(Context context, String phone) {
        return InputValidator.checkMobile(context, phone);
    }

    /** 手机号或邮箱，按是否含@分别校验并提示 */
    public static boolean verifyPhoneOrEmail(Context context, String account) {
        // Makes the same call as isValidAccount below, so the two names give the same result for
        // the same input.
        return InputValidator.checkAccount(context, account);
    }

    public static boolean isValidAccount(Context context, String account) {
        return InputValidator.checkAccount(context, account);
    }

    public static boolean isValidPassword(Context context, String password) {
        return InputValidator.checkPassword(context, password);
    }

    public static boolean verifySmsCode(Context context, String code) {
        // Goes through the inherited verifyAutoCode rather than InputValidator.checkAuthCode,
        // which checkAuthCode above uses.
        return verifyAutoCode(context, code);
    }

    public static boolean isEmail(String account) {
        // The null test runs first, so isEmailFormat is never called with null, and a null account
        // is simply not an email.
        return account != null && isEmailFormat(account);
    }

    public static boolean isMobile(String account) {
        return isPhoneNumber(account);
    }

    public static boolean isSame(Context context, String first, String second) {
        return isEqual(context, first, second);
    }

    /** 显示用正文：全角转半角，再统一中文标点，使 TextView 换行整齐 */
    public static String formatContent(String content) {
        // Null content becomes an empty string, so callers can pass the result straight to a
        // TextView.
        if (content == null) {
            return "";
        }
        // The width conversion runs before symbol normalisation, so normalizeSymbols sees the
        // half-width form of each character.
        return normalizeSymbols(toHalfWidth(content));
    }

    /** 1500 → 1.5K */
    public static String formatThousands(long input) {
        return formatK(input);
    }

    /** 按半千取整并以+表示有余数：1600 → 1.5K+ */
    public static String formatThousandsPlus(long input) {
        return formatKWithHalf(input);
    }

    /** 快速注册时代替用户设置的随机密码：8位字母数字 */
    public static String generateRandomCode() {
        // The set has 32 characters: the lowercase letters without l and o, and the digits 2 to 9,
        // so 0/o and 1/l cannot be mixed up. Each of the 8 draws is uniform over the set, which
        // gives 32^8 = 2^40 possible codes.
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder(8);
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** 0–25 为 A–Z，26 为 # */
    public static String getAlphabetLetter(int index) {
        return getSectionLetter(index);
    }

    public static void initAutoComplete(Context context, AutoCompleteTextView view) {
        setupEmailAutoComplete(context, view);
    }

    public static String joinList(List<String> list, String divider) {
        return join(list, divider);
    }

    public static int parseInt(String s) {
        // parseInt and parseIntSafe make the same parseIntOrDefault call, so they behave alike on
        // any input.
        return parseIntOrDefault(s);
    }

    public static int parseIntSafe(String s) {
        return parseIntOrDefault(s);
    }

    public static String removeCitySuffix(String city) {
        return InputValidator.extractCity(city);
    }

    public static String removeImageTags(String html) {
        return removeBbcodeTags(html);
    }

    public static String[] splitLines(Context context, String fileName) {
        return readFileLines(context, fileName);
    }

    /** 开始时间不得晚于当前时间 */
    public static boolean verifyAfterStartTime(Context context, long now, long start) {
        return checkStartTime(context, now, start);
    }

    /** 结束时间不得晚于当前时间（“至今”除外） */
    public static boolean verifyAfterTime(Context context, long now, long end) {
        return checkEndTime(context, now, end);
    }

    public static boolean verifyCorpName(Context context, String corpName) {
        return verifyCropName(context, corpName);
    }

    public static boolean verifyStartDate(Context context, String text, long time) {
        return verifyEduStartDate(context, text, time);
    }

    public static boolean verifyEndDate(Context context, String text, long time) {
        return verifyEduEndDate(context, text, time);
    }

    public static boolean verifyTakeInDate(Context context, String text, long time) {
        return verifyWorkStartDate(context, text, time);
    }

    public static boolean verifyLeaveDate(Context context, String text, long time) {
        return verifyWorkEndDate(context, text, time);
    }

    /** 学历以字典编号给出时，0 表示尚未选择 */
    public static boolean verifyDegree(Context context, int degree) {
        // Zero is the only value rejected; any other number, negative ones included, passes
        // without a toast.
        if (degree == 0) {
            // The text is the verify_degree_toast string resource, read through the given context,
            // so context must not be null on this path.
            ToastHelper.showToast(context, context.getString(R.string.verify_degree_toast));
            return false;
        }
        return true;
    }

    public static boolean verifyTimeOrder(Context context, long start, long end) {
        return checkTimeOrder(context, start, end);
    }
}
