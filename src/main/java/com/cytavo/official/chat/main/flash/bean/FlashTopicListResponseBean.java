/*
 * Response wrapper for one page of topic items with a hasMore flag.
 */
package com.cytavo.official.chat.main.flash.bean;

import com.cytavo.official.chat.bean.BaseResp;

import java.util.List;

public class FlashTopicListResponseBean extends BaseResp {

  public Data data;

  /**
   * Data and TopicItem are non-static inner classes, so creating one by hand needs an enclosing
   * instance, as in bean.new Data().
   */
  public class Data {
    public boolean hasMore;
    public List<TopicItem> list;
  }

  public class TopicItem {
    public int applyId;
    public String cityName;
    public boolean hasApply;
    public String positionFunctionName;
    public String salaryName;
    public String startDateName;
    public int tid;
    public String title;
  }
}
