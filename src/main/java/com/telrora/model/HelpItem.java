/*
 * Fixed table of seven help pages, looked up by id. Each page holds Android resource ids for a
 * small preview image, an optional button icon, a title string and a full image.
 */
package com.telrora.model;

import com.telrora.manager.R;

public final class HelpItem {

	public static final HelpItem[] ITEMS;

	static {
		// Ids run 0 to 6 in array order, so indexOfId returns the id itself for these entries. The
		// two main menu pages use -1 as button icon, the same value the field defaults to.
		ITEMS = new HelpItem[]{
				new HelpItem(0, R.drawable.help_mainmenuview_1_small, -1, R.string.HelpItemMainMenuView1,
						R.drawable.help_mainmenuview_1),
				new HelpItem(1, R.drawable.help_mainmenuview_2_small, -1, R.string.HelpItemMainMenuView2,
						R.drawable.help_mainmenuview_2),
				new HelpItem(2, R.drawable.help_aufstellungview_small, R.drawable.button_aufstellung,
						R.string.HelpItemAufstellungView, R.drawable.help_aufstellungview),
				new HelpItem(3, R.drawable.help_kaderview_small, R.drawable.button_kader, R.string.HelpItemKaderView,
						R.drawable.help_kaderview),
				new HelpItem(4, R.drawable.help_spielerview_small, R.drawable.button_vereine,
						R.string.HelpItemSpielerView, R.drawable.help_spielerview),
				new HelpItem(5, R.drawable.help_matchview_small, R.drawable.button_spielstarten,
						R.string.HelpItemMatchView, R.drawable.help_matchview),
				new HelpItem(6, R.drawable.help_spielergebnisview_small, R.drawable.button_spielergebnis,
						R.string.HelpItemSpielergebnisView, R.drawable.help_spielergebnisview)};
	}

	/**
	 * Linear search that returns the array position of the first entry with that id, or -1 when
	 * none matches.
	 */
	public static int indexOfId(final int id) {
		for (int i = 0; i < ITEMS.length; ++i) {
			if (ITEMS[i].id == id) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * -1 is the default for each resource id. The public no-argument constructor keeps these
	 * defaults and gives id 0, the same id as the first table entry.
	 */
	private int id = 0;
	private int smallImage = -1;
	private int buttonIcon = -1;
	private int titleRes = -1;
	private int image = -1;

	public final int getId() {
		return this.id;
	}

	public final int getSmallImage() {
		return this.smallImage;
	}

	public final int getButtonIcon() {
		return this.buttonIcon;
	}

	public final int getTitleRes() {
		return this.titleRes;
	}

	public final int getImage() {
		return this.image;
	}

	private HelpItem(final int id, final int smallImage, final int buttonIcon, final int titleRes, final int image) {
		this.id = id;
		this.smallImage = smallImage;
		this.buttonIcon = buttonIcon;
		this.titleRes = titleRes;
		this.image = image;
	}

	public HelpItem() {
	}

}
