package com.telrora.gui.spieler;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telrora.gui.GuiHelper;
import com.telrora.manager.R;
import com.telrora.model.Hero;

/**
 * One line per player: jersey with rank, name, position, skill stars, fitness, morale and status
 * icons. Without a player it is a group header that shows only its text.
 */
public class SpielerShortView extends View {

	private Hero spieler = null;
	private String text = null;
	/** Karten und Sperren zeigen (Aufstellung) */
	private boolean status = false;

	/** Art des Spiels (1 Liga, 2 Pokal, 3 Europapokal) für Sperren und Karten */
	private short spiel = 1;
	private boolean substitutionMode = false;

	public SpielerShortView(Context context) {
		super(context);
	}

	public SpielerShortView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * With status true the cards and bans for the match set by setSpiel are drawn as well.
	 */
	public void setSpieler(Hero spieler, boolean status) {
		this.spieler = spieler;
		this.status = status;
		this.text = null;
		invalidate();
	}

	public Hero getSpieler() {
		return spieler;
	}

	/** Kopfzeile einer Gruppe; löscht den Spieler */
	public void setText(String text) {
		this.text = text;
		this.spieler = null;
		invalidate();
	}

	public void setSpiel(short spiel, boolean substitutionMode) {
		this.spiel = spiel;
		this.substitutionMode = substitutionMode;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.argb(150, 0, 0, 0));
		canvas.drawRoundRect(new RectF(1, 1, getWidth()-1, getHeight()-1), GuiHelper.toScaledPixels(3), GuiHelper.toScaledPixels(3), paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(GuiHelper.toDensityPixels(15));
		int baseline = getHeight()/2 + GuiHelper.toDensityPixels(5);
		if (spieler == null) {
			if (text != null)
				canvas.drawText(text, GuiHelper.toScaledPixels(8), baseline, paint);
			return;
		}
		int icon = getHeight()/2 - GuiHelper.toScaledPixels(7);
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.trikotmedium), GuiHelper.toScaledPixels(2), GuiHelper.toScaledPixels(2), paint);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("" + spieler.getRank(), GuiHelper.toScaledPixels(18), baseline, paint);
		paint.setColor(Color.WHITE);
		canvas.drawText(GuiHelper.positionShortName(getContext(), spieler.getFightStyle()), GuiHelper.toScaledPixels(44), baseline, paint);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(spieler.getName(), GuiHelper.toScaledPixels(64), baseline, paint);
		// Right to left: morale, fitness, status icon, one small star per skill point.
		int x = getWidth() - GuiHelper.toScaledPixels(18);
		canvas.drawBitmap(GuiHelper.moraleBitmap(getContext(), spieler.getMorale()), x, icon, paint);
		x -= GuiHelper.toScaledPixels(16);
		canvas.drawBitmap(GuiHelper.fitnessBitmap(getContext(), spieler.getStamina()), x, icon, paint);
		x -= GuiHelper.toScaledPixels(16);
		int statusIcon = 0;
		if (spieler.getCooldown() > 0)
			statusIcon = R.drawable.verletzt;
		else if (status && spieler.getBans(spiel) > 0)
			statusIcon = R.drawable.rotekarte;
		else if (status && spieler.getTally(spiel, substitutionMode) > 0)
			statusIcon = R.drawable.gelbekarte;
		if (statusIcon != 0)
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), statusIcon), x, icon, paint);
		android.graphics.Bitmap star = BitmapFactory.decodeResource(getResources(), R.drawable.sternsmall);
		for (int i = 0; i < spieler.getTier(); i++) {
			x -= GuiHelper.toScaledPixels(9);
			canvas.drawBitmap(star, x, icon, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Full offered width and a fixed row height; a ListView would otherwise measure 0.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), GuiHelper.toScaledPixels(40));
	}
}
