package com.telrora.gui;

import android.view.View;
import android.widget.AdapterView;

import com.telrora.model.Territory;

final class VereineItemClickListener implements AdapterView.OnItemClickListener {
    final VereineView vereineView;

    VereineItemClickListener(VereineView vereineView) {
        this.vereineView = vereineView;
    }
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Opens the tapped club by its club id; a click with no row view is ignored.
        if (view != null)
           vereineView.showClub(((Territory) vereineView.clubAdapter.getItem(position)).getId());
   	}
}
