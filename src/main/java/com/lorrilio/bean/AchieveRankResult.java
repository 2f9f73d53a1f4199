/*
 * Holds performance totals by day, month and year plus month and year rankings, all under info.
 */
package com.lorrilio.bean;

import java.util.ArrayList;

public class AchieveRankResult {

    public AchieveRank info;

    public class AchieveRank{
        public Achieve performance;
        public Rank rank;
    }

    /**
     * Achieve has a day total while Rank has none, so rankings exist only per month and year.
     */
    public class Achieve{
        public AchieveDetail day;
        public AchieveDetail month;
        public AchieveDetail year;
    }

    public class Rank{
        public RunkDetail month;
        public RunkDetail year;
    }

    public class AchieveDetail{
        public int qianyueAmount; //签约金额(单位:元)
        public double rengouNumber;//认购数量(单位:套)
    }

    /**
     * Each period pairs a single myRank entry with a rankList, both built from RunkInfo.
     */
    public class RunkDetail{
        public RunkInfo myRank;
        public ArrayList<RunkInfo> rankList;
    }

    public class RunkInfo{
        public String agentName;
        public String rankNum; //sales认购排名
        public String salesName;
        public String salesPhone;
        public int cnt;
    }
}
