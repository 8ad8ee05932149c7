/*
 * Holds search results: a count, the matching videos and the category ids found; count and videos
 * have no setters, so outside code can fill them only by reflection.
 */
package com.calmelia.tv.player.entity;

import java.util.List;

/**
 * 搜索数据实体
 */
public class SearchData {

  private int count;
  private List<SearchVideo> videos;
  private List<CategoryId> cids;
  

  public int getCount() {
    return count;
  }

  public List<SearchVideo> getVideos() {
    return videos;
  }

  public List<CategoryId> getCids() {
    return cids;
  }

  public void setCids(List<CategoryId> cids) {
    this.cids = cids;
  }

  public static class CategoryId {
    private String name;
    /**
     * A String here, while BaseMediaItemInfo.getCid returns an int.
     */
    private String cid;

    public String getName() {
      return name;
    }

    public String getCid() {
      return cid;
    }

  }

}
