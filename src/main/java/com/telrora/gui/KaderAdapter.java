/*
 * Adapter for a club's squad list. At construction it reads the club's player ids once and builds
 * a flat list in which a negative header marker from -1 to -4 comes before the first player of
 * each new fight style. getView draws players and headers with the same SpielerShortView and tells
 * them apart by sign. The list is a snapshot, so later changes to the club need a new adapter.
 */
package com.telrora.gui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telrora.game.LeagueManager;
import com.telrora.gui.spieler.SpielerShortView;
import com.telrora.manager.R;
import com.telrora.model.Hero;

import java.util.Vector;

/**
 * Adapter, um die einzelnen Spielernamen im KaderView darzustellen
 *
 */
final class KaderAdapter extends BaseAdapter {
    private Context context;
    Vector items;
    
    public KaderAdapter(Context context, short mannschaft) {
        this.context = context;
        loadItems(mannschaft);
    }
    
    
    private void loadItems(short mannschaft) {
        items = new Vector();
        // Starting at -1 means the first player with a style from 1 to 4 gets a header.
        short varPos = -1;
        final Vector spielerVector = LeagueManager.getInstance().getData().getClub(mannschaft).getUnitIds();
        for (Integer spieler : (Vector<Integer>)spielerVector) {
            final Hero held = LeagueManager.getInstance().getData().getPlayer(spieler.shortValue());
            // A header is added whenever the style differs from the previous player's, so the
            // club's id order should keep styles together. Styles 1, 2, 2, 3 give [-1, a, -2, b,
            // c, -3, d], while styles 1, 2, 1 repeat the -1 header. A style outside 1 to 4 adds no
            // header but still becomes the current style.
            if (varPos != held.getFightStyle()) {
                // Ueberschrift vor jeder neuen Gruppe als negativer Eintrag
                switch (held.getFightStyle()) {
                    case 1: items.add(new Integer(-1)); break;
                    case 2: items.add(new Integer(-2)); break;
                    case 3: items.add(new Integer(-3)); break;
                    case 4: items.add(new Integer(-4)); break;
                }
                varPos = held.getFightStyle();
            }
            items.add(spieler);
        }
    }
    
    
    public int getCount() {
        return items.size();
    }
    
    
    public Object getItem(int position) {
    	return items.get(position);
    }
    
    
    public long getItemId(int position) {
        return position;
    }
    
    
    public View getView(int position, View convertView, ViewGroup parent) {
        SpielerShortView result = null;
        // Ids are narrowed to short. A non-negative value is a player id, and -1 to -4 select a
        // group heading.
        final short spielerId = ((Integer)getItem(position)).shortValue();
        // A reusable SpielerShortView is refilled; any other view type is replaced with a new one.
        if (convertView != null && convertView instanceof SpielerShortView) {
            result = (SpielerShortView)convertView;
        } else {
            result = new SpielerShortView(context);
        }
        if (spielerId >= 0) {
        	result.setSpieler(LeagueManager.getInstance().getData().getPlayer(((Integer)getItem(position)).shortValue()), false);
        } else if (spielerId == -1) {
            result.setText(context.getResources().getString(R.string.MTTorwart));
        } else if (spielerId == -2) {
            result.setText(context.getResources().getString(R.string.MTVerteidigung));
        } else if (spielerId == -3) {
            result.setText(context.getResources().getString(R.string.MTMittelfeld));
        } else if (spielerId == -4) {
            result.setText(context.getResources().getString(R.string.MTAngriff));
        }
        return result;
    }
    
}
