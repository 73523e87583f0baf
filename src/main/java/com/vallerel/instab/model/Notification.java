/*
 * Plain holder of five string fields, each starting null; it does not extend ErrorDTO.
 */
package com.vallerel.instab.model;

public class Notification {

    public String actionType = null;
    public String oid = null;
    public String url = null;
    public String msg = null;
    public String title = null;
}
