/*
 * Serializable wrapper for a list of search keywords, so the whole list can be stored through
 * ACache.put as one object.
 */
package com.fendatra.newsproject.bean;

import java.io.Serializable;
import java.util.List;

public class SearchCacheEntity implements Serializable {
    private List<String> text;

    public List<String> getText() {
        return text;
    }

    public void setText(List<String> text) {
        this.text = text;
    }
}
