/*
 * Holds one video's metadata as plain fields with a getter and setter for each, and the class is
 * Serializable. Values pass in and out unchanged, except in getScore, which rounds the stored
 * score text to one decimal on every read. Several accessor pairs share a field: getVcount and
 * getMobileVCount both read mobileVCount, and getLastTitle and getLastestTitle both read
 * lastTitle, so writing through either name changes what both return. DESC_ORDER and ASC_ORDER are
 * the values for orderType, which starts at ASC_ORDER.
 */
package com.calmelia.tv.player.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class Video implements Serializable {
    /**
     * Fixed version id: streams written before fields were added or removed still deserialize,
     * with absent fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Ordering values for orderType; setOrderType does not check its argument, so any int can be
     * stored, not only 0 or 1.
     */
    public static final int DESC_ORDER = 1;
    public static final int ASC_ORDER = 0;

    private int updateCount;

    private int feeMonth;

    private String commend;

    private String categoryName;

    private String highUrl;

    private String lowUrl;

    private int playOrder;

    /**
     * Initialized to 0, which equals ASC_ORDER.
     */
    private int orderType = 0;

    private int type;

    private String typeName;

    private String ipadNot;

    private String keyword;

    private int commentNum;

    private String des;

    private int isvd;
    /**
     * Numeric length as a long, separate from the String fields videoLength and time; none of the
     * three is derived from another.
     */
    private long timeLength;

    private long fileSize;
    private String id;

    private String singer;

    /**
     * url, highUrl, lowUrl and mobileUrl are independent fields; no getter falls back from one to
     * another.
     */
    private String url;

    private String area;

    private int vIP_LIMIT;
    private int vTV_IS_DOWNLOAD;

    private int noFeePlayTime;

    private int tvIsFeeMonth;

    /**
     * Backing field for two accessor pairs: setVcount(5) followed by getMobileVCount() returns 5,
     * and the reverse also holds.
     */
    private int mobileVCount;

    private String mobileUrl;

    /**
     * Shared by getLastTitle/setLastTitle and getLastestTitle/setLastestTitle.
     */
    private String lastTitle;

    /**
     * Int year, kept apart from the String field year declared further down; setting one leaves
     * the other unchanged.
     */
    private int tvYear;

    private String playNum;

    private String majorActor;

    private String direct;

    private String bigPic;

    private String categoryId;

    private String upTime;

    private String time;

    private String subjectTitle;
    private String detailSubjectTitle;
    private String topicId;
    private long playId;

    private String source;

    /**
     * Stored exactly as given to setScore; only getScore formats it, and it does so on each call.
     */
    private String score;

    private int total;

    private String smallPic;

    private String horBigPic;

    private String horSmallPic;

    private String verBigPic;

    private String verSmallPic;

    private String albumTitle;
    private String secLevelCateCode;

    private String episode;

    private String subjectId;

    private String videoLength;

    /**
     * Returns score rounded to one decimal with HALF_UP, or null when score is null or empty. The
     * text is parsed to a double first, and the BigDecimal takes that double's shortest decimal
     * form. So "8.25" gives "8.3", and "8.35" gives "8.4".
     * Results go through doubleValue, so "9" comes back as "9.0" and "7.96" as "8.0". Non-numeric
     * text makes Double.parseDouble throw NumberFormatException.
     */
    public String getScore() {
        if (null != score && score.length() > 0) {
            double d = Double.parseDouble(score);
            BigDecimal b = BigDecimal.valueOf(d);
            return String.valueOf(b.setScale(1, BigDecimal.ROUND_HALF_UP)
                    .doubleValue());
        } else {
            return null;
        }
    }

    /**
     * Stores the text unrounded. Because getScore formats, feeding its output back changes the
     * stored value: setScore("8.25") followed by setScore(getScore()) stores "8.3", and "9"
     * becomes "9.0".
     */
    public void setScore(String score) {
        this.score = score;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getMajorActor() {
        return majorActor;
    }

    public void setMajorActor(String majorActor) {
        this.majorActor = majorActor;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLastTitle() {
        return lastTitle;
    }

    public void setLastTitle(String lastTitle) {
        this.lastTitle = lastTitle;
    }

    /**
     * Writes the same field as setLastTitle.
     */
    public void setLastestTitle(String lastTitle) {
        this.lastTitle = lastTitle;
    }

    public String getLastestTitle() {
        return lastTitle;
    }

    public int getTvYear() {
        return tvYear;
    }

    public void setTvYear(int tvYear) {
        this.tvYear = tvYear;
    }

    public int getTotal() {
        return total;
    }

    /**
     * The parameter name differs, but the value goes into total, which getTotal returns.
     */
    public void setTotal(int totalVideo) {
        this.total = totalVideo;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public String getPlayNum() {
        return playNum;
    }

    public void setPlayNum(String playNum) {
        this.playNum = playNum;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHorBigPic() {
        return horBigPic;
    }

    public void setHorBigPic(String horBigPic) {
        this.horBigPic = horBigPic;
    }

    public String getBigPic() {
        return bigPic;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }


    public long getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    /**
     * Reads mobileVCount, the same field as getMobileVCount; Video has no separate vcount field.
     */
    public int getVcount() {
        return mobileVCount;
    }

    public void setVcount(int mobileVCount) {
        this.mobileVCount = mobileVCount;
    }

    public String getHorSmallPic() {
        return horSmallPic;
    }

    public void setHorSmallPic(String horSmallPic) {
        this.horSmallPic = horSmallPic;
    }

    public int getMobileVCount() {
        return mobileVCount;
    }

    public void setMobileVCount(int mobileVCount) {
        this.mobileVCount = mobileVCount;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public int getIsvd() {
        return isvd;
    }

    public void setIsvd(int isvd) {
        this.isvd = isvd;
    }

    public String getDetailSubjectTitle() {
        return detailSubjectTitle;
    }

    public void setDetailSubjectTitle(String detailSubjectTitle) {
        this.detailSubjectTitle = detailSubjectTitle;
    }

    public long getPlayId() {
        return playId;
    }

    public void setPlayId(long playId) {
        this.playId = playId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHighUrl() {
        return highUrl;
    }

    public void setHighUrl(String highUrl) {
        this.highUrl = highUrl;
    }

    public String getLowUrl() {
        return lowUrl;
    }

    public void setLowUrl(String lowUrl) {
        this.lowUrl = lowUrl;
    }

    public String getIpadNot() {
        return ipadNot;
    }

    public void setIpadNot(String ipadNot) {
        this.ipadNot = ipadNot;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * Accepts any int; getOrderType returns it as stored, without mapping to DESC_ORDER or
     * ASC_ORDER.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getvIP_LIMIT() {
        return vIP_LIMIT;
    }

    public void setvIP_LIMIT(int vIP_LIMIT) {
        this.vIP_LIMIT = vIP_LIMIT;
    }

    public int getvTV_IS_DOWNLOAD() {
        return vTV_IS_DOWNLOAD;
    }

    public void setvTV_IS_DOWNLOAD(int vTV_IS_DOWNLOAD) {
        this.vTV_IS_DOWNLOAD = vTV_IS_DOWNLOAD;
    }

    public int getNoFeePlayTime() {
        return noFeePlayTime;
    }

    public void setNoFeePlayTime(int noFeePlayTime) {
        this.noFeePlayTime = noFeePlayTime;
    }

    public int getTvIsFeeMonth() {
        return tvIsFeeMonth;
    }

    public void setTvIsFeeMonth(int tvIsFeeMonth) {
        this.tvIsFeeMonth = tvIsFeeMonth;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getVerBigPic() {
        return verBigPic;
    }

    public void setVerBigPic(String verBigPic) {
        this.verBigPic = verBigPic;
    }

    public String getVerSmallPic() {
        return verSmallPic;
    }

    public void setVerSmallPic(String verSmallPic) {
        this.verSmallPic = verSmallPic;
    }

    public int getTvIsFee() {
        return tvIsFee;
    }

    public void setTvIsFee(int tvIsFee) {
        this.tvIsFee = tvIsFee;
    }

    /**
     * Defaults to 0 when never set, and it is independent of tvIsFeeMonth and feeMonth.
     */
    private int tvIsFee;

    public int getFeeMonth() {
        return feeMonth;
    }

    public void setFeeMonth(int feeMonth) {
        this.feeMonth = feeMonth;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getSecLevelCateCode() {
        return secLevelCateCode;
    }

    public void setSecLevelCateCode(String secLevelCateCode) {
        this.secLevelCateCode = secLevelCateCode;
    }

    public String getCommend() {
        return commend;
    }

    public void setCommend(String commend) {
        this.commend = commend;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public int getPlayOrder() {
        return playOrder;
    }

    public void setPlayOrder(int playOrder) {
        this.playOrder = playOrder;
    }

    /**
     * year and month are Strings, independent of the int tvYear; startTime is an int, unlike the
     * long fields timeLength and playId.
     */
    private String year;
    private String month;
    private int startTime;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

}
