package com.telrora.gui;

import android.view.View;
import android.widget.AdapterView;

import com.telrora.model.Match;

/**
 * Passes the clicked entry, cast to Match, to the owner's showMatch. Clicks without a row view
 * are ignored.
 */
final class SpielplanItemClickListener implements AdapterView.OnItemClickListener {

	final SpielplanView owner;

	SpielplanItemClickListener(final SpielplanView aView) {
		this.owner = aView;
	}

	@Override
	public final void onItemClick(@SuppressWarnings("unused") AdapterView parent, View v, int pos, @SuppressWarnings("unused") long id) {
		if (v != null) {
			owner.showMatch((Match) owner.adapter.getItem(pos));
		}
	}
}
