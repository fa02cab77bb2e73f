package com.cytavo.official.testing;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's TabHost, as a device's works (robolectric.properties names it for every run): Robolectric's own keeps the
 * tabs in its shadow, lays each tab's indicator over the whole host and shows every tab's content at once. This one sets
 * the indicators side by side in the TabWidget, each a share of its width, where a tap on one switches to its tab, and
 * shows the current tab's content alone, its indicator selected.
 */
@Implements(value = TabHost.class, isInAndroidSdk = false)
public class DeviceTabHost extends ShadowTabHost {

    @RealObject
    private TabHost host;

    private final List<Integer> contents = new ArrayList<>();

    @Implementation
    @Override
    protected void addTab(TabHost.TabSpec spec) {
        super.addTab(spec);
        ShadowTabSpec shadow = Shadow.extract(spec);
        View indicator = shadow.getIndicatorAsView();
        if (indicator != null) {
            host.removeView(indicator);
            indicator.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            tabs().addView(indicator);
        }
        contents.add(shadow.getContentViewId());
        show();
    }

    @Implementation
    @Override
    protected void setCurrentTab(int index) {
        super.setCurrentTab(index);
        show();
    }

    @Implementation
    @Override
    protected void setCurrentTabByTag(String tag) {
        super.setCurrentTabByTag(tag);
        show();
    }

    private TabWidget tabs() {
        return host.findViewById(android.R.id.tabs);
    }

    /** Hides every tab's content but the current one's, and marks its indicator selected; with no current tab, shows none. */
    private void show() {
        int current = getCurrentTab();
        for (int id : contents) {
            View content = host.findViewById(id);
            if (content != null) content.setVisibility(View.GONE);
        }
        View shown = current >= 0 && current < contents.size() ? host.findViewById(contents.get(current)) : null;
        if (shown != null) shown.setVisibility(View.VISIBLE);
        if (current >= 0 && current < tabs().getTabCount()) tabs().setCurrentTab(current);
    }
}
