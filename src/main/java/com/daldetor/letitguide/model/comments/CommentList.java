package com.daldetor.letitguide.model.comments;

import java.util.ArrayList;

/**
 * A page of comments ("comments" array), as the comment feeds return it.
 */
public class CommentList {

    /**
     * Starts empty, so a response without a "comments" array gives an empty list.
     */
    private ArrayList<Comment> comments = new ArrayList<>();

    public ArrayList<Comment> getComments() {
        return comments;
    }
}
