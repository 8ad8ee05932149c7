/*
 * Holds one advertisement's resource, click and tracking URLs, and turns an ad-server JSON reply
 * into a list of them. convert checks the reply's status against OK and then reads its data object
 * in one of four shapes. The first shape is an oad text holding a JSON array of arrays, each
 * turned into an Advert by position in convertToAdvert. The other three are a single pad, banner
 * or open entry whose URLs come from named keys, and only the first shape found, in that order, is
 * read.
 */
package com.calmelia.tv.player.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Advert {
    private String resUrl;
    private String clickUrl;
    private int timeLength;
    private String playDoneCountUrl;
    private String clickCountUrl;
    private String pinbackUrl;
    private String actionUrl;
    /**
     * Kept as the raw opendelay text; nothing here turns it into a number.
     */
    private String delayTime;
	
    public static final String PHONE_BANNER_POSCODE = "ba_aphone_1"; //Android手机banner
    public static final String PAD_BANNER_POSCODE = "ba_apad_1"; //PAD banner
    public static final String PHONE_OPEN_POSCODE = "op_aphone_1"; //Android手机开屏
    public static final String PAD_OPEN_POSCODE = "op_apad_1"; //android pad开屏
    
    /**
     * 响应码为1时，表示操作正确。
     */
    private static final int OK = 1;
    
    public String getResUrl() {
        return resUrl;
    }
    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }
    public String getClickUrl() {
        return clickUrl;
    }
    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
    public int getTimeLength() {
        return timeLength;
    }
    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }
    public String getPlayDoneCountUrl() {
        return playDoneCountUrl;
    }
    public void setPlayDoneCountUrl(String playDoneCountUrl) {
        this.playDoneCountUrl = playDoneCountUrl;
    }
    public String getClickCountUrl() {
        return clickCountUrl;
    }
    public void setClickCountUrl(String clickCountUrl) {
        this.clickCountUrl = clickCountUrl;
    }
    public String getPinbackUrl() {
        return pinbackUrl;
    }
    public void setPinbackUrl(String pinbackUrl) {
        this.pinbackUrl = pinbackUrl;
    }

    /**
     * Returns null when json is null, when status is not 1, or when data is null. It returns an
     * empty list when data has none of oad, pad, banner or open. With org.json, a missing or
     * wrongly typed status, data or oad key throws JSONException out to the caller.
     */
    public static List<Advert> convert(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        int code = json.getInt("status");
        if (code != OK) {
            return null;
        }
        JSONObject data = json.getJSONObject("data");
        if (data == null) {
            return null;
        }
        List<Advert> ret = new ArrayList<Advert>();
        if (data.has("oad")) {
            // oad carries the list as JSON text, which is parsed again here; each element must
            // itself be an array, or getJSONArray throws and ends the whole conversion.
            String oadData = data.getString("oad");
            JSONArray oads = new JSONArray(oadData);
            for(int i = 0; i < oads.length(); i++) {
                Advert advert = convertToAdvert(oads.getJSONArray(i));
                // Entries that convertToAdvert rejects are dropped without notice, so the list can
                // be shorter than oads or even empty.
                if (advert != null) {
                    ret.add(advert);
                }
            }
        } else if (data.has("pad")) { //pad banner
            Advert advert = new Advert();
            if (data.has("pad")) {
                advert.setResUrl(data.getString("pad"));
            }
            if (data.has("padclickurl")) {
                advert.setClickUrl(data.getString("padclickurl"));
            }
            if (data.has("padpingback")) {
                advert.setPinbackUrl(data.getString("padpingback"));
            }
            ret.add(advert);
         } else if (data.has("banner")) { //phone banner
            Advert advert = new Advert();
            if (data.has("banner")) {
                advert.setResUrl(data.getString("banner"));
            }
            if (data.has("bannerclickurl")) {
                advert.setClickUrl(data.getString("bannerclickurl"));
            }
            if (data.has("bannerpingback")) {
                advert.setPinbackUrl(data.getString("bannerpingback"));
            }
            ret.add(advert);
         } else if (data.has("open")) { //open page
            Advert advert = new Advert();
            if (data.has("open")) {
                advert.setResUrl(data.getString("open"));
            }
            if (data.has("openclickurl")) {
                advert.setClickUrl(data.getString("openclickurl"));
            }
            if (data.has("openpingback")) {
                advert.setPinbackUrl(data.getString("openpingback"));
            }
            // Only the open shape fills delayTime.
            if (data.has("opendelay")) {
                advert.setDelayTime(data.getString("opendelay"));
            }
            ret.add(advert);
        }
        return ret;
    }

    /**
     * Reads fields by position: 0 is the resource URL, 1 the length as text, 2 the click URL, 3
     * the pinback URL and 6 the click-count URL, while 4 and 5 are not read. Any failure yields
     * null, such as fewer than seven items or a length like "x" that Integer.valueOf rejects; the
     * stack trace is printed and the entry is skipped by convert.
     */
    private final static Advert convertToAdvert(JSONArray array) {
        try {
            Advert advert = new Advert();
            advert.setResUrl(array.getString(0));
            advert.setTimeLength(Integer.valueOf(array.getString(1)));
            advert.setClickUrl(array.getString(2));
            advert.setPinbackUrl(array.getString(3));
            advert.setClickCountUrl(array.getString(6));
            return advert;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
	public String getActionUrl() {
		return actionUrl;
	}
	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}
	public String getDelayTime() {
		return delayTime;
	}
	public void setDelayTime(String delayTime) {
		this.delayTime = delayTime;
	}
     
}
