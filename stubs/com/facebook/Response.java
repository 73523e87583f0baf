// Stand-in for the Facebook SDK 3.x response of a Graph request (sign-in service, not rebuilt).
package com.facebook;

/**
 * Empty, unlike the SDK's Response, which carries the error and Graph object.
 */
public class Response {
}
