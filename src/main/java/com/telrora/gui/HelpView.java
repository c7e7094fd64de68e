/*
 * Shows a single help entry's image, chosen by the id passed under "HelpItemID", and closes on the
 * back button or the back key. A missing, negative or unknown id falls back to the first entry of
 * HelpItem.ITEMS.
 */
package com.telrora.gui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.telrora.manager.R;
import com.telrora.model.HelpItem;

/** Activity, welche ein ein Hilfedokument enthält */
public class HelpView extends Activity {
	/** ImageView für Einblendung des Hilfedokuments */
	private ImageView imageView;
	/** Zurück-Button */
	private ImageButton backButton;	
	/** Indes des rechtigen Hilfe-Eintrages */
	private int itemIndex = -1;
	
    /** Activity-Life-Cycle-Create Initialisierung */
    @Override
    public void onCreate(Bundle savedInstanceState) {			
        super.onCreate(savedInstanceState);
		setContentView(R.layout.helpview);
		int itemId = -1;
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			// Without the key the id stays -1.
			itemId = extras.getInt("HelpItemID", -1);
		}
		this.imageView = (ImageView)findViewById(R.id.HelpImage);
		this.backButton = (ImageButton)findViewById(R.id.HelpZurueck);
		this.backButton.setOnClickListener(new HelpViewCloseListener(this));
		// A negative id is looked up as 0; for example, -1 becomes 0.
		itemIndex = HelpItem.indexOfId(itemId < 0 ? 0 : itemId);
		// indexOfId returning a negative index also falls back to entry 0, so the array access
		// below stays in range.
		if (itemIndex < 0) itemIndex = 0;
		// The entry's image is set as the view's background, not as its source.
		this.imageView.setBackgroundResource(HelpItem.ITEMS[itemIndex].getImage());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// The back key simply closes the screen and consumes the key event.
        	finish();
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}

}
