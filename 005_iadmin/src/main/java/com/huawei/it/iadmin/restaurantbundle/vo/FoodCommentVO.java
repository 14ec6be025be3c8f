/*
 * Holds the state of one comment form as plain strings and lists, with a getter and a setter for
 * each outer field; ratings and flags are kept as text rather than numbers. The nested types group
 * a sub-score, a typed dish name and a stored picture id, and expose only setters, so in this code
 * their fields are written but never read back.
 */
package com.huawei.it.iadmin.restaurantbundle.vo;

import java.util.List;

/**
 * A food comment being written: the ratings, text, dishes and picture ids that
 * FoodCommentPresenter posts to submitFoodComment.
 */
public class FoodCommentVO {
    private String totalRate;
    private String empNo;
    private String restaurantId;
    private String commentDetail;
    /**
     * Anonymity flag kept as a string, not a boolean; its values are whatever callers set.
     */
    private String isanonymous;
    /** Dish names typed by the user, joined by "." until the comment is sent. */
    private String tempAddMenus;
    /**
     * The typed dish names as a list, beside the joined text kept in tempAddMenus.
     */
    private List<String> addMenus;
    /**
     * Favourite dishes as FavorMenuVO entries rather than plain names.
     */
    private List<FavorMenuVO> favorMenuList;
    /**
     * Picture entries as strings; EdmVO separately wraps a single id.
     */
    private List<String> commentPicList;
    /**
     * Sub-scores, one CommentItem per rating.
     */
    private List<CommentItem> subCommentItemList;

    public String getTotalRate() { return totalRate; }
    public void setTotalRate(String totalRate) { this.totalRate = totalRate; }
    public String getEmpNo() { return empNo; }
    public void setEmpNo(String empNo) { this.empNo = empNo; }
    public String getRestaurantId() { return restaurantId; }
    public void setRestaurantId(String restaurantId) { this.restaurantId = restaurantId; }
    public String getCommentDetail() { return commentDetail; }
    public void setCommentDetail(String commentDetail) { this.commentDetail = commentDetail; }
    public String getIsanonymous() { return isanonymous; }
    public void setIsanonymous(String isanonymous) { this.isanonymous = isanonymous; }
    public String getTempAddMenus() { return tempAddMenus; }
    public void setTempAddMenus(String tempAddMenus) { this.tempAddMenus = tempAddMenus; }
    public List<String> getAddMenus() { return addMenus; }
    public void setAddMenus(List<String> addMenus) { this.addMenus = addMenus; }
    public List<FavorMenuVO> getFavorMenuList() { return favorMenuList; }
    public void setFavorMenuList(List<FavorMenuVO> favorMenuList) { this.favorMenuList = favorMenuList; }
    public List<String> getCommentPicList() { return commentPicList; }
    public void setCommentPicList(List<String> commentPicList) { this.commentPicList = commentPicList; }
    public List<CommentItem> getSubCommentItemList() { return subCommentItemList; }
    public void setSubCommentItemList(List<CommentItem> subCommentItemList) { this.subCommentItemList = subCommentItemList; }

    /** One sub-score (taste, environment, attitude, speed). */
    public static class CommentItem {
        private String name;
        private String type;
        /**
         * Score kept as text, like the outer totalRate.
         */
        private String score;

        public void setName(String name) { this.name = name; }
        public void setType(String type) { this.type = type; }
        public void setScore(String score) { this.score = score; }
    }

    /** A dish name the user typed. */
    public static class AddMenu {
        private String menuName;

        public void setMenuName(String menuName) { this.menuName = menuName; }
    }

    /** A picture stored in the document store. */
    public static class EdmVO {
        private String edmId;

        public void setEdmId(String edmId) { this.edmId = edmId; }
    }
}
