/*
 * Serializable bean that carries one playback request: ids, live, fee and source flags, titles and
 * metadata strings, start and free-play times, ad and completion URLs, per-level file sizes, and
 * stream URLs keyed by UrlType. Most members are plain accessors. The stream URLs are the one
 * guarded path: putUrl stores only non-empty strings into an EnumMap, and getUrl, clearUrls and
 * getUrlMapSize read or reset that map. Because getUrlmap hands out that same map and setUrlMap
 * swaps it, outside code can also change the URL set without going through putUrl.
 */
package com.calmelia.tv.logger.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.List;

/**
 * 播放数据实体bean
 */
public class PlayData implements Serializable {

	/**
	 * Fixed so that a serialized instance can still be read after compatible field changes;
	 * changing it makes earlier serialized forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 2437788143003465545L;

	/**
	 * The one named value for from; an instance that never calls setFrom keeps 0, which no
	 * constant here names.
	 */
	public static final int FROM_HTML5 = 1;

	private int from; // =1 表示Html5进入

	private String urlHtml5;

	private String pic_url;
	private String video_time;
	private long sid;
	private long vid;
	private long tvid;
	private int playOrder;
	private int orderType;
	private boolean isFee;
	private boolean isLive;
	private boolean isSingleLive = false;
	private boolean fromUpload;
	private int cid;
	private int videoOrder;
	private String passport;
	private String liveChannelId;
	private int vcount;
	/**
	 * Both titles start as empty strings, so their getters return "" rather than null until a
	 * setter is given null.
	 */
	private String videoTitle = "";
	private String SubjectTitle = "";
	private int startTime;
	/**
	 * Starts at 5 instead of 0; setNoFeePlayTime overwrites it with any int, negatives included,
	 * without a check.
	 */
	private int noFeePlayTime = 5;
	private String picPath;
	private int tvStatTime;
	private int tvEndTime;

	/**
	 * EnumMap keyed by UrlType, so it holds at most one URL for each of the 12 UrlType constants,
	 * iterates in their declaration order and rejects a null key on put.
	 */
	private EnumMap<UrlType, String> urlMap = new EnumMap<UrlType, String>(UrlType.class);

	private String headAdUrl;// 贴片广告的全部链接
	private boolean isPlayAd;
	private String playDoneUrl;
	/**
	 * cateCode, like duration below, starts as "", while ent_year, ent_month, age, mainActor and
	 * areaId start as null.
	 */
	private String cateCode = "";
	private String ent_year;
	private String ent_month;
	private String age;
	private String mainActor;
	private String areaId;
	private String duration = "";
	private List<EP> eP;
	private boolean isLocalPlay;
	private boolean mobileLimit;

	private boolean isTVRemote;//是否是tv遥控
	private String tvRemotePlayUrl;

	private long file_size_nor;
	private long file_size_high;
	private long file_size_super;
	private long file_size_ori;

	public boolean isTVRemote() {
		return isTVRemote;
	}

	public void setTVRemote(boolean tvlive) {
		this.isTVRemote = tvlive;
	}

	public String getTVRemoteUrl() {
		return tvRemotePlayUrl;
	}

	public void setTVRemoteUrl(String tvRemotePlayUrl) {
		this.tvRemotePlayUrl = tvRemotePlayUrl;
	}

	public long getFile_size_nor() {
		return file_size_nor;
	}

	public void setFile_size_nor(long file_size_nor) {
		this.file_size_nor = file_size_nor;
	}

	public long getFile_size_high() {
		return file_size_high;
	}

	public void setFile_size_high(long file_size_high) {
		this.file_size_high = file_size_high;
	}

	public long getFile_size_super() {
		return file_size_super;
	}

	public void setFile_size_super(long file_size_super) {
		this.file_size_super = file_size_super;
	}

	public long getFile_size_ori() {
		return file_size_ori;
	}

	public void setFile_size_ori(long file_size_ori) {
		this.file_size_ori = file_size_ori;
	}

	/**
	 * TextUtils.isEmpty is true for null and "", so such a url is dropped and any URL already
	 * stored for that type stays; for example, putUrl(URL_HIGH_M3U_NET, "a") then
	 * putUrl(URL_HIGH_M3U_NET, "") leaves "a". A non-empty url replaces the earlier one, and a
	 * null urlType with a non-empty url throws NullPointerException.
	 */
	public void putUrl(UrlType urlType, String url) {
		if (!TextUtils.isEmpty(url)) {
			urlMap.put(urlType, url);
		}
	}

	/**
	 * Returns null when no URL was stored for the type, and also for a null urlType, since
	 * EnumMap.get accepts null keys without throwing.
	 */
	public String getUrl(UrlType urlType) {
		return urlMap.get(urlType);
	}

	public void clearUrls() {
		urlMap.clear();
	}

	/**
	 * Counts the types that currently have a URL: 0 after clearUrls, and at most 12 while the map
	 * holds only UrlType keys.
	 */
	public int getUrlMapSize() {
		return urlMap.size();
	}

	public long getSid() {
		return sid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public long getVid() {
		return vid;
	}

	public void setVid(long vid) {
		this.vid = vid;
	}

	public int getPlayOrder() {
		return playOrder;
	}

	public void setPlayOrder(int playOrder) {
		this.playOrder = playOrder;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public boolean isFee() {
		return isFee;
	}

	public void setFee(boolean isFee) {
		this.isFee = isFee;
	}

	public boolean isLive() {
		return isLive;
	}

	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}

	public boolean isSingleLive() {
		return isSingleLive;
	}

	public void setSingleLive(boolean isSingleLive) {
		this.isSingleLive = isSingleLive;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getVideoOrder() {
		return videoOrder;
	}

	public void setVideoOrder(int videoOrder) {
		this.videoOrder = videoOrder;
	}

	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public String getLiveChannelId() {
		return liveChannelId;
	}

	public void setLiveChannelId(String liveChannelId) {
		this.liveChannelId = liveChannelId;
	}

	public PlayData() {
	}

	/**
	 * Set to "" before either constructor body runs, so the no-arg constructor leaves it empty,
	 * while PlayData(null) overwrites it with null through setChanelId.
	 */
	private String mChanelId = "";

	public PlayData(String chanelId) {
		setChanelId(chanelId);
	}

	public void setChanelId(String mChanelId) {
		this.mChanelId = mChanelId;
	}

	public String getChanelId() {
		return mChanelId;
	}

	public int getVcount() {
		return vcount;
	}

	public void setVcount(int vcount) {
		this.vcount = vcount;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getNoFeePlayTime() {
		return noFeePlayTime;
	}

	public void setNoFeePlayTime(int noFeePlayTime) {
		this.noFeePlayTime = noFeePlayTime;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public int getTvStatTime() {
		return tvStatTime;
	}

	public void setTvStatTime(int tvStatTime) {
		this.tvStatTime = tvStatTime;
	}

	public int getTvEndTime() {
		return tvEndTime;
	}

	public void setTvEndTime(int tvEndTime) {
		this.tvEndTime = tvEndTime;
	}

	/**
	 * Hands out the live map, not a copy, so puts made through it skip putUrl's empty-string
	 * filter and still show up in getUrl and getUrlMapSize.
	 */
	public EnumMap<UrlType, String> getUrlmap() {
		return urlMap;
	}

	/**
	 * Replaces the map reference; after a null, later putUrl, getUrl, clearUrls and getUrlMapSize
	 * calls throw NullPointerException.
	 */
	public void setUrlMap(EnumMap<UrlType, String> urlMap) {
		this.urlMap = urlMap;
	}

	public String getHeadAdUrl() {
		return headAdUrl;
	}

	public void setHeadAdUrl(String headAdUrl) {
		this.headAdUrl = headAdUrl;
	}

	public boolean isPlayAd() {
		return isPlayAd;
	}

	public void setPlayAd(boolean isPlayAd) {
		this.isPlayAd = isPlayAd;
	}

	public String getPlayDoneUrl() {
		return playDoneUrl;
	}

	public void setPlayDoneUrl(String playDoneUrl) {
		this.playDoneUrl = playDoneUrl;
	}

	public String getCateCode() {
		return cateCode;
	}

	public void setCateCode(String cateCode) {
		this.cateCode = cateCode;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getMainActor() {
		return mainActor;
	}

	public void setMainActor(String mainActor) {
		this.mainActor = mainActor;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public List<EP> geteP() {
		return eP;
	}

	/**
	 * Stores the list reference as passed, so later changes to that list are seen through geteP.
	 */
	public void seteP(List<EP> strings) {
		this.eP = strings;
	}

	public boolean isFromUpload() {
		return fromUpload;
	}

	public void setFromUpload(boolean fromUpload) {
		this.fromUpload = fromUpload;
	}

	public boolean isLocalPlay() {
		return isLocalPlay;
	}

	public void setLocalPlay(boolean isLocalPlay) {
		this.isLocalPlay = isLocalPlay;
	}

	public boolean isMobileLimit() {
		return mobileLimit;
	}

	public void setMobileLimit(boolean mobileLimit) {
		this.mobileLimit = mobileLimit;
	}

	public String getUrlHtml5() {
		return urlHtml5;
	}

	public void setUrlHtml5(String urlHtml5) {
		this.urlHtml5 = urlHtml5;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public String getSubjectTitle() {
		return SubjectTitle;
	}

	public void setSubjectTitle(String subjectTitle) {
		SubjectTitle = subjectTitle;
	}

	public String getEnt_year() {
		return ent_year;
	}

	public void setEnt_year(String ent_year) {
		this.ent_year = ent_year;
	}

	public String getEnt_month() {
		return ent_month;
	}

	public void setEnt_month(String ent_month) {
		this.ent_month = ent_month;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getVideo_time() {
		return video_time;
	}

	public void setVideo_time(String video_time) {
		this.video_time = video_time;
	}

	public long getTvid() {
		return tvid;
	}

	public void setTvid(long tvid) {
		this.tvid = tvid;
	}

}
