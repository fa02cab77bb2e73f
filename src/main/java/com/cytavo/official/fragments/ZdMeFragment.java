/*
 * Gives EntryFragment a title, four entry names and four screen classes, paired by index.
 * openEntry passes every entry except the profile editor to the base class. For the editor it
 * first posts a detail request for the signed-in user. It then opens the editor from the request's
 * finish callback, with whatever extras the reply supplied.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.ZdOtherPerDetailRequestBean;
import com.cytavo.official.bean.ZdotherPerDetailResponseBean;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.ZdMyAskActivity;
import com.cytavo.official.ui.ZdMyConcernActivity;
import com.cytavo.official.ui.ZdMyInfoEditorActivity;
import com.cytavo.official.ui.ZdMyListenerActivity;

/** The "me" tab of the questions-and-answers area: the user's questions, follows, listens and profile. */
public class ZdMeFragment extends EntryFragment {

    @Override
    protected String getTitle() {
        return "我的";
    }

    @Override
    protected String[] getEntryNames() {
        // Parallel to getEntryScreens: the name at index i opens the screen at index i, so both
        // arrays must keep the same length and order.
        return new String[]{"我的提问", "我的关注", "我的偷听", "编辑资料"};
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Class<? extends Activity>[] getEntryScreens() {
        return new Class[]{ZdMyAskActivity.class, ZdMyConcernActivity.class, ZdMyListenerActivity.class,
                ZdMyInfoEditorActivity.class};
    }

    /** The profile editor opens on the user's current title and description (userTitle / description extras). */
    @Override
    protected void openEntry(final int index) {
        // Entries 0 to 2 fail this check and open through the base class.
        if (getEntryScreens()[index] != ZdMyInfoEditorActivity.class) {
            super.openEntry(index);
            return;
        }
        // The intent is built before the request so that onSuccess can add extras to it and
        // onFinish can start it.
        final Intent intent = new Intent(getActivity(), ZdMyInfoEditorActivity.class);
        ZdOtherPerDetailRequestBean request = new ZdOtherPerDetailRequestBean();
        // The detail is asked for the signed-in user's own id.
        request.uid = CytavoApp.getUserIdInt();
        RequestManager.getInstance().postRequest(ApiUrls.ZD_PERSON_DETAIL, request, ZdotherPerDetailResponseBean.class, null,
                getActivity(), new HttpCallback<ZdotherPerDetailResponseBean>() {
                    @Override
                    public void onSuccess(ZdotherPerDetailResponseBean response) {
                        // If any level of the reply is null, the intent keeps no extras, and the
                        // editor still opens.
                        if (response != null && response.data != null && response.data.content != null) {
                            intent.putExtra("userTitle", response.data.content.userTitle);
                            intent.putExtra("description", response.data.content.description);
                        }
                    }

                    // Finish comes after success, failure or no network, so the editor opens even
                    // when the fetch fails.
                    @Override
                    public void onFinish() {
                        // The fragment may be detached by the time the reply arrives; then nothing
                        // is started.
                        if (getActivity() != null) {
                            startActivity(intent);
                        }
                    }
                });
    }
}
