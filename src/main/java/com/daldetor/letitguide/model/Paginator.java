package com.daldetor.letitguide.model;

/**
 * Links to the next and last pages of a list response; each one carries its page number as a
 * "page=N" query parameter.
 */
public class Paginator {

    private String next;
    private String last;

    /**
     * The full link; the page number is its page=N parameter.
     */
    public String getNext() {
        return next;
    }

    public String getLast() {
        return last;
    }
}
