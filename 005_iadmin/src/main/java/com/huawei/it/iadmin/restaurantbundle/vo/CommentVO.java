/*
 * Describes one comment: score, rate, text, pictures, time, commenter, average spend and
 * anonymity, all as strings, plus nested recommended dish names, a line count starting at -1 and
 * picture paths.
 */
package com.huawei.it.iadmin.restaurantbundle.vo;

import java.util.List;

/**
 * {"name":"酸菜鱼"},
 * {"name":"沙拉水果"},
 * {"name":"酸菜鱼"}
 */
public class CommentVO {
    public String commentRate;
    public String commentPictures;
    public String commenterNo;
    public String commentTime;
    public String commenterName;
    public String commentScore;
    public String commentContent;
    public String percapita; //人均价格
    public String isAnonymous;
    public List<RecommendMenu> recommendmenusList;
    public int lines=-1;
    public List<String> picPaths;
    public static class RecommendMenu {
        public String name;
    }

}
