/*
 * Alternative driver built on the asynchronous AsyncHttpClient library. Query-type requests map to
 * get, post, put or delete, with their params passed as RequestParams. Any other param type is
 * posted as a JSON string body, whatever the method. The library reports back through the handler
 * from newHandler, and exceptions thrown while building the call reach the callback as a synthetic
 * 500 response.
 */
package com.vallerel.instab.ibhttp;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.entity.StringEntity;

public class IBHttpDefaultDriver2 implements IBHttpDriver {

	/**
	 * Static and shared; each new instance sets the 10-second timeout again and prints the
	 * client's limits.
	 */
	public static AsyncHttpClient client = new AsyncHttpClient();
	
	public IBHttpDefaultDriver2() {
		client.setTimeout(10000);
		System.out.println("Max Connection"+client.getMaxConnections());
		System.out.println("Timeout Connection"+client.getTimeout());
	}

	@Override
	public void fetch(final IBHttpRequest request, final IBHttpCallback callback) {
        // Exceptions here are printed and reach the callback as a failure, as the default driver does.
        try {
        	// param type 0: url-encoded params; otherwise the body is posted as JSON
        	if (request.getParamType() == IBHttpRequest.QUERY) {
        		
				if (request.getMethodType() == IBHttpRequest.POST) {
					client.post(request.getUrl(), newParams(request.getParams()), newHandler(request, callback));
				} else if (request.getMethodType() == IBHttpRequest.PUT) {
					client.put(request.getUrl(), newParams(request.getParams()), newHandler(request, callback));
				} else if (request.getMethodType() == IBHttpRequest.DELETE) {
					// This library overload takes a context and headers first, and both are passed
					// as null here.
					client.delete(null, request.getUrl(), null, newParams(request.getParams()), newHandler(request, callback));
				} else {
					System.out.println("Get called");
					client.get(request.getUrl(), newParams(request.getParams()), newHandler(request, callback));
				} 
        	} else {
        		// A JSON request is always sent as POST, even when its method type is PUT, DELETE
        		// or GET.
        		client.post(null, request.getUrl(), new StringEntity(request.getBody(), "UTF-8"), "application/json", newHandler(request, callback));
        	}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// The status and message match the default driver's exception response, so callbacks
			// see one error format from either driver.
			callback.onFailure(new IBHttpResponse(request, 500, "{\"code\":\"Unstable internet connection\",\"msg\":\"Unstable internet connection\"}"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			callback.onFailure(new IBHttpResponse(request, 500, "{\"code\":\"Unstable internet connection\",\"msg\":\"Unstable internet connection\"}"));
		}catch (Exception e) {
			e.printStackTrace();
			callback.onFailure(new IBHttpResponse(request, 500, "{\"code\":\"Unstable internet connection\",\"msg\":\"Unstable internet connection\"}"));
		}
	}

	/**
	 * Maps the library's callbacks onto IBHttpCallback with the status and body text. onStart and
	 * onProgress only print, so this driver never calls the caller's onProgress.
	 */
	private AsyncHttpResponseHandler newHandler(final IBHttpRequest request, final IBHttpCallback callback) {
		return new AsyncHttpResponseHandler() {
		    @Override
		    public void onSuccess(int statusCode, String content) {
		    	System.out.println("onSuccess");
		        callback.onSuccess(new IBHttpResponse(request, statusCode, content));
		    }

		    @Override
		    public void onFailure(int statusCode, Throwable throwable, String error) {
		    	System.out.println("onFailure");
		    	throwable.printStackTrace();
		        callback.onFailure(new IBHttpResponse(request, statusCode, error));
		    }
		    
		    @Override
		    public void onStart() {
		    	System.out.println("onStart");
		    }
		    
		    @Override
		    public void onProgress(int bytesWritten, int totalSize) {
		    	System.out.println("onProgress");
		    }
		};
	}

	/**
	 * File and File[] values become file parts and can throw FileNotFoundException, IBHttpFile
	 * values are dropped, and anything else is sent as its toString.
	 */
	private RequestParams newParams(Map<String, Object> input) throws FileNotFoundException {
		RequestParams params = new RequestParams();
		Set<Entry<String, Object>> entrySet = input.entrySet();
		for (Entry<String, Object> entry : entrySet) {
			String key = entry.getKey();
			Object value = entry.getValue();
			if (value instanceof File[]) {
				params.put(key, (File[])value);
			} else if (value instanceof File) {
				params.put(key, (File)value);
			} else if (value instanceof IBHttpFile) {
				// IBHttpFile values are not sent by this driver
			} else {
				params.put(key, value.toString());
			}
		}
		return params;
	}

}
