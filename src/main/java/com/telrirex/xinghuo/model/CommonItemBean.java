package com.telrirex.xinghuo.model;

/**
 * Lecturer or programme entry of the /v1 lists; link.follow is 1 when the user follows it.
 */
public class CommonItemBean {

    private String id;
    private String name;
    private String desc;
    private String cover;
    private StatusBean stat;
    private Link link;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getDesc() { return desc; }
    public String getCover() { return cover; }
    public StatusBean getStat() { return stat; }
    public Link getLink() { return link; }

    public static class Link {
        private int follow;

        public int getFollow() { return follow; }
        public void setFollow(int follow) { this.follow = follow; }
    }
}
