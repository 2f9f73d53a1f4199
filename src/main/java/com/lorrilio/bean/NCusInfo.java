/*
 * Mutable record of one customer, read and written only through paired getters and setters that
 * store and return values unchanged, with no validation, conversion or derived fields. Unset
 * String fields read as null and unset int fields read as 0, so a reader cannot tell an unset int
 * from an explicit 0.
 */
package com.lorrilio.bean;

public class NCusInfo {

    /**
     * Kept as a String; nothing here checks its format or uniqueness.
     */
    private String id;

    private String userState;

    private String consultantId;

    private String sourceChannel;

    private String title;
    private String headpic;

    private String cognitiveChannel;

    /**
     * Like lastDaofangTime, reservationDate and viewTime, this is a raw String, so ordering or
     * comparing these values needs parsing outside the class.
     */
    private String rectime;

    private String customerImpression;

    private String unitDemand;

    private String addSource;

    private String reservationContent;

    /**
     * Primitive int: a value absent from the source data reads back as 0, not null, and any
     * meaning of particular levels lies outside this class.
     */
    private int intentionLevel;

    /**
     * Kept separate from intentionLevel; setting one never changes the other.
     */
    private String intentionId;

    private String agentCodeName;

    /**
     * Held as an unvalidated String, so any formatting is whatever was stored.
     */
    private String phone;

    /**
     * Int flag rather than boolean; any int is accepted, so callers decide which values count as
     * set.
     */
    private int isLove;

    /**
     * Plain int; the class keeps no link between it and any other field.
     */
    private int total;

    /**
     * Stored as an int code with no range check; the class gives no meaning to any code.
     */
    private int sex;

    /**
     * Set independently of consultantId; the class does not keep the two consistent.
     */
    private String consultantName;

    private String name;

    private String jionHouse;

    private String projectResistance;

    private String lastDaofangTime;

    private String reservationDate;

    private String viewTime;

    private String proCode;

    /**
     * This and the next two ints default to 0 and accept any value, negatives included.
     */
    private int tranTypeTag;

    private int visitStatus;

    private int dataIntegrity;

    /**
     * Getters return the field reference itself, which may be null.
     */
    public String getAddSource() {
        return addSource;
    }

    /**
     * Setters overwrite unconditionally, null included, and never touch other fields.
     */
    public void setAddSource(String addSource) {
        this.addSource = addSource;
    }

    public String getAgentCodeName() {
        return agentCodeName;
    }

    public void setAgentCodeName(String agentCodeName) {
        this.agentCodeName = agentCodeName;
    }

    public String getCognitiveChannel() {
        return cognitiveChannel;
    }

    public void setCognitiveChannel(String cognitiveChannel) {
        this.cognitiveChannel = cognitiveChannel;
    }

    public String getConsultantId() {
        return consultantId;
    }

    public void setConsultantId(String consultantId) {
        this.consultantId = consultantId;
    }

    public String getConsultantName() {
        return consultantName;
    }

    public void setConsultantName(String consultantName) {
        this.consultantName = consultantName;
    }

    public String getCustomerImpression() {
        return customerImpression;
    }

    public void setCustomerImpression(String customerImpression) {
        this.customerImpression = customerImpression;
    }

    public int getDataIntegrity() {
        return dataIntegrity;
    }

    public void setDataIntegrity(int dataIntegrity) {
        this.dataIntegrity = dataIntegrity;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntentionId() {
        return intentionId;
    }

    public void setIntentionId(String intentionId) {
        this.intentionId = intentionId;
    }

    public int getIntentionLevel() {
        return intentionLevel;
    }

    public void setIntentionLevel(int intentionLevel) {
        this.intentionLevel = intentionLevel;
    }

    /**
     * Returns the raw int; no conversion to boolean happens here.
     */
    public int getIsLove() {
        return isLove;
    }

    public void setIsLove(int isLove) {
        this.isLove = isLove;
    }

    public String getJionHouse() {
        return jionHouse;
    }

    public void setJionHouse(String jionHouse) {
        this.jionHouse = jionHouse;
    }

    public String getLastDaofangTime() {
        return lastDaofangTime;
    }

    public void setLastDaofangTime(String lastDaofangTime) {
        this.lastDaofangTime = lastDaofangTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public String getProjectResistance() {
        return projectResistance;
    }

    public void setProjectResistance(String projectResistance) {
        this.projectResistance = projectResistance;
    }

    public String getRectime() {
        return rectime;
    }

    public void setRectime(String rectime) {
        this.rectime = rectime;
    }

    public String getReservationContent() {
        return reservationContent;
    }

    public void setReservationContent(String reservationContent) {
        this.reservationContent = reservationContent;
    }

    public String getReservationDate() {
        return reservationDate;
    }

    public void setReservationDate(String reservationDate) {
        this.reservationDate = reservationDate;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSourceChannel() {
        return sourceChannel;
    }

    public void setSourceChannel(String sourceChannel) {
        this.sourceChannel = sourceChannel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTranTypeTag() {
        return tranTypeTag;
    }

    public void setTranTypeTag(int tranTypeTag) {
        this.tranTypeTag = tranTypeTag;
    }

    public String getUnitDemand() {
        return unitDemand;
    }

    public void setUnitDemand(String unitDemand) {
        this.unitDemand = unitDemand;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public String getViewTime() {
        return viewTime;
    }

    public void setViewTime(String viewTime) {
        this.viewTime = viewTime;
    }

    public int getVisitStatus() {
        return visitStatus;
    }

    public void setVisitStatus(int visitStatus) {
        this.visitStatus = visitStatus;
    }
}
