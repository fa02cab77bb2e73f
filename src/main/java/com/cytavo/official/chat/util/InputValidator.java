/*
 * Validates form input such as names, email addresses, mobile numbers, passwords, résumé fields,
 * dates and cities. Each check returns a boolean and, on failure, shows one toast through
 * ToastFactory with a message from string resources, so a caller can stop at the first false.
 * Several checks share containsCjk and isCjkChar, and checkAccount sends its input to checkEmail
 * or checkMobile. Other static helpers convert text (pinyin, full-width to half-width, tag and
 * entity stripping, count formatting) and attach email-domain suggestions to an
 * AutoCompleteTextView. Apart from constants, and the static but non-final NAME_REGEX, the class
 * keeps no state.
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

import com.cytavo.official.adapters.MailAutoCompleteAdapter2;
import com.cytavo.official.bean.City;
import com.cytavo.official.chat.R;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.util.FileUtils;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

import java.lang.Character.UnicodeBlock;
import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能：输入文本校验类
 * 
 */
public class InputValidator {

	/**
	 * Used by matchesNamePattern: the whole string must be 2 to 20 characters, each one an ASCII
	 * letter or digit, one of the listed punctuation marks, or a character in the 4e00–9fa5 range.
	 * The field is static but not final, so any code in this package can replace the pattern.
	 */
	static String NAME_REGEX = "^[0-9a-zA-Z-\\!\\@\\#\\&\\-\\+\\.\\/\\\u2014\\_\\|\u4e00-\u9fa5]{2,20}$";
	public static final String DEFAULT_LOGO_URL = "http://fs1.jobs.example/corplogo/100x100.png";

	/**
	 * The tag passed to every LogUtil.logDebug call in this class.
	 */
	private static final String TAG = "TextUtil";

	/**
	 * The non-greedy ".*?" makes each match stop at the first closing bracket, so "[a]x[b]" loses
	 * only the two tags and keeps "x".
	 */
	private static final String BRACKET_TAG_REGEX = "\\[.*?\\]";
	/**
	 * Removes an image block together with everything between its opening and closing tags.
	 */
	private static final String IMG_TAG_REGEX = "\\[img\\].*?\\[/img\\]";
	private static final String HTML_SPACE_REGEX = "&nbsp;|&hellip;|&mdash;|&alpha;| ";
	/**
	 * The type values that checkDescription compares against to choose a message prefix; any other
	 * type gives no toast.
	 */
	public static final String WORK_TYPE = "work";
	public static final String EDU_TYPE = "edu";

	/**
	 * 校验头像
	 * 
	 * @param context
	 * @param icon
	 * @return
	 */
	public static boolean checkAvatarSelected(Context context, Drawable icon) {
		// Fails only when no drawable was given, so any non-null drawable counts as an avatar.
		if (icon == null) {
			ToastFactory.showToast(context,
					context.getString(R.string.user_info_subjectmAvatar_hint));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 校验真实姓名
	 * 
	 * @param context
	 * @param realName
	 * @return
	 */
	public static boolean checkRealName(Context context, String realName) {

		// Chooses the rule by script: a name with at least one ASCII letter may have 2 to 20
		// characters, and any other name needs 2 to 5 characters including at least one CJK-block
		// character. For example, "Li" passes, while "12" fails because it has neither a letter
		// nor a CJK character.
		if (TextUtil.isEmpty(realName)) {
			ToastFactory.showToast(context,
					context.getString(R.string.verify_name_toast));
			return false;
		} else if (containsLetter(realName)) {
			if (realName.length() >= 2 && realName.length() <= 20) {
				return true;
			} else {
				ToastFactory
						.showToast(
								context,
								context.getString(R.string.verify_name_toast_english_true));
				return false;
			}

		} else {
			if (realName.length() >= 2 && realName.length() <= 5
					&& InputValidator.containsCjk(realName)) {
				return true;
			} else {
				ToastFactory
						.showToast(context,
								context.getString(R.string.verify_name_toast_less_two));
				return false;
			}
		}

	}

	/**
	 * 校验显示名称
	 * 
	 * @param context
	 * @param displayName
	 * @return
	 */
	public static boolean checkDisplayName(Context context, String displayName) {
		if (TextUtil.isEmpty(displayName)) {
			ToastFactory.showToast(context,
					context.getString(R.string.verify_name_toast));
			return false;
		}
		// The CJK test comes before the length test, so a name with even one CJK-block character
		// is capped at 5 characters. A 7-character name with one such character fails here, even
		// though it would pass the 2–20 rule that applies to other names.
		if (containsCjk(displayName)) {
			if (displayName.length() >= 2 && displayName.length() <= 5) {
				return true;
			} else {
				ToastFactory
						.showToast(context,
								context.getString(R.string.verify_name_toast_less_two));
				return false;
			}
		}
		if (displayName.length() < 2 || displayName.length() > 20) {
			ToastFactory.showToast(context,
					context.getString(R.string.verify_name_hint));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 判断字符串是否全为字母
	 * 
	 * @param str
	 * @return
	 */

	public static boolean isAllLetters(String str) {
		// Only ASCII A–Z and a–z count as letters. An empty string has no character to reject, so
		// it returns true.
		for (int i = 0; i < str.length(); i++) {
			if ((str.charAt(i) < 'A' || str.charAt(i) > 'Z')
					&& (str.charAt(i) < 'a' || str.charAt(i) > 'z'))
				return false;
		}
		return true;
	}

	/**
	 * 判断字符串是否包含字母
	 * 
	 * @param str
	 * @return
	 */
	public static boolean containsLetter(String str) {
		// Tests ASCII letters only. Full-width or accented letters don't count, and an empty
		// string returns false.
		for (int i = 0; i < str.length(); i++) {
			if ((str.charAt(i) >= 'A' && str.charAt(i) <= 'Z')
					|| (str.charAt(i) >= 'a' && str.charAt(i) <= 'z'))
				return true;
		}
		return false;
	}

	/**
	 * Returns true at the first character that isCjkChar accepts. The string must not be null.
	 */
	public static final boolean containsCjk(String content) {

		char[] chars = content.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			if (isCjkChar(chars[i])) {
				return true;
			}
		}
		return false;
	}

	public static boolean isCjkChar(char c) {
		boolean r = false;
		UnicodeBlock ub = UnicodeBlock.of(c);
		// Besides CJK ideographs, this also accepts general punctuation, CJK symbols and the
		// half-width/full-width forms block. Callers that reject CJK text, such as the password
		// checks, therefore also reject full-width letters and digits.
		if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			r = true;
		}
		return r;
	}

	public static String[] splitByLine(Context context, String content) {
		String contents = FileUtils.readFile(context, content);
		// Splits only on the two-character sequence CR LF. Lines separated by a bare LF stay
		// together in one element.
		String[] temp = contents.split("\r\n");
		return temp;
	}

	/**
	 * 校验注册邮箱
	 * 
	 * @param email
	 * @return
	 */
	public static boolean checkEmail(Context context, String email) {

		// Runs its checks in a fixed order (empty, then format, then the Yahoo domains) and shows
		// the message for the first check that fails.
		if (TextUtil.isEmpty(email)) {
			ToastFactory.showToast(context,
					context.getString(R.string.verify_email_tip_toast));
			return false;
		} else {
			if (!TextUtil.isEmailFormat(email)) {
				ToastFactory
						.showToast(context,
								context.getString(R.string.verify_email_format_toast));
				return false;
			} else {
				if (!TextUtil.isNotYahooEmail(email)) {
					ToastFactory
							.showToast(context,
									context.getString(R.string.verify_email_yahoo_toast));
					return false;
				} else {
					return true;
				}
			}
		}

	}

	/**
	 * 校验邮箱
	 * 
	 * @param context
	 * @param email
	 * @return
	 */
	public static boolean checkEmailStrict(Context context, String email) {

		// Runs the same three checks as checkEmail, but shows one shared message whichever check
		// fails.
		if (TextUtil.isEmpty(email)) {
			ToastFactory.showToast(context,
					context.getString(R.string.verify_email_tip_one));
			return false;
		} else {
			if (!TextUtil.isEmailFormat(email)) {
				ToastFactory.showToast(context,
						context.getString(R.string.verify_email_tip_one));
				return false;
			} else {
				if (!TextUtil.isNotYahooEmail(email)) {
					ToastFactory.showToast(context,
							context.getString(R.string.verify_email_tip_one));
					return false;
				} else {
					return true;
				}
			}
		}

	}

	/**
	 * 邮箱格式
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isValidEmail(String email) {
		String regex1 = "^[a-zA-Z0-9._-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
		Pattern pattern1 = Pattern.compile(regex1);
		return (email != null && pattern1.matcher(email).matches());
	}

	/**
	 * 不是雅虎邮箱
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isNotYahooEmail(String email) {
		// Plain substring matching on two domain suffixes. A null email throws
		// NullPointerException.
		return !(email.contains("@yahoo.cn") || email.contains("@yahoo.com.cn"));
	}

	/**
	 * 验证手机号
	 * 
	 * @param phone
	 * @return
	 */
	public static boolean isValidMobile(String phone) {
		// Needs exactly 11 ASCII digits with a leading '1', e.g. "13800000000". Surrounding spaces
		// or a '+' prefix make it fail, because the string is not trimmed.
		String regex = "^[1]\\d{10}$";
		Pattern pattern = Pattern.compile(regex);
		return (phone != null && pattern.matcher(phone).matches());
	}

	/**
	 * 验证去掉首尾空格后是不是11位
	 * 
	 * @param phone
	 * @return
	 */
	public static boolean hasElevenDigits(String phone) {
		// Unlike isValidMobile, this trims first and counts characters of any kind, so "
		// abcdefghijk " passes.
		return (phone != null && phone.trim().length() == 11);
	}

	/**
	 * 校验密码
	 * 
	 * @param password
	 * @return
	 */
	public static boolean checkPassword(Context context, String password) {

		// A password must have 6 to 25 characters and no character that isCjkChar accepts. Every
		// failure shows the same message.
		if (TextUtil.isEmpty(password) || password.length() < 6
				|| password.length() > 25 || containsCjk(password)) {
			ToastFactory.showToast(context,
					context.getString(R.string.verify_pass_toast));
			return false;
		} else {
			return true;
		}

	}

	/**
	 * 校验手机或者邮箱
	 * 
	 * @param context
	 * @param account
	 * @return
	 */
	public static boolean checkAccount(Context context, String account) {
		if (TextUtil.isEmpty(account)) {
			ToastFactory.showToast(context, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u6216\u90ae\u7bb1");
			return false;
		}
		// The routing uses TextUtil.isEmailLike, not this class's isEmailLike. Any input it does
		// not treat as email is checked as a mobile number, and that check shows its own messages.
		if (TextUtil.isEmailLike(account)) {
			return checkEmail(context, account);
		}

		return checkMobile(context, account);
	}

	/**
	 * 校验手机号
	 * 
	 * @param context
	 * @param mobile
	 * @return
	 */
	public static boolean checkMobile(Context context, String mobile) {

		if (TextUtil.isEmpty(mobile)) {
			ToastFactory.showToast(context,
					context.getString(R.string.verify_phone_tip_toast));
			return false;
		} else {
			if (!isValidMobile(mobile)) {
				ToastFactory.showToast(context,
						context.getString(R.string.verify_phone_tip_toast_t));
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * 校验手机号
	 * 
	 * @param context
	 * @param mobile
	 * @return
	 */
	public static boolean checkMobileStrict(Context context, String mobile) {

		if (TextUtil.isEmpty(mobile)) {
			ToastFactory.showToast(context,
					context.getString(R.string.verify_phone_tip_toast_t));
			return false;
		} else {
			if (!isValidMobile(mobile)) {
				ToastFactory.showToast(context,
						context.getString(R.string.verify_phone_tip_toast_t));
				return false;
			} else {
				return true;
			}
		}
	}

	// 自动完成邮箱的Adapter
	/**
	 * @param context
	 *            上下文
	 * @param view
	 *            邮箱自动完成输入框
	 */
	public static void setupEmailAutoComplete(final Context context,
			final AutoCompleteTextView view) {
		// The suffixes that are appended to the text the user typed before '@'.
		final String[] hint = context.getResources().getStringArray(
				R.array.email_hint);
		final MailAutoCompleteAdapter2 adapter = new MailAutoCompleteAdapter2(
				context);
		view.setAdapter(adapter);

		view.addTextChangedListener(new TextWatcher() {

			// Set once the suggestion list has been built for the current '@'. It stops the list
			// from being rebuilt on each later keystroke, and it is cleared only when the text no
			// longer contains '@'.
			boolean show = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				final String str = s.toString();
				// The whole branch depends on the first '@': with "bob@g", the prefix "bob" is
				// joined to each hint suffix. The adapter is then filtered by the full current
				// text, so only the suggestions matching "bob@g" remain.
				if (str.indexOf("@") != -1) {
					view.setThreshold(1);
					int index = str.indexOf("@");
					String ss = str.substring(0, index);
					// An empty prefix (text starting with '@') builds no list. After the list is
					// built, editing the prefix does not rebuild it until '@' is removed and typed
					// again.
					if (!show && ss.length() > 0) {
						adapter.items.clear();
						for (int i = 0; i < hint.length; i++) {
							adapter.items.add(ss + hint[i]);
						}
						show = true;
						// The list is filled before filtering, so the filter runs on the new
						// items, and the dropdown is then shown explicitly.
						adapter.getFilter().filter(view.getText());
						view.showDropDown();
					}
				} else {
					show = false;
					view.dismissDropDown();
				}
			}
		});

		// A threshold of 1 lets filtering start from the first typed character.
		view.setThreshold(1);
	}

	/**
	 * 校验学校名称
	 * 
	 * @param context
	 * @param school
	 * @return
	 */
	public static boolean checkSchool(Context context, String school) {

		// School, company, project, job, major, department and job-kind names all share the same 2
		// to 40 character limit.
		LogUtil.logDebug(TAG, "school length : " + school.length());
		if (TextUtil.isEmpty(school) || school.length() < 2
				|| school.length() > 40) {
			ToastFactory.showToast(context,
					context.getString(R.string.verify_school_toast2));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 校验我的角色
	 * 
	 * @param context
	 * @param roleName
	 * @return
	 */
	public static boolean checkRoleName(Context context, String roleName) {

		// Role names have a tighter limit of 2 to 10 characters.
		LogUtil.logDebug(TAG, "character length : " + roleName.length());
		if (TextUtil.isEmpty(roleName) || roleName.length() < 2
				|| roleName.length() > 10) {
			ToastFactory.showToast(context,
					context.getString(R.string.verify_name_toast_juese));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 校验验证码
	 * 
	 * @param context
	 * @param code
	 * @return
	 */
	public static boolean checkAuthCode(Context context, String code) {
		LogUtil.logDebug(TAG, "code length : " + code.length());
		if (TextUtil.isEmpty(code)) {
			ToastFactory.showToast(context,
					context.getString(R.string.verify_authcode_toast));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 校验职位级别
	 * 
	 * @param context
	 * @param level
	 * @return
	 */
	public static boolean checkJobLevel(Context context, String level) {

		LogUtil.logDebug(TAG, "jobLevel length : " + level.length());
		// Job levels also need at least one CJK-block character, so a level written only in ASCII
		// fails even when its length is valid.
		if (TextUtil.isEmpty(level) || level.length() < 2
				|| level.length() > 40 || !containsCjk(level)) {
			ToastFactory.showToast(context,
					context.getString(R.string.workexperience_hint_jibie));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 校验公司名称
	 * 
	 * @param context
	 * @param corpName
	 * @return
	 */
	public static boolean checkCorpName(Context context, String corpName) {

		LogUtil.logDebug(TAG, "corpName length : " + corpName.length());
		if (TextUtil.isEmpty(corpName) || corpName.length() < 2
				|| corpName.length() > 40) {
			ToastFactory.showToast(context,
					context.getString(R.string.verify_cropname_toast));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 校验项目名称
	 * 
	 * @param context
	 * @param project
	 * @return
	 */
	public static boolean checkProject(Context context, String project) {

		LogUtil.logDebug(TAG, "project length : " + project.length());
		if (TextUtil.isEmpty(project) || project.length() < 2
				|| project.length() > 40) {
			ToastFactory.showToast(context,
					context.getString(R.string.verify_proj_toast));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 校验性别
	 * 
	 * @param context
	 * @param gender
	 * @return
	 */
	public static boolean checkGender(Context context, int gender) {

		// -1 means no gender was chosen. Every other int passes.
		if (gender == -1) {
			ToastFactory.showToast(context,
					context.getString(R.string.verify_gender_toast));
			return false;
		} else {
			return true;
		}

	}

	/**
	 * 校验职位名称
	 * 
	 * @param context
	 * @param jobName
	 * @return
	 */
	public static boolean checkJobName(Context context, String jobName) {

		LogUtil.logDebug(TAG, "majorName length : " + jobName.length());
		if (TextUtil.isEmpty(jobName) || jobName.length() < 2
				|| jobName.length() > 40) {
			ToastFactory.showToast(context,
					context.getString(R.string.verify_jobname_toast));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 校验专业
	 * 
	 * @param context
	 * @param majorName
	 * @return
	 */
	public static boolean checkMajorName(Context context, String majorName) {

		LogUtil.logDebug(TAG, "majorName length : " + majorName.length());
		if (TextUtil.isEmpty(majorName) || majorName.length() < 2
				|| majorName.length() > 40) {
			ToastFactory.showToast(context,
					context.getString(R.string.verify_majorName_toast2));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 校验子公司、院系
	 * 
	 * @param context
	 * @param deptName
	 * @return
	 */
	public static boolean checkDeptName(Context context, String deptName) {

		LogUtil.logDebug(TAG, "majorName length : " + deptName.length());
		// Like checkJobLevel, this requires at least one CJK-block character as well as 2 to 40
		// characters.
		if (TextUtil.isEmpty(deptName) || deptName.length() < 2
				|| deptName.length() > 40 || !containsCjk(deptName)) {
			ToastFactory.showToast(context,
					context.getString(R.string.verify_yuanXiName_toast));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 校验入校时间
	 * 
	 * @param context
	 * @param startDate
	 * @return
	 */
	public static boolean checkStartDate(Context context, String startDateStr,
			long startDate) {
		// Fails when the label still reads the placeholder hint (nothing was picked) or when the
		// timestamp is 0. Either one alone is enough to reject. The same pattern is repeated in
		// the other date checks below.
		if (startDateStr.equals(context.getResources().getString(
				R.string.reg_edu_exp_timeToSchool_hint))
				|| startDate == 0) {
			ToastFactory.showToast(context,
					context.getString(R.string.verify_startDate_toast));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 校验毕业时间
	 * 
	 * @param context
	 * @param startDate
	 * @return
	 */
	public static boolean checkEndDate(Context context, String startDateStr,
			long startDate) {
		if (startDateStr.equals(context.getResources().getString(
				R.string.reg_edu_exp_timeEndToSchool_hint))
				|| startDate == 0) {
			ToastFactory.showToast(context,
					context.getString(R.string.verify_EndDate_toast));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 校验入职时间
	 * 
	 * @param context
	 * @param takeInTime
	 * @return
	 */
	public static boolean checkTakeInJob(Context context, String takeInTime,
			long takeInTimeStamp) {
		if (takeInTime.equals(context.getResources().getString(
				R.string.workexperience_hint_takein_job))
				|| takeInTimeStamp == 0) {
			ToastFactory.showToast(context,
					context.getString(R.string.workexperience_tip_takein_job));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 校验离职时间
	 * 
	 * @param context
	 * @param leaveTime
	 * @return
	 */
	public static boolean checkLeaveJob(Context context, String leaveTime,
			long leaveTimeStamp) {
		if (leaveTime.equals(context.getResources().getString(
				R.string.workexperience_hint_leave_job))
				|| leaveTimeStamp == 0) {
			ToastFactory.showToast(context,
					context.getString(R.string.workexperience_tip_leave_job));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 校验入职时间
	 * 
	 * @param context
	 * @param takeInTime
	 * @return
	 */
	public static boolean checkTakeInProgress(Context context,
			String takeInTime, long takeInTimeStamp) {
		// Compares against the same job hint strings as checkTakeInJob, but shows project-specific
		// messages. The same holds for checkLeaveProgress.
		if (takeInTime.equals(context.getResources().getString(
				R.string.workexperience_hint_takein_job))
				|| takeInTimeStamp == 0) {
			ToastFactory
					.showToast(context,
							context.getString(R.string.workexperience_hint_takein_projress));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 校验离职时间
	 * 
	 * @param context
	 * @param leaveTime
	 * @return
	 */
	public static boolean checkLeaveProgress(Context context,
			String leaveTime, long leaveTimeStamp) {
		if (leaveTime.equals(context.getResources().getString(
				R.string.workexperience_hint_leave_job))
				|| leaveTimeStamp == 0) {
			ToastFactory
					.showToast(context,
							context.getString(R.string.workexperience_hint_leave_projress));
			return false;
		} else {
			return true;
		}
	}

	public static boolean checkTimeOrder(Context context, long dateStart,
			long dateEnd) {
		// Equal timestamps pass, so a range can start and end at the same moment.
		if (dateEnd < dateStart) {
			ToastFactory.showToast(context,
					context.getString(R.string.check_time_error));

			return false;
		}
		return true;

	}

	/**
	 * The second argument is the upper bound: the check fails when dateEnd is later than
	 * dateStart, unless dateEnd equals the sentinel value described below.
	 */
	public static boolean checkStudentEndTime(Context context, long dateStart,
			long dateEnd) {
		// 默认结束时间（2030-01-01 北京时间）直接通过
		if (dateEnd == 1893427200000L) {
			return true;
		}
		// With the sentinel skipped, an end later than the value passed as dateStart is rejected.
		// Equal values pass.
		if (dateEnd > dateStart) {
			ToastFactory.showToast(context,
					context.getString(R.string.check_student_aftertime_error));

			return false;
		}
		return true;
	}

	public static boolean checkEndTime(Context context, long dateStart,
			long dateEnd) {
		// The same sentinel bypass and the same comparison as checkStudentEndTime, with a
		// different message.
		if (dateEnd == 1893427200000L) {
			return true;
		}
		if (dateEnd > dateStart) {

			ToastFactory.showToast(context,
					context.getString(R.string.check_aftertime_error));
			return false;
		}
		return true;
	}

	public static boolean checkEndTimeAlt(Context context, long orginTime,
			long compareTime) {
		// compareTime may not be later than orginTime. The sentinel value passes without a
		// comparison.
		if (compareTime == 1893427200000L) {
			return true;
		}
		if (compareTime > orginTime) {

			ToastFactory.showToast(context,
					context.getString(R.string.check_aftertime_error_t));
			return false;
		}
		return true;
	}

	public static boolean checkStartTimeAfter(Context context, long endTime,
			long startTime) {
		if (startTime == 1893427200000L) {
			return true;
		}
		// Rejects a start later than the given end, unless the start is the sentinel value.
		if (startTime > endTime) {

			ToastFactory.showToast(context,
					context.getString(R.string.check_aftertime_error_starttime));
			return false;
		}
		return true;
	}

	public static boolean checkTimeWithMessage(Context context, long dateStart,
			long dateEnd, int resId) {
		// Same rule as checkTimeOrder, but the caller passes the resource id of the message to
		// show.
		if (dateEnd < dateStart) {
			ToastFactory.showToast(context, context.getString(resId));

			return false;
		}
		return true;

	}

	/**
	 * 校验学历背景
	 * 
	 * @param context
	 * @param educationalBg
	 * @return
	 */
	public static boolean checkEducationBg(Context context,
			String educationalBg) {
		// Fails only while the field still shows its placeholder hint. Any other text passes.
		if (educationalBg.equals(context.getResources().getString(
				R.string.reg_edu_exp_educationalBg_hint))) {
			ToastFactory.showToast(context,
					context.getString(R.string.verify_degree_toast));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 校验所在城市
	 * 
	 * @param context
	 * @param cityHint
	 * @param city
	 * @return
	 */
	public static boolean checkCity(Context context, String cityHint, City city) {

		// Fails if the city id is 0 or negative, or if the label still shows the hint. city must
		// not be null, because getId is called first.
		if (city.getId() <= 0
				|| cityHint.equals(context.getResources().getString(
						R.string.reg_edu_exp_city_hint))) {
			ToastFactory.showToast(context,
					context.getString(R.string.reg_edu_exp_city_hint));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * @param number
	 *            传入的浮点数
	 * @param decimalPlaceLeft
	 *            需要精确的位数
	 * @return 返回修改后的浮点数
	 */
	public static float roundFloat(float number, int decimalPlaceLeft) {
		BigDecimal b = new BigDecimal(number);
		// new BigDecimal(float) keeps the exact binary value,
		// so 2.675f (stored just below 2.675) rounded to 2 places gives 2.67.
		float result = b.setScale(decimalPlaceLeft, BigDecimal.ROUND_HALF_UP).floatValue();
		return result;
	}

	public static String stripImageTags(String html) {
		if (TextUtils.isEmpty(html)) {
			return html;
		}
		// The order matters: image blocks are removed first, together with their contents, and
		// then any other bracket tag. For example, "a[img]x.png[/img]b[b]c" becomes "ab[b]c" and
		// then "abc". Reversing the order would leave "x.png" behind.
		return html.replaceAll(IMG_TAG_REGEX, "").replaceAll(BRACKET_TAG_REGEX,
				"");
	}

	public static String stripHtmlSpaces(final String html) {
		if (TextUtils.isEmpty(html)) {
			return html;
		}
		// Deletes the listed entity names instead of turning them into characters. Null or empty
		// input is returned as it is.
		return html.replaceAll(HTML_SPACE_REGEX, "");
	}

	public static boolean isBusinessEmail(Context context, String email) {
		String[] emails = context.getResources().getStringArray(
				R.array.non_business_email);
		// Uses substring matching: an address containing any entry of the non-business array
		// returns false. An empty array lets every address pass.
		for (int i = 0; i < emails.length; i++) {
			if (email.contains(emails[i])) {
				return false;
			}
		}
		return true;
	}

	public static boolean matchesNamePattern(String realName) {
		// matches() requires the whole string to fit the pattern. The pattern is compiled on every
		// call.
		Pattern p = Pattern.compile(NAME_REGEX);
		Matcher m = p.matcher(realName);
		return m.matches();
	}

	/**
	 * 校验密码 4-20位，不含中文
	 * 
	 * @param context
	 * @param password
	 * @return
	 */
	public static String checkPasswordRules(Context context, String password) {

		// Returns the error message text, or null when the password is valid. The rules are looser
		// than checkPassword: 4 to 20 characters and no CJK-block character.
		if (TextUtil.isEmpty(password) || password.length() < 4
				|| password.length() > 20 || containsCjk(password)) {
			return context.getString(R.string.verify_pass_toast_t);
		} else {
			return null;
		}

	}

	/**
	 * 校验验证字符与原字符
	 * 
	 * @param context
	 * @param source
	 * @param dest
	 * @return
	 */
	public static boolean isSameText(Context context, String source, String dest) {

		// Case-sensitive comparison. source must not be null.
		if (source.equals(dest)) {
			return true;
		} else {
			return false;
		}

	}

	public static String showPasswordMismatch(Context context, String source,
			String dest) {
		source.equals(dest);
		return context.getString(R.string.verify_pwd_nosame_tip_toast);
	}

	public static String formatCount(long count) {

		String counts = "";

		// Exact thousands become an integer with "K" (2000 → "2K"). Other values use Java's
		// double-to-string conversion, so 1500 gives "1.5K" and 1234 gives "1.234K". Values below
		// 1000, including negative ones, are printed unchanged.
		if (count >= 1000L) {
			if (count % 1000L == 0) {
				counts = (int) (count / 1000L) + "K";
			} else {

				double result = count / 1000.0;
				try {

					counts = result + "K";
				} catch (Exception e) {
					CrashHandler.saveCrashLog(e);
					e.printStackTrace();
				}
			}
		} else {
			counts = String.valueOf(count);
		}
		return counts;

	}

	/**
	 * 安全的转换方法，返回-1为出错
	 * 
	 * @param idStr
	 * @return
	 */
	public static int parseIntSafe(String idStr) {

		// -1 is returned for a null, blank or non-numeric input, but also for the valid text "-1",
		// so the caller cannot tell that input from a failure. Surrounding whitespace is trimmed
		// before parsing.
		int id = -1;

		try {
			id = Integer.parseInt(idStr.trim());
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
			id = -1;
		}
		return id;

	}

	/**
	 * 输入的是否是邮箱格式，非严格模式
	 * 
	 * @param account
	 * @return
	 */
	public static boolean isEmailLike(String account) {
		// Only requires an '@'. Blank input and the literal "null" are rejected first through
		// isBlankOrNull.
		if (isBlankOrNull(account) || !account.contains("@")) {

			return false;
		}
		return true;
	}

	/**
	 * 获取大写字母index
	 * 
	 * @param n
	 * @return
	 */
	public static String getUpperIndexLetter(int n) {
		// Index 0 to 25 gives "A" to "Z" and 26 gives "#". Any other index throws
		// ArrayIndexOutOfBoundsException.
		final String[] LETTERS = new String[] { "A", "B", "C", "D", "E", "F",
				"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
				"S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

		return LETTERS[n];
	}

	public static String getHashIndexLetter(int n) {
		// The reverse layout: 0 gives "#" and 1 to 26 give "A" to "Z".
		final String[] LETTERS = new String[] { "#", "A", "B", "C", "D", "E",
				"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
				"R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

		return LETTERS[n];
	}

	/**
	 * 汉字转换为汉语拼音
	 * 
	 * @param hanZi
	 *            原字符串
	 * @return 转换结果
	 */
	public static String toPinyin(String hanZi) {

		// Pinyin is produced in upper case, without tone marks, and with 'v' standing for ü.
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);
		char[] input = hanZi.trim().toCharArray();
		String output = "";

		try {
			for (int i = 0; i < input.length; i++) {
				// Only characters in 4E00–9FA5 are converted. A character with several readings
				// takes the first one, and when the lookup returns null the character is kept as
				// it is.
				if (java.lang.Character.toString(input[i]).matches(
						"[\\u4E00-\\u9FA5]+")) {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(
							input[i], format);
					output += temp != null ? temp[0] : java.lang.Character.toString(input[i]);
				} else if (input[i] > 'a' && input[i] < 'z') {
					output += java.lang.Character.toString(input[i]);
					// Upper-cases everything built so far, not just the new character, so earlier
					// characters kept unchanged are also upper-cased from this point.
					output = output.toUpperCase(Locale.getDefault());
				} else {
					output += java.lang.Character.toString(input[i]);
				}
			}
		} catch (Exception e) {
			// On an exception, the output built before the failure is returned.
			Log.e("Exception", e.toString());
			CrashHandler.saveCrashLog(e);
		}
		return output;
	}

	public static String formatThousands(long count) {
		String counts = "";
		// Rounds the remainder below 1000 down to half-thousand steps and marks inexact values
		// with "+": 2600 → "2.5K+", 2500 → "2.5K", 2300 → "2K+", 3000 → "3K". Zero gives "0K", and
		// a negative count, whose remainder is negative, gives "".
		long mod = count % 1000L;

		if (mod > 0) {
			if (mod > 500L) {
				counts = count / 1000L
						+ ".5K+";
			} else if (mod == 500L) {
				counts = count / 1000L
						+ ".5K";
			} else if (mod < 500L) {
				counts = count / 1000L
						+ "K+";
			}
		} else if (mod == 0) {
			counts = count / 1000L + "K";
		}
		return counts;

	}

	/**
	 * 获取输入框中的字符
	 * 
	 * @param textView
	 * @return
	 */
	public static String getTrimmedText(TextView textView) {

		// Returns the text with leading and trailing whitespace removed. The view must not be
		// null.
		String inputedString = textView.getText().toString().trim();

		return inputedString;
	}

	/**
	 * 获取输入框中的字符
	 * 
	 * @param editText
	 * @return
	 */
	public static String getTrimmedEditText(EditText editText) {

		String editString = editText.getText().toString().trim();

		return editString;
	}

	public static boolean isBlankOrNull(String text) {
		// Also treats the literal text "null" as blank, but only as an exact match: " null " is
		// not trimmed before that comparison and so is not caught.
		if (text == null || text.trim().equals("") || text.equals("null")) {
			return true;
		}
		return false;
	}

	/**
	 * 将字符串中的字符全角转换为半角
	 * 
	 * @param str
	 * @return
	 */
	public static String toHalfWidth(String str) {
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Converts the ideographic space (12288) to an ASCII space, and shifts full-width
			// forms FF01–FF5E down by 65248 to printable ASCII. For example, FF21 (65313) becomes
			// 65, which is 'A'.
			if (chars[i] == 12288) {
				chars[i] = (char) 32;
			} else if (chars[i] > '\uff00' && chars[i] < '\uff5f') {
				chars[i] = (char) (chars[i] - 65248);
			}
		}
		return new String(chars);
	}

	public static String normalizePunctuation(String desc) {
		// Replaces four specific punctuation characters with the ASCII '[', ']', '!' and ':',
		// removes the two characters in the pattern below, then trims.
		desc = desc.replaceAll("\u3010", "[");
		desc = desc.replaceAll("\u3011", "]");
		desc = desc.replaceAll("\uff01", "!");
		desc = desc.replaceAll("\uff1a", ":");
		Pattern p = Pattern.compile("[\u300e\u300f]");// 去掉『』
	    Matcher m = p.matcher(desc);
		desc = m.replaceAll("");
		return desc.trim();

	}

	/**
	 * 校验职位类型是否符合规定长度
	 * 
	 * @param context
	 * @param jobKind
	 * @return
	 */
	public static boolean checkJobKind(Context context, String jobKind) {

		// Same 2 to 40 character limit as the other name fields.
		if (TextUtil.isEmpty(jobKind) || jobKind.length() < 2
				|| jobKind.length() > 40) {
			ToastFactory.showToast(context,
					context.getString(R.string.verify_jobkind_toast));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 校验工作或专业描述
	 * 
	 * @param context
	 * @param type
	 * @param introduction
	 * @return
	 */
	public static boolean checkDescription(Context context, String type,
			String introduction) {
		// The description must have 6 to 400 characters. The type only chooses the prefix of the
		// message, so an unknown type still returns false but shows no toast.
		if (TextUtil.isEmpty(introduction) || introduction.length() < 6
				|| introduction.length() > 400) {
			if (WORK_TYPE.equals(type))
				ToastFactory.showToast(context,
						"\u5de5\u4f5c\u63cf\u8ff0"
								+ context
										.getString(R.string.work_or_edu_description_toast));
			else if (EDU_TYPE.equals(type))
				ToastFactory.showToast(context,
						"\u4e13\u4e1a\u63cf\u8ff0"
								+ context
										.getString(R.string.work_or_edu_description_toast));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 把list里面的内容以某个字符串分割
	 * 
	 * @param list
	 * @param split
	 * @return
	 */
	public static String joinList(List<String> list, String split) {
		String result = "";
		if (list != null && !list.isEmpty()) {
			// The separator goes only between items, so ["a","b","c"] with "," gives "a,b,c", and
			// a single item gets no separator.
			for (int i = 0; i < list.size(); i++) {
				result += list.get(i);
				if (i != list.size() - 1)
					result += split;
			}

		} else {
			return "";

		}
		return result;
	}

	/**
	 * 判断是否是数字
	 * 
	 * @param sourceStr
	 * @return
	 */
	public static boolean isAllDigits(String sourceStr) {
		// Character.isDigit also accepts non-ASCII Unicode digits. An empty string returns true.
		for (int i = 0; i < sourceStr.length(); i++) {
			System.out.println(sourceStr.charAt(i));
			if (!Character.isDigit(sourceStr.charAt(i))) {
				return false;
			}
		}
		return true;

	}

	/**
	 * 复制文本到剪切板
	 * 
	 * @param str
	 * @param context
	 */

	public static void copyToClipboard(String str, Context context) {

		ClipboardManager c = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Replaces the clipboard contents with str as plain text.
		c.setText(str);
	}

	public static String extractCity(String cityStr) {
		// Removes one specific trailing suffix character. A null string, or one without that
		// ending, gives "" instead of the input.
		if (cityStr != null && cityStr.endsWith("\u5e02")) {
			cityStr = cityStr.substring(0, cityStr.length() - 1);
		} else {
			cityStr = "";
		}

		return cityStr;
	}
}
