/*
 * Base class whose code, error and msg fields are inherited by every class here whose name ends in
 * DTO, with named constants for specific error codes.
 */
package com.vallerel.instab.model;

public class ErrorDTO {
    /**
     * The value of each constant is exactly its own name.
     */
    public static final String API_USER_REGISTER_EMAIL_DUPLICATED = "API_USER_REGISTER_EMAIL_DUPLICATED";
    public static final String API_USER_REGISTER_EMAIL_INVALID = "API_USER_REGISTER_EMAIL_INVALID";
    public static final String API_USER_FORGOTPASSWORD_EMAIL_INVALID = "API_USER_FORGOTPASSWORD_EMAIL_INVALID";
    public static final String API_USER_FORGOTPASSWORD_USER_NOT_FOUND = "API_USER_FORGOTPASSWORD_USER_NOT_FOUND";
    public static final String API_AUTH_LOGIN_USER_BAD_CREDENTIALS = "API_AUTH_LOGIN_USER_BAD_CREDENTIALS";

    public String code;
    public String error;
    public String msg;
}
