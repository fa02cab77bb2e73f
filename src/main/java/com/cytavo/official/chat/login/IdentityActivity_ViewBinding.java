/*
 * Binds IdentityActivity's views and click handling. It looks up the image and both buttons by id
 * under a root view, assigns them to the activity's fields and sends clicks on either button to
 * onViewClicked. unbind reverses that, clearing fields and listeners, and a second call throws.
 */
package com.cytavo.official.chat.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class IdentityActivity_ViewBinding implements Unbinder {
    private IdentityActivity target;

    /**
     * Kept so unbind can remove the click listeners from these buttons.
     */
    private View employeeView;
    private View huntJobView;

    @UiThread
    public IdentityActivity_ViewBinding(IdentityActivity target) {
        // Uses the window's decor view as root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IdentityActivity_ViewBinding(final IdentityActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or wrong view type fails here, and the quoted text names the field in
        // ButterKnife's error.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_identity_ee, "field 'mBtnHuntJob' and method 'onViewClicked'");
        target.mBtnHuntJob = Utils.castView(view, R.id.btn_identity_ee, "field 'mBtnHuntJob'", Button.class);
        huntJobView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start
        // LoginActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_identity_er, "field 'mBtnEmployee' and method 'onViewClicked'");
        target.mBtnEmployee = Utils.castView(view, R.id.btn_identity_er, "field 'mBtnEmployee'", Button.class);
        employeeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IdentityActivity target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.mBtnHuntJob = null;
        target.mBtnEmployee = null;

        // Removing the listeners drops their reference to the activity, whose fields are cleared
        // above.
        huntJobView.setOnClickListener(null);
        huntJobView = null;
        employeeView.setOnClickListener(null);
        employeeView = null;
    }
}
