/*
 * Loads the app's dictionary files and answers lookups on them. Each DictType names the file its
 * entries come from. loadItems parses a whole file into a flat DictItem list, and getItemName,
 * getItem and getItemIdsJoined run linear searches over a list freshly parsed on every call. The
 * child and map methods dispatch on the type to DictLoader and return null for any type they do
 * not handle, while getYearItems builds its list from the calendar instead of a file.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;

import com.cytavo.official.common.AppConstants;
import com.cytavo.official.util.FileUtils;
import com.cytavo.official.util.TextUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public final class DictDataManager {
	/**
	 * INDUSTRY and INDUSTRY_IT share one file, as do POSITION_FUNCTION and POSITION_FUNCTION_IT.
	 * Each pair differs only in the DictLoader child loader that getChildItems or getBizItems
	 * picks.
	 */
	public static enum DictType {
		CITY1(AppConstants.CITY1_FILE),
		CITY2(AppConstants.CITY2_FILE),
		INDUSTRY(AppConstants.INDUSTRY_NEW_FILE),
		INDUSTRY_IT(AppConstants.INDUSTRY_NEW_FILE),
		ASSETS_DEGREE(AppConstants.DEGREE_FILE),
		NEWSALARY(AppConstants.NEW_SALARY_FILE),
		OLDSALARY(AppConstants.SALARY_OLD_FILE),
		PRACTICE_SALERY(AppConstants.PRACTICE_SALARY_FILE),
		ASSETS_SEX(AppConstants.SEXUAL_FILE),
		PRACTICE_SALARY2(AppConstants.PRACTICE_SALARY2_FILE),
		PRACTICE_MONTH_SALARY(AppConstants.PRACTICE_MONTH_SALARY_FILE),
		ASSETS_STU_MAJOR(AppConstants.STUDENT_MAJOR_FILE),
		SALARY(AppConstants.SALARY_FILE),
		WORKYEAR(AppConstants.WORK_YEARS_FILE),
		OLDWORKYEARS(AppConstants.WORK_YEARS_OLD_FILE),
		PARTJIESUAN(AppConstants.PART_JIESUAN_FILE),
		PARTTIMEJOB(AppConstants.PARTTIME_JOB_FILE),
		POSITION_LEVEL(AppConstants.POSITION_LEVEL_FILE),
		POSITION_FUNCTION(AppConstants.POSITION_FUNCTION_FILE),
		POSITION_FUNCTION_IT(AppConstants.POSITION_FUNCTION_FILE),
		ASSETS_CERTIFICATE(AppConstants.CERTIFICATE_FILE),
		NATURECOMPANY(AppConstants.NATURE_COMPANY_FILE),
		JOB_TYPE(AppConstants.JOB_TYPE_FILE),
		SO_JOB_TYPE(AppConstants.SO_JOB_TYPE_FILE),
		GUIMO(AppConstants.GUIMO_FILE),
		JOB_TYPE2(AppConstants.JOB_TYPE2_FILE),
		CAREER_TIME_MODE(AppConstants.CAREER_TIME_MODE_FILE),
		RELATION(AppConstants.RELATION_FILE),
		CAREER_TAG(AppConstants.CAREER_TAG_FILE),
		INTELLIGENT_SORT(AppConstants.INTELLIGENT_SORT_FILE),
		INTELLIGENT_SORT1(AppConstants.INTELLIGENT_SORT2_FILE),
		BIZAREA_DICT(AppConstants.BIZAREA_DICT_FILE),
		SUBWAY_DICT(AppConstants.SUBWAY_DICT_FILE),
		NEAR_DICT(AppConstants.NEAR_FILE),
		CITY_LBS(AppConstants.CITY_LBS_FILE),
		JOB_TYPE3(AppConstants.JOB_TYPE3_FILE),
		RECRUITMENT(AppConstants.RECRUITMENT_FILE),
		WORK_EXP(AppConstants.WORK_EXP_FILE),
		JOB_STATUS(AppConstants.JOB_STATUS_FILE),
		POLITICAL(AppConstants.POLITICAL_FILE),
		MARRIAGE(AppConstants.MARRIAGE_FILE);

		String fileName;

		private DictType(String fileName) {
			this.fileName = fileName;
		}

		public String getFileName() {
			return fileName;
		}
	}

	private static DictDataManager instance = null;

	private DictDataManager() {
	}

	/**
	 * Creates the single instance on the first call and returns the same one afterwards.
	 */
	public static DictDataManager getInstance() {
		if (instance == null) {
			instance = new DictDataManager();
		}
		return instance;
	}

	/**
	 * 加载一级字典条目
	 * 
	 * @param ctx
	 * @param dictData
	 */
	public static List<DictItem> loadItems(Context ctx, DictType dictData) {
		List<DictItem> list = new ArrayList<DictItem>();
		String content = FileUtils.readFile(ctx, dictData.getFileName());
		// An empty file gives an empty list.
		if (content.isEmpty()) {
			return list;
		}
		// Entries are separated by ';' and fields by ','. The fields are id, name, an optional
		// parentId and an optional code. For example, "12,Beijing;13,Haidian,12" gives two
		// items, and the second has parentId 12.
		String[] items = content.split(";");

		// String.split drops trailing empty strings, so a final ';' adds no entry.
		for (int i = 0; i < items.length; i++) {
			String item = items[i];

			// Each entry must hold at least an id and a name, since entry[1] is read without a
			// length check. The id, parentId and code are trimmed, but the name is kept as
			// written.
			String[] entry = item.split(",");
			DictItem bean = new DictItem();

			bean.id = TextUtil.parseIntSafe(entry[0].trim());
			bean.name = entry[1];

			// Fields missing from an entry leave parentId and code at their DictItem defaults.
			if (entry.length > 2) {
				bean.parentId = TextUtil.parseIntSafe(entry[2].trim());
			}
			if (entry.length > 3) {
				bean.code = TextUtil.parseIntSafe(entry[3].trim());
			}

			list.add(bean);

		}

		return list;
	}

	/**
	 * Returns the children of parentId for the ten hierarchical types listed. Any other type
	 * yields null rather than an empty list.
	 */
	public List<DictItem> getChildItems(Context ctx, DictType dictData,
			int parentId) {

		List<DictItem> list = null;
		switch (dictData) {
		case CITY1:
			list = DictLoader.loadCity1Children(ctx, parentId, dictData.getFileName());
			break;

		case CITY2:
			list = DictLoader.loadCity2Children(ctx, parentId, dictData.getFileName());
			break;

		case CITY_LBS:
			list = DictLoader.loadCityLbsChildren(ctx, parentId, dictData.getFileName());
			break;

		case INDUSTRY:
			list = DictLoader.loadIndustryChildren(ctx, parentId, dictData.getFileName());
			break;

		case INDUSTRY_IT:
			list = DictLoader.loadIndustryItChildren(ctx, parentId, dictData.getFileName());
			break;

		case ASSETS_STU_MAJOR:
			list = DictLoader.loadMajorChildren(ctx, parentId, dictData.getFileName());
			break;

		case PRACTICE_SALARY2:
			list = DictLoader.loadPracticeSalaryChildren(ctx, parentId, dictData.getFileName());
			break;

		case PARTTIMEJOB:
			list = DictLoader.loadPartTimeJobChildren(ctx, parentId, dictData.getFileName());
			break;

		case ASSETS_CERTIFICATE:
			list = DictLoader.loadCertificateChildren(ctx, parentId, dictData.getFileName());
			break;

		case RELATION:
			list = DictLoader.loadRelationChildren(ctx, parentId, dictData.getFileName());
			break;

		default:
			break;
		}

		return list;
	}

	/**
	 * 获取DictType的所有的二级数据
	 * 
	 * @param dictData
	 */
	public HashMap<Integer, ArrayList<DictItem>> getChildItemsMap(
			DictType dictData, Context ctx) {

		// Covers the same types as getChildItems but returns all second-level lists at once in one
		// map. INDUSTRY and INDUSTRY_IT read through the same loader.
		HashMap<Integer, ArrayList<DictItem>> maps = null;
		switch (dictData) {
		case CITY1:
			maps = DictLoader.loadCity1Map(ctx, dictData.getFileName());
			break;

		case CITY2:
			maps = DictLoader.loadCity2Map(ctx, dictData.getFileName());
			break;

		case CITY_LBS:
			maps = DictLoader.loadCityLbsMap(ctx, dictData.getFileName());
			break;

		case INDUSTRY:
		case INDUSTRY_IT:
			maps = DictLoader.loadIndustryMap(ctx, dictData.getFileName());
			break;

		case ASSETS_STU_MAJOR:
			maps = DictLoader.loadMajorMap(ctx, dictData.getFileName());
			break;

		case PRACTICE_SALARY2:
			maps = DictLoader.loadPracticeSalaryMap(ctx, dictData.getFileName());
			break;

		case PARTTIMEJOB:
			maps = DictLoader.loadPartTimeJobMap(ctx, dictData.getFileName());
			break;

		case ASSETS_CERTIFICATE:
			maps = DictLoader.loadCertificateMap(ctx, dictData.getFileName());
			break;

		case RELATION:
			maps = DictLoader.loadRelationMap(ctx, dictData.getFileName());
			break;

		default:
			break;
		}

		return maps;
	}

	public List<DictItem> getBizItems(DictType dictData, Context ctx,
			int parentId) {

		// Handles only POSITION_FUNCTION, POSITION_FUNCTION_IT, BIZAREA_DICT and SUBWAY_DICT;
		// other types give null.
		List<DictItem> list = null;
		switch (dictData) {
		case POSITION_FUNCTION:
			list = DictLoader.loadPositionFunctionChildren(ctx, parentId, dictData.getFileName());
			break;

		case POSITION_FUNCTION_IT:
			list = DictLoader.loadPositionFunctionItChildren(ctx, parentId, dictData.getFileName());
			break;

		case BIZAREA_DICT:
			list = DictLoader.loadBizAreaChildren(ctx, parentId, dictData.getFileName());
			break;

		case SUBWAY_DICT:
			list = DictLoader.loadSubwayChildren(ctx, parentId, dictData.getFileName());
			break;

		default:
			break;
		}

		return list;
	}

	/**
	 * 获取职能、商圈、地铁类DictType的所有的二级数据
	 * 
	 * @param dictData
	 */
	public HashMap<Integer, ArrayList<DictItem>> getBizItemsMap(
			DictType dictData, Context ctx) {

		// Both POSITION_FUNCTION types go through loadPositionFunctionMap, and types not listed
		// give null.
		HashMap<Integer, ArrayList<DictItem>> maps = null;
		switch (dictData) {
		case POSITION_FUNCTION:
			maps = DictLoader.loadPositionFunctionMap(ctx, dictData.getFileName());
			break;

		case POSITION_FUNCTION_IT:
			maps = DictLoader.loadPositionFunctionMap(ctx, dictData.getFileName());
			break;

		case BIZAREA_DICT:
			maps = DictLoader.loadBizAreaMap(ctx, dictData.getFileName());
			break;

		case SUBWAY_DICT:
			maps = DictLoader.loadSubwayMap(ctx, dictData.getFileName());
			break;

		default:
			break;
		}

		return maps;
	}

	/**
	 * 获取entryData对应的数据项名
	 * 
	 * @param ctx
	 * @param dictData
	 * @param entryData
	 */
	public static String getItemName(Context ctx, DictType dictData,
			int entryData) {
		// The file is parsed again on every lookup, so calling this in a loop rereads it each
		// time.
		List<DictItem> list = DictDataManager.loadItems(ctx, dictData);
		if (list.isEmpty()) {
			return "";
		}

		for (DictItem item : list) {
			if (item.id == entryData) {
				return item.name;
			}
		}

		// The 不限 label is returned for 0 only when the file is not empty and no entry has id 0; an
		// empty file gives "" even for 0. For example, with entries 1 and 2, 0 gives 不限 and 5
		// gives "".
		if (entryData == 0) {
			return "不限";
		} else {
			return "";
		}
	}

	/**
	 * 获取entryData对应的数据项
	 * 
	 * @param ctx
	 * @param dictData
	 * @param entryData
	 */
	public static DictItem getItem(Context ctx, DictType dictData,
			int entryData) {
		// Returns the first entry whose id matches, or null when the file is empty or nothing
		// matches.
		List<DictItem> list = DictDataManager.loadItems(ctx, dictData);
		if (list.isEmpty()) {
			return null;
		}

		for (DictItem item : list){
			if (item.id == entryData) {
				return item;
			}
		}

		return null;
	}

	/**
	 * 获取父ID为id的数据项ID，以逗号隔开
	 * 
	 * @param ctx
	 * @param dictData
	 * @param id
	 */
	public static String getItemIdsJoined(Context ctx, DictType dictData, int id) {
		List<DictItem> list = DictDataManager.loadItems(ctx, dictData);
		if (list.isEmpty()) {
			return "";
		}

		String entryIds = "";
		StringBuilder buffer = new StringBuilder();

		// num only records that the first id was written, so every later id is preceded by a
		// comma. With entries 13 and 14 both having parentId 12, id 12 gives "13,14", and no match
		// gives "".
		int num = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).parentId == id) {
				if (num == 0) {
					buffer.append(list.get(i).id);
					num++;
				} else {
					buffer.append(",");
					buffer.append(list.get(i).id);
				}
			} else {
				continue;
			}
		}

		entryIds = buffer.toString();

		return entryIds;
	}

	/**
	 * 获取1971-当年
	 */
	public static List<DictItem> getYearItems() {
		// Items carry only a name, the year as text, from 1971 up to and including the current
		// year in ascending order. The list therefore has currentYear - 1970 entries, and id is
		// left unset.
		List<DictItem> list = new ArrayList<DictItem>();
		int startYear = 1971;
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		for (int i = startYear; i <= currentYear; i++) {
			DictItem dictItem = new DictItem();
			dictItem.name = i + "";
			list.add(dictItem);
		}

		return list;
	}
}
