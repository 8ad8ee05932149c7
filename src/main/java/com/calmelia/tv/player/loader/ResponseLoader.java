/*
 * Background loader that fetches a URL by GET or form POST, turns the text into a result map, and
 * tags that map with an MD5 of the URL. loadInBackground picks the request type from loadType and
 * returns 3 for an empty URL and 2 for an empty reply. Otherwise it hands the text to
 * parseResponse, which subclasses replace. The default parser reads an OpenAPIResponse through
 * Gson: status 200 with data gives 0, 200 without data gives 3, any other status gives 2, and any
 * exception gives 3.
 */
package com.calmelia.tv.player.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.calmelia.tv.player.entity.OpenAPIResponse;
import com.calmelia.tv.player.util.loader.AsyncLoader;
import com.calmelia.tv.player.util.http.HttpClientUtil;
import com.calmelia.tv.player.util.play.PlayUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class ResponseLoader extends AsyncLoader{
	private String url = "";
	/**
	 * Only the application context is kept, so the loader holds no reference to the Context passed
	 * in, such as an Activity.
	 */
	private final Context appContext;
	private final Type responseType;
	/**
	 * Stays null when the GET constructor is used; it is read only on the POST branch.
	 */
	private List<NameValuePair> params;
	
	//请求类型 0 GET请求， 非0 POST请求
	private int loadType = 0;
	
	/**
	 * GET请求，不需要参数
	 * @param context 
	 * @param url 请求地址
	 * @param responseType 返回的数据类型
	 */
	public ResponseLoader(Context context, String url,
			Type responseType) {
		super(context);
		appContext = context.getApplicationContext();
		this.url = url;
		this.responseType = responseType;
	}
	
	/**
	 * POST请求，需要传递相关参数
	 * @param context Context相关
	 * @param url 请求地址
	 * @param responseType 返回参数
	 * @param loadType POST或者GET请求
	 * @param params 参数
	 */
	public ResponseLoader(Context context, String url,
			Type responseType, int loadType, List<NameValuePair> params) {
		super(context);
		appContext = context.getApplicationContext();
		this.url = url;
		this.responseType = responseType;
		this.loadType = loadType;
		this.params = params;
	}
	
	/**
	 * 解析加载到的响应
	 */
	protected Map<String, Object> parseResponse(String input, Type responseType) {
		final Gson gson = new Gson();
		Object data = null;
		try {
			// responseType must produce an OpenAPIResponse or a subtype, otherwise the cast throws
			// and the catch returns 3.
			OpenAPIResponse resp = gson.fromJson(input, responseType);
			// A null resp, as Gson returns for input made only of spaces, throws
			// NullPointerException here and ends in the catch as 3.
			if(resp.getStatus() != 200) {
				return PlayUtils.buildResult(2, null);
			} else {
				data = resp.getData();
				if (data == null) {
					return PlayUtils.buildResult(3, null);
				} else {
					return PlayUtils.buildResult(0, data);
				}
			}
		} catch (Exception e) {
			Log.i("AsyncTaskLoaderPaseException", "responseType = " + responseType.toString());
			e.printStackTrace();
			return PlayUtils.buildResult(3, null);
		}
	}
	
	@Override
    public Object loadInBackground() {
        if (TextUtils.isEmpty(url)) {
            return PlayUtils.buildResult(3, null);
        }
        String input = null;
        if (0 == loadType) {
        	// GET passes 30000 as the timeout argument, while the POST branch sets none here.
        	input = PlayUtils.httpGetText(url, 30000, null);
        } else {
        	input = PlayUtils.postForm(appContext, url, params);
        }
        
        // An empty reply from either request type is reported as 2, before any parsing.
        if (TextUtils.isEmpty(input)) {
            return PlayUtils.buildResult(2, null);
        }
        
        Map<String, Object> ret = parseResponse(input, responseType);
        // The key is the MD5 of the URL alone, not of the parameters, so two POSTs to one URL with
        // different params get the same key. parseResponse must return a non-null map that accepts
        // put.
        String valueMd5 = HttpClientUtil.md5(url);
        ret.put("REQ_result_url_key", valueMd5);
        return ret;
	}
	
}
