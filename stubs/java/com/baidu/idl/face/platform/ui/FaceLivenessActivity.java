// Stand-in for the Baidu face-liveness SDK's FaceLivenessActivity (no camera or face check here): a plain
// Activity base class. It never completes a check by itself; onLivenessCompletion is only reached when something
// calls it (a test), and mIsCompletion is set only for a status of OK.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

public class FaceLivenessActivity extends Activity {
    protected boolean mIsCompletion = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        mIsCompletion = status == FaceStatusEnum.OK;
    }
}
