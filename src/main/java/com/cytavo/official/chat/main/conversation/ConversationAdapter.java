/*
 * Binds one conversation's messages to a ListView. Each MMessage becomes one of many row layouts,
 * and the row's taps are wired up. getItemViewType picks the row kind from msgType and from
 * whether fromUid equals the signed-in user's id. getView inflates the matching layout when no
 * recycled view is given, then hands it to a bind method that reads the typed payload through
 * MMessage.getContent. Binders show message.status as resend, progress or cracked-image states,
 * and pass the user's decisions to listeners that the owning screen sets. Some binders change a
 * message in place (complex-card paging, download retries, read marks), write it back through
 * MMessageDao and call notifyDataSetChanged. The message list is the caller's own, so removals and
 * replacements made here also change the owner's list.
 */
package com.cytavo.official.chat.main.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.ViewHolderFinder;
import com.cytavo.official.bean.AppraiseEdBean;
import com.cytavo.official.bean.IMOperateResponseBean;
import com.cytavo.official.bean.InteractiveInfoRequestBean;
import com.cytavo.official.bean.ProfileResponseBean;
import com.cytavo.official.bean.ViewRequestBean;
import com.cytavo.official.bean.XingAppraiseResponseBean;
import com.cytavo.official.cache.im.dao.DaoUtils;
import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.gif.GifCellModel;
import com.cytavo.official.cache.im.manager.IMManager;
import com.cytavo.official.cache.im.model.ComplexAidMenu;
import com.cytavo.official.cache.im.model.ComplexInfo;
import com.cytavo.official.cache.im.model.MAdavantageAppraiseText;
import com.cytavo.official.cache.im.model.MApplyBack1Info;
import com.cytavo.official.cache.im.model.MApplyBack2Info;
import com.cytavo.official.cache.im.model.MAppraiseText;
import com.cytavo.official.cache.im.model.MAudio;
import com.cytavo.official.cache.im.model.MChanceTalk;
import com.cytavo.official.cache.im.model.MComplex;
import com.cytavo.official.cache.im.model.MCorpPopularize;
import com.cytavo.official.cache.im.model.MDashanInterestInfo;
import com.cytavo.official.cache.im.model.MEeResume;
import com.cytavo.official.cache.im.model.MErResume;
import com.cytavo.official.cache.im.model.MFriend;
import com.cytavo.official.cache.im.model.MGif;
import com.cytavo.official.cache.im.model.MImage;
import com.cytavo.official.cache.im.model.MImgTxtLinkInfo;
import com.cytavo.official.cache.im.model.MInterViewInviteInfo;
import com.cytavo.official.cache.im.model.MInviteDiscuss;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.model.MNoticeEe;
import com.cytavo.official.cache.im.model.MNoticeEr;
import com.cytavo.official.cache.im.model.MPhone;
import com.cytavo.official.cache.im.model.MPositionEeEr;
import com.cytavo.official.cache.im.model.MProfile;
import com.cytavo.official.cache.im.model.MStatus;
import com.cytavo.official.cache.im.model.MSystem;
import com.cytavo.official.cache.im.model.MText;
import com.cytavo.official.cache.im.model.MVideo;
import com.cytavo.official.cache.im.model.MWeChat;
import com.cytavo.official.cache.im.model.MZhiDa;
import com.cytavo.official.cache.im.model.OpenersInfo;
import com.cytavo.official.cache.im.util.GsonUtils;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.chat.bean.BaseDataCodeResp;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.chat.talentsearch.activity.TalentInfoWebViewActivity;
import com.cytavo.official.common.BroadcastActions;
import com.cytavo.official.common.Schema;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.event.EventTracker;
import com.cytavo.official.eventbus.GetProfileDetailEvent;
import com.cytavo.official.eventbus.LoadMessagesEvent;
import com.cytavo.official.eventbus.OpenersEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.FileCallback;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestManager2;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.AdvantageAppraiseActivity;
import com.cytavo.official.ui.AnsweredDetailActivity;
import com.cytavo.official.ui.HrJobsActivity;
import com.cytavo.official.ui.ImagePreviewActivity;
import com.cytavo.official.ui.PersonEvaluateActivity;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.ui.VideoPlayActivity;
import com.cytavo.official.ui.ZdAnswerPersonDetailActivity;
import com.cytavo.official.ui.ZhiDaMainActivity;
import com.cytavo.official.util.AppUtils;
import com.cytavo.official.util.ActivityUtils;
import com.cytavo.official.util.ClickableLinkMovementMethod;
import com.cytavo.official.util.DateTimeUtils;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.FileUtils;
import com.cytavo.official.util.ImageUtils;
import com.cytavo.official.util.StorageUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.ThreadUtils;
import com.cytavo.official.util.VersionUpdater;
import com.cytavo.official.widget.AidMenuView;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.GridViewForListView;
import com.cytavo.official.widget.HorizontalDividerView;
import com.cytavo.official.widget.InteractiveInfoView;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ConversationAdapter extends BaseAdapter {
    /**
     * Base width in pixels of a voice bubble; for recordings of one second or more, bindAudio adds
     * bubbleWidthStep per second to it.
     */
    private final int minBubbleWidth;

    /**
     * Upper bound in pixels for a voice bubble; bindAudio clamps the width it computes to this
     * value, so any long recording ends up at this width.
     */
    private final int maxBubbleWidth;

    /**
     * Pixels added per second of audio: the range between the two bounds is spread over 60 steps
     * and truncated to an int, so the cap is reached at about 60 seconds.
     */
    private final int bubbleWidthStep;

    /**
     * Spinner row shown by requestComplex while a complex-card page loads; it may be null, and
     * both callbacks that touch it check for that.
     */
    private LinearLayout loadingView;

    /**
     * Together with CONTACTS_PATH and CONTACTS_MIME, this builds the ACTION_INSERT intent in
     * insertContact that opens the contacts app's new-contact screen.
     */
    private static final String CONTACTS_URI  = "content://com.android.contacts";

    private static final String CONTACTS_PATH = "contacts";

    private static final String CONTACTS_MIME = "vnd.android.cursor.dir/person";

    private Context    context;

    /**
     * The application's shared request queue, taken from CytavoApp in the constructor; it serves
     * the GIF downloads in retryGifDownload and the view acknowledgement in postView.
     */
    private RequestManager2 httpClient;

    /**
     * Signed-in user's id parsed to an int. getItemViewType, bindAvatar, openUserPage and every
     * ImUtils.regroupId call compare or pass it, so it decides left versus right rows and which
     * database group a row is stored under.
     */
    private int        selfUid;

    /**
     * The caller's list, held by reference. showDeleteDialog removes from it, the complex-card
     * paging code replaces entries with set, and openImagePreview scans it, so the owning screen
     * and this adapter always see the same contents.
     */
    private List<MMessage> messages;

    /**
     * Profile passed in by the owner. It supplies the avatar for other users outside sidType 2,
     * the logo of the apply-back cards, the name and company for insertContact, and the name given
     * to AdvantageAppraiseActivity. setProfile swaps it and redraws.
     */
    private MProfile   profile;

    private ImageLoader imageLoader;

    /**
     * Avatar loading: ic_avatar stands in while loading, for an empty URI and on failure, so an
     * avatar slot is never left blank; images are cached in memory and on disk.
     */
    private DisplayImageOptions avatarOptions;

    /**
     * Loader options that show plain white while loading, for an empty URI and on failure; used
     * for card avatars and pictures in the resume, notice, position and system rows.
     */
    private DisplayImageOptions whiteOptions;

    /**
     * Same as whiteOptions but with a transparent placeholder; used only for the right-side image
     * in bindInterviewInvite.
     */
    private DisplayImageOptions transparentOptions;

    /**
     * Options with caching and no placeholder, so the view keeps whatever it showed until the new
     * image arrives; used for message images, video covers, link logos and the chance-talk logo.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Called with the message and its row position when a failed outgoing message's resend button
     * is tapped; set through setResendListener.
     */
    private ResendListener     resendListener;

    /**
     * Public, and also set through setApplyListener; bindPositionEeEr calls it when the apply
     * button on a position card is tapped.
     */
    public ApplyListener       applyListener;

    /**
     * Receives the actionType, directUrl and param of system, EE notice and ER notice cards, so
     * the owner decides how each card action is handled.
     */
    private ActionListener     actionListener;

    /**
     * bindAudio calls onAvatarBind on it with the play icon after a voice bubble is tapped and its
     * audio is found or queued for download.
     */
    private AudioListener      audioListener;

    /**
     * Receives agree and ignore taps from friend requests, status requests and the apply-back and
     * dashan cards, each with the tapped view.
     */
    private DialogListener     dialogListener;
    /**
     * URL of the last apply-back card tapped that carried an h5Url; requestViewAndOpen reads it
     * once the view request returns, and it stays set until the next such tap.
     */
    private String pendingH5Url;

    /**
     * A single request bean shared by every complex card in the list. Each menu or paging tap
     * overwrites only some fields, so city, positionFunction and industry chosen earlier stay in
     * later requests until a new choice replaces them.
     */
    InteractiveInfoRequestBean complexRequest = new InteractiveInfoRequestBean();

    /**
     * The six fixed cells of the GIF opener grid, each pairing a drawable base name with a
     * caption; wrapped as unmodifiable so the grid adapter and click handler read the same fixed
     * order.
     */
    private List<GifCellModel> gifModels      = Collections.unmodifiableList(new ArrayList<GifCellModel>() {

                                                  private static final long serialVersionUID = -4826047579192824704L;

                                                  {
                                                      add(new GifCellModel("gif1_1", "Hi"));
                                                      add(new GifCellModel("gif1_9", "约吗"));
                                                      add(new GifCellModel("gif1_7", "卖萌"));
                                                      add(new GifCellModel("gif1_12", "小委屈"));
                                                      add(new GifCellModel("gif1_16", "撒花"));
                                                      add(new GifCellModel("gif1_13", "加油"));
                                                  }
                                              });

    /**
     * The owner passes the list it keeps, the conversation profile, and a loading row that may be
     * null. Image options and bubble bounds are computed once here and reused on every bind.
     */
    public ConversationAdapter(Context context, List<MMessage> messages, MProfile profile,
                               LinearLayout loadingView) {

        this.context = context;
        this.messages = messages;
        this.profile = profile;
        this.loadingView=loadingView;
        // Read once: if the signed-in user changes, a new adapter is needed for left and right
        // rows to be chosen correctly.
        this.selfUid = TextUtil.parseIntSafe(CytavoApp.getCurrentUserId());
        this.httpClient=((CytavoApp)this.context.getApplicationContext()).requestQueue;
        this.imageLoader = ImageLoader.getInstance();
        this.avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_avatar)
                .showImageForEmptyUri(R.drawable.ic_avatar).showImageOnFail(R.drawable.ic_avatar)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        // Bubble bounds in pixels. For example, if dp2px gives 170 and 458, the step is (458 -
        // 170) / 60 = 4.8, truncated to 4 pixels per second.
        this.minBubbleWidth = DensityUtil.dp2px(this.context, 85.0F);
        this.maxBubbleWidth = DensityUtil.dp2px(this.context, 229.0F);
        this.bubbleWidthStep = (int) ((this.maxBubbleWidth - this.minBubbleWidth) * 1.0f / 60);
        this.whiteOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.white).showImageForEmptyUri(R.color.white)
                .showImageOnFail(R.color.white).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        this.transparentOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.tran).showImageForEmptyUri(R.color.tran)
                .showImageOnFail(R.color.tran).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * Replaces the public applyListener field; either route has the same effect.
     */
    public void setApplyListener(ApplyListener applyListener) {
        this.applyListener = applyListener;
    }

    public void setAudioListener(AudioListener audioListener) {
        this.audioListener = audioListener;
    }

    @Override
    public int getCount() {
        // One row per message; there are no header or footer rows, so a row position is also an
        // index into messages.
        return messages.size();
    }

    @Override
    public Object getItem(int arg0) {
        return getMessage(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids are not stable across inserts or deletes.
        return arg0;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
     */
    public MMessage getMessage(int position) {
        return messages.get(position);
    }

    /**
     * Row-kind ids returned by getItemViewType. ListView groups recycled views by this id, so each
     * must stay below the 50 returned by getViewTypeCount; ids such as 35, 45 and 47 are not
     * assigned.
     */
    public interface MessageTypes {
        public final static int VIEW_APPLY_BACK2_LEFT   = 26;
        public final static int VIEW_APPLY_BACK3_LEFT   = 27;
        public final static int VIEW_APPLY_BACK2_DASHAN = 28;
        public final static int VIEW_PHONE_EXCHANGE_RIGHT2   = 29;
        public final static int VIEW_VIDEO_LEFT   = 32;
        public final static int VIEW_ZD_RIGHT     = 30;
        public final static int VIEW_ZD_LEFT      = 31;
        public final static int VIEW_COMPLEX_LEFT = 33;
        public final static int VIEW_VIDEO        = 34;

        public final static int VIEW_SYSTEM_TITLE     = 36;
        public final static int VIEW_SYSTEM_TITLE_ALT = 37;
        public final static int VIEW_NOTICE_EE        = 38;
        public final static int VIEW_NOTICE_ER        = 39;
        public final static int VIEW_INVITE_DISCUSS   = 40;
        public final static int VIEW_CORP_POPULARIZE  = 41;
        public final static int VIEW_EE_ER_POSITION   = 42;
        public final static int VIEW_EE_ER_POSITION_ALT   = 43;
        public final static int VIEW_EE_RESUME        = 44;
        public final static int VIEW_ER_RESUME        = 46;
        
        public final static int VIEW_WX_EXCHANGE_LEFT = 48;
        public final static int VIEW_WX_TEXT = 49;
        

        public final static int VIEW_TEXT_LEFT             = 0;
        public final static int VIEW_TEXT_RIGHT            = 1;
        public final static int VIEW_IMAGE_LEFT            = 2;
        public final static int VIEW_IMAGE_RIGHT           = 3;
        public final static int VIEW_SOUND_LEFT            = 4;
        public final static int VIEW_SOUND_RIGHT           = 5;
        public final static int VIEW_LINK_LEFT             = 6;
        public final static int VIEW_LINK_RIGHT            = 7;
        public final static int VIEW_TIPS                  = 8;
        public final static int VIEW_PHONE_EXCHANGE_RIGHT  = 9;
        public final static int VIEW_PHONE_EXCHANGE_LEFT   = 10;
        public final static int VIEW_PHONE_TEXT            = 11;
        public final static int VIEW_FRIEND_RIGHT          = 12;
        public final static int VIEW_FRIEND_LEFT           = 13;
        public final static int VIEW_TIPS_SHIELD           = 14;
        public final static int VIEW_LINK_CENTER           = 15;
        public final static int VIEW_OPENING_WHITE          = 16;
        public final static int VIEW_SECRETARY_CENTER      = 17;
        public final static int VIEW_TEXT_LEFT_APPRAISE    = 18;
        public final static int VIEW_TEXT_RIGHT_APPRAISE   = 19;
        public final static int VIEW_TEXT_LEFT_ADVANTAGE   = 20;
        public final static int VIEW_TEXT_RIGHT_ADVANTAGE  = 21;
        public final static int VIEW_GIF_LEFT              = 22;
        public final static int VIEW_GIF_RIGHT             = 23;
        public final static int VIEW_OPENING_WHITE_NEW     = 24;
        public final static int VIEW_APPLY_BACK1_LEFT      = 25;
    }

    /**
     * Chooses the row kind in three steps. First a side-specific switch for messages from others,
     * or one for the user's own messages. Then a switch shared by both sides. Anything left
     * returns -1. A message matched in the first step never reaches the shared switch: msgType 11
     * from another user gives VIEW_TEXT_LEFT, while msgType 21 passes through both to VIEW_TIPS.
     */
    @Override
    public int getItemViewType(int position) {
        MMessage message = messages.get(position);
        // Any fromUid other than selfUid counts as the other party, including system or broker
        // senders, so their messages draw on the left.
        if (message.fromUid != selfUid) {
            switch (message.msgType) {
                case 11:
                case 43:
                case 1001:
                case 1024:
                    return MessageTypes.VIEW_TEXT_LEFT;
                case 12:
                case 1002:
                    return MessageTypes.VIEW_SOUND_LEFT;
                case 13:
                case 1003:
                    return MessageTypes.VIEW_IMAGE_LEFT;
                case 14:
                    return MessageTypes.VIEW_LINK_LEFT;
                case 15:
                case 1019:
                    return MessageTypes.VIEW_PHONE_EXCHANGE_LEFT;
                case 17:
                    return MessageTypes.VIEW_FRIEND_LEFT;
                case 35:
                	return MessageTypes.VIEW_TEXT_LEFT_APPRAISE;
                case 36:
                	return MessageTypes.VIEW_TEXT_LEFT_ADVANTAGE;
                case 37:
                	return MessageTypes.VIEW_APPLY_BACK1_LEFT;
                case 38:
                case 1004:
                	return MessageTypes.VIEW_GIF_LEFT;
                case 39:
                	return MessageTypes.VIEW_APPLY_BACK2_DASHAN;
                case 40:
                	return MessageTypes.VIEW_APPLY_BACK2_LEFT;
                case 41:
                	return MessageTypes.VIEW_APPLY_BACK3_LEFT;
                case 42:
                case 1023:
                	return MessageTypes.VIEW_VIDEO_LEFT;
                case 45:
                	return MessageTypes.VIEW_ZD_LEFT;
                case 46:
                	return MessageTypes.VIEW_COMPLEX_LEFT;
                case 47:
                case 1005:
                	return MessageTypes.VIEW_VIDEO;
                case 1021:
                	return MessageTypes.VIEW_WX_EXCHANGE_LEFT;
                default:
                    break;
            }

        } else {
            // Own messages have fewer right-side kinds. For example, an own msgType 37 or 46 has
            // no case here or in the shared switch and ends at -1, drawn as the generic
            // unsupported row.
            switch (message.msgType) {
                case 11:
                case 43:
                case 1001:
                case 1024:
                    return MessageTypes.VIEW_TEXT_RIGHT;
                case 12:
                case 1002:
                    return MessageTypes.VIEW_SOUND_RIGHT;
                case 13:
                case 1003:
                    return MessageTypes.VIEW_IMAGE_RIGHT;
                case 14:
                    return MessageTypes.VIEW_LINK_RIGHT;
                case 15:
                case 1019:
                    return MessageTypes.VIEW_PHONE_EXCHANGE_RIGHT;
                case 17:
                    return MessageTypes.VIEW_FRIEND_RIGHT;
                case 35:
                	return MessageTypes.VIEW_TEXT_RIGHT_APPRAISE;
                case 36:
                	return MessageTypes.VIEW_TEXT_RIGHT_ADVANTAGE;
                case 38:
                case 1004:
                	return MessageTypes.VIEW_GIF_RIGHT;
                // Own msgType 42 and 1023 map to VIEW_PHONE_EXCHANGE_RIGHT2, which
                // bindInterviewInvite draws, while the same types from others map to
                // VIEW_VIDEO_LEFT.
                case 42:
                case 1023:
                	return MessageTypes.VIEW_PHONE_EXCHANGE_RIGHT2;
                case 45:
                	return MessageTypes.VIEW_ZD_RIGHT;
                default:
                    break;
            }
        }

        // Types shown the same way whoever sent them
        switch (message.msgType) {
	        // 16 and 1020 share one kind; several other pairs here (21/1007, 23/1006) also pair a
	        // low and a high msgType value for the same row.
	        case 16:
	        case 1020:
	        	return MessageTypes.VIEW_PHONE_TEXT;
	        case 32:
	        	return MessageTypes.VIEW_SECRETARY_CENTER;
	        case 1022:
	        	return MessageTypes.VIEW_WX_TEXT;
	        case 21:
	        case 1007:
	        	return MessageTypes.VIEW_TIPS;
	        case 22:
	    		return MessageTypes.VIEW_LINK_CENTER;
	        case 23:
	        case 1006:
	    		return MessageTypes.VIEW_TIPS_SHIELD;
	        case 101:
	        	return MessageTypes.VIEW_OPENING_WHITE;
	        case 102:
	        	return MessageTypes.VIEW_OPENING_WHITE_NEW;
	        case 1009:
	        	return MessageTypes.VIEW_SYSTEM_TITLE;
	        case 1010:
	        	return MessageTypes.VIEW_SYSTEM_TITLE_ALT;
	        case 1011:
	        	return MessageTypes.VIEW_NOTICE_EE;
	        case 1012:
	        	return MessageTypes.VIEW_NOTICE_ER;
	        case 1013:
	        	return MessageTypes.VIEW_INVITE_DISCUSS;
	        case 1014:
	        	return MessageTypes.VIEW_CORP_POPULARIZE;
	        case 1015:
	        	return MessageTypes.VIEW_EE_ER_POSITION;
	        case 1016:
	        	return MessageTypes.VIEW_EE_ER_POSITION_ALT;
	        case 1017:
	        	return MessageTypes.VIEW_EE_RESUME;
	        case 1018:
	        	return MessageTypes.VIEW_ER_RESUME;
	    	default:
	    		break;
        }

        // -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, so ListView never recycles these rows, and
        // getView's default branch inflates the generic row for them each time.
        return -1;
    }

    /**
     * Must be greater than the largest MessageTypes id (49); adding an id of 50 or more needs this
     * raised, or ListView's recycler fails on that row.
     */
    @Override
    public int getViewTypeCount() {
        return 50;
    }

    /**
     * Each case inflates only when convertView is null. ListView hands back only views recycled
     * for the same view type, so a non-null convertView already has the right layout. Several
     * kinds share a layout file, such as the appraise rows and the plain text rows, but keep
     * separate type ids so views bound by different binders are never mixed.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Always ends up as convertView; every branch assigns it after inflating or reusing.
        View result = null;
        final int type = getItemViewType(position);
        final MMessage message = messages.get(position);

        switch (type) {
            case MessageTypes.VIEW_TEXT_LEFT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_chat_text_left, parent, false);
                }

                bindTextMessage(type, message, convertView, position);
                result = convertView;
                break;
            case MessageTypes.VIEW_TEXT_RIGHT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_chat_text_right, parent, false);
                }

                bindTextMessage(type, message, convertView, position);
                result = convertView;
                break;
            case MessageTypes.VIEW_IMAGE_LEFT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_chat_image_left, parent, false);
                }

                bindImage(type, message, convertView, position);
                result = convertView;
                break;
            case MessageTypes.VIEW_IMAGE_RIGHT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_chat_image_right, parent, false);
                }

                bindImage(type, message, convertView, position);
                result = convertView;
                break;
            case MessageTypes.VIEW_SOUND_LEFT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_chat_sound_left,
                            parent, false);
                }

                bindAudio(type, message, convertView, position);
                result = convertView;
                break;
            case MessageTypes.VIEW_SOUND_RIGHT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_chat_sound_right, parent, false);
                }

                bindAudio(type, message, convertView, position);
                result = convertView;
                break;
            case MessageTypes.VIEW_LINK_LEFT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_chat_link_left, parent, false);
                }

                bindLinkSide(type, message, convertView, position);
                result = convertView;
                break;
            case MessageTypes.VIEW_LINK_RIGHT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_chat_link_right, parent, false);
                }

                bindLinkSide(type, message, convertView, position);
                result = convertView;
                break;
            case MessageTypes.VIEW_TIPS:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_chat_tips, parent, false);
                }

                bindText(message, convertView);
                result = convertView;
                break;
            case MessageTypes.VIEW_PHONE_EXCHANGE_RIGHT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_chat_phone_exchange_right, parent, false);
                }

                // Own phone-exchange requests show only the time and the resend control; the
                // bubble's content comes entirely from the layout.
                bindResendStatus(message, convertView, position);
                result = convertView;
                break;
            case MessageTypes.VIEW_PHONE_EXCHANGE_RIGHT2:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_chat_phone_exchange_right2, parent, false);
                }

                // The self-sent form of msgType 42 and 1023 shares bindInterviewInvite with
                // VIEW_VIDEO_LEFT; the type argument tells the binder which status controls exist
                // in the layout.
                bindInterviewInvite(type, message, convertView, position);
                result = convertView;
                break;
            case MessageTypes.VIEW_PHONE_EXCHANGE_LEFT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_chat_phone_exchange_left, parent, false);
                }

                bindStatus(type, message, convertView, position);
                result = convertView;
                break;
            case MessageTypes.VIEW_PHONE_TEXT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_chat_phone_text, parent, false);
                }

                bindPhone(type, message, convertView, position);
                result = convertView;
                break;
            case MessageTypes.VIEW_FRIEND_RIGHT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_chat_friend_right, parent, false);
                }

                bindResend(type, message, convertView, position);
                result = convertView;
                break;
            case MessageTypes.VIEW_FRIEND_LEFT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_chat_friend_left, parent, false);
                }

                bindFriendRequest(type, message, convertView, position);
                result = convertView;
                break;
            case MessageTypes.VIEW_TIPS_SHIELD:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_tips_shield, parent, false);
            	}
            	
            	bindModifyProfile(message, convertView);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_LINK_CENTER:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_link_center, parent, false);
            	}
            	
            	bindLinkCenter(type, message, convertView, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_OPENING_WHITE:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.opening_white, parent, false);
            	}
            	
            	bindOpeners(message, convertView);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_OPENING_WHITE_NEW:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.opening_white_new, parent, false);
            	}
            	
            	bindGifGrid(convertView);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_SECRETARY_CENTER:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_secretary_center, parent, false);
            	}
            	
            	bindChanceTalk(type, message, convertView, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_TEXT_LEFT_APPRAISE:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_text_left, parent, false);
            	}
            	
            	// Appraise rows reuse the plain text layouts but have their own type ids, because
            	// their spans and long-press menu differ from plain text rows.
            	bindAppraiseText(type, message, convertView, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_TEXT_RIGHT_APPRAISE:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_text_right, parent, false);
            	}
            	
            	bindAppraiseText(type, message, convertView, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_TEXT_LEFT_ADVANTAGE:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_text_left, parent, false);
            	}
            	
            	bindAdvantageAppraise(type, message, convertView, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_TEXT_RIGHT_ADVANTAGE:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_text_right, parent, false);
            	}
            	
            	bindAdvantageAppraise(type, message, convertView, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_GIF_LEFT:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_gif_left, parent, false);
            	}
            	
            	bindGif(type, message, convertView, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_GIF_RIGHT:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_gif_right, parent, false);
            	}
            	
            	bindGif(type, message, convertView, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_APPLY_BACK1_LEFT:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_apply_back1_left, parent, false);
            	}
            	
            	bindApplyBack1(type, message, convertView, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_APPLY_BACK2_LEFT:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_apply_back2_left, parent, false);
            	}
            	
            	bindApplyBack2(type, message, convertView, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_APPLY_BACK3_LEFT:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_apply_back3_left, parent, false);
            	}
            	
            	bindApplyBack3(type, message, convertView, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_APPLY_BACK2_DASHAN:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_apply_back2_left, parent, false);
            	}
            	
            	// Uses the apply_back2 layout but binds an MDashanInterestInfo payload, whose
            	// status values and click routing differ from bindApplyBack2.
            	bindDashanInterest(type, message, convertView, position);
            	result = convertView;
            	break;	
            case MessageTypes.VIEW_ZD_RIGHT:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_zd_right, parent, false);
            	}
            	
            	bindZhiDa(type, message, convertView, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_ZD_LEFT:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_zd_left, parent, false);
            	}
            	
            	bindZhiDa(type, message, convertView, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_VIDEO_LEFT:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_video_left, parent, false);
            	}
            	
            	bindInterviewInvite(type, message, convertView, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_COMPLEX_LEFT:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_complex_left, parent, false);
            	}
            	
            	bindComplex(type, message, convertView, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_VIDEO:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_video, parent, false);
            	}
            	
            	bindVideo(type, message, convertView, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_SYSTEM_TITLE:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_system_title, parent, false);
            	}
            	
            	// Both system-title kinds (1009 and 1010) share one layout and one binder, so they
            	// differ only in their type id.
            	bindSystem(convertView, message, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_SYSTEM_TITLE_ALT:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_system_title, parent, false);
            	}
            	
            	bindSystem(convertView, message, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_NOTICE_EE:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_notice_ee, parent, false);
            	}
            	
            	bindNoticeEe(convertView, message, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_NOTICE_ER:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_notice_er, parent, false);
            	}
            	
            	bindNoticeEr(convertView, message, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_INVITE_DISCUSS:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_invite_discuss, parent, false);
            	}
            	
            	bindInviteDiscuss(convertView, message);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_CORP_POPULARIZE:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_corp_populazie, parent, false);
            	}
            	
            	bindCorpPopularize(convertView, message);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_EE_ER_POSITION:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_ee_er_position, parent, false);
            	}
            	
            	// The type is passed on because bindPositionEeEr shows the apply section only for
            	// VIEW_EE_ER_POSITION, not for the ALT kind.
            	bindPositionEeEr(type, convertView, message, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_EE_ER_POSITION_ALT:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_ee_er_position, parent, false);
            	}
            	
            	bindPositionEeEr(type, convertView, message, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_EE_RESUME:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_ee_resume, parent, false);
            	}
            	
            	bindEeResume(convertView, message);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_ER_RESUME:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_er_resume, parent, false);
            	}
            	
            	bindErResume(convertView, message, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_WX_EXCHANGE_LEFT:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_wx_exchange_left, parent, false);
            	}
            	bindStatusItem(type, convertView, message, position);
            	result = convertView;
            	break;
            case MessageTypes.VIEW_WX_TEXT:
            	if (convertView == null) {
            		convertView = LayoutInflater.from(context).inflate(
            				R.layout.item_chat_wx_text, parent, false);
            	}
            	bindWeChatItem(convertView, type, message, position);
            	result = convertView;
            	break;
            // Reached by -1 and by any id without a case here; the row explains that the message
            // is unsupported, and tapping it starts a version check.
            default:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_chat_other, parent, false);
                }

                bindOther(type, message, convertView, position);
                result = convertView;
                break;
        }

        return result;
    }

    /**
     * Draws a WeChat exchange: the text field goes in the bubble, and the copy button puts the
     * separate wechat field on the clipboard.
     */
    private void bindWeChatItem(View convertView, final int type, final MMessage message, final int position) {
		MWeChat wechat=message.getContent(MWeChat.class);
		TextView timeText=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		ImageView avatar=(ImageView)ViewHolderFinder.findCachedView(convertView, R.id.iv_userhead);
		TextView tvWx=(TextView)convertView.findViewById(R.id.tv_wx);
		TextView tvCopy=(TextView)ViewHolderFinder.findCachedView(convertView, R.id.tv_copy);
		View phoneLayout=ViewHolderFinder.findCachedView(convertView, R.id.phone_lyaout);
		bindTime(message, timeText);
		bindAvatar(message, avatar);
		
		tvWx.setText(wechat.text);
		tvCopy.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// The payload is re-read at tap time, so the copy uses the current contents of
				// message, not a value taken when the row was bound.
				clip.setText(message.getContent(MWeChat.class).wechat);
				Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
			}
		});
		// Long-pressing opens the delete-only menu, because MessageLongClickListener offers copy
		// only for plain text rows.
		phoneLayout.setOnLongClickListener(new MessageLongClickListener(type, message,
                position));
	}

	/**
	 * Draws an incoming WeChat-exchange request (msgType 1021). Status 2 reads as agreed and 3 as
	 * ignored; any other value shows the agree button, which forwards to dialogListener.onAgree.
	 */
	private void bindStatusItem(final int type, View convertView, final MMessage message, final int position) {
		TextView timeText=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		ImageView avatar=(ImageView)ViewHolderFinder.findCachedView(convertView, R.id.iv_userhead);
		TextView agree=(TextView)ViewHolderFinder.findCachedView(convertView, R.id.chat_dialog_agree);
		TextView statusText=(TextView)ViewHolderFinder.findCachedView(convertView, R.id.chat_dialog_status);
		View bubble=ViewHolderFinder.findCachedView(convertView, R.id.content_layout);
		bindTime(message, timeText);
		bindAvatar(message, avatar);
		
		MStatus statusInfo=message.getContent(MStatus.class);
		// The agree listener is attached only in the default branch. In states 2 and 3 the button
		// is GONE, so a listener left over from an earlier binding cannot be tapped.
		switch (statusInfo.status) {
			case 2:
				agree.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("已同意");
				break;
			case 3:
				agree.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("已忽略");
				break;
			default:
				agree.setVisibility(View.VISIBLE);
				statusText.setVisibility(View.GONE);
				agree.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (dialogListener != null) {
							dialogListener.onAgree(message, position, arg0);
						}
					}
				});
				break;
		}
		
		bubble.setOnLongClickListener(new MessageLongClickListener(type, message,
                position));
	}

	/**
	 * Draws a candidate résumé card for a recruiter. subType 101801 adds the applied position, its
	 * content block and the operate buttons. A status of 1 disables the unfit button. Tapping the
	 * card or the résumé button opens the talent page after notifying the server.
	 */
	private void bindErResume(View convertView, final MMessage message, final int position) {
		final MErResume erResume = message.getContent(MErResume.class);
		CircleImageView civAvatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
		ImageLoader.getInstance().displayImage(erResume.userAvatar, civAvatar,
                whiteOptions);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvCurrentStatus = (TextView) convertView.findViewById(R.id.tv_current_status);
		TextView tvPositionAndCorp = (TextView) convertView.findViewById(R.id.tv_position_and_corp);
		TextView tvExpCount = (TextView) convertView.findViewById(R.id.tv_exp_count);
		HorizontalDividerView hdvErResume = (HorizontalDividerView) convertView.findViewById(R.id.hdv_er_resume);
		// The salary gets orange and the other three entries subTitle colour; the two arrays line
		// up by index, so reordering one needs the same change in the other.
		hdvErResume.setElements(context, new String[]{erResume.salary, erResume.city, erResume.degree, erResume.experience},
				new int[]{R.color.orange, R.color.subTitle, R.color.subTitle, R.color.subTitle});
		TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		
		LinearLayout llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
		LinearLayout llPosition = (LinearLayout) convertView.findViewById(R.id.ll_position);
		TextView tvPositionName = (TextView) convertView.findViewById(R.id.tv_position_name);
		TextView tvPositionSalary = (TextView) convertView.findViewById(R.id.tv_position_salary);
		
		LinearLayout llErResumeOperate = (LinearLayout) convertView.findViewById(R.id.ll_er_resume_operate);
		final Button btnNotSuitable = (Button) convertView.findViewById(R.id.btn_not_suitable);
		Button btnResume = (Button) convertView.findViewById(R.id.btn_resume);
		
		tvName.setText(erResume.userName);
		tvCurrentStatus.setText(erResume.userStatus);
		tvPositionAndCorp.setText(MessageFormat.format("{0} · {1}", erResume.majorOrPosition, erResume.schoolOrCorp));
		tvExpCount.setText(erResume.numOfExperience);
		tvTime.setText(DateTimeUtils.formatTimeOrDateTime(message.createDate));
		// Every other subType hides all three sections, leaving only the candidate summary and the
		// time.
		if (erResume.subType==101801) {
			llPosition.setVisibility(View.VISIBLE);
			llErResumeOperate.setVisibility(View.VISIBLE);
			llContent.setVisibility(View.VISIBLE);
		}else{
			llErResumeOperate.setVisibility(View.GONE);
			llPosition.setVisibility(View.GONE);
			llContent.setVisibility(View.GONE);
		}
		// Set on every bind in both directions, because a recycled button may carry the enabled
		// state of another card.
		if (erResume.status == 1) {
			btnNotSuitable.setEnabled(false);
		} else {
			btnNotSuitable.setEnabled(true);
		}
		
		tvPositionName.setText(erResume.jobName);
		tvPositionSalary.setText(erResume.jobSalary);
		
		btnNotSuitable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the candidate's encrypted id and the message id; the result comes back
				// through the anonymous callback below.
				ConversationApi.markUnfit(erResume.encryptedId, message.id,
						new ResponseCallback() {
							@Override
							public void onSuccess(Object data) {
								handleResponse((BaseDataCodeResp)data);
							}
							
							// Code 0 means marked. Code 1 counts as marked only when
							// data.resultCode is 1 and a message is present, which is then
							// toasted. Any other code, or a null response, gets a generic error
							// toast and the stored status is left alone.
							public void handleResponse(BaseDataCodeResp response) {
								super.onSuccess(response);
								if (response == null) {
									Toast.makeText(context, "好像遇到点问题，请稍后再试", Toast.LENGTH_SHORT).show();
									return;
								}
								int code = response.getCode();
								// The button is disabled at once so a second tap is blocked. The
								// status change is then persisted so the card stays disabled after
								// the conversation is reloaded.
								if (code == 0) {
									btnNotSuitable.setEnabled(false);
									
									erResume.status = 1;
									notifyDataSetChanged();
									
		    		    			// The whole payload is serialized back to JSON and written off
		    		    			// the main thread through updateMessageContent, using the
		    		    			// regrouped from-id as the database key.
		    		    			String newContent = GsonUtils.toJson(erResume);
		    		    			updateMessageContent(message.sqliteId, newContent, ImUtils.regroupFromId(message));
								} else if (code == 1) {
									// Marked the same way as code 0, but the server's message is
									// also shown; code 1 without resultCode 1 and a message falls
									// through with no toast.
									if (response.getData() != null && response.getData().resultCode == 1 && !TextUtil.isEmpty(response.getData().msg)) {
										btnNotSuitable.setEnabled(false);
										
										erResume.status = 1;
										notifyDataSetChanged();
										
			    		    			String newContent = GsonUtils.toJson(erResume);
			    		    			updateMessageContent(message.sqliteId, newContent, ImUtils.regroupFromId(message));
										
										Toast.makeText(context, response.getData().msg, Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(context, "好像遇到点问题，请稍后再试", Toast.LENGTH_SHORT).show();
								}
							};
	
							@Override
							public void onFailed(String reason) {
								super.onFailed(reason);
								Toast.makeText(context, "好像遇到点问题，请稍后再试", Toast.LENGTH_SHORT).show();
							};
							
							@Override
							public void onNoNet() {
								super.onNoNet();
								Toast.makeText(context, "你的网络好像有问题，请稍后再试", Toast.LENGTH_SHORT).show();
							};
						});
			}
		});
		
		// An empty schema makes the card inert. uid is parsed with Integer.parseInt, so a
		// non-numeric uid throws NumberFormatException here.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (TextUtil.isEmpty(erResume.schema)) {
					return;
				}

				// With the applied-position variant, the read mark and the extra unfit-button
				// extras go to the talent page, so that page can show and reflect the same unfit
				// state.
				if (erResume.subType==101801) {

					// A fire-and-forget call: the empty callback ignores its result, and the
					// talent page opens whether or not it succeeds.
					ConversationApi.markRead(Integer.parseInt(erResume.uid), erResume.jid, new ResponseCallback<BaseResp>() {});
					
					Intent intent = new Intent();
					intent.setClass(context, TalentInfoWebViewActivity.class);
					intent.putExtra("url", erResume.schema);
					intent.putExtra("hasShareBtn", false);
					intent.putExtra("TALENT_CHAT_ID", Integer.parseInt(erResume.uid));
					intent.putExtra("HAS_BTN_NOT_SUITABLE", true);
					intent.putExtra("TALENT_ENCRYPTED_ID", erResume.encryptedId);
					intent.putExtra("TALENT_IS_NOT_SUITABLE", erResume.status == 1 ? true : false);
					context.startActivity(intent);
				} else {
					// The plain variant sends a seeYou notice instead of a read mark and opens the
					// talent page without the unfit-button extras.
					ConversationApi.seeYou(Integer.parseInt(erResume.uid),new ResponseCallback<BaseResp>() {});
					
					Intent intent = new Intent();
					intent.setClass(context, TalentInfoWebViewActivity.class);
					intent.putExtra("url", erResume.schema);
					intent.putExtra("hasShareBtn", false);
					intent.putExtra("TALENT_CHAT_ID", Integer.parseInt(erResume.uid));
					context.startActivity(intent);
				}
			}
		});
		
		// Repeats the applied-position branch of the card click, with the same read mark and
		// extras, for taps on the dedicated résumé button.
		btnResume.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (TextUtil.isEmpty(erResume.schema)) {
					return;
				}
				
				ConversationApi.markRead(Integer.parseInt(erResume.uid), erResume.jid, new ResponseCallback<BaseResp>() {});
				
				Intent intent = new Intent();
				intent.setClass(context, TalentInfoWebViewActivity.class);
				intent.putExtra("url", erResume.schema);
				intent.putExtra("hasShareBtn", false);
				intent.putExtra("TALENT_CHAT_ID", Integer.parseInt(erResume.uid));
				intent.putExtra("HAS_BTN_NOT_SUITABLE", true);
				intent.putExtra("TALENT_ENCRYPTED_ID", erResume.encryptedId);
				intent.putExtra("TALENT_IS_NOT_SUITABLE", erResume.status == 1 ? true : false);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Runs the content update on a background thread so the tap handler never waits on the
	 * database; the caller does not learn whether or when the write finishes.
	 */
	private void updateMessageContent(final long sqliteId, final String newContent, final String regroupFromId) {
		ThreadUtils.runInBackground(new Runnable() {
			@Override
			public void run() {
				MMessageDao.getInstance().updateContent(sqliteId, newContent, regroupFromId);
			};
		});
	}

	/**
	 * Draws the job-seeker's own résumé summary. Tapping anywhere, or tapping the complete button,
	 * opens ResumeActivity.
	 */
	private void bindEeResume(View convertView, final MMessage message) {
		final MEeResume eeResume = message.getContent(MEeResume.class);
		CircleImageView civAvatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvCurrentStatus = (TextView) convertView.findViewById(R.id.tv_current_status);
		TextView tvPositionAndCorp = (TextView) convertView.findViewById(R.id.tv_position_and_corp);
		TextView tvExpCount = (TextView) convertView.findViewById(R.id.tv_exp_count);
		TextView tvSalary = (TextView) convertView.findViewById(R.id.tv_salary);
		TextView tvCity = (TextView) convertView.findViewById(R.id.tv_city);
		TextView tvEdu = (TextView) convertView.findViewById(R.id.tv_edu);
		TextView tvExpYear = (TextView) convertView.findViewById(R.id.tv_exp_year);
		TextView tvResumeTip = (TextView) convertView.findViewById(R.id.tv_resume_tip);
		LinearLayout llResumeUnComplete = (LinearLayout) convertView.findViewById(R.id.ll_resume_un_complete);
		TextView tvComplete = (TextView) convertView.findViewById(R.id.tv_complete);
		
		ImageLoader.getInstance().displayImage(eeResume.userAvatar, civAvatar,
                whiteOptions);
		tvName.setText(eeResume.userName);
		tvCurrentStatus.setText(eeResume.userStatus);
		tvPositionAndCorp.setText(eeResume.majorOrPosition + " · " + eeResume.schoolOrCorp);
		tvExpCount.setText(eeResume.numOfExperience);
		tvSalary.setText(eeResume.salary);
		tvCity.setText(eeResume.city);
		tvEdu.setText(eeResume.degree);
		tvExpYear.setText(eeResume.experience);
		tvResumeTip.setText(eeResume.tips);
		// subType 101701 shows the incomplete-résumé notice and its complete button; every other
		// subType hides both, reset on each bind for recycled rows.
		if (eeResume.subType==101701) {
			llResumeUnComplete.setVisibility(View.VISIBLE);
			tvComplete.setVisibility(View.VISIBLE);
		} else {
			llResumeUnComplete.setVisibility(View.GONE);
    		tvComplete.setVisibility(View.GONE);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, ResumeActivity.class);
				context.startActivity(intent);
			}
		});
		
		tvComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ResumeActivity.class);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Draws a position card. Both EE/ER position kinds show the job facts, and only
	 * VIEW_EE_ER_POSITION adds the HR line and the apply button. Tapping the card opens
	 * PositionDetailActivity with the jid.
	 */
	private void bindPositionEeEr(int itemViewType, View convertView,
			final MMessage message, final int position) {
		final MPositionEeEr position2 = message.getContent(MPositionEeEr.class);
		TextView tvPosition = (TextView) convertView.findViewById(R.id.tv_position);
		TextView tvCorp = (TextView) convertView.findViewById(R.id.tv_corp);
		TextView tvSalary = (TextView) convertView.findViewById(R.id.tv_salary);
		TextView tvCity = (TextView) convertView.findViewById(R.id.tv_city);
		TextView tvEdu = (TextView) convertView.findViewById(R.id.tv_edu);
		TextView tvExp = (TextView) convertView.findViewById(R.id.tv_exp);
		LinearLayout llEe = (LinearLayout) convertView.findViewById(R.id.ll_ee);
		CircleImageView civAvatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
		TextView tvHr = (TextView) convertView.findViewById(R.id.tv_hr);
		Button btnApply = (Button) convertView.findViewById(R.id.btn_apply);
		
		tvPosition.setText(position2.jobName);
		tvCorp.setText(position2.corpName);
		tvSalary.setText(position2.salary);
		tvCity.setText(position2.city);
		tvEdu.setText(position2.degree);
		tvExp.setText(position2.experience);
		if (itemViewType==MessageTypes.VIEW_EE_ER_POSITION) {
			llEe.setVisibility(View.VISIBLE);
			// Status 0 is the only applicable state; any other value shows the applied label in a
			// lighter colour with the button disabled.
			if (position2.status==0) {
				btnApply.setText("投递");
				btnApply.setTextColor(ContextCompat.getColor(context, R.color.white));
				btnApply.setEnabled(true);
			} else {
				btnApply.setText("已投递");
				btnApply.setTextColor(ContextCompat.getColor(context, R.color.colorContentLight));
				btnApply.setEnabled(false);
			}
			ImageLoader.getInstance().displayImage(position2.hrAvatar, civAvatar,
                    whiteOptions);
			tvHr.setText(position2.hrName + " · " + position2.hrJobName);
		} else {
			llEe.setVisibility(View.GONE);
		}
		
		// Bound for both kinds; with the ALT kind the button sits inside the hidden llEe section
		// and cannot be tapped.
		btnApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (applyListener != null) {
		    		applyListener.onApply(message, position);
		    	}
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PositionDetailActivity.class);
				intent.putExtra("jid", position2.jid);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Draws a company promotion with image, title and time. Only SCHEMA and H5 actions open
	 * anything, with the H5 flag telling AppUtils.openPage how to treat directUrl.
	 */
	private void bindCorpPopularize(View convertView, final MMessage message) {
		final MCorpPopularize corpPopularize = message.getContent(MCorpPopularize.class);
		ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		RelativeLayout rlCorp = (RelativeLayout) convertView.findViewById(R.id.rl_corp);
		
		tvTitle.setText(corpPopularize.title);
		tvTime.setText(DateTimeUtils.formatTimeOrDateTime(message.createDate));
		ImageLoader.getInstance().displayImage(corpPopularize.imgUrl, ivImage,
                whiteOptions);
		// An empty listener still makes rl_corp clickable, so taps inside it are consumed there
		// and do not reach the card's own click handler.
		rlCorp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// actionType is compared as a string; any other value, or an empty one, leaves the
				// card inert.
				if (corpPopularize.actionType.equals("SCHEMA") || corpPopularize.actionType.equals("H5")) {
					AppUtils.openPage(context, corpPopularize.actionType.equals("H5"), corpPopularize.directUrl, "0");
				}
			}
		});
	}

	/**
	 * Draws a discussion invitation with sender, company, title and body. The row's click listener
	 * is empty, so the row consumes taps without acting on them.
	 */
	private void bindInviteDiscuss(View convertView, final MMessage message) {
		final MInviteDiscuss inviteDiscuss = message.getContent(MInviteDiscuss.class);
		CircleImageView civAvatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
		TextView tvNameAndPosition = (TextView) convertView.findViewById(R.id.tv_name_and_position);
		TextView tvCorp = (TextView) convertView.findViewById(R.id.tv_corp);
		TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
		
		ImageLoader.getInstance().displayImage(inviteDiscuss.avatar, civAvatar,
                whiteOptions);
		tvNameAndPosition.setText(inviteDiscuss.userName + " · " + inviteDiscuss.position);
		tvCorp.setText(inviteDiscuss.corpName);
		tvTime.setText(DateTimeUtils.formatTimeOrDateTime(message.createDate));
		tvTitle.setText(inviteDiscuss.title);
		tvContent.setText(inviteDiscuss.context);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Draws a recruiter-side notice about a candidate, with the same summary and coloured facts as
	 * the résumé card. Taps go to actionListener with the notice's action fields.
	 */
	private void bindNoticeEr(View convertView, final MMessage message, final int position) {
		final MNoticeEr noticeEr = message.getContent(MNoticeEr.class);
		CircleImageView civAvatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvCurrentStatus = (TextView) convertView.findViewById(R.id.tv_current_status);
		TextView tvPositionAndCorp = (TextView) convertView.findViewById(R.id.tv_position_and_corp);
		TextView tvExpCount = (TextView) convertView.findViewById(R.id.tv_exp_count);
		HorizontalDividerView hdvErNotice = (HorizontalDividerView) convertView.findViewById(R.id.hdv_er_notice);
		TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
		TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		
		ImageLoader.getInstance().displayImage(noticeEr.userAvatar, civAvatar,
                whiteOptions);
		tvName.setText(noticeEr.userName);
		tvName.requestLayout();
		tvCurrentStatus.setText(noticeEr.userStatus);
		tvPositionAndCorp.setText(noticeEr.majorOrPosition + " · " + noticeEr.schoolOrCorp);
		tvExpCount.setText(noticeEr.numOfExperience);
		hdvErNotice.setElements(context, new String[]{
				noticeEr.salary, noticeEr.city, noticeEr.degree, noticeEr.experience
		}, new int[]{
				R.color.orange,
				R.color.subTitle,
				R.color.subTitle,
				R.color.subTitle
		});
		tvContent.setText(noticeEr.text);
		tvTime.setText(DateTimeUtils.formatTimeOrDateTime(message.createDate));
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For action type "1" with a directUrl containing 117, the server gets a seeYou
				// notice first. If that notice has no uid, the method returns before
				// actionListener runs, so the tap does nothing.
				if ("1".equals(noticeEr.actionType) && noticeEr.directUrl.contains(String.valueOf(117))) {
					if (TextUtil.isEmpty(noticeEr.uid)) {
						return;
					}
					ConversationApi.seeYou(Integer.parseInt(noticeEr.uid),new ResponseCallback<BaseResp>() {});
				}
				
				// The card action is forwarded without interpreting actionType, directUrl or
				// param, so the owner decides what each type opens.
				if (actionListener != null) {
		    		actionListener.onCardAction(message, position, noticeEr.actionType, noticeEr.directUrl, noticeEr.param);
		    	}
			}
		});
	}

	/**
	 * Draws a job-seeker notice with sender, description, body and time; tapping forwards the
	 * notice's action fields to actionListener, as bindNoticeEr does.
	 */
	private void bindNoticeEe(View convertView, final MMessage message, final int position) {
		final MNoticeEe noticeEe = message.getContent(MNoticeEe.class);
		CircleImageView civAvatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
		TextView tvNameAndPosition = (TextView) convertView.findViewById(R.id.tv_name_and_position);
		TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
		TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
		
		TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		
		ImageLoader.getInstance().displayImage(noticeEe.avatar, civAvatar,
                whiteOptions);
		tvNameAndPosition.setText(noticeEe.name + " · " + noticeEe.position);
		tvDesc.setText(noticeEe.desc);
		tvContent.setText(noticeEe.text);
		tvTime.setText(DateTimeUtils.formatTimeOrDateTime(message.createDate));
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionListener != null) {
		    		actionListener.onCardAction(message, position, noticeEe.actionType, noticeEe.directUrl, noticeEe.param);
		    	}
			}
		});
	}

	/**
	 * Draws a system message with a title and an optional body, picture and detail link. Taps
	 * always go to actionListener, even when actionType is empty and the detail link is hidden.
	 */
	private void bindSystem(View convertView, final MMessage message, final int position) {
		final MSystem system = message.getContent(MSystem.class);
		ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tvText = (TextView) convertView.findViewById(R.id.tv_text);
		TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		RelativeLayout rlClickDetail = (RelativeLayout) convertView.findViewById(R.id.rl_click_detail);
		
		// Each optional part is shown or hidden on every bind, so a recycled row never keeps
		// another message's picture or body.
		if (!TextUtil.isEmpty(system.text)) {
			tvText.setVisibility(View.VISIBLE);
			tvText.setText(system.text);
		} else {
			tvText.setVisibility(View.GONE);
		}
		if (!TextUtil.isEmpty(system.picture)) {
			ivImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(system.picture, ivImage, whiteOptions);
		} else {
			ivImage.setVisibility(View.GONE);
		}
		if (!TextUtil.isEmpty(system.actionType)) {
			rlClickDetail.setVisibility(View.VISIBLE);
		} else {
			rlClickDetail.setVisibility(View.GONE);
		}
		
		tvTitle.setText(system.title);
		tvTime.setText(DateTimeUtils.formatTimeOrDateTime(message.createDate));
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionListener != null) {
		    		actionListener.onCardAction(message, position, system.actionType, system.directUrl, system.param);
		    	}
			}
		});
	}

	/**
	 * Draws a video message as its cover picture; tapping plays it in VideoPlayActivity with the
	 * URL and thumbnail, and long-pressing opens the delete menu.
	 */
	private void bindVideo(final int type, final MMessage message, View convertView,
			final int position) {
		TextView timeText=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		ImageView avatar=(ImageView)ViewHolderFinder.findCachedView(convertView, R.id.iv_userhead);
		ImageView image=(ImageView)ViewHolderFinder.findCachedView(convertView, R.id.iv_chat_video_cover);
		View bubble=ViewHolderFinder.findCachedView(convertView, R.id.fl_chat_video_content);
		bindTime(message, timeText);
		bindAvatar(message, avatar);
		
		final MVideo video = message.getContent(MVideo.class);
		imageLoader.displayImage(video.picUrl, image, imageOptions);
		bubble.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, VideoPlayActivity.class);
				intent.putExtra("INTENT_URL", video.url);
				intent.putExtra("INTENT_THUMB", video.picUrl);
				context.startActivity(intent);
			}
		});
		bubble.setOnLongClickListener(new MessageLongClickListener(type, message,
                position));
	}

	/**
	 * Draws a complex card: a title, a list of info items and a menu or paging bar. locType 0
	 * shows the payload as received with its menu buttons. locType 1 shows the latest fetched page
	 * with prev/next/back buttons. Menu and paging taps build complexRequest and call
	 * requestComplex, whose result rewrites this message.
	 */
	private void bindComplex(final int type, final MMessage message, View convertView,
			final int position) {

    	TextView timeText=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
    	ImageView avatar=(ImageView)ViewHolderFinder.findCachedView(convertView, R.id.iv_userhead);
    	EmojiconTextView tvTitle=(EmojiconTextView)ViewHolderFinder.findCachedView(convertView, R.id.etv_chat_complex_title);
    	InteractiveInfoView infoView=(InteractiveInfoView)ViewHolderFinder.findCachedView(convertView, R.id.iiv_chat_complex_content);
    	AidMenuView menuView=(AidMenuView)ViewHolderFinder.findCachedView(convertView, R.id.amv_chat_complex);
    	bindTime(message, timeText);
    	bindAvatar(message, avatar);
    	
    	convertView.setOnLongClickListener(new MessageLongClickListener(type, message,
                position));
    	
    	final MComplex complex = message.getContent(MComplex.class);
    	// A 4601 card arrives already paged: its own title and infos are copied into the local
    	// fields and it switches to locType 1, so it gets paging buttons without a request. Only
    	// the in-memory payload changes here.
    	if (complex.locType == 0 && complex.subType == 4601) {
			complex.localFinalTitle = complex.title;
			complex.locFinalInfos = complex.urlInfos;
			complex.locType = 1;
		}
    	// The title comes from the same source as the info list below, so the title and items
    	// always belong to the same page.
    	String tmpTitle = complex.locType == 1 ? complex.localFinalTitle : complex.title;
    	if (TextUtils.isEmpty(tmpTitle)) {
			tvTitle.setText("");
		} else {
			// Titles are treated as HTML, so tags in the server's title render as styling rather
			// than showing as text.
			tvTitle.setText(Html.fromHtml(tmpTitle));
		}
    	
    	// locType 1 shows the latest page fetched by requestComplex. Otherwise the infos that came
    	// with the message are shown.
    	ArrayList<ComplexInfo> infoList = complex.locType == 1 ? complex.locFinalInfos : complex.urlInfos;
    	ArrayList<ComplexAidMenu> menuList = complex.buttonList;
    	
    	// Info buttons act on their own: SCHEMA and H5 items open pages through AppUtils, and
    	// other action types do nothing.
    	infoView.setData(infoList);
    	infoView.setListener(new InteractiveInfoView.OnBtnClickListener() {
			
			@Override
			public void onBtnClick(ComplexInfo ci) {
				if (ci.actionType.equals("SCHEMA") || ci.actionType.equals("H5")) {
					AppUtils.openPage(context, ci.actionType.equals("H5"), ci.directUrl, ci.id);
				}
			}
		});
    	
    	// Any locType other than 0 or 1 returns here, before the menu listener below is attached,
    	// so such a card's menu keeps no handler from this bind.
    	switch (complex.locType) {
		case 0:
			menuView.setMenuData(menuList);
			break;
		case 1:
			// Paging state from curPage and isLastPage: 0 means a single page, 1 a last page after
			// the first, 2 a first page with more, 3 a middle page. For example, curPage 2 with
			// isLastPage 1 gives 1, and curPage 1 with isLastPage 0 gives 2. curPage 0 with
			// isLastPage 0 matches none and keeps the previous locStatus.
			if (complex.curPage != 1 && complex.isLastPage == 1) { complex.locStatus = 1; }
			if (complex.curPage == 1 && complex.isLastPage == 0) { complex.locStatus = 2; }
			if (complex.curPage > 1 && complex.isLastPage == 0) { complex.locStatus = 3; }
			if (complex.curPage == 1 && complex.isLastPage == 1) { complex.locStatus = 0; }
			menuView.setPageBtnData(complex.locStatus);
			break;
		default:
			return;
		}
    	
    	// status says which bar was tapped: 0 is the menu bar of a locType 0 card and 1 is the
    	// paging bar. For paging, page says which button: 0 back, 1 previous, 2 next.
    	menuView.setListener(new AidMenuView.OnBtnClickListener() {
			
			@Override
			public void onBtnClick(final ComplexAidMenu cam, int status, int page) {
				// Every request from a complex card asks for 20 items per page; this is set on the
				// shared bean at each tap.
				complexRequest.pageSize = 20;

		    	switch (status) {
		    	case 0:
		    		if (cam.actionType.equals("HREF")) {
		    			// For HREF menus directUrl holds the query type as a number, so a
		    			// non-numeric value throws NumberFormatException here.
		    			int type = Integer.parseInt(cam.directUrl);
		    			complexRequest.page = 1;
		    			complexRequest.keyWords = complex.keywords;
		    			// type 5 never sets complexRequest.city from a dialog, only from
		    			// CytavoApp.defaultCity. The page is reset to 1 above for every HREF menu.
		    			if (type == 5) {
		    				complexRequest.type = Integer.parseInt(cam.directUrl);
		    				complexRequest.city = CytavoApp.defaultCity;
		    				requestComplex(complexRequest, position);
		    			} else if (type == 6) {
		    				// Type 6 lets the user pick a city first. The dialog's selection is
		    				// cleared before it shows, and the request goes out only after an item
		    				// is picked, with page reset to 1.
		    				showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.CITY1, 
		    						"工作城市", true, new DictDialogCallbacks.OnDictItemClickListener() {
		    					
		    					@Override
		    					public void onDictItemClick(DictItem dictItem) {
		    						complexRequest.page = 1;
		    						complexRequest.type = Integer.parseInt(cam.directUrl);
		    						complexRequest.city = String.valueOf(dictItem.id);
		    						requestComplex(complexRequest, position);
		    					}
		    				});
		    			} else if (type == 8) {
		    				// Type 8 opens the three-level position-function dictionary and sends
		    				// the chosen id as positionFunction; the dialog's earlier selection is
		    				// kept.
		    				showDictDialog(IDictDialog.DictDialogType.THIRD_DICT_DIALOG, DictDataManager.DictType.POSITION_FUNCTION, 
		    						"职位类别", false, new DictDialogCallbacks.OnDictItemClickListener() {
		    					
		    					@Override
		    					public void onDictItemClick(DictItem dictItem) {
		    						complexRequest.page = 1;
		    			    		complexRequest.type = Integer.parseInt(cam.directUrl);
		    			    		complexRequest.positionFunction = dictItem.id;
		    			    		requestComplex(complexRequest, position);
		    					}
		    				});
		    			} else if (type == 14) {
		    				// Type 14 asks for an industry in a two-level dictionary and sends its
		    				// id; like type 8, the dialog's earlier selection is kept.
		    				showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.INDUSTRY, 
		    						"从事行业", false, new DictDialogCallbacks.OnDictItemClickListener() {
		    					
		    					@Override
		    					public void onDictItemClick(DictItem dictItem) {
		    						complexRequest.page = 1;
		    			    		complexRequest.type = Integer.parseInt(cam.directUrl);
		    			    		complexRequest.industry = dictItem.id;
		    			    		requestComplex(complexRequest, position);
		    					}
		    				});
		    			} else {
		    				// Any other HREF type is requested straight away with page 1 and the
		    				// card's keywords.
		    				complexRequest.type = Integer.parseInt(cam.directUrl);
	    					requestComplex(complexRequest, position);
		    			}
		    		} else if (cam.actionType.equals("SCHEMA") || cam.actionType.equals("H5")) {
						// The page opens for SCHEMA and H5 alike; the analytics below are extra
						// and are sent only for SCHEMA menus of sidType 3, sidSubType 3001
						// conversations.
						AppUtils.openPage(context, cam.actionType.equals("H5"), cam.directUrl, cam.id);
						if (message.sidType==3&&message.sidSubType==3001&&cam.actionType.equals("SCHEMA")) {
			    			int metahashCode = 0;
							// A non-numeric directUrl leaves the code at 0, which matches no case
							// below, so the page still opens with no event sent.
							try {
								metahashCode = Integer.parseInt(cam.directUrl);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
			    			
			    			// Each known numeric directUrl maps to one analytics event named by a
			    			// string resource; unknown numbers send nothing.
			    			switch (metahashCode) {
			    			case 12:
			    				EventTracker.postEvent(context, context.getString(R.string.Job_bot_profile));
			    				break;
			    			case 28:
			    				EventTracker.postEvent(context, context.getString(R.string.Job_bot_job_feedback));
			    				break;
			    			case 25:
			    				EventTracker.postEvent(context, context.getString(R.string.Miwen_home_list));
			    				break;
			    			case 13:
			    				EventTracker.postEvent(context, context.getString(R.string.Job_bot_subscribe_job));
			    				break;
			    			case 15:
			    				EventTracker.postEvent(context, context.getString(R.string.Job_bot_assign_corp));
			    				break;
			    			case 27:
			    				EventTracker.postEvent(context, context.getString(R.string.Job_bot_assign_campus_talk));
			    				break;
			    			case 26:
			    				EventTracker.postEvent(context, context.getString(R.string.Job_bot_assign_campus_project));
			    				break;
			    			case 5:
			    				EventTracker.postEvent(context, context.getString(R.string.Job_bot_campus_talk));
			    				break;
			    			case 4:
			    				EventTracker.postEvent(context, context.getString(R.string.Job_bot_campus_project));
			    				break;
			    			case 17:
			    				EventTracker.postEvent(context, context.getString(R.string.Job_bot_hr_flash_job));
			    				break;
			    			case 34:
			    				EventTracker.postEvent(context, context.getString(R.string.Corp_page_campus_talk));
			    				break;
			    			case 33:
			    				EventTracker.postEvent(context, context.getString(R.string.Corp_page_campus_project));
			    				break;
			    			case 29:
			    				EventTracker.postEvent(context, context.getString(R.string.Job_bot_social_recommend));
			    				break;
			    			case 30:
			    				EventTracker.postEvent(context, context.getString(R.string.Job_bot_vip_service));
			    				break;	
			    			case 31:
			    				EventTracker.postEvent(context, context.getString(R.string.Miwen_score_list));
			    				break;
			    			case 32:
			    				EventTracker.postEvent(context, context.getString(R.string.Miwen_interview_list));
			    				break;
			    			default:
			    				break;
			    			}
			    		}
		    			
		    		}
		    		break;
		    	case 1:
		    		switch (page) {
		    		case 0:
		    			// Back restores the card as received: locType 0 brings back the original
		    			// menu. subType is cleared so bindComplex's 4601 check does not switch it
		    			// straight back to paged mode. The change is persisted so a reload also
		    			// shows the original.
		    			MMessage updateMessage = messages.get(position);
		    			MComplex curComplex = messages.get(position).getContent(MComplex.class);
		    			curComplex.locType = 0;
		    			curComplex.isLastPage = 1;
		    			curComplex.curPage = 0;
		    			curComplex.subType = 0;
		    			updateMessage.content = curComplex.toJsonObject();
		    			updateMessage.newContent();
		    			updateMessage.status = 0;
		    			messages.set(position, updateMessage);
		    			notifyDataSetChanged();
		    			
		    			// Runs on the main thread inside the tap handler, unlike the background
		    			// write used by updateMessageContent.
		    			MMessageDao.getInstance().update(updateMessage, ImUtils.regroupId(updateMessage, selfUid));
		    			break;
		    		case 1:
		    			// Previous and next page numbers come from the complex captured at bind
		    			// time. requestComplex calls notifyDataSetChanged on success, so the
		    			// rebind captures the new curPage for the next tap.
		    			complexRequest.page = complex.curPage - 1;
		    			complexRequest.type = complex.type;
		    			complexRequest.keyWords = complex.keywords;
		    			requestComplex(complexRequest, position);
		    			break;
		    		case 2:
		    			complexRequest.page = complex.curPage + 1;
		    			complexRequest.type = complex.type;
		    			complexRequest.keyWords = complex.keywords;
		    			requestComplex(complexRequest, position);
		    			break;
		    		default:
		    			break;
		    		}
		    		break;
		    	default:
		    		break;
		    	}
			
			}
		});
	}

	/**
	 * clearSelection is applied only when asked, so the city dialog opens empty while the function
	 * and industry dialogs keep their earlier selection.
	 */
	private void showDictDialog(IDictDialog.DictDialogType type, DictDataManager.DictType dictType,
			String title, boolean clearSelection, DictDialogCallbacks.OnDictItemClickListener listListener) {
		IDictDialog dialog = DictDialogFactory.create(type, context, dictType);
		dialog.setTitle(title);
		if (clearSelection)
			dialog.clearSelection();
		dialog.setOnItemSelectListener(listListener);
		dialog.show();
	}

	/**
	 * Posts the shared request bean and writes the returned page into the message at position.
	 * That position was captured when the row was bound, so it must still index the same message
	 * when the response arrives.
	 */
	private void requestComplex(InteractiveInfoRequestBean bean, final int position) {
		RequestOptions options = new RequestOptions();
		// Automatic toasts are off because onFailed and onNoNet below show their own.
		options.showToast = false;

		RequestManager.getInstance().postRequest(ApiUrls.INTERACTIVE_INFO, bean, MComplex.class, options,
                context, new HttpCallback() {
                    @Override
                    public void onStart() {
                        // The loading row is shown before the request and hidden in onFinish, so
                        // its visibility follows the request even when the request fails.
                        super.onStart();
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleComplex((MComplex)data);
                    }

                    // A null page, or a position no longer inside messages, is dropped without
                    // touching the list. Otherwise the stored card gets the new infos, title and
                    // paging fields, switches to locType 1, is replaced in the list, redrawn and
                    // persisted.
                    public void handleComplex(MComplex complex) {
                        super.onSuccess(complex);
                        
                        if (complex == null) {
                        	return;
                        }
                        
                        if (messages == null || messages.size() <= position) {
                        	return;
                        }

                        MMessage updateMessage = messages.get(position);
                        MComplex curComplex = messages.get(position).getContent(MComplex.class);
                        curComplex.type = complex.type;
                        curComplex.locFinalInfos = complex.urlInfos;
                        curComplex.localFinalTitle = complex.title;
                        curComplex.isLastPage = complex.isLastPage;
                        curComplex.curPage = complex.curPage;
                        curComplex.locType = 1;
                        // The same paging table as bindComplex. It is computed here so the stored
                        // locStatus already matches the page before the next bind reads it.
                        if (complex.curPage != 1 && complex.isLastPage == 1) curComplex.locStatus = 1;
            			if (complex.curPage == 1 && complex.isLastPage == 0) curComplex.locStatus = 2;
            			if (complex.curPage > 1 && complex.isLastPage == 0) curComplex.locStatus = 3;
            			if (complex.curPage == 1 && complex.isLastPage == 1) curComplex.locStatus = 0;
                        // content is rebuilt from the updated payload, and newContent is called
                        // after it, before the message is stored.
                        updateMessage.content = curComplex.toJsonObject();
                        updateMessage.newContent();
                        messages.set(position, updateMessage);
                        notifyDataSetChanged();
                        MMessageDao.getInstance().update(updateMessage,
                                ImUtils.regroupId(updateMessage, selfUid));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(String reason) {
                        super.onFailed(reason);
                        Toast.makeText(context, "好像遇到点问题，请稍后再试",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        Toast.makeText(context, "你的网络好像有问题，请稍后再试",
                                Toast.LENGTH_SHORT).show();
                    }
                });
	}

	/**
	 * Fallback row for message kinds without a layout. It shows only the time and a fixed HTML
	 * notice whose tap starts a version check.
	 */
	private void bindOther(final int type, final MMessage message, View convertView,
			final int position) {
		TextView timeText=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		TextView otherText=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.other_text);
		bindTime(message, timeText);
		otherText.setText(Html.fromHtml(context.getString(R.string.chat_other_text)));
		otherText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VersionUpdater updater = new VersionUpdater(context);
		        updater.checkVersion(2);
			}
		});
	}

	/**
	 * Own friend requests show only the time and a resend control: status 1 shows resend and 0 or
	 * 2 hide it. Any other status leaves the control as a recycled row had it.
	 */
	private void bindResend(final int type, final MMessage message, View convertView,
			final int position) {
		TextView timeText=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		bindTime(message, timeText);

		View resendView=ViewHolderFinder.findCachedView(convertView, R.id.layout_resend);
		if (message.status == 2) {
			resendView.setVisibility(View.GONE);
		} else if (message.status == 0) {
			resendView.setVisibility(View.GONE);
		} else if (message.status == 1) {
			resendView.setVisibility(View.VISIBLE);
			resendView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (resendListener != null) {
						resendListener.onResend(message, position);
					}
				}
			});
		}
	}

	/**
	 * Draws an incoming friend request with an optional request note. Status 2 and 3 show a fixed
	 * label; any other value shows agree and ignore, which go to dialogListener.
	 */
	private void bindFriendRequest(final int type, final MMessage message, View convertView,
			final int position) {
		TextView timeText = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		TextView agree = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.chat_dialog_agree);
		TextView ignore = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.chat_dialog_ignore);
		TextView statusText = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.chat_dialog_status);
		View chatDialogReqLayout = ViewHolderFinder.findCachedView(convertView, R.id.chat_dialog_req_layout);
		TextView chatDialogReq = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.chat_dialog_req);
		View bubble = ViewHolderFinder.findCachedView(convertView, R.id.content_layout);
		bindTime(message, timeText);

		MFriend friendInfo = message.getContent(MFriend.class);
		// The note is hidden when empty so a recycled row never keeps another request's note.
		if (TextUtil.isEmpty(friendInfo.reqInfo)) {
			chatDialogReqLayout.setVisibility(View.GONE);
		} else {
			chatDialogReqLayout.setVisibility(View.VISIBLE);
			chatDialogReq.setText(friendInfo.reqInfo);
		}
		switch (friendInfo.status) {
			case 2:
				agree.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("已同意");
				break;
			case 3:
				agree.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("已忽略");
				break;
			default:
				agree.setVisibility(View.VISIBLE);
				statusText.setVisibility(View.GONE);
				agree.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (dialogListener != null) {
							dialogListener.onAgree(message, position, arg0);
						}
					}
				});
				break;
		}
		// 忽略 shows while 同意 does.
		ignore.setVisibility(agree.getVisibility());
		// The ignore listener is set for every status, but ignore is hidden in the settled states,
		// so it only fires on pending requests.
		ignore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogListener != null) dialogListener.onIgnore(message, position, v);
			}
		});

		bubble.setOnLongClickListener(new MessageLongClickListener(type, message, position));
	}

	/**
	 * Draws the interview-invite bubble with its description and picture. It serves both the
	 * self-sent RIGHT2 kind, which has resend and arrival controls, and the incoming video kind. A
	 * tap is forwarded to ChatActivity.videoPerTask, so the context must be a ChatActivity.
	 */
	private void bindInterviewInvite(final int type, final MMessage message, View convertView,
			final int position) {
		TextView timeText=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		ImageView avatar=(ImageView)ViewHolderFinder.findCachedView(convertView, R.id.iv_userhead);
		View bubble = ViewHolderFinder.findCachedView(convertView, R.id.content_layout);
		TextView tvRightText = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_right);
		ImageView ivRightImg = (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.iv_right);
		bindTime(message, timeText);
		bindAvatar(message, avatar);
		
		// A null payload leaves the text and picture as the recycled view had them; the status and
		// click wiring below still run.
		MInterViewInviteInfo phoneExInfo = message.getContent(MInterViewInviteInfo.class);
		if (phoneExInfo != null) {
			tvRightText.setText(TextUtil.isEmpty(phoneExInfo.describe)?"":phoneExInfo.describe);
			imageLoader.displayImage(phoneExInfo.picUrl, ivRightImg, transparentOptions);
		}

		// Only the RIGHT2 layout has resend and arrival views. Status 2 removes the long press,
		// status 1 shows resend, and status 0 hides resend.
		if (type==MessageTypes.VIEW_PHONE_EXCHANGE_RIGHT2) {
			View resend=ViewHolderFinder.findCachedView(convertView, R.id.layout_resend);
			View arrivedTime=ViewHolderFinder.findCachedView(convertView, R.id.layout_arrived_time);
			if (message.status == 2) {
				resend.setVisibility(View.GONE);
				arrivedTime.setVisibility(View.GONE);
				bubble.setOnLongClickListener(null);
			} else if (message.status == 0) {
				resend.setVisibility(View.GONE);
				bubble.setOnLongClickListener(new MessageLongClickListener(type, message, position));
			} else if (message.status == 1) {
				resend.setVisibility(View.VISIBLE);
				arrivedTime.setVisibility(View.GONE);
				resend.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (resendListener != null) {
							resendListener.onResend(message, position);
						}
					}
				});
				bubble.setOnLongClickListener(new MessageLongClickListener(type, message, position));
			}
		} else {
			bubble.setOnLongClickListener(new MessageLongClickListener(type, message, position));
		}
		bubble.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((ChatActivity) context).videoPerTask();
			}
		});
	}

	/**
	 * Same status handling as bindResend, used for own phone-exchange requests: status 1 shows
	 * resend, and 0 or 2 hide it.
	 */
	private void bindResendStatus(final MMessage message, View convertView, final int position) {
		TextView timeText = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		bindTime(message, timeText);
		
		View resendView = ViewHolderFinder.findCachedView(convertView, R.id.layout_resend);
		if (message.status == 2) {
			resendView.setVisibility(View.GONE);
		} else if (message.status == 0) {
			resendView.setVisibility(View.GONE);
		} else if (message.status == 1) {
			resendView.setVisibility(View.VISIBLE);
			resendView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (resendListener != null) {
						resendListener.onResend(message, position);
					}
				}
			});
		}
	}

	/**
	 * Draws an incoming phone-exchange request, with the same agree/agreed/ignored states as
	 * bindStatusItem and the same forwarding to dialogListener.onAgree.
	 */
	private void bindStatus(final int type, final MMessage message, View convertView,
			final int position) {
		TextView timeText=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		ImageView avatar=(ImageView)ViewHolderFinder.findCachedView(convertView, R.id.iv_userhead);
		TextView agree=(TextView)ViewHolderFinder.findCachedView(convertView, R.id.chat_dialog_agree);
		TextView statusText=(TextView)ViewHolderFinder.findCachedView(convertView, R.id.chat_dialog_status);
		View bubble=ViewHolderFinder.findCachedView(convertView, R.id.content_layout);
		bindTime(message, timeText);
		bindAvatar(message, avatar);
		
		MStatus statusInfo=message.getContent(MStatus.class);
		switch (statusInfo.status) {
			case 2:
				agree.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("已同意");
				break;
			case 3:
				agree.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("已忽略");
				break;
			default:
				agree.setVisibility(View.VISIBLE);
				statusText.setVisibility(View.GONE);
				agree.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (dialogListener != null) {
							dialogListener.onAgree(message, position, v);
						}
					}
				});
				break;
		}
		
		bubble.setOnLongClickListener(new MessageLongClickListener(type, message,
                position));
	}

	/**
	 * Draws a shared phone number. Tapping the bubble opens the dial/SMS/contact/copy menu when a
	 * number is present, and the copy button copies it directly.
	 */
	private void bindPhone(final int type, final MMessage message, View convertView,
			final int position) {
		TextView timeText=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		ImageView avatar=(ImageView)ViewHolderFinder.findCachedView(convertView, R.id.iv_userhead);
		TextView phoneText=(TextView)ViewHolderFinder.findCachedView(convertView, R.id.phone_num_text);
		TextView copyText=(TextView)ViewHolderFinder.findCachedView(convertView, R.id.tv_copy);
		View phoneLayout=ViewHolderFinder.findCachedView(convertView, R.id.phone_lyaout);
		bindTime(message, timeText);
		bindAvatar(message, avatar);
		
		final MPhone phone = message.getContent(MPhone.class);
		if (phone != null && !TextUtil.isEmpty(phone.text)) {
			phoneText.setText(phone.text);
		} else {
			phoneText.setText("");
		}

		phoneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text shown and the number acted on are separate fields; an empty number
				// makes the bubble tap do nothing.
				if (phone != null && !TextUtil.isEmpty(phone.phone)) {
					showPhoneDialog(phone.phone);
				}

			}
		});
		
		copyText.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// Re-reads the payload on tap, so a null payload or phone field here leads to
				// ClipboardManager.setText with that value.
				clip.setText(message.getContent(MPhone.class).phone);
				Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
			}
		});
		
		phoneLayout.setOnLongClickListener(new MessageLongClickListener(type, message,
                position));
	}

	/**
	 * Tip rows show the time and the text as HTML; when the text is empty or the payload is null,
	 * setText is skipped and the view keeps its last text.
	 */
	private void bindText(final MMessage message, View convertView) {
		TextView timeText=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		TextView chatContent=(TextView)ViewHolderFinder.findCachedView(convertView, R.id.tv_chatcontent);
		bindTime(message, timeText);
		
		MText contentSent=message.getContent(MText.class);
		if (contentSent!=null&&!TextUtil.isEmpty(contentSent.text)) {
			chatContent.setText(Html.fromHtml(contentSent.text));
		}
	}

	/**
	 * Shows a notice asking for a profile change; its modify link posts GetProfileDetailEvent for
	 * whoever subscribes to open the profile editor.
	 */
	private void bindModifyProfile(final MMessage message, View convertView) {
		TextView timeText = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		TextView tvContent = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_content);
		TextView tvModify = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_modify);
		
		MText text = message.getContent(MText.class);
		tvContent.setText(text.text);
		bindTime(message, timeText);
		tvModify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts on the org.greenrobot EventBus, unlike bindOpeners and showDeleteDialog,
				// which use the de.greenrobot bus, so subscribers must register on the matching
				// bus.
				EventBus.getDefault().post(new GetProfileDetailEvent());
			}
		});
	}
	
	/**
	 * Draws a chance-talk card with title, date, logo and description; tapping opens its h5Url in
	 * WebViewActivity with a share button, passing icon and description for sharing.
	 */
	private void bindChanceTalk(final int type, final MMessage message, View convertView,
			final int position) {
		final MChanceTalk chanceTalk=message.getContent(MChanceTalk.class);
		TextView timeText=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		bindTime(message, timeText);
		
		View chatLeftLayout=ViewHolderFinder.findCachedView(convertView, R.id.rl_chat_left);
		TextView title=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_title);
		title.setText(chanceTalk.title);
		TextView time=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_time);
		time.setText(DateUtil.formatDateTime(message.createDate));
		ImageView logo=(ImageView) ViewHolderFinder.findCachedView(convertView, R.id.iv_logo);
		ViewGroup.LayoutParams logoLayoutParams = logo.getLayoutParams();
		// Height is derived from the current width at a fixed 170:308 ratio; for example, a width
		// of 170 gives 308 and a width of 340 gives 616. The width itself is left unchanged, so
		// repeated binds do not compound.
		logoLayoutParams.height = logoLayoutParams.width * 308 / 170;
		logo.setLayoutParams(logoLayoutParams);
		// The listener only calls the default callback, so loading works the same as without it.
		imageLoader.displayImage(chanceTalk.picture, logo, imageOptions, new SimpleImageLoadingListener() {
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				super.onLoadingComplete(arg0, arg1, arg2);
			}
			
		});
		TextView content=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_content);
		content.setText(chanceTalk.desc);
		chatLeftLayout.setOnLongClickListener(new MessageLongClickListener(type,
                message, position));
		chatLeftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("url", chanceTalk.h5Url);
				intent.putExtra("iconUrl", chanceTalk.icon);
				intent.putExtra("content", chanceTalk.desc);
				intent.putExtra("hasShareBtn", true);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Draws the centred link card: up to three remark lines from the body, a square or round logo,
	 * and a tap that routes the schema to a job, card or profile page.
	 */
	private void bindLinkCenter(final int type, final MMessage message, View convertView,
			final int position) {
		TextView timeText=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		ImageView logo=(ImageView) ViewHolderFinder.findCachedView(convertView, R.id.iv_logo);
		ImageView logoRound=(ImageView) ViewHolderFinder.findCachedView(convertView, R.id.civ_logo);
		TextView remark1=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_remark1);
		TextView remark2=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_remark2);
		TextView remark3=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_remark3);
		View content=ViewHolderFinder.findCachedView(convertView, R.id.tv_chatcontent);
		bindTime(message, timeText);

		if (type == MessageTypes.VIEW_LINK_RIGHT) {
			View resend=ViewHolderFinder.findCachedView(convertView, R.id.layout_resend);
			View arrivedTime=ViewHolderFinder.findCachedView(convertView, R.id.layout_arrived_time);
			if (message.status == 2) {
				resend.setVisibility(View.GONE);
				arrivedTime.setVisibility(View.GONE);
			} else if (message.status == 0) {
				resend.setVisibility(View.GONE);
			} else if (message.status == 1) {
				resend.setVisibility(View.VISIBLE);
				arrivedTime.setVisibility(View.GONE);
				resend.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (resendListener != null) {
							resendListener.onResend(message, position);
						}
					}
				});
			}
		}
		
		// A null payload stops here, so the remarks, logo and click handler keep what a recycled
		// row had.
		final MImgTxtLinkInfo itemInfo = message.getContent(MImgTxtLinkInfo.class);
		if (itemInfo == null) {
			return;
		}
		String remarks = message.getContent(MImgTxtLinkInfo.class).body;
		if (TextUtils.isEmpty(remarks)) {
			remark1.setVisibility(View.GONE);
			remark2.setVisibility(View.GONE);
			remark3.setVisibility(View.GONE);
		} else {
			// The body is split on newlines, one remark line each. For example, "a\nb" shows two
			// lines and hides the third. Only the first three lines get text.
			String[] remarkList = remarks.split("\n");
			switch (remarkList.length) {
				case 0:
					remark1.setVisibility(View.GONE);
					remark2.setVisibility(View.GONE);
					remark3.setVisibility(View.GONE);
					break;
				case 1:
					remark1.setVisibility(View.VISIBLE);
					remark2.setVisibility(View.GONE);
					remark3.setVisibility(View.GONE);
					break;
				case 2:
					remark1.setVisibility(View.VISIBLE);
					remark2.setVisibility(View.VISIBLE);
					remark3.setVisibility(View.GONE);
					break;
				case 3:
					remark1.setVisibility(View.VISIBLE);
					remark2.setVisibility(View.VISIBLE);
					remark3.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
			for (int i = 0; i < remarkList.length; i++) {
				if (i == 0) {
					remark1.setText(remarkList[i]);
				}
				if (i == 1) {
					remark2.setText(remarkList[i]);
				}
				if (i == 2) {
					remark3.setText(remarkList[i]);
				}
			}
		}
		// subType 1403 uses the square logo with plain image options; every other subType uses the
		// round logo with the avatar fallback.
		if (itemInfo.subType == 1403) {
			logo.setVisibility(View.VISIBLE);
			logoRound.setVisibility(View.GONE);
			imageLoader.displayImage(message.getContent(MImgTxtLinkInfo.class).logo, logo, imageOptions);
		} else {
			logo.setVisibility(View.GONE);
			logoRound.setVisibility(View.VISIBLE);
			imageLoader.displayImage(message.getContent(MImgTxtLinkInfo.class).logo, logoRound, avatarOptions);
		}
		
		// The message is stored on the view and read back in the click handler, so the handler
		// always routes the message currently bound to this view.
		content.setTag(R.id.tag_first, message);
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MMessage message2 = (MMessage) view.getTag(R.id.tag_first);
				final MImgTxtLinkInfo itemInfo= message2.getContent(MImgTxtLinkInfo.class);
				String schema = itemInfo.schema;
				
				Uri uri = Uri.parse(schema);
				// Only schemas that start with COMMAND_PREFIX are routed; anything else is
				// ignored. The internal path is the URI path without its first nine characters.
				if (uri != null && schema.startsWith(BroadcastActions.COMMAND_PREFIX)) {
					String internalUrl = uri.getPath().substring(9);
					Intent intent = new Intent();
					// Everything after the last '?' is the query; with no '?', lastIndexOf gives
					// -1 and the whole schema is treated as the query.
					String urlParams = schema.substring(schema.lastIndexOf("?") + 1, schema.length());
					String[] urlParamList = urlParams.split("&");
					Map<String, String> paramsMap = new HashMap<String, String>();
					for (String param : urlParamList) {
						// Pairs without '=' are skipped, and a value that itself has '=' is cut at
						// it: "k=a=b" yields k mapped to "a". Every kept pair goes both into the
						// intent's extras and into paramsMap.
						String[] paramItem = param.split("=");
						if (paramItem.length >= 2) {
							intent.putExtra(paramItem[0], paramItem[1]);
							paramsMap.put(paramItem[0], paramItem[1]);
						}
					}
					
					// Built for every routed tap but sent only by the PROFILE branch, through
					// postView.
					final ViewRequestBean b = new ViewRequestBean();
		    		b.fromUid = message2.fromUid;
		    		b.objectId = itemInfo.objectId;
		    		b.id = message2.id;
					
					if (BroadcastActions.JOB_DETAIL.equals(internalUrl)) {
						intent.setClass(context, PositionDetailActivity.class);
						context.startActivity(intent);
					} else if (Schema.SELF_CARD_PATH.equals(internalUrl)) {
						String uid = paramsMap.get("uid");
						if(!TextUtil.isEmpty(uid)){
							openUserCard(uid);
						}
					} else if (BroadcastActions.PROFILE.equals(internalUrl)) {
						// Viewing someone else's profile sends a view acknowledgement first;
						// opening one's own profile sends none.
						if (!CytavoApp.getInstance().getUid().equals(
								String.valueOf(message2.fromUid))) {
							postView(b);
						}
						
						String uid = paramsMap.get("uid");
						if(!TextUtil.isEmpty(uid)){
							openProfile(uid);
						}
					}
				}
			}
		});
	}

	/**
	 * Draws left or right link bubbles with avatar, title, remarks and logo. The tap routing
	 * matches bindLinkCenter and also logs ProfileMesClick for card and profile links.
	 */
	private void bindLinkSide(final int type, final MMessage message, View convertView,
			final int position) {
		TextView timeText=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		ImageView avatar=(ImageView)ViewHolderFinder.findCachedView(convertView, R.id.iv_userhead);
		bindTime(message, timeText);
		bindAvatar(message, avatar);
		
		
		TextView title=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_title);
		ImageView logo=(ImageView) ViewHolderFinder.findCachedView(convertView, R.id.iv_logo);
		CircleImageView logoRound=(CircleImageView) ViewHolderFinder.findCachedView(convertView, R.id.civ_logo);
		
		TextView remark1=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_remark1);
		TextView remark2=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_remark2);
		TextView remark3=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_remark3);
		View content=ViewHolderFinder.findCachedView(convertView, R.id.tv_chatcontent);
		// Right-side bubbles take clicks on tv_chatcontent and follow the send status. Status 2
		// removes the long press while sending; status 1 shows resend.
		if (type == MessageTypes.VIEW_LINK_RIGHT) {
			View resend=ViewHolderFinder.findCachedView(convertView, R.id.layout_resend);
			View arrivedTime=ViewHolderFinder.findCachedView(convertView, R.id.layout_arrived_time);
			if (message.status == 2) {
				resend.setVisibility(View.GONE);
				arrivedTime.setVisibility(View.GONE);
				content.setOnLongClickListener(null);
			} else if (message.status == 0) {
				resend.setVisibility(View.GONE);
				content.setOnLongClickListener(new MessageLongClickListener(type, message,
                        position));
			} else if (message.status == 1) {
				resend.setVisibility(View.VISIBLE);
				arrivedTime.setVisibility(View.GONE);
				resend.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (resendListener != null) {
							resendListener.onResend(message, position);
						}
					}
				});
				content.setOnLongClickListener(new MessageLongClickListener(type,
                        message, position));
			}
		} else {
			// Left bubbles move both the long press and the click target to the whole rl_chat_left
			// block.
			content=ViewHolderFinder.findCachedView(convertView, R.id.rl_chat_left);
			content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
		}
		
		
		final MImgTxtLinkInfo itemInfo = message.getContent(MImgTxtLinkInfo.class);
		if (itemInfo == null) {
			return;
		}
		title.setText(message.getContent(MImgTxtLinkInfo.class).title);
		String remarks = message.getContent(MImgTxtLinkInfo.class).body;
		if (TextUtils.isEmpty(remarks)) {
			remark1.setVisibility(View.GONE);
			remark2.setVisibility(View.GONE);
			remark3.setVisibility(View.GONE);
		} else {
			String[] remarkList = remarks.split("\n");
			switch (remarkList.length) {
				case 0:
					remark1.setVisibility(View.GONE);
					remark2.setVisibility(View.GONE);
					remark3.setVisibility(View.GONE);
					break;
				case 1:
					remark1.setVisibility(View.VISIBLE);
					remark2.setVisibility(View.GONE);
					remark3.setVisibility(View.GONE);
					break;
				case 2:
					remark1.setVisibility(View.VISIBLE);
					remark2.setVisibility(View.VISIBLE);
					remark3.setVisibility(View.GONE);
					break;
				case 3:
					remark1.setVisibility(View.VISIBLE);
					remark2.setVisibility(View.VISIBLE);
					remark3.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
			for (int i = 0; i < remarkList.length; i++) {
				if (i == 0) {
					remark1.setText(remarkList[i]);
				}
				if (i == 1) {
					remark2.setText(remarkList[i]);
				}
				if (i == 2) {
					remark3.setText(remarkList[i]);
				}
			}
		}
		// Subtypes 1401 and 1402 use the round logo with the avatar fallback; all others use the
		// square one, the reverse of bindLinkCenter's rule.
		if ( itemInfo.subType == 1401 || itemInfo.subType == 1402) {
			logo.setVisibility(View.GONE);
			logoRound.setVisibility(View.VISIBLE);
			imageLoader.displayImage(message.getContent(MImgTxtLinkInfo.class).logo, logoRound, avatarOptions);
		} else {
			logo.setVisibility(View.VISIBLE);
			logoRound.setVisibility(View.GONE);
			imageLoader.displayImage(message.getContent(MImgTxtLinkInfo.class).logo, logo, imageOptions);
		}
		
		content.setTag(R.id.tag_first, message);
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MMessage message2 = (MMessage) view.getTag(R.id.tag_first);
				final MImgTxtLinkInfo itemInfo= message2.getContent(MImgTxtLinkInfo.class);
				String schema = itemInfo.schema;
				
				Uri uri = Uri.parse(schema);
				if (uri != null && schema.startsWith(BroadcastActions.COMMAND_PREFIX)) {
					String internalUrl = uri.getPath().substring(9);
					Intent intent = new Intent();
					String urlParams = schema.substring(schema.lastIndexOf("?") + 1, schema.length());
					String[] urlParamList = urlParams.split("&");
					Map<String, String> paramsMap = new HashMap<String, String>();
					for (String param : urlParamList) {
						String[] paramItem = param.split("=");
						if (paramItem.length >= 2) {
							intent.putExtra(paramItem[0], paramItem[1]);
							paramsMap.put(paramItem[0], paramItem[1]);
						}
					}
					
					final ViewRequestBean b = new ViewRequestBean();
		    		b.fromUid = message2.fromUid;
		    		b.objectId = itemInfo.objectId;
		    		b.id = message2.id;
					
					if (BroadcastActions.JOB_DETAIL.equals(internalUrl)) {
						intent.setClass(context, PositionDetailActivity.class);
						context.startActivity(intent);
					} else if (Schema.SELF_CARD_PATH.equals(internalUrl)) {
						MobclickAgent.onEvent(context, "ProfileMesClick");
						String uid = paramsMap.get("uid");
						if(!TextUtil.isEmpty(uid)){
							openUserCard(uid);
						}
					} else if (BroadcastActions.PROFILE.equals(internalUrl)) {
						if (!CytavoApp.getInstance().getUid().equals(
								String.valueOf(message2.fromUid))) {
							postView(b);
						}
						
						MobclickAgent.onEvent(context, "ProfileMesClick");
						String uid = paramsMap.get("uid");
						if(!TextUtil.isEmpty(uid)){
							openProfile(uid);
						}
					}
				}
			}
		});
	}

	/**
	 * Draws the first apply-back card with a title, job name and salary; a tap opens the job
	 * detail when the schema routes to JOB_DETAIL and does nothing otherwise.
	 */
	private void bindApplyBack1(final int type, final MMessage message, View convertView,
			final int position) {
		TextView timeText = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		ImageView avatar = (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.iv_userhead);
		bindTime(message, timeText);
		bindAvatar(message, avatar);
		 
		TextView title = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_title);
		TextView remark1 = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_remark1);
		TextView remark2 = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_remark2);
		
		final View content = ViewHolderFinder.findCachedView(convertView, R.id.rl_chat_left);
		content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
		
		// The long press is attached before this null check, so even an empty card can still be
		// deleted.
		final MApplyBack1Info itemInfo = message.getContent(MApplyBack1Info.class);
		if (itemInfo == null) {
			return;
		}
		title.setText(itemInfo.title);
		remark1.setText(itemInfo.jobName);
		remark2.setText(itemInfo.salary);
		content.setTag(R.id.tag_first, message);
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MMessage message2 = (MMessage) view.getTag(R.id.tag_first);
				final MApplyBack1Info itemInfo= message2.getContent(MApplyBack1Info.class);
				String schema = itemInfo.schema;
				
				Uri uri = Uri.parse(schema);
				if (uri != null && schema.startsWith(BroadcastActions.COMMAND_PREFIX)) {
					String internalUrl = uri.getPath().substring(9);
					Intent intent = new Intent();
					String urlParams = schema.substring(schema.lastIndexOf("?") + 1, schema.length());
					String[] urlParamList = urlParams.split("&");
					Map<String, String> paramsMap = new HashMap<String, String>();
					for (String param : urlParamList) {
						String[] paramItem = param.split("=");
						if (paramItem.length >= 2) {
							intent.putExtra(paramItem[0], paramItem[1]);
							paramsMap.put(paramItem[0], paramItem[1]);
						}
					}
					
					final ViewRequestBean b = new ViewRequestBean();
		    		b.fromUid = message2.fromUid;
		    		b.objectId = itemInfo.objectId;
		    		b.id = message2.id;
					
					if (BroadcastActions.JOB_DETAIL.equals(internalUrl)) {
						intent.setClass(context, PositionDetailActivity.class);
						context.startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Draws the second apply-back card: a candidate summary with ignore/interested buttons, the
	 * conversation profile's avatar as logo, and a tap that opens either the h5Url flow or the
	 * schema route.
	 */
	private void bindApplyBack2(final int type, final MMessage message, View convertView,
			final int position) {
		TextView timeText = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		ImageView avatar = (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.iv_userhead);

		bindTime(message, timeText);
		bindAvatar(message, avatar);
		
		ImageView logo = (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.iv_logo);
		TextView remark1 = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_remark1);
		TextView remark2 = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_remark2);
		TextView remark3 = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_remark3);
		TextView ignore = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.chat_dialog_ignore);
		TextView agree = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.chat_dialog_agree);
		View lineMiddle = ViewHolderFinder.findCachedView(convertView, R.id.line_middle);

		final View content = ViewHolderFinder.findCachedView(convertView, R.id.rl_chat_left);
		content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
		
		final MApplyBack2Info itemInfo = message.getContent(MApplyBack2Info.class);
		if (itemInfo == null) {
			return;
		}

		remark1.setText(itemInfo.name);
    	
		// Joins school/company and major/position with " | " when both are present and uses
		// whichever one is present otherwise. For example, "School" and "Major" give "School |
		// Major"; with no major, just "School".
		StringBuilder remark2Builer = new StringBuilder();
		if (!TextUtil.isEmpty(itemInfo.schoolOrCorpName) && !TextUtil.isEmpty(itemInfo.majorOrPosition)) {
			remark2Builer.append(itemInfo.schoolOrCorpName);
			remark2Builer.append(" | ");
			remark2Builer.append(itemInfo.majorOrPosition);
		} else if (!TextUtil.isEmpty(itemInfo.schoolOrCorpName)) {
			remark2Builer.append(itemInfo.schoolOrCorpName);
		} else if (!TextUtil.isEmpty(itemInfo.majorOrPosition)) {
			remark2Builer.append(itemInfo.majorOrPosition);
		}
		remark2.setText(remark2Builer.toString());
		
		List<String> infoList=new ArrayList<String>();
    	if (!TextUtil.isEmpty(itemInfo.city)) {
    		infoList.add(itemInfo.city);
		}
    	// Experience is listed only for a non-zero identity. For example, city "C", identity 0 and
    	// degree "D" give "C | D".
    	if (itemInfo.identity != 0 && !TextUtil.isEmpty(itemInfo.experience)) {
    		infoList.add(itemInfo.experience);
		}
    	if (!TextUtil.isEmpty(itemInfo.degree)) {
    		infoList.add(itemInfo.degree);
		}
    	remark3.setText(TextUtil.joinList(infoList," | "));

    	
    	// The logo is the conversation profile's avatar, not a value from the card, and falls back
    	// to ic_avatar while profile is null.
    	imageLoader.displayImage(profile == null ?null : profile.getAvatar(), logo, avatarOptions);
    	content.setTag(R.id.tag_first, message);
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MMessage message2 = (MMessage) view.getTag(R.id.tag_first);
				final MApplyBack2Info itemInfo= message2.getContent(MApplyBack2Info.class);

				// An h5Url takes priority over the schema. The URL is kept in pendingH5Url and a
				// view request is sent first; requestViewAndOpen opens the card page only when the
				// server accepts it.
				if(!TextUtil.isEmpty(itemInfo.h5Url)){
					pendingH5Url = itemInfo.h5Url;
					ViewRequestBean bean = new ViewRequestBean();
					bean.fromUid = message2.fromUid;
					bean.objectId = itemInfo.objectId;
					bean.id = message2.id;
					requestViewAndOpen(bean);
				}else{
					String schema = itemInfo.schema;
					
					Uri uri = Uri.parse(schema);
					if (uri != null && schema.startsWith(BroadcastActions.COMMAND_PREFIX)) {
						String internalUrl = uri.getPath().substring(9);
						Intent intent = new Intent();
						String urlParams = schema.substring(schema.lastIndexOf("?") + 1, schema.length());
						String[] urlParamList = urlParams.split("&");
						Map<String, String> paramsMap = new HashMap<String, String>();
						for (String param : urlParamList) {
							String[] paramItem = param.split("=");
							if (paramItem.length >= 2) {
								intent.putExtra(paramItem[0], paramItem[1]);
								paramsMap.put(paramItem[0], paramItem[1]);
							}
						}
						
						final ViewRequestBean b = new ViewRequestBean();
			    		b.fromUid = message2.fromUid;
			    		b.objectId = itemInfo.objectId;
			    		b.id = message2.id;
						
						if (BroadcastActions.JOB_DETAIL.equals(internalUrl)) {
							intent.setClass(context, PositionDetailActivity.class);
							context.startActivity(intent);
						} else if (Schema.SELF_CARD_PATH.equals(internalUrl)) {
							MobclickAgent.onEvent(context, "ProfileMesClick");
							String uid = paramsMap.get("uid");
							if(!TextUtil.isEmpty(uid)){
								openUserCard(uid);
							}
						} else if (BroadcastActions.PROFILE.equals(internalUrl)) {
							if (!CytavoApp.getInstance().getUid().equals(
									String.valueOf(message2.fromUid))) {
								postView(b);
							}
							
							MobclickAgent.onEvent(context, "ProfileMesClick");
							String uid = paramsMap.get("uid");
							if(!TextUtil.isEmpty(uid)){
								openProfile(uid);
							}
						}
					}
				}
			}
		});

    	// Both listeners are attached before the status switch, so the switch can clear the ignore
    	// listener for settled states; doing it in the other order would make a settled card
    	// clickable again.
    	ignore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "ProfileMesIgnore");
				if (dialogListener != null) dialogListener.onIgnore(message, position, v);
			}
		});
    	agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "ProfileMesInterest");
				if (dialogListener != null) dialogListener.onAgree(message, position, v);
			}
		});
    	// Status 5 turns the ignore slot into an inert "interested" label and 8 into an inert
    	// "ignored" label. -1 and all other values show both buttons.
    	switch (itemInfo.status) {
		case -1:
			ignore.setVisibility(View.VISIBLE);
    		agree.setVisibility(View.VISIBLE);
    		lineMiddle.setVisibility(View.VISIBLE);
    		ignore.setText("忽略");
    		agree.setText("感兴趣");
			break;
		case 5:
			ignore.setVisibility(View.VISIBLE);
    		ignore.setText("已感兴趣");
    		ignore.setOnClickListener(null);
    		agree.setVisibility(View.GONE);
    		lineMiddle.setVisibility(View.GONE);
			break;
		case 8:
			ignore.setVisibility(View.VISIBLE);
    		ignore.setText("已忽略");
    		ignore.setOnClickListener(null);
    		agree.setVisibility(View.GONE);
    		lineMiddle.setVisibility(View.GONE);
			break;
		default:
			ignore.setVisibility(View.VISIBLE);
    		agree.setVisibility(View.VISIBLE);
    		lineMiddle.setVisibility(View.VISIBLE);
    		ignore.setText("忽略");
    		agree.setText("感兴趣");
			break;
		}
	}

	/**
	 * Draws the interview-arrangement card from an MApplyBack1Info payload: date, contact, phone
	 * and address, with accept and ignore buttons depending on status.
	 */
	private void bindApplyBack3(final int type, final MMessage message, View convertView,
			final int position) {
		TextView timeText = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		ImageView avatar = (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.iv_userhead);
		bindTime(message, timeText);
		bindAvatar(message, avatar);
		
		TextView remark1 = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_remark1);
		TextView remark2 = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_remark2);
		TextView remark3 = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_remark3);
		TextView remark4 = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_remark4);
		TextView ignore = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.chat_dialog_ignore);
		TextView agree = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.chat_dialog_agree);
		View lineMiddle = ViewHolderFinder.findCachedView(convertView, R.id.line_middle);
		View bottomLine = ViewHolderFinder.findCachedView(convertView, R.id.bottom_line);
		View buttonLayout = ViewHolderFinder.findCachedView(convertView, R.id.chat_dialog_button_layout);
		final View content = ViewHolderFinder.findCachedView(convertView, R.id.rl_chat_left);
		content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
		
		final MApplyBack1Info itemInfo = message.getContent(MApplyBack1Info.class);
		if (itemInfo == null) {
			return;
		}
		remark1.setText(itemInfo.interviewDate);
		remark2.setText(itemInfo.interviewContact);
		remark3.setText(itemInfo.interviewTel);
		remark4.setText(itemInfo.interviewAddress);
		String objectId = itemInfo.objectId;
    	// Both buttons carry the card's objectId as tag, so the listener that receives the tapped
    	// view can read it.
    	ignore.setTag(objectId);
    	agree.setTag(objectId);

    	ignore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "ProfileMesIgnore");
				if (dialogListener != null) dialogListener.onIgnore(message, position, v);
			}
		});
    	agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "ProfileMesInterest");
				if (dialogListener != null) dialogListener.onAgree(message, position, v);
			}
		});
    	// Status 0 hides the button row and its top line entirely. 12 shows an inert accepted
    	// label and 13 an inert ignored label. Every other value offers both buttons.
    	switch (itemInfo.status) {
		case 0:
			bottomLine.setVisibility(View.GONE);
    		buttonLayout.setVisibility(View.GONE);
			break;
		case 12:
			bottomLine.setVisibility(View.VISIBLE);
    		buttonLayout.setVisibility(View.VISIBLE);
			ignore.setVisibility(View.VISIBLE);
    		ignore.setText("已接受");
    		ignore.setOnClickListener(null);
    		agree.setVisibility(View.GONE);
    		lineMiddle.setVisibility(View.GONE);
			break;
		case 13:
			bottomLine.setVisibility(View.VISIBLE);
    		buttonLayout.setVisibility(View.VISIBLE);
			ignore.setVisibility(View.VISIBLE);
    		ignore.setText("已忽略");
    		ignore.setOnClickListener(null);
    		agree.setVisibility(View.GONE);
    		lineMiddle.setVisibility(View.GONE);
			break;
		default:
			bottomLine.setVisibility(View.VISIBLE);
    		buttonLayout.setVisibility(View.VISIBLE);
			ignore.setVisibility(View.VISIBLE);
    		agree.setVisibility(View.VISIBLE);
    		lineMiddle.setVisibility(View.VISIBLE);
    		ignore.setText("忽略");
    		agree.setText("接受");
			break;
		}
	}
	
	/**
	 * Draws a dashan interest card laid out like bindApplyBack2, but only SELF_CARD_PATH schemas
	 * are routed on tap, and the status codes are 0, 1 and 3.
	 */
	private void bindDashanInterest(final int type, final MMessage message, View convertView,
			final int position) {
		TextView timeText = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		ImageView avatar = (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.iv_userhead);

		bindTime(message, timeText);
		bindAvatar(message, avatar);
		
		ImageView logo = (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.iv_logo);
		TextView remark1 = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_remark1);
		TextView remark2 = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_remark2);
		TextView remark3 = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_remark3);
		TextView ignore = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.chat_dialog_ignore);
		TextView agree = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.chat_dialog_agree);
		View lineMiddle = ViewHolderFinder.findCachedView(convertView, R.id.line_middle);

		final View content = ViewHolderFinder.findCachedView(convertView, R.id.rl_chat_left);
		content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
		
		final MDashanInterestInfo itemInfo = message.getContent(MDashanInterestInfo.class);
		if (itemInfo == null) {
			return;
		}

		remark1.setText(itemInfo.name);
    	
		StringBuilder remark2Builer = new StringBuilder();
		if (!TextUtil.isEmpty(itemInfo.schoolOrCorpName) && !TextUtil.isEmpty(itemInfo.majorOrPosition)) {
			remark2Builer.append(itemInfo.schoolOrCorpName);
			remark2Builer.append(" | ");
			remark2Builer.append(itemInfo.majorOrPosition);
		} else if (!TextUtil.isEmpty(itemInfo.schoolOrCorpName)) {
			remark2Builer.append(itemInfo.schoolOrCorpName);
		} else if (!TextUtil.isEmpty(itemInfo.majorOrPosition)) {
			remark2Builer.append(itemInfo.majorOrPosition);
		}
		remark2.setText(remark2Builer.toString());
		
		List<String> infoList=new ArrayList<String>();
    	if (!TextUtil.isEmpty(itemInfo.city)) {
    		infoList.add(itemInfo.city);
		}
    	if (itemInfo.identity != 0 && !TextUtil.isEmpty(itemInfo.experience)) {
    		infoList.add(itemInfo.experience);
		}
    	if (!TextUtil.isEmpty(itemInfo.degree)) {
    		infoList.add(itemInfo.degree);
		}
    	remark3.setText(TextUtil.joinList(infoList," | "));

    	
    	imageLoader.displayImage(profile == null ?null : profile.getAvatar(), logo, avatarOptions);
    	content.setTag(R.id.tag_first, message);
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MMessage message2 = (MMessage) view.getTag(R.id.tag_first);
				final MDashanInterestInfo itemInfo= message2.getContent(MDashanInterestInfo.class);
				String schema = itemInfo.schema;
				
				Uri uri = Uri.parse(schema);
				if (uri != null && schema.startsWith(BroadcastActions.COMMAND_PREFIX)) {
					String internalUrl = uri.getPath().substring(9);
					Intent intent = new Intent();
					String urlParams = schema.substring(schema.lastIndexOf("?") + 1, schema.length());
					String[] urlParamList = urlParams.split("&");
					Map<String, String> paramsMap = new HashMap<String, String>();
					for (String param : urlParamList) {
						String[] paramItem = param.split("=");
						if (paramItem.length >= 2) {
							intent.putExtra(paramItem[0], paramItem[1]);
							paramsMap.put(paramItem[0], paramItem[1]);
						}
					}
					
					final ViewRequestBean b = new ViewRequestBean();
		    		b.fromUid = message2.fromUid;
		    		b.objectId = itemInfo.objectId;
		    		b.id = message2.id;
					
					// Job and profile paths are not handled here, so a tap on such a schema does
					// nothing.
					if (Schema.SELF_CARD_PATH.equals(internalUrl)) {
						MobclickAgent.onEvent(context, "ProfileMesClick");
						String uid = paramsMap.get("uid");
						if(!TextUtil.isEmpty(uid)){
							openUserCard(uid);
						}
					}
				}
			}
		});

    	ignore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "ProfileMesIgnore");
				if (dialogListener != null) dialogListener.onIgnore(message, position, v);
			}
		});
    	agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "ProfileMesInterest");
				if (dialogListener != null) dialogListener.onAgree(message, position, v);
			}
		});
    	// 1 shows an inert "interested" label and 3 an inert "ignored" label. 0 and any other
    	// value show both buttons.
    	switch (itemInfo.status) {
		case 0:
			ignore.setVisibility(View.VISIBLE);
    		agree.setVisibility(View.VISIBLE);
    		lineMiddle.setVisibility(View.VISIBLE);
    		ignore.setText("忽略");
    		agree.setText("感兴趣");
			break;
		case 1:
			ignore.setVisibility(View.VISIBLE);
    		ignore.setText("已感兴趣");
    		ignore.setOnClickListener(null);
    		agree.setVisibility(View.GONE);
    		lineMiddle.setVisibility(View.GONE);
			break;
		case 3:
			ignore.setVisibility(View.VISIBLE);
    		ignore.setText("已忽略");
    		ignore.setOnClickListener(null);
    		agree.setVisibility(View.GONE);
    		lineMiddle.setVisibility(View.GONE);
			break;
		default:
			ignore.setVisibility(View.VISIBLE);
    		agree.setVisibility(View.VISIBLE);
    		lineMiddle.setVisibility(View.VISIBLE);
    		ignore.setText("忽略");
    		agree.setText("感兴趣");
			break;
		}
	}

	/**
	 * Draws a Q&A notice with its text and button label; tapping opens the Q&A page that its type
	 * points to and records the click with a code per destination.
	 */
	private void bindZhiDa(final int type, final MMessage message, View convertView,
			final int position) {
		TextView timeText = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		ImageView avatar = (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.iv_userhead);
		bindTime(message, timeText);
		bindAvatar(message, avatar);
		
		TextView title = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_title);
		TextView op = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_op);
		final View content = ViewHolderFinder.findCachedView(convertView, R.id.rl_chat);
		content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
		
		final MZhiDa itemInfo = message.getContent(MZhiDa.class);
		if (itemInfo == null) {
			return;
		}
		title.setText(itemInfo.text);
		op.setText(itemInfo.buttonContent);
		// The payload sits in the view's tag and is read back on tap, so the handler always uses
		// the payload bound last.
		content.setTag(itemInfo);
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MZhiDa zd = (MZhiDa) view.getTag();
				if (zd == null) return;
				
				int metahashCode = 0;
		    	// Type 1 opens the Q&A home page, types 2 and 3 an answered question and type 4 an
		    	// answerer's page. Any other type opens nothing, and its click is still recorded
		    	// with code 0.
		    	switch (zd.type) {
		    	case 1:
		    		metahashCode = 19;
		    		Intent intent1 = new Intent();
		        	intent1.setClass(context, ZhiDaMainActivity.class);
		        	context.startActivity(intent1);
		    		break;
		    	case 2:
		    		Intent intent = new Intent();
			    	// From the other side, type 2 also passes the answer id and records 20; from
			    	// one's own side only the question is passed and 22 is recorded.
			    	if (type==MessageTypes.VIEW_ZD_LEFT) {
				    	metahashCode = 20;
				    	intent.setClass(context, AnsweredDetailActivity.class);
				    	intent.putExtra("questionId", zd.questionId);
				    	intent.putExtra("qAnswerId", zd.qanswerId);
			    	} else {
			    		metahashCode = 22;
				    	intent.setClass(context, AnsweredDetailActivity.class);
				    	intent.putExtra("questionId", zd.questionId);
			    	}
			    	context.startActivity(intent);
		    		break;
		    	case 3:
		    		metahashCode = 21;
		    		Intent intent3 = new Intent();
		    		intent3.setClass(context, AnsweredDetailActivity.class);
		    		intent3.putExtra("questionId", zd.questionId);
		    		context.startActivity(intent3);
		    		break;
		    	case 4:
		    		metahashCode = 23;
		    		Intent intent4 = new Intent();
		            intent4.putExtra("zduid", zd.answerUid);
		        	intent4.setClass(context, ZdAnswerPersonDetailActivity.class);
		        	context.startActivity(intent4);
		    		break;
		    	default:
		    		break;
		    	}
		    	
		    	AppUtils.recordClick(context, 5, metahashCode, this);
			}
		});
	}

	/**
	 * Lists suggested opening lines. Tapping one posts an OpenersEvent with its text for the chat
	 * screen to handle.
	 */
	private void bindOpeners(MMessage message, View convertView) {
		LinearLayout layoutOpeners = (LinearLayout) ViewHolderFinder.findCachedView(convertView, R.id.layout_openers);
		// Recycled rows still hold the previous message's items, so all are removed before the
		// current list is added.
		layoutOpeners.removeAllViews();
		
		OpenersInfo openers = message.getContent(OpenersInfo.class);
		for (int i = 0; i < openers.openers.size(); i++) {
			View item = LayoutInflater.from(context).inflate(R.layout.opening_white_item, null, false);
			TextView v = (TextView) item.findViewById(R.id.item_content);
			v.setText(openers.openers.get(i));
			// Each item keeps its own text as tag, so one listener form can post the right text
			// for any item.
			item.setTag(openers.openers.get(i));
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OpenersEvent event = new OpenersEvent();
					event.content = v.getTag().toString();
					de.greenrobot.event.EventBus.getDefault().post(event);
				}
			});
			layoutOpeners.addView(item);
		}
	}
	
	/**
	 * Shows the fixed GIF grid. A tap hands the chosen cell to ChatActivity.onGifSelected, which
	 * needs a ChatActivity context, and logs an analytics event.
	 */
	private void bindGifGrid(View convertView) {
		GridViewForListView gvGif = (GridViewForListView) convertView.findViewById(R.id.grid_gif);
		// A new grid adapter is set on every bind; it reads the shared unmodifiable gifModels, so
		// every grid shows the same cells.
		gvGif.setAdapter(new GifGridAdapter(gifModels));
		gvGif.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				GifCellModel model = gifModels.get(position);
				((ChatActivity)context).onGifSelected(model);
				
				// Event names are 1-based: the first cell logs "Prologue_1" and the sixth
				// "Prologue_6".
				String analytics_tag = "Prologue_" + (position + 1);
				MobclickAgent.onEvent(context, analytics_tag);
			}
		});
	}

	/**
	 * Feeds the opener grid; each cell shows a static preview drawable and the caption of its
	 * GifCellModel.
	 */
	private class GifGridAdapter extends BaseAdapter {
		private List<GifCellModel> models;

		public GifGridAdapter(List<GifCellModel> models) {
			this.models = models;
		}

		@Override
		public int getCount() {
			return models.size();
		}

		@Override
		public Object getItem(int position) {
			return models.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Holders are created once per inflated cell and kept in its tag, so recycled cells
			// skip the view lookups.
			GifViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.gif_item, null);
				convertView.setBackgroundResource(R.drawable.opener_selector);
				holder = new GifViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (GifViewHolder) convertView.getTag();
			}

			String gifName = models.get(position).name;
			// The preview is found by replacing "gif" with "png" in the model name, so "gif1_1"
			// looks up the drawable "png1_1"; String.replace changes every occurrence.
			int id = context.getResources().getIdentifier(gifName.replace("gif", "png"), "drawable",
					context.getPackageName());
			// If no drawable has that name, the identifier is 0 and the cell keeps its recycled
			// icon and caption.
			if (id != 0) {
				holder.gifIcon.setImageResource(id);
				holder.gifDesc.setText(models.get(position).desc);
			}
			return convertView;
		}
	}

	/**
	 * Holds the two views of a grid cell, looked up once when the cell is inflated.
	 */
	static class GifViewHolder {
	    public ImageView gifIcon;
	    public TextView gifDesc;

	    public GifViewHolder(View convertView) {
	        if (gifIcon == null) {
	            gifIcon = (ImageView) convertView
	                    .findViewById(R.id.gif_icon);
	        }
	        if (gifDesc == null) {
	            gifDesc = (TextView) convertView
	                    .findViewById(R.id.gif_desc);
	        }
	    }
	}

	/**
	 * Handles long presses on message bubbles. It keeps the type, message and row position
	 * captured at bind time for the menu and the delete that follows.
	 */
	private class MessageLongClickListener implements View.OnLongClickListener {
		int type;

		MMessage message;

		int position;

		public MessageLongClickListener(int type2, MMessage message2, int position2) {
			type = type2;
			message = message2;
			position = position2;
		}

		@Override
		public boolean onLongClick(View v) {
			// Hides the keyboard first so the menu dialog is not covered by the input method.
			hideKeyboard(v);
			// Only the plain text kinds offer copy; every other kind, including appraise text,
			// offers only delete.
			if ((type == MessageTypes.VIEW_TEXT_LEFT)
                    || (type == MessageTypes.VIEW_TEXT_RIGHT)) {
				String[] items = {context.getString(R.string.copy),context.getString(R.string.delete)};
				showTextActionDialog(items, type, message,
						position);
			} else {
				String[] items = {context.getString(R.string.delete)};
				showDeleteOnlyDialog(items,
						type, message, position);
			}
			// Returning true consumes the long press, so it is not also handled as a click.
			return true;
		}
	}

	/**
	 * Asks for confirmation and then removes the row at the captured position. It also stops voice
	 * playback, deletes the stored message and posts LoadMessagesEvent when the list becomes
	 * empty.
	 */
	private void showDeleteDialog(final MMessage message, final int position, final int type) {
		final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(context);
		dialog.setMessage(context.getString(R.string.dialog_delete_message));
		dialog.setSingleButton(R.string.ok_btn, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// Removes by the position captured at bind time; the list must not have shifted
				// since then, or a different message is removed.
				messages.remove(position);
				notifyDataSetChanged();
				// Playback is stopped on any deletion, whether or not the deleted row is the one
				// playing.
				com.uraroji.garage.android.mp3recvoice.VoicePlayer.getInstance(context.getApplicationContext()).stop();
				// The database delete is skipped while profile is null, so such a removal lasts
				// only until the list is reloaded.
				if (message != null && profile != null) {
					MMessageDao.getInstance().deleteById(message.sqliteId, ImUtils.regroupId(message, selfUid));
				}
				// An empty list posts LoadMessagesEvent on the de.greenrobot bus so its subscriber
				// can load more messages.
				if (messages.isEmpty()) {
					LoadMessagesEvent event = new LoadMessagesEvent();
					de.greenrobot.event.EventBus.getDefault().post(event);
				}
				if (type == MessageTypes.VIEW_VIDEO) {
					if (message != null && !TextUtil.isEmpty(message.getContent(MVideo.class).url)) {
	            	}
				}
			}
		});
		dialog.show();
	}

	/**
	 * Opens SelfCardActivity with the uid parsed to an int, for both the current user and others;
	 * a non-numeric uid throws NumberFormatException.
	 */
	private void openUserCard(String uid) {
		if (CytavoApp.getInstance().getUid().equals(String.valueOf(uid))) {
			Intent intent=new Intent(context,SelfCardActivity.class);
			intent.putExtra("uid", Integer.parseInt(uid));
			context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, SelfCardActivity.class);
            intent.putExtra("uid", Integer.parseInt(uid));
            context.startActivity(intent);
        }
	}
	
	/**
	 * Opens SelfCardActivity with the uid parsed to an int, whoever it belongs to, with the same
	 * NumberFormatException on a non-numeric uid.
	 */
	private void openProfile(String uid) {
		if (CytavoApp.getInstance().getUid().equals(String.valueOf(uid))) {
			Intent intent=new Intent(context,SelfCardActivity.class);
			intent.putExtra("uid", Integer.parseInt(uid));
			context.startActivity(intent);
		} else {
			Intent intent=new Intent(context,SelfCardActivity.class);
			intent.putExtra("uid", Integer.parseInt(uid));
			context.startActivity(intent);
		}
	}

	/**
	 * Implemented by the owner to handle voice playback; bindAudio calls onAvatarBind with the
	 * message and its play icon after a tap.
	 */
	public interface AudioListener {
		void onAvatarClick(MMessage audioMessage);

		void onAvatarBind(MMessage audioMessage, ImageView imageView);
	}

	/**
	 * Draws a voice bubble: its duration label and width come from the recorded seconds. Right
	 * bubbles show the send status. Left bubbles show a new dot until played. A tap marks the
	 * message read, makes sure the audio is present and hands it to audioListener.
	 */
	private void bindAudio(final int type, final MMessage message, final View convertView,
			final int position) {
		TextView durationText=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_duration);
		final ImageView playImage=(ImageView) ViewHolderFinder.findCachedView(convertView, R.id.image_play);
		TextView timeText=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		ImageView avatar=(ImageView)ViewHolderFinder.findCachedView(convertView, R.id.iv_userhead);
		final View content=ViewHolderFinder.findCachedView(convertView, R.id.layout_content);
		ProgressBar resendProgress=(ProgressBar) ViewHolderFinder.findCachedView(convertView, R.id.progress);
		bindTime(message, timeText);
		bindAvatar(message, avatar);

		View resendImage = null;
		View resendNotClick = null;
		if (type == MessageTypes.VIEW_SOUND_RIGHT) {
			resendImage=ViewHolderFinder.findCachedView(convertView, R.id.layout_resend);
			resendNotClick=ViewHolderFinder.findCachedView(convertView, R.id.layout_arrived_time);
		}

		// The duration in whole seconds drives both the label (through formatDuration) and the
		// bubble width below.
		int durationSeconds = message.getContent(MAudio.class).duration;
		durationText.setText(formatDuration(durationSeconds));

		// Right bubbles: status 2 shows progress and removes the long press, 0 hides resend, and 1
		// shows resend, which calls resendListener.
		if (type == MessageTypes.VIEW_SOUND_RIGHT) {
			if (message.status == 2) {
				resendProgress.setVisibility(View.VISIBLE);
				resendImage.setVisibility(View.GONE);
				resendNotClick.setVisibility(View.GONE);
				content.setOnLongClickListener(null);
			} else if (message.status == 0) {
				resendProgress.setVisibility(View.GONE);
				resendImage.setVisibility(View.GONE);
				content.setOnLongClickListener(new MessageLongClickListener(type, message,
						position));
			} else if (message.status == 1) {
				resendProgress.setVisibility(View.GONE);
				resendImage.setVisibility(View.VISIBLE);
				resendNotClick.setVisibility(View.GONE);
				resendImage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (resendListener != null) {
							resendListener.onResend(message, position);
						}
					}
				});
				content.setOnLongClickListener(new MessageLongClickListener(type, message,
                        position));
			}
		} else {
			// Left bubbles show the new dot while readStatus is 0; the tap handler below sets
			// readStatus to 1 and hides the dot.
			ImageView newTip=(ImageView)ViewHolderFinder.findCachedView(convertView, R.id.chat_new);
			if (message.readStatus == 0) {
				newTip.setVisibility(View.VISIBLE);
			} else {
				newTip.setVisibility(View.GONE);
			}
			content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
		}

		if (durationSeconds >= 1) {
			ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
			// For example, with min 170, max 458 and step 4, a 10-second clip is 170 + 40 = 210
			// pixels wide and a 90-second clip is capped at 458. Clips under one second keep the
			// width the view already has.
			layoutParams.width = Math.min(maxBubbleWidth, minBubbleWidth + bubbleWidthStep * durationSeconds);
			content.setLayoutParams(layoutParams);
		}
		
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only unread left bubbles are marked: the dot is hidden at once and the update is
				// written on a background thread.
				if (type == MessageTypes.VIEW_SOUND_LEFT && message.readStatus != 1) {
					message.readStatus = 1;
					ViewHolderFinder.findCachedView(convertView, R.id.chat_new).setVisibility(
                            View.GONE);
					ThreadUtils.runInBackground(new Runnable() {
						@Override
						public void run() {
							MMessageDao.getInstance().update(message, ImUtils.regroupId(message, selfUid));
						};
					});
				}
				
				String voiceStr=message.getContent(MAudio.class).url;
				// A URL containing "http" is downloaded into the voice directory through the
				// shared queue. Any other value is a local path, which must exist, or a toast is
				// shown and playback is skipped.
				if (voiceStr.contains("http")) {
					CytavoApp app = (CytavoApp) context.getApplicationContext();
					app.requestQueue.downloadAudio(message.getContent(MAudio.class).url, ChatActivity.getVoiceDir(), message, selfUid);
				} else {
					File file = new File(voiceStr);
					if (file == null || !file.exists()) {
						ToastFactory.showToast(context, context.getString(R.string.audio_delete_error));
						return;
					}
				}
				// Reached after a download is queued or a local file is found; the listener then
				// gets the message and the play icon.
				if (audioListener != null) {
					audioListener.onAvatarBind(message, playImage);
				}
			}
		});
	}

	/**
	 * Up to 60 seconds shows seconds only; above that it shows minutes and leftover seconds,
	 * skipping parts that are zero. For example, 0 gives 0", 60 gives 60", 61 gives 1'1" and 120
	 * gives 2'.
	 */
	private String formatDuration(int durationSeconds) {
		StringBuilder result = new StringBuilder();
		if (durationSeconds <= 60) {
			result.append(durationSeconds);
			result.append("\"");
		} else {
			int m = durationSeconds / 60;
			int s = durationSeconds % 60;
			if (m > 0) {
				result.append(m);
				result.append("'");
			}
			if (s > 0) {
				result.append(s);
				result.append("\"");
			}
		}

		return result.toString();
	}

	/**
	 * The item order must match the array built in MessageLongClickListener: index 0 copies the
	 * text payload and index 1 asks to delete.
	 */
	private void showTextActionDialog(String[] items, final int type, final MMessage message,
			final int position) {
		CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
				context);
		builder.setTitle(context.getResources().getString(
				R.string.user_info_choice));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText(message.getContent(MText.class).text);
					Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					showDeleteDialog(message,
							position, type);
					break;
				default:
					break;
				}
			}
		});
		builder.create().show();
	}

	/**
	 * The single item at index 0 leads to the delete confirmation; there is no copy entry here.
	 */
	private void showDeleteOnlyDialog(String[] items, final int type, final MMessage message,
			final int position) {
		CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
				context);
		builder.setTitle(context.getResources().getString(
				R.string.user_info_choice));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					showDeleteDialog(message,
							position, type);
					break;
				default:
					break;
				}
			}
		});
		builder.create().show();
	}

	/**
	 * Draws image bubbles. A tinyUrl without "http" is a local file: it is decoded small, the
	 * bubble is sized to it, and a tap opens the preview. An http tinyUrl is still remote, and the
	 * status decides whether to download, show a cracked placeholder or show progress.
	 */
	private void bindImage(final int type, final MMessage message, final View convertView,
			final int position) {
		TextView timeText=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		ImageView avatar=(ImageView)ViewHolderFinder.findCachedView(convertView, R.id.iv_userhead);
		ImageView image=(ImageView)ViewHolderFinder.findCachedView(convertView, R.id.chat_image);
		final View content=ViewHolderFinder.findCachedView(convertView, R.id.layout_content);
		ImageView bubble=(ImageView)ViewHolderFinder.findCachedView(convertView, R.id.bubble_image);
		ProgressBar resendProgress=(ProgressBar) ViewHolderFinder.findCachedView(convertView, R.id.progress);
		bindTime(message, timeText);
		bindAvatar(message, avatar);
		
		final MImage mImage = message.getContent(MImage.class);
		if (type == MessageTypes.VIEW_IMAGE_RIGHT) {
			View resendImage=ViewHolderFinder.findCachedView(convertView, R.id.layout_resend);
			View resendNotClick=ViewHolderFinder.findCachedView(convertView, R.id.layout_arrived_time);
			// The same local-versus-remote test is applied on both sides; after a successful
			// download, tinyUrl holds a local path, so later binds take this branch.
			if (!mImage.tinyUrl.contains("http")) {
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inJustDecodeBounds = true;
				try {
					BitmapFactory.decodeFile(mImage.tinyUrl, option);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The decoded bitmap is small, so the bubble's size matches the thumbnail's pixel
				// size.
				Bitmap bitmap = ImageUtils.decodeAndCompress(mImage.tinyUrl, null, 256, 256, 100);
				image.setImageBitmap(bitmap);
				ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
				// A null or empty bitmap leaves the layout size as it was, so the bubble still
				// gets the image view's current size.
				if(bitmap!=null&&bitmap.getHeight()>0&&bitmap.getWidth()>0){
					layoutParams.height = bitmap.getHeight();
					layoutParams.width = bitmap.getWidth();
				}
				bubble.setLayoutParams(layoutParams);
				
				// Send status of an own local image: 2 shows progress without a long press, 0
				// hides resend, and 1 shows resend for resendListener.
				if (message.status == 2) {
					resendProgress.setVisibility(View.VISIBLE);
					resendImage.setVisibility(View.GONE);
					resendNotClick.setVisibility(View.GONE);
					content.setOnLongClickListener(null);
				} else if (message.status == 0) {
					resendProgress.setVisibility(View.GONE);
					resendImage.setVisibility(View.GONE);
					content.setOnLongClickListener(new MessageLongClickListener(type, message,
                            position));
				} else if (message.status == 1) {
					resendProgress.setVisibility(View.GONE);
					resendImage.setVisibility(View.VISIBLE);
					resendNotClick.setVisibility(View.GONE);
					resendImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (resendListener != null) {
								resendListener.onResend(message, position);
							}
						}
					});
					content.setOnLongClickListener(new MessageLongClickListener(type, message,
                            position));
				}
				content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						openImagePreview(message);
					}
				});
			} else {
				if (message.status == 2) {
					// Status 2 becomes 3 before the download starts, so a rebind while it runs
					// shows the progress branch instead of starting a second download.
					message.status = 3;
					retryImageDownload(convertView, message,
							mImage.tinyUrl);
					content.setOnLongClickListener(null);
				} else if (message.status == 1) {
					// Status 1 here marks a failed download: the cracked placeholder is shown, and
					// tapping it retries.
					bindCrackImage(convertView, message,
							mImage.tinyUrl);
					content.setOnLongClickListener(new MessageLongClickListener(type, message,
                            position));
				} else if (message.status == 3) {
					// A download is in progress: the default picture and progress bar show, and
					// clicks and long presses are removed until it finishes.
					resendProgress.setVisibility(View.VISIBLE);
					image.setImageResource(R.drawable.chat_picture_default);
					bubble.setLayoutParams(image.getLayoutParams());
					content.setOnClickListener(null);
					content.setOnLongClickListener(null);
				}
			}
		} else {
			// Incoming images follow the same rules, except that a local file has no send status
			// and the progress bar is always hidden.
			if (!mImage.tinyUrl.contains("http")) {
				resendProgress.setVisibility(View.GONE);
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inJustDecodeBounds = true;
				try {
					BitmapFactory.decodeFile(mImage.tinyUrl, option);
				} catch (Exception e) {
					e.printStackTrace();
					// Decode failures are also written to the crash log on this side only; the
					// bitmap decode below still runs.
					CrashHandler.saveCrashLog(e);
				}
				Bitmap bitmap = ImageUtils.decodeAndCompress(mImage.tinyUrl, null, 256, 256, 100);
				image.setImageBitmap(bitmap);
				ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
				if(bitmap!=null&&bitmap.getHeight()>0&&bitmap.getWidth()>0){
					layoutParams.height = bitmap.getHeight();
					layoutParams.width = bitmap.getWidth();
				}
				bubble.setLayoutParams(layoutParams);
				
				content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						openImagePreview(message);
					}
				});
				content.setOnLongClickListener(new MessageLongClickListener(type, message,
                        position));
			} else {
				if (message.status == 2) {
					message.status = 3;
					retryImageDownload(convertView, message,
							mImage.tinyUrl);
					content.setOnLongClickListener(null);
				} else if (message.status == 1) {
					bindCrackImage(convertView, message,
							mImage.tinyUrl);
					content.setOnLongClickListener(new MessageLongClickListener(type, message,
                            position));
				} else if (message.status == 3) {
					resendProgress.setVisibility(View.VISIBLE);
					image.setImageResource(R.drawable.chat_picture_default);
					bubble.setLayoutParams(image.getLayoutParams());
					content.setOnClickListener(null);
					content.setOnLongClickListener(null);
				}
			}
		}
	}

	/**
	 * Draws an appraise invitation. The HTML links in desc become AppraiseSpan links that open the
	 * evaluation page on left rows and show an error dialog on right rows.
	 */
	@SuppressWarnings("deprecation")
	private void bindAppraiseText(final int type, final MMessage message, View convertView,
			final int position) {
		TextView timeText=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		ImageView avatar=(ImageView)ViewHolderFinder.findCachedView(convertView, R.id.iv_userhead);
		final TextView contentText=(TextView)ViewHolderFinder.findCachedView(convertView, R.id.tv_chatcontent);
		bindTime(message, timeText);
		bindAvatar(message, avatar);
		
		contentText.setOnLongClickListener(new MessageLongClickListener(type, message, position));
		
		final MAppraiseText mAppraiseText=message.getContent(MAppraiseText.class);
		if (mAppraiseText == null) {
			return;
		}
		
		String desc = mAppraiseText.desc;
		// An empty description returns after the long press is attached, so the text view keeps
		// what a recycled row had.
		if (TextUtils.isEmpty(desc)) {
			return;
		}
		contentText.setText(Html.fromHtml(desc));
		CharSequence text = contentText.getText();
		// Html.fromHtml normally returns a Spannable; the check keeps a plain CharSequence from
		// reaching the span rewriting.
		if (text instanceof Spannable) {
			Spannable sp = (Spannable) text;
			// Each link becomes a clickable span, and ClickableLinkMovementMethod lets the
			// TextView send taps to those spans.
			text = linkAppraise(type, sp, mAppraiseText);
			contentText.setText(text);
			contentText.setMovementMethod(ClickableLinkMovementMethod.getInstance());
		}
	}

	/**
	 * Draws an advantage-appraise invitation. The links in desc plus url become
	 * AdvantageAppraiseSpan links that check with the server before the appraisal page opens.
	 */
	@SuppressWarnings("deprecation")
	private void bindAdvantageAppraise(final int type, final MMessage message,
			View convertView, final int position) {
		TextView timeText=(TextView) ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		ImageView avatar=(ImageView)ViewHolderFinder.findCachedView(convertView, R.id.iv_userhead);
		final TextView contentText=(TextView)ViewHolderFinder.findCachedView(convertView, R.id.tv_chatcontent);
		bindTime(message, timeText);
		bindAvatar(message, avatar);
		
		contentText.setOnLongClickListener(new MessageLongClickListener(type, message, position));
		
		final MAdavantageAppraiseText mAppraiseText=message.getContent(MAdavantageAppraiseText.class);
		if (mAppraiseText == null) {
			return;
		}
		
		// desc and url are joined into one HTML string, so the link can sit in url while the text
		// comes from desc.
		String desc = mAppraiseText.desc + mAppraiseText.url;
		if (TextUtils.isEmpty(desc)) {
			return;
		}
		contentText.setText(Html.fromHtml(desc));
		CharSequence text = contentText.getText();
		if (text instanceof Spannable) {
			Spannable sp = (Spannable) text;
			text = linkAdvantage(type, sp, mAppraiseText);
			contentText.setText(text);
			contentText.setMovementMethod(ClickableLinkMovementMethod.getInstance());
		}
	}

	/**
	 * Draws plain text. Right bubbles follow the send status. Newlines become HTML breaks, and
	 * links become in-app UrlSpans.
	 */
	private void bindTextMessage(final int type, final MMessage message, View convertView, final int position) {
		TextView timeText=(TextView)ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		ImageView avatar=(ImageView)ViewHolderFinder.findCachedView(convertView, R.id.iv_userhead);
		TextView chatContent=(TextView)ViewHolderFinder.findCachedView(convertView, R.id.tv_chatcontent);
		bindTime(message, timeText);
		bindAvatar(message, avatar);
		
		// Status 2 removes the long press while sending, 0 hides resend, and 1 shows resend, which
		// calls resendListener.
		if (type == MessageTypes.VIEW_TEXT_RIGHT) {
			View resendImage=ViewHolderFinder.findCachedView(convertView, R.id.layout_resend);
			View resendNotClick=ViewHolderFinder.findCachedView(convertView, R.id.layout_arrived_time);
			if (message.status == 2) {
				resendImage.setVisibility(View.GONE);
				resendNotClick.setVisibility(View.GONE);
				chatContent.setOnLongClickListener(null);
			} else if (message.status == 0) {
				resendImage.setVisibility(View.GONE);
				chatContent.setOnLongClickListener(new MessageLongClickListener(type, message,
                        position));
			} else if (message.status == 1) {
				resendImage.setVisibility(View.VISIBLE);
				resendNotClick.setVisibility(View.GONE);
				resendImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (resendListener != null) {
							resendListener.onResend(message, position);
						}
					}
				});
				chatContent.setOnLongClickListener(new MessageLongClickListener(type, message,
                        position));
			}
		} else {
			chatContent.setOnLongClickListener(new MessageLongClickListener(type, message, position));
		}
		
		MText gifTxt=message.getContent(MText.class);
		String text = gifTxt.text;
		// Empty text clears the view and skips the link handling.
		if (TextUtils.isEmpty(text)) {
			chatContent.setText("");
			return;
		}
		
		// Html.fromHtml treats newlines as whitespace, so each "\n" becomes "<br>" first; for
		// example, "a\nb" shows on two lines.
		chatContent.setText(Html.fromHtml(text.replace("\n", "<br>")));
		CharSequence tempText = chatContent.getText();
		if (tempText instanceof Spannable) {
			Spannable sp = (Spannable) tempText;
			// Every URLSpan from the HTML is swapped for UrlSpan, which opens http and https links
			// in WebViewActivity and ignores other schemes.
			tempText = linkUrls(sp);
			chatContent.setText(tempText);
			chatContent.setMovementMethod(ClickableLinkMovementMethod
                    .getInstance());
		}
	}
	
	/**
	 * Draws GIF stickers. A name that matches a bundled drawable shows directly. Otherwise
	 * gif.value is used: a local path loads as a GifDrawable, and a remote one is downloaded, with
	 * the status tracking the download.
	 */
	private void bindGif(final int type, final MMessage message, View convertView, final int position) {
		TextView timeText=(TextView)ViewHolderFinder.findCachedView(convertView, R.id.text_show_time);
		ImageView avatar=(ImageView)ViewHolderFinder.findCachedView(convertView, R.id.iv_userhead);
		GifImageView gifIcon=(GifImageView)ViewHolderFinder.findCachedView(convertView, R.id.item_gif);
		final View  content=ViewHolderFinder.findCachedView(convertView, R.id.layout_content);
		ProgressBar resendProgress=(ProgressBar) ViewHolderFinder.findCachedView(convertView, R.id.progress);
		bindTime(message, timeText);
		bindAvatar(message, avatar);
		
		MGif gif=message.getContent(MGif.class);
		int identifier = 0;
		// An empty name leaves the identifier at 0, which sends the message down the file or
		// download path.
		if (!TextUtils.isEmpty(gif.name))
			identifier=context.getResources().getIdentifier(gif.name, "drawable", context.getPackageName());
		
		if (type == MessageTypes.VIEW_GIF_LEFT) {
			if (message.status == 2) {
				// A pending incoming sticker that is bundled needs no download, so it is marked 0
				// and persisted, and then shown from resources.
				if (identifier != 0) {
					message.status = 0;
					message.content = message.getContent(MGif.class).toJsonObject();
	    			message.newContent();
					MMessageDao.getInstance().update(message, ImUtils.regroupId(message, selfUid));
					gifIcon.setImageResource(identifier);
					content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
				} else {
					// Moved to 3 before the download so that a rebind shows progress instead of
					// starting another download.
					message.status = 3;
					retryGifDownload(convertView, message,
							gif.value);
					content.setOnLongClickListener(null);
				}
			} else if (message.status == 1) {
				bindCrackGif(convertView, message,
						gif.value);
				content.setOnLongClickListener(new MessageLongClickListener(type, message,
                        position));
			} else if (message.status == 3) {
				resendProgress.setVisibility(View.VISIBLE);
				gifIcon.setImageResource(R.drawable.chat_picture_default);
				content.setOnClickListener(null);
				content.setOnLongClickListener(null);
			} else if (message.status == 0) {
				resendProgress.setVisibility(View.GONE);
				content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
				if (identifier != 0) {
					gifIcon.setImageResource(identifier);
				} else {
					// When the file cannot be opened, the caught exception leaves gifFromAssets
					// null, so the view is cleared.
					GifDrawable gifFromAssets = null;
					try {
						gifFromAssets = new GifDrawable(gif.value);
					} catch (Exception e) {
						e.printStackTrace();
					}
					gifIcon.setImageDrawable(gifFromAssets);
				}
			}
		} else {
			View resendImage=ViewHolderFinder.findCachedView(convertView, R.id.layout_resend);
			View resendNotClick=ViewHolderFinder.findCachedView(convertView, R.id.layout_arrived_time);
			
			if (identifier != 0) {
				gifIcon.setImageResource(identifier);
				// An own bundled sticker with fromLocal 0 is treated as sent. It is marked 0 and
				// persisted, and the method returns before the send-status handling below.
				if (gif.fromLocal == 0) {
					resendProgress.setVisibility(View.GONE);
					resendImage.setVisibility(View.GONE);
					message.status = 0;
					message.content = message.getContent(MGif.class).toJsonObject();
	    			message.newContent();
					MMessageDao.getInstance().update(message, ImUtils.regroupId(message, selfUid));
					content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
					return;
				}
				if (message.status == 2) {
					resendProgress.setVisibility(View.VISIBLE);
					resendImage.setVisibility(View.GONE);
					resendNotClick.setVisibility(View.GONE);
					content.setOnLongClickListener(null);
				} else if (message.status == 0) {
					resendProgress.setVisibility(View.GONE);
					resendImage.setVisibility(View.GONE);
					content.setOnLongClickListener(new MessageLongClickListener(type, message,
                            position));
				} else if (message.status == 1) {
					resendProgress.setVisibility(View.GONE);
					resendImage.setVisibility(View.VISIBLE);
					resendNotClick.setVisibility(View.GONE);
					resendImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (resendListener != null) {
								resendListener.onResend(message, position);
							}
						}
					});
					content.setOnLongClickListener(new MessageLongClickListener(type, message,
                            position));
				}
			} else {
				// An own sticker that is not bundled follows the same download states as the
				// incoming side.
				if (message.status == 2) {
					message.status = 3;
					retryGifDownload(convertView, message,
							gif.value);
					content.setOnLongClickListener(null);
				} else if (message.status == 1) {
					bindCrackGif(convertView, message,
							gif.value);
					content.setOnLongClickListener(new MessageLongClickListener(type, message,
                            position));
				} else if (message.status == 3) {
					resendProgress.setVisibility(View.VISIBLE);
					gifIcon.setImageResource(R.drawable.chat_picture_default);
					content.setOnClickListener(null);
					content.setOnLongClickListener(null);
				} else if (message.status == 0) {
					resendProgress.setVisibility(View.GONE);
					content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
					if (identifier != 0) {
						gifIcon.setImageResource(identifier);
					} else {
						GifDrawable gifFromAssets = null;
						try {
							gifFromAssets = new GifDrawable(gif.value);
						} catch (Exception e) {
							e.printStackTrace();
						}
						gifIcon.setImageDrawable(gifFromAssets);
						content.setOnLongClickListener(new MessageLongClickListener(type, message, position));
					}
				}
			}
		}
	}

	/**
	 * The time header shows only when showTime is 1; otherwise it is hidden so a recycled row
	 * drops its header.
	 */
	private void bindTime(MMessage message, TextView timeText) {
		if (message.showTime == 1) {
			timeText.setVisibility(View.VISIBLE);
			timeText.setText(DateTimeUtils.formatTimeOrDateTime(message.createDate));
		} else {
			timeText.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the sender's avatar. Own messages use the current user's avatar. sidType 2 messages
	 * use a cached user profile, fetched and stored when missing. All others use the conversation
	 * profile. A tap opens the user page only for clickable profiles or one's own messages.
	 */
	private void bindAvatar(final MMessage message, final ImageView avatar) {
		// The tag records which message the view shows now, so a late profile response can tell
		// whether the view was recycled meanwhile.
		avatar.setTag(R.id.tag_first, message);
		if (message.fromUid == selfUid) {
			// A null currentUser passes a null URI, which avatarOptions shows as ic_avatar.
			String selfAvatar = StorageUtils.currentUser != null ? StorageUtils.currentUser.getAvatar() : null;
			imageLoader.displayImage(selfAvatar, avatar, avatarOptions);
		} else if (message.sidType == 2) {
			// Loads the cached profile on the calling thread, on every bind of such a row.
			MProfile userProfile = DaoUtils.getManagerDao(context).getDaoSession().getMProfileUserDao()
					.load(String.valueOf(message.fromUid));
			if (userProfile != null) {
				imageLoader.displayImage(userProfile.getAvatar(), avatar, avatarOptions);
			} else {
				avatar.setImageResource(R.drawable.ic_avatar);
				// Unknown sender: fetch the profile, show it and cache it locally
				IMManager.getUserSimpleInfo(context, message.fromUid, message.sid, new HttpCallback() {
					@Override
					public void onSuccess(Object data) {
						handleProfile((ProfileResponseBean) data);
					}

					public void handleProfile(ProfileResponseBean response) {
						super.onSuccess(response);
						if (response == null || response.data == null) {
							return;
						}
						// The avatar is set only if the view still belongs to this message; the
						// profile is cached either way, so later binds find it locally.
						if (avatar.getTag(R.id.tag_first) == message) {
							imageLoader.displayImage(response.data.getAvatar(), avatar, avatarOptions);
						}
						DaoUtils.getManagerDao(context).getDaoSession().getMProfileUserDao().insertOrReplace(response.data);
					}
				});
			}
		} else {
			imageLoader.displayImage(profile != null ? profile.getAvatar() : null, avatar, avatarOptions);
		}
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MProfile clickedProfile = DaoUtils.getManagerDao(context).getDaoSession().getMProfileUserDao()
						.load(String.valueOf(message.fromUid));
				// Parsed as (cached and clickable) or own message. Another user with no cached
				// profile, or with isClick other than 1, cannot be opened.
				if (clickedProfile != null && clickedProfile.getIsClick() == 1 || message.fromUid == selfUid) {
					openUserPage(message);
				}
			}
		});
	}

	/**
	 * The page depends on the viewer's role and the sender. A job seeker opens their own SelfCard
	 * and recruiters' HrJobs pages. A recruiter opens their own HrJobs page and candidates'
	 * SelfCard pages.
	 */
	private void openUserPage(MMessage message) {
		if (message.fromUid == selfUid) {
			if (CytavoApp.getInstance().isJobSeeker()) {
				Intent intent = new Intent(context, SelfCardActivity.class);
				intent.putExtra("uid", message.fromUid);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, HrJobsActivity.class);
				intent.putExtra("uid", message.fromUid);
				context.startActivity(intent);
			}
		} else if (CytavoApp.getInstance().isJobSeeker()) {
			Intent intent = new Intent(context, HrJobsActivity.class);
			intent.putExtra("uid", message.fromUid);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, SelfCardActivity.class);
			intent.putExtra("uid", message.fromUid);
			context.startActivity(intent);
		}
	}

	/**
	 * Shows the cracked placeholder with the progress bar hidden, and makes a tap on the bubble
	 * retry the image download.
	 */
	private void bindCrackImage(final View containerLayout, final MMessage message,
			final String url) {
		ImageView imgView=(ImageView)ViewHolderFinder.findCachedView(containerLayout, R.id.chat_image);
		View contentView=ViewHolderFinder.findCachedView(containerLayout, R.id.layout_content);
		ImageView bubble=(ImageView)ViewHolderFinder.findCachedView(containerLayout, R.id.bubble_image);
		ProgressBar resendProgress=(ProgressBar) ViewHolderFinder.findCachedView(containerLayout, R.id.progress);
		resendProgress.setVisibility(View.GONE);
		imgView.setImageResource(R.drawable.chat_crack_left);
		bubble.setLayoutParams(imgView.getLayoutParams());
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				retryImageDownload(containerLayout, message, url);
			}
		});
	}

	/**
	 * The GIF form of bindCrackImage: a cracked icon, no progress bar, and a tap that calls
	 * retryGifDownload.
	 */
	private void bindCrackGif(final View containerLayout, final MMessage message,
			final String url) {
		GifImageView gifImageView=(GifImageView)ViewHolderFinder.findCachedView(containerLayout, R.id.item_gif);
		View contentView=ViewHolderFinder.findCachedView(containerLayout, R.id.layout_content);
		ProgressBar resendProgress=(ProgressBar) ViewHolderFinder.findCachedView(containerLayout, R.id.progress);
		resendProgress.setVisibility(View.GONE);
		gifImageView.setImageResource(R.drawable.chat_crack_left);
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				retryGifDownload(containerLayout, message, url);
			}
		});
	}

	/**
	 * Downloads a remote sticker into the GIF directory. On success the message points to the file
	 * and is marked 0. On finish, or if the directory cannot be made, it is marked 1 with the
	 * cracked placeholder.
	 */
	private void retryGifDownload(final View containerLayout, final MMessage message,
			final String gifUrl) {
		final GifImageView gifView=(GifImageView)ViewHolderFinder.findCachedView(containerLayout, R.id.item_gif);
		final View contentView=ViewHolderFinder.findCachedView(containerLayout, R.id.layout_content);
		final ProgressBar resendProgress=(ProgressBar) ViewHolderFinder.findCachedView(containerLayout, R.id.progress);
		resendProgress.setVisibility(View.VISIBLE);
		// The sticker is hidden and the click removed while downloading, so repeated taps cannot
		// start parallel downloads.
		gifView.setVisibility(View.GONE);
		contentView.setOnClickListener(null);
		
		if (FileUtils.ensureDirectory(ChatActivity.getGifDir())) {
			// The file is named after the message's createDate, so two messages with the same
			// createDate would write the same file.
			final String fileName = ChatActivity.getGifDir() + message.createDate + ".gif";
			httpClient.downloadFile(gifUrl, fileName, new FileCallback() {
				// Saves the local path into the payload, marks the message 0, persists it and
				// redraws; the next bind shows the file through GifDrawable.
				@Override
				public void onFileReceived(File f) {
					gifView.setVisibility(View.VISIBLE);
					MGif gif = message.getContent(MGif.class);
					gif.value = fileName;
					message.content = gif.toJsonObject();
					message.newContent();
					message.status = 0;
					MMessageDao.getInstance().update(message, ImUtils.regroupId(message, selfUid));
					notifyDataSetChanged();
				}
				
				// Marks the message 1, persists that status and shows the cracked placeholder with
				// its retry tap.
				@Override
				public void onFinish() {
					gifView.setVisibility(View.VISIBLE );
					message.status = 1;
					MMessageDao.getInstance().updateStatus(message.sqliteId, 1, ImUtils.regroupId(message, selfUid));
				    bindCrackGif(containerLayout, message,
							gifUrl);
				}
			});
		} else {
			// Without a writable directory no download is tried; the sticker goes straight to the
			// failed state.
			gifView.setVisibility(View.VISIBLE);
			message.status = 1;
			MMessageDao.getInstance().updateStatus(message.sqliteId, 1, ImUtils.regroupId(message, selfUid));
		    bindCrackGif(containerLayout, message,
					gifUrl);
		}
	}

	/**
	 * Loads a remote image through ImageLoader while the default picture and a spinner show.
	 * Failure marks the message 1 with a cracked placeholder. Success saves a local thumbnail and
	 * marks it 0.
	 */
	private void retryImageDownload(final View containerLayout, final MMessage message,
			final String url) {
		final ImageView imgView=(ImageView)ViewHolderFinder.findCachedView(containerLayout, R.id.chat_image);
		View contentView=ViewHolderFinder.findCachedView(containerLayout, R.id.layout_content);
		ImageView bubble=(ImageView)ViewHolderFinder.findCachedView(containerLayout, R.id.bubble_image);
		ProgressBar resendProgress=(ProgressBar) ViewHolderFinder.findCachedView(containerLayout, R.id.progress);
		resendProgress.setVisibility(View.VISIBLE);
		imgView.setImageResource(R.drawable.chat_picture_default);
		bubble.setLayoutParams(imgView.getLayoutParams());
		// The click is removed during the load; bindCrackImage sets a retry click again if the
		// load fails.
		contentView.setOnClickListener(null);
		
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			// Marks the failure in memory and in the database, then shows the cracked placeholder,
			// whose tap runs this method again.
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				message.status = 1;
				MMessageDao.getInstance().updateStatus(message.sqliteId, 1, ImUtils.regroupId(message, selfUid));
			    bindCrackImage(containerLayout, message,url);
			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				// The thumbnail is saved under createDate + "_thumb.jpg". Its path replaces
				// tinyUrl, so the next bind finds no "http" and draws from the local file.
				String thumb1 = ChatActivity.getImageDir() + message.createDate + "_thumb.jpg";
				ImageUtils.saveBitmap(arg2, thumb1);
				MImage img = message.getContent(MImage.class);
				img.tinyUrl = thumb1;
				message.content = img.toJsonObject();
				message.newContent();
				message.status = 0;
				MMessageDao.getInstance().update(message, ImUtils.regroupId(message, selfUid));
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Hides the soft keyboard only when an input method manager exists and the view is attached to
	 * a window.
	 */
	private void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view.getWindowToken() != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Copies the text, removes every span from the copy (clearSpans also drops the HTML styling)
	 * and puts a UrlSpan over each former link's range.
	 */
	private SpannableStringBuilder linkUrls(CharSequence charSeq) {
		int end = charSeq.length();
		URLSpan[] urls = ((Spannable) charSeq).getSpans(0, end, URLSpan.class);
		Spannable sp = (Spannable) charSeq;
		SpannableStringBuilder ssb = new SpannableStringBuilder(charSeq);
		
		ssb.clearSpans();
		for (URLSpan span : urls) {
			// SPAN_EXCLUSIVE_INCLUSIVE makes the span grow over text inserted at its end; the
			// ranges come from the original Spannable.
			ssb.setSpan(new UrlSpan(span.getURL()), sp.getSpanStart(span), sp.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return ssb;
	}
	
	/**
	 * Like linkUrls, but every link becomes an AppraiseSpan; left-side appraise rows pass true,
	 * right-side rows false.
	 */
	private SpannableStringBuilder linkAppraise(int type, CharSequence charSeq, MAppraiseText mAppraiseText) {
		int end = charSeq.length();
		URLSpan[] urls = ((Spannable) charSeq).getSpans(0, end, URLSpan.class);
		Spannable sp = (Spannable) charSeq;
		SpannableStringBuilder ssb = new SpannableStringBuilder(charSeq);
		
		ssb.clearSpans();
		for (URLSpan span : urls) {
			ssb.setSpan(type == MessageTypes.VIEW_TEXT_LEFT_APPRAISE ? new AppraiseSpan(mAppraiseText, true) : new AppraiseSpan(mAppraiseText, false), sp.getSpanStart(span), sp.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return ssb;
	}
	
	/**
	 * Like linkAppraise, but for advantage invitations; only VIEW_TEXT_LEFT_ADVANTAGE passes true.
	 */
	private SpannableStringBuilder linkAdvantage(int type, CharSequence charSeq, MAdavantageAppraiseText mAppraiseText) {
		int end = charSeq.length();
		URLSpan[] urls = ((Spannable) charSeq).getSpans(0, end, URLSpan.class);
		Spannable sp = (Spannable) charSeq;
		SpannableStringBuilder ssb = new SpannableStringBuilder(charSeq);
		
		ssb.clearSpans();
		for (URLSpan span : urls) {
			ssb.setSpan(type == MessageTypes.VIEW_TEXT_LEFT_ADVANTAGE ? new AdvantageAppraiseSpan(mAppraiseText, true) : new AdvantageAppraiseSpan(mAppraiseText, false), sp.getSpanStart(span), sp.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return ssb;
	}

	/**
	 * Clickable link in an appraise invitation; the flag decides between opening the evaluation
	 * page and showing the error dialog.
	 */
	private class AppraiseSpan extends ClickableSpan {
		MAppraiseText appraise;
		private boolean selfAppraise;

		AppraiseSpan(MAppraiseText url, boolean selfAppraise) {
			this.appraise = url;
			this.selfAppraise = selfAppraise;
		}
		
		@Override
		public void onClick(View widget) {
			// With the flag set, PersonEvaluateActivity gets the invitation id and type and a true
			// "boolean" extra.
			if (selfAppraise) {
				Intent intent = new Intent();
				intent.setClass(context, PersonEvaluateActivity.class);
				intent.putExtra("appraiseId", appraise.apprsInvitId);
				intent.putExtra("type", appraise.type);
				intent.putExtra("boolean", true);
				context.startActivity(intent);
			} else {
				showSelfAppraiseError();
			}
		}
	}
	
	/**
	 * Clickable link in an advantage invitation; with the flag set it asks the server first and
	 * opens the appraisal page only when allowed.
	 */
	private class AdvantageAppraiseSpan extends ClickableSpan {
		MAdavantageAppraiseText appraise;
		private boolean selfAppraise;

		AdvantageAppraiseSpan(MAdavantageAppraiseText url, boolean selfAppraise) {
			this.appraise = url;
			this.selfAppraise = selfAppraise;
		}
		
		@Override
		public void onClick(View widget) {
			if (selfAppraise) {
				AppraiseEdBean requestBean = new AppraiseEdBean();
				requestBean.inviteId = appraise.inviteId;
				requestBean.fromUid = appraise.uid;
				// Uses no request options (null) and closes the owner's loading dialog in every
				// callback, which requires a BaseActivity context.
				RequestManager.getInstance().postRequest(ApiUrls.APPRAISE_CHECK, requestBean, XingAppraiseResponseBean.class, null, context,
                        new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                    	handleAppraise((XingAppraiseResponseBean)data);
                    }
                    
                    public void handleAppraise(XingAppraiseResponseBean appraiseResponseBean) {
                    	((BaseActivity) context).closeLoadingDialog();
                    	
                    	// resultCode 1 shows the server's message, if any, and opens nothing.
                    	if (appraiseResponseBean.resultCode == 1) {
                    		if (appraiseResponseBean.data != null) {
                    			ToastFactory.showToast(context, appraiseResponseBean.data.msg);
                    		}
                    	}
                    	
                    	// resultCode 0 opens AdvantageAppraiseActivity with the invitation's uid
                    	// and id and the conversation profile's name, so profile must be set by
                    	// then.
                    	if (appraiseResponseBean.resultCode == 0) {
                    		Intent intent = new Intent();
            				intent.setClass(context, AdvantageAppraiseActivity.class);
            				intent.putExtra("uid", appraise.uid);
            				intent.putExtra("inviteId", appraise.inviteId);
            				intent.putExtra("fromactivity", 1);
            				intent.putExtra("name", profile.getName());
            				context.startActivity(intent);
                    	}
                    };

                    // Failure and no-network only close the loading dialog; no message is shown.
                    @Override
                    public void onFailed(String reason) {
                    	((BaseActivity) context).closeLoadingDialog();
                    }

                    @Override
                    public void onNoNet() {
                    	((BaseActivity) context).closeLoadingDialog();
                    }
                });
			} else {
				// Without the flag a toast is shown instead of the dialog that AppraiseSpan uses.
				ToastFactory.showToast(context, "自己不能为自己评价");
			}
		}
	}
	
	/**
	 * Link span for plain text messages; only http and https links open in the app's
	 * WebViewActivity, without a share button.
	 */
	private class UrlSpan extends ClickableSpan {
		private String url;

		UrlSpan(String url) {
			this.url = url;
		}

		private boolean isWebUrl(String link) {
			if (TextUtils.isEmpty(link)) {
				return false;
			}
			String scheme = Uri.parse(link.trim()).getScheme();
			return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
		}

		@Override
		public void onClick(View widget) {
			// Other schemes are ignored, so a tap on such a link does nothing.
			if (!isWebUrl(this.url)) {
				return;
			}

			Intent intent = new Intent();
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra("url", this.url);
			intent.putExtra("hasShareBtn", false);
			context.startActivity(intent);
		}
	}

	/**
	 * The cast requires an Activity context for the enter animation. Only the image messages, the
	 * ones the preview pages through, are passed as an extra: the whole list of a long
	 * conversation would pass the binder's transaction limit.
	 */
	private void openImagePreview(MMessage message) {
		Intent intent = new Intent(context, ImagePreviewActivity.class);
		ArrayList<MMessage> images = new ArrayList<MMessage>();
		for (MMessage m : messages) {
			// 1003: image message
			if (m.msgType == 1003) {
				images.add(m);
			}
		}
		// The ArrayList goes in as a Serializable extra, so MMessage and everything it holds must
		// be serializable when the intent is sent.
		intent.putExtra("messages", images);
		intent.putExtra("cur_message", message);
		context.startActivity(intent);
		ActivityUtils.applyEnterAnimation((Activity) context);
	}

	/**
	 * Shows a one-button prompt; any exception while building or showing it is printed and saved
	 * to the crash log so the tap does not crash the screen.
	 */
	private void showSelfAppraiseError() {
		try {
			final CustomDialog dialog=new CustomDialog(context);
			dialog.setTitle(R.string.prompt);
			dialog.setMessage("自己不能为自己评价哦");
			dialog.setVisible();
			dialog.setNegativeButton("确定", false, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	/**
	 * Implemented by the owner to resend a failed outgoing message; position is the row index
	 * captured at bind time.
	 */
	public interface ResendListener{
		void onResend(MMessage message, int position);
	}

	/**
	 * Receives agree and ignore decisions from request and apply cards; the view is the tapped
	 * button, which for interview cards carries the objectId as tag.
	 */
	public interface DialogListener{
		void onIgnore(MMessage message, int position, View view);

		void onAgree(MMessage message, int position, View view);
	}

	public void setResendListener(ResendListener resendListener) {
		this.resendListener=resendListener;
	}

	/**
	 * Receives card actions as strings without any interpretation here; bindSystem, bindNoticeEe
	 * and bindNoticeEr call it.
	 */
	public interface ActionListener{
		void onCardAction(MMessage message, int position, String actionType, String directUrl, String param);
	}
	
	/**
	 * Called when the apply button on a VIEW_EE_ER_POSITION card is tapped.
	 */
	public interface ApplyListener{
		void onApply(MMessage message, int position);
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener=actionListener;
	}

	public void setDialogListener(DialogListener dialogListener) {
		this.dialogListener=dialogListener;
	}

	/**
	 * Redraws the list, because avatars, apply-back logos and several fallbacks read profile
	 * during binding.
	 */
	public void setProfile(MProfile profile) {
		this.profile = profile;
		this.notifyDataSetChanged();
	}

	/**
	 * Posts the view operation with automatic toasts on. A non-zero code shows the server's
	 * message. Code 0 opens SelfCardActivity for the card's sender, but only while pendingH5Url is
	 * non-empty.
	 */
	private void requestViewAndOpen(final ViewRequestBean b) {
		RequestOptions options = new RequestOptions();
		options.showToast = true;
    	
    	RequestManager.getInstance().postRequest(ApiUrls.VIEW_OPERATE, b, IMOperateResponseBean.class, options, context,
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleOperate((IMOperateResponseBean)data);
                    }
                    public void handleOperate(
                            IMOperateResponseBean imOperateResponseBean) {
                        if (imOperateResponseBean.code != 0) {
                            if (imOperateResponseBean.data != null) {
                            	ToastFactory.showToast(context,
                                        imOperateResponseBean.data.msg);
                            }
                        } else {
                        	// pendingH5Url is only checked for being non-empty; the page opened is
                        	// SelfCardActivity for fromUid, and the URL itself is not passed.
                        	if (!TextUtil.isEmpty(pendingH5Url)) {
                        		Intent intent = new Intent(context, SelfCardActivity.class);
        		        		intent.putExtra("uid", b.fromUid);
        		        		context.startActivity(intent);
                        	}
                        }
                    };

                    // Failure and no-network are silent apart from any toast that the showToast
                    // option produces.
                    @Override
                    public void onFailed(String reason) {
                    }

                    @Override
                    public void onNoNet() {
                    }
                });
	}
	
	/**
	 * Sends the view acknowledgement through the shared queue with toasts off, passing this
	 * adapter along with the request.
	 */
	private void postView(final ViewRequestBean b) {
		RequestOptions options = new RequestOptions();
		options.showToast = false;
		
		httpClient.postRequest(ApiUrls.VIEW_ACK, b, BaseResponse.class, this, options);
	}
	
	/**
	 * The menu items come from R.array.phone_action_options, and the switch below handles them by
	 * index, so the array order must stay dial, message, add contact, copy.
	 */
	private void showPhoneDialog(final String phone) {
		CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(context);
		String[] items = context.getResources()
				.getStringArray(R.array.phone_action_options);
		builder.setTitle(context.getResources().getString(
				R.string.user_info_choice));
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					// ACTION_DIAL only fills the dialer with the number; the user still has to
					// start the call.
					Intent intent1 = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel://" + phone));
					context.startActivity(intent1);
					break;
				case 1:
					// Opens a messaging app addressed to the number with an empty body.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"
							+ phone));
					intent.putExtra("sms_body", "");
					context.startActivity(intent);
					break;
				case 2:
					insertContact(phone);
					break;
				case 3:
					ClipboardManager clip = (ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(phone);
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT)
                            .show();
					break;
				default:
					break;
				}
			}
		});
		builder.create().show();
	}

	/**
	 * Opens the contacts app's insert screen with the number and, when profile is set, the
	 * profile's name and school or company; with no profile both are empty strings.
	 */
	private void insertContact(String phone) {
		Intent intent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(
                Uri.parse(CONTACTS_URI), CONTACTS_PATH));
		intent.setType(CONTACTS_MIME);
		intent.putExtra("name", profile == null ? "" : profile.getName());
		intent.putExtra("company", profile == null ? "" : profile.getSchoolOrCorp());
		intent.putExtra("phone", phone);
		context.startActivity(intent);
	}
}
