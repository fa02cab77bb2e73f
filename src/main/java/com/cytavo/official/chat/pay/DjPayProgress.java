/*
 * Draws a circular progress mark in one of three states. While Loading, every onDraw changes an
 * arc's start and sweep, turns the canvas a few more degrees and calls invalidate, so it redraws
 * each frame. setSuccess animates a full circle and then a tick, and tells AnimListener when the
 * tick ends. setFailed draws a full circle with two lines that grow into a cross. Color, stroke
 * width and radius come from the DjPayProgress styleable attributes.
 */
package com.cytavo.official.chat.pay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.cytavo.official.chat.R;

/**
 * 进度条
 *
 */

public class DjPayProgress extends View {

    private Context mContext;

    private static final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#10a679");
    private static final int DEFAULT_PROGRESS_WIDTH = 2;
    private static final int DEFAULT_RADIUS = 30;
    private int mProgressColor = DEFAULT_PROGRESS_COLOR;
    /**
     * These defaults are in pixels. init replaces them with the progressWidth and progressRadius
     * attributes when those are set. For example, 30 dp becomes 90 px at density 3.
     */
    private int mProgressWidth = dp2px(DEFAULT_PROGRESS_WIDTH);
    private int mRadius = dp2px(DEFAULT_RADIUS);

    private Paint progressPaint;
    private RectF rectF;

    /**
     * Loading arc state, in degrees. curAngle is the running canvas rotation, grown by rotateDelta
     * each frame. minAngle marks where the arc's start stays fixed while the arc grows. endAngle
     * is passed to drawArc as the sweep, not as an end angle.
     */
    private int rotateDelta = 4;
    private int curAngle = 0;
    private int minAngle = -90;
    private int startAngle = -90;
    private int endAngle = 120;

    /**
     * Animated values: the success ones run from 0 to mRadius / 2, and the fail ones from 0 to
     * mRadius.
     */
    private float successTickValue;
    private float successCircleValue;
    private float failLineFirst;
    private float failLineSecond;

    private Status mStatus = Status.Loading;

    private PathMeasure tickPathMeasure;
    private Path path;

    public enum Status {
        /**
         * 正在加载
         */
        Loading,
        /**
         * 加载成功
         */
        LoadSuccess,
        /**
         * 加载失败
         */
        LoadFail,

    }

    public DjPayProgress(Context context) {
        this(context, null);
    }

    public DjPayProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DjPayProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        TypedArray res = getContext().obtainStyledAttributes(attrs, R.styleable.DjPayProgress);
        mProgressColor = res.getColor(R.styleable.DjPayProgress_progressColor, DEFAULT_PROGRESS_COLOR);
        mProgressWidth = (int) res.getDimension(R.styleable.DjPayProgress_progressWidth, mProgressWidth);
        mRadius = (int) res.getDimension(R.styleable.DjPayProgress_progressRadius, mRadius);
        res.recycle();
        setPaint();
        // Bounds of the circle in the canvas after the translate in onDraw, so its center is
        // (mRadius, mRadius).
        rectF = new RectF(0, 0, mRadius * 2, mRadius * 2);
        // The tick runs from (5r/12, r) down to (11r/12, 35r/24) and up to (5r/3, 2r/3), where r
        // is the radius. For example, r = 24 gives (10, 24), (22, 35) and (40, 16).
        Path path = new Path();
        path.moveTo(mRadius / 12f * 5, mRadius * 1f);
        path.lineTo(mRadius / 12f * 11, mRadius / 24f * 35);
        path.lineTo(mRadius / 3f * 5, mRadius / 12f * 8);
        tickPathMeasure = new PathMeasure(path, false);
    }

    private void setPaint() {
        progressPaint = new Paint();// 创建画笔
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setColor(mProgressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(mProgressWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);// 圆角
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any mode other than EXACTLY becomes an exact size of padding plus stroke plus diameter,
        // so wrap_content fits the circle. For example, a 4 px stroke and a 60 px radius give 124
        // px plus padding.
        super.onMeasure(
                // width
                MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec(getPaddingLeft() + mProgressWidth + mRadius * 2 + getPaddingRight(), MeasureSpec.EXACTLY) : widthMeasureSpec,
                // height
                MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec(getPaddingTop() + mProgressWidth + mRadius * 2 + getPaddingBottom(), MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Shifting by half the stroke width keeps the outer edge of a stroke drawn on rectF inside
        // the view.
        canvas.translate(getPaddingLeft() + mProgressWidth / 2, getPaddingTop() + mProgressWidth / 2);

        if (mStatus == Status.Loading) {

            // The sweep starts at 120 and grows 6 degrees a frame while the start stays at
            // minAngle. Once the sweep reaches 300, the start moves 6 degrees a frame and the
            // sweep shrinks to 18. When the start passes minAngle + 300, the cycle restarts there
            // with a sweep of 20.
            if (startAngle == minAngle) {
                endAngle += 6;
            }
            if (endAngle >= 300 || startAngle > minAngle) {
                startAngle += 6;
                if (endAngle > 20) {
                    endAngle -= 6;
                }
            }

            if (startAngle > minAngle + 300) {
                minAngle = startAngle;
                endAngle = 20;
            }

            curAngle += rotateDelta;
            // Rotation is around the circle's center, so the arc also spins 4 degrees per frame on
            // top of its own motion.
            canvas.rotate(curAngle, mRadius, mRadius);
            canvas.drawArc(rectF, startAngle, endAngle, false, progressPaint);
            // Calling invalidate from onDraw keeps the loading frames coming until the status
            // changes.
            invalidate();
        } else if (mStatus == Status.LoadSuccess) {
            // Until the tick animation starts, the sweep goes from 0 to 360 as successCircleValue
            // goes from 0 to mRadius / 2. For example, with a 60 px radius, a value of 15 gives 15
            // * 360 / 30 = 180 degrees.
            if (successTickValue > 0) {
                drawTick(canvas);
            } else {
                canvas.drawArc(rectF, 0, successCircleValue * 360 / (mRadius / 2), false, progressPaint);
            }

        } else if (mStatus == Status.LoadFail) {
            // Draws a full circle starting where the loading arc last started. The two lines grow
            // from (1.5r, 0.5r) toward (0.5r, 1.5r) and from (0.5r, 0.5r) toward (1.5r, 1.5r),
            // crossing at the center. A line whose value is still 0 is a zero-length stroke.
            canvas.drawArc(rectF, startAngle, 360, false, progressPaint);
            canvas.drawLine(mRadius + mRadius / 2, mRadius / 2, mRadius * 3 / 2 - failLineFirst, mRadius / 2 + failLineFirst, progressPaint);
            canvas.drawLine(mRadius / 2, mRadius / 2, mRadius / 2 + failLineSecond, mRadius / 2 + failLineSecond, progressPaint);
        }

        canvas.restore();
    }

    private void drawTick(Canvas canvas) {
        // The fraction of the tick path to show is successTickValue / (mRadius / 2), running from
        // 0 to 1, times the path length.
        float stop = successTickValue / (mRadius / 2) * tickPathMeasure.getLength();
        Path dst = new Path();
        tickPathMeasure.getSegment(0, stop, dst, true);
        // Appending a zero-length line lets the segment show on hardware-accelerated canvases of
        // older Android releases, where a bare getSegment result may not be drawn.
        dst.rLineTo(0, 0);
        canvas.drawPath(dst, progressPaint); // 画 Path
        canvas.drawArc(rectF, 0, 360, false, progressPaint);
    }

    public void setAnimListener(AnimListener listener) {
        this.mAnimListener = listener;
    }

    /**
     * Called only when the success tick animation ends. The fail animation does not notify it.
     */
    private AnimListener mAnimListener;

    public interface AnimListener {
        void onAnimEnd();
    }

    /**
     * Only switches the state and redraws. The arc angles carry on from their last values.
     */
    public void setLoading() {
        startLoadingAnim();
    }

    public void setSuccess() {
        startSuccessAnim();
    }

    public void setFailed() {
        startFailAnim();
    }

    private void startLoadingAnim() {
        mStatus = Status.Loading;
        invalidate();
    }

    private void startSuccessAnim() {
        mStatus = Status.LoadSuccess;
        successTickValue = 0;
        successCircleValue = 0;

        ValueAnimator successCircleAnim = ValueAnimator.ofFloat(0, (float) mRadius / 2);
        successCircleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                successCircleValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        ValueAnimator successAnim = ValueAnimator.ofFloat(0, (float) mRadius / 2);
        successAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                successTickValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        successAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mAnimListener != null) {
                    mAnimListener.onAnimEnd();
                }
            }
        });

        AnimatorSet animSet = new AnimatorSet();
        // The tick runs after the circle. Calling setDuration on the set gives each of the two
        // animations 300 ms.
        animSet.play(successAnim).after(successCircleAnim);
        animSet.setDuration(300).start();
    }

    private void startFailAnim() {
        mStatus = Status.LoadFail;
        failLineSecond = 0;
        failLineFirst = 0;

        ValueAnimator animFailLine1 = ValueAnimator.ofFloat(0, mRadius);
        animFailLine1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                failLineFirst = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ValueAnimator animFailLine2 = ValueAnimator.ofFloat(0, mRadius);
        animFailLine2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                failLineSecond = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        AnimatorSet animSet = new AnimatorSet();
        // The second line of the cross starts after the first, and each line lasts 300 ms.
        animSet.play(animFailLine2).after(animFailLine1);
        animSet.setDuration(300).start();
    }

    public Status getStatus() {
        return mStatus;
    }

    /**
     * Converts through the display density and truncates toward zero.
     */
    protected int dp2px(int dp) {
        Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    protected int sp2px(int sp) {
        Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
    }
}
