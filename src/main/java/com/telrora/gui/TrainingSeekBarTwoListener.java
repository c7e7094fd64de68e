/*
 * Listener for the second training slider: each progress change, whether from a user or from code,
 * writes the value into secondValueLabel, then calls refreshValues. Touch start and stop do
 * nothing.
 */
package com.telrora.gui;

import android.widget.SeekBar;

final class TrainingSeekBarTwoListener implements SeekBar.OnSeekBarChangeListener {
    final TrainingView trainingView;

    TrainingSeekBarTwoListener(TrainingView trainingView) {
        this.trainingView = trainingView;
    }
    @Override
    public final void onStartTrackingTouch(SeekBar v) { }
	@Override
	public final void onStopTrackingTouch(SeekBar v) { }
	@Override
	public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        trainingView.secondValueLabel.setText(progress + "");
        trainingView.refreshValues();
	}
}
