/*
 * Binds company reviews to rows showing the author, date, text, a star-score label and a CEO
 * opinion label. The list given to the constructor is kept by reference, so appendComments grows
 * the caller's list and getComments returns the live list. sendAppreciation posts a like request
 * whose AppreciateCallback turns the JSON "code" into MSG_SUCCESS or MSG_FAILURE for
 * ResultHandler. ResultHandler shows a toast and, on success, writes an incremented like count
 * into the matching visible row.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.bean.DianPingBean;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.notify.HttpErrorReporter;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CorpCommentListAdapter extends BaseAdapter {

  private Context context;

  private DatabaseManager dataHelper;
  /**
   * Shared across calls: during getView it holds the current row's holder, while each row keeps
   * its own holder in its view tag.
   */
  ViewHolder holder;
  private LayoutInflater inflater;
  private ArrayList<DianPingBean> comments;
  private boolean showRating;

  /**
   * ResultHandler uses this to map a review to its on-screen row.
   */
  protected ListView listView;

  private String keyword;
  private ImageLoader imageLoader;
  private DisplayImageOptions displayOptions;

  private static final int MSG_SUCCESS = 0x7;
  private static final int MSG_FAILURE = 0x8;

  /**
   * Built with the adapter, so it handles messages on the looper of the thread that created the
   * adapter.
   */
  private ResultHandler resultHandler = new ResultHandler();

  public CorpCommentListAdapter(Context context, ArrayList<DianPingBean> comments, ListView listView) {
    // Delegates with showRating true and the dedicated keyword view flag false.
    this(context, comments, true, false, listView);
  }

  public CorpCommentListAdapter(Context context, ArrayList<DianPingBean> comments, boolean showRating,
      boolean useDedicatedKeywordView, ListView listView) {
    this.context = context;
    this.listView = listView;
    dataHelper = new DatabaseManager(this.context);
    inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.comments = comments;
    this.showRating = showRating;

    imageLoader = ImageLoader.getInstance();
    displayOptions =
        new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_no_logo)
            .showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc()
            .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
            .build();
  }

  @Override
  public int getCount() {
    return comments.size();
  }

  @Override
  public Object getItem(int position) {
    return comments.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public void appendComments(ArrayList<DianPingBean> aComments) {
    // Adds to the same list object the adapter was given; a null argument throws from addAll.
    comments.addAll(aComments);
    notifyDataSetChanged();
  }

  public void setComments(ArrayList<DianPingBean> aComments) {
    // Replaces the reference instead of copying it, so later edits to aComments show up after the
    // next notifyDataSetChanged.
    this.comments = aComments;
    notifyDataSetChanged();
  }

  public ArrayList<DianPingBean> getComments() {
    return comments;
  }

  /**
   * 操作适配器
   */
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // With a null list no view is returned.
    if (comments == null) {
      return null;
    }

    final DianPingBean comment = comments.get(position);

    if (convertView == null) {
      // Inflating with the parent and false gives the row the parent's layout params without
      // attaching it.
      convertView = inflater.inflate(R.layout.corp_comment_item, parent, false);
      holder = new ViewHolder();
      holder.avatar = (ImageView) convertView.findViewById(R.id.authorAvatar);
      holder.authorName = (TextView) convertView.findViewById(R.id.authorName);
      holder.time = (TextView) convertView.findViewById(R.id.tv_time);
      holder.contents = (TextView) convertView.findViewById(R.id.contents);

      holder.ceoRate = (TextView) convertView.findViewById(R.id.ceoRate);
      holder.scoreText = (TextView) convertView.findViewById(R.id.corp_score_tv);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // 是否匿名
    if (comment.getIsAnonymous() == 1) {
      // A flag of 1 shows the author's name and loads the avatar; any other value shows the fixed
      // anonymous name and the default avatar.
      holder.authorName.setText(comment.getAuthorName());
      imageLoader.displayImage(
          comment.getAuthorAvatar(),
          holder.avatar,
          displayOptions);
    } else {
      holder.authorName.setText(context.getResources().getString(R.string.niming));
      holder.avatar.setImageResource(R.drawable.icon_avatar_male);
    }

    holder.contents.setText(comment.getContents());

    holder.time.setText(DateUtil.formatDate(comment.getCreateTimeInMain()));

    // 星级处理
    String scoreStr = null;
    // The rate is truncated to an int, so 3.7 selects corp_score_3; values outside 1 to 5 leave
    // scoreStr null, which shows an empty label.
    switch ((int) comment.getRate()) {
      case 1:
        scoreStr = context.getResources().getString(R.string.corp_score_1);
        break;
      case 2:
        scoreStr = context.getResources().getString(R.string.corp_score_2);
        break;
      case 3:
        scoreStr = context.getResources().getString(R.string.corp_score_3);
        break;
      case 4:
        scoreStr = context.getResources().getString(R.string.corp_score_4);
        break;
      case 5:
        scoreStr = context.getResources().getString(R.string.corp_score_5);
        break;
    }
    holder.scoreText.setText(scoreStr);

    String ceoRate = null;
    // Only 0, 1 and -1 map to a label; any other value leaves ceoRate null and the label empty.
    switch (comment.getCeoRate()) {
      case 0:
        ceoRate = context.getResources().getString(R.string.ceo_full_no);
        break;
      case 1:
        ceoRate = context.getResources().getString(R.string.ceo_full_yes);
        break;
      case -1:
        ceoRate = context.getResources().getString(R.string.noopinnion);
        break;
    }
    holder.ceoRate.setText(ceoRate);

    return convertView;
  }

  /**
   * 赞
   */
  private void sendAppreciation(RequetPare pare, final DianPingBean comment) {
    // The callback keeps the bean so that the result can later find the bean's row.
    NetworkManager.getInstance(context).requestSimple(
        ApiUrls.REVIEW_BASE_URL + ApiUrls.APPRECIATE_REVIEW_PATH,
        JsonUtil.toJson(pare), new AppreciateCallback(comment));
  }

  class AppreciateCallback implements ResponseListener {
    DianPingBean bean;

    public AppreciateCallback(DianPingBean aBean) {
      this.bean = aBean;
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onWait() {

    }

    @Override
    public void onResult2(String json) {
      LogUtil.logInfo("json", json);
      // A fresh Message per result carries the bean to the handler.
      Message msg = new Message();
      msg.obj = bean;
      // Invalid JSON or a missing "code" throws JSONException, which is logged together with the
      // response. No message is sent in that case, so no toast appears. Only the string "0" counts
      // as success.
      try {
        JSONObject jsonObject = new JSONObject(json);
        String str = jsonObject.getString("code");
        if (!TextUtil.isEmpty(str) && str.equals("0")) {
          msg.what = MSG_SUCCESS;
          resultHandler.sendMessage(msg);
        } else {
          msg.what = MSG_FAILURE;
          resultHandler.sendMessage(msg);
        }

      } catch (JSONException e) {
        CrashHandler.saveCrashLog(e, HttpErrorReporter.buildLogMessage(null, json));
      }
    }

    @Override
    public void onError2(NetworkException error) {

    }

    @Override
    public void onComplete() {

    }

    private void onDone() {

    }

  }

  class ResultHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_SUCCESS:
          ToastFactory.getToast(context, context.getString(R.string.dis_success)).show();
          DianPingBean bean = (DianPingBean) msg.obj;
          // Finds the row from the bean's list index plus the list's header views, less the
          // first visible position, since getChildAt counts only the visible children.
          int position = comments.indexOf(bean);
          // For example, a bean at index 5 with one header and a first visible position of 3 gives
          // child 3. A row scrolled off screen, or a bean no longer in the list (index -1), gives
          // an index for which getChildAt returns null, so nothing is updated.
          View view = listView.getChildAt(position + listView.getHeaderViewsCount()
              - listView.getFirstVisiblePosition());

          if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.appreciationCount);
            // Only the on-screen TextView gets the bean's count plus one. findViewById returns
            // null when the row layout has no such view, and this check covers that case.
            if (textView != null)
              textView.setText(String.valueOf(bean.getAppreciationCount() + 1));
          }
          break;
        case MSG_FAILURE:
          ToastFactory.getToast(context, context.getString(R.string.dis_faile)).show();
          break;
      }
    }
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  /**
   * Removes every occurrence of keyword and compares the lengths; equal lengths mean no
   * occurrence. For example, "abcab" without "ab" is "c", so the lengths 5 and 1 give false. A
   * null argument throws.
   */
  boolean notContains(String txt, String keyword) {
    return txt.length() == txt.replace(keyword, "").length();
  }

  class ViewHolder {
    ImageView avatar;
    TextView authorName;
    TextView time;
    TextView contents;
    TextView ceoRate;
    TextView scoreText;

  }

  /**
   * Request body for the like call, serialized through JsonUtil.toJson.
   */
  class RequetPare extends BaseRequest {
    int reviewId;
    boolean type;
  }

}
