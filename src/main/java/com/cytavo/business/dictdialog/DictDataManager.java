/*
 * Reads comma- and semicolon-separated dictionary text from app assets into DictUnit lists and
 * answers lookups over them. Each DictType names one asset path. The static helpers reparse the
 * asset on every call and keep no cache. The instance methods hand cascaded, position and grouped
 * lookups to DictCache by type and path. Filter conditions can also be turned into DictUnit lists
 * for the dynamic dialogs.
 */
package com.cytavo.business.dictdialog;

import android.content.Context;

import com.cytavo.official.chat.candidate.bean.entity.FilterConditionType;
import com.cytavo.official.util.FileUtils;
import com.cytavo.official.util.TextUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Static dictionary data manager. Loads dictionary units from asset files.
 */
public final class DictDataManager {

    private DictDataManager() {
    }

    /**
     * Created on the first getInstance call. It holds no state, so it only gives access to the
     * non-static lookup methods.
     */
    private static DictDataManager instance;

    public static DictDataManager getInstance() {
        if (instance == null) {
            instance = new DictDataManager();
        }
        return instance;
    }

    public enum DictType {
        CITY1("dict/city1.txt"),
        CITY2("dict/city2.txt"),
        INDUSTRY("dict/industry_new.txt"),
        ASSETS_DEGREE("dict/degree.txt"),
        ASSETS_DEGREE2("dict/degree2.txt"),
        NEWSALARY("dict/newsalary.txt"),
        OLDSALARY("dict/salary_old.txt"),
        PRACTICE_SALERY("dict/practicesalary.txt"),
        ASSETS_SEX("dict/sexual.txt"),
        PRACTICE_SALARY2("dict/practicesalary2.txt"),
        PRACTICE_MONTH_SALARY("dict/practice_month_salary.txt"),
        ASSETS_STU_MAJOR("dict/student_major.txt"),
        SALARY("dict/salary.txt"),
        WORKYEAR("dict/work_years.txt"),
        NEWWORKYEARS("dict/newwork_years.txt"),
        OLDWORKYEARS("dict/work_years_old.txt"),
        PARTJIESUAN("dict/partjiesuan.txt"),
        PARTTIMEJOB("dict/parttimejob.txt"),
        POSITION_LEVEL("dict/position_level.txt"),
        POSITION_FUNCTION("dict/position_function.txt"),
        ASSETS_CERTIFICATE("dict/certificate.txt"),
        NATURECOMPANY("dict/naturecompany.txt"),
        JOB_TYPE("dict/job_type.txt"),
        SO_JOB_TYPE("dict/so_job_type.txt"),
        GUIMO("dict/guimo.txt"),
        JOB_TYPE2("dict/job_type2.txt"),
        CAREER_TIME_MODE("dict/career_time_mode.txt"),
        RELATION("dict/relation.txt"),
        CAREER_TAG("dict/career_tag.txt"),
        JOB_TYPE3("dict/job_type3.txt"),
        SEX("dict/sex.txt"),
        PARTTIME("dict/part_time.txt"),
        PARTTIMESUBCLASS("dict/part_time_sub_class.txt"),
        EXPERIENCE_WEB("dict/experience_web.txt"),
        FULLTIME_SALARY_WEB("dict/fulltime_salary_web.txt"),
        INVITE_WORK_EXPERIENCE("dict/work_experience.txt"),
        PARTTIME_SALARY_UNIT_WEB("dict/parttime_salary_unit_web.txt"),
        PRACTICE_SALARY_UNIT_WEB("dict/practice_salary_unit_web.txt"),
        PRACTICE_DAYS_WEB("dict/practice_days_web.txt"),
        PARTTIME_JOB_TYPE_WEB("dict/parttime_job_type_web.txt"),
        PARTTIME_SALARY_UNIT_APP("dict/parttime_salary_unit_app.txt"),
        PRACTICE_SALARY_UNIT_APP("dict/practice_salary_unit_app.txt"),
        JOB_TYPE4("dict/job_type4.txt"),
        COMPANY_SCALE("dict/company_scale.txt"),
        SCHOOL_DICT("dict/school_dict.txt"),
        SCHOOL_LEVEL("dict/school_level.txt"),
        JOB_DICT("dict/job_dict.txt");

        /**
         * Path relative to the assets root, passed unchanged to FileUtils.readAsset and to
         * DictCache.
         */
        String fileName;

        private DictType(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }
    }

    /**
     * Parse a dict txt file from assets into a list of DictUnit.
     * File format: "id,name,flag;id,name,flag;..."
     */
    public static List<DictUnit> loadUnits(Context context, DictType dictType) {
        List<DictUnit> units = new ArrayList<>();
        String dictString = FileUtils.readAsset(context, dictType.getFileName());
        // An empty asset gives an empty list rather than null.
        if (dictString.isEmpty()) {
            return units;
        }
        // For the text "1,A;2,B,3" this yields two units: id 1 with name A and flag 0, and id 2
        // with name B and flag 3.
        String[] dicts = dictString.split(";");
        DictUnit unit;
        for (int i = 0; i < dicts.length; i++) {
            // Each segment needs at least an id and a name, because the second field is read
            // without a length check. The name is kept untrimmed while id and flag are trimmed
            // before parsing.
            String[] dict = dicts[i].split(",");
            unit = new DictUnit();
            unit.id = TextUtil.parseIntSafe(dict[0].trim());
            unit.name = dict[1];
            // Segments with only two fields keep flag at its default of 0.
            if (dict.length > 2) {
                unit.flag = TextUtil.parseIntSafe(dict[2].trim());
            }
            units.add(unit);
        }
        return units;
    }

    /**
     * Load cascade unit list based on dict type and parent id.
     * Returns null if the dict type does not support cascading.
     */
    public List<DictUnit> loadCascadeUnits(Context context, DictType dictType, int id) {
        // Only the listed types cascade; every other type returns null, so callers must check for
        // null. PARTTIMEJOB and PARTTIME_JOB_TYPE_WEB share the industry lookup.
        switch (dictType) {
            case CITY1:
            case CITY2:
                return DictCache.getCityList(context, id, dictType.getFileName());
            case INDUSTRY:
                return DictCache.getFunctionList(context, id, dictType.getFileName());
            case ASSETS_STU_MAJOR:
                return DictCache.getDegreeList(context, id, dictType.getFileName());
            case PRACTICE_SALARY2:
                return DictCache.getExperienceList(context, id, dictType.getFileName());
            case PARTTIMEJOB:
                return DictCache.getIndustryList(context, id, dictType.getFileName());
            case ASSETS_CERTIFICATE:
                return DictCache.getPositionList(context, id, dictType.getFileName());
            case RELATION:
                return DictCache.getCompanyList(context, id, dictType.getFileName());
            case PARTTIME_JOB_TYPE_WEB:
                return DictCache.getIndustryList(context, id, dictType.getFileName());
            default:
                return null;
        }
    }

    public List<DictUnit> loadPositionUnits(Context context, DictType dictType, int id) {
        // POSITION_FUNCTION and every unlisted type use the major list; only JOB_DICT takes the
        // title lookup.
        switch (dictType) {
            case POSITION_FUNCTION:
                return DictCache.getMajorList(context, id, dictType.getFileName());
            case JOB_DICT:
                return DictCache.getTitleList(context, id, dictType.getFileName());
            default:
                return DictCache.getMajorList(context, id, dictType.getFileName());
        }
    }

    /**
     * The argument order is context, id, type, unlike the other lookups, which take the type
     * before the id.
     */
    public LinkedHashMap<String, ArrayList<DictUnit>> loadGroupedUnits(Context context, int id, DictType dictType) {
        return DictCache.getGroupedList(context, id, dictType.getFileName());
    }

    public static String nameOf(Context context, DictType dictType, int id) {
        // Reparses the asset and returns the name of the first entry with the id. If no entry has
        // the id, id 0 still maps to the label that addUnlimitedItem inserts. An empty asset
        // returns an empty string even for id 0, because of the early return.
        List<DictUnit> units = loadUnits(context, dictType);
        if (units.isEmpty()) return "";
        for (DictUnit unit : units) {
            if (unit.id == id) return unit.name;
        }
        if (id == 0) return "\u4e0d\u9650";
        return "";
    }

    /**
     * Join ids of units whose flag equals the given value.
     */
    public static String joinIdsByFlag(Context context, DictType dictType, int flag) {
        // Ids are joined in file order, with commas only between them. For units (1, flag 2), (5,
        // flag 2) and (7, flag 0), flag 2 gives "1,5". Flag 0 also matches every entry parsed from
        // two fields.
        List<DictUnit> units = loadUnits(context, dictType);
        if (units.isEmpty()) return "";
        boolean isPrimary = true;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).flag == flag) {
                if (isPrimary) {
                    sb.append(units.get(i).id);
                    isPrimary = false;
                } else {
                    sb.append(",").append(units.get(i).id);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Parses the same way as loadUnits, but from a string the caller supplies instead of an asset.
     * Input that TextUtil.isEmpty accepts yields an empty list.
     */
    public static List<DictUnit> parseUnits(Context context, String dictString) {
        List<DictUnit> units = new ArrayList<>();
        if (TextUtil.isEmpty(dictString)) return units;
        String[] dicts = dictString.split(";");
        DictUnit unit;
        for (int i = 0; i < dicts.length; i++) {
            String[] dict = dicts[i].split(",");
            unit = new DictUnit();
            unit.id = TextUtil.parseIntSafe(dict[0].trim());
            unit.name = dict[1];
            if (dict.length > 2) {
                unit.flag = TextUtil.parseIntSafe(dict[2].trim());
            }
            units.add(unit);
        }
        return units;
    }

    /**
     * Builds one unit per year, from 1971 through the current year by the default Calendar, oldest
     * first. Only name is set, so every id is 0.
     */
    public static List<DictUnit> getYearUnits() {
        List<DictUnit> units = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        int maxYear = cal.get(Calendar.YEAR);
        for (int i = 1971; i <= maxYear; i++) {
            DictUnit unit = new DictUnit();
            unit.name = "" + i;
            units.add(unit);
        }
        return units;
    }

    /**
     * Searches only the CITY1 asset, by exact name, and returns the first matching id. It returns
     * 0 when nothing matches or the asset is empty, so that result cannot be told apart from a
     * real id of 0.
     */
    public static int cityIdByName(Context context, String name) {
        List<DictUnit> units = loadUnits(context, DictType.CITY1);
        if (units.isEmpty()) return 0;
        int pos = 0;
        for (int i = 0; i < units.size(); i++) {
            if (name.equals(units.get(i).name)) {
                pos = units.get(i).id;
                break;
            }
        }
        return pos;
    }

    /**
     * Copies value into idStr, name into name and jobSource into desc, leaving id at 0. A null or
     * empty list gives an empty list.
     */
    public static List<DictUnit> fromFilterConditions(Context context, List<FilterConditionType> conditions) {
        List<DictUnit> units = new ArrayList<>();
        if (conditions != null && !conditions.isEmpty()) {
            for (int i = 0; i < conditions.size(); i++) {
                FilterConditionType type = conditions.get(i);
                DictUnit unit = new DictUnit();
                unit.idStr = type.value;
                unit.name = type.name;
                unit.desc = type.jobSource;
                units.add(unit);
            }
            return units;
        }
        return units;
    }

    /**
     * Returns a freshly parsed unit, so changing it does not affect later lookups. Returns null
     * when the id is absent or the asset is empty.
     */
    public static DictUnit findUnit(Context context, DictType dictType, int id) {
        List<DictUnit> units = loadUnits(context, dictType);
        if (units.isEmpty()) return null;
        for (DictUnit unit : units) {
            if (unit.id == id) return unit;
        }
        return null;
    }
}
