package com.telrora.gui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener to define the click-actions on one single item in the KaderView.
 */
final class KaderItemClickListener implements AdapterView.OnItemClickListener {
    final KaderView activity;
    
    
    KaderItemClickListener(final KaderView activity) {
        this.activity = activity;
    }
    
    
    public void onItemClick(AdapterView parent, View view, int position,
      long id) {
        if (view != null) {
            KaderView.showPlayer(activity, ((Integer)(activity.adapterKader.getItem(position))).shortValue());
        }
    }
    
}
