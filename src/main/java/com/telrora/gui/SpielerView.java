/*
 * Shows one player, chosen by the SpielerID extra, and offers a shirt-number change and a
 * transfer. onCreate sets the transfer direction from who controls the player's club: a
 * human-controlled club sells (transferType 2), and a computer club buys (1) with the number
 * button hidden. onCreateDialog builds three dialogs: id 0 asks for confirmation, id 1 runs the
 * transfer through buildTransferResult and shows its message, and id 2 lists the shirt numbers 1
 * to 50 not used by teammates. A successful transfer sets resultCode to 1, and closeWithResult
 * passes it to the caller when the back key is pressed. refreshPlayer reloads the player by id and
 * pushes the new data into both views.
 */
package com.telrora.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.telrora.game.LeagueManager;
import com.telrora.gui.spieler.SpielerShortView;
import com.telrora.manager.R;
import com.telrora.model.GameState;
import com.telrora.model.Hero;
import com.telrora.model.Team;
import com.telrora.model.Territory;

import java.util.Vector;

/**
 * Player screen with data and transfer
 */
public class SpielerView extends Activity
{
	SpielerShortView shortView;  //!< Name, rank and overall view
	PlayerStatsView statsView;       //!< Main stats view
	private RelativeLayout layout;
	private ImageButton numberButton, transferButton, backButton;
	
	/**
	 * Set in onCreate from the club's control; it stays 0 only if onCreate has not set it.
	 */
	private short transferType = 0; //!< 1=buy, 2=sell
	/**
	 * Stays 0 until a transfer shown in dialog 1 succeeds, then becomes 1 and is never reset.
	 */
	private int resultCode = 0;

	/**
	 * Read from the Modus extra, defaulting to 1. Mode 2 hides the number and transfer buttons in
	 * onCreate.
	 */
	private short mode = 1; //!< Show screen for 1=player, 2=show without number and transfer buttons
	
	// Result data
	short playerId = -1;
	Hero player = null;
	
	/**
	 * Finish activity and return result code stored in resultCode
	 * (only in modes 1 and 2)
	 */
	final void closeWithResult()
	{
		// For any other mode the back key does nothing visible: onKeyDown still consumes it, and
		// the activity stays open.
		if ((mode == 1) || (mode == 2))
		{	
			setResult(resultCode);
			finish();
		}
	}
	
	/*
	 * Performs the transfer and returns its result message
	 */
	private NamedFlag buildTransferResult()
	{
		// Declared final so the compiler checks that every branch assigns it exactly once.
		final NamedFlag result;

		// Buying
		if (transferType == 1)
		{
			// The buyer is the current manager's club. Only code 6 yields a successful result.
			// Codes not listed here, such as 1 and 4, fall through to the unknown message.
			switch (LeagueManager.getInstance().buyPlayer(player, LeagueManager.getInstance().getClub(LeagueManager.getInstance().getManager().getClubId())))
			{
				case -1:
					result = new NamedFlag(getResources().getText(R.string.Transfer_error).toString(), false); break;
				case 2:
					result = new NamedFlag(getResources().getText(R.string.Transfer_no_max_transfers).toString(), false); break;
				case 3:
					result = new NamedFlag(getResources().getText(R.string.Transfer_no_player_not_interested).toString(), false); break;
				case 5:
					result = new NamedFlag(getResources().getText(R.string.Transfer_no_player_wanna_stay).toString(), false); break;
				case 6:
					result = new NamedFlag(getResources().getText(R.string.Transfer_yes_player_selled).toString(), true); break;
				case 7:
					result = new NamedFlag(getResources().getText(R.string.Transfer_no_player_winnie).toString(), false); break;
				case 8:
					result = new NamedFlag(getResources().getText(R.string.Transfer_no_team_to_bad).toString(), false); break;
				case 9:
					result = new NamedFlag(getResources().getText(R.string.Transfer_no_team_veto).toString(), false); break;
				case 10:
					result = new NamedFlag(getResources().getText(R.string.Transfer_no_only_one_try_per_week).toString(), false); break;
				case 11:
					result = new NamedFlag(getResources().getText(R.string.Transfer_no_already_denied).toString(), false); break;
				case 12:
					result = new NamedFlag(getResources().getText(R.string.Transfer_no_max_squad_reached).toString(), false); break;
				default:
					result = new NamedFlag(getResources().getText(R.string.Unbekannt).toString(), false); break;
			}
		}
		// Selling
		else if (transferType == 2)
		{
			final GameState data = LeagueManager.getInstance().getData();
			final short clubId = player.getClubId();
			// Morale drives both the choice between league and open market and the league band
			// below.
			final short power = player.getMorale();
			
			// Pick the new team
			final short roll = (short) LeagueManager.getInstance().nextRandom(100);
			Territory buyer = null;

			// Morale 5 or less always picks a buyer from a league. Higher morale does so only
			// when the roll reaches 40 + 2 × morale, e.g. 54 or more for morale 7. Otherwise
			// any team can be drawn.
			if ((power <= 5) || (roll >= (40 + power * 2)))
			{
				final Team league;
				// The team index is nextRandom(range) + offset. Morale 5, for example, draws
				// nextRandom(13) + 5 from facility 0, and morale 8 and above draws nextRandom(5)
				// from facility 0.
				int range = 5, offset;
				// Morale below 5 draws nextRandom(17) from facility 1, and morale 6 draws
				// nextRandom(8) from facility 0.
				if (power < 5)
				{
					league = data.getFacility((short) 1);
					offset = 0;
					range = 17;
				}
				else if (power < 6)
				{
					league = data.getFacility((short) 0);
					offset = 5;
					range = 13;
				}
				else if (power < 7)
				{
					league = data.getFacility((short) 0);
					offset = 0;
					range = 8;
				}
				else
				{
					league = data.getFacility((short) 0);
					offset = 0;
				}
				// elementAt throws if the index is past the end of the table. Each band therefore
				// needs offset + range entries, for example 18 for morale 5.
				final Vector clubs = league.getTable();
				
				// Retry a few times to avoid the player's current team
				int count = 0;
				// At most 10 draws are made. If every draw hits the player's current team,
				// sellPlayer draws another club of its league.
				do
				{
					int value = LeagueManager.getInstance().nextRandom(range) + offset;
    				buyer = (Territory) clubs.elementAt(value);
				} while ((++count < 10) && (buyer.getId() == clubId));
			}
			else
			{
				// The open-market draw makes no retry, so it can pick the player's own club.
				final Vector allClubs = LeagueManager.getInstance().getData().getAllTeams();
				int value = LeagueManager.getInstance().nextRandom(allClubs.size() - 1);
				buyer = (Territory) allClubs.elementAt(value);
			}
			
			// Transfer results
			int tempValue = LeagueManager.getInstance().sellPlayer(player, buyer);
			switch (tempValue)
			{
				case -1:
					result = new NamedFlag(getResources().getText(R.string.Transfer_error).toString(), false); break;
				case 1:
					result = new NamedFlag(getResources().getText(R.string.Transfer_no_min_squad).toString(), false); break;
				case 2:
					result = new NamedFlag(getResources().getText(R.string.Transfer_no_max_transfers).toString(), false); break;
				case 3:
					result = new NamedFlag(getResources().getText(R.string.Transfer_no_player_not_interested).toString(), false); break;
				case 4:
					result = new NamedFlag(getResources().getText(R.string.Transfer_no_missing_new_team).toString(), false); break;
				case 5:
					result = new NamedFlag(getResources().getText(R.string.Transfer_no_player_wanna_stay).toString(), false); break;
				case 6:
					result = new NamedFlag(getResources().getText(R.string.Transfer_yes_player_selled).toString(), true); break;
				case 10:
					result = new NamedFlag(getResources().getText(R.string.Transfer_no_only_one_try_per_week).toString(), false); break;
				default:
					result = new NamedFlag(getResources().getText(R.string.Unbekannt).toString(), false); break;
			}
		}
		else
		{
			// Reached when transferType is still 0; this is reported as a failure with the unknown
			// message.
			result = new NamedFlag(getResources().getText(R.string.Unbekannt).toString(), false);
		}
	
		return result;
	}

	/**
	 * Reloads the shown player and updates the views
	 */
	static void refreshPlayer(SpielerView view)
	{
		// Looked up again by id, so both views show the current game data rather than the cached
		// object.
		view.player = LeagueManager.getInstance().getData().getPlayer(view.playerId);
		view.shortView.setSpieler(view.player, false);
		view.statsView.setPlayer(view.player);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spielerview);
		
		Bundle bunInput = getIntent().getExtras();
		if (bunInput != null)
		{
			// Without extras, mode stays 1 and playerId stays -1.
			mode = bunInput.getShort("Modus", (short) 1);
			playerId = bunInput.getShort("SpielerID");
		}
		
		layout = (RelativeLayout) findViewById(R.id.SpielerLayout);
		shortView = (SpielerShortView) findViewById(R.id.SpielerShortView);
		numberButton = (ImageButton) findViewById(R.id.SpielerRueckennummer);
		transferButton = (ImageButton) findViewById(R.id.SpielerKaufVerkauf);
		backButton = (ImageButton) findViewById(R.id.SpielerZurueck);
		
		numberButton.setOnClickListener(new SpielerDialog2ClickListener(this));
		transferButton.setOnClickListener(new SpielerDialog0ClickListener(this));
		backButton.setOnClickListener(new SpielerRefreshClickListener(this));
		
		// Show player data
		player = LeagueManager.getInstance().getData().getPlayer(playerId);
		shortView.setSpieler(player, false);
		
		// The club's control decides the transfer direction below.
		Territory club = player.getClub();
		
		// Both branches make the button visible again; later checks may still disable or hide it.
		transferButton.setVisibility(View.INVISIBLE);
		if (!club.isComputerControlled())
		{
			// Show sell button
			transferButton.setVisibility(View.VISIBLE);
			transferButton.setImageResource(R.drawable.button_transfer);
			transferType = 2;
		}
		else
		{
			// Show buy button
			transferButton.setVisibility(View.VISIBLE);
			transferButton.setImageResource(R.drawable.button_transfer);
			transferType = 1;
			
			// hide number button
			numberButton.setVisibility(View.GONE);
		}
		
		// Disable transfer if not allowed
		if (!LeagueManager.getInstance().getManager().isTransferAllowed())
		{
			// The button stays visible but shows the blocked image and ignores taps.
			transferButton.setImageResource(R.drawable.button_transfer_not);
			transferButton.setEnabled(false);
		}
		
		// Dont allow edit in preview mode
		if (mode == 2)
		{
			// Runs after the transfer setup, so preview mode overrides the visibility chosen
			// above.
			numberButton.setVisibility(View.INVISIBLE);
			transferButton.setVisibility(View.INVISIBLE);
		}
		
		// Add player squad view
		statsView = new PlayerStatsView(this, player);
		final RelativeLayout.LayoutParams rightControlLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rightControlLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		rightControlLayout.addRule(RelativeLayout.BELOW, R.id.SpielerShortView);
		// The stats view fills the space between the short view and the back button.
		rightControlLayout.addRule(RelativeLayout.ABOVE, R.id.SpielerZurueck);
		rightControlLayout.setMargins(GuiHelper.toScaledPixels(3), GuiHelper.toScaledPixels(3), GuiHelper.toScaledPixels(3), GuiHelper.toScaledPixels(3)); 
		statsView.setLayoutParams(rightControlLayout);
		layout.addView(statsView);
	}
	
	// Create the dialogs
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Stays null for an unknown id, or for id 0 while transferType is 0.
		Dialog dialog = null;
		
		switch(id)
		{
			case 1: // Transfer results
			{
				// The transfer is performed while the dialog is built. Activity keeps a created
				// dialog, so showDialog(1) runs it again only after that dialog has been removed.
				final NamedFlag result = buildTransferResult();
				int icon, caption;
				if (result.checked)
				{
					icon = R.drawable.button_transfer;
					caption = R.string.Transfer_erfolgreich;
					resultCode = 1;
				}
				else
				{
					icon = R.drawable.button_transfer_not;
					caption = R.string.Transfer_fehlgeschlagen;
				}

				// Disable transfer if not allowed
				if (!LeagueManager.getInstance().getManager().isTransferAllowed())
				{
					transferButton.setImageResource(R.drawable.button_transfer_not);
					transferButton.setEnabled(false);
				}
				
				dialog = new AlertDialog.Builder(this)
								.setIcon(icon)
								.setTitle(caption)
								.setMessage(result.name)
								.setPositiveButton(R.string.OK, new SpielerDialogUpdateListener(SpielerView.this))
								.create();
				break;
			}
			case 2: // Change rank
			{
				Vector items = new Vector();
				// Each item shows the number as text and carries the same number as its value.
				for (short value = 1; value <= 50; ++value)
					items.add(new SpinnerItem("" + value, value));
				
				// Remove numbers already used in the squad
				final short ownerId = LeagueManager.getInstance().getManager().getClubId();
				final Vector squadSet = LeagueManager.getInstance().getData().findTeam(ownerId).getUnitIds();
				for (Object aSquadSet : squadSet)
				{
					final short key;
					// The shown player's own entry is skipped, so his current number stays in the
					// list.
					if ((key = ((Integer) aSquadSet).shortValue()) != player.getKey())
					{
						final Hero teammate = LeagueManager.getInstance().getData().getPlayer(key);
						// Vector.remove matches by equals on a fresh SpinnerItem built from the
						// teammate's rank. For example, teammates wearing 1 and 7 leave 2–6 and
						// 8–50, plus the player's own number.
						items.remove(new SpinnerItem(teammate.getRank()));
					}
				}
				SpinnerItem[] int_items = (SpinnerItem[]) items.toArray(new SpinnerItem[items.size()]);
				
				final ArrayAdapter int_adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, int_items);
				// indexOf preselects the player's current number. If that number is not between 1
				// and 50, indexOf gives -1, and no item starts checked.
				dialog = new AlertDialog.Builder(this)
								.setIcon(R.drawable.button_rnummer)
								.setTitle(R.string.RNummerwechseln)
								.setSingleChoiceItems(int_adapter, items.indexOf(new SpinnerItem(player.getRank())),
										new SpielerRemoveItemListener(
												SpielerView.this,
												int_adapter))
								.setNegativeButton(R.string.Abbrechen, new SpielerDialogCancelListener(SpielerView.this))
								.create();
				break;
			}
			case 0: // Buy or sell question
			{
				if (transferType == 1)
				{
					dialog = new AlertDialog.Builder(this)
									.setIcon(R.drawable.button_buy)
									.setMessage(R.string.Transferfragekauf)
									.setPositiveButton(R.string.Ja, new SpielerDialog1ClickListener(SpielerView.this))
									.setNegativeButton(R.string.Nein, new SpielerDialogCancelListener(SpielerView.this))
									.create();
				}
				else if (transferType == 2)
				{
					// Same question as the buy dialog, but with the sell icon and message; its
					// negative button uses the dismiss listener instead of the cancel listener.
					dialog = new AlertDialog.Builder(this)
									.setIcon(R.drawable.button_sell)
									.setMessage(R.string.Transferfrageverkauf)
									.setPositiveButton(R.string.Ja, new SpielerDialog1ClickListener(SpielerView.this))
									.setNegativeButton(R.string.Nein, new SpielerDialogDismissListener(SpielerView.this))
									.create();
				}
				break;
			}
		}
		
		return dialog;
	}
	
	/* Handles item selections of back button and cancel */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			closeWithResult();
			// The key is consumed even when closeWithResult does nothing, so the default back
			// handling never runs.
			return true;
		}
		else 
			return super.onKeyDown(keyCode, msg);
	}
}
