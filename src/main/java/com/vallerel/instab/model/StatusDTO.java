/*
 * Response with a status string and a numeric id.
 */
package com.vallerel.instab.model;

public class StatusDTO extends ErrorDTO implements DTO {
    public String status;
    public long id;
}
