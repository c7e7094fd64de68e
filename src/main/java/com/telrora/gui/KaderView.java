/*
 * Shows one club's squad as a list and, for the manager's own club, a section for signing youth
 * players. onCreate reads the mode and club id from the intent extras, binds the views and
 * listeners, fills the remaining-youth counter and the price label, then calls loadSquad and
 * updateYouthButtons. A signing runs through handleYouthResult, which asks LeagueManager to sign a
 * youth player and reports the outcome through dialog 1 or 2; onCreateDialog builds dialogs 0 to
 * 2. The static fields carry the error text and the new player's id from the static helpers to the
 * dialogs. Players open, youth players are signed and a missing club id ends the activity only in
 * mode 0.
 */
package com.telrora.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrora.game.LeagueManager;
import com.telrora.manager.R;
import com.telrora.model.ActionResult;

public class KaderView extends Activity {
    // Intent-Modus
    short mode = 0;
    // Nachricht für den Fehlerdialog
    static String sNachricht = "";
    // ID des verpflichteten Spielers
    static short sTransferPlayerID = -1;
    // Verein-ID des angezeigten Kaders
    private short sVereinID = -1;
    // Komponenten
    private ListView lvKaderList;
    private ImageButton buttonZurueck;
    ImageButton buttonJugendspieler;
    TextView landJugendSpielerAnzahl, landJugendspielerPreis;
    ImageView landJugendspielerPreisIcon;
    ListAdapter adapterKader;

    /** Öffnet die Spieleransicht für den gewählten Spieler */
    static void showPlayer(KaderView view, short playerId) {
        // Negative ids are ignored; request code 0 makes onActivityResult refresh the youth
        // section when the player view returns.
        if (playerId >= 0 && view.mode == 0) {
            Intent intent = new Intent(view, SpielerView.class);
            Bundle bundle = new Bundle();
            bundle.putShort("Modus", (short) 1);
            bundle.putShort("SpielerID", playerId);
            intent.putExtras(bundle);
            view.startActivityForResult(intent, 0);
        }
    }

    /** Aktualisiere die Jugendspielerbuttons und -label */
    final void updateYouthButtons() {

        // Jugendspielersektion deaktiveren wenn es nicht der eigene Verein ist
        if (LeagueManager.getInstance().getManager().getClubId() != sVereinID) {
            // The shown club is not the manager's club, so all four youth views are hidden and the
            // transfer check below is skipped.
            buttonJugendspieler.setVisibility(View.INVISIBLE);
            landJugendSpielerAnzahl.setVisibility(View.INVISIBLE);
            landJugendspielerPreis.setVisibility(View.INVISIBLE);
            landJugendspielerPreisIcon.setVisibility(View.INVISIBLE);
            return;
        }

        // Deaktivieren wenn der Spieler keine Jugendspieler mehr holen kann
        if (!LeagueManager.getInstance().getManager().isTransferAllowed() && LeagueManager.getInstance().getManager().getYouthPlayerCount() < 5) {
            // Greys out the button when transfers are closed and fewer than 5 youth players exist,
            // for example 3 youth players with transfers closed; when neither branch applies, the
            // views keep their current state.
            buttonJugendspieler.setImageResource(R.drawable.button_jugend_not);
            buttonJugendspieler.setEnabled(false);
            landJugendspielerPreis.setVisibility(View.INVISIBLE);
            landJugendspielerPreisIcon.setVisibility(View.INVISIBLE);
            return;
        }

    }

    /** Aktualisiere die Liste im Hauptteil */
    final void loadSquad() {
        // Each call builds a new KaderAdapter for the club and replaces the previous one, so the
        // list shows the current squad.
        if (sVereinID >= 0) {
            adapterKader = new KaderAdapter(this, sVereinID);
            lvKaderList.setAdapter(adapterKader);
        } else
            exitIfNormalMode();
    }

    /** Wertet das Ergebnis der Jugendspieler-Verpflichtung aus und zeigt den passenden Dialog */
    static void handleYouthResult(KaderView view) {
        if (view.mode == 0) {
            // The result's code decides between the success and the error dialog below.
            ActionResult result = LeagueManager.getInstance().signYouthPlayer();
            // The label shows 5 minus the current youth count: 2 signed youth players give 3
            // followed by the JugendUebrig text.
            view.landJugendSpielerAnzahl.setText((5-LeagueManager.getInstance().getManager().getYouthPlayerCount())+" "+view.getResources().getString(R.string.JugendUebrig));
            // The same rule as updateYouthButtons, applied right after the attempt so the button
            // matches the new count.
            if (!LeagueManager.getInstance().getManager().isTransferAllowed() && LeagueManager.getInstance().getManager().getYouthPlayerCount() < 5) {
                view.buttonJugendspieler.setImageResource(R.drawable.button_jugend_not);
                view.buttonJugendspieler.setEnabled(false);
                view.landJugendspielerPreis.setVisibility(View.INVISIBLE);
                view.landJugendspielerPreisIcon.setVisibility(View.INVISIBLE);
            }
            // Code 6 is the only success case, and result.hero is only read in this branch.
            if (result.code == 6) {
                // Verpflichtung erfolgreich
                short playerId = result.hero.getKey();
                // Refreshes the youth section and reloads the squad, so the new player is in the
                // list before the success dialog opens.
                view.updateYouthButtons();
                view.loadSquad();
                sTransferPlayerID = playerId;
                view.showDialog(1);
            } else {
                // Fehlermeldung ermitteln
                String sMeldung;
                // Codes -1, 2, 10 and 12 have their own messages; every other code except 6 gets
                // the generic unknown text.
                switch (result.code) {
                    case -1:
                        sMeldung = view.getResources().getText(R.string.Transfer_error).toString();
                        break;
                    case 2:
                        sMeldung = view.getResources().getText(R.string.Transfer_no_max_transfers).toString();
                        break;
                    case 10:
                        sMeldung = view.getResources().getText(R.string.Transfer_no_only_one_try_per_week).toString();
                        break;
                    case 12:
                        sMeldung = view.getResources().getText(R.string.Transfer_no_max_squad_reached).toString();
                        break;
                    default:
                        sMeldung = view.getResources().getText(R.string.Unbekannt).toString();
                        break;
                }
                // Must be stored before showDialog(2), because the dialog takes its message from
                // this static field.
                sNachricht = sMeldung;
                view.showDialog(2);
            }
        }
    }

    final void exitIfNormalMode() {
        // In other modes the activity stays open even without a club id.
        if (mode == 0)
            finish();
    }

    /**
     * Request code 0 comes from showPlayer; the youth section is refreshed on every such return,
     * the squad only when the player view returns result code 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Von der Spieleransicht zurückgekommen
        if (requestCode == 0) {
            // Jugendspielerbereich aktualisieren
            updateYouthButtons();

            // Bei Ergebnis 1: Kader neu laden
            if (resultCode == 1) {
                loadSquad();
            }
        }
    }

    /** Wird aufgerufen, wenn der Kader zum ersten Mal aufgerufen wird */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kaderview);

        // Mögliche Extras auslesen
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing keys fall back to mode 0 and club -1; without any extras the field
            // initializers keep those same values.
            mode = extras.getShort("Modus", (short) 0);
            sVereinID = extras.getShort("VereinID", (short) -1);
        }

        lvKaderList = (ListView)findViewById(R.id.KaderListView);
        lvKaderList.setOnItemClickListener(new KaderItemClickListener(this));

        buttonZurueck = (ImageButton)findViewById(R.id.KaderZurueck);
        buttonJugendspieler = (ImageButton)findViewById(R.id.KaderJugendspieler);
        landJugendSpielerAnzahl = (TextView)findViewById(R.id.KaderAnzahlJugendspieler);
        landJugendspielerPreis = (TextView)findViewById(R.id.KaderJugendspielerPreis);
        landJugendspielerPreisIcon = (ImageView)findViewById(R.id.KaderJugendspielerPreisIcon);
        buttonZurueck.setOnClickListener(new KaderButtonListener(this));
        buttonJugendspieler.setOnClickListener(new KaderDialogButtonListener(this));

        // Remaining youth slots are 5 minus the current count, the same formula handleYouthResult
        // uses after a signing.
        landJugendSpielerAnzahl.setText((5-LeagueManager.getInstance().getManager().getYouthPlayerCount())+" "+getResources().getString(R.string.JugendUebrig));
        // The price is the club population times 200, so a population of 150 shows 30000.
        landJugendspielerPreis.setText(""+LeagueManager.getInstance().getManager().getClub().getPopulation()*200);


        // The squad is loaded first; without a club id loadSquad may call finish, and
        // updateYouthButtons still runs afterwards.
        loadSquad();
        updateYouthButtons();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids other than 0, 1 and 2 return null.
        AlertDialog dialog = null;

        switch(id) {
	        // Dialog 0 asks whether to sign a youth player and offers yes and no.
	        case 0:
	        	dialog = new AlertDialog.Builder(this)
	                		.setIcon(R.drawable.button_jugend)
	                		.setMessage(R.string.Jugendfrage)
	                		.setPositiveButton(R.string.Ja, new KaderConfirmListener(this))
	                		.setNegativeButton(R.string.Nein, new KaderCancelListener(this))
	                		.create();
            	break;

            // Dialog 1 reports a successful signing.
            case 1:
	        	dialog = new AlertDialog.Builder(this)
	            		.setIcon(R.drawable.button_jugend)
	            		.setTitle(R.string.Jugend_erfolgreich)
	            		.setMessage(getResources().getString(R.string.Jugend_erfolgreich_Message))
	            		.setPositiveButton(R.string.OK, new YouthSuccessOkListener(this))
	            		.create();
            	break;

            case 2:
	        	dialog = new AlertDialog.Builder(this)
	            		.setIcon(R.drawable.button_jugend_not)
	            		.setTitle(R.string.Jugend_fehlgeschlagen)
	            		.setMessage(sNachricht)
	            		.setPositiveButton(R.string.OK, new KaderDismissListener(this))
	            		.create();
            	break;
        }
        return dialog;
    }
}
