/*
 * Holds the default picture and text options of a response under data, and prepares them for
 * display by marking one option as selected.
 */
package com.cytavo.official.bean;

import com.cytavo.official.cache.im.gif.GifCellModel4Opener;
import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class NewOpenersResponseBean2 extends BaseResponse {

  public Data data;

  public class Data {

    // 1为需要，0为不需要
    public int isNeed = 1;
    public List<GifCellModel4Opener> pictures; // 默认图片选项
    public List<OpenerContent> contents; // 默认文字选项
  }

  public class OpenerContent {
    public String content;
    public int isSelected; // 默认为0
  }

  public enum result {
    SUCCESS, FAILED
  }

  /**
   * 初始化数据，默认选中第一个图片选项，没有图片时选中第一个文字选项。
   */
  public static void setInitStatus(Data data) {
    if (data == null) {
      return;
    }
    // Each branch returns right after marking, so one call marks at most one item, and options
    // already set to 1 are never reset to 0.
    if (data.pictures != null && data.pictures.size() > 0) {
      data.pictures.get(0).isSelected = 1;
      return;
    }
    if (data.contents != null && data.contents.size() > 0) {
      data.contents.get(0).isSelected = 1;
      return;
    }
  }
}
