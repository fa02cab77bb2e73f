/*
 * Resolves a file name to the first DictType declared with it, loads that dictionary's full entry
 * list through DictDataManager.loadItems, and then either filters the entries under one parent or
 * groups every non-top entry by its parent. Each call loads again rather than keeping a result
 * here. The per-dictionary wrappers only forward to children or map, except the practice-salary
 * pair, which also copies each entry's parentId into unit.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the child entries of the layered dictionaries (cities, industries, majors, functions,
 * business areas, subway lines ...). Every file holds all levels as id,name,parentId entries, so a
 * level's children are the entries whose parentId is that entry's id, and the map groups the
 * entries below the top level by parentId.
 */
final class DictLoader {

    private DictLoader() {
    }

    /** The first type read from this file; types that share a file read the same entries. */
    private static DictDataManager.DictType typeOf(String fileName) {
        // values() runs in declaration order, so when two types share a file the earlier one
        // decides what loadItems receives.
        for (DictDataManager.DictType t : DictDataManager.DictType.values()) {
            if (t.getFileName().equals(fileName)) {
                return t;
            }
        }
        // A file name that no type declares throws, carrying the name as the message.
        throw new IllegalArgumentException(fileName);
    }

    /**
     * parentId 0 gives the top entries; results keep load order, e.g. children of 5 from
     * (5,A,0),(51,A1,5),(52,A2,5) is [A1, A2].
     */
    static List<DictItem> children(Context ctx, int parentId, String fileName) {
        List<DictItem> out = new ArrayList<DictItem>();
        for (DictItem item : DictDataManager.loadItems(ctx, typeOf(fileName))) {
            if (item.parentId == parentId) {
                out.add(item);
            }
        }
        return out;
    }

    /**
     * Keyed by parent id with groups in load order; the same three entries give {5=[A1, A2]}, and
     * a parent with no children has no key, so get returns null rather than an empty list.
     */
    static HashMap<Integer, ArrayList<DictItem>> map(Context ctx, String fileName) {
        HashMap<Integer, ArrayList<DictItem>> map = new HashMap<Integer, ArrayList<DictItem>>();
        for (DictItem item : DictDataManager.loadItems(ctx, typeOf(fileName))) {
            // Top entries are skipped, so key 0 never appears.
            if (item.parentId == 0) {
                continue;
            }
            // A group list is created the first time its parent id is seen.
            ArrayList<DictItem> group = map.get(item.parentId);
            if (group == null) {
                group = new ArrayList<DictItem>();
                map.put(item.parentId, group);
            }
            group.add(item);
        }
        return map;
    }

    /** A 实习 pay entry's unit is its parent in practicesalary2.txt: 1 日薪, 2 月薪 (0 for those two). */
    static List<DictItem> units(List<DictItem> items) {
        // Writes into the entries passed in, so an entry under parent 2 ends with unit 2.
        for (DictItem item : items) {
            item.unit = item.parentId;
        }
        // Returns the same list so the wrappers can chain it.
        return items;
    }

    /**
     * The child wrappers are interchangeable; each filters through children with the file name it
     * is given.
     */
    static List<DictItem> loadCity1Children(Context c, int p, String f) { return children(c, p, f); }
    static List<DictItem> loadCity2Children(Context c, int p, String f) { return children(c, p, f); }
    static List<DictItem> loadCityLbsChildren(Context c, int p, String f) { return children(c, p, f); }
    static List<DictItem> loadIndustryChildren(Context c, int p, String f) { return children(c, p, f); }
    static List<DictItem> loadIndustryItChildren(Context c, int p, String f) { return children(c, p, f); }
    static List<DictItem> loadMajorChildren(Context c, int p, String f) { return children(c, p, f); }
    /**
     * Only this child wrapper adds units; the others leave unit as loadItems set it.
     */
    static List<DictItem> loadPracticeSalaryChildren(Context c, int p, String f) { return units(children(c, p, f)); }
    static List<DictItem> loadPartTimeJobChildren(Context c, int p, String f) { return children(c, p, f); }
    static List<DictItem> loadCertificateChildren(Context c, int p, String f) { return children(c, p, f); }
    static List<DictItem> loadRelationChildren(Context c, int p, String f) { return children(c, p, f); }
    static List<DictItem> loadPositionFunctionChildren(Context c, int p, String f) { return children(c, p, f); }
    static List<DictItem> loadPositionFunctionItChildren(Context c, int p, String f) { return children(c, p, f); }
    static List<DictItem> loadBizAreaChildren(Context c, int p, String f) { return children(c, p, f); }
    static List<DictItem> loadSubwayChildren(Context c, int p, String f) { return children(c, p, f); }

    /**
     * The map wrappers likewise forward to map unchanged.
     */
    static HashMap<Integer, ArrayList<DictItem>> loadCity1Map(Context c, String f) { return map(c, f); }
    static HashMap<Integer, ArrayList<DictItem>> loadCity2Map(Context c, String f) { return map(c, f); }
    static HashMap<Integer, ArrayList<DictItem>> loadCityLbsMap(Context c, String f) { return map(c, f); }
    static HashMap<Integer, ArrayList<DictItem>> loadIndustryMap(Context c, String f) { return map(c, f); }
    static HashMap<Integer, ArrayList<DictItem>> loadMajorMap(Context c, String f) { return map(c, f); }
    static HashMap<Integer, ArrayList<DictItem>> loadPracticeSalaryMap(Context c, String f) {
        HashMap<Integer, ArrayList<DictItem>> map = map(c, f);
        // Units are set per group; top entries are not in the map, so they keep whatever unit
        // loadItems gave them.
        for (ArrayList<DictItem> group : map.values()) {
            units(group);
        }
        return map;
    }
    static HashMap<Integer, ArrayList<DictItem>> loadPartTimeJobMap(Context c, String f) { return map(c, f); }
    static HashMap<Integer, ArrayList<DictItem>> loadCertificateMap(Context c, String f) { return map(c, f); }
    static HashMap<Integer, ArrayList<DictItem>> loadRelationMap(Context c, String f) { return map(c, f); }
    static HashMap<Integer, ArrayList<DictItem>> loadPositionFunctionMap(Context c, String f) { return map(c, f); }
    static HashMap<Integer, ArrayList<DictItem>> loadBizAreaMap(Context c, String f) { return map(c, f); }
    static HashMap<Integer, ArrayList<DictItem>> loadSubwayMap(Context c, String f) { return map(c, f); }
}
