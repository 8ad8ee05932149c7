/*
 * Builds request URLs for the video API and the ad server by joining strings. Every API URL ends
 * with the app_id and api_key parameters from keyParams. Values are inserted as given, without URL
 * encoding, so a null becomes the text "null". The one exception is site in buildPlayInfoUrl,
 * which becomes empty.
 */
package com.calmelia.tv.player.util.constant;

import com.calmelia.tv.logger.entity.PlayData;

/**
 * 视频接口和广告接口的地址
 */
public final class UrlConstants {
    /** 应用标识（付费鉴权的 channel） */
    public static final String appId = "app-id";
    /** 接口密钥（付费鉴权签名的最后一段） */
    public static final String apiKey = "api-key";
    /** 广告接口的平台 */
    public static final String channel = "tv";

    private static final String API_HOST = "http://api.video.example";
    private static final String AD_HOST = "http://ad.video.example";

    /**
     * 专辑视频列表（分页）
     */
    public static String buildSetListUrl(String sid, int page, int pageSize, String owner, String cid, int sort) {
        // Example: sid "1", page 2 and page size 20 give
        // ".../album/videos.json?sid=1&page=2&page_size=20&owner=..." followed by the key
        // parameters.
        return API_HOST + "/album/videos.json?sid=" + sid + "&page=" + page + "&page_size=" + pageSize
                + "&owner=" + owner + "&cid=" + cid + "&order=" + sort + keyParams();
    }

    /**
     * 单个视频的播放详情
     */
    public static String buildPlayInfoUrl(String vid, String cid, String sid, String site) {
        return API_HOST + "/video/info.json?vid=" + vid + "&cid=" + cid + "&sid=" + sid
                + "&site=" + (site == null ? "" : site) + keyParams();
    }

    /**
     * 多码率播放地址
     */
    public static String buildPlayInfoV2Url(PlayData playData, String deviceName) {
        // playData must be non-null, since its vid, sid and cid getters supply the query values.
        return API_HOST + "/video/playinfo.json?vid=" + playData.getVid() + "&sid=" + playData.getSid()
                + "&cid=" + playData.getCid() + "&device=" + deviceName + keyParams();
    }

    /**
     * 片头广告
     */
    public static String buildMobileUrl(String plat, String cateCode, String tag, String sid, String site,
            String duration, String areaId, String uid, String vid) {
        // The ad URL carries no key parameters; sid is sent as al, duration as du, and areaId as
        // ar.
        return AD_HOST + "/m?poscode=oad&plat=" + plat + "&cat=" + cateCode + "&tag=" + tag + "&al=" + sid
                + "&site=" + site + "&du=" + duration + "&ar=" + areaId + "&uid=" + uid + "&vid=" + vid;
    }

    private static String keyParams() {
        return "&app_id=" + appId + "&api_key=" + apiKey;
    }
}
