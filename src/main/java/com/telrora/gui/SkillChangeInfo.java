/*
 * Holds one hero with a list of integer change codes and a start and end index, and writes the
 * codes into a spannable builder as coloured, newline-separated lines. Each known code maps to a
 * string resource and a colour (green or red from GuiHelper, or opaque red for code 10). Codes 2,
 * 9 and unknown values produce no text.
 */
package com.telrora.gui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.telrora.manager.R;
import com.telrora.model.Hero;

import java.util.Iterator;
import java.util.Vector;

final class SkillChangeInfo {

	private Hero player = null;
	/**
	 * Holds boxed Integer codes, and setChanges replaces the whole list; appendChangeText casts
	 * every element to Integer.
	 */
	private Vector changes = null;

	/**
	 * Start and end are only stored and returned by this class.
	 */
	private int startIndex = 0;
	private int endIndex = 0;

	SkillChangeInfo() {
		this.changes = new Vector();
	}

	public final void appendChangeText(final Context context,
			final SpannableStringBuilder builder) {
		final int green = GuiHelper.colorFor(true);
		final int red = GuiHelper.colorFor(false);
		boolean first = true;
		// Marks where the next colour span begins; it starts at 0 rather than at the builder's
		// current length.
		int charIndex = 0;
		Iterator it = this.changes.iterator();
		while (it.hasNext()) {
			// Codes without text still add a newline, so codes [0, 2, 1] give the age-up line, an
			// empty line, and then the age-down line.
			if (!first)
				builder.append("\n");
			first = false;

			CharSequence string = null;
			int color = 0xFFFFFFFF;
			final int change = ((Integer)it.next()).intValue();
			switch (change) {
				case 0:
					string = context.getString(R.string.up_age);
					color = green;
					break;

				case 1:
					string = context.getString(R.string.down_age);
					color = red;
					break;

				case 2:
					break;

				case 3:
					string = context.getString(R.string.down_form);
					color = red;
					break;

				case 4:
					string = context.getString(R.string.up_mark);
					color = green;
					break;

				case 5:
					string = context.getString(R.string.down_mark);
					color = red;
					break;

				case 6:
					string = context.getString(R.string.up_goals);
					color = green;
					break;

				case 7:
					string = context.getString(R.string.down_goals);
					color = red;
					break;

				case 8:
					string = context.getString(R.string.up_training);
					color = green;
					break;

				case 9:
					break;

				case 10:
					string = context.getString(R.string.Ruhestand);
					color = 0xFFFF0000;
					break;

				default:
					break;

			}
			// Each span runs from the end of the previous coloured text to the new end, so it also
			// covers the newlines in between.
			if (string != null) {
				builder.append(string);
				builder.setSpan(new ForegroundColorSpan(color),
					charIndex, builder.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				charIndex = builder.length();
			}
		}
	}

	public final void setPlayer(final Hero player) {
		this.player = player;
	}
	public final void setChanges(final Vector changes) {
		this.changes = changes;
	}
	public final void setStartIndex(final int start) {
		this.startIndex = start;
	}
	public final void setEndIndex(final int end) {
		this.endIndex = end;
	}

	public final Hero getPlayer() {
		return this.player;
	}
	public final int getStartIndex() {
		return this.startIndex;
	}
	public final int getEndIndex() {
		return this.endIndex;
	}

}
