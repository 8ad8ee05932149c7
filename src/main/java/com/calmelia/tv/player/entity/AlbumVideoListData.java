/*
 * Carries a page of album videos as a count and a list of wrappers, each wrapper exposing its
 * AlbumVideo through BaseMediaItemInfo for display.
 */
package com.calmelia.tv.player.entity;

import android.text.SpannableString;

import com.calmelia.tv.player.util.play.PlayUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 专辑视频列表数据实体
 */
public class AlbumVideoListData implements Serializable {

  private static final long serialVersionUID = -2991734013052390697L;
  /**
   * Set independently of videos, so it need not equal videos.size().
   */
  private int count;
  private List<AlbumVideoWrapper> videos;

  public void setCount(int count) {
    this.count = count;
  }

  public int getCount() {
    return count;
  }

  public List<AlbumVideoWrapper> getVideos() {
    return videos;
  }

  public void setVideos(List<AlbumVideoWrapper> videos) {
    this.videos = videos;
  }


  public static class AlbumVideoWrapper implements BaseMediaItemInfo, Serializable {
    private static final long serialVersionUID = 4469405896167724489L;
    /**
     * Has no setter, so it is only filled by deserialization or reflection; each interface getter
     * that reads it checks for null first.
     */
    private AlbumVideo map;
    private int cid;

    public void setCid(int cid) {
      this.cid = cid;
    }

    public AlbumVideo getMap() {
      return map;
    }

    @Override
    public String getMediaId() {
      // Always null, as are getTimeOrTotalSet, getNameColor and getAlbumName, so callers must
      // handle null from these.
      return null;
    }

    @Override
    public String getPosterUrl() {
      if (map == null) {
        return "";
      }
      return map.getVideo_big_pic();
    }

    @Override
    public String getName() {
      if (map == null) {
        return "";
      }
      return map.getTv_name();
    }

    @Override
    public String getDescription() {
      if (map == null) {
        return "";
      }
      return map.gettvIssue();
    }

    @Override
    public int getOrder() {
      if (map == null) {
        return 0;
      }
      return map.getVideo_order();
    }

    @Override
    public int getCid() {
      return cid;
    }

    @Override
    public String getTime() {
      if (map == null) {
        return "";
      }
      // The raw update_time string is formatted on every call; the result is not cached.
      return PlayUtils.formatDateCompact(map.getUpdate_time());
    }

    @Override
    public String getTimeOrTotalSet() {
      return null;
    }

    @Override
    public SpannableString getNameColor() {
      return null;
    }

    @Override
    public String getAlbumName() {
      return null;
    }

  }


}
