/*
 * Holds string constants for file locations and builds nothing at run time beyond the few absolute
 * paths below. The external-storage directories are absolute strings, computed once when the class
 * is first loaded by joining the storage root with "/Cytavo" segments. The dictionary entries are
 * relative paths under "dict/" with no leading slash, so whoever reads them must resolve them
 * against some base. Nothing here opens, creates or checks any of these locations.
 */
package com.cytavo.business;

import android.os.Environment;

/**
 * 保存各种文件路径的类
 */
public class FilePaths {

    /**
     * Read once during class initialization and fixed for the life of the process. The segments
     * below begin with "/", so they can be appended here without adding a separator.
     */
    public static final String externalStoragePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath();


	/**
	 * The leading slash lets this be appended straight onto externalStoragePath, and it is also
	 * the prefix of cacheDirName.
	 */
	public static final String appRootDirName = "/Cytavo";

	/**
	 * On its own this gives "/Cytavo/cache", which is not a full device path; it becomes one only
	 * when prefixed with externalStoragePath, as downloadCacheDir does.
	 */
	public static final String cacheDirName = appRootDirName + "/cache";

	/**
	 * Built as external root + "/Cytavo/cache/download". For example, a root of /storage/emulated/0
	 * gives /storage/emulated/0/Cytavo/cache/download.
	 */
	public static final String downloadCacheDir = externalStoragePath + cacheDirName
			+ "/download";

	/**
	 * This sits directly under the app root, not under cacheDirName. With the same root it gives
	 * /storage/emulated/0/Cytavo/image_cache.
	 */
	public static final String imageCacheDir = externalStoragePath + appRootDirName
			+ "/image_cache";

    /**
     * 城市码表一
     */
    public static final String city1DictPath = "dict/city1.txt";
    /**
     * 城市码表二
     */
    public static final String city2DictPath = "dict/city2.txt";
    /**
     * 证书码表一
     */
    public static final String certificateDictPath = "dict/certificate.txt";
    /**
     * 学位码表一
     */
    public static final String degreeDictPath = "dict/degree.txt";
    /**
     * 学位码表二
     */
    public static final String degree2DictPath = "dict/degree2.txt";
    /**
     * 公司规模码表
     */
    public static final String scaleDictPath = "dict/guimo.txt";
    /**
     * 公司码表
     */
    public static final String companyDictPath = "dict/company.txt";
    /**
     * 行业码表
     */
    public static final String industryNewDictPath = "dict/industry_new.txt";
    /**
     * 公司性质码表
     */
    public static final String natureCompanyDictPath = "dict/naturecompany.txt";
    /**
     * 新薪资码表
     */
    public static final String newSalaryDictPath = "dict/newsalary.txt";
    /**
     * 关系码表
     */
    public static final String relationDictPath = "dict/relation.txt";
    /**
     * 当前薪资码表
     */
    public static final String salaryDictPath = "dict/salary.txt";
    /**
     * 性别码表
     */
    public static final String sexDictPath = "dict/sex.txt";
    /**
     * 老版本当前薪资码表
     */
    public static final String oldSalaryDictPath = "dict/salary_old.txt";
    /**
     * 实习生的薪水码表一
     */
    public static final String practiceSalaryDictPath = "dict/practicesalary.txt";
    /**
     * 实习生的薪水码表二
     */
    public static final String practiceSalary2DictPath = "dict/practicesalary2.txt";
    /**
     * 实习按月薪水码表
     */
    public static final String practiceMonthSalaryDictPath = "dict/practice_month_salary.txt";
    /**
     * 全职的工作最新经验码表
     */
    public static final String newWorkYearsDictPath = "dict/newwork_years.txt";
    /**
     * 全职的工作经验码表
     */
    public static final String workYearsDictPath = "dict/work_years.txt";
    /**
     * 兼职结算方式码表
     */
    public static final String partJiesuanDictPath = "dict/partjiesuan.txt";
    /**
     * 老版本工作年限码表
     */
    public static final String oldWorkYearsDictPath = "dict/work_years_old.txt";


    /**
     * Like the entries above, each of these is just a relative file name under "dict/". Readers
     * pick a file by exact constant, so renaming a file means changing the string here.
     */
    public static final String partTimeJobDictPath = "dict/parttimejob.txt";

    public static final String positionLevelDictPath = "dict/position_level.txt";

    public static final String jobTypeDictPath = "dict/job_type.txt";

    public static final String soJobTypeDictPath = "dict/so_job_type.txt";

    /**
     * The job type tables are separate files: job_type, job_type2, job_type3 and job_type4, plus
     * so_job_type. Each constant points at only its own file.
     */
    public static final String jobType2DictPath = "dict/job_type2.txt";

    /**
     * This is a different file from schoolDictionaryPath ("dict/school_dict.txt"), even though the
     * two names are close.
     */
    public static final String schoolDictPath = "dict/school.txt";

    public static final String sexualDictPath = "dict/sexual.txt";

    public static final String studentMajorDictPath = "dict/student_major.txt";

    public static final String positionFunctionDictPath = "dict/position_function.txt";

    public static final String careerTimeModeDictPath = "dict/career_time_mode.txt";

    public static final String careerTagDictPath = "dict/career_tag.txt";

    public static final String jobType3DictPath = "dict/job_type3.txt";

    public static final String partTimeDictPath = "dict/part_time.txt";

    public static final String partTimeSubClassDictPath = "dict/part_time_sub_class.txt";

    public static final String jobDictPath = "dict/job_dict.txt";

    public static final String experienceWebDictPath = "dict/experience_web.txt";

    /**
     * 网页填写的：全职薪资
     */
    public static final String fulltimeSalaryWebDictPath = "dict/fulltime_salary_web.txt";

    /**
     * 工作经验
     */
    public final static String workExperienceDictPath = "dict/work_experience.txt";

    /**
     * Several tables come as web/app pairs, such as parttime_salary_unit_web and
     * parttime_salary_unit_app. They are distinct files, so a change to one does not reach the
     * other.
     */
    public static final String parttimeSalaryUnitWebDictPath = "dict/parttime_salary_unit_web.txt";

    public static final String practiceSalaryUnitWebDictPath = "dict/practice_salary_unit_web.txt";

    public static final String practiceDaysWebDictPath = "dict/practice_days_web.txt";

    public static final String parttimeJobTypeWebDictPath = "dict/parttime_job_type_web.txt";

    /**
     * 手机app填写的：兼职薪水单位
     */
    public static final String parttimeSalaryUnitAppDictPath = "dict/parttime_salary_unit_app.txt";

    public static final String practiceSalaryUnitAppDictPath = "dict/practice_salary_unit_app.txt";

    public static final String jobType4DictPath = "dict/job_type4.txt";

    public static final String companyScaleDictPath = "dict/company_scale.txt";

    /**
     * Not the same file as schoolDictPath ("dict/school.txt").
     */
    public static final String schoolDictionaryPath = "dict/school_dict.txt";

    public static final String schoolLevelDictPath = "dict/school_level.txt";

}
