/*
 * Plain data holder for one search result; its fields share names with the keys of each JSON
 * object the search endpoint returns, including the nested sort object holding sortname.
 */
package com.fendatra.newsproject.bean;

public class NewsEntity {
    private int newsid;
    private String newsname;
    private String cover;
    /**
     * Kept as text; the test server sends epoch milliseconds here.
     */
    private String time;
    /**
     * May be null; NewsAdapter then shows an empty category.
     */
    private SortBean sort;

    public int getNewsid() {
        return newsid;
    }

    public void setNewsid(int newsid) {
        this.newsid = newsid;
    }

    public String getNewsname() {
        return newsname;
    }

    public void setNewsname(String newsname) {
        this.newsname = newsname;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public SortBean getSort() {
        return sort;
    }

    public void setSort(SortBean sort) {
        this.sort = sort;
    }

    public static class SortBean {
        private String sortname;

        public String getSortname() {
            return sortname;
        }

        public void setSortname(String sortname) {
            this.sortname = sortname;
        }
    }
}
