/*
 * Response envelope with a comment list, a single comment, and the inherited error fields.
 */
package com.vallerel.instab.model;

import java.util.ArrayList;

public class CommentWrapperDTO extends  ErrorDTO implements  DTO {
    public ArrayList<CommentDTO> comments;
    public CommentDTO comment;
}
