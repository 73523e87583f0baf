/*
 * Describes one HTTP call as a URL, a method code, either a parameter map or a raw body, and a
 * retry budget, and hands itself to IBHttpClient.get() for execution. The constructors chain into
 * the three-argument one, so a new request starts as GET with QUERY parameters and remaining equal
 * to retryCount. The retry budget uses two fields: countdown lowers remaining while retryCount
 * keeps the configured value, and renew copies that value back so the same object can be sent
 * again.
 */
package com.vallerel.instab.ibhttp;

import java.util.HashMap;
import java.util.Map;

public class IBHttpRequest
{
    //METHOD
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 3;
    public static final int DELETE = 4;

    //PARAM TYPE
    public static final int QUERY = 0;
    public static final int BODY = 1;

    private String url;
    private Map<String, Object> params;
    /**
     * Configured retry count; countdown leaves it alone, so renew can always restore remaining
     * from it.
     */
    private int retryCount;
    /**
     * Retries left; countdown has no lower bound, e.g. retryCount 1 gives 1, then 0, then -1.
     */
    private int remaining;

    private int paramType = QUERY;
    private int methodType = GET;
    private String body;

    public IBHttpRequest()
    {
        this(null);
    }

    public IBHttpRequest(String url)
    {
        // Starts with an empty HashMap so addParam works right away.
        this(url, new HashMap<String, Object>());
    }

    /**
     * Sets paramType to BODY, the only place it changes; the parameter map stays empty.
     */
    public IBHttpRequest(String url, String body)
    {
        this(url);
        this.body = body;
        this.paramType = BODY;
    }

    public IBHttpRequest(String url, String key, String value)
    {
        this(url);
        addParam(key, value);
    }

    public IBHttpRequest(String url, Map<String, Object> params)
    {
        this(url, params, 0);
    }

    public IBHttpRequest(String url, Map<String, Object> params, int retryCount)
    {
        this.url = url;
        // Keeps the caller's map itself; if it is null, addParam throws until getParams or
        // setParams supplies a map.
        this.params = params;
        // Sets remaining too, so a new request starts with its full budget.
        this.setRetryCount(retryCount);
    }

    public void renew()
    {
        // Resets remaining, e.g. retryCount 3 after two countdowns goes from 1 back to 3.
        this.setRetryCount(retryCount);
    }

    public void setParam(Map<String, Object> params)
    {
        // Same effect as setParams.
        this.params = params;
    }

    public void addParam(String key, Object value)
    {
        params.put(key, value);
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public Map<String, Object> getParams()
    {
        // Replaces a null map lazily so callers always receive a non-null map.
        if (params == null)
        {
            params = new HashMap<>();
        }
        return params;
    }

    public void setParams(Map<String, Object> params)
    {
        this.params = params;
    }

    public int getRetryCount()
    {
        return retryCount;
    }

    public void setRetryCount(int retryCount)
    {
        this.retryCount = retryCount;
        this.remaining = retryCount;
    }

    public int getRemaining()
    {
        return remaining;
    }

    public void countdown()
    {
        remaining--;
    }

    public int getParamType()
    {
        return paramType;
    }

    public int getMethodType()
    {
        return methodType;
    }

    public void setMethodType(int methodType)
    {
        this.methodType = methodType;
    }

    public String getBody()
    {
        return body;
    }

    public void setDriver(IBHttpDriver ibHttpDriver)
    {
        // Delegates to IBHttpClient.get(); the request stores no driver of its own.
        IBHttpClient.get().setDriver(ibHttpDriver);
    }

    public void execute(IBHttpCallback callback)
    {
        // Passes this request and the callback to IBHttpClient.get().fetch; the request has no
        // network logic of its own.
        IBHttpClient.get().fetch(this, callback);
    }
}
