package com.telrora.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;

import com.telrora.manager.R;

/** Activity mit der Liste der Vereine; in Modus 1 und 2 wählt sie den Verein für ein neues Spiel */
public class VereineView extends Activity {
	/** Modus: 0 = Vereine ansehen, 1 = Verein für ein neues Spiel wählen, 2 = dasselbe im Karrieremodus */
	short mode = 0;
	/** Adapter der Vereinsliste */
	ClubListAdapter clubAdapter;

	/** Zeigt den Kader des Vereins (Modus 0) oder gibt ihn als Auswahl zurück (Modus 1 und 2) */
	final void showClub(short clubId) {
		if (mode == 0) {
			Intent intent = new Intent(this, KaderView.class);
			Bundle bundle = new Bundle();
			bundle.putShort("Modus", (short)0);
			bundle.putShort("VereinID", clubId);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			// NewGameView reads the choice with getShort, so it must be put as a short.
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			bundle.putShort("VereinID", clubId);
			data.putExtras(bundle);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/** Zurück-Button: schliesst ohne Auswahl */
	final void handleButtonClick() {
		finish();
	}

    /** Activity-Life-Cycle-Create Initialisierung */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.vereineview);
		Bundle extras = getIntent().getExtras();
		if (extras != null)
			mode = extras.getShort("Modus", (short)0);
		ListView listView = (ListView)findViewById(R.id.VereineListView);
		listView.setAdapter(clubAdapter = new ClubListAdapter(this, (short)-1, mode));
		listView.setOnItemClickListener(new VereineItemClickListener(this));
		((ImageButton)findViewById(R.id.VereineZurueck)).setOnClickListener(new VereineClickListener(this));
    }
}
