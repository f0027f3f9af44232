/*
 * Data holder for a category name, a video count and a flag for showing a button, read and written
 * only through plain getters and setters.
 */
package com.telrirex.xinghuo.selected.bean;

public class RecommendCategoryBean {
    private String categoryName;
    private int videoNum;
    private boolean isShowBtn;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public boolean isShowBtn() {
        return isShowBtn;
    }

    public void setShowBtn(boolean showBtn) {
        isShowBtn = showBtn;
    }
}
