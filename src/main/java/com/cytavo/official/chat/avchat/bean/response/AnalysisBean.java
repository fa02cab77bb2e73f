/*
 * Holds an analysis block made of a city name, a position-function name and two nested value
 * groups, read and written through plain bean getters and setters. ExperienceBean and SalaryBean
 * have the same three fields (avg, exp, level) but are separate types, so one cannot be assigned
 * where the other is expected. Both FlashEeResp and FlashErResp embed this type in their data, so
 * a change here affects both.
 */
package com.cytavo.official.chat.avchat.bean.response;

public class AnalysisBean {

    private String cityName;
    private ExperienceBean experience;
    private String positionFunctionName;
    /**
     * The field is named salaryName, but its accessors are getSalary and setSalary, so bean
     * introspection reports a property called salary.
     */
    private SalaryBean salaryName;

    public String getCityName() {
        return cityName;
    }

    public ExperienceBean getExperience() {
        return experience;
    }

    public String getPositionFunctionName() {
        return positionFunctionName;
    }

    public SalaryBean getSalary() {
        return salaryName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setExperience(ExperienceBean experience) {
        this.experience = experience;
    }

    public void setPositionFunctionName(String positionFunctionName) {
        this.positionFunctionName = positionFunctionName;
    }

    public void setSalary(SalaryBean salaryName) {
        this.salaryName = salaryName;
    }

    public static class ExperienceBean {

        private String avg;
        /**
         * exp is an int and reads 0 until set, while avg and level stay null.
         */
        private int exp;
        private String level;

        public String getAvg() {
            return avg;
        }

        public int getExp() {
            return exp;
        }

        public String getLevel() {
            return level;
        }

        public void setAvg(String avg) {
            this.avg = avg;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }

    public static class SalaryBean {

        private String avg;
        private int exp;
        private String level;

        public String getAvg() {
            return avg;
        }

        public int getExp() {
            return exp;
        }

        public String getLevel() {
            return level;
        }

        public void setAvg(String avg) {
            this.avg = avg;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }
}
