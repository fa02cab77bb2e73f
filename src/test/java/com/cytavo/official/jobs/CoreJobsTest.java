/*
 * Checks that a request posted while no network is active reports start, no-net and finish to its
 * callback, in that order, and never reaches success. The callback records each event into one
 * shared list, which the test polls until finish appears and then compares whole.
 */
package com.cytavo.official.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.cytavo.official.bean.GetMeHeadResponseBean;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Issue 8: a request made offline gets "no net" and is not sent (the job tests cover requests that reach the stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Backend.Seeker.class)
public class CoreJobsTest {

    /**
     * JUnit builds a fresh instance for each test method, so entries never carry over between
     * tests.
     */
    private final List<Object> seen = new ArrayList<>();

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private HttpCallback<GetMeHeadResponseBean> meHeadCallback() {
        return new HttpCallback<GetMeHeadResponseBean>() {
            @Override public void onStart() { seen.add("start"); }
            // Records the returned name, so any success would add an extra entry and fail the
            // exact-list check below.
            @Override public void onSuccess(GetMeHeadResponseBean r) { seen.add(r.getData().getName()); }
            @Override public void onNoNet() { seen.add("no net"); }
            @Override public void onFinish() { seen.add("finish"); }
        };
    }

    @Test
    public void offlineRequestGetsNoNetAndSendsNothing() {
        // Set before posting, so the request finds no active network.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        RequestManager.getInstance().postRequest(ApiUrls.GET_ME_HEAD, new BaseRequest(), GetMeHeadResponseBean.class,
                null, RuntimeEnvironment.getApplication(), meHeadCallback());
        // Callbacks may arrive after postRequest returns; a false result from waitFor fails the
        // test.
        assertTrue(Backend.waitFor(() -> seen.contains("finish")));
        // Exact equality also rules out repeated events.
        assertEquals(List.of("start", "no net", "finish"), seen);
    }
}
