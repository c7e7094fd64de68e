/*
 * Checks the help screens with Robolectric. The help list must show one row per HelpItem entry,
 * and tapping row 2 must start HelpView with that entry's id in the "HelpItemID" extra. HelpView
 * then shows that entry's image as the background of HelpImage, and the back button on each screen
 * finishes it.
 */
package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.telrora.manager.R;
import com.telrora.model.HelpItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpListViewTest {

    @Test
    public void tapOpensHelpPageAndCloseReturns() {
        HelpListView list = Robolectric.buildActivity(HelpListView.class).setup().get();
        ListView items = (ListView) list.findViewById(R.id.HelpItemListView);
        // The list must hold exactly as many rows as HelpItem.ITEMS has entries.
        assertEquals(HelpItem.ITEMS.length, items.getCount());

        shadowOf(items).performItemClick(2);
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(HelpView.class.getName(), page.getComponent().getClassName());
        // The default of -1 is what getIntExtra returns when the extra is absent.
        assertEquals(HelpItem.ITEMS[2].getId(), page.getIntExtra("HelpItemID", -1));

        HelpView help = Robolectric.buildActivity(HelpView.class, page).setup().get();
        // The shadow reports the resource id that the background drawable was created from, and it
        // must be the image of the tapped entry.
        assertEquals(HelpItem.ITEMS[2].getImage(),
                shadowOf(help.findViewById(R.id.HelpImage).getBackground()).getCreatedFromResId());
        help.findViewById(R.id.HelpZurueck).performClick();
        assertTrue(help.isFinishing());
        // The list screen uses the same HelpZurueck id for its back button as the help page.
        list.findViewById(R.id.HelpZurueck).performClick();
        assertTrue(list.isFinishing());
    }
}
