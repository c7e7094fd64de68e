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
    public final void onItemClick(AdapterView avw, View v1, int i1, long l1) {
        // Opens the tapped club by its nation id; a click with no row view is ignored.
        if (v1 != null)
           vereineView.showClub(((Territory) vereineView.clubAdapter.getItem(i1)).getId());
   	}
}
