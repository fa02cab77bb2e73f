/*
 * Wraps Gson for JSON parsing and writing, logging every exception it catches through CrashHandler
 * and then returning null. parse and toJson(Object) share one lazily built Gson that maps only
 * @Expose fields. toObj, toList and toJson with exclusions build a fresh Gson on each call, and
 * these map fields whether or not they carry @Expose. ExclusionFieldStrategy drives the last of
 * these by dropping fields named by class and field.
 */
package com.cytavo.official.cache.im.util;

import com.cytavo.official.log.CrashHandler;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonUtils {
    /**
     * This lock makes the null check and the build of gson one step, so two threads can't both
     * build it at once.
     */
    static Object obj = new Object();
    /**
     * Built once by whichever of parse or toJson(Object) runs first; every later call of those reuses that instance as built.
     */
    static Gson gson;

    public static <T> T parse(String json, Type type) {
        if (json == null || type == null)
            return null;
        synchronized (obj) {
            if (gson == null)
                gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        }
        // A malformed string or a type mismatch is logged and yields null, so callers such as
        // MMessage.getContent get null rather than an exception.
        try {
            return (T) gson.fromJson(json, type);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works like the Type version but is typed by Class, so no cast is needed; parsing
     * {"title":"x"} into MSystem sets title and leaves the other fields null.
     */
    public static <T> T parse(String json, Class<T> clazz) {
        if (json == null || clazz == null)
            return null;
        synchronized (obj) {
            if (gson == null)
                gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T toObj(String json, Class<T> clazz) {
        if (json == null || clazz == null)
            return null;
        Gson localGson = new Gson();
        try {
            return localGson.fromJson(json, clazz);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the type ArrayList<clazz> at run time, so toList(s, MSystem.class) yields
     * ArrayList<MSystem>; a null json gives null from Gson, and JsonSyntaxException is the only
     * exception caught.
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        Type listT = TypeToken.getParameterized(ArrayList.class, clazz).getType();
        List<T> list = null;
        Gson localGson = new Gson();
        try {
            list = localGson.fromJson(json, listT);
        } catch (JsonSyntaxException e) {
            CrashHandler.saveCrashLog(e);
            list = null;
        }
        return list;
    }

    /**
     * Each entry names "fully.qualified.Class.field", split at the last dot. For example,
     * "com.cytavo.official.cache.im.model.MMessage.content" names class MMessage and field content.
     */
    public static String toJson(Object o, String... excludedFields) {
        if (o == null)
            return null;
        // Unlike toJson(Object), this also writes fields without @Expose, such as
        // MMessage.sqliteId; it drops only the listed fields.
        Gson localGson = new GsonBuilder().setExclusionStrategies(new ExclusionFieldStrategy(excludedFields))
                .create();
        try {
            return localGson.toJson(o);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object o) {
        if (o == null)
            return null;

        synchronized (obj) {
            if (gson == null)
                gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        }
        try {
            return gson.toJson(o);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按 "完整类名.字段名" 排除指定字段
     */
    public static class ExclusionFieldStrategy implements ExclusionStrategy {
        /**
         * Parallel arrays: entry i pairs klasses[i] with toExculdeFieldNames[i].
         */
        private Class<?>[] klasses;
        private String[] toExculdeFieldNames;

        /**
         * A class that can't be loaded ends the loop at that entry, leaving that slot and every
         * later slot null, and null slots match no field; an entry with no dot makes substring
         * throw.
         */
        public ExclusionFieldStrategy(String[] excludedFields) {
            try {
                klasses = new Class[excludedFields.length];
                toExculdeFieldNames = new String[excludedFields.length];
                for (int i = 0; i < excludedFields.length; i++) {
                    klasses[i] = Class.forName(excludedFields[i].substring(0,
                            excludedFields[i].lastIndexOf(".")));
                    toExculdeFieldNames[i] = excludedFields[i]
                            .substring(excludedFields[i].lastIndexOf(".") + 1);
                }
            } catch (ClassNotFoundException e) {
                CrashHandler.saveCrashLog(e);
                e.printStackTrace();
            }
        }

        @Override
        public boolean shouldSkipField(FieldAttributes paramFieldAttributes) {
            for (int i = 0; i < klasses.length; i++) {
                // Matches the declaring class exactly, so a field inherited from BaseContent is
                // skipped only when it is named with BaseContent's class, not with a subclass's.
                if (paramFieldAttributes.getDeclaringClass() == klasses[i]
                        && paramFieldAttributes.getName().equals(toExculdeFieldNames[i])) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // Never drops a whole class; exclusion works field by field.
            return false;
        }
    }
}
