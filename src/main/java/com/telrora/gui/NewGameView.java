/*
 * Sets up a new game. onStart loads the base league data and lists its countries; prepareNewGame
 * turns the chosen country's data into the game state and then opens the club selection. It
 * numbers every club and player, sorts the clubs by region into four leagues and an international
 * pool, creates the leagues, a cup and a European cup, and starts VereineView for a result.
 * onActivityResult takes the chosen club id, checks that a player name and a club exist, starts
 * the game with the career and difficulty settings, and opens the main menu. The back key returns
 * to the save list.
 */
package com.telrora.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.telrora.game.LeagueManager;
import com.telrora.core.xml.LeagueData;
import com.telrora.manager.R;
import com.telrora.model.Academy;
import com.telrora.model.Country;
import com.telrora.model.GameState;
import com.telrora.model.Hero;
import com.telrora.model.Team;
import com.telrora.model.Territory;

import java.util.Set;
import java.util.Vector;

/** Neues Spiel anlegen */
public class NewGameView extends Activity {

    // Komponenten
    private ImageButton backButton;  
    private ImageButton createButton;
    ListView countryList;
    CheckBox careerModeCheck;
    private CheckBox easyModeCheck;
    EditText playerNameField;
    private ListAdapter adapter;
    
    // Verein-ID
    private short clubId = -1;
    
    // Aktuelle Daten
    LeagueData gameStore;

    /** Legt Vereine, Ligen und Pokale für das gewählte Land an und öffnet die Vereinsauswahl */
    static void prepareNewGame(NewGameView view, int countryIndex) {
        // The team lists are updated for the chosen country before its countries and teams are
        // read.
        LeagueManager.getInstance().updateTeamLists(view.gameStore, countryIndex);
        GameState data = LeagueManager.getInstance().getData();
        Vector<Country> vLaender = view.gameStore.getCountries();
        Vector vOtherClubs = view.gameStore.getTeams();
        Country country = vLaender.elementAt(countryIndex);
        // Player keys keep counting across all clubs instead of restarting for each club.
        short playerId = 0;
        Vector<Integer> vLiga1 = new Vector<Integer>();
        Vector<Integer> vLiga2 = new Vector<Integer>();
        Vector<Integer> vLiga3 = new Vector<Integer>();
        Vector<Integer> vLiga4 = new Vector<Integer>();
        Vector<Integer> vInternational = new Vector<Integer>();
        Vector<Territory> vAllClubs = new Vector<Territory>();
        // The chosen country's clubs come first and so get the lowest club indices, followed by
        // the store's other clubs.
        vAllClubs.addAll(country.getTeams());
        vAllClubs.addAll(vOtherClubs);
        // The game state is cleared before it is filled again, so clubs and players from an
        // earlier preparation do not remain.
        data.clearAll();

        // Vereine und Spieler durchnummerieren und den Ligen zuordnen
        short clubIndex = 0;
        // Null clubs are skipped and get no index, so the indices stay consecutive.
        for (Territory club : vAllClubs) {
            if (club != null) {
                // Each player gets the club index and the next key, is stored under that key and
                // is added to the club's units; with 20 players in the first club, the second
                // club's players start at key 20.
                for (Hero player : (Vector<Hero>) club.getItems()) {
                    if (player != null) {
                        player.setClubId(clubIndex);
                        player.setKey(playerId);
                        data.putPlayer(player, playerId);
                        club.addUnit(player);
                        playerId++;
                    }
                }
                // The item list is emptied once its players have been moved to units.
                club.clearItems();
                club.setId(clubIndex);
                club.setComputerControlled(true);
                data.putTeam(club, clubIndex);
                // Regions 0 to 3 fill the four league lists and region 99 the international pool;
                // clubs in any other region join no list.
                switch (club.getRegion()) {
                    case 0:
                        vLiga1.add(new Integer(club.getId()));
                        break;
                    case 1:
                        vLiga2.add(new Integer(club.getId()));
                        break;
                    case 2:
                        vLiga3.add(new Integer(club.getId()));
                        break;
                    case 3:
                        vLiga4.add(new Integer(club.getId()));
                        break;
                    case 99:
                        vInternational.add(new Integer(club.getId()));
                        break;
                    default:
                        break;
                }
                clubIndex++;
            }
        }

        // Ligen anlegen
        for (String sLiga : (Set<String>) country.getLeagues().keySet()) {
            if (sLiga != null) {
                // Each league name maps to an index; only indices 0 to 3 create a league, built
                // from the matching region list.
                short leagueIndex = ((Integer) country.getLeagues().get(sLiga)).shortValue();
                switch (leagueIndex) {
                    case 0:
                        data.setFacility(new Team(leagueIndex, vLiga1, sLiga), leagueIndex);
                        break;
                    case 1:
                        data.setFacility(new Team(leagueIndex, vLiga2, sLiga), leagueIndex);
                        break;
                    case 2:
                        data.setFacility(new Team(leagueIndex, vLiga3, sLiga), leagueIndex);
                        break;
                    case 3:
                        data.setFacility(new Team(leagueIndex, vLiga4, sLiga), leagueIndex);
                        break;
                    default:
                        break;
                }
            }
        }

        // Pokal: alle Vereine der ersten Liga und 14 Vereine der zweiten Liga
        Vector<Integer> vPokal = new Vector<Integer>();
        // The cup takes all first-league clubs plus the first 14 of the second league, so 18 plus
        // 14 gives 32; the second league must hold at least 14 clubs, or elementAt throws.
        vPokal.addAll(vLiga1);
        for (short s = 0; s < 14; s++) {
            vPokal.add(vLiga2.elementAt(s));
        }
        // Each cup is stored, then reset, shuffled and given its first round, in that order.
        data.setAcademy(new Academy((short) 0, (short) 2, vPokal, "Cup"), (short) 0);
        data.getAcademy((short) 0).reset();
        data.getAcademy((short) 0).shuffleClubs();
        data.getAcademy((short) 0).drawFirstRound();

        // Europapokal: 4 Vereine der ersten Liga und 28 zufällige internationale Vereine
        Vector<Integer> vEuropokal = new Vector<Integer>();
        // The first four first-league clubs in list order qualify, so the first league needs at
        // least four clubs.
        for (short s = 0; s < 4; s++) {
            vEuropokal.add(vLiga1.elementAt(s));
        }
        for (short s = 0; s < 28; s++) {
            short randomIndex;
            // The draw repeats until it hits an international club not yet in the list, so the
            // loop ends only while unused clubs can still be drawn.
            do {
                randomIndex = (short) LeagueManager.nextRandom(vInternational.size() - 1);
            } while (vEuropokal.contains(vInternational.elementAt(randomIndex)));
            try {
                vEuropokal.add(vInternational.elementAt(randomIndex));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        data.setAcademy(new Academy((short) 1, (short) 3, vEuropokal, "Eurocup"), (short) 1);
        data.getAcademy((short) 1).reset();
        data.getAcademy((short) 1).shuffleClubs();
        data.getAcademy((short) 1).drawFirstRound();

        // Weiter zur Vereinsauswahl
        Intent intent = new Intent(view, VereineView.class);
        Bundle b = new Bundle();
        // Career mode is passed as mode 2, otherwise mode 1.
        if (view.careerModeCheck.isChecked())
            b.putShort("Modus", (short) 2);
        else
            b.putShort("Modus", (short) 1);
        intent.putExtras(b);
        // Request code 0 is the code onActivityResult checks for.
        view.startActivityForResult(intent, 0);
    }
    
    /** Starte das LadenView wieder neu */
    public final void returnToLoadGame() {
        Intent i = new Intent(this, LadenView.class);
        Bundle b = new Bundle();
        b.putShort("Modus", (short) 1);
        i.putExtras(b);
    	startActivity(i);
    	finish();
    }
    
    /** Reagiere auf die Rückkehr von der Vereinsauswahl */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    	// Von der Vereinsauswahl wiederkehrend
    	if (requestCode == 0) {
    		// Ergebnis: Neuer Verein
    		if (resultCode == RESULT_OK) {
    			// Only a non-negative VereinID replaces the previous choice, which starts at -1.
    			Bundle b = data.getExtras();
    	    	// Verein geändert
    			if (b.getShort("VereinID")>= 0)
    				clubId = b.getShort("VereinID");
    		}
    		// The name and club checks run on every return from the selection, also after a
    		// cancel, and the name is checked first.
    		if (playerNameField.getText().length() == 0)
		        Toast.makeText(getApplicationContext(), getResources().getString(R.string.KeinSpielerName), Toast.LENGTH_SHORT).show();
    		else {
    			if (clubId < 0)
    		        Toast.makeText(getApplicationContext(), getResources().getString(R.string.KeinVerein), Toast.LENGTH_SHORT).show();
    			else {
    				// Neues Spiel anlegen
    				LeagueManager.getInstance().startNewGame(clubId, playerNameField.getText().toString(), careerModeCheck.isChecked());
    				
    				// Schwierigkeitsgrad: 1 für leicht, sonst 0
    		    	if (easyModeCheck.isChecked())
    		    		LeagueManager.getInstance().getData().getCoachBySlot((short) 0).setDifficulty((short)1);
    		    	else
    		    		LeagueManager.getInstance().getData().getCoachBySlot((short) 0).setDifficulty((short)0);
    		    	
    				// Weiter geht es mit der ersten Startseite
    				startActivity(new Intent(this, MainMenuView.class));
    				// Finishing takes this screen off the back stack once the new game has
    				// started.
    				finish();
    			}
    		}
    	}
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newgameview);

        backButton = (ImageButton)findViewById(R.id.NewGameZurueck);
        createButton = (ImageButton)findViewById(R.id.NewGameCreate);
        countryList = (ListView)findViewById(R.id.NewGameLaenderListView);
        playerNameField = (EditText)findViewById(R.id.NewGameSpielername);
        easyModeCheck = (CheckBox)findViewById(R.id.Schwierigkeitsgrad_Einfach);
        careerModeCheck = (CheckBox)findViewById(R.id.Karriere);
        backButton.setOnClickListener(new NewGameViewStartListener(this));
        createButton.setOnClickListener(new NewGameViewSubmitListener(this));
        // Career mode is preselected.
        careerModeCheck.setChecked(true);
    }
    
    /** Zurück-Taste: zur Spielstandauswahl */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Back is consumed and replaced by a fresh save list in mode 1.
        	returnToLoadGame();
        	return true;
        }
        return(super.onKeyDown(keyCode, event));
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible, including after the club selection
        // returns, so the base data and the country list are reloaded each time.
        gameStore = LeagueManager.getInstance().loadGame(getApplicationContext());
        
        // Länderliste aufbauen
    	Vector<Country> vLaender = gameStore.getCountries();
        Country[] countryArray;
        countryArray = vLaender.toArray(new Country[vLaender.size()]);
        adapter = new ArrayAdapter<Country>(this, android.R.layout.simple_list_item_single_choice, countryArray);
        countryList.setAdapter(adapter);

    }
}
