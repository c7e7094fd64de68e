/*
 * Opens the help entry for a tapped row. The clicked position is looked up in the activity's
 * adapter, and that item's id goes to HelpListView.showHelpItem.
 */
package com.telrora.gui;

import android.view.View;
import android.widget.AdapterView;

import com.telrora.model.HelpItem;

/**
 * Listener to define the click-actions on one single item in the HelpListView.
 */
final class HelpItemClickListener implements AdapterView.OnItemClickListener {
    final HelpListView activity;
    
    
    HelpItemClickListener(final HelpListView activity) {
        this.activity = activity;
    }
    
    
    public void onItemClick(AdapterView parent, View view, int position,
      long id) {
        // Clicks without a view are ignored.
        if (view != null) {
            HelpListView.showHelpItem(activity, ((HelpItem)activity.adapter.getItem(position)).getId());
        }
    }
    
}
