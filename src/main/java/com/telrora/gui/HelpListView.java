/*
 * Lists the help entries through HelpAdapter and opens the chosen one in HelpView. Item clicks go
 * to HelpItemClickListener and the back button to HelpListCloseListener; both hold this activity.
 * showHelpItem passes the entry's id under the key "HelpItemID", which HelpView reads.
 */
package com.telrora.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telrora.manager.R;

/** Activity, welche die Liste der Hilfe enthält */
public class HelpListView extends Activity {
	/** Liste der Hilfeeinträge */
	private ListView listView;
	/** Adapter für ListView */
	ListAdapter adapter;
	/** Zurück-Button */
	private ImageButton backButton;

	/** Öffnet den Hilfeeintrag mit der gegebenen ID */
	static void showHelpItem(HelpListView view, int itemId) {
		Intent intent = new Intent(view, HelpView.class);
		Bundle bundle = new Bundle();
		// HelpView reads this key with a default of -1 and shows the first entry for a negative or
		// unknown id.
		bundle.putInt("HelpItemID", itemId);
		intent.putExtras(bundle);
		view.startActivity(intent);
	}
	
    /** Activity-Life-Cycle-Create Initialisierung */
    @Override
    public void onCreate(Bundle savedInstanceState) {			
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.helplistview);
		listView = (ListView)findViewById(R.id.HelpItemListView);
		// The listener is given this activity so it can call showHelpItem.
		listView.setOnItemClickListener(new HelpItemClickListener(this));
		backButton = (ImageButton)findViewById(R.id.HelpZurueck);
		backButton.setOnClickListener(new HelpListCloseListener(this));
        this.adapter = new HelpAdapter(this);
        listView.setAdapter(this.adapter);
    }
}
