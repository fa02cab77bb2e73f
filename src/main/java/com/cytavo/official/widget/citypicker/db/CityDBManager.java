/*
 * Loads a city list from a text asset into in-memory lists and searches it by pinyin. The
 * constructor calls getAllCities at once, so allList and hotCity are filled as soon as getInstance
 * creates the shared instance. getInstance keeps the first context it receives and ignores any
 * later one. Each call to getAllCities rebuilds both lists, and searchCity reads whatever allList
 * currently holds.
 */
package com.cytavo.official.widget.citypicker.db;

import android.content.Context;

import com.cytavo.official.bean.NewCity;
import com.cytavo.official.common.AppConstants;
import com.cytavo.official.util.FileUtils;
import com.cytavo.official.util.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CityDBManager {
    private Context mContext;
    public List<NewCity> allList;
    public List<NewCity> hotCity;

    public static CityDBManager cityDBManager;

    public CityDBManager(Context context){
        mContext = context;
        getAllCities();
    }

    /**
     * 获取实例
     * @param context
     * @return
     */
    public static CityDBManager getInstance(Context context){
        if(null == cityDBManager){
            cityDBManager = new CityDBManager(context);
        }
        return cityDBManager;
    }

    public List<NewCity> getAllCities() {
        allList = new ArrayList<NewCity>();
        hotCity = new ArrayList<NewCity>();

        // The two label entries are added first, but the sort at the end reorders them together
        // with the real cities by the first letter of their pinyin.
        NewCity city = new NewCity("当前","0");
        allList.add(0, city);// 添加当前定位的城市到列表中

        city = new NewCity("热门","1");
        allList.add(1,city);// 添加热门城市

        String cities = FileUtils.readAssetFile(mContext, AppConstants.NEW_CITY_FILE);
        // Records are separated by ";" and fields by ",". The fields are id, name, flag, pinyin
        // and short pinyin, and a record with fewer than five fields throws on indexing.
        String[] arr = cities.split(";");
        for (int i=0; i<arr.length; i++) {
            String[] cityInfo = arr[i].split(",");

            NewCity mCity = new NewCity();
            mCity.id = TextUtil.parseIntSafe(cityInfo[0].trim());
            mCity.name = cityInfo[1];
            mCity.flag = TextUtil.parseIntSafe(cityInfo[2].trim());
            mCity.pinyin = cityInfo[3];
            mCity.pinyinShort = cityInfo[4];

            // A flag of 1 puts the city in both hotCity and allList, and a flag of 0 leaves it out
            // of both. Any other flag, such as 2, adds it to allList only.
            if(mCity.flag == 1){
                hotCity.add(mCity);
            }

            if(mCity.flag != 0){
                allList.add(mCity);
            }
        }
        // Collections.sort is stable, so cities that share a first letter keep their order from
        // the file.
        Collections.sort(allList,new CityComparator());
        return allList;
    }

    /**
     * 查询下地区
     * @param keyWard
     */
    public List<NewCity> searchCity(String keyWard){
        // Returns null for an empty keyword or one that gives no pinyin, but an empty list when
        // nothing matches, so callers must check for both.
        if (TextUtil.isEmpty(keyWard)) {
            return null;
        }
        String keyWardPinyin = TextUtil.toPinyin(keyWard);
        if (TextUtil.isEmpty(keyWardPinyin)) {
            return null;
        }

        List<NewCity> returnList = new ArrayList<NewCity>();
        if(!allList.isEmpty()) {
            for (int i = 0; i < allList.size(); i++) {
                String name = allList.get(i).pinyin;
                String nameShort = allList.get(i).pinyinShort;
                if(!TextUtil.isEmpty(name) && !TextUtil.isEmpty(nameShort)) {
                    // This is a substring match, so a keyword whose pinyin is "bei" matches any
                    // city whose full or short pinyin contains "bei".
                    if (name.contains(keyWardPinyin) || nameShort.contains(keyWardPinyin)) {
                        returnList.add(allList.get(i));
                    }
                }
            }
        }
        Collections.sort(returnList,new CityComparator());
        return returnList;
    }

    /**
     * Only the first character is compared, so entries that share a first letter compare as equal.
     */
    private class CityComparator implements Comparator<NewCity> {
        @Override
        public int compare(NewCity arg0, NewCity arg1) {
            return arg0.getPinyin().substring(0, 1).compareTo(
                    arg1.getPinyin().substring(0, 1));
        }
    }
}
