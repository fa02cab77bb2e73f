/*
 * Loads dictionary text files into static lists and maps, once per category, and serves either a
 * category's top-level entries or the children of one parent. Each getter checks its list, calls
 * the matching loader on first use, then returns the list when id is 0 or the child map's list for
 * that id otherwise. Every loader splits the file on ';' into records and each record on ',' into
 * id, name and parent flag; flag 0 goes to the list, and any other flag appends to the map under
 * that flag. Grouped data works differently: it is reparsed on every call and keyed by group name.
 * The caches are static, so all callers share them.
 */
package com.cytavo.business.dictdialog;

import android.content.Context;

import com.cytavo.official.util.FileUtils;
import com.cytavo.official.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 字典数据缓存
 */
public class DictCache {
	/**
	 * Top-level entries (parent flag 0) of each category, null until first loaded; for every
	 * category with a getter, a null list is what triggers loading, so setting one back to null
	 * makes the next access reparse the file.
	 */
	public static List<DictUnit> cityList;
	public static List<DictUnit> districtList;
	public static List<DictUnit> salaryList;
	public static List<DictUnit> experienceList;
	public static List<DictUnit> degreeList;
	public static List<DictUnit> industryList;
	public static List<DictUnit> functionList;
	public static List<DictUnit> majorList;
	public static List<DictUnit> titleList;
	public static List<DictUnit> positionList;
	public static List<DictUnit> companyList;
	public static List<DictUnit> otherList;

	/**
	 * Children of each category keyed by parent id, built in the same pass as the matching list; a
	 * parent with no children has no key, so a lookup for it returns null rather than an empty
	 * list.
	 */
	public static HashMap<Integer, ArrayList<DictUnit>> cityChildMap;
	public static HashMap<Integer, ArrayList<DictUnit>> districtChildMap;
	public static HashMap<Integer, ArrayList<DictUnit>> functionChildMap;
	public static HashMap<Integer, ArrayList<DictUnit>> majorChildMap;
	public static HashMap<Integer, ArrayList<DictUnit>> positionChildMap;
	public static HashMap<Integer, ArrayList<DictUnit>> companyChildMap;
	public static HashMap<Integer, ArrayList<DictUnit>> titleChildMap;
	public static HashMap<Integer, ArrayList<DictUnit>> salaryChildMap;
	public static HashMap<Integer, ArrayList<DictUnit>> degreeChildMap;
	public static HashMap<Integer, ArrayList<DictUnit>> experienceChildMap;
	public static HashMap<Integer, ArrayList<DictUnit>> industryChildMap;

	/**
	 * Result of the most recent grouped load, keyed by group name in the order each group first
	 * appeared in the file.
	 */
	public static LinkedHashMap<String, ArrayList<DictUnit>> groupedMap;

	/**
	 * Two files share this getter: the name picks which cache, city or district, is loaded and
	 * read, and any other name returns null without reading anything. As with the other getters,
	 * id 0 returns top-level entries and any other id returns that parent's children, or null if
	 * it has none.
	 */
	public static List<DictUnit> getCityList(Context context, int id, String dictFileName) {
		if ("dict/city1.txt".equals(dictFileName)) {
			if (cityList == null) {
				loadCityList(context, dictFileName);
			}
			if (id == 0) {
				return cityList;
			} else {
				return cityChildMap.get(id);
			}
		} else if ("dict/city2.txt".equals(dictFileName)) {
			if (districtList == null) {
				loadDistrictList(context, dictFileName);
			}
			if (id == 0) {
				return districtList;
			} else {
				return districtChildMap.get(id);
			}
		} else {
			return null;
		}
	}

	/**
	 * Loads only once: after the first call, dictFileName is ignored and later calls read the
	 * cached data even if they pass a different file.
	 */
	public static List<DictUnit> getExperienceList(Context context, int id, String dictFileName) {
		if (experienceList == null) {
			loadExperienceList(context, dictFileName);
		}
		if (id == 0) {
			return experienceList;
		} else {
			return experienceChildMap.get(id);
		}
	}

	/**
	 * Same lazy load-then-lookup as the experience getter, over the salary cache.
	 */
	public static List<DictUnit> getSalaryList(Context context, int id, String dictFileName) {
		if (salaryList == null) {
			loadSalaryList(context, dictFileName);
		}
		if (id == 0) {
			return salaryList;
		} else {
			return salaryChildMap.get(id);
		}
	}

	/**
	 * Same lazy load-then-lookup, over the degree cache; id 0 gives the top level.
	 */
	public static List<DictUnit> getDegreeList(Context context, int id, String dictFileName) {
		if (degreeList == null) {
			loadDegreeList(context, dictFileName);
		}
		if (id == 0) {
			return degreeList;
		} else {
			return degreeChildMap.get(id);
		}
	}

	/**
	 * Same lazy load-then-lookup, over the industry cache.
	 */
	public static List<DictUnit> getIndustryList(Context context, int id, String dictFileName) {
		if (industryList == null) {
			loadIndustryList(context, dictFileName);
		}
		if (id == 0) {
			return industryList;
		} else {
			return industryChildMap.get(id);
		}
	}

	/**
	 * Same lazy load-then-lookup, over the function cache.
	 */
	public static List<DictUnit> getFunctionList(Context context, int id, String dictFileName) {
		if (functionList == null) {
			loadFunctionList(context, dictFileName);
		}
		if (id == 0) {
			return functionList;
		} else {
			return functionChildMap.get(id);
		}
	}

	/**
	 * Same lazy load-then-lookup, over the major cache.
	 */
	public static List<DictUnit> getMajorList(Context context, int id, String dictFileName) {
		if (majorList == null) {
			loadMajorList(context, dictFileName);
		}
		if (id == 0) {
			return majorList;
		} else {
			return majorChildMap.get(id);
		}
	}

	/**
	 * Same lazy load-then-lookup, over the title cache.
	 */
	public static List<DictUnit> getTitleList(Context context, int id, String dictFileName) {
		if (titleList == null) {
			loadTitleList(context, dictFileName);
		}
		if (id == 0) {
			return titleList;
		} else {
			return titleChildMap.get(id);
		}
	}

	/**
	 * Same lazy load-then-lookup, over the position cache.
	 */
	public static List<DictUnit> getPositionList(Context context, int id, String dictFileName) {
		if (positionList == null) {
			loadPositionList(context, dictFileName);
		}
		if (id == 0) {
			return positionList;
		} else {
			return positionChildMap.get(id);
		}
	}

	/**
	 * Same lazy load-then-lookup, over the company cache, whose loader also accepts short records.
	 */
	public static List<DictUnit> getCompanyList(Context context, int id, String dictFileName) {
		if (companyList == null) {
			loadCompanyList(context, dictFileName);
		}
		if (id == 0) {
			return companyList;
		} else {
			return companyChildMap.get(id);
		}
	}

	/**
	 * Unlike the other getters this one never caches: each call rereads and reparses the file,
	 * keeps only entries whose parent flag equals id, and returns the shared groupedMap field,
	 * which the next call replaces.
	 */
	public static LinkedHashMap<String, ArrayList<DictUnit>> getGroupedList(Context context, int id,
			String dictFileName) {
		loadGroupedList(context, id, dictFileName);
		return groupedMap;
	}

	/**
	 * Parses 'id,name,flag' records separated by ';'. For the text "10,A,0;11,B,10;12,C,10" the
	 * list becomes [10] and the map {10: [11, 12]}, children kept in file order. The list and map
	 * are replaced before parsing, so a reload discards old entries. Each record must have at
	 * least three comma fields, since indexes 0 to 2 are read without a length check.
	 */
	private static void loadCityList(Context context, String dictFileName) {
		String rs = FileUtils.readFileText(context, dictFileName);
		// String.split drops trailing empty strings, so a file ending in ';' yields no empty
		// record at the end.
		String[] units = rs.split(";");
		cityList = new ArrayList<DictUnit>();
		cityChildMap = new HashMap<Integer, ArrayList<DictUnit>>();

		for (int i = 0; i < units.length; i++) {
			String str = units[i];
			String[] item = str.split(",");
			DictUnit unit = new DictUnit();
			// Only id and flag are trimmed; the name keeps any spaces around it.
			unit.id = TextUtil.parseIntSafe(item[0].trim());
			unit.name = item[1];
			unit.flag = TextUtil.parseIntSafe(item[2].trim());
			// flag 0 marks a top-level entry; any other value is the id of the parent the entry is
			// filed under.
			if (unit.flag == 0) {
				cityList.add(unit);
			} else if (cityChildMap.get(unit.flag) == null) {
				ArrayList<DictUnit> list = new ArrayList<DictUnit>();
				list.add(unit);
				cityChildMap.put(unit.flag, list);
			} else {
				cityChildMap.get(unit.flag).add(unit);
			}
		}
	}

	/**
	 * Same record format and layout as the city loader, filling the district cache.
	 */
	private static void loadDistrictList(Context context, String dictFileName) {
		String rs = FileUtils.readFileText(context, dictFileName);
		String[] units = rs.split(";");
		districtList = new ArrayList<DictUnit>();
		districtChildMap = new HashMap<Integer, ArrayList<DictUnit>>();

		for (int i = 0; i < units.length; i++) {
			String str = units[i];
			String[] item = str.split(",");
			DictUnit unit = new DictUnit();
			unit.id = TextUtil.parseIntSafe(item[0].trim());
			unit.name = item[1];
			unit.flag = TextUtil.parseIntSafe(item[2].trim());
			if (unit.flag == 0) {
				districtList.add(unit);
			} else if (districtChildMap.get(unit.flag) == null) {
				ArrayList<DictUnit> list = new ArrayList<DictUnit>();
				list.add(unit);
				districtChildMap.put(unit.flag, list);
			} else {
				districtChildMap.get(unit.flag).add(unit);
			}
		}
	}

	/**
	 * Same record format and layout, filling the salary cache.
	 */
	private static void loadSalaryList(Context context, String dictFileName) {
		String rs = FileUtils.readFileText(context, dictFileName);
		String[] units = rs.split(";");
		salaryList = new ArrayList<DictUnit>();
		salaryChildMap = new HashMap<Integer, ArrayList<DictUnit>>();

		for (int i = 0; i < units.length; i++) {
			String str = units[i];
			String[] item = str.split(",");
			DictUnit unit = new DictUnit();
			unit.id = TextUtil.parseIntSafe(item[0].trim());
			unit.name = item[1];
			unit.flag = TextUtil.parseIntSafe(item[2].trim());
			if (unit.flag == 0) {
				salaryList.add(unit);
			} else if (salaryChildMap.get(unit.flag) == null) {
				ArrayList<DictUnit> list = new ArrayList<DictUnit>();
				list.add(unit);
				salaryChildMap.put(unit.flag, list);
			} else {
				salaryChildMap.get(unit.flag).add(unit);
			}
		}
	}

	/**
	 * Same record format and layout, filling the experience cache.
	 */
	private static void loadExperienceList(Context context, String dictFileName) {
		String rs = FileUtils.readFileText(context, dictFileName);
		String[] units = rs.split(";");
		experienceList = new ArrayList<DictUnit>();
		experienceChildMap = new HashMap<Integer, ArrayList<DictUnit>>();

		for (int i = 0; i < units.length; i++) {
			String str = units[i];
			String[] item = str.split(",");
			DictUnit unit = new DictUnit();
			unit.id = TextUtil.parseIntSafe(item[0].trim());
			unit.name = item[1];
			unit.flag = TextUtil.parseIntSafe(item[2].trim());
			if (unit.flag == 0) {
				experienceList.add(unit);
			} else if (experienceChildMap.get(unit.flag) == null) {
				ArrayList<DictUnit> list = new ArrayList<DictUnit>();
				list.add(unit);
				experienceChildMap.put(unit.flag, list);
			} else {
				experienceChildMap.get(unit.flag).add(unit);
			}
		}
	}

	/**
	 * Same record format and layout, filling the degree cache.
	 */
	private static void loadDegreeList(Context context, String dictFileName) {
		String rs = FileUtils.readFileText(context, dictFileName);
		String[] units = rs.split(";");
		degreeList = new ArrayList<DictUnit>();
		degreeChildMap = new HashMap<Integer, ArrayList<DictUnit>>();

		for (int i = 0; i < units.length; i++) {
			String str = units[i];
			String[] item = str.split(",");
			DictUnit unit = new DictUnit();
			unit.id = TextUtil.parseIntSafe(item[0].trim());
			unit.name = item[1];
			unit.flag = TextUtil.parseIntSafe(item[2].trim());
			if (unit.flag == 0) {
				degreeList.add(unit);
			} else if (degreeChildMap.get(unit.flag) == null) {
				ArrayList<DictUnit> list = new ArrayList<DictUnit>();
				list.add(unit);
				degreeChildMap.put(unit.flag, list);
			} else {
				degreeChildMap.get(unit.flag).add(unit);
			}
		}
	}

	/**
	 * Same record format and layout, filling the industry cache.
	 */
	private static void loadIndustryList(Context context, String dictFileName) {
		String rs = FileUtils.readFileText(context, dictFileName);
		String[] units = rs.split(";");
		industryList = new ArrayList<DictUnit>();
		industryChildMap = new HashMap<Integer, ArrayList<DictUnit>>();

		for (int i = 0; i < units.length; i++) {
			String str = units[i];
			String[] item = str.split(",");
			DictUnit unit = new DictUnit();
			unit.id = TextUtil.parseIntSafe(item[0].trim());
			unit.name = item[1];
			unit.flag = TextUtil.parseIntSafe(item[2].trim());
			if (unit.flag == 0) {
				industryList.add(unit);
			} else if (industryChildMap.get(unit.flag) == null) {
				ArrayList<DictUnit> list = new ArrayList<DictUnit>();
				list.add(unit);
				industryChildMap.put(unit.flag, list);
			} else {
				industryChildMap.get(unit.flag).add(unit);
			}
		}
	}

	/**
	 * Same record format and layout, filling the function cache.
	 */
	private static void loadFunctionList(Context context, String dictFileName) {
		String rs = FileUtils.readFileText(context, dictFileName);
		String[] units = rs.split(";");
		functionList = new ArrayList<DictUnit>();
		functionChildMap = new HashMap<Integer, ArrayList<DictUnit>>();

		for (int i = 0; i < units.length; i++) {
			String str = units[i];
			String[] item = str.split(",");
			DictUnit unit = new DictUnit();
			unit.id = TextUtil.parseIntSafe(item[0].trim());
			unit.name = item[1];
			unit.flag = TextUtil.parseIntSafe(item[2].trim());
			if (unit.flag == 0) {
				functionList.add(unit);
			} else if (functionChildMap.get(unit.flag) == null) {
				ArrayList<DictUnit> list = new ArrayList<DictUnit>();
				list.add(unit);
				functionChildMap.put(unit.flag, list);
			} else {
				functionChildMap.get(unit.flag).add(unit);
			}
		}
	}

	/**
	 * Same record format and layout, filling the major cache.
	 */
	private static void loadMajorList(Context context, String dictFileName) {
		String rs = FileUtils.readFileText(context, dictFileName);
		String[] units = rs.split(";");
		majorList = new ArrayList<DictUnit>();
		majorChildMap = new HashMap<Integer, ArrayList<DictUnit>>();

		for (int i = 0; i < units.length; i++) {
			String str = units[i];
			String[] item = str.split(",");
			DictUnit unit = new DictUnit();
			unit.id = TextUtil.parseIntSafe(item[0].trim());
			unit.name = item[1];
			unit.flag = TextUtil.parseIntSafe(item[2].trim());
			if (unit.flag == 0) {
				majorList.add(unit);
			} else if (majorChildMap.get(unit.flag) == null) {
				ArrayList<DictUnit> list = new ArrayList<DictUnit>();
				list.add(unit);
				majorChildMap.put(unit.flag, list);
			} else {
				majorChildMap.get(unit.flag).add(unit);
			}
		}
	}

	/**
	 * Same record format and layout, filling the title cache.
	 */
	private static void loadTitleList(Context context, String dictFileName) {
		String rs = FileUtils.readFileText(context, dictFileName);
		String[] units = rs.split(";");
		titleList = new ArrayList<DictUnit>();
		titleChildMap = new HashMap<Integer, ArrayList<DictUnit>>();

		for (int i = 0; i < units.length; i++) {
			String str = units[i];
			String[] item = str.split(",");
			DictUnit unit = new DictUnit();
			unit.id = TextUtil.parseIntSafe(item[0].trim());
			unit.name = item[1];
			unit.flag = TextUtil.parseIntSafe(item[2].trim());
			if (unit.flag == 0) {
				titleList.add(unit);
			} else if (titleChildMap.get(unit.flag) == null) {
				ArrayList<DictUnit> list = new ArrayList<DictUnit>();
				list.add(unit);
				titleChildMap.put(unit.flag, list);
			} else {
				titleChildMap.get(unit.flag).add(unit);
			}
		}
	}

	/**
	 * Same record format and layout, filling the position cache.
	 */
	private static void loadPositionList(Context context, String dictFileName) {
		String rs = FileUtils.readFileText(context, dictFileName);
		String[] units = rs.split(";");
		positionList = new ArrayList<DictUnit>();
		positionChildMap = new HashMap<Integer, ArrayList<DictUnit>>();

		for (int i = 0; i < units.length; i++) {
			String str = units[i];
			String[] item = str.split(",");
			DictUnit unit = new DictUnit();
			unit.id = TextUtil.parseIntSafe(item[0].trim());
			unit.name = item[1];
			unit.flag = TextUtil.parseIntSafe(item[2].trim());
			if (unit.flag == 0) {
				positionList.add(unit);
			} else if (positionChildMap.get(unit.flag) == null) {
				ArrayList<DictUnit> list = new ArrayList<DictUnit>();
				list.add(unit);
				positionChildMap.put(unit.flag, list);
			} else {
				positionChildMap.get(unit.flag).add(unit);
			}
		}
	}

	/**
	 * Same format as the other loaders, but a record with fewer than three comma fields is not
	 * parsed; such a unit is still added, filed under whatever flag a new DictUnit starts with.
	 */
	private static void loadCompanyList(Context context, String dictFileName) {
		String rs = FileUtils.readFileText(context, dictFileName);
		String[] units = rs.split(";");
		companyList = new ArrayList<DictUnit>();
		companyChildMap = new HashMap<Integer, ArrayList<DictUnit>>();

		for (int i = 0; i < units.length; i++) {
			String str = units[i];
			String[] item = str.split(",");
			DictUnit unit = new DictUnit();
			if (item.length >= 3) {
				unit.id = TextUtil.parseIntSafe(item[0].trim());
				unit.name = item[1];
				unit.flag = TextUtil.parseIntSafe(item[2].trim());
			}
			if (unit.flag == 0) {
				companyList.add(unit);
			} else if (companyChildMap.get(unit.flag) == null) {
				ArrayList<DictUnit> list = new ArrayList<DictUnit>();
				list.add(unit);
				companyChildMap.put(unit.flag, list);
			} else {
				companyChildMap.get(unit.flag).add(unit);
			}
		}
	}

	/**
	 * Grouped records carry five comma fields: id, name, an unread third field, group name and
	 * parent flag. Only records whose flag equals id are kept; with id 3, the text
	 * "7,X,0,G1,3;8,Y,0,G2,3;9,Z,0,G1,4" gives {G1: [7], G2: [8]}.
	 */
	private static void loadGroupedList(Context context, int id, String dictFileName) {
		String rs = FileUtils.readFileText(context, dictFileName);
		// When the file text is null nothing is rebuilt, so groupedMap keeps whatever the previous
		// call left, or null on first use.
		if (rs != null) {
			String[] units = rs.split(";");
			// A LinkedHashMap keeps groups in the order their first member appears, and that is
			// the order callers iterate them in.
			groupedMap = new LinkedHashMap<String, ArrayList<DictUnit>>();

			for (int i = 0; i < units.length; i++) {
				String str = units[i];
				String[] item = str.split(",");
				DictUnit unit = new DictUnit();
				unit.id = TextUtil.parseIntSafe(item[0].trim());
				unit.name = item[1];
				// The group name is not trimmed, so " G1" and "G1" become separate groups.
				unit.groupName = item[3];
				unit.flag = TextUtil.parseIntSafe(item[4].trim());
				if (unit.flag == id) {
					if (groupedMap.get(unit.groupName) == null) {
						ArrayList<DictUnit> list = new ArrayList<DictUnit>();
						list.add(unit);
						groupedMap.put(unit.groupName, list);
					} else {
						groupedMap.get(unit.groupName).add(unit);
					}
				}
			}
		}
	}
}
