/*
 * Lists the saved games as a sorted single-choice list and lets the user load or delete a save or
 * start a new game, through static helpers that the button listeners call with this activity.
 * loadSaveList fills the list from LeagueManager.loadRankings and preselects the first row, which
 * loadSelectedGame and deleteSelectedGame read through the checked position. A load leads to the
 * main menu, a new game to NewGameView, and the options menu imports a save or exports the data as
 * XML.
 */
package com.telrora.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.telrora.game.LeagueManager;
import com.telrora.manager.R;
import com.telrora.model.SaveRecord;

import java.util.Arrays;
import java.util.Vector;

/** Spielstand aussuchen */
public class LadenView extends Activity {

    // Modus
	private short mode;
    // Komponenten
    private ImageButton buttonLaden, buttonLoeschen;
    private Button buttonNeuesSpiel;
    ListView lvSave;
    private ListAdapter adapterSave;

    /** Lade die Spielstände */
    final void loadSaveList() {
    	// The list is rebuilt from scratch on every call, including after a deletion.
    	Vector<SaveRecord> vSpielstaende = LeagueManager.getInstance().loadRankings(this);
        SaveRecord[] recordArray;
        recordArray = vSpielstaende.toArray(new SaveRecord[vSpielstaende.size()]);
        // Arrays.sort on objects uses SaveRecord's natural ordering, so the row order comes from
        // its compareTo.
        Arrays.sort(recordArray);
        // The single-choice layout makes rows checkable, which the load and delete helpers read
        // through getCheckedItemPosition.
        adapterSave = new ArrayAdapter<SaveRecord>(this, android.R.layout.simple_list_item_single_choice, recordArray);
        lvSave.setAdapter(adapterSave);

        // Keine Spielstände vorhanden, also Buttons deaktivieren
        if (vSpielstaende.size() == 0) {
        	// With no saves, the load and delete buttons are hidden; this method never shows them
        	// again, so they stay hidden after the last save is deleted.
        	buttonLaden.setVisibility(View.INVISIBLE);
        	buttonLoeschen.setVisibility(View.INVISIBLE);
        }
        else {
        	// Otherwise the first row is checked, so a selection exists before the user taps
        	// anything.
        	lvSave.setItemChecked(0, true);
        }
    }

    /** Gewählten Spielstand laden */
    static void loadSelectedGame(LadenView view) {
    	// Reads the row at the checked position; the null check below skips the load when no
    	// record is found there.
    	SaveRecord record = (SaveRecord) view.lvSave.getItemAtPosition(view.lvSave.getCheckedItemPosition());
    	// The record's note serves as the save key, and the next step runs only if loadGameFile
    	// returns true.
    	if (record != null && LeagueManager.getInstance().loadGameFile(view, record.getNote(), false)) {
    		// If the loaded manager reports isSaved, the LadenGameOver toast appears and the
    		// screen stays open instead of opening the menu.
    		if (!LeagueManager.getInstance().getManager().isSaved())
    			view.returnToMenu();
    		else
    			Toast.makeText(view, R.string.LadenGameOver, Toast.LENGTH_LONG).show();
    	}
    }

    /** Zurück zum Hauptmenü */
    final void returnToMenu() {
    	startActivity(new Intent(this, MainMenuView.class));
    	// Finishing takes this screen off the back stack.
    	finish();
    }

    /** Neues Spiel anlegen */
    static void startNewGame(LadenView view) {
    	view.startActivity(new Intent(view, NewGameView.class));
    	view.finish();
    }

    /** Gewählten Spielstand löschen */
    static void deleteSelectedGame(LadenView view) {
    	SaveRecord record = (SaveRecord) view.lvSave.getItemAtPosition(view.lvSave.getCheckedItemPosition());
    	if (record != null) {
    		// After the deletion the list is reloaded, so the row disappears and the first
    		// remaining save is checked again.
    		LeagueManager.deleteSaveFile(view, record.getNote());
    		view.loadSaveList();
    	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ladenview);

        // Mögliche Extras auslesen
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Defaults to 1 when the key is missing and stays 0 when there are no extras.
            mode = extras.getShort("Modus", (short) 1);
        }

        buttonLoeschen = (ImageButton)findViewById(R.id.SpielstandloeschenButton);
        buttonLaden = (ImageButton)findViewById(R.id.SpielstandladenButton);
        lvSave = (ListView)findViewById(R.id.SpielstandListView);
        buttonNeuesSpiel = (Button)findViewById(R.id.NeuesSpielButton);
        buttonLaden.setOnClickListener(new LoadGameClickListener(this));
        buttonLoeschen.setOnClickListener(new DeleteGameClickListener(this));
        buttonNeuesSpiel.setOnClickListener(new NewGameClickListener(this));
        // Both language calls use the application context and run before the save list is loaded.
        LeagueManager.getInstance().getLanguageHelper(getApplicationContext());
        LeagueManager.getInstance().detectLanguage(getApplicationContext());

        loadSaveList();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;

        switch(id) {
	        case 0:
	        	// Dialog 0 confirms a deletion; other ids return null.
	        	dialog = new AlertDialog.Builder(this)
	                		.setIcon(R.drawable.button_deletesave)
	                		.setMessage(R.string.SpielstandloeschenDialog)
	                		.setPositiveButton(R.string.Loeschen, new DeleteConfirmListener(this))
	                		.setNegativeButton(R.string.Abbrechen, new DeleteCancelListener(this))
	                		.create();
            	break;
        }
        return dialog;
    }

    /** Optionsmenü (Menü-Taste) */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.loadoptionmenu, menu);
        return true;
    }
    
    /** Auswahlaktion im Optionsmenü */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

    	switch (item.getItemId()) {

    		case (R.id.option_importsave): {
    			// Spielstand importieren
    	    	if (LeagueManager.getInstance().loadFromExternal(this)) {
		    		// After a successful import the menu opens right away; otherwise the failure
		    		// toast is shown and the screen stays.
		    		Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaveImport), Toast.LENGTH_SHORT).show();
		    		returnToMenu();
		    		break;
    	    	}
	    		Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaveImportFail), Toast.LENGTH_SHORT).show();
	    		break;
    		}

	    	// Daten als XML exportieren
    		case (R.id.option_exportxml): {
    			LeagueManager.getInstance().exportDataFile(this);
    			Toast.makeText(getApplicationContext(), getResources().getString(R.string.XMLExport), Toast.LENGTH_SHORT).show();
    			break;
    		}

    		default: {
    			// Unknown items go to the base class; handled items reach the return true below.
    			return super.onOptionsItemSelected(item);
    		}
    	}
    	return true;
    }

}
