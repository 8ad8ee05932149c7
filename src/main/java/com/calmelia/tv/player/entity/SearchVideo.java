/*
 * Holds one video entry as flat fields, mostly with plain getters and a few setters. The
 * overridden methods map selected fields onto the BaseMediaItemInfo view: getMediaId reads vid,
 * getName reads tv_name, getPosterUrl reads poster_url and falls back to ver_big_pic,
 * getDescription reads the separately set bottomDescription, getTime reads tip, and getAlbumName
 * reads albumTitle. getVcount combines an int count and a String count into one number. The class
 * is Serializable, and the styled name field is transient.
 */
package com.calmelia.tv.player.entity;

import android.text.SpannableString;

import java.io.Serializable;

public class SearchVideo implements BaseMediaItemInfo, Serializable {
    /**
     * Fixed version id, so Java serialization still accepts streams written before fields were
     * added or removed; fields absent from the stream are read back as their defaults (null, 0,
     * false).
     */
    private static final long serialVersionUID = 1L;

    /**
     * Starts as null, which makes getPosterUrl fall back to ver_big_pic until setPosterUrl stores
     * a value; setting it back to null restores that fallback.
     */
    private String poster_url = null;
    private String albumTitle ;

    /**
     * Int count that takes priority in getVcount; it is distinct from the String field vcount,
     * whose name differs only in the case of its first letter. Any nonzero value here, including a
     * negative one, is returned unchanged.
     */
    private int Vcount;

    private String area;

    private String cateCode;

    private String tv_cont_cats;

    private int cid;

    private String code;

    private String cup;

    private String cup_item;

    private String director;

    private String downloadurl;

    private String fee;

    private String fee_month;

    private String fee_rule_id;

    private String file_size_mobile;

    private String hor_big_pic;

    private String hor_small_pic;

    private int id;

    private String ipLimit;


    /**
     * Defaults to false; read and written only through isBind and setBind, and printed by
     * toString.
     */
    private boolean isBind = false;

    private String isDownload;

    private int isNative;

    private String keyWord;

    private String main_actor;

    private String mobileLimit;

    private String only;

    private String orgCode;

    private int priority;

    private String s_url;

    private String sid;

    private int status;


    private String sub_title;

    private String time_length;

    private String tip;

    private String tip_num;

    private String topicId;

    private int totalSet;

    private String tsCategory;

    private String tv_application_time;

    private String tv_desc;

    private String tv_name;

    private String tv_play_count;
    private int tv_play_order;

    private float tv_score;

    private String tv_score_count;

    private String tv_source;

    private String tv_source_pic;

    private String tv_url;
    private String videoTvType;

    private String tv_year;

    private String type;

    private String url_high;




    /**
     * String form of the count, consulted by getVcount only when Vcount is 0; it must be null or
     * hold decimal integer text, or getVcount throws.
     */
    private String vcount;

    private String ver_big_pic;

    private String ver_small_pic;

    private String ver_tv_pic;

    private String vid;

    private String video_big_pic;

    private String video_small_pic;

    private String actionUrl;
    private String video_url;

    private String video_big_pic_foc;
    private String video_middle_pic_foc;
    private String video_small_pic_foc;

    /**
     * Returns whatever setTimeOrTotalSet last stored, null by default; nothing is derived from
     * time_length or totalSet here.
     */
    @Override
    public String getTimeOrTotalSet() {
        return  timeOrTotalSet;
    }
    public void setTimeOrTotalSet(String timeOrTotalSet) {
        this.timeOrTotalSet = timeOrTotalSet;
    }
    public String getVideo_big_pic_foc() {
        return video_big_pic_foc;
    }
    public void setVideo_big_pic_foc(String video_big_pic_foc) {
        this.video_big_pic_foc = video_big_pic_foc;
    }
    public String getVideo_middle_pic_foc() {
        return video_middle_pic_foc;
    }
    public void setVideo_middle_pic_foc(String video_middle_pic_foc) {
        this.video_middle_pic_foc = video_middle_pic_foc;
    }
    public String getVideo_small_pic_foc() {
        return video_small_pic_foc;
    }
    public void setVideo_small_pic_foc(String video_small_pic_foc) {
        this.video_small_pic_foc = video_small_pic_foc;
    }
    public String getFile_size_mobile() {
        return file_size_mobile;
    }
    public void setFile_size_mobile(String file_size_mobile) {
        this.file_size_mobile = file_size_mobile;
    }
    public String getTime_length() {
        return time_length;
    }
    public void setTime_length(String time_length) {
        this.time_length = time_length;
    }
    public String getVer_small_pic() {
        return ver_small_pic;
    }
    public String getTv_cont_cats() {
        return tv_cont_cats;
    }
    public String getCup() {
        return cup;
    }

    public String getTv_source() {
        return tv_source;
    }

    public String getIsDownload() {
        return isDownload;
    }

    public String getFee_month() {
        return fee_month;
    }

    public String getCup_item() {
        return cup_item;
    }

    public String getIpLimit() {
        return ipLimit;
    }

    public float getTv_score() {
        return tv_score;
    }

    public String getTv_desc() {
        return tv_desc;
    }

    public String getType() {
        return type;
    }

    public String getTv_score_count() {
        return tv_score_count;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getTip() {
        return tip;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getHor_small_pic() {
        return hor_small_pic;
    }

    public String getTv_play_count() {
        return tv_play_count;
    }

    public String getMain_actor() {
        return main_actor;
    }

    public String getArea() {
        return area;
    }

    public String getVideoTvType() {
        return videoTvType;
    }
    
    public String getOnly() {
        return only;
    }

    public String getTv_name() {
        return tv_name;
    }

    /**
     * Writes the same field that getTv_name and getName read, despite the differing method name.
     */
    public void setTvName(final String tv_name) {
        this.tv_name = tv_name;
    }

    public String getVid() {
        return vid;
    }

    public String getVideo_big_pic() {
        return video_big_pic;
    }

    public String getSid() {
        return sid;
    }

    public String getTv_application_time() {
        return tv_application_time;
    }

    public void setTv_application_time(final String tv_application_time) {
        this.tv_application_time = tv_application_time;
    }

    public String getHor_big_pic() {
        return hor_big_pic;
    }

    public int getStatus() {
        return status;
    }

    public int getPid() {
        return pid;
    }

    private int pid;

    public String getCode() {
        return code;
    }

    public String getDirector() {
        return director;
    }

    public String getTip_num() {
        return tip_num;
    }

    public String getMobileLimit() {
        return mobileLimit;
    }

    @Override
    public int getCid() {
        return cid;
    }

    public int getTv_play_order() {
        return tv_play_order;
    }

    public String getVer_big_pic() {
        return ver_big_pic;
    }

    public String getVer_tv_pic() {
        return ver_tv_pic;
    }

    public String getFee() {
        return fee;
    }

    public int getTotalSet() {
        return totalSet;
    }

    /**
     * Read by both getBottomNameWithColor and getNameColor, so this one setter feeds both. Styled
     * text is not serializable, so it is left out when the item is serialized.
     */
    private transient SpannableString bottomNameWithColor;

    /**
     * Backing field for getTimeOrTotalSet; independent of time_length and totalSet, so changing
     * those leaves it unchanged.
     */
    private String timeOrTotalSet;

    public String getTv_year() {
        return tv_year;
    }

    public String getTv_url() {
        return tv_url;
    }

    public String getS_url() {
        return s_url;
    }

    public String getCateCode() {
        return cateCode;
    }

    /**
     * A nonzero Vcount wins; otherwise vcount is parsed, and a null vcount yields 1. For example,
     * Vcount 3 returns 3 whatever vcount holds, Vcount 0 with vcount "12" returns 12, and Vcount 0
     * with vcount null returns 1. Text that is not a decimal integer makes Integer.valueOf throw
     * NumberFormatException, and the boxed Integer is unboxed to int.
     */
    public int getVcount() {
        if (Vcount != 0) {
            return Vcount;
        }

        return vcount == null ? 1 : Integer.valueOf(vcount);
    }

    /**
     * Writes only Vcount, so passing 0 does not force a zero count: getVcount then falls through
     * to the string vcount or to 1.
     */
    public void setVcount(final int count) {
        this.Vcount = count;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public int getIsNative() {
        return isNative;
    }

    public String getTsCategory() {
        return tsCategory;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getPriority() {
        return priority;
    }

    public String getUrl_high() {
        return url_high;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTv_source_pic() {
        return tv_source_pic;
    }

    public int getId() {
        return id;
    }

    public String getVideo_small_pic() {
        return video_small_pic;
    }

    public String getFee_rule_id() {
        return fee_rule_id;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean isBind) {
        this.isBind = isBind;
    }
    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }
    public void setSid(String sid) {
        this.sid = sid;
    }
    public void setCid(int cid) {
        this.cid = cid;
    }
    public String getActionUrl() {
        return actionUrl;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }
    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }
    public void setTv_desc(String tv_desc) {
        this.tv_desc = tv_desc;
    }
    public void setTv_cont_cats(String tv_cont_cats) {
        this.tv_cont_cats = tv_cont_cats;
    }
    /**
     * Prints raw fields, so Vcount and vcount appear separately rather than the single value
     * getVcount would choose. poster_url, timeOrTotalSet, ver_tv_pic, the three _foc pictures and
     * the bottom name and description fields are not included.
     */
    @Override
    public String toString() {
        return "SearchVideo ["
                + "Vcount=" + Vcount 
                + ", actionUrl=" + actionUrl 
                + ", albumTitle=" + albumTitle 
                + ", area=" + area 
                + ", cateCode=" + cateCode 
                + ", cid=" + cid 
                + ", code=" + code 
                + ", cup=" + cup 
                + ", cup_item=" + cup_item 
                + ", director=" + director 
                + ", downloadurl=" + downloadurl 
                + ", fee=" + fee 
                + ", fee_month=" + fee_month 
                + ", fee_rule_id=" + fee_rule_id 
                + ", file_size_mobile=" + file_size_mobile 
                + ", hor_big_pic=" + hor_big_pic 
                + ", hor_small_pic=" + hor_small_pic 
                + ", id=" + id 
                + ", ipLimit=" + ipLimit 
                + ", isBind=" + isBind 
                + ", isDownload=" + isDownload 
                + ", isNative=" + isNative 
                + ", keyWord=" + keyWord 
                + ", main_actor=" + main_actor 
                + ", mobileLimit=" + mobileLimit 
                + ", only=" + only 
                + ", orgCode=" + orgCode 
                + ", pid=" + pid 
                + ", priority=" + priority 
                + ", s_url=" + s_url 
                + ", sid=" + sid 
                + ", status=" + status 
                + ", sub_title=" + sub_title 
                + ", time_length=" + time_length 
                + ", tip=" + tip 
                + ", tip_num=" + tip_num 
                + ", topicId=" + topicId 
                + ", totalSet=" + totalSet 
                + ", tsCategory=" + tsCategory 
                + ", tv_application_time=" + tv_application_time 
                + ", tv_cont_cats=" + tv_cont_cats
                + ", tv_desc=" + tv_desc 
                + ", tv_name=" + tv_name 
                + ", tv_play_count=" + tv_play_count 
                + ", tv_play_order=" + tv_play_order 
                + ", tv_score=" + tv_score 
                + ", tv_score_count=" + tv_score_count
                + ", tv_source=" + tv_source
                + ", tv_source_pic=" + tv_source_pic
                + ", tv_url=" + tv_url 
                + ", tv_year=" + tv_year 
                + ", type=" + type 
                + ", url_high=" + url_high 
                + ", vcount=" + vcount 
                + ", ver_big_pic=" + ver_big_pic
                + ", ver_small_pic=" + ver_small_pic
                + ", vid=" + vid
                + ", videoTvType=" + videoTvType
                + ", video_big_pic=" + video_big_pic 
                + ", video_small_pic=" + video_small_pic
                + ", video_url=" + video_url 
                + "]";
    }

    /**
     * Identifies the item by vid, so setVid changes the id seen through this method.
     */
    @Override
    public String getMediaId() {
        return this.vid;
    }

    /**
     * Example: with poster_url null and ver_big_pic "a", returns "a"; after setPosterUrl("b"),
     * returns "b". Only null triggers the fallback.
     */
    @Override
    public String getPosterUrl() {
        return this.poster_url == null ? this.ver_big_pic : this.poster_url;
    }


    public void setPosterUrl(String poster_url) {
        this.poster_url = poster_url;
    }

    /**
     * Returns tv_name, the same field as getTv_name; albumTitle and sub_title are not consulted.
     */
    @Override
    public String getName() {
        return  this.tv_name;
    }

    /**
     * Returns bottomDescription from setDescription, not tv_desc, so setTv_desc does not affect
     * this result; it is null until setDescription is called.
     */
    @Override
    public String getDescription() {
        return this.bottomDescription; 
    }

    /**
     * Constant 0 for every instance; neither tv_play_order nor priority is used here.
     */
    @Override
    public int getOrder() {
        return 0;
    }

    public void setBottomNameWithColor(SpannableString bottomNameWithColor) {
        this.bottomNameWithColor = bottomNameWithColor;
    }
    /**
     * Because the field is transient, this returns null on a deserialized copy until
     * setBottomNameWithColor is called again; getNameColor behaves the same way.
     */
    public SpannableString getBottomNameWithColor() {
        return bottomNameWithColor;
    }
    public void setBottomName(String bottomName) {
        this.bottomName= bottomName;
    }
    public void setDescription(String description) {
        this.bottomDescription = description;
    }

    /**
     * Backing field for getDescription and setDescription, kept apart from tv_desc.
     */
    private String bottomDescription;

    private String bottomName;

    /**
     * Maps the interface's time to tip, returning whatever tip holds; time_length and
     * tv_application_time are not used.
     */
    @Override
    public  String getTime(){
        return this.tip;
    }

    @Override
    public SpannableString getNameColor() {
        return bottomNameWithColor;
    }

    /**
     * Delegates to getAlbumTitle, so both methods return the same albumTitle value.
     */
    @Override
    public String getAlbumName() {
        return getAlbumTitle();
    }
}
