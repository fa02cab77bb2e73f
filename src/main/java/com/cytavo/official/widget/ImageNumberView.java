/*
 * A clickable badge that joins an image and a StrokeTextView count, both inflated from a layout.
 * The image starts as the drawable from XML attribute 0. setTvNum shows the count, capped at
 * "999+", and hides it at zero or below. setCheck swaps the image between two fixed drawables,
 * replacing the XML one.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytavo.official.chat.R;

public class ImageNumberView extends RelativeLayout{

    private ImageView mImg;
    private StrokeTextView mStvNum;

    private int mTextColor;
    private Drawable mDrawable;

    public ImageNumberView(Context context) {
        // Passing null attributes means no drawable is found, so the image starts empty.
        this(context, null);
    }

    public ImageNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because attachToRoot is true, the children are added to this layout, and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_image_number, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageNumberView);
        mTextColor = typedArray.getColor(1, Color.GRAY);
        mDrawable = typedArray.getDrawable(0);
        typedArray.recycle();
        mImg = (ImageView) findViewById(R.id.btn_img);
        mStvNum = (StrokeTextView) findViewById(R.id.tv_num);
        mImg.setImageDrawable(mDrawable);
    }

    public void setTvNum(int num) {
        // INVISIBLE keeps the label's space, so the layout does not shift when the count reaches
        // zero. The text is still set: 0 becomes a hidden "0".
        if (num <= 0) {
            mStvNum.setVisibility(View.INVISIBLE);
        } else {
            mStvNum.setVisibility(View.VISIBLE);
        }
        // 1000 and above show "999+", while 999 still shows "999".
        if (num > 999) {
            mStvNum.setText("999+");
        } else {
            mStvNum.setText(num + "");
        }
    }

    public void setOnBtnClickListener(OnClickListener listener){
        // The listener is set on the whole view, so a tap anywhere in the badge fires it.
        this.setOnClickListener(listener);
    }

    /**
     * After the first call, the XML drawable is gone for good, and only the two fixed images can
     * be shown.
     */
    public void setCheck(boolean isCheck){
        if (isCheck){
            mImg.setImageResource(R.drawable.icon_talk_good_selected);
        }else{
            mImg.setImageResource(R.drawable.icon_talk_good);
        }
    }
}
