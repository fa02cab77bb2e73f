/*
 * Shows a list of followed companies and lets each row follow or unfollow its company over the
 * network. getView binds a company to a recycled row and wires its button to toggleFollow, which
 * sends the current follow state to the server. The response callbacks only send what-codes to
 * uiHandler, and UiHandler does all the dialog, button and toast work plus the EventBus posts. The
 * AttentionCompanyBean objects are shared by the list, the click listener and the callback, so the
 * isFollowed value flipped in the callback is the one the handler and later getView calls read.
 */
package com.cytavo.official.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.official.bean.AttentionCompanyBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.CompanyIntrestedEvent;
import com.cytavo.official.eventbus.MeCountChangeEvent;
import com.cytavo.official.eventbus.RegetSlideCountsEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.MyImageView;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AttentionCorpListAdapter extends ContextListAdapter {

  /**
   * What-codes for uiHandler; only their distinctness matters, since handleMessage switches on
   * them.
   */
  private static final int MSG_FOLLOW_RESULT = 22;
  private static final int MSG_REFRESH = 33;
  private static final int MSG_SHOW_LOADING = 444;
  private static final int MSG_SILENT_CLOSE = 555555;
  private static final int MSG_UNHANDLED = 666666;
  private static final int MSG_NETWORK_ERROR = 999999;
  private static final int MSG_NETWORK_NULL = 888888;
  private static final int MSG_DATA_NULL = 777777;

  private Context context;

  /**
   * The adapter's own list: the constructor and setCompanies copy the given elements in, so later
   * changes to the caller's list are not shown until setCompanies is called again.
   */
  private ArrayList<AttentionCompanyBean> companies = new ArrayList<AttentionCompanyBean>();
  private ImageLoader imageLoader;
  private DisplayImageOptions displayOptions;
  private LoadingDialog loadingDialog;

  public AttentionCorpListAdapter(Context context, ArrayList<AttentionCompanyBean> aCompanies) {
    super(context);
    this.context = context;
    companies.clear();
    // A null list here throws from addAll, whereas setCompanies ignores null.
    companies.addAll(aCompanies);

    imageLoader = ImageLoader.getInstance();
    displayOptions =
        new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_no_logo)
            .showImageForEmptyUri(R.drawable.bg_no_logo)
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    // The cast requires the context to be an Activity; any other Context throws ClassCastException
    // at construction.
    loadingDialog = new LoadingDialog((Activity) this.context);
  }

  public void setCompanies(ArrayList<AttentionCompanyBean> aCompanies) {
    // Null input is ignored and the current rows stay; an empty list clears them.
    if (aCompanies != null) {
      companies.clear();
      companies.addAll(aCompanies);
      notifyDataSetChanged();
    }
  }

  @Override
  public int getCount() {
    return companies.size();
  }

  @Override
  public Object getItem(int position) {
    return companies.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are just positions, so they change whenever the list is replaced.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    // Only a freshly inflated row looks up its views and sets the logo border; a recycled row
    // reuses the holder stored in its tag.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_attention_company, null);
      holder = new ViewHolder();
      holder.logo = (MyImageView) convertView.findViewById(R.id.logo);
      holder.logo.setCo(context.getResources().getColor(R.color.companylogo_bordor));
      holder.logo.setBorderwidth(2);
      holder.name = (TextView) convertView.findViewById(R.id.name);
      holder.nameVip = (TextView) convertView.findViewById(R.id.name_vip);
      holder.btnAttention = (Button) convertView.findViewById(R.id.btn_attention);
      holder.quality = (TextView) convertView.findViewById(R.id.quality);
      convertView.setTag(holder);
    } else
      holder = (ViewHolder) convertView.getTag();

    final AttentionCompanyBean company = companies.get(position);
    // VIP companies show the name in a separate TextView, and exactly one of the two is made
    // visible so a recycled row never keeps both.
    if (company.isVip) {
      holder.nameVip.setText(company.corp_name);
      holder.nameVip.setVisibility(View.VISIBLE);
      holder.name.setVisibility(View.GONE);
    } else {
      holder.name.setText(company.corp_name);
      holder.name.setVisibility(View.VISIBLE);
      holder.nameVip.setVisibility(View.GONE);
    }
    // City and industry follow the same rule: no names gives an empty string, one name gives that
    // name, and more than one gives a fixed "multiple regions" or "multiple industries" text. For
    // example, cityNames ["A","B"] yields "多个地区". Both texts and the quality name are then passed
    // to the superclass's formatCorpTags.
    String cityTxt = "";
    if (company.cityNames != null && !company.cityNames.isEmpty()) {
      if (company.cityNames.size() > 1) {
        cityTxt = "多个地区";
      } else {
        cityTxt = company.cityNames.get(0);
      }
    }
    String indtyTxt = "";
    if (company.corpIndtyNames != null && !company.corpIndtyNames.isEmpty()) {
      if (company.corpIndtyNames.size() > 1) {
        indtyTxt = "多个行业";
      } else {
        indtyTxt = company.corpIndtyNames.get(0);
      }
    }
    holder.quality.setText(formatCorpTags(indtyTxt, cityTxt, company.corpQualityName));
    // Resets the logo first so a recycled row does not keep the previous company's logo while the
    // new one loads.
    holder.logo.setImageResource(R.drawable.bg_no_logo);
    imageLoader.displayImage(company.logo11Large,
        holder.logo,
        displayOptions);

    // An isFollowed of 1 means followed; any other value renders as not followed.
    updateFollowButton(company.isFollowed, holder.btnAttention);

    // The listener is replaced on every bind so a recycled button acts on the company now at this
    // position, not on the one it was first bound to.
    holder.btnAttention.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (v instanceof Button) {
          toggleFollow((Button) v, company);
        }
      }
    });
    return convertView;
  }

  /**
   * Sets text, color and selected state together so the button's look always matches one of the
   * two states.
   */
  private void updateFollowButton(int isFollowed, Button button) {
    if (isFollowed == 1) {
      button.setText("已关注");
      button.setTextColor(ContextCompat.getColor(context, R.color.colorContentLight));
      button.setSelected(true);
    } else {
      button.setText("关注");
      button.setTextColor(ContextCompat.getColor(context, R.color.orange));
      button.setSelected(false);
    }
  }

  /**
   * Sends the company's current isFollowed as the request type and flips the flag only when the
   * server answers with code 0; the button is redrawn later on uiHandler. For example, a company
   * with isFollowed 0 sends type 0, and on success it becomes 1 and its button reads "已关注". A
   * failed or unparsable response leaves the flag unchanged.
   */
  public void toggleFollow(final Button button, final AttentionCompanyBean company) {
    YesOrNo request = new YesOrNo();
    request.corpIds = "" + company.corp_id;
    request.type = company.isFollowed;

    NetworkManager.getInstance(context).requestSimple(
        ApiUrls.CORP_BASE_URL + ApiUrls.FOLLOW_CORP_PATH, JsonUtil.toJson(request),
            new ResponseListener() {
                @Override
                public void onStart2() {
                    uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
                }

                @Override
                public void onResult2(String json) {
                    LogUtil.logInfo("json", "json=" + json);
                    // A null response or any nonzero code is treated like a network error and
                    // shows the network error toast.
                    BaseResponse response = JsonUtil.parseHttpResponse(json);
                    if (response != null && response.getCode() == 0) {
                        if (company.isFollowed == 0) {
                            // The analytics event is logged only when following, not when
                            // unfollowing.
                            MobclickAgent.onEvent(context, context.getResources().getString(R.string.FOLLOW_REGISTER).trim());
                            company.isFollowed = 1;
                        } else {
                            company.isFollowed = 0;
                        }
                        // The button and the company travel together in the message so the handler
                        // updates the exact button that was clicked.
                        Message msg = uiHandler.obtainMessage(MSG_FOLLOW_RESULT, new CompanyRef(button, company));
                        msg.sendToTarget();
                    } else {
                        uiHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
                    }
                }

                @Override
                public void onWait() {
                    // Waiting closes the loading dialog without showing a toast.
                    uiHandler.sendEmptyMessage(MSG_SILENT_CLOSE);
                }

                private void onDone() {
                }

                @Override
                public void onError2(NetworkException error) {
                    uiHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
                }

                @Override
                public void onComplete() {
                }
            });
  }

  static final class ViewHolder {
    public MyImageView logo;
    public TextView name;
    public TextView nameVip;
    public Button btnAttention;
    public TextView quality;
  }

  /**
   * Pairs the clicked button with its company for one MSG_FOLLOW_RESULT message.
   */
  static final class CompanyRef {
    AttentionCompanyBean company;
    Button button;

    public CompanyRef(Button button, AttentionCompanyBean company) {
      this.button = button;
      this.company = company;
    }
  }

  /**
   * Created along with the adapter, so the no-argument Handler constructor binds it to the looper
   * of the thread that built the adapter.
   */
  private UiHandler uiHandler = new UiHandler();

  @SuppressLint("HandlerLeak")
  class UiHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_FOLLOW_RESULT:
          // Closes the dialog, redraws the button from the already flipped flag and notifies the
          // listener, then posts three events.
          loadingDialog.close();
          CompanyRef ref = ((CompanyRef) msg.obj);
          updateFollowButton(ref.company.isFollowed, ref.button);
          if (listener != null) {
            listener.onCompanyChanged(ref.company);
          }
          // The value is +1 after a follow and -1 after an unfollow. For example, isFollowed now 0
          // gives -1 and a CompanyIntrestedEvent flag of false.
          int followChangeCnt = -1;
          if (ref.company.isFollowed == 1) {
            followChangeCnt = 1;
          }

          MeCountChangeEvent e = new MeCountChangeEvent();
          e.followCorpChangeCnt = followChangeCnt;
          EventBus.getDefault().post(e);

          RegetSlideCountsEvent event = new RegetSlideCountsEvent();
          event.countsType = 15;
          EventBus.getDefault().post(event);

          CompanyIntrestedEvent event1 = new CompanyIntrestedEvent();
          event1.company_id = ref.company.corp_id;
          event1.flag = followChangeCnt == 1;
          EventBus.getDefault().post(event1);

          break;
        // Every remaining case closes the loading dialog, and the error cases also show a toast
        // from a string resource.
        case MSG_REFRESH:
          loadingDialog.close();
          notifyDataSetChanged();
          break;
        case MSG_UNHANDLED:

          break;
        case MSG_SILENT_CLOSE:
          loadingDialog.close();
          break;
        case MSG_SHOW_LOADING:
          if (loadingDialog != null) {
            loadingDialog.show();
          }
          break;
        case MSG_NETWORK_ERROR:
          loadingDialog.close();
          ToastFactory.getToast(context, context.getString(R.string.network_error)).show();
          break;
        case MSG_NETWORK_NULL:
          loadingDialog.close();
          ToastFactory.getToast(context, context.getString(R.string.network_null)).show();
          break;
        case MSG_DATA_NULL:
          loadingDialog.close();
          ToastFactory.getToast(context, context.getString(R.string.data_null)).show();
          break;
      }
    }
  }

  /**
   * Optional: when it is null, follow results still update the button and post the events.
   */
  private OnCompanyChangeListener listener;

  public void setListener(OnCompanyChangeListener listener) {
    this.listener = listener;
  }

  public interface OnCompanyChangeListener {
    void onCompanyChanged(AttentionCompanyBean company);
  }

  /**
   * Request body for the follow call, serialized through JsonUtil.toJson; corpIds holds the single
   * company id as a string.
   */
  class YesOrNo extends BaseRequest {

    String corpIds;
    int type;
  }

}
