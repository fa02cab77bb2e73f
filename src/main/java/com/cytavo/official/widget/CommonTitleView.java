/*
 * Builds a reusable title bar. It inflates a layout with four click regions (left, center, right,
 * extra) plus a divider, then fills those regions at runtime with images or text. The initTitle,
 * initWhiteTitle and initWhiteTitleNoBack variants each set the background color, fill some
 * regions through the addX helpers, and set the divider's visibility. Each addX helper clears its
 * region before adding one child, so repeated calls replace content rather than stacking it. All
 * wired regions share one callback field and are routed through onClick by view id, so the most
 * recently registered callback receives clicks from every region already wired to this view.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;

public class CommonTitleView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "CommonTitleView";

    /**
     * The four region containers and the divider are looked up once in init from the inflated
     * layout and kept for the life of the view. Every addX helper and listener setter works on
     * these references.
     */
    private LinearLayout mLlLeft;
    private LinearLayout mLlCenter;
    private LinearLayout mLlRight;
    private LinearLayout mLlExtra;
    private View mIvDivider;

    /**
     * A single callback is shared by all regions, and each setOn...Listener overwrites it. For
     * example, setting a left listener and then a right listener leaves the right one's object
     * handling left clicks too. The field is public, so outside code can also replace or clear it;
     * onClick checks for null before each dispatch.
     */
    public AbstractOnTitleClickCallBack mCallBack;

    public CommonTitleView(Context context) {
        super(context);
        init(context);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's views directly under this view,
        // which is why the findViewById calls below can find the regions. Those lookups must run
        // after this line.
        LayoutInflater.from(context).inflate(R.layout.layout_title_common, this);

        mLlLeft = (LinearLayout) findViewById(R.id.ll_title_left);
        mLlCenter = (LinearLayout) findViewById(R.id.ll_title_center);
        mLlRight = (LinearLayout) findViewById(R.id.ll_title_right);
        mLlExtra = (LinearLayout) findViewById(R.id.ll_title_extra);
        mIvDivider = findViewById(R.id.iv_title_divider);
    }

    /**
     * 左侧按钮点击监听
     *
     * @param listener
     */
    public void setOnLeftClickListener(AbstractOnTitleClickCallBack listener) {
        // Replaces the shared callback, then registers this view as the left region's click
        // listener so onClick can route the click by id.
        mCallBack = listener;
        mLlLeft.setOnClickListener(this);
    }

    /**
     * 中间按钮点击监听
     *
     * @param listener
     */
    public void setOnCenterClickListener(AbstractOnTitleClickCallBack listener) {
        mCallBack = listener;
        mLlCenter.setOnClickListener(this);
    }

    /**
     * 右侧按钮点击监听
     *
     * @param listener
     */
    public void setOnRightClickListener(AbstractOnTitleClickCallBack listener) {
        mCallBack = listener;
        mLlRight.setOnClickListener(this);
    }

    /**
     * 右侧按钮2点击监听
     *
     * @param listener
     */
    public void setOnExtraClickListener(AbstractOnTitleClickCallBack listener) {
        mCallBack = listener;
        mLlExtra.setOnClickListener(this);
    }

    /**
     * 左右按钮/文字点击监听
     *
     * @param listener
     */
    public void setOnSideClickListener(AbstractOnTitleClickCallBack listener) {
        // Wires only the left and right regions. Center and extra clicks are not routed unless
        // another setter wires them, but any region wired earlier now reports to this listener
        // too.
        mCallBack = listener;
        mLlLeft.setOnClickListener(this);
        mLlRight.setOnClickListener(this);
    }

    /**
     * 四个按钮/文字监听
     *
     * @param listener
     */
    public void setOnTitleClickListener(AbstractOnTitleClickCallBack listener) {
        // Wires all four regions to one callback. Because the callback class has empty default
        // methods, an implementation can override only the clicks it cares about.
        mCallBack = listener;
        mLlLeft.setOnClickListener(this);
        mLlCenter.setOnClickListener(this);
        mLlRight.setOnClickListener(this);
        mLlExtra.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatch uses the clicked view's id, which matches the region ids looked up in init. Any
        // other id falls through and is ignored.
        switch (view.getId()) {
            case R.id.ll_title_left:
                if (mCallBack != null) {
                    mCallBack.onLeftClick(view);
                }
                break;
            case R.id.ll_title_center:
                if (mCallBack != null) {
                    mCallBack.onCenterClick(view);
                }
                break;
            case R.id.ll_title_right:
                if (mCallBack != null) {
                    mCallBack.onRightClick(view);
                }
                break;
            case R.id.ll_title_extra:
                if (mCallBack != null) {
                    mCallBack.onExtraClick(view);
                }
                break;
        }
    }

    /**
     * 初始化标题栏,主题色背景,白色标题
     *
     * @param context   Context
     * @param textTitle 标题文本
     */
    public void initTitle(Context context, String textTitle) {
        // Each add call clears its region first, so calling initTitle twice leaves one back icon
        // and one title, not two.
        setBackgroundColor(ContextCompat.getColor(context, R.color.main_color));
        // The left region always gets the back icon here, but tapping it does nothing until a
        // listener is registered for it.
        addLeft(context, R.drawable.icon_back);
        addCenter(context, textTitle, R.color.white);
        showDivider(false);
    }

    /**
     * 初始化标题栏,主题色背景,白色标题
     *
     * @param context     Context
     * @param textTitle   标题文本
     * @param rightResIds 右侧按钮图片
     */
    public void initTitle(Context context, String textTitle, int rightResIds) {
        // Right content is added before the title; since each region is cleared and filled
        // separately, this order does not change the result.
        setBackgroundColor(ContextCompat.getColor(context, R.color.main_color));
        addLeft(context, R.drawable.icon_back);
        addRight(context, rightResIds);
        addCenter(context, textTitle, R.color.white);
        showDivider(false);
    }

    /**
     * 初始化标题栏,主题色背景,白色标题
     *
     * @param context       Context
     * @param textTitle     标题文本
     * @param textRightText 右侧文字
     */
    public void initTitle(Context context, String textTitle, String textRightText) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.main_color));
        addLeft(context, R.drawable.icon_back);
        addRight(context, textRightText);
        addCenter(context, textTitle, R.color.white);
        showDivider(false);
    }

    /**
     * 初始化标题栏
     *
     * @param context    Context
     * @param leftResIds 左侧按钮图片
     * @param textTitle  标题文本
     * @param rightResId 右侧按钮图片
     */
    public void initTitle(Context context, int leftResIds, String textTitle, int rightResId) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.main_color));
        addLeft(context, leftResIds);
        addRight(context, rightResId);
        addCenter(context, textTitle, R.color.white);
        showDivider(false);
    }

    /**
     * 初始化标题栏
     *
     * @param context   Context
     * @param textTitle 标题文本
     */
    public void initWhiteTitle(Context context, String textTitle) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        addLeft(context, R.drawable.icon_back_black);
        // The white variants switch to the dark back icon and the R.color.text_title title color
        // and make the divider visible, whereas the themed variants above hide it.
        addCenter(context, textTitle, R.color.text_title);
        showDivider(true);
    }

    /**
     * 初始化标题栏
     *
     * @param context     Context
     * @param textTitle   标题文本
     * @param rightResIds 右侧按钮图片
     */
    public void initWhiteTitle(Context context, String textTitle, int rightResIds) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        addLeft(context, R.drawable.icon_back_black);
        addRight(context, rightResIds);
        addCenter(context, textTitle, R.color.text_title);
        showDivider(true);
    }

    /**
     * 初始化标题栏
     *
     * @param context       Context
     * @param textTitle     标题文本
     * @param textRightText 右侧文字
     */
    public void initWhiteTitle(Context context, String textTitle, String textRightText) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        addLeft(context, R.drawable.icon_back_black);
        // Right text goes through addWhiteRight, which colors it with R.color.app instead of the
        // white used by addRight.
        addWhiteRight(context, textRightText);
        addCenter(context, textTitle, R.color.text_title);
        showDivider(true);
    }

    /**
     * 初始化标题栏
     *
     * @param context    Context
     * @param leftResIds 左侧按钮图片
     * @param textTitle  标题文本
     * @param rightResId 右侧按钮图片
     */
    public void initWhiteTitle(Context context, int leftResIds, String textTitle, int rightResId) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        addLeft(context, leftResIds);
        addRight(context, rightResId);
        addCenter(context, textTitle, R.color.text_title);
        showDivider(true);
    }

    /**
     * 初始化标题栏
     *
     * @param context    Context
     * @param view       title view
     * @param rightResId 右侧按钮图片
     */
    public void initWhiteTitle(Context context, View view, int rightResId) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        addLeft(context, R.drawable.icon_back_black);
        addRight(context, rightResId);
        addCenter(view);
        showDivider(true);
    }

    /**
     * 初始化标题栏
     *
     * @param context       Context
     * @param textTitle     标题文本
     * @param textRightText 右侧文字
     */
    public void initWhiteTitleNoBack(Context context, String textTitle, String textRightText) {
        // The NoBack variants never touch the left region, so whatever it held before (for example
        // a back icon from an earlier init call) stays in place.
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        addWhiteRight(context, textRightText);
        addCenter(context, textTitle, R.color.text_title);
        showDivider(true);
    }

    /**
     * 初始化标题栏
     *
     * @param context    Context
     * @param view       title view
     * @param rightResId 右侧按钮图片
     */
    public void initWhiteTitleNoBack(Context context, View view, int rightResId) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        addRight(context, rightResId);
        addCenter(view);
        showDivider(true);
    }

    /**
     * 初始化标题栏
     *
     * @param context   Context
     * @param textTitle 标题文本
     */
    public void initWhiteTitleNoBack(Context context, String textTitle) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // This overload colors the title with R.color.title, while the other white variants use
        // R.color.text_title.
        addCenter(context, textTitle, R.color.title);
        showDivider(true);
    }

    /**
     * Creates a new ImageView on each call and removes the region's previous children, so any
     * listener set on an old child goes with it. The region's own click listener, set by the
     * setters, survives.
     */
    public void addLeft(Context context, int resId) {
        ImageView ivLeft = new ImageView(context);
        ivLeft.setImageResource(resId);
        mLlLeft.removeAllViews();
        mLlLeft.addView(ivLeft);
    }

    /**
     * The title is forced to one line at 18sp and centered; setTextSize with a plain number uses
     * scaled pixels. textColor is a color resource id resolved through ContextCompat, not a color
     * value.
     */
    private void addCenter(Context context, String text, int textColor) {
        TextView tv = new TextView(context);
        tv.setSingleLine();
        tv.setText(text);
        tv.setTextSize(18);
        tv.setTextColor(ContextCompat.getColor(context, textColor));
        tv.setGravity(Gravity.CENTER);
        mLlCenter.removeAllViews();
        mLlCenter.addView(tv);
    }

    /**
     * Lets a caller supply any view as the title. It is added with the center container's default
     * layout params after the old title is removed.
     */
    public void addCenter(View view) {
        mLlCenter.removeAllViews();
        mLlCenter.addView(view);
    }

    public void addRight(Context context, int resId) {
        ImageView img = new ImageView(context);
        img.setImageResource(resId);
        mLlRight.removeAllViews();
        mLlRight.addView(img);
    }

    /**
     * Right text is set at 16sp, smaller than the 18sp title, and is always white.
     */
    public void addRight(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setSingleLine();
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(ContextCompat.getColor(context, R.color.white));
        tv.setGravity(Gravity.CENTER);
        mLlRight.removeAllViews();
        mLlRight.addView(tv);
    }

    public void addWhiteRight(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setSingleLine();
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(ContextCompat.getColor(context, R.color.app));
        tv.setGravity(Gravity.CENTER);
        mLlRight.removeAllViews();
        mLlRight.addView(tv);
    }

    public void showDivider(boolean show) {
        // INVISIBLE rather than GONE keeps the divider's space in the layout, so toggling it does
        // not change the bar's height.
        mIvDivider.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /**
     * Returns the wider side, comparing the right and extra widths added together against the left
     * width. Widths are 0 until layout has run. Example: right 40 plus extra 30 gives 70, which
     * beats a left of 60 and is returned; against a left of 80, the result is 80.
     */
    public int getMaxMargin() {
        if (mLlRight.getWidth() + mLlExtra.getWidth() >= mLlLeft.getWidth()) {
            return mLlRight.getWidth() + mLlExtra.getWidth();
        } else {
            return mLlLeft.getWidth();
        }

    }

    /**
     * This is an abstract class with empty default methods rather than an interface, so a subclass
     * overrides only the clicks it handles and the other regions' clicks are ignored.
     */
    public static abstract class AbstractOnTitleClickCallBack {
        public void onLeftClick(View view) {
        }

        public void onCenterClick(View view) {
        }

        public void onRightClick(View view) {
        }

        public void onExtraClick(View view) {
        }
    }

}
