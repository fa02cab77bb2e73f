/*
 * Data model for rows of a "me" list, where each Me pairs an int row type with a MeContent
 * payload. The TYPE_ constants give the row kinds the values 1 to 4, and MeCommon, MeGroup and
 * MeCommonTitle are the payload shapes. Nothing ties a type value to a payload class, so whoever
 * builds a Me must pass a matching pair, and readers must cast getContent() to the subclass that
 * fits getType(). Several constructors fill only some fields, and the rest keep their defaults: 0
 * for ints and null for strings.
 */
package com.cytavo.official.chat.main.me.bean;

public class Me {

    /**
     * Four distinct row-type values; neither the constructor nor setType checks that Type is one
     * of them.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_GROUP = 2;
    public static final int TYPE_COMMON_TITLE = 3;
    public static final int TYPE_COMMON = 4;

    /**
     * The field is capitalized, so the constructor and setType can assign "Type = type" without
     * "this."; the lowercase parameter does not shadow it.
     */
    private int Type;
    private MeContent content;

    public Me(int type, MeContent content) {
        Type = type;
        this.content = content;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public MeContent getContent() {
        return content;
    }

    public void setContent(MeContent content) {
        this.content = content;
    }

    /**
     * Empty base class that only serves as a common type for the payloads, letting one field hold
     * any of them.
     */
    public static class MeContent {
    }

    /**
     * Payload for a single common row: sub type, icon resource id, name, info text, divider type,
     * and a target with its id. The three constructors differ only in how many of the trailing
     * fields they set.
     */
    public static class MeCommon extends MeContent {
        private int subType;
        /**
         * Capitalized like Type, so the constructors assign "IconId = iconId" without "this.".
         */
        private int IconId;
        private String name;
        private String info;
        private int dividerType;
        private int target;
        private String targetId;

        public MeCommon(int subType, int iconId, String name, String info, int dividerType, int target, String targetId) {
            this.subType = subType;
            IconId = iconId;
            this.name = name;
            this.info = info;
            this.dividerType = dividerType;
            this.target = target;
            this.targetId = targetId;
        }

        /**
         * Leaves target at 0 and targetId null.
         */
        public MeCommon(int subType, int iconId, String name, String info, int dividerType) {
            this.subType = subType;
            IconId = iconId;
            this.name = name;
            this.info = info;
            this.dividerType = dividerType;
        }

        /**
         * Also leaves dividerType at 0, on top of the fields the five-argument constructor skips.
         */
        public MeCommon(int subType, int iconId, String name, String info) {
            this.subType = subType;
            IconId = iconId;
            this.name = name;
            this.info = info;
        }

        public int getTarget() {
            return target;
        }

        public void setTarget(int target) {
            this.target = target;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public int getDividerType() {
            return dividerType;
        }

        public void setDividerType(int dividerType) {
            this.dividerType = dividerType;
        }

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public int getIconId() {
            return IconId;
        }

        public void setIconId(int iconId) {
            IconId = iconId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

    /**
     * Payload for a row with three slots, numbered 1 to 3. Each slot has a count, a name, a target
     * and a target id.
     */
    public static class MeGroup extends MeContent {
        private int count1;
        private int count2;
        private int count3;
        private String name1;
        private String name2;
        private String name3;

        private int target1;
        private String targetId1;
        private int target2;
        private String targetId2;
        private int target3;
        private String targetId3;

        /**
         * Takes all three counts, then all three names; target1 to target3 stay 0 and the
         * targetIds stay null.
         */
        public MeGroup(int count1, int count2, int count3, String name1, String name2, String name3) {
            this.count1 = count1;
            this.count2 = count2;
            this.count3 = count3;
            this.name1 = name1;
            this.name2 = name2;
            this.name3 = name3;
        }

        /**
         * The argument order here differs from the six-argument constructor: each slot's count is
         * followed by its name, then come the three target/targetId pairs in slot order.
         */
        public MeGroup(int count1, String name1, int count2, String name2, int count3, String name3, int target1, String targetId1, int target2, String targetId2, int target3, String targetId3) {
            this.count1 = count1;
            this.name1 = name1;
            this.count2 = count2;
            this.name2 = name2;
            this.count3 = count3;
            this.name3 = name3;
            this.target1 = target1;
            this.targetId1 = targetId1;
            this.target2 = target2;
            this.targetId2 = targetId2;
            this.target3 = target3;
            this.targetId3 = targetId3;
        }

        public int getTarget1() {
            return target1;
        }

        public void setTarget1(int target1) {
            this.target1 = target1;
        }

        public String getTargetId1() {
            return targetId1;
        }

        public void setTargetId1(String targetId1) {
            this.targetId1 = targetId1;
        }

        public int getTarget2() {
            return target2;
        }

        public void setTarget2(int target2) {
            this.target2 = target2;
        }

        public String getTargetId2() {
            return targetId2;
        }

        public void setTargetId2(String targetId2) {
            this.targetId2 = targetId2;
        }

        public int getTarget3() {
            return target3;
        }

        public void setTarget3(int target3) {
            this.target3 = target3;
        }

        public String getTargetId3() {
            return targetId3;
        }

        public void setTargetId3(String targetId3) {
            this.targetId3 = targetId3;
        }

        public int getCount1() {
            return count1;
        }

        public void setCount1(int count1) {
            this.count1 = count1;
        }

        public int getCount2() {
            return count2;
        }

        public void setCount2(int count2) {
            this.count2 = count2;
        }

        public int getCount3() {
            return count3;
        }

        public void setCount3(int count3) {
            this.count3 = count3;
        }

        public String getName1() {
            return name1;
        }

        public void setName1(String name1) {
            this.name1 = name1;
        }

        public String getName2() {
            return name2;
        }

        public void setName2(String name2) {
            this.name2 = name2;
        }

        public String getName3() {
            return name3;
        }

        public void setName3(String name3) {
            this.name3 = name3;
        }
    }

    /**
     * Payload for a title row: a user status value and an optional name.
     */
    public static class MeCommonTitle extends MeContent {
        private int userStatus;
        private String name;

        /**
         * Leaves name null.
         */
        public MeCommonTitle(int userStatus) {
            this.userStatus = userStatus;
        }

        public MeCommonTitle(String name, int userStatus) {
            this.name = name;
            this.userStatus = userStatus;
        }

        public int getUserStatus() {
            return userStatus;
        }

        public void setUserStatus(int userStatus) {
            this.userStatus = userStatus;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
