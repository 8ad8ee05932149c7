/*
 * Gathers the descriptive fields of one played video from a PlayData and an optional
 * PlayLogContext, mapping and defaulting them once in the constructor. toLogItem hands them out as
 * a new VideoPlayLogItem. The context supplies the definition and the stream URL from which the
 * format is judged, and it may be null; the PlayData must not be.
 */
package com.calmelia.tv.logger.util.logsystem;

import android.text.TextUtils;

import com.calmelia.tv.logger.entity.DefinitionType;
import com.calmelia.tv.logger.entity.PlayData;
import com.calmelia.tv.logger.entity.UrlType;
import com.calmelia.tv.logger.util.logsystem.bean.VideoPlayLogItem;

// 视频播放信息
public final class VideoPlayInfo {
    private final PlayData playData;
    private final PlayLogContext source;
    /**
     * The only public field, so any change made after construction is what toLogItem sends.
     */
    public int videoId;
    private String videoType;
    private String duration;
    private String extraInfo;
    private String categoryId;
    private String productionCompany;
    private String albumId;
    private String language;
    private String area;
    private String globalCategoryCode;
    private int screenType;
    private int definition;
    private int playerType;
    private int livePlayType;
    private String channelId;
    private int watchType;
    private String vtype;
    private String passport;
    
    // construct
    public VideoPlayInfo(PlayData playData, PlayLogContext source, boolean b) {
        super();
        this.playData = playData;
        this.source = source;
        this.videoId = (int) this.playData.getVid();
        //-------------------------- videoType --------------------------
        String cid = String.valueOf(this.playData.getCid());
        // Category ids 9, 13, 25 and 1300, compared after trimming, map to vms, 9001 maps to my,
        // and anything else, empty included, maps to vrs; e.g. a cid of 1300 gives vms.
        this.videoType = TextUtils.isEmpty(cid) ? "vrs" :
                        ("9".equals(cid.trim()) || "13".equals(cid.trim())
                                || "25".equals(cid.trim())
                                || "1300".equals(cid.trim())) ? "vms" :
                                "9001".equals(cid.trim()) ? "my" : "vrs";
        //-------------------------------------------------------------

        this.duration = playData.getDuration();
        // A null or empty duration is sent as "0".
        if (TextUtils.isEmpty(duration)) {
            duration = "0";
        }
        // 注意，这里的 额外信息 居然是空字符串。
        this.extraInfo = "";

        // 添加分类ID.
        this.categoryId = String.valueOf(playData.getCid());
        this.productionCompany = "";
        // notice: sid is same as albumId
        this.albumId = String.valueOf(playData.getSid());
        this.language = "";
        // area is stored as given, while the category code and channel id are turned from null or
        // empty into an empty string.
        this.area = playData.getAreaId();
        this.globalCategoryCode = playData.getCateCode();
        if (TextUtils.isEmpty(this.globalCategoryCode)) {
            this.globalCategoryCode = "";
        }
        // Screen type, player type and the empty extra, company and language fields are fixed
        // values, not taken from the inputs.
        this.screenType = 1;

        //---------------  definition  --------------
        int definitionCode;
        // A null context counts as fluency (0); HIGH gives 1, SUPER 21, ORIGINAL 31, and any other
        // definition 0.
        if (source == null || source.definition == DefinitionType.FLUENCY) {
            definitionCode = 0;
        } else if (source.definition == DefinitionType.HIGH) {
            definitionCode = 1;
        } else if (source.definition == DefinitionType.SUPER) {
            definitionCode = 21;
        } else if (source.definition == DefinitionType.ORIGINAL) {
            definitionCode = 31;
        } else {
            definitionCode = 0;
        }
        //------------------------------------------------------------------------------------

        this.definition = definitionCode;
        this.playerType = 0;
        // 0 when not live; live playback gives 2 for a single live stream, else 1.
        this.livePlayType = !playData.isLive() ? 0 : playData.isSingleLive() ? 2 : 1;
        //-------------------------------频道ID ---------------------------------
        this.channelId = playData.getChanelId();
        if (TextUtils.isEmpty(this.channelId)) {
            this.channelId = "";
        }

        // 2 when a downloaded url exists, else 1
        final int watchType;
        if (!TextUtils.isEmpty(playData.getUrl(UrlType.URL_FLUENCY_MPEG4_SINGLE_DOWNLOADED))) {
            watchType = 2;
        } else {
            watchType = 1;
        }
        this.watchType = watchType;
        // Empty when the context or its URL is missing or when the URL names neither format.
        this.vtype = detectVtype(source);
        this.passport = playData.getPassport();
    }

    // tolog 
    public final VideoPlayLogItem toLogItem() {
        // A new item is built on each call, so changing the result does not touch this object.
        VideoPlayLogItem videoPlayLogItem = new VideoPlayLogItem();
        videoPlayLogItem.setVideoId(String.valueOf(this.videoId));
        videoPlayLogItem.setVideoType(this.videoType);
        videoPlayLogItem.setVideoDuration(this.duration);
        videoPlayLogItem.setExtraInfo(this.extraInfo);
        videoPlayLogItem.setCategoryId(this.categoryId);
        videoPlayLogItem.setProductionCompany(this.productionCompany);
        videoPlayLogItem.setAlbumId(this.albumId);
        videoPlayLogItem.setLanguage(this.language);
        videoPlayLogItem.setArea(this.area);
        videoPlayLogItem.setGlobleCategoryCode(this.globalCategoryCode);
        videoPlayLogItem.setScreenType(this.screenType);
        videoPlayLogItem.setVideoDefinition(this.definition);
        videoPlayLogItem.setPlayerType(this.playerType);
        videoPlayLogItem.setLivePlayType(this.livePlayType);
        videoPlayLogItem.setChannelId(this.channelId);
        videoPlayLogItem.setWatchType(this.watchType);
        videoPlayLogItem.setVtype(this.vtype);
        videoPlayLogItem.setPassport(this.passport);
        return videoPlayLogItem;
    }

    // according to streamInfo to send vtype in log.

    private static String detectVtype(PlayLogContext streamInfo) {
        if (streamInfo == null) {
            return "";
        }
        try {
            // A null url throws here, and the catch then returns the empty string.
            String lowerUrl = streamInfo.url.toLowerCase();
            if (TextUtils.isEmpty(lowerUrl)) {
                return "";
            }
            // Matching is by substring on the lowercased URL, and mp4 is checked first, so a URL
            // holding both markers counts as mp4.
            if (lowerUrl.contains(".mp4")) {
                return "mp4";
            }
            if (lowerUrl.contains(".m3u8")) {
                return "m3u8";
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }
}
