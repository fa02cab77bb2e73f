/*
 * Turns JSON response strings into the app's beans and lists, and beans back into JSON, using
 * default Gson mapping throughout. Every parse method has the same shape: call fromJson inside a
 * try, pass any caught exception to CrashHandler.saveCrashLog, then return the parsed value, null,
 * or a substitute bean. Which of those outcomes a caller can get differs per method, so callers
 * must check for null and, where a fallback exists, for code -1. Lists whose element type is known
 * only at runtime go through the private ArrayListType. The last three methods build their own
 * Gson per call.
 */
package com.cytavo.official.util;

import android.content.Context;

import com.cytavo.official.bean.AccostInterestResponseBean;
import com.cytavo.official.bean.AccostMembersResponseBean;
import com.cytavo.official.bean.AccountBindInfoBean;
import com.cytavo.official.bean.ApplyFeedBean;
import com.cytavo.official.bean.ApplyFeedDetailBean;
import com.cytavo.official.bean.ApplyPositionResponseBean;
import com.cytavo.official.bean.AppraiseInviteResponseBean;
import com.cytavo.official.bean.AttentionCompanyBean;
import com.cytavo.official.bean.CampusDetailBean;
import com.cytavo.official.bean.CheckBindResponseBean;
import com.cytavo.official.bean.CompanyIndexBeanNew;
import com.cytavo.official.bean.CompanyIntroduceBean;
import com.cytavo.official.bean.DianPingBean;
import com.cytavo.official.bean.EducationExperienceEditResponseBean;
import com.cytavo.business.position.bean.entity.GoudaPartTimeItemBean;
import com.cytavo.official.bean.HangYeBean;
import com.cytavo.official.bean.InvitePingJiaResponse;
import com.cytavo.official.bean.LastPushMessageResponseBean;
import com.cytavo.official.bean.LbsPositionDetailResponseBean;
import com.cytavo.official.bean.ListCommentsBean;
import com.cytavo.official.bean.ListTopicsBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.bean.MianJinListBean;
import com.cytavo.official.bean.MianJingResponseBean;
import com.cytavo.official.bean.OtherRelationResponseBean;
import com.cytavo.official.bean.PersonEvaluateResponseBean;
import com.cytavo.official.bean.PoiBean;
import com.cytavo.official.bean.PositionDetailBean;
import com.cytavo.official.bean.PositionListBeanNew;
import com.cytavo.official.bean.PostionListBean;
import com.cytavo.official.bean.ProfileDetailBean;
import com.cytavo.official.bean.PushResponseBean;
import com.cytavo.official.bean.RemoveMemberResponseBean;
import com.cytavo.official.bean.SchoolBean;
import com.cytavo.official.bean.SchoolProBean;
import com.cytavo.official.bean.SearchPositionBean;
import com.cytavo.official.bean.SearchPro2Bean;
import com.cytavo.official.bean.StrategyBean;
import com.cytavo.official.bean.SubscribedConditionResponseBean;
import com.cytavo.official.bean.TopicsResponseBean;
import com.cytavo.official.bean.UploadAvatarBean;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.bean.WorkExperienceEditResponseBean;
import com.cytavo.official.bean.XingAppraiseResponseBean;
import com.cytavo.official.bean.ZanItem;
import com.cytavo.official.bean.ZdPersonalInfoEditorResponseBean;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.http.HttpResponseBean;
import com.cytavo.official.notify.HttpErrorReporter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON工具类
 * 用于Bean类的转换
 *
 */
public class JsonUtil {
    private static final String TAG = JsonUtil.class.getSimpleName();


    /**
     * One default-configured Gson serves every method except the last three. Gson instances keep
     * no per-call state and can be used from several threads at once, so sharing this static needs
     * no locking.
     */
    private static final Gson gson = new Gson();

    /**
     * Hands out the same instance the parse methods use, so JSON that callers read or write
     * themselves follows the same default field mapping.
     */
    public static Gson getGson() {
        return gson;
    }

    /**
     * 获取Bean的json
     *
     */
    public static String toJson(Object src) {
        // Serializes by reflecting over the runtime class of src, not its declared type. A null
        // src produces the JSON text null rather than an exception.
        return gson.toJson(src);
    }

    /**
     * Parses the generic response envelope. A null or empty response does not throw: Gson returns
     * null for it, and that null is returned unchanged. Only when fromJson throws does the caller
     * get the substitute bean, with code -1 and a "failed to get data" message.
     */
    public static HttpResponseBean parseHttpResponse(String response) {
        HttpResponseBean bean = null;
        try {
            bean = gson.fromJson(response, HttpResponseBean.class);
        } catch (Exception e) {
            // The null is cast so that overload resolution treats the first argument as a String.
            // The raw response is passed as the second argument, so the malformed body is kept in
            // the crash log next to the exception.
            CrashHandler.saveCrashLog(e, HttpErrorReporter.buildLogMessage((String) null, response));
            bean = new HttpResponseBean();//返回error
            bean.setCode(-1);
            bean.setMsg("获取数据失败");
        }
        return bean;
    }

    /**
     * Fallback sets only code to -1, written straight to the field. Every other field keeps
     * whatever the bean's constructor gives it.
     */
    public static SubscribedConditionResponseBean parseSubscribedCondition(String response) {
        SubscribedConditionResponseBean bean = null;
        try {
            bean = gson.fromJson(response, SubscribedConditionResponseBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            bean = new SubscribedConditionResponseBean();
            bean.code = -1;
        }
        return bean;
    }

    /**
     * No fallback here: a parse failure leaves the result null, so callers must null-check before
     * reading any field. parseAccostInterest below behaves the same way.
     */
    public static ApplyPositionResponseBean parseApplyPosition(String response) {
        ApplyPositionResponseBean bean = null;

        try {
            bean = gson.fromJson(response,  ApplyPositionResponseBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return bean;
    }

    public static AccostInterestResponseBean parseAccostInterest(
            String response) {
        AccostInterestResponseBean bean = null;

        try {
            bean = gson.fromJson(response, AccostInterestResponseBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return bean;
    }

    /**
     * On failure this returns a freshly constructed bean rather than null, but sets no code. The
     * result therefore carries only its constructor defaults. The five methods after it follow the
     * same pattern with their own bean types.
     */
    public static LastPushMessageResponseBean parseLastPushMessage(
            String respString) {
        LastPushMessageResponseBean result = null;
        try {
            result = gson.fromJson(respString, LastPushMessageResponseBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            result = new LastPushMessageResponseBean();
        }
        return result;
    }

    public static InvitePingJiaResponse parseInvitePingJia(String response) {
        InvitePingJiaResponse bean = null;
        try {
            bean = gson.fromJson(response, InvitePingJiaResponse.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            bean = new InvitePingJiaResponse();
        }
        return bean;
    }

    public static AppraiseInviteResponseBean parseAppraiseInvite(String respString) {
        AppraiseInviteResponseBean result = null;
        try {
            result = gson.fromJson(respString, AppraiseInviteResponseBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            result = new AppraiseInviteResponseBean();
        }
        return result;
    }

    public static ZdPersonalInfoEditorResponseBean parseZdPersonalInfoEditor(String respString) {
        ZdPersonalInfoEditorResponseBean result = null;
        try {
            result = gson.fromJson(respString, ZdPersonalInfoEditorResponseBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            result = new ZdPersonalInfoEditorResponseBean();
        }
        return result;
    }

    public static XingAppraiseResponseBean parseXingAppraise(String respString) {
        XingAppraiseResponseBean result = null;
        try {
            result = gson.fromJson(respString, XingAppraiseResponseBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            result = new XingAppraiseResponseBean();
        }
        return result;
    }

    public static PersonEvaluateResponseBean parsePersonEvaluate(String respString) {
        PersonEvaluateResponseBean result = null;
        try {
            result = gson.fromJson(respString, PersonEvaluateResponseBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            result = new PersonEvaluateResponseBean();
        }
        return result;
    }

    /**
     * Both code -1 and a "failed to get user information" message are set on the fallback. A
     * caller reading getMsg() after a failed parse gets text rather than the bean's default.
     */
    public static User parseUser(String response) {
        User bean = null;
        try {
            bean = gson.fromJson(response, User.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            bean = new User();
            bean.setCode(-1);
            bean.setMsg("获取用户信息失败");
        }
        return bean;
    }

    /**
     * Same code-only fallback as parseSubscribedCondition, with code assigned directly on the
     * field instead of through a setter.
     */
    public static PushResponseBean parsePush(String response) {
        PushResponseBean bean = null;
        try {
            bean = gson.fromJson(response, PushResponseBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            bean = new PushResponseBean();
            bean.code = -1;

        }
        return bean;
    }

    /**
     * Fallback mirrors parseUser exactly, including the same user-information message.
     */
    public static UploadAvatarBean parseUploadAvatar(String response) {
        UploadAvatarBean bean = null;
        try {
            bean = gson.fromJson(response, UploadAvatarBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            bean = new UploadAvatarBean();
            bean.setCode(-1);
            bean.setMsg("获取用户信息失败");
        }
        return bean;
    }

    /**
     * Decodes the same envelope as parseHttpResponse, but failure handling differs in two ways.
     * The crash log gets only the exception, without the response text. The fallback has code -1
     * and no message.
     */
    public static HttpResponseBean parseHttpResponseWithContext(
            Context context, String response) {
        HttpResponseBean bean = null;
        try {
            bean = gson.fromJson(response, HttpResponseBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            bean = new HttpResponseBean();//返回error
            bean.code = -1;
        }
        return bean;
    }

    /**
     * Fallback is a bean with code -1 set through setCode. parseOtherRelation,
     * parseAccountBindInfo, parseCampusDetail, parseCompanyIntroduce, parseListComments and
     * parseApplyFeedDetail use the same fallback for their own types.
     */
    public static ProfileDetailBean parseProfileDetail(
            Context context, String response) {
        ProfileDetailBean bean = null;
        try {
            bean = gson.fromJson(response, ProfileDetailBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            bean = new ProfileDetailBean();
            bean.setCode(-1);
        }
        return bean;
    }

    public static OtherRelationResponseBean parseOtherRelation(
            Context context, String response) {
        OtherRelationResponseBean bean = null;
        try {
            bean = gson.fromJson(response, OtherRelationResponseBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            bean = new OtherRelationResponseBean();
            bean.setCode(-1);
        }
        return bean;
    }

    /**
     * Returns null when parsing throws, as well as for null or empty input.
     */
    public static DianPingBean parseDianPing(String jsonData) {
        DianPingBean bean = null;
        try {
            bean = gson.fromJson(jsonData, DianPingBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return bean;
    }

    /**
     * The input must be a JSON array. The anonymous TypeToken subclass keeps HangYeBean as the
     * element type, which erasure would otherwise drop; without it, Gson would fill the list with
     * generic maps. Only JsonSyntaxException is caught, so any other exception from fromJson
     * propagates to the caller. Every TypeToken list parser through parseDianPingList uses this
     * narrower catch.
     */
    public static ArrayList<HangYeBean> parseHangYeList(String respString) {
        ArrayList<HangYeBean> result = null;

        try {
            result = gson.fromJson(respString, new TypeToken<ArrayList<HangYeBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            CrashHandler.saveCrashLog(e);
        }
        return result;
    }

    /**
     * Decodes the same element type with the same catch as parseCompanyFollowList, so the two give
     * identical results for the same input.
     */
    public static ArrayList<AttentionCompanyBean> parseAttentionCompanies(String respString) {
        ArrayList<AttentionCompanyBean> result = null;

        try {
            result = gson.fromJson(respString, new TypeToken<ArrayList<AttentionCompanyBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            CrashHandler.saveCrashLog(e);
        }
        return result;
    }

    public static ArrayList<AttentionCompanyBean> parseCompanyFollowList(
            String respString) {
        ArrayList<AttentionCompanyBean> result = null;

        try {
            result = gson.fromJson(respString, new TypeToken<ArrayList<AttentionCompanyBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            CrashHandler.saveCrashLog(e);
        }
        return result;
    }

    /**
     * Identical in type and catch to parsePostionItems below.
     */
    public static ArrayList<PostionListBean> parsePostionList(
            String respString) {
        ArrayList<PostionListBean> result = null;

        try {
            result = gson.fromJson(respString, new TypeToken<ArrayList<PostionListBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            CrashHandler.saveCrashLog(e);
        }
        return result;
    }

    /**
     * Null is returned when parsing throws, as well as for null or empty input.
     */
    public static LbsPositionDetailResponseBean parseLbsPositionDetail(
            Context context, String response) {
        LbsPositionDetailResponseBean bean = null;
        try {
            bean = gson.fromJson(response, LbsPositionDetailResponseBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return bean;
    }

    public static AccountBindInfoBean parseAccountBindInfo(
            Context context, String response) {
        AccountBindInfoBean bean = null;
        try {
            bean = gson.fromJson(response, AccountBindInfoBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            bean = new AccountBindInfoBean();
            bean.setCode(-1);
        }
        return bean;
    }

    /**
     * Same null-on-failure contract as parseLbsPositionDetail, with no substitute bean.
     */
    public static SchoolProBean parseSchoolPro(
            Context context, String response) {
        SchoolProBean bean = null;
        try {
            bean = gson.fromJson(response,  SchoolProBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return bean;
    }

    public static CampusDetailBean parseCampusDetail(String respString) {
        CampusDetailBean result = null;

        try {
            result = gson.fromJson(respString, CampusDetailBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            result = new CampusDetailBean();
            result.setCode(-1);
        }
        return result;
    }

    public static CompanyIntroduceBean parseCompanyIntroduce(String respString) {
        CompanyIntroduceBean result = null;

        try {
            result = gson.fromJson(respString, CompanyIntroduceBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            result = new CompanyIntroduceBean();
            result.setCode(-1);
        }
        return result;
    }

    public static ArrayList<ListTopicsBean> parseListTopics(String respString) {
        ArrayList<ListTopicsBean> result = null;

        try {
            result = gson.fromJson(respString, new TypeToken<ArrayList<ListTopicsBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            CrashHandler.saveCrashLog(e);
        }
        return result;
    }

    public static ArrayList<SchoolBean> parseSchoolList(String respString) {
        ArrayList<SchoolBean> result = null;

        try {
            result = gson.fromJson(respString, new TypeToken<ArrayList<SchoolBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            CrashHandler.saveCrashLog(e);
        }
        return result;
    }

    public static ArrayList<StrategyBean> parseStrategyList(String respString) {
        ArrayList<StrategyBean> result = null;

        try {
            result = gson.fromJson(respString, new TypeToken<ArrayList<StrategyBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            CrashHandler.saveCrashLog(e);
        }
        return result;
    }

    public static ArrayList<PostionListBean> parsePostionItems(String respString) {
        ArrayList<PostionListBean> result = null;

        try {
            result = gson.fromJson(respString, new TypeToken<ArrayList<PostionListBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            CrashHandler.saveCrashLog(e);
        }
        return result;
    }

    public static ArrayList<ZanItem> parseZanItems(String respString) {
        ArrayList<ZanItem> result = null;

        try {
            result = gson.fromJson(respString, new TypeToken<ArrayList<ZanItem>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            CrashHandler.saveCrashLog(e);
        }
        return result;
    }

    public static ArrayList<ApplyFeedBean> parseApplyFeeds(String respString) {
        ArrayList<ApplyFeedBean> result = null;

        try {
            result = gson.fromJson(respString, new TypeToken<ArrayList<ApplyFeedBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            CrashHandler.saveCrashLog(e);
        }
        return result;
    }

    public static ArrayList<MessageIndexBean> parseMessageIndexList(String respString) {
        ArrayList<MessageIndexBean> result = null;

        try {
            result = gson.fromJson(respString, new TypeToken<ArrayList<MessageIndexBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            CrashHandler.saveCrashLog(e);
        }
        return result;
    }

    /**
     * The input is a JSON object, not an array, so a plain class is enough and no TypeToken is
     * needed. Failure gives the code -1 fallback.
     */
    public static ListCommentsBean parseListComments(String respString) {
        ListCommentsBean result = null;

        try {
            result = gson.fromJson(respString, ListCommentsBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            result = new ListCommentsBean();
            result.setCode(-1);
        }
        return result;
    }

    public static ArrayList<DianPingBean> parseDianPingList(String respString) {
        ArrayList<DianPingBean> result = null;

        try {
            result = gson.fromJson(respString, new TypeToken<ArrayList<DianPingBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            CrashHandler.saveCrashLog(e);
        }
        return result;
    }

    /**
     * From here on the list parsers catch every Exception, not just JsonSyntaxException. Any
     * runtime failure during decoding therefore ends in a logged null instead of reaching the
     * caller.
     */
    public static ArrayList<MianJinListBean> parseMianJinList(String respString) {
        ArrayList<MianJinListBean> result = null;

        try {
            result = gson.fromJson(respString, new TypeToken<ArrayList<MianJinListBean>>() {
            }.getType());
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return result;
    }

    public static ApplyFeedDetailBean parseApplyFeedDetail(String result) {
        ApplyFeedDetailBean bean = null;
        try {
            bean = gson.fromJson(result, ApplyFeedDetailBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            bean = new ApplyFeedDetailBean();
            bean.setCode(-1);
        }
        return bean;
    }

    public static ArrayList<SearchPositionBean> parseSearchPositionList(
            String respString) {
        ArrayList<SearchPositionBean> result = null;

        try {
            result = gson.fromJson(respString, new TypeToken<ArrayList<SearchPositionBean>>() {
            }.getType());
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return result;
    }

    public static ArrayList<SearchPro2Bean> parseSearchPro2List(
            String respString) {
        ArrayList<SearchPro2Bean> result = null;

        try {
            result = gson.fromJson(respString, new TypeToken<ArrayList<SearchPro2Bean>>() {
            }.getType());
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return result;
    }

    /**
     * Null on failure, with no substitute bean. The methods from here through
     * parseEducationExperienceEdit share this contract.
     */
    public static AccostMembersResponseBean parseAccostMembers(
            Context context, String response) {
        AccostMembersResponseBean bean = null;
        try {
            bean = gson.fromJson(response, AccostMembersResponseBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return bean;
    }

    public static RemoveMemberResponseBean parseRemoveMember(String response) {
        RemoveMemberResponseBean bean = null;
        try {
            bean = gson.fromJson(response, RemoveMemberResponseBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return bean;
    }

    public static CompanyIndexBeanNew parseCompanyIndex(String response) {
        CompanyIndexBeanNew bean = null;
        try {
            bean = gson.fromJson(response, CompanyIndexBeanNew.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return bean;
    }

    public static PositionListBeanNew parsePositionListNew(String response) {
        PositionListBeanNew bean = null;
        try {
            bean = gson.fromJson(response, PositionListBeanNew.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return bean;
    }

    public static MianJingResponseBean parseMianJing(String respString) {
        MianJingResponseBean result = null;

        try {
            result = gson.fromJson(respString, MianJingResponseBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return result;
    }

    public static TopicsResponseBean parseTopics(String response) {
        TopicsResponseBean result = null;

        try {
            result = gson.fromJson(response, TopicsResponseBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return result;
    }

    public static CheckBindResponseBean parseCheckBind(String response) {
        CheckBindResponseBean bean = null;
        try {
            bean = gson.fromJson(response, CheckBindResponseBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return bean;
    }

    public static WorkExperienceEditResponseBean parseWorkExperienceEdit(
            String response) {
        WorkExperienceEditResponseBean bean = null;
        try {
            bean = gson.fromJson(response, WorkExperienceEditResponseBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return bean;
    }

    public static EducationExperienceEditResponseBean parseEducationExperienceEdit(
            String response) {
        EducationExperienceEditResponseBean bean = null;
        try {
            bean = gson.fromJson(response, EducationExperienceEditResponseBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return bean;
    }

    /**
     * The caller supplies the whole collection type, for example new
     * TypeToken<ArrayList<SchoolBean>>(){}.getType(). Nothing checks T against that type; T comes
     * only from the call site's assignment, so a mismatched T surfaces as a ClassCastException
     * where elements are read. If the type decodes to something other than an ArrayList, the cast
     * on the assignment fails inside the try and null is returned. A List type still works,
     * because Gson fills it with an ArrayList.
     */
    public static <T> ArrayList<T> parseGenericList(Type genericTypeReference, String respString) {
        ArrayList<T> result = null;
        try {
            result = gson.fromJson(respString, genericTypeReference);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return result;
    }

    /**
     * Builds the list type at runtime from a Class, so parseTypedList(json, SchoolBean.class)
     * decodes the same array as parseSchoolList(json). The difference is that this method catches
     * every Exception. Because typeClass is a raw Class, the compiler does not tie it to T; the
     * elements are always of typeClass, whatever T the caller assigns to.
     */
    public static <T> ArrayList<T> parseTypedList(String respString, Class typeClass) {

        ArrayList<T> result = null;
        try {
            result = gson.fromJson(respString, new ArrayListType(typeClass));
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return result;
    }

    /**
     * ArrayList type whose element type is given at runtime.
     */
    private static class ArrayListType implements ParameterizedType {

        /**
         * The single type argument of the described ArrayList. In parseTypedList it is the element
         * class the caller passed in.
         */
        private Type elementType;

        private ArrayListType(Type elementType) {
            this.elementType = elementType;
        }

        /**
         * Gson reads this to choose the adapter for each element. Returning exactly one type makes
         * this equivalent to ArrayList<elementType>, so with SchoolBean.class every array entry
         * becomes a SchoolBean.
         */
        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{elementType};
        }

        @Override
        public Type getOwnerType() {
            return null; // return null if represents a top level class/interface
        }

        /**
         * Gson picks the collection implementation from the raw type, so decoded values are
         * ArrayList instances, matching the ArrayList<T> that parseTypedList assigns them to.
         */
        @Override
        public Type getRawType() {
            return ArrayList.class;
        }
    }

    /**
     * Creates a new Gson on each call instead of using the shared one. Both are
     * default-configured, so the decoded bean is the same either way. Null is returned on failure
     * or for null or empty input. parsePoi below does the same for PoiBean.
     */
    public static PositionDetailBean parsePositionDetail(
            Context context, String response) {
        Gson localGson = new Gson();
        PositionDetailBean bean = null;
        try {
            bean = localGson.fromJson(response, PositionDetailBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return bean;
    }

    public static PoiBean parsePoi(
            Context context, String response) {
        Gson localGson = new Gson();
        PoiBean bean = null;
        try {
            bean = localGson.fromJson(response, PoiBean.class);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return bean;
    }

    /**
     * The TypeToken is built before the try, so only the decoding itself is guarded. The declared
     * return type is List, but the value is the ArrayList Gson produces, or null on failure or for
     * null or empty input.
     */
    public static List<GoudaPartTimeItemBean> parseGoudaPartTimeList(
            Context context, String response) {
        Type type = new TypeToken<ArrayList<GoudaPartTimeItemBean>>() {
        }.getType();
        Gson localGson = new Gson();
        ArrayList<GoudaPartTimeItemBean> list = null;
        try {
            // A per-call Gson decodes the array, with results identical to those from the shared
            // instance.
            list = localGson.fromJson(response, type);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        return list;
    }

}
