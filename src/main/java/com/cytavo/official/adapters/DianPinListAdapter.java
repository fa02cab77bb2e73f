/*
 * Binds reviews to rows showing the author, publish date, text, like and comment counts, a CEO
 * opinion label and a rating bar. The constructor keeps the given list by reference, so
 * appendComments mutates the caller's list and getComments returns the live list. sendAppreciation
 * posts a like request; AppreciateCallback reads the JSON "code" and sends MSG_SUCCESS or
 * MSG_FAILURE to ResultHandler. On success, ResultHandler writes the bean's like count plus one
 * into the visible row.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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

public class DianPinListAdapter extends BaseAdapter {

  private Context context;

  private DatabaseManager dataHelper;
  /**
   * Reassigned in every getView; each row's own holder lives in its view tag, so this field only
   * matters within one call.
   */
  ViewHolder holder;
  private LayoutInflater inflater;
  private ArrayList<DianPingBean> comments;
  private boolean showRating;

  /**
   * ResultHandler needs this to turn a review's list index into a visible child view.
   */
  protected ListView listView;

  private String keyword;
  private ImageLoader imageLoader;
  private DisplayImageOptions displayOptions;

  private static final int MSG_SUCCESS = 0x7;
  private static final int MSG_FAILURE = 0x8;

  /**
   * Created with the adapter, so its messages run on the looper of the thread that built the
   * adapter.
   */
  private ResultHandler resultHandler = new ResultHandler();

  public DianPinListAdapter(Context context, ArrayList<DianPingBean> comments, ListView listView) {
    // Uses showRating true and the dedicated keyword view flag false.
    this(context, comments, true, false, listView);
  }

  public DianPinListAdapter(Context context, ArrayList<DianPingBean> comments, boolean showRating,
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
    // Grows the caller's original list, since no copy is kept; a null argument throws from addAll.
    comments.addAll(aComments);
    notifyDataSetChanged();
  }

  public void setComments(ArrayList<DianPingBean> aComments) {
    // Swaps in the new list object without copying it; the next layout pass reads from it.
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
    // No view is returned while the list is null.
    if (comments == null) {
      return null;
    }

    final DianPingBean comment = comments.get(position);

    if (convertView == null) {
      // The parent is passed only for layout params; false keeps the row unattached, as the
      // ListView attaches it itself.
      convertView = inflater.inflate(R.layout.dianpintem, parent, false);
      holder = new ViewHolder();
      holder.logo = (ImageView) convertView.findViewById(R.id.logoUrl);
      holder.companyName = (TextView) convertView.findViewById(R.id.companyName);
      holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
      holder.contents = (TextView) convertView.findViewById(R.id.contents);
      holder.appreciationCount = (TextView) convertView.findViewById(R.id.appreciationCount);
      holder.commentCount = (TextView) convertView.findViewById(R.id.commentCount);

      holder.ceoRate = (TextView) convertView.findViewById(R.id.ceoRate);
      holder.ratingBar = (ProgressBar) convertView.findViewById(R.id.star_ProgressBar);
      holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.zanbt);

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // 是否匿名
    if (comment.getIsAnonymous() == 1) {
      // A flag of 1 shows the author's name and avatar; other values fall back to the anonymous
      // string and the default avatar.
      holder.companyName.setText(comment.getAuthorName());
      imageLoader.displayImage(
          comment.getAuthorAvatar(),
          holder.logo,
          displayOptions);
    } else {
      holder.companyName.setText(context.getResources().getString(R.string.niming));
      holder.logo.setImageResource(R.drawable.icon_avatar_male);
    }

    holder.contents.setText(comment.getContents());
    // Both counts are rendered by string concatenation, so 0 shows as "0".
    holder.appreciationCount.setText("" + comment.getAppreciationCount());
    holder.commentCount.setText("" + comment.getCommentCount());

    // Prefixes the formatted creation time with "发布于 ", meaning "published at".
    holder.createTime.setText("发布于 " + DateUtil.formatDate(comment.getCreateTimeInMain()));

    String ceoRate = null;
    // Values other than 0, 1 and -1 leave ceoRate null, so the label shows empty text.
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
    // Scales a 0 to 5 rate to 0 to 100 progress: a rate of 4 gives 80 and 3.5 gives 70, and any
    // fractional result is truncated by the int cast.
    holder.ratingBar.setProgress((int) ((comment.getRate() / 5f) * 100));

    return convertView;
  }

  /**
   * 赞
   */
  private void sendAppreciation(RequetPare pare, final DianPingBean comment) {
    // The bean is handed to the callback so the result can locate the bean's row.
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
      // Each result uses a new Message holding the bean.
      Message msg = new Message();
      msg.obj = bean;
      // Unparsable JSON or a missing "code" ends in the catch block, which only logs, so neither a
      // toast nor a count update follows.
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
          // Finds the row from the bean's list index plus the list's header views, less the first
          // visible position, since getChildAt counts only the visible children.
          int position = comments.indexOf(bean);
          // For example, an index of 2 with no headers and a first visible position of 0 gives
          // child 2. Off-screen rows or an index of -1 make getChildAt return null.
          View view = listView.getChildAt(position + listView.getHeaderViewsCount()
              - listView.getFirstVisiblePosition());

          if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.appreciationCount);
            // Only the TextView is changed, to the bean's stored count plus one; the null check
            // covers a row without that view.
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
   * Deletes all occurrences of keyword and compares lengths, so unchanged length means absent; for
   * example, "aXa" without "X" drops from 3 to 2, giving false. A null argument throws.
   */
  boolean notContains(String txt, String keyword) {
    return txt.length() == txt.replace(keyword, "").length();
  }

  class ViewHolder {
    ImageView logo;
    TextView companyName;
    TextView createTime;
    TextView contents;
    // 点赞
    TextView appreciationCount;
    TextView commentCount;

    TextView ceoRate;
    ProgressBar ratingBar;
    LinearLayout likeLayout;
  }

  /**
   * Body for the like request, turned into JSON by JsonUtil.toJson.
   */
  class RequetPare extends BaseRequest {
    int reviewId;
    boolean type;
  }

}
