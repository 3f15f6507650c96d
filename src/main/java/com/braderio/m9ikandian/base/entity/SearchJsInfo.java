package com.braderio.m9ikandian.base.entity;

/**
 * What a search page's goAllNet passes: the words searched, the index of the whole-net site in
 * the backend's list, and whether the site's search (true) or its home page (false) is wanted.
 */
public class SearchJsInfo {

    public String name;
    public int index;
    public boolean source;

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSource() {
        return source;
    }
}
