/*
 * Read-only model of one sign's fortune reply, nested into a Result with two Day entries and three
 * Period entries. It has only getters, so values stay exactly as deserialized, and any field the
 * reply lacks stays null.
 */
package com.bcnsj.doskdj;

/**
 * A sign's fortune from the fortune service: msg is "ok" on success; result holds today, tomorrow (ratings
 * 1..5 and lucky items) and week, month, year (texts).
 */
public class AstroFortuneBean {
    private String msg;
    private Result result;

    /**
     * Compare with "ok" before reading result, which is null when the reply carries none.
     */
    public String getMsg() {
        return msg;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Each slot is null when the reply omits it, so check it before following it into Day or
     * Period.
     */
    public static class Result {
        private Day today;
        private Day tomorrow;
        private Period week;
        private Period month;
        private Period year;

        public Day getToday() {
            return today;
        }

        public Day getTomorrow() {
            return tomorrow;
        }

        public Period getWeek() {
            return week;
        }

        public Period getMonth() {
            return month;
        }

        public Period getYear() {
            return year;
        }
    }

    /**
     * Ratings are boxed Integers: a missing one is null, and unboxing it into an int throws
     * NullPointerException.
     */
    public static class Day {
        private Integer summary;
        private Integer love;
        private Integer money;
        private Integer career;
        private Integer health;
        /**
         * star, color and number are the lucky items, kept as text; presummary is text too.
         */
        private String star;
        private String color;
        private String number;
        private String presummary;

        public Integer getSummary() {
            return summary;
        }

        public Integer getLove() {
            return love;
        }

        public Integer getMoney() {
            return money;
        }

        public Integer getCareer() {
            return career;
        }

        public Integer getHealth() {
            return health;
        }

        public String getStar() {
            return star;
        }

        public String getColor() {
            return color;
        }

        public String getNumber() {
            return number;
        }

        public String getPresummary() {
            return presummary;
        }
    }

    /**
     * Texts for a longer span. Every field is a String and may be null.
     */
    public static class Period {
        private String job;
        private String love;
        private String money;
        private String career;
        private String health;

        public String getJob() {
            return job;
        }

        public String getLove() {
            return love;
        }

        public String getMoney() {
            return money;
        }

        public String getCareer() {
            return career;
        }

        public String getHealth() {
            return health;
        }
    }
}
