/*
 * Names the relative dictionary files under dict and the app's absolute directories under external
 * storage. The dictionary paths carry no root, so whatever opens them supplies the base. The
 * storage paths are computed once, when the class is first initialized, from the external storage
 * root.
 */
package com.cytavo.official.common;

import android.os.Environment;

public class AppConstants {
	// 职位级别
	public static String POSITION_LEVEL_FILE = "dict/position_level.txt";
	/**
	 * Each dictionary value is a relative path of the form dict/name.txt with no leading slash.
	 */
	public static String JOB_TYPE_FILE = "dict/job_type.txt";
	public static String SO_JOB_TYPE_FILE = "dict/so_job_type.txt";
	public static String JOB_TYPE2_FILE = "dict/job_type2.txt";
	public static String SCHOOL_FILE = "dict/school.txt";

	public static String SEXUAL_FILE = "dict/sexual.txt";
	public static String STUDENT_MAJOR_FILE = "dict/student_major.txt"; // 招聘对象的专业
	public static String POSITION_FUNCTION_FILE = "dict/position_function.txt";
	public static String CAREER_TIME_MODE_FILE = "dict/career_time_mode.txt";
	public static String CAREER_TAG_FILE = "dict/career_tag.txt";
	public static String JOB_TYPE3_FILE = "dict/job_type3.txt";
	public static String INTELLIGENT_SORT_FILE = "dict/intelligent_sort.txt"; // 职位求职智能排序规则
	public static String INTELLIGENT_SORT2_FILE = "dict/intelligent_sort2.txt";
	public static String BIZAREA_DICT_FILE = "dict/bizarea_dict.txt";
	public static String SUBWAY_DICT_FILE = "dict/subway_dict.txt";
	public static String NEAR_FILE = "dict/near.txt";
	public static String CITY_LBS_FILE = "dict/city_lbs.txt";
	public static String RECRUITMENT_FILE = "dict/recruitment.txt";
	public static String WORK_EXP_FILE = "dict/work_exp.txt";
	public static String JOB_STATUS_FILE = "dict/job_status.txt";
	public static String POLITICAL_FILE = "dict/political.txt";
	public static String MARRIAGE_FILE = "dict/marriage.txt";
	public static String CITY1_FILE = "dict/city1.txt";
	public static String NEW_CITY_FILE = "dict/new_city.txt";
	public static String CITY2_FILE = "dict/city2.txt";
	public static String CERTIFICATE_FILE = "dict/certificate.txt";
	public static String DEGREE_FILE = "dict/degree.txt";
	public static String GUIMO_FILE = "dict/guimo.txt";
	public static String COMPANY_FILE = "dict/company.txt";
	public static String INDUSTRY_NEW_FILE = "dict/industry_new.txt";
	public static String NATURE_COMPANY_FILE = "dict/naturecompany.txt";
	public static String NEW_SALARY_FILE = "dict/newsalary.txt";
	public static String RELATION_FILE = "dict/relation.txt";
	public static String SALARY_FILE = "dict/salary.txt";
	public static String SALARY_OLD_FILE = "dict/salary_old.txt";
	public static String PRACTICE_SALARY_FILE = "dict/practicesalary.txt";
	public static String PRACTICE_SALARY2_FILE = "dict/practicesalary2.txt";
	public static String PRACTICE_MONTH_SALARY_FILE = "dict/practice_month_salary.txt";
	public static String WORK_YEARS_FILE = "dict/work_years.txt";
	public static String WORK_YEARS_OLD_FILE = "dict/work_years_old.txt"; // 经验年限
	public static String PART_JIESUAN_FILE = "dict/partjiesuan.txt";
	public static String PARTTIME_JOB_FILE = "dict/parttimejob.txt";

	/**
	 * Environment.getExternalStorageDirectory() is called once during class initialization, so
	 * every path derived below keeps the root from that moment. This field must stay above the
	 * fields that read it, because Java rejects a static initializer that reads a later static
	 * field by its simple name.
	 */
	public static final String EXTERNAL_STORAGE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();// 拿到外部存储的路径
	/**
	 * Every directory below is built from this root by concatenation. With a root of /sdcard,
	 * CACHE_DIR is /sdcard/Cytavo/cache.
	 */
	public static final String CYTAVO_DIR = EXTERNAL_STORAGE_PATH + "/Cytavo";
	public static final String CACHE_DIR = CYTAVO_DIR + "/cache";
	public static final String DOWNLOAD_DIR = CYTAVO_DIR + "/download";
	public static final String IMAGE_CACHE_DIR = CYTAVO_DIR + "/image_cache";
	/**
	 * Holds the same string as IMAGE_CACHE_DIR, so both names point to one directory.
	 */
	public static final String IMAGE_CACHE_PATH = CYTAVO_DIR + "/image_cache";
	public static final String AVATAR_DIR = CYTAVO_DIR + "/avatar"; // 头像
	public static final String IMAGE_DIR = CYTAVO_DIR + "/image"; // 上传前的图片
	/**
	 * These fields only name paths; nothing in this class creates the directories.
	 */
	public static final String IMAGE_SAVE_PATH = CYTAVO_DIR + "/save"; // 用户保存的图片
}
