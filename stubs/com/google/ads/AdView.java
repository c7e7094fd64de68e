// Stand-in for the AdMob SDK's com.google.ads.AdView: a plain View that shows an ad placeholder
// (a grey banner with the word "Ad" and the request's keywords). It loads nothing from a server.
package com.google.ads;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class AdView extends View {
	private final AdSize size;
	private String text = "Ad";

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
	}

	/** Shows the placeholder for the request; each load redraws it. */
	public void loadAd(AdRequest request) {
		text = request.keywords.isEmpty() ? "Ad" : "Ad: " + String.join(", ", request.keywords);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (size.width * density), widthMeasureSpec),
				resolveSize((int) (size.height * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextSize(getHeight() / 3f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, getWidth() / 2f, getHeight() * 0.6f, paint);
	}
}
