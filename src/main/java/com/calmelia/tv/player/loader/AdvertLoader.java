/*
 * Fetches advert JSON through ResponseLoader's GET path and replaces its parsing with
 * Advert.convert. Empty input gives result 2, a parse failure or no adverts gives 3, and a
 * non-empty list gives 0.
 */
package com.calmelia.tv.player.loader;

import android.content.Context;
import android.text.TextUtils;

import com.calmelia.tv.player.entity.Advert;
import com.calmelia.tv.player.util.play.PlayUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdvertLoader extends ResponseLoader {
	
	public AdvertLoader(Context context, String url, Type responseType) {
		// The responseType argument is dropped in favour of null, since this parser never reads
		// it; the three-argument super constructor leaves loadType at 0, so the request is a GET.
		super(context, url, null);
	}
	
	@Override
    protected final Map<String, Object> parseResponse(String input, Type responseType) {
		if (TextUtils.isEmpty(input)) {
			return PlayUtils.buildResult(2, null);
		}
		List<Advert> data = null;
		try {
			JSONObject jsonObj = new JSONObject(input);
			data = Advert.convert(jsonObj);
		} catch (JSONException e) {
			// A JSONException from malformed text or a missing status or data key ends here and
			// becomes result 3.
			data = null;
		}
		if (data == null || data.size() == 0) {
			return PlayUtils.buildResult(3, null);
		} else {
			return PlayUtils.buildResult(0, data);
		}
    }
}
