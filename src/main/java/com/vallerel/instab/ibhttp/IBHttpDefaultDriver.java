/*
 * Default driver that runs each request as an AsyncTask on the shared Apache HttpClient. On the
 * worker thread it builds a GET, POST, PUT or DELETE. Params go in the query string for GET and
 * DELETE, and in a form or multipart body for POST and PUT. Only the first line of the response
 * body is read. The result reaches the UI thread, going to onSuccess for status 200 and to
 * onFailure otherwise, and any exception becomes a synthetic 500 response.
 */
package com.vallerel.instab.ibhttp;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class IBHttpDefaultDriver implements IBHttpDriver {

	/**
	 * One static client serves every instance, and each constructor sets the 15-second connection
	 * timeout again on the shared params.
	 */
	public static HttpClient client = new DefaultHttpClient();
	
	public IBHttpDefaultDriver() {
		final HttpParams params = client.getParams();
	    HttpConnectionParams.setConnectionTimeout(params, 15000);
	}

	/**
	 * Appends url-encoded params, adding "?" unless the URL already ends with one, or "&" after a
	 * query. Example: "/a" with x=1 gives "/a?x=1".
	 */
	private String paramsUrl(String url, List<NameValuePair> params) {
		if (params == null || params.size() == 0) {
			return url;
		} else {
			if (!url.endsWith("?")) {
				// Example: "/a?b=2" with x=1 gives "/a?b=2&x=1".
				url += url.contains("?") ? "&" : "?";
			}
			return url + URLEncodedUtils.format(params, "utf-8");
		}
	}
	
	/**
	 * Each value is sent as its toString, so a null value throws NullPointerException; the map's
	 * iteration order sets the parameter order.
	 */
	private List<NameValuePair> newParams(Map<String, Object> input) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Set<Entry<String, Object>> entrySet = input.entrySet();
		for (Entry<String, Object> entry : entrySet) {
			String key = entry.getKey();
			Object value = entry.getValue();
			params.add(new BasicNameValuePair(key, value.toString()));
		}
		return params;
	}

	private HttpEntity newEntity(Map<String, Object> input, HttpTask task) throws UnsupportedEncodingException {
		HttpEntity entity;
		Set<Entry<String, Object>> entrySet = input.entrySet();
		
		// A single IBHttpFile anywhere in the map turns the whole body into multipart; otherwise
		// the body is a UTF-8 url-encoded form.
		if(isMultiPart(input) != null) {
			MultipartEntity multipartEntity = new MultipartEntity();
			entity = multipartEntity;
			for (Entry<String, Object> entry : entrySet) {
				String key = entry.getKey();
				Object value = entry.getValue();
	
				if(value instanceof IBHttpFile) {
					IBHttpFile file = (IBHttpFile) value;
					// Only the path of the file's URI is used, so the URI must point to a local
					// file.
					File myFile = new File(file.fileUri.getPath());
					FileBody fileBody = new FileBody(myFile) ;
					multipartEntity.addPart (key, fileBody);
				} else {
					multipartEntity.addPart(key, new StringBody(value.toString(), Charset.forName("UTF-8")));
				}
			}
		} else {
			entity = new UrlEncodedFormEntity(newParams(input), "UTF-8");
		}
		return entity;
	}
	
	/**
	 * Returns the first IBHttpFile found, or null when there is none; newEntity uses it only as a
	 * yes-or-no test.
	 */
	private IBHttpFile isMultiPart(Map<String, Object> input) {
		Set<Entry<String, Object>> entrySet = input.entrySet();
		for (Entry<String, Object> entry : entrySet) {
			Object value = entry.getValue();
			if(value instanceof IBHttpFile) {
				return (IBHttpFile)value;
			}
		}
		
		return null;
	}
	
	/**
	 * Pairs a request with its callback so both reach the task as one execute argument.
	 */
	class Call {
		public IBHttpRequest request;
		public IBHttpCallback callback;
		
		public Call(IBHttpRequest request, IBHttpCallback callback) {
			this.request = request;
			this.callback = callback;
		}
	}
	
	@Override
	public void fetch(IBHttpRequest request, IBHttpCallback callback) {
		// Each call needs a fresh task, because an AsyncTask instance can be executed only once.
		new HttpTask().execute(new Call(request, callback));
	}

	/**
	 * Passes writes through and reports the running fraction of size written; for example, 512 of
	 * 2048 bytes gives 0.25.
	 */
	static class CoutingOutputStream extends FilterOutputStream {
		
		int total;
		int size;
		HttpTask task;
		
	    CoutingOutputStream(OutputStream out, int size, HttpTask task) {
	        super(out);
	        this.task = task;
	        this.size = size;
	    }
	    
	    @Override
	    public void write(byte[] b, int off, int len) throws IOException {
	        out.write(b, off, len);
	        total += len;
	        task.doProgress((double)total/(double)size);
	    }
	}
	
	class HttpTask extends AsyncTask<Call, Double, IBHttpResponse> {
	
		/**
		 * Called from the worker thread; onProgressUpdate then passes the value to the callback on
		 * the UI thread.
		 */
		public void doProgress(double value) {
			publishProgress(value);
		}
		
		private Call call;
		@Override
		protected IBHttpResponse doInBackground(Call... calls) {
			// Kept in a field because onProgressUpdate and onPostExecute need the callback later.
			this.call = calls[0];
			IBHttpRequest request = call.request;
			List<NameValuePair> params = newParams(request.getParams());
	        
	        try {
	            HttpUriRequest req = null;
	            // method types: 1 = POST, 3 = PUT, 4 = DELETE, otherwise GET
	            if (request.getMethodType() == IBHttpRequest.POST) {
					req = new HttpPost(request.getUrl());
					// A POST with no params is sent without a body.
					if (params != null && params.size() > 0) {
						((HttpPost)req).setEntity(newEntity(request.getParams(), this));
					}
	            } else if (request.getMethodType() == IBHttpRequest.PUT) {
					req = new HttpPut(request.getUrl());
					if (params != null && params.size() > 0) {
						((HttpPut)req).setEntity(newEntity(request.getParams(), this));
					}
	            } else if (request.getMethodType() == IBHttpRequest.DELETE) {
	            	req = new HttpDelete(paramsUrl(request.getUrl(), params));
	            } else {
	            	req = new HttpGet(paramsUrl(request.getUrl(), params));
	            }
	            HttpResponse res = client.execute(req);
	            BufferedReader reader = new BufferedReader(new InputStreamReader(res.getEntity().getContent(), "UTF-8"));
	            // Only the first line of the body is kept; consumeContent then frees the
	            // connection for the shared client.
	            String message = reader.readLine();
	            res.getEntity().consumeContent();
	            return new IBHttpResponse(request, res.getStatusLine().getStatusCode(), message);
	        } catch (Exception e) {
	            e.printStackTrace();
	            // Any exception, including a timeout, becomes status 500 with a fixed JSON
	            // message, so the callback is still called.
	            return new IBHttpResponse(request, 500, "{\"code\":\"Unstable internet connection\",\"msg\":\"Unstable internet connection\"}");
	        }
		}
	
	    protected void onProgressUpdate(Double... values) {
	        call.callback.onProgress(values[0]);
	    }
	    
	    protected void onPostExecute(IBHttpResponse response) {
	    	// Only exactly 200 counts as success, so a 201 or 204 goes to onFailure.
	    	if (response.getStatus() == 200) {
	    		call.callback.onSuccess(response);
	    	} else {
	    		call.callback.onFailure(response);
	    	}
	    }
	    
	}
	
}
