/*
 * Keeps an app-wide record of open activities and page names, and turns the order of those names
 * into a slash-joined path using a page-to-schema map read once from the asset schemamap.txt. The
 * activity methods push and pop an activity together with its page name, while the fragment and
 * page methods add or remove only a name. Both lists keep insertion order, so the last element is
 * the top. getPageNames maps each recorded name through the cached schemas, and getTopActivity,
 * bringToFront and finishAllActivities act on the activity list.
 */
package com.cytavo.official;

import android.app.Activity;
import android.content.res.AssetManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.cytavo.official.bean.SchemaBean;
import com.cytavo.official.util.JsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ActivityStack {
    private static ActivityStack instance;
    private List<Activity> activities;
    /**
     * Lines up with the activity list only through the activity methods; fragment pages add names
     * with no matching activity, so indexes of the two lists do not correspond.
     */
    private List<String> pageNames;
    private List<Activity> historyActivities;
    private Map<String, String> pageSchemas;//页面、跳转地址缓存

    private ActivityStack() {
        activities = new LinkedList<>();
        pageNames = new LinkedList<>();
        historyActivities = new ArrayList<>();
        pageSchemas = new HashMap<>();
        // Runs during the first getInstance call, so CytavoApp.getInstance() must already return
        // the application by then.
        loadPageSchemas();
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }


    /**
     * 按页面顺序拼接跳转地址，以/分隔
     */
    public synchronized String getPageNames() {
        String result = "";
        if (pageNames.isEmpty()) return result;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pageNames.size(); i++) {
            String page = pageNames.get(i);
            if (page != null){
                String schema = getPageSchema(page);
                // A page with no schema entry is skipped rather than leaving an empty segment.
                if (schema != null) sb.append(schema).append("/");
            }
        }
        // Trims the trailing slash: pages Main and Detail with schemas main and detail build
        // "main/detail/" and return "main/detail". If nothing was appended, the result is empty.
        result = sb.length() > 1 ? sb.substring(0, sb.length() - 1) : "";
        return result;
    }

    /**
     * Activity入栈
     */
    public void pushActivity(Activity activity) {
        pushActivity(activity, activity.getClass().getSimpleName());
    }

    /**
     * Activity入栈
     */
    public void pushActivity(Activity activity, String pageName) {
        // Duplicates are allowed here, unlike pushPage, so the same name pushed twice needs two
        // pops.
        activities.add(activity);
        pageNames.add(pageName);
    }

    /**
     * Activity出栈
     */
    public void popActivity(Activity activity) {
        popActivity(activity, activity.getClass().getSimpleName());
    }

    /**
     * Activity出栈
     */
    public void popActivity(Activity activity, String pageName) {
        activities.remove(activity);
        // List.remove(Object) drops only the first equal element, so with repeated page names the
        // earliest one goes, not the newest.
        pageNames.remove(pageName);
    }

    /**
     * Fragment入栈
     */
    public void pushFragment(Fragment fragment) {
        pushPage(fragment.getClass().getSimpleName());
    }

    /**
     * Fragment入栈
     */
    public void pushPage(String page) {
        // Skips names already present, so a fragment shown twice is recorded once.
        if (!pageNames.contains(page)) pageNames.add(page);
    }

    /**
     * Fragment出栈
     */
    public void popFragment(Fragment fragment) {
        popPage(fragment.getClass().getSimpleName());
    }

    /**
     * Fragment出栈
     */
    public void popPage(String page) {
        for (String p : pageNames) {
            if (TextUtils.equals(p, page)) {
                // The break right after this is required: iterating on after removing from the
                // list would throw ConcurrentModificationException.
                pageNames.remove(page);
                break;
            }
        }
    }

    /**
     * 添加页面栈记录
     */
    public void addHistoryActivity(Activity activity) {
        historyActivities.add(activity);
    }

    /**
     * 获取页面栈
     */
    public List<Activity> getHistoryActivities() {
        return historyActivities;
    }

    /**
     * 获取栈顶Activity
     */
    public Activity getTopActivity() {
        // The top is the most recently pushed or brought-to-front activity; null when the list is
        // empty.
        return !activities.isEmpty() ? activities.get(activities.size() - 1) : null;
    }

    /**
     * 结束除指定Activity外的所有Activity，并将其置于栈顶
     */
    public void bringToFront(Activity activity) {
        // Removed first so the loop below does not finish it, then re-added at the end so it
        // becomes the top.
        activities.remove(activity);
        pageNames.remove(activity.getClass().getSimpleName());

        for (Activity a : activities) {
            if (a != null) a.finish();
        }

        activities.add(activity);
        pageNames.add(activity.getClass().getSimpleName());
    }

    /**
     * 结束所有activities
     */
    public void finishAllActivities() {
        Log.d("clearAllActivities", "clearAllActivities");
        for (Activity a : activities) {
            if (a != null) a.finish();
        }
        // pageNames is cleared here, so getPageNames returns an empty string afterwards.
        pageNames.clear();
    }

    private String getPageSchema(String page) {
        // A null page returns null without a lookup; an unknown page also returns null.
        String schema = page != null ? pageSchemas.get(page) : null;
        return schema;
    }

    /**
     * 从assets读取页面与跳转地址的映射
     */
    private void loadPageSchemas(){
        AssetManager am = CytavoApp.getInstance().getAssets();
        InputStream is = null;
        try {
            is =  am.open("schemamap.txt");
            // The JSON holds a pageSchema list of page/schema pairs. Null entries are skipped, and
            // a later duplicate page overwrites an earlier one.
            SchemaBean bean = JsonUtil.getGson().fromJson(readStream(is), SchemaBean.class);
            if (bean != null && bean.pageSchema != null){
                for (int i = 0; i< bean.pageSchema.size(); i++){
                    if (bean.pageSchema.get(i) != null)
                        pageSchemas.put(bean.pageSchema.get(i).page, bean.pageSchema.get(i).schema);
                }
            }
        } catch (Exception e) {
            // A read or parse failure is only printed and leaves the map empty or partly filled,
            // so getPageNames then drops every unmapped page.
            e.printStackTrace();
        }finally{
            if (is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String readStream(InputStream iStream) {
        try
        {
            // Lines are joined without separators, which is enough for JSON. On error null is
            // returned, and Gson parses a null string as null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(iStream, "UTF-8"));
            StringBuffer buffer = new StringBuffer();
            String line ="";
            while ((line = reader.readLine()) != null)
            {
                buffer.append(line);
            }
            return buffer.toString();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
