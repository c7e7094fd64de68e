package com.telrora.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrora.game.LeagueManager;
import com.telrora.manager.R;
import com.telrora.model.Hero;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Ends the season and shows the changes of the manager's players, one player after the other
 */
public class SpielerSkillChangeView extends Activity
{
	Handler handler;
	final Runnable delayedTask = new ViewRefreshTask(this);
	ScrollView scrollView;
	private TextView textView;

	// Data
	private final HashMap seasonResults = new HashMap(); //!< Hero -> change codes, String -> season results
	private final Vector players = new Vector(); //!< SkillChangeInfo per player
	private final SpannableStringBuilder text = new SpannableStringBuilder();
	private int shown = 0; //!< Players shown so far
	private boolean running = false; //!< A DelayedPostThread is on its way

	/**
	 * Adds the next player's block and schedules the one after it
	 */
	final void refresh()
	{
		running = false;
		if (shown >= players.size())
			return;

		final SkillChangeInfo info = (SkillChangeInfo) players.elementAt(shown++);
		if (text.length() > 0)
			text.append("\n\n");
		info.setStartIndex(text.length());
		text.append(info.getPlayer().getName());
		text.append("\n");
		// The change colours start at the beginning of the builder, so each player gets his own
		final SpannableStringBuilder changes = new SpannableStringBuilder();
		info.appendChangeText(this, changes);
		text.append(changes);
		info.setEndIndex(text.length());
		textView.setText(text);
		handler.post(new ScrollToBottomTask(this));

		if (shown < players.size())
		{
			running = true;
			new DelayedPostThread(this, 200).start();
		}
	}

	/**
	 * Shows the players again from the first
	 */
	final void retry()
	{
		text.clear();
		textView.setText(text);
		shown = 0;
		// A running thread goes on with the first player itself
		if (!running)
			refresh();
	}

	/**
	 * Opens the season change with the season's results
	 */
	final void close()
	{
		Intent intScreen = new Intent(this, SaisonWechselView.class);
		Bundle bunData = new Bundle();
		// The game-over keys carry null; SaisonWechselView only asks whether they are there
		for (Iterator it = seasonResults.entrySet().iterator(); it.hasNext();)
		{
			final Map.Entry entry = (Map.Entry) it.next();
			if (entry.getKey() instanceof String)
				bunData.putString((String) entry.getKey(), (String) entry.getValue());
		}
		intScreen.putExtras(bunData);
		startActivity(intScreen);
		finish();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spielerskillchangeview);

		handler = new Handler();
		scrollView = (ScrollView) findViewById(R.id.SkillChangeScrollView);
		textView = (TextView) findViewById(R.id.SkillChangeText);
		findViewById(R.id.SkillChangeZurueck).setOnClickListener(new SkillChangeCloseClickListener(this));
		findViewById(R.id.SkillChangeWiederholen).setOnClickListener(new SkillChangeRetryClickListener(this));

		LeagueManager.getInstance().finishSeason(seasonResults);
		for (Iterator it = seasonResults.entrySet().iterator(); it.hasNext();)
		{
			final Map.Entry entry = (Map.Entry) it.next();
			if (entry.getKey() instanceof Hero)
			{
				final SkillChangeInfo info = new SkillChangeInfo();
				info.setPlayer((Hero) entry.getKey());
				info.setChanges((Vector) entry.getValue());
				players.add(info);
			}
		}

		refresh();
	}

	/* Back works like the close button */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			close();
			return true;
		}
		else
			return super.onKeyDown(keyCode, msg);
	}
}
