// Stand-in for SmartRefreshLayout 1.x's RefreshFooter (com.scwang.smartrefresh): a view shown below the content.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();
}
