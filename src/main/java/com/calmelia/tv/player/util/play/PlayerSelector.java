/*
 * Defines three strategies for turning the stream URLs available for a video into one chosen URL
 * type per definition level. getUrlTypeMap dispatches on the constant to a private builder. For
 * each definition level it handles, the builder walks a fixed priority list of URL types and keeps
 * the first whose value in the given map is non-null. Levels with no match are left out of the
 * result. isSupportStreamType reports which stream types a strategy accepts: the first two
 * constants accept M3U and MPEG4, the last only MPEG4.
 */
package com.calmelia.tv.player.util.play;

import com.calmelia.tv.logger.entity.DefinitionType;
import com.calmelia.tv.logger.entity.UrlType;
import com.calmelia.tv.logger.entity.UrlType.StreamType;

import java.util.EnumMap;

public enum PlayerSelector {
    /**
     * 优先M3U，流畅清晰度可使用本地文件
     */
    M3U_SOHUPLAYER_MPEG4_SYSPLAYER,
    /**
     * 优先M3U，没有时使用MP4
     */
    M3U_MP4_SYSPLAYER,
    /**
     * 只使用MP4
     */
    MP4_SYSPLAYER;

    /**
     * urls must not be null because every builder calls get on it. Each call returns a new map,
     * which is empty when no candidate URL is present.
     */
    public final EnumMap<DefinitionType, UrlType> getUrlTypeMap(EnumMap<UrlType, String> urls) {
        switch (this) {
            case M3U_MP4_SYSPLAYER:
                return getM3U_MP4_SYSPLAYER_UrlMap(urls);
            case M3U_SOHUPLAYER_MPEG4_SYSPLAYER:
                return getM3U_SOHUPLAYER_MPEG4_SYSPLAYERMap(urls);
            case MP4_SYSPLAYER:
                return getMP4_SYSPLAYERMap(urls);
            default:
                break;
        }
        return null;
    }

    public final boolean isSupportStreamType(StreamType streamType) {

        // The first two constants accept the same stream types; they differ only in which URL
        // types getUrlTypeMap chooses.
        if (this == PlayerSelector.M3U_SOHUPLAYER_MPEG4_SYSPLAYER) {
            return streamType == StreamType.M3U || streamType == StreamType.MPEG4;
        }
        if (this == PlayerSelector.M3U_MP4_SYSPLAYER) {
            return streamType == StreamType.M3U || streamType == StreamType.MPEG4;
        }
        if (this == PlayerSelector.MP4_SYSPLAYER) {
            return streamType == StreamType.MPEG4;
        }
        return false;
    }

    /**
     * Fluency prefers a downloaded MP4, then network M3U, then live M3U, then network single MP4,
     * and high falls back to multi-part network MP4 after its two M3U types. Example: with only
     * URL_FLUENCY_MPEG4_SINGLE_NET and URL_HIGH_M3U_NET set, FLUENCY maps to the former and HIGH
     * to the latter, with no SUPER or ORIGINAL entry.
     */
    private EnumMap<DefinitionType, UrlType> getM3U_MP4_SYSPLAYER_UrlMap(
            EnumMap<UrlType, String> urls) {
        EnumMap<DefinitionType, UrlType> urlMap = new EnumMap<DefinitionType, UrlType>(
                DefinitionType.class);
        //流畅url
        if (urls.get(UrlType.URL_FLUENCY_MPEG4_SINGLE_DOWNLOADED) != null) {
            urlMap.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_MPEG4_SINGLE_DOWNLOADED);
        } else if (urls.get(UrlType.URL_FLUENCY_M3U_NET) != null) {
            urlMap.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_M3U_NET);
        } else if (urls.get(UrlType.URL_FLUENCY_M3U_LIVE) != null) {
            urlMap.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_M3U_LIVE);
        } else if (urls.get(UrlType.URL_FLUENCY_MPEG4_SINGLE_NET) != null) {
            urlMap.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_MPEG4_SINGLE_NET);
        }

        //高清url
        if (urls.get(UrlType.URL_HIGH_M3U_NET) != null) {
            urlMap.put(DefinitionType.HIGH, UrlType.URL_HIGH_M3U_NET);
        } else if (urls.get(UrlType.URL_HIGH_M3U_LIVE) != null) {
            urlMap.put(DefinitionType.HIGH, UrlType.URL_HIGH_M3U_LIVE);
        } else if (urls.get(UrlType.URL_HIGH_MPEG4_MULTI_NET) != null) {
            urlMap.put(DefinitionType.HIGH, UrlType.URL_HIGH_MPEG4_MULTI_NET);
        }

        //超清url
        if (urls.get(UrlType.URL_SUPER_M3U_NET) != null) {
            // Super and original each have a single network M3U candidate with no fallback, here
            // and in the first constant's builder.
            urlMap.put(DefinitionType.SUPER, UrlType.URL_SUPER_M3U_NET);
        }

        //原画url
        if (urls.get(UrlType.URL_ORIGINAL_M3U_NET) != null) {
            urlMap.put(DefinitionType.ORIGINAL, UrlType.URL_ORIGINAL_M3U_NET);
        }

        return urlMap;
    }

    /**
     * Differs from the M3U-then-MP4 builder in two ways. Fluency ends with the two local-file
     * types, the system-player one before the other, instead of network single MP4. High has no
     * MP4 fallback, so a video whose only high URL is multi-part MP4 gets no HIGH entry.
     */
    private EnumMap<DefinitionType, UrlType> getM3U_SOHUPLAYER_MPEG4_SYSPLAYERMap(
            EnumMap<UrlType, String> urls) {
        EnumMap<DefinitionType, UrlType> urlMap = new EnumMap<DefinitionType, UrlType>(
                DefinitionType.class);
        //流畅url
        if (urls.get(UrlType.URL_FLUENCY_MPEG4_SINGLE_DOWNLOADED) != null) {
            urlMap.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_MPEG4_SINGLE_DOWNLOADED);
        } else if (urls.get(UrlType.URL_FLUENCY_M3U_NET) != null) {
            urlMap.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_M3U_NET);
        } else if (urls.get(UrlType.URL_FLUENCY_M3U_LIVE) != null) {
            urlMap.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_M3U_LIVE);
        } else if (urls.get(UrlType.URL_FLUENCY_SYSPLAYER_SUPPORT_LOCAL_FILE) != null) {
            urlMap.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_SYSPLAYER_SUPPORT_LOCAL_FILE);
        } else if (urls.get(UrlType.URL_FLUENCY_SOHUPLAYER_SUPPORT_LOCAL_FILE) != null) {
            urlMap.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_SOHUPLAYER_SUPPORT_LOCAL_FILE);
        }

        //高清url
        if (urls.get(UrlType.URL_HIGH_M3U_NET) != null) {
            urlMap.put(DefinitionType.HIGH, UrlType.URL_HIGH_M3U_NET);
        } else if (urls.get(UrlType.URL_HIGH_M3U_LIVE) != null) {
            urlMap.put(DefinitionType.HIGH, UrlType.URL_HIGH_M3U_LIVE);
        }

        //超清url
        if (urls.get(UrlType.URL_SUPER_M3U_NET) != null) {
            urlMap.put(DefinitionType.SUPER, UrlType.URL_SUPER_M3U_NET);
        }

        //原画url
        if (urls.get(UrlType.URL_ORIGINAL_M3U_NET) != null) {
            urlMap.put(DefinitionType.ORIGINAL, UrlType.URL_ORIGINAL_M3U_NET);
        }

        return urlMap;
    }

    /**
     * Only MP4-based types are considered: fluency prefers the downloaded file, then network
     * single MP4, then the system-player local-file type, and high uses multi-part network MP4.
     * SUPER and ORIGINAL are never set by this builder.
     */
    private EnumMap<DefinitionType, UrlType> getMP4_SYSPLAYERMap(EnumMap<UrlType, String> urls) {
        EnumMap<DefinitionType, UrlType> urlMap = new EnumMap<DefinitionType, UrlType>(
                DefinitionType.class);
        //流畅url
        if (urls.get(UrlType.URL_FLUENCY_MPEG4_SINGLE_DOWNLOADED) != null) {
            urlMap.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_MPEG4_SINGLE_DOWNLOADED);
        } else if (urls.get(UrlType.URL_FLUENCY_MPEG4_SINGLE_NET) != null) {
            urlMap.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_MPEG4_SINGLE_NET);
        } else if (urls.get(UrlType.URL_FLUENCY_SYSPLAYER_SUPPORT_LOCAL_FILE) != null) {
            urlMap.put(DefinitionType.FLUENCY, UrlType.URL_FLUENCY_SYSPLAYER_SUPPORT_LOCAL_FILE);
        }

        //高清url
        if (urls.get(UrlType.URL_HIGH_MPEG4_MULTI_NET) != null) {
            urlMap.put(DefinitionType.HIGH, UrlType.URL_HIGH_MPEG4_MULTI_NET);
        }

        return urlMap;
    }
}
