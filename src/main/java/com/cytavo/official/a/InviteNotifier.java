/*
 * Shows a bottom banner for an invite ad inside a given container, animates it in and out, and
 * records per-ad show and click times in AppPreferences. showIfNeeded gates show with shouldShow,
 * which allows the banner only inside the ad's date window, never after a recorded click, and at
 * most once per calendar day. show inflates the layout, fills it through bindView, slides it in,
 * wires the close button and schedules a slide-out after ten seconds. A click on the banner is
 * routed by clickType to a redirect or a menu request, and every exit path ends in slideOut, which
 * detaches the view when its animation finishes.
 */
package com.cytavo.official.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.bean.GuangGaoResponseBean;
import com.cytavo.official.bean.MenuInfoRequestBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.event.EventTracker;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.AppUtils;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Calendar;

public class InviteNotifier {

    public ViewGroup container;
    /**
     * Taken from the container. slideIn and slideOut cast it to Activity, so the container must
     * belong to an Activity.
     */
    public Context context;
    public GuangGaoResponseBean.InviteData inviteData;


    public InviteNotifier(@NonNull ViewGroup container, @NonNull GuangGaoResponseBean.InviteData inviteData) {
        this.container = container;
        this.context = this.container.getContext();
        this.inviteData = inviteData;
    }

    public void showIfNeeded() {
        if (shouldShow()) {
            show();
        }
    }

    public void show() {
        if (container == null) return;
        try {
            // Any banner already in the container is removed first, so repeated calls do not stack
            // banners.
            View view = container.findViewById(R.id.rl_notif);
            if (view != null) {
                container.removeView(view);
            }

            // Inflated with the container as parent but not attached, so it gets layout params of
            // the container's type before addView.
            final View notifView = LayoutInflater.from(context).inflate(R.layout.layout_main_notif, container, false);
            container.addView(notifView);
            bindView(notifView, inviteData);

            // The cast requires a FrameLayout container; any other container throws here, and the
            // catch below ends show.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) notifView.getLayoutParams();
            // Changes the params object the view already holds, which pins the banner to the
            // bottom.
            layoutParams.gravity = Gravity.BOTTOM;
            slideIn(notifView);

            final ImageView imageView = (ImageView) notifView.findViewById(R.id.iv_notif_close);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View view = container.findViewById(R.id.rl_notif);

                    if (view != null) {
                        slideOut(view);
                        // The close time is stored for all ads together, not per adId like the
                        // show and click times.
                        AppPreferences.getInstance(context).setLastAdNotificationClose(System.currentTimeMillis());
                    }
                }
            });

            // Stored per adId. shouldShow compares it with today's midnight, which limits the
            // banner to one showing a day.
            AppPreferences.getInstance(context).setLastAdNotificationShow(inviteData.adId, System.currentTimeMillis());

            EventTracker.postEvent(context, context.getResources().getString(R.string.InAPP_bottom_pushView));

            // Auto-dismisses after 1000 * 10 = 10,000 ms. If the user closed it earlier, slideOut
            // runs again on a detached view, and the end listener finds no parent to remove it
            // from.
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    slideOut(notifView);
                }
            }, 1000 * 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void slideIn(View view) {
        try {
            if (((Activity) context).isFinishing() || view == null) {
                return;
            }

            AnimatorSet set = new AnimatorSet();
            // Both animations run together for 250 ms: the view rises from 100 px below its
            // laid-out position to 8 px above it and fades from transparent to opaque.
            set.setDuration(250);
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.playTogether(
                    ObjectAnimator.ofFloat(view, "translationY", 100, -8),
                    ObjectAnimator.ofFloat(view, "alpha", 0, 1)
            );

            set.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void slideOut(final View view) {
        try {
            // Returns without animating, leaving the view attached, if the Activity is finishing
            // or the view is null.
            if (((Activity) context).isFinishing() || view == null) {
                return;
            }

            AnimatorSet set = new AnimatorSet();
            set.setDuration(250);
            set.setInterpolator(new LinearInterpolator());
            // Reverses slideIn at a linear pace: the view moves from 8 px above rest to 100 px
            // below while it fades out.
            set.playTogether(
                    ObjectAnimator.ofFloat(view, "translationY", -8, 100),
                    ObjectAnimator.ofFloat(view, "alpha", 1, 0)
            );

            set.start();
            // The listener is added after start, but the set runs asynchronously, so its end is
            // still delivered. The parent check lets the same view be slid out twice.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    if (view.getParent() != null) {
                        ((ViewGroup)view.getParent()).removeView(view);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否需要显示底部通知
     */
    private boolean shouldShow() {
        // Today's midnight, built from the current time with hour, minute and second zeroed;
        // milliseconds keep their current value.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);

        Calendar lastClick = Calendar.getInstance();
        // Reads the click time stored for this adId; a stored 0 leaves the Calendar at the epoch.
        lastClick.setTimeInMillis(
                AppPreferences.getInstance(context).getLastAdNotificationClick(inviteData.adId)
        );

        Calendar lastShow = Calendar.getInstance();
        lastShow.setTimeInMillis(
                AppPreferences.getInstance(context).getLastAdNotificationShow(inviteData.adId)
        );

        long nowMillis = System.currentTimeMillis();

        // An inclusive date window from the ad data. Outside it the method returns false, whatever
        // times are stored.
        if (nowMillis >= inviteData.startDate && nowMillis <= inviteData.endDate) {
            // Any nonzero click time for this adId blocks the banner for good, not only for today.
            if (lastClick.getTimeInMillis() > 0) {
                // 点击过则不再显示
                return false;
            } else {
                // 如果今日没有显示过
                if (!lastShow.after(today)) {
                    // Example: a last show yesterday at 22:00 is not after today's 00:00, so the
                    // banner shows; a show today at 08:00 is after it, so it does not. A stored
                    // time of 0 also passes.
                    return true;
                }
            }
        }

        return false;
    }

    public void bindView(final View view, final GuangGaoResponseBean.InviteData inviteData) {
        // A null view or null data ends binding quietly; show still adds and animates the unbound
        // view.
        if (view == null || inviteData == null) {
            return;
        }

        try {
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_notif_image);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_notif_title);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_notif_content);
            RelativeLayout rlNotif = (RelativeLayout) view.findViewById(R.id.rl_notif);

            // The image is cached in memory and on disk and scaled to fill the view exactly; an
            // empty URL hides the image view instead.
            if (!TextUtils.isEmpty(inviteData.picUrl)) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .build();
                imageLoader.displayImage(inviteData.picUrl, imageView, options);
            } else {
                imageView.setVisibility(View.GONE);
            }

            // A missing title or description hides that text view rather than leaving a blank
            // line.
            if (!TextUtils.isEmpty(inviteData.title)) {
                tvTitle.setText(inviteData.title);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(inviteData.description)) {
                tvContent.setText(inviteData.description);
            } else {
                tvContent.setVisibility(View.GONE);
            }

            rlNotif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    EventTracker.postEvent(context, context.getResources().getString(R.string.InAPP_bottom_pushClick));

                    // clickType routes the click. SCHEMA and H5 both go to openRedirect and differ
                    // only in the boolean flag, while HREF treats redirectUrl as a numeric menu
                    // id. Any other type still counts as a click below.
                    if (TextUtils.equals(inviteData.clickType, "SCHEMA")) {
                        AppUtils.openRedirect(context, false, inviteData.redirectUrl, inviteData.id);
                    } else if (TextUtils.equals(inviteData.clickType, "H5")) {
                        AppUtils.openRedirect(context, true, inviteData.redirectUrl, inviteData.id);
                    } else if (TextUtils.equals(inviteData.clickType, "HREF")) {
                        loadMenuInfo(inviteData.redirectUrl);
                    }

                    // Keyed by the field's adId through InviteNotifier.this, not by the parameter;
                    // the two are the same object when show calls bindView. This timestamp makes
                    // shouldShow return false for this ad from now on.
                    AppPreferences.getInstance(context).setLastAdNotificationClick(InviteNotifier.this.inviteData.adId, System.currentTimeMillis());

                    slideOut(view);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadMenuInfo(String menuId) {
        MenuInfoRequestBean request = new MenuInfoRequestBean();
        // menuId must be a decimal integer string, because Integer.parseInt throws
        // NumberFormatException otherwise.
        request.type = Integer.parseInt(menuId);
        RequestManager.getInstance().postRequest(ApiUrls.menuInfoUrl, request, BaseResponse.class,
                null, context, new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResponse(response);
                    }

                    // A missing network and a failed request both show the same network-error
                    // toast.
                    @Override
                    public void onNoNet() {
                        ToastFactory.showToast(context, context.getString(R.string.network_error));
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastFactory.showToast(context, context.getString(R.string.network_error));
                    }

                    public void handleResponse(BaseResponse response) {
                    }

                });
    }
}
