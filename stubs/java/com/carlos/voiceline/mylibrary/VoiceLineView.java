/*
 * Stand-in for com.carlos.voiceline.mylibrary.VoiceLineView (a recording-volume line view), which no registry here
 * serves. A view that draws the volume it is given: setVolume(0..100) sets the height of a wave across the view,
 * run() starts redrawing it (the wave moves on while the view is shown), and a volume that is not renewed fades.
 */
package com.carlos.voiceline.mylibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class VoiceLineView extends View {

	private static final int MAX_VOLUME = 100;
	private static final long FRAME_MS = 50;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private volatile int volume;
	private float phase;
	private boolean running;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			phase += 0.5f;
			volume = volume * 9 / 10;
			invalidate();
			if (running && isShown()) {
				postDelayed(this, FRAME_MS);
			} else {
				running = false;
			}
		}
	};

	public VoiceLineView(Context context) {
		this(context, null);
	}

	public VoiceLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#369fff"));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
	}

	public void setVolume(int volume) {
		this.volume = Math.max(0, Math.min(MAX_VOLUME, volume));
		postInvalidate();
	}

	public int getVolume() {
		return volume;
	}

	/** Starts redrawing the line until the view is hidden. */
	public void run() {
		if (!running) {
			running = true;
			post(frame);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		running = false;
		removeCallbacks(frame);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float middle = getHeight() / 2f;
		float amplitude = (getHeight() / 2f - paint.getStrokeWidth()) * volume / MAX_VOLUME;
		path.reset();
		path.moveTo(0, middle);
		for (int x = 0; x <= getWidth(); x += 4) {
			double t = x / (double) Math.max(1, getWidth());
			float y = (float) (middle + amplitude * Math.sin(Math.PI * t) * Math.sin(t * 6 * Math.PI + phase));
			path.lineTo(x, y);
		}
		canvas.drawPath(path, paint);
	}
}
