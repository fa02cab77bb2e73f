/*
 * Reads code dictionaries from text files, one file per DictType, and looks entries up in them.
 * loadDictList parses a file into DictItem records of id, name and optional parentId, and every
 * static lookup calls it again, so each lookup rereads and reparses the file. The instance methods
 * hand hierarchical types to matching DictFileLoader methods, which return either the items under
 * one parent or integer-keyed maps of item lists. They return null for any type their switch does
 * not name. The single instance is created lazily and holds no state.
 */
package com.cytavo.official.chat.dict;

import android.content.Context;

import com.cytavo.official.util.FileUtils;
import com.cytavo.official.chat.util.TextUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/** 
 * 数据字典管理类
 * 
 * @classname DictDataManager
 */

public final class DictDataManager {

	/**
	 * Filled on the first getInstance call; nothing else in the class is instance state.
	 */
	private static DictDataManager instance;

	/**
	 * Each constant carries one dictionary file path from DictPaths. INDUSTRY and INDUSTRY_IT
	 * share a file, as do POSITION_FUNCTION and POSITION_FUNCTION_IT; they differ only in which
	 * DictFileLoader method the instance methods choose.
	 */
	public enum DictType {

        CITY1(DictPaths.CITY1_FILE),
		CITY2(DictPaths.CITY2_FILE),

        INDUSTRY(DictPaths.INDUSTRY_NEW_FILE),
        INDUSTRY_IT(DictPaths.INDUSTRY_NEW_FILE),

		ASSETS_DEGREE(DictPaths.DEGREE_FILE),
		NEWSALARY(DictPaths.NEW_SALARY_FILE),
		OLDSALARY(DictPaths.OLD_SALARY_FILE),
		PRACTICE_SALERY(DictPaths.PRACTICE_SALARY_FILE),
		ASSETS_SEX(DictPaths.SEXUAL_FILE),// 性别
		PRACTICE_SALARY2(DictPaths.PRACTICE_SALARY2_FILE),
		PRACTICE_MONTH_SALARY(DictPaths.PRACTICE_MONTH_SALARY_FILE),
		ASSETS_STU_MAJOR(DictPaths.STUDENT_MAJOR_FILE),
		SALARY(DictPaths.SALARY_FILE),// 月薪2
		WORKYEAR(DictPaths.WORK_YEARS_FILE),
		OLDWORKYEARS(DictPaths.OLD_WORK_YEARS_FILE),
		PARTJIESUAN(DictPaths.PARTJIESUAN_FILE),
		PARTTIMEJOB(DictPaths.PARTTIMEJOB_FILE),
		POSITION_LEVEL(DictPaths.POSITION_LEVEL_FILE),
		POSITION_FUNCTION(DictPaths.POSITION_FUNCTION_FILE),
        POSITION_FUNCTION_IT(DictPaths.POSITION_FUNCTION_FILE),
        ASSETS_CERTIFICATE(DictPaths.CERTIFICATE_FILE),
        NATURECOMPANY(DictPaths.NATURE_COMPANY_FILE),
        JOB_TYPE(DictPaths.JOB_TYPE_FILE),//一级职位分类
        SO_JOB_TYPE(DictPaths.SO_JOB_TYPE_FILE),//一级职位分类 检索排序用
        GUIMO(DictPaths.GUIMO_FILE),   //公司规模
        JOB_TYPE2(DictPaths.JOB_TYPE2_FILE),        //二级职位分类
        CAREER_TIME_MODE(DictPaths.CAREER_TIME_MODE_FILE),        //求职时间
        RELATION(DictPaths.RELATION_FILE),        //亲戚关系
        CAREER_TAG(DictPaths.CAREER_TAG_FILE),        //创业标签
        INTELLIGENT_SORT(DictPaths.INTELLIGENT_SORT_FILE),
        INTELLIGENT_SORT1(DictPaths.INTELLIGENT_SORT2_FILE),
        BIZAREA_DICT(DictPaths.BIZAREA_FILE),
        SUBWAY_DICT(DictPaths.SUBWAY_FILE),
        NEAR_DICT(DictPaths.NEAR_FILE),
        CITY_LBS(DictPaths.CITY_LBS_FILE),
        JOB_TYPE3(DictPaths.JOB_TYPE3_FILE),     //二级职位分类
        RECRUITMENT(DictPaths.RECRUITMENT_FILE), //社招留学生校招
        WORK_EXP(DictPaths.WORK_EXP_FILE), //工作经验
        JOB_STATUS(DictPaths.JOB_STATUS_FILE), //求职状态
        POLITICAL(DictPaths.POLITICAL_FILE), //政治面貌
        MARRIAGE(DictPaths.MARRIAGE_FILE); //婚姻情况

		String fileName; // 数据字典文件名

		private DictType(String fileName) {
			this.fileName = fileName;
		}

		public String getFileName() {
			return fileName;
		}
	}

	private DictDataManager() {
		super();
	}

	public static DictDataManager getInstance() {
		if (instance == null) {
			instance = new DictDataManager();
		}
		return instance;
	}

	/**
	 * Format: records split on ';', fields on ','; field 0 is the id, field 1 is the name kept
	 * untrimmed, and optional field 2 is the parentId. Example: "3,a;4,b,3" gives item 3 named "a"
	 * with parentId left at its default, and item 4 named "b" under parent 3.
	 */
	public static List<DictItem> loadDictList(final Context context, final DictType type) {

		List<DictItem> result = new ArrayList<DictItem>();

		String strData = FileUtils.readFileText(context, type.getFileName());
		// An empty file yields an empty list rather than null, which the lookups below rely on.
		if (strData.isEmpty()) {
			return result;
		}
		String[] itemArray = strData.split(";");

		for (int i = 0; i < itemArray.length; i++) {

			// String.split drops trailing empty strings, so a final ';' adds no record. Any record
			// without a comma, such as the empty one in "1,a;;2,b", makes fields[1] throw
			// ArrayIndexOutOfBoundsException.
			String[] fields = itemArray[i].split(",");

			DictItem item = new DictItem();
			item.id = TextUtil.parseIntOrDefault(fields[0].trim());
			item.name = fields[1];
			if (fields.length > 2) {
				item.parentId = TextUtil.parseIntOrDefault(fields[2].trim());
			}
			result.add(item);
		}

		return result;
	}

    /**
     * Only the ten types named below have a per-parent loader; any other type returns null, so
     * callers must check the result. parentId is passed through unchanged to the loader.
     */
    public List<DictItem> getDictListByParent(final Context context, final DictType type, int parentId) {
        switch (type){
            case CITY1: //一级城市
                return DictFileLoader.loadCity1List(context,parentId, type.getFileName());
            case CITY2:  //二级城市
                return DictFileLoader.loadCity2List(context,parentId, type.getFileName());
            case CITY_LBS:
                return DictFileLoader.loadCityLbsList(context,parentId, type.getFileName());
            case INDUSTRY:  //一级行业
                return DictFileLoader.loadIndustryList(context,parentId, type.getFileName());
            case INDUSTRY_IT:  //IT行业
                return DictFileLoader.loadIndustryItList(context,parentId, type.getFileName());
            case ASSETS_STU_MAJOR:    //学生专业
                return DictFileLoader.loadStudentMajorList(context,parentId, type.getFileName());
            case PRACTICE_SALARY2:    //实习薪资
                return DictFileLoader.loadPracticeSalary2List(context,parentId, type.getFileName());
            case PARTTIMEJOB:    //兼职
                return DictFileLoader.loadPartTimeJobList(context,parentId, type.getFileName());
            case ASSETS_CERTIFICATE:    //证书
                return DictFileLoader.loadCertificateList(context,parentId, type.getFileName());
            case RELATION:    //亲戚关系
                return DictFileLoader.loadRelationList(context,parentId, type.getFileName());
            default:
                return null;
        }
    }
    /**
     * Parameter order here is type then context, unlike the neighbouring methods. INDUSTRY and
     * INDUSTRY_IT go to the same loader with the same file, so both give the same map; types not
     * named return null.
     */
    public HashMap<Integer, ArrayList<DictItem>> getDictMapByType(final DictType type,Context context) {
        switch (type){
            case CITY1:
                return DictFileLoader.loadCity1Map(context, type.getFileName());
            case CITY2:
                return DictFileLoader.loadCity2Map(context, type.getFileName());
            case CITY_LBS:
                return DictFileLoader.loadCityLbsMap(context, type.getFileName());
            case INDUSTRY:
            case INDUSTRY_IT:
                return DictFileLoader.loadIndustryMap(context, type.getFileName());
            case ASSETS_STU_MAJOR:
                return DictFileLoader.loadStudentMajorMap(context, type.getFileName());
            case PRACTICE_SALARY2:
                return DictFileLoader.loadPracticeSalary2Map(context, type.getFileName());
            case PARTTIMEJOB:
                return DictFileLoader.loadPartTimeJobMap(context, type.getFileName());
            case ASSETS_CERTIFICATE:
                return DictFileLoader.loadCertificateMap(context, type.getFileName());
            case RELATION:
                return DictFileLoader.loadRelationMap(context,type.getFileName());
            default:
                return null;
        }
    }

    /**
     * Second-level lookups for position functions, business areas and subway lines;
     * POSITION_FUNCTION_IT uses its own list loader, and any other type returns null.
     */
    public List<DictItem> getSubDictList(DictType type, final Context context, int parentId) {
        switch (type){
            case POSITION_FUNCTION:  //职能
                return DictFileLoader.loadPositionFunctionList(context,parentId, type.getFileName());
            case POSITION_FUNCTION_IT:  //IT职能
                return DictFileLoader.loadPositionFunctionItList(context,parentId, type.getFileName());
            case BIZAREA_DICT:
                return DictFileLoader.loadBizAreaList(context,parentId, type.getFileName());
            case SUBWAY_DICT:
                return DictFileLoader.loadSubwayList(context,parentId, type.getFileName());
            default:
                return null;
        }
    }

    public HashMap<Integer, ArrayList<DictItem>> getSubDictMap(DictType type, final Context context) {
        switch (type){
            case POSITION_FUNCTION:  //职能
                return DictFileLoader.loadPositionFunctionMap(context, type.getFileName());
            case POSITION_FUNCTION_IT:  //IT职能
                // Unlike getSubDictList, the IT type here goes through the same loader and file as
                // POSITION_FUNCTION, so both types give the same map.
                return DictFileLoader.loadPositionFunctionMap(context, type.getFileName());
            case BIZAREA_DICT:
                return DictFileLoader.loadBizAreaMap(context, type.getFileName());
            case SUBWAY_DICT:
                return DictFileLoader.loadSubwayMap(context, type.getFileName());
            default:
                return null;
        }
    }

	/**
	 * Scans the freshly parsed list and returns the first name whose id matches. An unmatched id
	 * of 0 gives "不限" and any other unmatched id gives "". An empty file returns "" before that
	 * check, even for id 0.
	 */
	public static String getDictLabel(final Context context, final DictType type,
			final int id) {

		List<DictItem> list = loadDictList(context, type);

		if (list.isEmpty()) {
			return "";
		}

		for (DictItem item : list) {
			if (item.id == id) {
				return item.name;
			}
		}
        if(id == 0){
            return "不限";
        }
		return "";
	}

	/**
	 * Despite its name, parentId is compared with each item's id, not its parentId. The first
	 * match is returned, or null when the file is empty or nothing matches.
	 */
	public static DictItem getDictItem(final Context context, final DictType type,
			final int parentId) {

		List<DictItem> list = loadDictList(context, type);

		if (list.isEmpty()) {
			return null;
		}

		for (DictItem item : list) {
			if (item.id == parentId)
				return item;
		}
		return null;
	}

    /**
     * Joins, in file order, the ids of every item whose parentId equals the argument; isNotFirst
     * puts a comma before each id after the first. Example: items (4, parent 3), (5, parent 3) and
     * (6, parent 2) with parentId 3 give "4,5"; no match gives "".
     */
    public static String getDictIdsByParent(final Context context, final DictType type,
                                final int parentId) {

        List<DictItem> list = loadDictList(context, type);
        int isNotFirst = 0;

        if (list.isEmpty())
            return "";

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).parentId == parentId){
                if(isNotFirst == 0){
                    result.append(list.get(i).id);
                    isNotFirst = 1;
                }else{
                    result.append(",");
                    result.append(list.get(i).id);
                }
            }
        }

        return result.toString();
    }

	/**
	 * Builds one item per year from 1971 through the current year of the default Calendar, in
	 * ascending order. Only name is set, to the year's digits, so id and parentId keep DictItem's
	 * defaults.
	 */
	public static List<DictItem> getYearList() {
		List<DictItem> yearList = new ArrayList<DictItem>();
		int currentyear = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = 1971; i <= currentyear; i++) {
			DictItem item = new DictItem();
			item.name = i + "";
			yearList.add(item);
		}
		return yearList;
	}


}
