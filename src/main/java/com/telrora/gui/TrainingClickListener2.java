/*
 * Click listener that forwards any click to the held TrainingView's handleButtonClick; the clicked
 * view is not used.
 */
package com.telrora.gui;

import android.view.View;

final class TrainingClickListener2 implements View.OnClickListener {
    final TrainingView trainingView;

    TrainingClickListener2(TrainingView trainingView) {
        this.trainingView = trainingView;
    }
    @Override
    public final void onClick(View v1) {
        trainingView.handleButtonClick();
    }
}
