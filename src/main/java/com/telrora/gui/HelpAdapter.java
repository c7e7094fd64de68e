/*
 * List adapter that shows the fixed HelpItem.ITEMS array, one row per entry, with the array index
 * serving as both position and id. Each row is inflated from the helprow layout once and then
 * reused, so getView resets every field it fills.
 */
package com.telrora.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrora.manager.R;
import com.telrora.model.HelpItem;

/**
 * Adapter, um die einzelnen Items in der HelpListView darzustellen
 */
final class HelpAdapter extends BaseAdapter {
    private Context context;
    
    public HelpAdapter(Context context) {
        this.context = context; 
    }
    
    
    public int getCount() {
        return HelpItem.ITEMS.length;
    }
    
    
    public Object getItem(int position) {
        return HelpItem.ITEMS[position];
    }
    
    
    public long getItemId(int position) {
        return position;
    }
    
    
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list reuses rows, so inflation happens only when no view is passed in, and no parent
        // is given to it.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
              (Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.helprow, null);
        }
        final HelpItem item = (HelpItem)getItem(position);
        final ImageView itemIcon = (ImageView)convertView.findViewById(R.id.HelpItemIcon) ;
        final ImageView itemImage = (ImageView)convertView.findViewById(R.id.HelpItemImage);
        final TextView itemName = (TextView)convertView.findViewById(R.id.HelpItemName);
        
        // A negative resource id means there is no icon. Setting 0 clears the image and background
        // so a reused row does not keep the previous item's icon. The small image and the title
        // below are cleared the same way.
        if (item.getButtonIcon() >= 0) {
            itemIcon.setImageResource(item.getButtonIcon());
            itemIcon.setBackgroundResource(R.drawable.button);
        } else {
            itemIcon.setImageResource(0);
            itemIcon.setBackgroundResource(0);
        }
        
        if (item.getSmallImage() >= 0) {
            itemImage.setImageResource(item.getSmallImage());
        } else {
            itemImage.setImageResource(0);
        }
        
        if (item.getTitleRes() >= 0 ) {
            itemName.setText(item.getTitleRes());
        } else {
            itemName.setText("");
        }
        
        return convertView;
    }
    
}
