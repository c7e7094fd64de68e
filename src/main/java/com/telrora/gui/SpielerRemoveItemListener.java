/*
 * A dialog list listener that reads the SpinnerItem at the chosen position, sets its id as the
 * player's rank, refreshes the player view and then dismisses the dialog. The adapter's items must
 * be SpinnerItem instances.
 */
package com.telrora.gui;

import android.content.DialogInterface;
import android.widget.ListAdapter;

final class SpielerRemoveItemListener implements DialogInterface.OnClickListener {

	private final SpielerView view;
	private final ListAdapter adapter;

	SpielerRemoveItemListener(final SpielerView view, final ListAdapter adapter) {
		this.view = view;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final short index = ((SpinnerItem)adapter.getItem(which)).id;
		this.view.player.setRank(index);
		SpielerView.refreshPlayer(this.view);
		dialog.dismiss();
	}

}
