/*
 * Turns push messages and in-app link actions into navigation. dispatchPush drops messages for
 * logged-out users or the wrong identity, then hands the type code to jumpTo. handleLink either
 * opens a URL in WebViewActivity or parses a numeric type and decodes the extra JSON into a push
 * bean for jumpTo. jumpTo maps each code to an Intent, or switches tabs in place when the caller
 * is already MainActivity, and starts the Intent at its single exit. Instances hold no state and
 * come from create.
 */
package com.cytavo.official.chat.push;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.LastPushMessageResponseBean;
import com.cytavo.official.cache.im.manager.IMManager;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.chat.candidate.CandidateActivity;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.main.conversation.AppliedJobsActivity;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.main.subscribe.model.ValueHolder;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.chat.position.activity.PositionManagerActivity;
import com.cytavo.official.chat.position.activity.PubPositionActivity;
import com.cytavo.official.chat.privilege.activity.EePrivilegeActivity;
import com.cytavo.official.chat.privilege.activity.ErPrivilegeActivity;
import com.cytavo.official.chat.talentsearch.activity.TalentInfoWebViewActivity;
import com.cytavo.official.chat.wallet.activity.WalletRecordActivity;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.DianPinDetailUI;
import com.cytavo.official.ui.HrJobsActivity;
import com.cytavo.official.ui.MianJinDetailUI;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息与页面衔接类
 */
public class PushRouter {
    /**
     * Codes matched against the push type or the parsed link data; 52 and 55 sit apart from the
     * 101–121 block but route the same way.
     */
    private static final int COMMENT_DETAIL_TYPE = 52;  //点评详情页
    private static final int QUIZ_DETAIL_TYPE = 55;     //面经详情页


    private static final int MAIN_TAB_TYPE = 101;           //首页tab
    private static final int APPLIED_JOBS_TYPE = 102;       //申请记录
    private static final int CHAT_MESSAGE_TYPE_1 = 103;     //聊天消息
    private static final int CHAT_MESSAGE_TYPE_2 = 104;     //聊天消息
    private static final int MAIN_SUBSCRIBE_TYPE = 105;     //订阅tab
    private static final int POSITION_DETAIL_TYPE = 106;    //职位详情页
    private static final int COMPANY_INDEX_TYPE = 107;      //公司主页
    private static final int WEB_PAGE_TYPE = 108;           //网页
    private static final int RESUME_TYPE = 109;             //完整简历
    private static final int MAIN_MESSAGE_TYPE = 110;       //消息tab
    private static final int CHAT_MESSAGE_TYPE_3 = 111;     //聊天消息
    private static final int POSITION_MANAGER_TYPE = 112;   //职位管理
    private static final int PUB_POSITION_TYPE = 113;       //我要招人
    private static final int CANDIDATE_TYPE = 114;          //候选人
    private static final int CHAT_MESSAGE_TYPE_4 = 115;     //聊天消息
    private static final int CHAT_MESSAGE_TYPE_5 = 116;     //聊天消息
    public static final int TALENT_INFO_TYPE = 117;            //人才库入口
    private static final int WALLET_RECORD_TYPE = 118;      //钱包记录
    private static final int PRIVILEGE_TYPE = 119;          //特权
    private static final int HR_JOBS_TYPE = 120;            //HR的职位
    private static final int MAIN_DEFAULT_TYPE = 121;       //默认跳转


    private PushRouter(){

    }

    /**
     * Each call returns a new instance; there are no fields to share.
     */
    public static PushRouter create(){
        return new PushRouter();
    }

    /**
     * 根据类型跳转
     */
    public void dispatchPush(LastPushMessageResponseBean bean,final MainActivity activity) {
        // Requires a login. Identity must be 1, 2 or 3; 1 or 2 must also equal the current user's
        // identity, while 3 passes for anyone. For example, identity 2 sent to a user of identity
        // 1 is dropped.
        if (!CytavoApp.isLogin())
            return;
        //只响应身份为1、2、3的push
        if (bean.getIdentity() != 1
                && bean.getIdentity() != 2
                && bean.getIdentity() != 3)
            return;
        //身份不为3时，须与当前用户身份一致
        if (bean.getIdentity() != 3
            && bean.getIdentity() != CytavoApp.getInstance().getIdentity())
            return;
        // Navigation is requested first; for the five chat codes (103, 104, 111, 115, 116) the IM
        // manager is then told to show its top loading indicator.
        jumpTo(bean.getType(), bean, activity);
        // 跳转为聊天消息时，显示顶部加载
        if(bean.getType() == CHAT_MESSAGE_TYPE_2 || bean.getType() == CHAT_MESSAGE_TYPE_1
                || bean.getType() == CHAT_MESSAGE_TYPE_3 || bean.getType() == CHAT_MESSAGE_TYPE_4
                || bean.getType() == CHAT_MESSAGE_TYPE_5){
            IMManager.getInstance(activity).setIsShowLoadingTop(true);
        }
    }
    /**
     * Action "2" treats data as a URL; action "1" treats data as a type code and extra as the push
     * bean's JSON. Any other action does nothing.
     */
    public void handleLink(String action, String data, String extra, Activity activity) {
        if(TextUtil.isEmpty(action)){
            return;
        }
        if ("2".equals(action)) {
            if(TextUtil.isEmpty(data)){
                return;
            }
            Log.d("dev","turn(125): "+data);
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", data);
            activity.startActivity(intent);
        } else if("1".equals(action)) {
            int type = 0;
            try{
                // Non-numeric data prints the stack trace and stops without navigating.
                type = Integer.parseInt(data);
            }catch(NumberFormatException e){
                e.printStackTrace();
                return;
            }
            Log.d("dev","turn(133): "+type);
            // Gson returns null for a null extra; only branches that never read the bean, such as
            // 101, 102 and 109, work with that.
            jumpTo(type,JsonUtil.getGson().fromJson(extra, LastPushMessageResponseBean.class),activity);
        }
    }

    /**
     * 页面跳转
     */
    public void jumpTo(int type, LastPushMessageResponseBean bean, Activity activity) {
        // Stays null when a branch navigates in place, returns early or meets an unknown code, in
        // which case nothing is started.
        Intent intent = null;
        switch (type){
            case MAIN_TAB_TYPE:     //首页tab
                // When already on MainActivity, the tab is switched directly; otherwise
                // MainActivity is started with the home tab index under "mIndex".
                if(activity instanceof MainActivity){
                    ((MainActivity) activity).switchToHomeTab();
                }else{
                    intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("mIndex", MainActivity.getHomeTabIndex());
                }
                break;
            case APPLIED_JOBS_TYPE: //申请记录
                intent = new Intent(activity, AppliedJobsActivity.class);
                break;
            case CHAT_MESSAGE_TYPE_1:   //聊天消息
            case CHAT_MESSAGE_TYPE_2:  //聊天消息
                intent = buildChatIntent(bean,activity);
                break;
            case MAIN_SUBSCRIBE_TYPE:   //订阅tab
                if(activity instanceof MainActivity){
                    ((MainActivity) activity).switchToSubscribeTab();
                    // The event carrying the parsed id goes out only on the in-place path; from
                    // another screen, MainActivity opens at index 0 with no event.
                    EventBus.getDefault().post(new ValueHolder(TextUtil.parseIntSafe(bean.getId())));
                }else{
                    intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("mIndex", 0);
                }
                break;
            case POSITION_DETAIL_TYPE:     //职位详情页
                intent = new Intent(activity, PositionDetailActivity.class);
                intent.putExtra("jid", bean.getId());
                break;
            case COMPANY_INDEX_TYPE:    //公司主页
                intent = new Intent(activity, CompanyIndexUI.class);
                // Long.parseLong throws NumberFormatException on a null or non-numeric id, unlike
                // the parseIntSafe calls elsewhere.
                intent.putExtra("corpId", Long.parseLong(bean.getId()));
                break;
            case WEB_PAGE_TYPE: //网页
                String webUrl = bean.getUrl();
                // An empty URL ends the jump without starting anything.
                if (TextUtils.isEmpty(webUrl)) {
                    return;
                }

                intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", webUrl);
                intent.putExtra("hasShareBtn", true);
                break;
            case RESUME_TYPE:   //完整简历
                intent = new Intent(activity, ResumeActivity.class);
                break;
            case MAIN_MESSAGE_TYPE: //消息tab
                if(activity instanceof MainActivity){
                    ((MainActivity) activity).switchToMessageTab();
                }else{
                    intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("mIndex", 0);
                }
                break;
            case CHAT_MESSAGE_TYPE_3:  //聊天消息
                intent = buildChatIntent(bean,activity);
                break;
            case POSITION_MANAGER_TYPE: //职位管理
                intent = new Intent(activity, PositionManagerActivity.class);
                break;
            case PUB_POSITION_TYPE:     //我要招人
                intent = new Intent(activity, PubPositionActivity.class);
                intent.putExtra("INTENT_KEY_POSITION_KIND", 1);
                break;
            case CANDIDATE_TYPE:   //候选人
                intent = new Intent(activity, CandidateActivity.class);
                break;
            case CHAT_MESSAGE_TYPE_4:  //聊天消息
            case CHAT_MESSAGE_TYPE_5:  //聊天消息
                intent = buildChatIntent(bean,activity);
                break;
            case TALENT_INFO_TYPE:   //人才库
                intent = new Intent(activity, TalentInfoWebViewActivity.class);
                // Integer.parseInt runs on the id twice, once for the résumé URL and once for the
                // chat id, and throws on a non-numeric id.
                intent.putExtra("url", ImUtils.getResumeUrlByUid(Integer.parseInt(bean.getId())));
                intent.putExtra("hasShareBtn", false);
                intent.putExtra("TALENT_CHAT_ID", Integer.parseInt(bean.getId()));
                break;
            case WALLET_RECORD_TYPE:   //钱包
                intent = new Intent(activity, WalletRecordActivity.class);
                intent.putExtra("INTENT_KEY_POSITION_KIND", 1);
                break;
            case PRIVILEGE_TYPE:        //特权
                // The screen follows the current user's employee flag, not the push identity.
                if(CytavoApp.getInstance().isEmployee()){
                    intent = new Intent(activity, EePrivilegeActivity.class);
                }else{
                    intent = new Intent(activity, ErPrivilegeActivity.class);
                }
                break;
            case HR_JOBS_TYPE:          //HR的职位
                intent = new Intent(activity, HrJobsActivity.class);
                // The bean's title is passed as the HR name alongside the parsed uid.
                intent.putExtra("uid",TextUtil.parseIntSafe(bean.getId()));
                intent.putExtra("name",bean.getTitle());
                break;
            case MAIN_DEFAULT_TYPE:     //默认跳转
                intent = new Intent(activity, MainActivity.class);
                intent.putExtra("mIndex", 0);
                break;
            case COMMENT_DETAIL_TYPE:    //点评详情页
                intent = new Intent(activity, DianPinDetailUI.class);
                // Comment and quiz detail ids go through parseIntSafe under their own extra keys.
                intent.putExtra("INTENT_KEY_COMMENT_ID",TextUtil.parseIntSafe(bean.getId()));
                break;
            case QUIZ_DETAIL_TYPE:     //面经详情页
                intent = new Intent(activity, MianJinDetailUI.class);
                intent.putExtra("INTENT_KEY_QUIZ_ID",TextUtil.parseIntSafe(bean.getId()));
                break;
            default:
                break;
        }

        // Single start point for every branch that built an Intent.
        if(intent != null){
            Log.d("dev","push : ----->> final -- jump");
            activity.startActivity(intent);
        }
    }

    /**
     * Shared by all five chat codes: uid comes from fromUid, sid from the id through parseIntSafe,
     * and the bean's t and i become sidType and sidSUbType.
     */
    private static Intent buildChatIntent(LastPushMessageResponseBean bean, Activity activity) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("uid", bean.getFromUid());
        intent.putExtra("sid", TextUtil.parseIntSafe(bean.getId()));
        intent.putExtra("sidType", bean.getT());
        intent.putExtra("sidSUbType", bean.getI());
        return intent;
    }
}
