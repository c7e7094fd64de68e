/*
 * A custom view that draws one hero as a fixed-size card inside a RelativeLayout, placed through
 * its layout margins. The constructor reads the hero's zone once into the takenOff and substitute
 * flags. isAvailable combines those flags with the hero's cooldown and bans to decide whether a
 * blocking overlay is drawn. onDraw evaluates the selected slot id, or the hero's own zone when
 * nothing is selected, for the matchup factor and its colour.
 */
package com.telrora.gui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import com.telrora.manager.R;
import com.telrora.model.Hero;

final class PlayerCard extends View {

	private Hero player;

	/**
	 * Passed to getBans and getTally, so ban and tally counts are looked up per match type.
	 */
	private short matchType = 1;
	/**
	 * Also passed to getTally, and together with takenOff it can make the card unavailable.
	 */
	private boolean substitutionMode = false;

	private boolean selected = false;
	/**
	 * Slot id being considered for this card, or -1 for none; onDraw falls back to the hero's zone
	 * when it is negative.
	 */
	private short selectedIndex = -1;

	private boolean takenOff = false;

	private boolean substitute = false;

	public PlayerCard(final Context context, final Hero player,
			final short matchType, final boolean substitutionMode) {
		super(context);
		this.player = player;
		this.matchType = matchType;
		this.substitutionMode = substitutionMode;
		// The zone flags are read once here, so a later zone change on the player does not update
		// takenOff or substitute.
		this.takenOff = (this.player.getZone() == 42);
		this.substitute = ((this.player.getZone() == 33) ||
				               (this.player.getZone() == 41));
	}

	public final Hero getPlayer() {
		return this.player;
	}

	/**
	 * Requires the card to already carry RelativeLayout.LayoutParams; otherwise params is null or
	 * the cast throws.
	 */
	public final void setPosition(final int X, final int Y) {
		RelativeLayout.LayoutParams params =
				(RelativeLayout.LayoutParams)getLayoutParams();
		params.leftMargin = X;
		params.topMargin = Y;
		setLayoutParams(params);
	}

	/**
	 * A null slot resets the index to -1, the same state that setSelected(false) leaves.
	 */
	public final void setSelectedItem(final Slot slot) {
		if (slot != null) {
			this.selectedIndex = slot.getId();
		}
		else {
			this.selectedIndex = -1;
		}
	}

	/**
	 * Deselecting also clears selectedIndex, so the next draw evaluates the hero's own zone again.
	 */
	public final void setSelected(final boolean selected) {
		this.selected = selected;
		if (!selected)
			this.selectedIndex = -1;
	}

	public final boolean isSubstitute() {
		return this.substitute;
	}

	/**
	 * Blocked by a positive cooldown, by any bans for this match type, or by a zone-42 card that
	 * is in substitution mode.
	 */
	public final boolean isAvailable() {
		// The last clause tests both the constructor snapshot and the current zone, so the card is
		// blocked only if the hero was and still is in zone 42.
		if ((this.player.getCooldown() > 0) ||
			(this.player.getBans(this.matchType) > 0) ||
			(this.takenOff && this.substitutionMode && (this.player.getZone() == 42))) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the margins that setPosition writes, as {left, top}, and has the same layout-params
	 * precondition.
	 */
	public final int[] getPosition() {
		RelativeLayout.LayoutParams params =
				(RelativeLayout.LayoutParams)getLayoutParams();

		final int[] pos = new int[2];
		pos[0] = params.leftMargin;
		pos[1] = params.topMargin;
		return pos;
	}

	@Override
	protected final void onDraw(final Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF Rect;

		// For example, selectedIndex 5 evaluates slot 5, while -1 evaluates getZone().
		short relevant = this.selectedIndex;
		if (relevant < 0)
			relevant = this.player.getZone();
		// If the factor has a fractional part, the int cast truncates it toward zero before it is
		// drawn.
		final int factor = (int)this.player.getMatchupFactor(relevant);

		paint.setStyle(Paint.Style.FILL);
		// When unselected the background has alpha 0, so nothing visible is filled.
		if (this.selected)
			paint.setColor(Color.argb(200, 250, 250, 250));
		else
			paint.setColor(Color.argb(0, 200, 200, 200));
		// The rectangle is one pixel smaller than the view, so the stroke below stays inside the
		// bounds.
		Rect = new RectF(0, 0,
				         this.getWidth()-1, this.getHeight()-1);
		canvas.drawRoundRect(Rect, 5, 5, paint);

		// Restores full alpha after the fill colour, so the jersey bitmap is drawn opaque even on
		// an unselected card.
		paint.setAlpha(255);
		canvas.drawBitmap(BitmapFactory.decodeResource(
				this.getContext().getResources(), R.drawable.trikotmedium),
				GuiHelper.toScaledPixels(4), GuiHelper.toScaledPixels(1), paint);

		// The border reuses the same rectangle and is invisible (alpha 0) when the card is
		// unselected.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		if (this.selected)
			paint.setColor(Color.argb(250, 220, 220, 220));
		else
			paint.setColor(Color.argb(0, 220, 220, 220));
		canvas.drawRoundRect(Rect, 5, 5, paint);

		paint.setAlpha(255);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(GuiHelper.toDensityPixels(17));
		canvas.drawText("" + this.player.getRank(),
		        this.getWidth() / 2, GuiHelper.toScaledPixels(19), paint);

		// A translucent dark box at the bottom left, 27 scaled pixels tall and ending 1 above the
		// bottom edge, sits behind the star and the factor.
		Rect = new RectF(
		        GuiHelper.toScaledPixels(2),
		        this.getHeight()-GuiHelper.toScaledPixels(27),
		        GuiHelper.toScaledPixels(38),
		        this.getHeight()-GuiHelper.toScaledPixels(1));
		paint.setColor(Color.argb(150, 0, 0, 0));
        canvas.drawRoundRect(Rect, GuiHelper.toScaledPixels(2),
        		GuiHelper.toScaledPixels(2), paint);  

		paint.setAlpha(255);
		canvas.drawBitmap(BitmapFactory.decodeResource(
		        this.getContext().getResources(), R.drawable.sternsmall),
		        GuiHelper.toScaledPixels(10),
		        this.getHeight()-GuiHelper.toScaledPixels(28), paint);
		paint.setTextSize(GuiHelper.toDensityPixels(12));
		paint.setTextAlign(Paint.Align.CENTER);
		// The factor text is red when the hero's fight style does not match the position group of
		// the evaluated slot, and white otherwise.
		if (!GuiHelper.matchesPositionGroup(relevant,
				this.player.getFightStyle())) {
			paint.setColor(Color.argb(255, 255, 0, 0));
		}
		else {
			paint.setColor(Color.argb(255, 255, 255, 255));
		}

		canvas.drawText("" + factor,
        		GuiHelper.toScaledPixels(7),
        		this.getHeight()-GuiHelper.toScaledPixels(17),
        		paint);

		paint.setColor(Color.WHITE);
		paint.setTextSize(GuiHelper.toDensityPixels(12));
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(
			GuiHelper.positionShortName(this.getContext(),
			    this.player.getFightStyle()),
			this.getWidth()-GuiHelper.toScaledPixels(9),
			this.getHeight()-GuiHelper.toScaledPixels(17),
			paint);
		// The stamina icon goes at the bottom left and the morale icon at the bottom right, both
		// 16 scaled pixels above the bottom edge.
		canvas.drawBitmap(GuiHelper.fitnessBitmap(this.getContext(),
			this.player.getStamina()),
        		GuiHelper.toScaledPixels(2),
        		this.getHeight()-GuiHelper.toScaledPixels(16),
        		paint);
		canvas.drawBitmap(GuiHelper.moraleBitmap(this.getContext(),
			this.player.getMorale()),
			this.getWidth()-GuiHelper.toScaledPixels(16),
			this.getHeight()-GuiHelper.toScaledPixels(16),
			paint);

		// Only one status icon is drawn: cooldown first, then bans, then tally.
		if (this.player.getCooldown() > 0) {
			// The x offset centres an icon 14 scaled pixels wide on the card.
			canvas.drawBitmap(BitmapFactory.decodeResource(
					this.getContext().getResources(), R.drawable.verletzt),
					(this.getWidth() / 2)
					    - (GuiHelper.toScaledPixels(14) / 2),
					this.getHeight()-GuiHelper.toScaledPixels(16),
					paint);
		}
		else if (this.player.getBans(this.matchType) > 0) {
			canvas.drawBitmap(BitmapFactory.decodeResource(
					this.getContext().getResources(), R.drawable.rotekarte),
					(this.getWidth() / 2)
					    - (GuiHelper.toScaledPixels(14) / 2),
					this.getHeight()-GuiHelper.toScaledPixels(16),
					paint);
		}
		else if (this.player.getTally(
				this.matchType, this.substitutionMode) > 0) {

			canvas.drawBitmap(BitmapFactory.decodeResource(
					this.getContext().getResources(), R.drawable.gelbekarte),
					(this.getWidth() / 2)
					    - (GuiHelper.toScaledPixels(14) / 2),
					this.getHeight()-GuiHelper.toScaledPixels(16),
					paint);

			// The tally is fetched a second time; the count is drawn only above 1, because the
			// icon alone already stands for one.
			final short tally = this.player.getTally(
					this.matchType, this.substitutionMode);
			if (tally > 1) {
				paint.setStrokeWidth(1);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				paint.setTextSize(GuiHelper.toDensityPixels(10));
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setColor(Color.argb(250, 100, 100, 0));
				canvas.drawText("" + tally,
						this.getWidth() / 2,
						this.getHeight()-GuiHelper.toScaledPixels(5),
						paint);
			}
		}

		// Drawn last, so the overlay sits on top of everything else on the card.
		if (!this.isAvailable()) {
			canvas.drawBitmap(BitmapFactory.decodeResource(
					this.getContext().getResources(), R.drawable.nichtmoeglich),
					0, 0, paint);
		}
	}

	@Override
	protected final void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		// Ignores the parent's measure specs and always reports the fixed card size.
		this.setMeasuredDimension(AufstellungView.CARD_WIDTH,
				                  AufstellungView.CARD_HEIGHT);
	}

}
