package com.telrora.gui;

import android.view.View;

final class TableClickListener2 implements View.OnClickListener {
	
	final TabelleView table;
	
	TableClickListener2(final TabelleView t) {
		table = t;
	}
	
	@Override
	public final void onClick(final View v) {
		// The table's only button: every click goes to its close.
		table.close();
	}
}
