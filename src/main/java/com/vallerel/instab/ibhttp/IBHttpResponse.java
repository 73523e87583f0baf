/*
 * Read-only pairing of the request that was sent with the returned status code and message text;
 * the constructor sets all three fields once.
 */
package com.vallerel.instab.ibhttp;

public class IBHttpResponse
{
    private IBHttpRequest request;
    private String message;
    private int status;

    public IBHttpResponse(IBHttpRequest request, int status, String message)
    {
        this.request = request;
        this.status = status;
        this.message = message;
    }

    public IBHttpRequest getRequest()
    {
        return request;
    }

    public String getMessage()
    {
        return message;
    }

    public int getStatus()
    {
        return status;
    }
}
