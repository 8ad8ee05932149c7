/*
 * Serializable bean holding one album's metadata: names, description, cast, artwork URLs in
 * several sizes and orientations, category and area ids, and fee, download and limit flags. Each
 * field is private and reached through a getter, and all but isFeeMonth also have a setter.
 * Because it implements Serializable, an Album can travel in an Intent or Bundle extra or through
 * ObjectOutputStream. The fixed serialVersionUID ties stream compatibility to that number rather
 * than to the class's current field layout.
 */
package com.calmelia.tv.player.entity;

import java.io.Serializable;

public class Album implements Serializable {

	/**
	 * Changing this number makes Album streams written earlier fail to read back with
	 * InvalidClassException. Adding or removing fields while keeping it lets old streams still
	 * load, with any new fields left at their defaults.
	 */
	private static final long serialVersionUID = -1372225092492409601L;
	private String ver_small_pic;
    private String tv_cont_cats;
    /**
     * An int flag rather than a boolean; this class puts no limit on the values it accepts.
     */
    private int isDownload;
    private String tv_alias;
    private int ipLimit;
    private String actor;
    private String tv_desc;
    private String hor_small_pic;
    private String main_actor;
    private String area;
    private String orgCode;
    private String tv_name;
    private String tv_english_name;
    private String tvCopyrightId;
    private String video_big_pic;
    private String tv_application_time;
    /**
     * sid is a long, unlike the int ids here, so values above Integer.MAX_VALUE fit.
     */
    private long sid;
    private String hor_big_pic;
    private int tv_category_id;
    private String code;
    private String video_small_pic;
    /**
     * Starts at -1 rather than 0, so an Album whose limit was never set returns -1 from
     * getMobileLimit, while the other int flags return 0.
     */
    private int mobileLimit = -1;
    private String director;
    private int fee;
    private String ver_big_pic;
    private int tv_effective;
    private int tv_area_id;
    /**
     * The year is kept as text, so no range or format is checked.
     */
    private String tv_year;
    private String tvLanguage;
    /**
     * language and tvLanguage are separate fields; setting one leaves the other untouched.
     */
    private String language;
    private int tvSets;
    private String cateCode;
    /**
     * There is a getter but no setter, so this stays 0 unless a value arrives some other way, such
     * as Java deserialization of a stream that carried one.
     */
    private int isFeeMonth;
    // 片长时间
    private String time_length;
    
    /**
     * The running time is returned as the raw stored text, with no unit or parsing applied.
     */
    public String getTime_length() {
		return time_length;
	}

	public void setTime_length(String time_length) {
		this.time_length = time_length;
	}

	/**
	 * The setter for cateCode sits near the end of the class, apart from this getter.
	 */
	public String getCateCode() {
        return cateCode;
    }

    /**
     * Reads the monthly-fee flag, which no method in this class ever writes.
     */
    public int getIsFeeMonth() {
        return isFeeMonth;
    }
    
    public String getVer_small_pic() {
        return ver_small_pic;
    }

    public void setVer_small_pic(String ver_small_pic) {
        this.ver_small_pic = ver_small_pic;
    }

    public String getTv_cont_cats() {
        return tv_cont_cats;
    }

    public void setTv_cont_cats(String tv_cont_cats) {
        this.tv_cont_cats = tv_cont_cats;
    }

    public int getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }
    
    public String getTv_alias() {
        return tv_alias;
    }

    public void setTv_alias(String tv_alias) {
        this.tv_alias = tv_alias;
    }

    public int getIpLimit() {
        return ipLimit;
    }

    public void setIpLimit(int ipLimit) {
        this.ipLimit = ipLimit;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }
    
    public String getTv_desc() {
        return tv_desc;
    }

    public void setTv_desc(String tv_desc) {
        this.tv_desc = tv_desc;
    }

    public String getHor_small_pic() {
        return hor_small_pic;
    }

    public void setHor_small_pic(String hor_small_pic) {
        this.hor_small_pic = hor_small_pic;
    }

    public String getMain_actor() {
        return main_actor;
    }

    public void setMain_actor(String main_actor) {
        this.main_actor = main_actor;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getTv_name() {
        return tv_name;
    }

    public void setTv_name(String tv_name) {
        this.tv_name = tv_name;
    }

    public String getTv_english_name() {
        return tv_english_name;
    }

    public void setTv_english_name(String tv_english_name) {
        this.tv_english_name = tv_english_name;
    }

    public String getTvCopyrightId() {
        return tvCopyrightId;
    }

    public void setTvCopyrightId(String tvCopyrightId) {
        this.tvCopyrightId = tvCopyrightId;
    }

    public String getVideo_big_pic() {
        return video_big_pic;
    }

    public void setVideo_big_pic(String video_big_pic) {
        this.video_big_pic = video_big_pic;
    }

    public String getTv_application_time() {
        return tv_application_time;
    }

    public void setTv_application_time(String tv_application_time) {
        this.tv_application_time = tv_application_time;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public String getHor_big_pic() {
        return hor_big_pic;
    }

    public void setHor_big_pic(String hor_big_pic) {
        this.hor_big_pic = hor_big_pic;
    }

    public int getTv_category_id() {
        return tv_category_id;
    }

    public void setTv_category_id(int tv_category_id) {
        this.tv_category_id = tv_category_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVideo_small_pic() {
        return video_small_pic;
    }

    public void setVideo_small_pic(String video_small_pic) {
        this.video_small_pic = video_small_pic;
    }

    /**
     * Returns -1 until setMobileLimit is called.
     */
    public int getMobileLimit() {
        return mobileLimit;
    }

    public void setMobileLimit(int mobileLimit) {
        this.mobileLimit = mobileLimit;
    }
    
    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getVer_big_pic() {
        return ver_big_pic;
    }

    public void setVer_big_pic(String ver_big_pic) {
        this.ver_big_pic = ver_big_pic;
    }

    public int getTv_effective() {
        return tv_effective;
    }

    public void setTv_effective(int tv_effective) {
        this.tv_effective = tv_effective;
    }

    public int getTv_area_id() {
        return tv_area_id;
    }

    public void setTv_area_id(int tv_area_id) {
        this.tv_area_id = tv_area_id;
    }
    
    public String getTv_year() {
        return tv_year;
    }

    public void setTv_year(String tv_year) {
        this.tv_year = tv_year;
    }

    public String getTvLanguage() {
        return tvLanguage;
    }

    public void setTvLanguage(String tvLanguage) {
        this.tvLanguage = tvLanguage;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getTvSets() {
        return tvSets;
    }

    public void setTvSets(int tvSets) {
        this.tvSets = tvSets;
    }

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }


}
