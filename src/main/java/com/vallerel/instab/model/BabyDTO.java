/*
 * Child record filled by Gson; id is a boxed Long, so it stays null when the JSON omits it.
 */
package com.vallerel.instab.model;

public class BabyDTO extends ErrorDTO implements DTO {
    public Long id;
    public String name;
    public String dob;
    public String gender;
}
