/*
 * Holds the home screen's statistics as plain mutable values: a set of overall counters plus four
 * nested period objects (today, week, month, year) that each repeat the same five counters.
 * Nothing here computes or cross-checks a figure; each getter returns exactly what its setter last
 * stored. The int fields read 0 and the period objects read null until something fills them. The
 * nested period types are static, so they can be created on their own and attached through
 * setToday, setWeek, setMonth and setYear in any order.
 */
package com.lorrilio.bean;

/**
 * 首页统计数据
 */
public class HomeTokerBean {
    /**
     * Top-level counters sit beside the per-period ones with no link between them. Setting today's
     * arriveCount does not change this one, so a caller that wants a total must set it separately.
     */
    private int arriveCount;
    /**
     * Stays null until setMonth is called, so readers must check getMonth() before reaching into
     * it; the same holds for today, week and year.
     */
    private MonthBean month;
    /**
     * The only text field in the outer class; it is null, not empty, until set.
     */
    private String myRecommendCode;
    private int myWatch;
    private int prdWatch;
    private int subscribeCount;
    private TodayBean today;
    /**
     * The three change fields are plain signed ints stored as given. Nothing here derives them
     * from the counters, so a negative value passes through unchanged.
     */
    private int tookeenChange;
    private int tookeenCount;
    private int tradeChange;
    private int visitChange;
    private WeekBean week;
    private YearBean year;

    public int getArriveCount() {
        return this.arriveCount;
    }

    public void setArriveCount(int arriveCount) {
        this.arriveCount = arriveCount;
    }

    /**
     * Returns the stored reference itself, so changes made to the returned MonthBean are visible
     * through this bean.
     */
    public MonthBean getMonth() {
        return this.month;
    }

    public void setMonth(MonthBean month) {
        this.month = month;
    }

    public String getMyRecommendCode() {
        return this.myRecommendCode;
    }

    public void setMyRecommendCode(String myRecommendCode) {
        this.myRecommendCode = myRecommendCode;
    }

    public int getMyWatch() {
        return this.myWatch;
    }

    public void setMyWatch(int myWatch) {
        this.myWatch = myWatch;
    }

    public int getPrdWatch() {
        return this.prdWatch;
    }

    public void setPrdWatch(int prdWatch) {
        this.prdWatch = prdWatch;
    }

    public int getSubscribeCount() {
        return this.subscribeCount;
    }

    public void setSubscribeCount(int subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public TodayBean getToday() {
        return this.today;
    }

    public void setToday(TodayBean today) {
        this.today = today;
    }

    public int getTookeenChange() {
        return this.tookeenChange;
    }

    public void setTookeenChange(int tookeenChange) {
        this.tookeenChange = tookeenChange;
    }

    public int getTookeenCount() {
        return this.tookeenCount;
    }

    public void setTookeenCount(int tookeenCount) {
        this.tookeenCount = tookeenCount;
    }

    public int getTradeChange() {
        return this.tradeChange;
    }

    public void setTradeChange(int tradeChange) {
        this.tradeChange = tradeChange;
    }

    public int getVisitChange() {
        return this.visitChange;
    }

    public void setVisitChange(int visitChange) {
        this.visitChange = visitChange;
    }

    public WeekBean getWeek() {
        return this.week;
    }

    public void setWeek(WeekBean week) {
        this.week = week;
    }

    public YearBean getYear() {
        return this.year;
    }

    public void setYear(YearBean year) {
        this.year = year;
    }

    /**
     * MonthBean, TodayBean, WeekBean and YearBean declare the same five counters with identical
     * accessors but share no common type. Code handling periods generically must branch on each
     * class, and adding a counter means editing all four plus the outer class.
     */
    public static class MonthBean {
        /**
         * Each counter starts at 0 when the object is created, so an unset count cannot be told
         * apart from a real zero.
         */
        private int arriveCount;
        private int myWatch;
        private int prdWatch;
        private int subscribeCount;
        private int tookeenCount;

        public int getArriveCount() {
            return this.arriveCount;
        }

        public void setArriveCount(int arriveCount) {
            this.arriveCount = arriveCount;
        }

        public int getMyWatch() {
            return this.myWatch;
        }

        public void setMyWatch(int myWatch) {
            this.myWatch = myWatch;
        }

        public int getPrdWatch() {
            return this.prdWatch;
        }

        public void setPrdWatch(int prdWatch) {
            this.prdWatch = prdWatch;
        }

        public int getSubscribeCount() {
            return this.subscribeCount;
        }

        public void setSubscribeCount(int subscribeCount) {
            this.subscribeCount = subscribeCount;
        }

        public int getTookeenCount() {
            return this.tookeenCount;
        }

        public void setTookeenCount(int tookeenCount) {
            this.tookeenCount = tookeenCount;
        }
    }

    /**
     * Same five counters as MonthBean, attached to the outer bean through setToday.
     */
    public static class TodayBean {
        private int arriveCount;
        private int myWatch;
        private int prdWatch;
        private int subscribeCount;
        private int tookeenCount;

        public int getArriveCount() {
            return this.arriveCount;
        }

        public void setArriveCount(int arriveCount) {
            this.arriveCount = arriveCount;
        }

        public int getMyWatch() {
            return this.myWatch;
        }

        public void setMyWatch(int myWatch) {
            this.myWatch = myWatch;
        }

        public int getPrdWatch() {
            return this.prdWatch;
        }

        public void setPrdWatch(int prdWatch) {
            this.prdWatch = prdWatch;
        }

        public int getSubscribeCount() {
            return this.subscribeCount;
        }

        public void setSubscribeCount(int subscribeCount) {
            this.subscribeCount = subscribeCount;
        }

        public int getTookeenCount() {
            return this.tookeenCount;
        }

        public void setTookeenCount(int tookeenCount) {
            this.tookeenCount = tookeenCount;
        }
    }

    /**
     * Same five counters as MonthBean, attached to the outer bean through setWeek.
     */
    public static class WeekBean {
        private int arriveCount;
        private int myWatch;
        private int prdWatch;
        private int subscribeCount;
        private int tookeenCount;

        public int getArriveCount() {
            return this.arriveCount;
        }

        public void setArriveCount(int arriveCount) {
            this.arriveCount = arriveCount;
        }

        public int getMyWatch() {
            return this.myWatch;
        }

        public void setMyWatch(int myWatch) {
            this.myWatch = myWatch;
        }

        public int getPrdWatch() {
            return this.prdWatch;
        }

        public void setPrdWatch(int prdWatch) {
            this.prdWatch = prdWatch;
        }

        public int getSubscribeCount() {
            return this.subscribeCount;
        }

        public void setSubscribeCount(int subscribeCount) {
            this.subscribeCount = subscribeCount;
        }

        public int getTookeenCount() {
            return this.tookeenCount;
        }

        public void setTookeenCount(int tookeenCount) {
            this.tookeenCount = tookeenCount;
        }
    }

    /**
     * Same five counters as MonthBean, attached to the outer bean through setYear.
     */
    public static class YearBean {
        private int arriveCount;
        private int myWatch;
        private int prdWatch;
        private int subscribeCount;
        private int tookeenCount;

        public int getArriveCount() {
            return this.arriveCount;
        }

        public void setArriveCount(int arriveCount) {
            this.arriveCount = arriveCount;
        }

        public int getMyWatch() {
            return this.myWatch;
        }

        public void setMyWatch(int myWatch) {
            this.myWatch = myWatch;
        }

        public int getPrdWatch() {
            return this.prdWatch;
        }

        public void setPrdWatch(int prdWatch) {
            this.prdWatch = prdWatch;
        }

        public int getSubscribeCount() {
            return this.subscribeCount;
        }

        public void setSubscribeCount(int subscribeCount) {
            this.subscribeCount = subscribeCount;
        }

        public int getTookeenCount() {
            return this.tookeenCount;
        }

        public void setTookeenCount(int tookeenCount) {
            this.tookeenCount = tookeenCount;
        }
    }
}
