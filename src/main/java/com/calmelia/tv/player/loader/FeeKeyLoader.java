/*
 * Runs a fee-authentication request as a form POST through ResponseLoader. It parses the reply
 * with Gson into the given responseType as FeeKeyData, first cutting away any text before the
 * first '{'.
 */
package com.calmelia.tv.player.loader;

import android.content.Context;

import com.google.gson.Gson;
import com.calmelia.tv.player.entity.FeeKeyData;
import com.calmelia.tv.player.util.play.PlayUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public final class FeeKeyLoader extends ResponseLoader {

    /**
     * 付费鉴权(服务端与客户端鉴权),需要传递相关参数
     * @param context Context相关
     * @param url 请求地址
     * @param responseType 返回参数
     * @param loadType 未使用，总是POST请求
     * @param params 参数
     */
    public FeeKeyLoader(Context context, String url, Type responseType,
                        int loadType, List<NameValuePair> params) {
        // loadType is ignored and 1 is passed instead, so loadInBackground always takes the
        // postForm branch.
        super(context, url, responseType, 1, params);
    }

    @Override
    protected final Map<String, Object> parseResponse(String input, Type responseType) {

        // Input that is null or has no '{' at all is treated as unparsable and returns 3.
        if (input == null || !(input.indexOf('{') != -1)) {
            return PlayUtils.buildResult(3, null);
        }
        
        String originInfo = input;
        int start = input.indexOf('{');
        // Drops any prefix before the JSON object; for example, abc{"k":1} becomes {"k":1}.
        if (start != 0) {
            originInfo = input.substring(start);
        }
        
        final Gson gson = new Gson();
        // Gson exceptions are not caught here, so malformed JSON after the brace escapes
        // parseResponse. responseType must produce a FeeKeyData, or the assignment fails with
        // ClassCastException.
        FeeKeyData resp = gson.fromJson(originInfo, responseType);
        if (resp == null) {
            return PlayUtils.buildResult(3, null);
        } else {
            return PlayUtils.buildResult(0, resp);
        }
    }
}
