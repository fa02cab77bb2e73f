package com.cytavo.official.fragments;

import android.os.Bundle;

import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.chat.main.subscribe.SubPositionsFragment;

/**
 * One subscription's jobs in the swipeable subscriptions screen: the "requestBean" argument
 * (a MessageIndexBean) names the subscription; the list is SubPositionsFragment's.
 */
public class SubscribedHorizeFragment extends SubPositionsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && args.getSerializable("requestBean") instanceof MessageIndexBean) {
            args.putSerializable("param1", ((MessageIndexBean) args.getSerializable("requestBean")).getFilterInfo());
        }
        super.onCreate(savedInstanceState);
    }
}
