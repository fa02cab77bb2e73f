/*
 * Circular button that draws according to default_status. The idle and touch-down states show a
 * filled circle with a microphone icon. RECORDING sweeps an arc clockwise from the top in
 * proportion to progress out of 60, puts a ball at its tip and prints the whole seconds.
 * RECORD_STOPPED shows a play icon. RINGING draws the same arc from ring_progress with a timeout
 * icon, and RING_SUSPEND or RING_END freeze that arc under a play icon. Callers drive it through
 * setDefault_status and the two progress setters.
 */
package com.cytavo.official.widget.circleprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.cytavo.official.chat.R;
import com.cytavo.official.util.DensityUtil;

public class RecordingProgress extends View {
	private Context context;
	/**
	 * Cap in pixels applied only when a dimension is measured AT_MOST.
	 */
	private int DEFAULT_SIZE = 300;

	private Paint defaultPaint;
	private Paint touch_down_paint;

	private Paint progressUnfinishPaint;
	private Paint progressFinishPaint;
	private TextPaint textPaint;

	private Paint clickRingPaint;
	private Paint paint;;

	private int widthSpecSize;
	private int heightSpecSize;

	/**
	 * Inset in pixels of the circles and arc bounds from the view edge; it also serves as the
	 * radius of the tip ball.
	 */
	private int default_strokeWidth = 8;

	/**
	 * The label is prefix plus whole seconds plus suffix; for example, progress 12.7 shows "12s".
	 */
	private String prefixText = "";
	private String suffixText = "s";
	private float progress = 0;
	private float ring_progress = 0;
	public static final int RECORDING = 0;
	public static final int RECORD_STOPPED = 1;
	public static final int RINGING = 2;
	public static final int TOUCH_DOWN = 3;
	public static final int RING_END = 4;
	public static final int RING_SUSPEND = 5;

	/**
	 * -1 is the initial idle state; status values outside -1..5 fall into the last branch of
	 * onDraw and draw nothing.
	 */
	public static final int DEFAULT_STATUS = -1;
	private int default_status = DEFAULT_STATUS;

	private int default_unfinished_color = Color.rgb(205, 205, 205);
	private int default_finished_color = Color.rgb(107, 212, 224);
	private Paint ballPaint;

	private float default_text_size = 44;

	private int default_text_color = 0xff588af2;

	public int getDefault_status() {
		return default_status;
	}

	/**
	 * Does not call invalidate, so a status change alone appears only on the next redraw.
	 */
	public void setDefault_status(int default_status) {
		this.default_status = default_status;
	}

	public float getProgress() {
		return progress;
	}

	/**
	 * Clamps at 60 and switches to RECORD_STOPPED; for example, 61.5 becomes 60 and the stopped
	 * icon shows. Negative values are stored as given.
	 */
	public void setProgress(float progress) {
		this.progress = progress;
		if (this.progress >= 60f) {
			setDefault_status(RECORD_STOPPED);
			this.progress = 60;
		}
		invalidate();
	}

	public float getRing_progress() {
		return ring_progress;
	}

	/**
	 * Not clamped, so values above 60 sweep more than a full circle.
	 */
	public void setRing_progress(float ring_progress) {
		this.ring_progress = ring_progress;
		invalidate();
	}

	public RecordingProgress(Context context) {
		this(context, null);
	}

	public RecordingProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public RecordingProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RecordingProgress);
		// The attributes are read before initPaint so the paints pick up the configured colours;
		// reversing the two calls would build the paints with the defaults.
		initAttr(a);
		a.recycle();
		initPaint();
	}

	private void initPaint() {
		defaultPaint = new Paint();
		defaultPaint.setColor(0xffebfcff);
		defaultPaint.setStyle(Style.FILL);

		touch_down_paint = new Paint();
		touch_down_paint.setColor(0xffc2f3fd);
		touch_down_paint.setStyle(Style.FILL);

		ballPaint = new Paint();
		ballPaint.setColor(Color.rgb(107, 212, 224));
		ballPaint.setStyle(Style.FILL);

		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xff588af2);
		paint.setStrokeWidth(default_strokeWidth);
		paint.setStyle(Paint.Style.STROKE);

		progressUnfinishPaint = new Paint();
		progressUnfinishPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		progressUnfinishPaint.setColor(default_unfinished_color);
		progressUnfinishPaint.setStrokeWidth(default_strokeWidth);
		progressUnfinishPaint.setStyle(Paint.Style.STROKE);

		progressFinishPaint = new Paint();
		progressFinishPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		progressFinishPaint.setColor(default_finished_color);
		progressFinishPaint.setStrokeWidth(5);
		progressFinishPaint.setStyle(Paint.Style.STROKE);

		textPaint = new TextPaint();
		textPaint.setColor(default_text_color);
		textPaint.setTextSize(DensityUtil.spToPx(context, 16.0F));
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.CENTER);

		clickRingPaint = new Paint();
		clickRingPaint.setColor(Color.rgb(107, 212, 224));
		clickRingPaint.setStyle(Style.FILL);

	}

	public void initAttr(TypedArray a) {
		// Reads by index into the RecordingProgress styleable: 3 is the unfinished colour, 0 the
		// finished colour, 2 the text size and 1 the text colour. These must match the order of
		// the styleable's attributes.
		default_unfinished_color = a.getColor(3, default_unfinished_color);
		default_finished_color = a.getColor(0, default_finished_color);
		default_text_size = a.getDimension(2, default_text_size);
		default_text_color = a.getColor(1, default_text_color);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The stored sizes are not used for drawing; onDraw reads getWidth and getHeight.
		widthSpecSize = getMeasureSize(widthMeasureSpec);
		heightSpecSize = getMeasureSize(heightMeasureSpec);
		setMeasuredDimension(widthSpecSize, heightSpecSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDefault_status() == DEFAULT_STATUS) {
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2
					- default_strokeWidth, paint);
			// The fill has the same radius as the stroke ring, so it covers the inner half of the
			// 8 px stroke and leaves a 4 px outer rim visible.
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2
					- default_strokeWidth, defaultPaint);
			// The icon is decoded from resources on every draw and centred using the bitmap's own
			// size.
			Bitmap recordBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_records_btn_mic);
			canvas.drawBitmap(recordBitmap,
					(getWidth() - recordBitmap.getWidth()) / 2,
					(getHeight() - recordBitmap.getHeight()) / 2, new Paint());
		} else if (getDefault_status() == TOUCH_DOWN) {
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2
					- default_strokeWidth, paint);
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2
					- default_strokeWidth, touch_down_paint);
			Bitmap recordBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_records_btn_mic);
			canvas.drawBitmap(recordBitmap,
					(getWidth() - recordBitmap.getWidth()) / 2,
					(getHeight() - recordBitmap.getHeight()) / 2, new Paint());
		} else {
			// save and restore around the rotation keep the later text and icons upright.
			canvas.save();
			if (getDefault_status() == RECORDING) { // 录制
				// The bottom edge uses getWidth, so the arc bounds are square even when the view
				// is taller or shorter than it is wide.
				RectF rectF = new RectF(default_strokeWidth, default_strokeWidth,
						getWidth() - default_strokeWidth, getWidth()
								- default_strokeWidth);
				// The inner fill is 30 px smaller than the ring radius, leaving a gap between fill
				// and arc.
				canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth()
						/ 2 - default_strokeWidth - 30, defaultPaint);
				// Rotating by -90 moves the arc's 0 degree start to 12 o'clock. The sweep is
				// progress times 6 degrees, so 15 s gives 90 degrees, ending at 3 o'clock.
				canvas.rotate(-90f, getWidth() / 2, getHeight() / 2);
				canvas.drawArc(rectF, 0, getProgress() * 360 / 60, false,
						progressFinishPaint);
				// The angle is progress times 2π/60 in the rotated frame. At 15 s that is π/2,
				// putting the ball at (cx, cy + r), which the -90 rotation maps to 3 o'clock at
				// the arc's end.
				canvas.drawCircle(
						(float) ((getWidth() / 2) + (getWidth() / 2 - default_strokeWidth)
								* Math.cos(getProgress() * Math.PI * 360 / (60 * 180))),
						(float) ((getHeight() / 2) + (getWidth() / 2 - default_strokeWidth)
								* Math.sin(getProgress() * Math.PI * 360 / (60 * 180))),
						default_strokeWidth, ballPaint);
			}
			canvas.restore();
			if ((getProgress() >= 0) && getDefault_status() == RECORDING) {
				// Drawn after restore so the text stays upright. Because ascent is negative,
				// subtracting ascent plus descent centres the glyphs vertically.
				canvas.drawText(prefixText + (int) getProgress() + suffixText,
						getWidth() / 2,
						(getHeight() - (textPaint.ascent() + textPaint.descent())) / 2,
						textPaint);
			}
			if (getDefault_status() == RECORD_STOPPED) {
				canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2
						- default_strokeWidth, paint);
				canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2
						- default_strokeWidth, defaultPaint);
				Bitmap sendBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_record_btn_play);
				// The play icon is shifted 8 px right of centre.
				canvas.drawBitmap(sendBitmap,
						(getWidth() - sendBitmap.getWidth()) / 2 + 8,
						(getHeight() - sendBitmap.getHeight()) / 2, new Paint());
			}
			if (getDefault_status() == RINGING) { // 响铃
				canvas.save();
				RectF rectF = new RectF(default_strokeWidth, default_strokeWidth,
						getWidth() - default_strokeWidth, getWidth()
								- default_strokeWidth);
				canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth()
						/ 2 - default_strokeWidth - 30, defaultPaint);
				canvas.rotate(-90f, getWidth() / 2, getHeight() / 2);
				canvas.drawArc(rectF, 0, getRing_progress() * 360 / 60, false,
						progressFinishPaint);
				canvas.drawCircle(
						(float) ((getWidth() / 2) + (getWidth() / 2 - default_strokeWidth)
								* Math.cos(getRing_progress() * Math.PI * 360 / (60 * 180))),
						(float) ((getHeight() / 2) + (getWidth() / 2 - default_strokeWidth)
								* Math.sin(getRing_progress() * Math.PI * 360 / (60 * 180))),
						default_strokeWidth, ballPaint);
				canvas.restore();
				// The timeout icon is drawn after restore, so it sits upright over the sweeping
				// ring.
				Bitmap ringEndBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_record_btn_timeout);
				canvas.drawBitmap(ringEndBitmap,
						(getWidth() - ringEndBitmap.getWidth()) / 2,
						(getHeight() - ringEndBitmap.getHeight()) / 2, new Paint());
			}
			if (getDefault_status() == RING_SUSPEND
					|| getDefault_status() == RING_END) { // 响铃暂停或结束
				canvas.save();
				RectF rectF = new RectF(default_strokeWidth, default_strokeWidth,
						getWidth() - default_strokeWidth, getWidth()
								- default_strokeWidth);
				canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth()
						/ 2 - default_strokeWidth - 30, defaultPaint);
				canvas.rotate(-90f, getWidth() / 2, getHeight() / 2);
				canvas.drawArc(rectF, 0, getRing_progress() * 360 / 60, false,
						progressFinishPaint);
				canvas.drawCircle(
						(float) ((getWidth() / 2) + (getWidth() / 2 - default_strokeWidth)
								* Math.cos(getRing_progress() * Math.PI * 360 / (60 * 180))),
						(float) ((getHeight() / 2) + (getWidth() / 2 - default_strokeWidth)
								* Math.sin(getRing_progress() * Math.PI * 360 / (60 * 180))),
						default_strokeWidth, ballPaint);
				canvas.restore();
				Bitmap sendBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_record_btn_play);
				canvas.drawBitmap(sendBitmap,
						(getWidth() - sendBitmap.getWidth()) / 2 + 8,
						(getHeight() - sendBitmap.getHeight()) / 2, new Paint());
			}
		}
	}

	/**
	 * AT_MOST returns min(size, 300), EXACTLY returns size, and UNSPECIFIED returns 0. For
	 * example, wrap_content inside a 500 px parent measures 300.
	 */
	private int getMeasureSize(int measureObj) {
		int result = 0;
		int mode = MeasureSpec.getMode(measureObj);
		int size = MeasureSpec.getSize(measureObj);
		switch (mode) {
		case MeasureSpec.AT_MOST:
			result = Math.min(size, DEFAULT_SIZE);
			break;
		case MeasureSpec.EXACTLY:
			result = size;
			break;
		case MeasureSpec.UNSPECIFIED:
		default:
			result = 0;
			break;
		}
		return result;
	}
}
