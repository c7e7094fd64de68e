package com.telrora.gui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrora.game.LeagueManager;
import com.telrora.manager.R;
import com.telrora.model.Territory;

/** Activity für das Training des eigenen Vereins: Spielstärke, Fitness und Moral */
public class TrainingView extends Activity {
	/** Summe, die die drei Trainingswerte zusammen nicht überschreiten dürfen */
	final static int TRAINING_POINTS = 30;
	/** Intent-Modus */
	short mode = 0;
	/** Verein des Managers */
	private Territory territory;
	/** Regler für Spielstärke, Fitness und Moral */
	private SeekBar firstSeekBar, secondSeekBar, thirdSeekBar;
	/** Anzeige der Werte */
	TextView firstValueLabel, secondValueLabel, thirdValueLabel;
	/** Übernehmen-und-schliessen-Button */
	private ImageButton button;

	/** Der Button übernimmt nur Werte, deren Summe TRAINING_POINTS nicht übersteigt */
	final void refreshValues() {
		// The listeners also run for setProgress in onCreate, before every bar is known.
		if (firstSeekBar == null || secondSeekBar == null || thirdSeekBar == null) return;
		button.setEnabled(firstSeekBar.getProgress() + secondSeekBar.getProgress() + thirdSeekBar.getProgress() <= TRAINING_POINTS);
	}

	/** Übernimmt die Werte in den Verein und schliesst */
	final void handleButtonClick() {
		territory.setTier((short)firstSeekBar.getProgress());
		territory.setInfluence((short)secondSeekBar.getProgress());
		territory.setReach((short)thirdSeekBar.getProgress());
		finish();
	}

    /** Activity-Life-Cycle-Create Initialisierung */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.trainingview);
		Bundle extras = getIntent().getExtras();
		if (extras != null)
			mode = extras.getShort("Modus", (short)0);
		territory = LeagueManager.getInstance().getManager().getClub();
		firstValueLabel = (TextView)findViewById(R.id.TrainingWert1);
		secondValueLabel = (TextView)findViewById(R.id.TrainingWert2);
		thirdValueLabel = (TextView)findViewById(R.id.TrainingWert3);
		button = (ImageButton)findViewById(R.id.TrainingZurueck);
		button.setOnClickListener(new TrainingClickListener2(this));
		firstSeekBar = (SeekBar)findViewById(R.id.TrainingSeekBar1);
		firstSeekBar.setOnSeekBarChangeListener(new TrainingSeekBarOneListener(this));
		firstSeekBar.setProgress(territory.getTier());
		secondSeekBar = (SeekBar)findViewById(R.id.TrainingSeekBar2);
		secondSeekBar.setOnSeekBarChangeListener(new TrainingSeekBarTwoListener(this));
		secondSeekBar.setProgress(territory.getInfluence());
		thirdSeekBar = (SeekBar)findViewById(R.id.TrainingSeekBar3);
		thirdSeekBar.setOnSeekBarChangeListener(new TrainingSeekBarThreeListener(this));
		thirdSeekBar.setProgress(territory.getReach());
    }
}
