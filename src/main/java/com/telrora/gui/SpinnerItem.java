/*
 * Spinner entry that pairs a display label with a short id. equals compares only the id, so items
 * with different labels but the same id are equal. toString returns the label, which stays null
 * when the item is built with the id-only constructor.
 */
package com.telrora.gui;

final class SpinnerItem
{
    public SpinnerItem(String p_label, short p_id)
    {
        id = p_id;
        label = p_label;
    }

    public SpinnerItem(short p_id)
    {
        id = p_id;
    }

    public final boolean equals(Object obj)
    {
        return obj instanceof SpinnerItem && ((SpinnerItem)obj).id == id;
    }

    public final String toString()
    {
        return label;
    }

    short id;
    String label;
}
