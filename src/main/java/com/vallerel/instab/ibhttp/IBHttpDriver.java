/*
 * Transport contract: fetch receives a built IBHttpRequest and the IBHttpCallback it should report
 * to.
 */
package com.vallerel.instab.ibhttp;

public interface IBHttpDriver
{
    public void fetch(IBHttpRequest request, IBHttpCallback callback);
}
