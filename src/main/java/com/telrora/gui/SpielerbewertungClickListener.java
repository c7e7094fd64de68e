/*
 * Any click on the view this listener is attached to closes the screen of the given
 * SpielerbewertungView.
 */
package com.telrora.gui;

import android.view.View;

final class SpielerbewertungClickListener implements View.OnClickListener {

	final SpielerbewertungView view;
	
	SpielerbewertungClickListener(SpielerbewertungView view)
	{
		super();
		this.view = view;
	}
	
	@Override
	public final void onClick(View v)
	{
        view.closeScreen();
	}

}
