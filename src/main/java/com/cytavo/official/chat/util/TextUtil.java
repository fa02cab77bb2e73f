/*
 * Static helpers for profile, registration and chat screens, with no state beyond constants. Each
 * verify* method checks one input, shows a toast with a string resource on failure and returns
 * false, so a chain of them joined with && stops at the first bad field and shows one message. The
 * validators share isEmpty, containsChinese/isChineseChar and isEmailFormat for their rules. The
 * other helpers format counts and distances, strip BBCode tags and HTML entities, turn Han
 * characters into pinyin through pinyin4j, convert full-width text and symbols, and join strings.
 */
package com.cytavo.official.chat.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.adapters.MailAutoCompleteAdapter2;
import com.cytavo.official.util.FileUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 文本输入校验与格式化工具
 */
public class TextUtil {

    public static final String CORP_LOGO_URL = "http://fs1.cdn.example/corplogo/100x100.png";
    /**
     * 工作经历类型
     */
    public static final String WORK_TYPE = "work";
    /**
     * 教育经历类型
     */
    public static final String EDU_TYPE = "edu";

    /**
     * Log tag for the AppLogger debug lines written by the project, job, major and college name
     * validators.
     */
    private static final String TAG = "TextUtil";

    /**
     * Non-greedy, so "[b]x[/b]" matches the two tags on their own and keeps the "x" between them;
     * "." does not cross line breaks, so a tag split over two lines stays.
     */
    private static final String BRACKET_TAG_REGEX = "\\[.*?\\]";
    /**
     * Matches a whole image block, including the text between the tags, non-greedily, so two image
     * blocks on one line are removed one by one and the text between them is kept.
     */
    private static final String IMG_TAG_REGEX = "\\[img\\].*?\\[/img\\]";
    /**
     * Alternatives for the literal entity names plus a plain space; each match is replaced with
     * nothing, not with a space.
     */
    private static final String SPACE_ENTITY_REGEX = "&nbsp;|&hellip;|&mdash;|&alpha;| ";

    // ------------------------------------- 名字(username/姓名/昵称)验证相关 起始 ------------------------------------->

    /**
     * 验证头像
     */
    public static boolean verifyAvatar(Context context, Drawable drawable) {
        // A null drawable means no avatar has been picked yet.
        if (drawable == null) {
            ToastHelper.showToast(context,
                    context.getString(R.string.user_info_subjectmAvatar_hint));
            return false;
        }
        return true;
    }

    /**
     * 验证姓名
     */
    public static boolean verifyName(Context context, String nameTv) {
        // isEmpty also rejects whitespace-only input and the literal text "null".
        if (isEmpty(nameTv)) {
            ToastHelper.showToast(context, context.getString(R.string.verify_name_toast));
            return false;
        } else if (hasLetter(nameTv)) {
            if (nameTv.length() < 2 || nameTv.length() > 20) {
                ToastHelper.showToast(context,
                        context.getString(R.string.verify_name_toast_english_true));
                return false;
            }
        } else {
            // With no ASCII letters the name must be 2 to 5 characters and contain at least one
            // character that isChineseChar accepts; "12" fails the second check and "张" fails the
            // first.
            if (nameTv.length() < 2 || nameTv.length() > 5) {
                ToastHelper.showToast(context,
                        context.getString(R.string.verify_name_toast_less_two));
                return false;
            }
            // isChineseChar also accepts CJK and general punctuation and full-width forms, so a
            // name made only of digits and one full-width symbol passes this check.
            if (!containsChinese(nameTv)) {
                ToastHelper.showToast(context,
                        context.getString(R.string.verify_name_toast_less_two));
                return false;
            }
        }

        return true;
    }

    /**
     * 验证用户名(昵称)
     */
    public static boolean verifyUserName(Context context, String userName) {
        // Unlike verifyName, the Chinese test comes first, so "张abcdef" (7 characters) fails the 2
        // to 5 rule even though it contains letters.
        if (isEmpty(userName)) {
            ToastHelper.showToast(context, context.getString(R.string.verify_name_toast));
            return false;
        } else if (containsChinese(userName)) {
            if (userName.length() < 2 || userName.length() > 5) {
                ToastHelper.showToast(context,
                        context.getString(R.string.verify_name_toast_less_two));
                return false;
            }

        } else {
            // Names with no CJK-block characters get the 2 to 20 limit; digits and symbols count
            // toward the length like letters.
            if (userName.length() < 2 || userName.length() > 20) {
                ToastHelper.showToast(context, context.getString(R.string.verify_name_hint));
                return false;
            }
        }

        return true;
    }

    /**
     * 判断字符串是否全由字母组成
     */
    public static boolean isAllLetters(String string) {
        // Only ASCII A–Z and a–z count; an empty string returns true because the loop never runs.
        for (int i = 0; i < string.length(); i++) {
            if (!((string.charAt(i) >= 'A' && string.charAt(i) <= 'Z') || (string.charAt(i) >= 'a' && string
                    .charAt(i) <= 'z'))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符串中是否包含字母
     */
    public static boolean hasLetter(String string) {
        // Returns on the first ASCII letter found; accented Latin letters such as "é" do not
        // count.
        for (int i = 0; i < string.length(); i++) {
            if (((string.charAt(i) >= 'A' && string.charAt(i) <= 'Z') || (string.charAt(i) >= 'a' && string
                    .charAt(i) <= 'z'))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否包含汉字
     */
    public final static boolean containsChinese(String character) {
        // The argument must not be null; toCharArray is called on it directly.
        char[] ch = character.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if (isChineseChar(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断输入字符是否是汉字
     */
    public static boolean isChineseChar(char c) {
        // Six Unicode blocks count as Chinese here, including punctuation and full-width forms, so
        // "，" and "！" return true; supplementary-plane ideographs arrive as surrogate chars and
        // return false.
        if (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || Character.UnicodeBlock.of(c) == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || Character.UnicodeBlock.of(c) == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    /**
     * 读取文本内容并按行拆分
     */
    public static String[] readFileLines(Context context, String chineseTime) {
        String f = FileUtils.readFile(context, chineseTime);
        // Splits only on CRLF pairs; a file that uses bare LF line ends comes back as a single
        // element.
        return f.split("\r\n");
    }

    //------------------------------------- 名字(username/姓名/昵称)验证相关 结束 -------------------------------------<


    // ------------------------------------- EMail(邮箱)验证相关 起始 ------------------------------------->

    /**
     * 验证Email
     */
    public static boolean verifyEmail(Context context, String emailTv) {
        // Checks run in order empty, then format, then domain, so only the first failing rule's
        // message is shown.
        if (isEmpty(emailTv)) {
            ToastHelper.showToast(context, context.getString(R.string.verify_email_tip_toast));
            return false;
        } else if (!isEmailFormat(emailTv)) {
            ToastHelper.showToast(context, context.getString(R.string.verify_email_format_toast));
            return false;
        } else if (!isNotYahooEmail(emailTv)) {
            ToastHelper.showToast(context, context.getString(R.string.verify_email_yahoo_toast));
            return false;
        }

        return true;
    }

    /**
     * 修改邮箱的时候需要判断邮箱格式
     */
    public static boolean verifyEmailSimple(Context context, String emailTv) {
        // Same three checks as verifyEmail, but every failure shows the one shared message.
        if (isEmpty(emailTv)) {
            ToastHelper.showToast(context, context.getString(R.string.verify_email_tip_one));
            return false;
        } else if (!isEmailFormat(emailTv)) {
            ToastHelper.showToast(context, context.getString(R.string.verify_email_tip_one));
            return false;
        } else if (!isNotYahooEmail(emailTv)) {
            ToastHelper.showToast(context, context.getString(R.string.verify_email_tip_one));
            return false;
        }
        return true;
    }

    /**
     * 判断邮箱格式
     */
    public static boolean isEmailFormat(String email) {
        return Pattern
                .compile("^([a-zA-Z0-9_\\-\\.]+)@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")
                .matcher(email).find();
    }

    /**
     * 判断不是Yahoo Email
     */
    public static boolean isNotYahooEmail(String email) {
        // Plain substring test, so a local part that contains either domain text is rejected as
        // well.
        if (email.contains("@yahoo.cn") || email.contains("@yahoo.com.cn")) {
            return false;
        }

        return true;
    }

    /**
     * 判断是否是Phone
     */
    public static boolean isPhoneNumber(String account) {
        // 以1开头的11位数字
        Pattern pattern = Pattern.compile("^[1]\\d{10}$");
        // Null returns false instead of throwing. The pattern needs a leading 1 and ten more
        // digits, so "13800000000" passes and a 12-digit or "+86" form fails.
        return account != null && pattern.matcher(account).matches();
    }

    //------------------------------------- EMail(邮箱)验证相关 结束 -------------------------------------<


    // ------------------------------------- 密码验证相关 起始 ------------------------------------->

    /**
     * 验证密码合法性
     */
    public static boolean verifyPassword(Context context, String passwordTv) {
        // Length 4 to 20; any character that isChineseChar accepts, including full-width
        // punctuation, rejects the password.
        if (isEmpty(passwordTv) || passwordTv.length() < 4 || passwordTv.length() > 20
                || containsChinese(passwordTv)) {
            ToastHelper.showToast(context, context.getString(R.string.verify_pass_toast));
            return false;
        }
        return true;
    }

    // ------------------------------------- 密码验证相关 结束 ------------------------------------->

    // ------------------------------------- 电话号码验证相关 起始 ------------------------------------->

    /**
     * 验证手机号码
     */
    public static boolean verifyPhone(Context context, String phone) {
        // Null, empty and wrongly sized numbers all share one message because isPhoneNumber makes
        // no distinction between them.
        if (!isPhoneNumber(phone)) {
            ToastHelper
                    .showToast(context, context.getString(R.string.verify_phone_tip_toast_t));
            return false;
        }
        return true;
    }

    // ------------------------------------- 电话号码验证相关 结束 ------------------------------------->

    // ------------------------------------- 邮箱地址验证相关 起始 ------------------------------------->

    /**
     * 邮箱地址联想提示
     */
    public static void setupEmailAutoComplete(Context context, final AutoCompleteTextView autoCompleteView) {
        // Each suggestion is the text typed before "@" joined to one entry of this array.
        final String[] emailHint = context.getResources().getStringArray(R.array.email_hint);
        // The adapter's items list is rebuilt in place by the watcher below, then filtered against
        // the full field text.
        final MailAutoCompleteAdapter2 adapter = new MailAutoCompleteAdapter2(context);
        autoCompleteView.setAdapter(adapter);
        autoCompleteView.addTextChangedListener(new TextWatcher() {
            // Set after the suggestions are built, so further keystrokes after "@" do not rebuild
            // them; cleared only when the "@" is removed, which lets the next "@" rebuild with the
            // new prefix.
            boolean ruleMatched = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                String emailPrefix = s.toString();
                // Only the first "@" is used, so for "bob@x@y" the prefix is "bob".
                int index = emailPrefix.indexOf("@");
                if (index != -1) { // 存在@
                    // Reset on every change that holds "@" so the drop-down can open after one
                    // character.
                    autoCompleteView.setThreshold(1);
                    emailPrefix = emailPrefix.substring(0, index);
                    // The empty-prefix guard means typing "@" first shows nothing. Since the list
                    // is built once per "@", editing the part before "@" while it stays present
                    // keeps the old prefix in the suggestions.
                    if (!ruleMatched && emailPrefix.length() > 0) {
                        adapter.items.clear();
                        for (int i = 0; i < emailHint.length; i++) {
                            // For "bob@" each hint entry is prefixed with "bob", so the list has
                            // as many rows as the resource array.
                            adapter.items.add(emailPrefix + emailHint[i]);
                        }
                        ruleMatched = true;
                        // Filtering by the full text, not the prefix, narrows the rows to those
                        // that start with what has been typed after "@".
                        adapter.getFilter().filter(autoCompleteView.getText());
                        autoCompleteView.showDropDown();
                    }
                } else { // 不存在@
                    // Clearing the flag here is what lets the list be rebuilt once "@" is typed
                    // again.
                    ruleMatched = false;
                    autoCompleteView.dismissDropDown();
                }
            }
        });

        // Threshold of one so a single typed character is enough to query the adapter before any
        // "@" exists.
        autoCompleteView.setThreshold(1);
    }

    //------------------------------------- 邮箱地址验证相关 结束 -------------------------------------<

    // ------------------------------------- 教育经历(学校名等)验证相关 起始 ------------------------------------->

    /**
     * 验证学校
     */
    public static boolean verifySchool(Context context, String schoolTv) {
        // Both bounds are inclusive: 2 and 40 characters pass, 1 and 41 fail.
        if (isEmpty(schoolTv) || schoolTv.length() < 2 || schoolTv.length() > 40) {
            ToastHelper.showToast(context, context.getString(R.string.verify_school_toast2));
            return false;
        }
        return true;
    }

    //------------------------------------- 教育经历(学校名等)验证相关 结束 -------------------------------------<

    // ------------------------------------- 项目经验(项目名等)验证相关 起始 ------------------------------------->

    /**
     * 验证角色名称是否合法
     */
    public static boolean verifyRoleName(Context context, String roleTv) {
        // Role names allow 2 to 10 characters, a tighter limit than the 40 used for school,
        // company and job names.
        if (isEmpty(roleTv) || roleTv.length() < 2 || roleTv.length() > 10) {
            ToastHelper.showToast(context, context.getString(R.string.verify_name_toast_juese));
            return false;
        }
        return true;
    }

    /**
     * 验证autocode是否填写
     */
    public static boolean verifyAutoCode(Context context, String autoCodeTv) {
        if (isEmpty(autoCodeTv)) {
            ToastHelper.showToast(context, context.getString(R.string.verify_autocode_toast));
            return false;
        }
        return true;
    }

    //------------------------------------- 项目经验(项目名等)验证相关 结束 -------------------------------------<

    // ------------------------------------- 工作经验(公司名、职位名等)验证相关 起始 ------------------------------------->

    /**
     * 验证是否填职级
     */
    public static boolean verifyRankName(Context context, String rankTv) {
        // Length is checked first, so a 41-character Chinese rank fails here with the same message
        // as a missing one.
        if (isEmpty(rankTv) || rankTv.length() < 2 || rankTv.length() > 40) {
            // 职级为空或长度不符合
            ToastHelper.showToast(context,
                    context.getString(R.string.workexperience_hint_jibie));
            return false;
        }

        // Both failures show the same message, so the user is not told which rule was broken.
        if (!TextUtil.containsChinese(rankTv)) {
            // 必须包含汉字
            ToastHelper.showToast(context,
                    context.getString(R.string.workexperience_hint_jibie));
            return false;
        }

        return true;
    }

    /**
     * 验证公司名称是否合法
     */
    public static boolean verifyCropName(Context context, String cropTv) {
        if (isEmpty(cropTv) || cropTv.length() < 2 || cropTv.length() > 40) {
            ToastHelper.showToast(context, context.getString(R.string.verify_cropname_toast));
            return false;
        }
        return true;
    }

    /**
     * 验证项目名称
     */
    public static boolean verifyProjectName(Context context, String proj) {
        // The argument must be non-null, since its length is logged before isEmpty runs; the same
        // holds for the job, major and college checks below.
        AppLogger.logDebug(TAG, "project length : " + proj.length());
        if (isEmpty(proj) || proj.length() < 2 || proj.length() > 40) {
            ToastHelper.showToast(context, context.getString(R.string.verify_proj_toast));
            return false;
        }
        return true;
    }

    //------------------------------------- 工作经验(公司名、职位名等)验证相关 结束 -------------------------------------<

    public static boolean verifyGender(Context context, int gender) {
        // -1 marks no gender chosen; every other value, including out-of-range ones, passes.
        if (gender == -1) {
            ToastHelper.showToast(context, context.getString(R.string.verify_gender_toast));
            return false;
        }
        return true;
    }

    /**
     * 验证工作名称
     */
    public static boolean verifyJobName(Context context, String job) {
        AppLogger.logDebug(TAG, "majorName length : " + job.length());
        if (isEmpty(job) || job.length() < 2 || job.length() > 40) {
            ToastHelper.showToast(context, context.getString(R.string.verify_jobname_toast));
            return false;
        }
        return true;
    }

    // ------------------------------------- 教育经历(学校名等)验证相关 起始 ------------------------------------->

    /**
     * 验证专业 (长度、输入)
     */
    public static boolean verifyMajorName(Context context, String major) {
        AppLogger.logDebug(TAG, "majorName length : " + major.length());
        if (isEmpty(major) || major.length() < 2 || major.length() > 40) {
            ToastHelper.showToast(context, context.getString(R.string.verify_majorName_toast2));
            return false;
        }
        return true;
    }

    /**
     * 验证学院名字
     */
    public static boolean verifyCollegeName(Context context, String colName) {
        // On top of the usual 2 to 40 length, college names must contain a character accepted by
        // isChineseChar.
        AppLogger.logDebug(TAG, "majorName length : " + colName.length());
        if (isEmpty(colName) || colName.length() < 2 || colName.length() > 40
                || !containsChinese(colName)) {
            ToastHelper.showToast(context, context.getString(R.string.verify_yuanXiName_toast));
            return false;
        }
        return true;
    }

    /**
     * 验证入学时间
     */
    public static boolean verifyEduStartDate(Context context, String startDate, long time) {
        // The field text is compared with the hint resource to see whether the placeholder is
        // still shown, and time 0 marks no date chosen; either one fails. startDate must not be
        // null.
        if (startDate.equals(context.getResources()
                .getString(R.string.reg_edu_exp_timeToSchool_hint)) || time == 0) {
            ToastHelper.showToast(context, context.getString(R.string.verify_startDate_toast));
            return false;
        }
        return true;
    }

    /**
     * 验证毕业时间
     */
    public static boolean verifyEduEndDate(Context context, String endDate, long time) {
        if (endDate.equals(context.getResources().getString(
                R.string.reg_edu_exp_timeEndToSchool_hint))
                || time == 0) {
            ToastHelper.showToast(context, context.getString(R.string.verify_EndDate_toast));
            return false;
        }
        return true;
    }

    //------------------------------------- 教育经历(学校名等)验证相关 结束 -------------------------------------<

    // ------------------------------------- 工作经历(入职时间/离职时间等)时间验证相关 起始 ------------------------------------->

    public static boolean verifyWorkStartDate(Context context, String startDate, long time) {
        if (startDate.equals(context.getResources()
                .getString(R.string.workexperience_hint_takein_job)) || time == 0) {
            // 尚未填写入职时间
            ToastHelper.showToast(context,
                    context.getString(R.string.workexperience_tip_takein_job));
            return false;
        }
        return true;
    }

    public static boolean verifyWorkEndDate(Context context, String endDate, long time) {
        if (endDate.equals(context.getResources()
                .getString(R.string.workexperience_hint_leave_job)) || time == 0) {
            // 尚未填写离职时间
            ToastHelper.showToast(context, context.getString(R.string.workexperience_tip_leave_job));
            return false;
        }
        return true;
    }

    //------------------------------------- 工作经历(入职时间/离职时间等)时间验证相关 结束 -------------------------------------<

    public static boolean verifyWorkStartProgress(Context context, String startProgress, long time) {
        if (startProgress.equals(context.getResources()
                .getString(R.string.workexperience_hint_takein_job)) || time == 0) {
            // 尚未选择进度
            ToastHelper.showToast(context, context
                    .getString(R.string.workexperience_hint_takein_projress));
            return false;
        }
        return true;
    }

    public static boolean verifyWorkEndProgress(Context context, String endProgress, long time) {
        if (endProgress.equals(context.getResources()
                .getString(R.string.workexperience_hint_leave_job)) || time == 0) {
            ToastHelper.showToast(context, context
                    .getString(R.string.workexperience_hint_leave_projress));
            // 尚未选择进度
            return false;
        }
        return true;
    }

    /**
     * 验证结束时间不早于开始时间
     */
    public static boolean checkTimeOrder(Context context, long startTime, long endTime) {
        // Equal times pass; only an end strictly before the start fails.
        if (endTime < startTime) {
            ToastHelper.showToast(context, context.getString(R.string.check_time_error));
            return false;
        }
        return true;
    }

    public static boolean checkStudentEndTime(Context context, long startTime, long endTime) {
        // This fixed value is accepted without comparison. Otherwise the check passes when end is
        // not after start: start 100, end 200 fails; start 200, end 100 passes. The next three
        // methods follow the same rule and differ only in the message.
        if (endTime == 1893427200000L) {
            // 永远正确
            return true;
        }
        if (endTime > startTime) {
            ToastHelper.showToast(context, context.getString(R.string.check_student_aftertime_error));
            return false;
        }
        return true;
    }

    public static boolean checkEndTime(Context context, long startTime, long endTime) {
        if (endTime == 1893427200000L) {
            // 永远正确
            return true;
        }
        if (endTime > startTime) {
            ToastHelper.showToast(context, context.getString(R.string.check_aftertime_error));
            return false;
        }
        return true;
    }

    public static boolean checkEndTimeT(Context context, long start, long end) {
        if (end == 1893427200000L) {
            // 永远正确
            return true;
        }
        if (end > start) {
            ToastHelper.showToast(context, context.getString(R.string.check_aftertime_error_t));
            return false;
        }
        return true;
    }

    public static boolean checkStartTime(Context context, long startTime, long endTime) {
        if (endTime == 1893427200000L) {
            // 永远正确
            return true;
        }
        if (endTime > startTime) {
            ToastHelper.showToast(context,
                    context.getString(R.string.check_aftertime_error_starttime));
            return false;
        }
        return true;
    }

    /**
     * Same ordering rule as checkTimeOrder, with the caller choosing the message resource.
     */
    public static boolean checkTimeOrderWithMessage(Context context, long startTime, long endTime,
                                                    int resId) {
        if (endTime < startTime) {
            ToastHelper.showToast(context, context.getString(resId));
            return false;
        }
        return true;
    }

    /**
     * 验证教育界面学历水平资格
     */
    public static boolean verifyDegree(Context context, String string) {
        // Fails only while the field still shows the placeholder text from the hint resource;
        // string must not be null.
        if (string.equals(context.getResources().getString(R.string.reg_edu_exp_educationalBg_hint))) {
            ToastHelper.showToast(context, context.getString(R.string.verify_degree_toast));
            return false;
        }
        return true;
    }

    /**
     * 按指定小数位数四舍五入
     */
    public static float roundFloat(float input, int position) {
        // BigDecimal(float) widens to double and keeps its exact binary value, so rounding works
        // on that value, not on the decimal text; 1.25f is exact and rounds to 1.3 at one place.
        BigDecimal bigDecimal = new BigDecimal(input);

        // HALF_UP rounds ties away from zero: -1.25f gives -1.3. A negative position rounds left
        // of the point, so position -1 turns 123f into 120.
        bigDecimal = bigDecimal.setScale(position, BigDecimal.ROUND_HALF_UP);

        return bigDecimal.floatValue();
    }

    /**
     * 去掉BBCode标签
     *
     * @param html BBCode HTML
     * @return 去掉BBCode标签后的字符串
     */
    public static String removeBbcodeTags(String html) {
        // Null and empty input come back unchanged. Image blocks are removed first, with their
        // contents, and the bracket tags left over go next; in the other order the image URL would
        // stay in the text. "[b]hi[/b][img]u.png[/img]" becomes "hi".
        if (TextUtils.isEmpty(html)) {
            return html;
        }

        // bbcode img标签是图片
        return html.replaceAll(IMG_TAG_REGEX, "").replaceAll(BRACKET_TAG_REGEX, "");
    }

    /**
     * 格式化数量，超过999显示999+
     */
    public static String formatCount(int count) {
        // Values up to 999, including zero and negatives, are printed as they are; 1000 and above
        // become "999+".
        if (count > 999) {
            return "999+";
        } else {
            return count + "";
        }
    }

    public static String removeHtmlSpaces(String htmlEntity) {
        if (TextUtils.isEmpty(htmlEntity)) {
            return htmlEntity;
        }
        // Only the listed entities and ASCII spaces go; other entities such as "&amp;" stay.
        return htmlEntity.replaceAll(SPACE_ENTITY_REGEX, "");
    }

    // ------------------------------------- 密码验证相关 起始 ------------------------------------->

    public static String getPasswordError(Context context, String password) {
        // Same rule as verifyPassword, but returns the message, or null when the password is
        // acceptable, so the caller can show it inline.
        if (isEmpty(password) || password.length() < 4 || password.length() > 20
                || containsChinese(password)) {
            return context.getString(R.string.verify_pass_toast_t);
        }
        return null;
    }

    /**
     * 校验密码
     */
    public static boolean isEqual(Context context, String newPassword, String newConfirm) {
        // newPassword must not be null; a null newConfirm simply gives false.
        if (newPassword.equals(newConfirm)) {
            return true;
        }
        return false;
    }

    /**
     * 返回两次密码不一致的提示
     */
    public static String getPasswordMismatchTip(Context context, String newPassword,
                                                String passwordConfirm) {
        newPassword.equals(passwordConfirm);
        return context.getString(R.string.verify_pwd_nosame_tip_toast);
    }

    /**
     * Values under 1000, including negatives, are printed as they are.
     */
    public static String formatK(long input) {
        String result = "";
        if (input >= 1000) {
            // Whole thousands drop the decimal: 2000 gives "2K".
            if (input % 1000 == 0) {
                result = (int) (input / 1000) + "K";
            } else {
                // Other values keep every digit of the double division: 1500 gives "1.5K" and 1234
                // gives "1.234K".
                double other = input / 1000.0;
                try {
                    result = other + "K";
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "";
                }
            }

        } else {
            result = String.valueOf(input);
        }
        return result;
    }

    /**
     * Leading and trailing spaces are allowed; " 42 " gives 42.
     */
    public static int parseIntOrDefault(String s) {
        int result;
        try {
            result = Integer.parseInt(s.trim());
        } catch (Exception e) {
            // Null input, via the NullPointerException from trim, and non-numeric text both end
            // here, so a real "-1" can't be told apart from a failure.
            result = -1;
            e.printStackTrace();
        }
        return result;
    }

    public static String formatDistance(String distance) {
        String result = "0m";
        int distanceInt = parseIntOrDefault(distance);
        // Parse failures give -1 and take this branch, so the raw input is returned with "m"
        // appended; "abc" becomes "abcm" and " 80" keeps its space.
        if (distanceInt < 1000) {
            result = distance + "m";
        } else if (distanceInt == 1000) {
            result = "1km";
        } else {
            // Rounds to hundreds of metres and then divides by ten: 1550 gives round(15.5) = 16,
            // so "1.6km"; 2340 gives 23, so "2.3km"; 3000 gives "3.0km".
            double j = (double) Math.round(distanceInt / 100.0);
            result = j / 10 + "km";
        }
        return result;
    }

    public static boolean isEmailLike(String name) {
        // Only checks for an "@"; it does not apply the full isEmailFormat pattern.
        return !isEmpty(name) && name.contains("@");
    }

    public static String getSectionLetter(int section) {
        String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
                "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
        // Index 0–25 maps to A–Z and 26 to "#"; any other index throws
        // ArrayIndexOutOfBoundsException.
        return letters[section];
    }


    public static String getSectionLetterWithHash(int section) {
        String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
                "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        // Same letters shifted by one: 0 is "#", 1–26 are A–Z, and 27 or above throws.
        return letters[section];
    }

    public static String toPinyin(String hz) {
        return toPinyinSpaced(hz, false);
    }

    /*
     * @param space 为true时每个汉字的拼音后加" "(空格)分隔
     */
    public static String toPinyinSpaced(String hz, boolean space) {
        String result = "";
        // The input must not be null; trimming means leading and trailing spaces never reach the
        // output.
        hz = hz.trim();
        // Lowercase, toneless output with ü written as "v", the same settings getPinyinInitials
        // uses.
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format =
                new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);
        char[] chars = hz.toCharArray();

        try {
            for (int i = 0; i < chars.length; i++) {
                String pinyin = null;
                // Only the basic range U+4E00–U+9FA5 is converted; other CJK characters are copied
                // as they are.
                if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) {// 判断是否是汉字
                    // 如果是中文
                    String[] pinyinArray = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(
                            chars[i], format);
                    // The first reading is taken for characters with several readings; a null
                    // array keeps the character itself.
                    pinyin = pinyinArray != null ? pinyinArray[0] : Character.toString(chars[i]);
                    result += pinyin;
                    if (space) {
                        result += " ";
                    }

                } else if (chars[i] >= 'A' && chars[i] <= 'Z') {
                    result += Character.toString(chars[i]);
                    // The whole result built so far is lowercased, not just this letter, so "ÀB"
                    // gives "àb" but "BÀ" gives "bÀ"; "AB1" gives "ab1".
                    result = result.toLowerCase(Locale.getDefault());
                } else {
                    result += Character.toString(chars[i]);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
            e.printStackTrace();
        }

        // If pinyin4j throws, the text converted up to that point is returned and the rest is
        // lost.
        return result;
    }

    public static String getPinyinInitials(String src) {
        // Null or blank input returns null, not an empty string.
        if (src != null && !src.trim().equalsIgnoreCase("")) {
            char[] srcChar = src.toCharArray();
            net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format =
                    new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
            format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
            format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
            format.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);
            StringBuffer letter = new StringBuffer();
            for (int i = 0; i < srcChar.length; i++) {
                char c = srcChar[i];
                // Only basic-range Han characters add a letter; letters, digits and symbols are
                // dropped, so "abc" gives "" and "中a" gives one letter.
                if (String.valueOf(c).matches("[\\u4E00-\\u9FA5]+")) {
                    try {
                        String[] temp = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(
                                srcChar[i], format);
                        // The initial is the first character of the first reading, the same choice
                        // toPinyinSpaced makes.
                        if (temp != null && temp[0] != null)
                            letter.append(temp[0].charAt(0));
                    } catch (BadHanyuPinyinOutputFormatCombination e) {
                        e.printStackTrace();
                    }
                }
            }
            return letter.toString();
        }
        return null;
    }

    public static String formatKWithHalf(long input) {
        String result = "";

        // Java's % keeps the sign, so a negative input with a remainder matches none of the
        // branches and gives "".
        long modResult = input % 1000;
        if (modResult > 0) {
            // Remainders are grouped: 1600 gives "1.5K+", 1500 gives "1.5K", 1200 gives "1K+",
            // 2000 gives "2K", and 450 gives "0K+".
            if (modResult > 500) {
                result = input / 1000 + ".5K+";
            } else if (modResult == 500) {
                result = input / 1000 + ".5K";
            } else if (modResult < 500) {
                result = input / 1000 + "K+";
            }
        } else if (modResult == 0) {
            result = input / 1000 + "K";
        }

        return result;
    }

    /**
     * 返回TextView 内容
     */
    public static String getTextString(TextView tv) {
        // Trimmed, so a view holding only spaces gives "".
        return tv.getText().toString().trim();
    }

    /**
     * 返回EditText 内容
     */
    public static String getEditTextString(EditText et) {
        return et.getText().toString().trim();
    }

    /**
     * 输入字符串为空或者#null#返回true,反之false
     */
    public static boolean isEmpty(String string) {
        // The literal text "null" counts as empty; the match is case-sensitive, so "NULL" does
        // not.
        if (string == null || string.trim().equals("") || string.equals("null")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 全角字符转半角
     */
    public static String toHalfWidth(String QJstr) {
        char[] chars = QJstr.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The ideographic space U+3000 sits outside the shifted range, so it is mapped on its
            // own.
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] > '\uff00' && chars[i] < '\uff5f') {
                // Code points U+FF01 to U+FF5E move down by 0xFEE0 to their ASCII forms: "！"
                // (U+FF01) becomes "!" and "Ａ" (U+FF21) becomes "A". The bounds are exclusive, so
                // U+FF00 and U+FF5F are left as they are.
                chars[i] -= 65248;
            }
        }
        return new String(chars);
    }

    /**
     * 把文本中的奇怪符号转化
     */
    public static String normalizeSymbols(String str) {
        // Only these four full-width symbols are swapped for ASCII; toHalfWidth handles the whole
        // full-width range.
        str = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("：", ":");
        // The white corner brackets are removed, not replaced, so "『书名』" becomes "书名".
        String otherSymbol = "[『』]";
        Pattern p = Pattern.compile(otherSymbol);
        Matcher m = p.matcher(str);
        str = m.replaceAll("");
        return str.trim();
    }

    public static boolean verifyJobKind(Context context, String jobkindTV) {
        if (isEmpty(jobkindTV) || jobkindTV.length() < 2 || jobkindTV.length() > 40) {
            ToastHelper.showToast(context, context.getString(R.string.verify_jobkind_toast));
            return false;
        }
        return true;
    }

    /**
     * 验证描述
     */
    public static boolean verifyDescription(Context context, String type, String descard) {
        // Valid text is 6 to 400 characters. On failure the message prefix depends on type, and an
        // unknown type returns false without any toast.
        if (!isEmpty(descard) && descard.length() >= 6 && descard.length() <= 400) {
            return true;
        } else if (WORK_TYPE.equals(type)) {
            ToastHelper.showToast(context,
                    "工作描述" + context.getString(R.string.work_or_edu_description_toast));
        } else if (EDU_TYPE.equals(type)) {
            ToastHelper.showToast(context,
                    "专业描述" + context.getString(R.string.work_or_edu_description_toast));
        }
        return false;
    }

    public static String join(List<String> list, String divider) {
        String result = "";
        // Null and empty lists both give "".
        if (list == null || list.isEmpty()) {
            return result;
        } else {
            for (int i = 0; i < list.size(); i++) {
                // Null items show as "null"; ["a", "b"] with "," gives "a,b", with no trailing
                // separator.
                result += list.get(i);
                if (i != list.size() - 1) {
                    result += divider;
                }
            }
            return result;
        }
    }

    /**
     * 验证输入是否为数字
     */
    public static boolean isDigits(String chars) {
        // An empty string returns true; Character.isDigit also accepts non-ASCII digits such as
        // full-width "１".
        for (int i = 0; i < chars.length(); i++) {
            System.out.println(chars.charAt(i));
            if (!Character.isDigit(chars.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static void copyToClipboard(String s, Context context) {
        // Uses the android.content ClipboardManager, whose setText stores plain text.
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(s);
    }

    public static String joinWith(String separator, Object... params) {
        StringBuilder builder = new StringBuilder();
        // Reached only when an array cast to null is passed; calling with no arguments gives an
        // empty array and also returns "".
        if (null == params) {
            return builder.toString();
        }

        // The flag puts the separator between items only, never before the first.
        boolean isFirst = true;
        for (Object obj : params) {
            if (isFirst) {
                isFirst = false;
            } else {
                builder.append(separator);
            }

            // append(Object) uses String.valueOf, so joinWith("-", 1, "a", null) gives "1-a-null".
            builder.append(obj);
        }

        return builder.toString();
    }

}
