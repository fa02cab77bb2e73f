/*
 * Turns either a web address or a numeric page code into an activity launch. With isWeb true,
 * pathNo is sent as "url" to WebViewActivity. Otherwise pathNo is parsed as an int, and a switch
 * picks the target activity and its extras, some of them built from extra. A code with no case,
 * such as 24, 0 or anything above 51, leaves the intent null, and nothing starts. The
 * three-argument start always takes the page-code path.
 */
package com.cytavo.official.chat.widget;

import android.content.Context;
import android.content.Intent;

import com.cytavo.official.cache2.UserTypeManager;
import com.cytavo.official.chat.candidate.CandidateActivity;
import com.cytavo.official.chat.collect.MyCollectActivity;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.main.conversation.AppliedJobsActivity;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.chat.position.activity.PositionManagerActivity;
import com.cytavo.official.chat.privilege.activity.EePrivilegeActivity;
import com.cytavo.official.chat.privilege.activity.ErPrivilegeActivity;
import com.cytavo.official.chat.privilege.activity.InvoiceActivity;
import com.cytavo.official.chat.privilege.activity.PrivilegeMallActivity;
import com.cytavo.official.chat.setting.BlackListActivity;
import com.cytavo.official.chat.setting.PrivacyActivity;
import com.cytavo.official.chat.setting.SetActivity;
import com.cytavo.official.chat.wallet.activity.WalletActivity;
import com.cytavo.official.chat.wallet.activity.WalletRecordActivity;
import com.cytavo.official.ui.AnsweredDetailActivity;
import com.cytavo.official.ui.ApplyBackListActivity;
import com.cytavo.official.ui.ApplyBackListStudentActivity;
import com.cytavo.official.ui.AttentionCorpActivity;
import com.cytavo.official.ui.AttentionUI2;
import com.cytavo.official.ui.CampusDetailUI;
import com.cytavo.official.ui.CareerTalkFilterUI;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.DashanActivityNew;
import com.cytavo.official.ui.GuanggaoAreaActivity;
import com.cytavo.official.ui.HotRecruitCompanyActivity;
import com.cytavo.official.ui.HotRecruitJobActivity;
import com.cytavo.official.ui.HrEmergRecruitActivity;
import com.cytavo.official.ui.JobFieldSecretNewsActivity;
import com.cytavo.official.ui.MyVisitorActivity;
import com.cytavo.official.ui.NewCytavoOfficialMainActivity;
import com.cytavo.official.ui.PartTimeFilterUI;
import com.cytavo.official.ui.PositionfilterUI;
import com.cytavo.official.ui.PracticefilterUI;
import com.cytavo.official.ui.PrivilegeActivity;
import com.cytavo.official.ui.ProjectfilterUI;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.ui.ShoolProDetailUI;
import com.cytavo.official.ui.SubscribedChancesActivity;
import com.cytavo.official.ui.ZdAnswerPersonDetailActivity;
import com.cytavo.official.ui.ZhiDaMainActivity;
import com.cytavo.official.util.TextUtil;

/**
 * 内部跳转
 */
public class ActivityRouter {
    public static void start(Context context, String pathNo, String extra) {
        // Passing false means pathNo must be numeric text here; a URL given to this overload fails
        // to parse and is ignored.
        start(context, false, pathNo, extra);
    }

    /**
     * @param isWeb   true:pathNo为url；false:pathNo为页面编号；
     */
    public static void start(Context context, boolean isWeb, String pathNo, String extra) {
        if (isWeb) {
            // When TextUtil.isEmpty reports pathNo empty, the call returns without starting
            // anything and without any error.
            if (TextUtil.isEmpty(pathNo)) {
                return;
            }

            Intent web = new Intent(context, WebViewActivity.class);
            // Only pathNo is passed on the web path; extra is ignored.
            web.putExtra("url", pathNo);
            context.startActivity(web);

            // This return keeps a URL from reaching the integer parse below.
            return;
        }

        int pathNoTmp;
        try {
            // Example: "14" parses to 14 and opens PositionDetailActivity. "abc", " 14" or null
            // throw NumberFormatException, which is logged, and nothing starts.
            pathNoTmp = Integer.parseInt(pathNo);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        // The intent stays null unless a case assigns it, and the check at the end relies on that.
        Intent intent = null;
        switch (pathNoTmp) {
            case 1://职位搜索结果
                intent = new Intent(context, PositionfilterUI.class);
                break;
            case 2://兼职搜索结果
                intent = new Intent(context, PartTimeFilterUI.class);
                break;
            case 3://实习搜索结果
                intent = new Intent(context, PracticefilterUI.class);
                break;
            case 4://项目搜索结果
                intent = new Intent(context, ProjectfilterUI.class);
                break;
            case 5://宣讲会搜索结果
                intent = new Intent(context, CareerTalkFilterUI.class);
                break;
            case 6://热门招聘企业
                intent = new Intent(context, HotRecruitCompanyActivity.class);
                break;
            case 7://访客
                intent = new Intent(context, MyVisitorActivity.class);
                break;
            case 8:
                // Cases 8 and 9 open the same activity and differ only in currentType: 2 for code
                // 8 and 1 for code 9.
                intent = new Intent(context, DashanActivityNew.class);
                intent.putExtra("currentType", 2);
                break;
            case 9:
                intent = new Intent(context, DashanActivityNew.class);
                intent.putExtra("currentType", 1);
                break;
            case 10://关注的公司
                intent = new Intent(context, AttentionCorpActivity.class);
                break;
            case 11:
                // Codes 11 and 29 open the same main screen; 11 sends mIndex 0 with mSecondIndex
                // 1, and 29 sends only mIndex 1.
                intent = new Intent(context, NewCytavoOfficialMainActivity.class);
                intent.putExtra("mIndex", 0);
                intent.putExtra("mSecondIndex", 1);
                break;
            case 12://个人履历
                intent = new Intent(context, ResumeActivity.class);
                break;
            case 13://关注的职位
                intent = new Intent(context, SubscribedChancesActivity.class);
                break;
            case 14://职位详情，extra=jid
                intent = new Intent(context, PositionDetailActivity.class);
                // jid is forwarded as the raw string with no parse, so any text, including null,
                // is accepted. clickIndex is always 0 here.
                intent.putExtra("jid", extra);
                intent.putExtra("clickIndex", 0);
                break;
            case 15://公司详情，extra=cid
                intent = new Intent(context, CompanyIndexUI.class);
                // extra must parse as a long. Only the pathNo parse above is caught, so a null or
                // non-numeric extra throws NumberFormatException to the caller. The same holds for
                // cases 20 to 23, 26, 27, 33, 34, 36 and 37.
                intent.putExtra("corpId", Long.parseLong(extra));
                break;
            case 16://热招职位
                intent = new Intent(context, HotRecruitJobActivity.class);
                break;
            case 17://急招中心
                intent = new Intent(context, HrEmergRecruitActivity.class);
                break;
            case 18://广告，extra=name
                intent = new Intent(context, GuanggaoAreaActivity.class);
                // name is forwarded unchanged, as with jid in case 14.
                intent.putExtra("name", extra);
                break;
            case 19:
                intent = new Intent(context, ZhiDaMainActivity.class);
                break;
            case 20://问题详情，extra=qid
                intent = new Intent(context, AnsweredDetailActivity.class);
                // Codes 20 and 22 build identical intents with questionId. Code 21 sends the
                // parsed value as qAnswerId instead.
                intent.putExtra("questionId", Integer.parseInt(extra));
                break;
            case 21://答案详情，extra=aid
                intent = new Intent(context, AnsweredDetailActivity.class);
                intent.putExtra("qAnswerId", Integer.parseInt(extra));
                break;
            case 22:
                intent = new Intent(context, AnsweredDetailActivity.class);
                intent.putExtra("questionId", Integer.parseInt(extra));
                break;
            case 23://查看个人主页
                intent = new Intent(context, ZdAnswerPersonDetailActivity.class);
                // zduid is sent as an int, so the receiving screen must read it as an int.
                intent.putExtra("zduid", Integer.parseInt(extra));
                break;
            case 25:
                // Code 25 sends no TAB_INDEX_PUSH extra, while codes 31 and 32 open the same
                // activity with 1 and 2.
                intent = new Intent(context, JobFieldSecretNewsActivity.class);
                break;
            case 26://校招简章详情,extra=id
                intent = new Intent(context, ShoolProDetailUI.class);
                // Codes 26 and 27 both send the parsed id under school_id, but to different
                // activities.
                intent.putExtra("school_id", Integer.parseInt(extra));
                break;
            case 27://extra=id
                intent = new Intent(context, CampusDetailUI.class);
                intent.putExtra("school_id", Integer.parseInt(extra));
                break;
            case 28:
                // A user type of 0 picks the student list; any other value picks
                // ApplyBackListActivity.
                if (UserTypeManager.getInstance().getUserType() == 0) {
                    intent = new Intent(context, ApplyBackListStudentActivity.class);
                } else {
                    intent = new Intent(context, ApplyBackListActivity.class);
                }
                break;
            case 29:
                intent = new Intent(context, NewCytavoOfficialMainActivity.class);
                intent.putExtra("mIndex", 1);
                break;
            case 30:
                intent = new Intent(context, PrivilegeActivity.class);
                break;
            case 31:
                intent = new Intent(context, JobFieldSecretNewsActivity.class);
                intent.putExtra("TAB_INDEX_PUSH", 1);
                break;
            case 32:
                intent = new Intent(context, JobFieldSecretNewsActivity.class);
                intent.putExtra("TAB_INDEX_PUSH", 2);
                break;
            case 33://公司详情,extra=cid
                intent = new Intent(context, CompanyIndexUI.class);
                intent.putExtra("corpId", Long.parseLong(extra));
                // Codes 33 and 34 match code 15 but add INTENT_KEY_TAB_ID: 2 for code 33 and 8 for
                // code 34.
                intent.putExtra("INTENT_KEY_TAB_ID", 2);
                break;
            case 34://公司详情,extra=cid
                intent = new Intent(context, CompanyIndexUI.class);
                intent.putExtra("corpId", Long.parseLong(extra));
                intent.putExtra("INTENT_KEY_TAB_ID", 8);
                break;
            case 35:
                // This targets MainActivity, unlike cases 11 and 29, which use
                // NewCytavoOfficialMainActivity.
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("mIndex", 2);
                break;
            case 36://聊天,extra=uid,sidType=3,sidSubType=3001
                intent = new Intent(context, ChatActivity.class);
                // Code 36 sends a parsed uid with sidType 3 and a sub type of 3001 under the key
                // as spelled here. Code 37 sends a parsed sid with sidType 2 and no sub type.
                intent.putExtra("uid", Integer.parseInt(extra));
                intent.putExtra("sidType", 3);
                intent.putExtra("sidSUbType", 3001);
                break;
            case 37://聊天,extra=sid,sidType=2
                intent = new Intent(context, ChatActivity.class);
                intent.putExtra("sid", Integer.parseInt(extra));
                intent.putExtra("sidType", 2);
                break;
            case 38://隐私设置
                intent = new Intent(context, PrivacyActivity.class);
                break;
            case 39://系统设置
                intent = new Intent(context, SetActivity.class);
                break;
            case 40://收藏
                intent = new Intent(context, MyCollectActivity.class);
                break;
            case 41:
                intent = new Intent(context, CandidateActivity.class);
                break;
            case 42:
                intent = new Intent(context, PositionManagerActivity.class);
                break;
            case 43://钱包
                intent = new Intent(context, WalletActivity.class);
                break;
            case 44:
                intent = new Intent(context, EePrivilegeActivity.class);
                break;
            case 45:
                intent = new Intent(context, ErPrivilegeActivity.class);
                break;
            case 46://特权商城
                intent = new Intent(context, PrivilegeMallActivity.class);
                break;
            case 47://消费记录
                intent = new Intent(context, WalletRecordActivity.class);
                break;
            case 48://发票管理
                intent = new Intent(context, InvoiceActivity.class);
                break;
            case 49://已投递记录
                intent = new Intent(context, AppliedJobsActivity.class);
                break;
            case 50: //关注
                intent = new Intent(context, AttentionUI2.class);
                // Code 50 sends a boolean flag set to true together with mIndex 0.
                intent.putExtra("intent_key_attention_int_index_fragment", true);
                intent.putExtra("mIndex", 0);
                break;
            case 51: //黑名单
                intent = new Intent(context, BlackListActivity.class);
                break;
        }

        // Unmatched codes reach this point with a null intent and return quietly.
        if (null != intent) {
            context.startActivity(intent);
        }
    }
}
