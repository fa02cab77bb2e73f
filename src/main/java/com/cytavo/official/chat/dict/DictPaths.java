/*
 * Holds the relative dictionary file paths that DictType constants pass to the file readers, and
 * absolute app directories under the external storage root. The path fields are public and static
 * but not final. Each DictType constant copies its path once when the enum initialises, so a later
 * reassignment here does not reach it.
 */
package com.cytavo.official.chat.dict;

import android.os.Environment;

/** 
 * 数据字典文件路径定义类
 * 
 * @classname DictPaths
 */

public class DictPaths {

    /**
     * Paths named by DictType reach FileUtils.readFileText or a DictFileLoader method unchanged,
     * through getFileName.
     */
    public static String JOB_TYPE_FILE = "dict/job_type.txt";
    public static String SO_JOB_TYPE_FILE = "dict/so_job_type.txt";
    public static String JOB_TYPE2_FILE = "dict/job_type2.txt";
    public static String SCHOOL_FILE = "dict/school.txt";
    public static String SEXUAL_FILE = "dict/sexual.txt";
    public static String STUDENT_MAJOR_FILE = "dict/student_major.txt";
    public static String POSITION_FUNCTION_FILE = "dict/position_function.txt";
    public static String CAREER_TIME_MODE_FILE = "dict/career_time_mode.txt";
    public static String CAREER_TAG_FILE = "dict/career_tag.txt";
    public static String JOB_TYPE3_FILE = "dict/job_type3.txt";
    public static String INTELLIGENT_SORT_FILE = "dict/intelligent_sort.txt";
    public static String INTELLIGENT_SORT2_FILE = "dict/intelligent_sort2.txt";
    public static String BIZAREA_FILE = "dict/bizarea_dict.txt";
    public static String SUBWAY_FILE = "dict/subway_dict.txt";
    public static String NEAR_FILE = "dict/near.txt";
    public static String CITY_LBS_FILE = "dict/city_lbs.txt";
    public static String RECRUITMENT_FILE = "dict/recruitment.txt"; //社招 留学生 校招
    public static String WORK_EXP_FILE = "dict/work_exp.txt"; //工作经验
    public static String JOB_STATUS_FILE = "dict/job_status.txt"; //求职状态
    public static String POLITICAL_FILE = "dict/political.txt"; //政治面貌
    public static String MARRIAGE_FILE = "dict/marriage.txt";  //婚姻情况

    public static String CITY1_FILE = "dict/city1.txt";
    public static String NEW_CITY_FILE = "dict/new_city.txt";
    public static String CITY2_FILE = "dict/city2.txt";
    public static String CERTIFICATE_FILE  = "dict/certificate.txt";
    public static String DEGREE_FILE  = "dict/degree.txt";
    public static String GUIMO_FILE  = "dict/guimo.txt";
    public static String COMPANY_FILE  = "dict/company.txt";
    public static String INDUSTRY_NEW_FILE  = "dict/industry_new.txt";
    public static String NATURE_COMPANY_FILE  = "dict/naturecompany.txt";
    public static String NEW_SALARY_FILE  = "dict/newsalary.txt";
    public static String RELATION_FILE  = "dict/relation.txt";
    public static String SALARY_FILE  = "dict/salary.txt";
    public static String OLD_SALARY_FILE  =  "dict/salary_old.txt";
    public static String PRACTICE_SALARY_FILE  = "dict/practicesalary.txt";
    public static String PRACTICE_SALARY2_FILE  = "dict/practicesalary2.txt";
    public static String PRACTICE_MONTH_SALARY_FILE  = "dict/practice_month_salary.txt";
    public static String WORK_YEARS_FILE  = "dict/work_years.txt";
    public static String OLD_WORK_YEARS_FILE  = "dict/work_years_old.txt";
    public static String PARTJIESUAN_FILE  = "dict/partjiesuan.txt";
    public static String PARTTIMEJOB_FILE  = "dict/parttimejob.txt";
    public static String POSITION_LEVEL_FILE  = "dict/position_level.txt";

	// 存储根目录
	public static final String EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();

	// 程序根目录
	public static final String APP_DIR = EXTERNAL_STORAGE_DIR + "/Cytavo";

	// 程序缓存根目录
	public static final String CACHE_DIR = APP_DIR + "/cache";

	// 下载目录
	public static final String DOWNLOAD_DIR = APP_DIR + "/download";

	// 图片缓存目录
	public static final String IMAGE_CACHE_DIR = APP_DIR + "/image_cache";
}
