/*
 * One reward band: a level, a minimum and maximum score and the rewards for management, chief,
 * cook and team, all held as strings with a getter and setter each.
 */
package com.huawei.it.iadmin.restaurantbundle.vo;

/**
 * {"ruleLevel":"1","minScore":"6","maxScore":"7.99","manageRwd":"0.1","chiefRwd":"6","cookRwd":"8","teamRwd":"2"}
 */
public class RewardRuleVO {

    //奖励等级
    private String ruleLevel;
    //最低分
    private String minScore;
    //最高分
    private String maxScore;
    //管理层奖励
    private String manageRwd;
    //主厨奖励
    private String chiefRwd;
    //厨师奖励
    private String cookRwd;
    //团队奖励
    private String teamRwd;


    public String getRuleLevel() {
        return ruleLevel;
    }

    public void setRuleLevel(String ruleLevel) {
        this.ruleLevel = ruleLevel;
    }

    /**
     * Bounds are strings; to test a score, parse both, e.g. "6" and "7.99" give 6.0 and 7.99, so a
     * score of 7.0 falls in this band.
     */
    public String getMinScore() {
        return minScore;
    }

    public void setMinScore(String minScore) {
        this.minScore = minScore;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    /**
     * The four reward getters return the raw strings, so any arithmetic needs parsing by the
     * caller.
     */
    public String getManageRwd() {
        return manageRwd;
    }

    public void setManageRwd(String manageRwd) {
        this.manageRwd = manageRwd;
    }

    public String getChiefRwd() {
        return chiefRwd;
    }

    public void setChiefRwd(String chiefRwd) {
        this.chiefRwd = chiefRwd;
    }

    public String getCookRwd() {
        return cookRwd;
    }

    public void setCookRwd(String cookRwd) {
        this.cookRwd = cookRwd;
    }

    public String getTeamRwd() {
        return teamRwd;
    }

    public void setTeamRwd(String teamRwd) {
        this.teamRwd = teamRwd;
    }
}
