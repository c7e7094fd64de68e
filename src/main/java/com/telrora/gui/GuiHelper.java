/*
 * Static helpers for screen code: convert layout sizes by a width-based scale and by display
 * density, pick colours and bitmaps for morale and fitness bands, and turn numeric codes for
 * positions, cup rounds and match series into localized text from string resources. The two size
 * factors are shared static state that stays at 1 until setScreenMetrics is called, so sizes
 * computed before that pass through unscaled. Position numbers 1 to 32 and groups 1 to 4 belong
 * together: positionName names a number, positionShortName names a group, and matchesPositionGroup
 * tells whether a number falls in a group.
 */
package com.telrora.gui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.telrora.manager.R;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Klasse zum Auslagern von allgemeinen GUI-Funktionen
 */
public final class GuiHelper {
    /**
     * Width factor relative to a 320 px wide screen. It is 1, meaning no change, until
     * setScreenMetrics runs.
     */
    private static float scale = 1f; 
    /**
     * Display density used by toDensityPixels. It is also 1 until setScreenMetrics runs.
     */
    private static float density = 1f; 
    /**
     * Opaque colours returned by colorFor for true and false.
     */
    private static int goodColor = Color.argb(255, 160, 220, 50);
    private static int badColor = Color.argb(255, 240, 156,0);
    
    
    /**
     * Rueckgabe des uebergebenen Parameters, angepasst an das UI-Skalieren des Geraetes
     * @param val
     * @return int
     */
    public static int toScaledPixels(int val) {
        // The cast truncates toward zero. At scale 1.5 (a 480 px width), 10 gives 15 and 7 gives
        // 10, because 10.5 is cut.
        return (int) (val * scale);
    }
    
    
    /**
     * Holt die Farbe fuer "gut" oder "schlecht"
     * @param good
     * @return Color
     */
    public static int colorFor(boolean good) {
        return (good)?goodColor:badColor; 
    }
    
    
    /**
     * Rueckgabe des Bitmaps fuer die Moral
     * @param morale
     * @return Bitmap
     */
    public static Bitmap moraleBitmap(final Context ctx, final short morale) {
        final Resources res = ctx.getResources();
        final Bitmap moralImage;
        // Morale falls into bands four wide: below 5, 5 to 8, 9 to 12, 13 to 16, and 17 or more.
        // For example, 10 picks moralnormal and any negative value picks moralverysad. Each call
        // decodes a new bitmap from resources, and nothing is cached here.
        if (morale < 5 ) 
            moralImage = BitmapFactory.decodeResource(res, R.drawable.moralverysad);
        else if (morale < 9)
            moralImage = BitmapFactory.decodeResource(res, R.drawable.moralsad);
        else if (morale < 13)
            moralImage = BitmapFactory.decodeResource(res, R.drawable.moralnormal);
        else if (morale < 17)
            moralImage = BitmapFactory.decodeResource(res, R.drawable.moralsmile);
        else 
            moralImage = BitmapFactory.decodeResource(res, R.drawable.moralbigsmile);
        return moralImage;
    }
    
    
    /**
     * Rueckgabe des Textes fuer die letzten (hoechstens 14) Spiele. Uebergeben wird ein Vector
     * mit Integer-Werten, die die Ergebnisse enthalten
     * @param vec
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder seriesSpans(final Context ctx, final Vector vec) {
        String c;
        SpannableStringBuilder output = new SpannableStringBuilder();
        // Starting at most 14 entries before the end shows only the latest results. With 20
        // entries the loop covers indexes 6 to 19; with 3 entries it covers all of them. An empty
        // vector yields an empty builder.
        for (int i = Math.max(vec.size()-14, 0); i < vec.size(); i++) {
            // Each element must be an Integer. Any other type throws ClassCastException, and a
            // null element fails when unboxed.
            int erfolg = (Integer)vec.get(i);
            // Two subtractions of 6 fold values 6 to 17 back into 0 to 5, so the text depends on
            // the value modulo 6 within that range: 14 becomes 8, then 2, which selects
            // SerieHeimNiederlage. Negatives, and values of 18 or more that are still above 5
            // (such as 20, which becomes 14 and then 8), reach the default case and give empty
            // text.
            if (erfolg > 5)
                erfolg -= 6;
            if (erfolg > 5)
                erfolg -= 6;
            switch (erfolg) {
                case 0: c = ctx.getString(R.string.SerieHeimSieg); break;
                case 1: c = ctx.getString(R.string.SerieHeimUnendschieden); break;
                case 2: c = ctx.getString(R.string.SerieHeimNiederlage); break;
                case 3: c = ctx.getString(R.string.SerieGastSieg); break;
                case 4: c = ctx.getString(R.string.SerieGastUnendschieden); break;
                case 5: c = ctx.getString(R.string.SerieGastNiederlage); break;
                default: c = "";
            }
            final SpannableString out = new SpannableString(c);
            // The colour uses the raw value, not the folded one. Above 11 gives the first argb
            // colour, 6 to 11 the second, and anything else white, so 14 shows in the first colour
            // and 2 in white.
            final int erfolg2 = (Integer)vec.get(i);
            final int erfolgColor;
            if (erfolg2 > 11)
                erfolgColor = Color.argb(255, 255, 200, 150);
            else if (erfolg2 > 5)
                erfolgColor = Color.argb(255, 150, 200, 255);
            else
                erfolgColor = Color.WHITE;
            // The span covers the whole segment. An empty segment gets a zero-length span and adds
            // nothing visible.
            out.setSpan(new ForegroundColorSpan(erfolgColor), 0, out.length(),  Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            output.append(out);
        }
        return output;
    }
    
    
    /**
     * Rueckgabe des Textes fuer die kurze Bezeichnung der Position, uebergeben wird eine Zahl von 1-4
     * @param kategorie
     * @return String
     */
    public static String positionShortName(final Context ctx, final int kategorie) {
        String headline = "";
        // Only categories 1 to 4 give text; any other value returns the empty string.
        switch (kategorie) {
            case 1: headline =  ctx.getString(R.string.MTTorwartKurz); break;
            case 2: headline = ctx.getString(R.string.MTVerteidigungKurz); break;
            case 3: headline = ctx.getString(R.string.MTMittelfeldKurz); break;
            case 4: headline = ctx.getString(R.string.MTAngriffKurz); break;
        }
        return headline;
    }
    
    
    /**
     * setzt die Skalierungsfaktoren: die Skalierung ergibt sich aus der Bildschirmbreite
     * bezogen auf 320px, dazu wird die Dichte des Displays gespeichert.
     * @param screenWidth
     * @param screenDensity
     */
    public static void setScreenMetrics(final int screenWidth, final float screenDensity) {
        // A 480 px wide screen gives a scale of 1.5 and a 240 px one gives 0.75. The start screen
        // calls this before it opens LadenView.
        scale = screenWidth / 320f;
        density = screenDensity;
    }
    
    
    /**
     * Rueckgabe, ob die uebergebene Position zur uebergebenen Gruppe passt.
     * Positionen ausserhalb von 1-32 passen zu jeder Gruppe.
     * @param pos
     * @param gruppe
     * @return true or false
     */
    public static boolean matchesPositionGroup(final short pos, final short gruppe) {
        final boolean result;
        // Position numbers map to groups as follows: 1 to group 1, 2 to 11 to group 2, 12 to 26 to
        // group 3, and 27 to 32 to group 4. For example, pos 15 matches group 3 but not group 2.
        // Numbers outside 1 to 32, including 0 and negatives, match every group, so a caller
        // filtering by group keeps them.
        switch (pos) {
            case 1:
                result = (gruppe == 1);
                break;
                
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                result = (gruppe == 2);
                break;
                
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                result = (gruppe == 3);
                break;
                
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                result = (gruppe == 4);
                break;
                
            default:
                result = true;
                break;
        }
        return result;
    }
    
    
    
    /**
     * getScaledPixels, um density zu nutzen.
     * @param val
     */
    public static int toDensityPixels(int val) {
        // Adding 0.5 before truncation rounds to the nearest value for non-negative inputs: at
        // density 1.5, 11 gives 16.5 + 0.5 = 17. Negative inputs do not round the same way,
        // because the cast truncates toward zero.
        return (int) (val * density + 0.5f);
    }  
    
    
    /**
     * Rueckgabe des Bitmaps fuer die Form
     * @param fitness
     * @return Bitmap
     */
    public static Bitmap fitnessBitmap(final Context ctx, final short fitness) {

        final Resources res = ctx.getResources();
        final Bitmap output;
        // Uses the same bands as moraleBitmap: below 5, 5 to 8, 9 to 12, 13 to 16, and 17 or more.
        // For example, 16 picks fitgood and 17 picks fitverygood.
        if (fitness < 5 ) 
            output = BitmapFactory.decodeResource(res, R.drawable.fitverypoor);
        else if (fitness < 9)
            output = BitmapFactory.decodeResource(res, R.drawable.fitpoor);
        else if (fitness < 13)
            output = BitmapFactory.decodeResource(res, R.drawable.fitavg);
        else if (fitness < 17)
            output = BitmapFactory.decodeResource(res, R.drawable.fitgood);
        else 
            output = BitmapFactory.decodeResource(res, R.drawable.fitverygood);
        return output;
    }
    
    
    /**
     * Integer in Stringdarstellung.
     * @param k
     * @return String
     */
    public static String formatInteger(int k) {
        // Uses the default locale's integer format, so grouping separators follow the device
        // setting. In an English locale, 1234567 becomes "1,234,567".
        return DecimalFormat.getIntegerInstance().format(k);
    }
    
    
    /**
     * Rueckgabe des Textes fuer die Bezeichnung der Position, uebergeben wird eine Zahl von 1-32
     * @param position
     * @return String
     */
    public static String positionName(final Context ctx, final short position) {
    	String output = "";
        // Names are built from shared resource words joined by single spaces, so 9 becomes the
        // Innenverteidigung, links and offensiv strings in that order. Slots 5, 10, 15, 20, 25, 28
        // and 31 omit the side word. Numbers outside 1 to 32 return the empty string.
        switch (position) {
            case 1: output =  ctx.getString(R.string.Torwart); break;
            case 2: output = ctx.getString(R.string.Aussenverteidigung) +" "+ ctx.getString(R.string.links); break;
            case 3: output = ctx.getString(R.string.Aussenverteidigung)+" "+ ctx.getString(R.string.rechts); break;
            case 4: output = ctx.getString(R.string.Innenverteidigung)+" "+ ctx.getString(R.string.links); break;
            case 5: output = ctx.getString(R.string.Innenverteidigung); break;
            case 6: output = ctx.getString(R.string.Innenverteidigung)+" "+ ctx.getString(R.string.rechts); break;
            case 7: output = ctx.getString(R.string.Aussenverteidigung) +" "+ ctx.getString(R.string.links)+" "+ ctx.getString(R.string.offensiv); break;
            case 8: output = ctx.getString(R.string.Aussenverteidigung)+" "+ ctx.getString(R.string.rechts)+" "+ ctx.getString(R.string.offensiv); break;
            case 9: output = ctx.getString(R.string.Innenverteidigung)+" "+ ctx.getString(R.string.links)+" "+ ctx.getString(R.string.offensiv); break;
            case 10: output = ctx.getString(R.string.Innenverteidigung)+" "+ ctx.getString(R.string.offensiv); break;
            case 11: output = ctx.getString(R.string.Innenverteidigung)+" "+ ctx.getString(R.string.rechts)+" "+ ctx.getString(R.string.offensiv); break;
            case 12: output = ctx.getString(R.string.Fluegel)+" "+ ctx.getString(R.string.links); break;
            case 13: output = ctx.getString(R.string.Mittelfeld)+" "+ ctx.getString(R.string.links); break;
            case 14: output = ctx.getString(R.string.Mittelfeld)+" "+ ctx.getString(R.string.rechts); break;
            case 15: output = ctx.getString(R.string.Mittelfeld); break;
            case 16: output = ctx.getString(R.string.Fluegel)+" "+ ctx.getString(R.string.rechts); break;
            case 17: output = ctx.getString(R.string.Fluegel)+" "+ ctx.getString(R.string.links)+" "+ ctx.getString(R.string.offensiv); break;
            case 18: output = ctx.getString(R.string.Mittelfeld)+" "+ ctx.getString(R.string.links)+" "+ ctx.getString(R.string.offensiv); break;
            case 19: output = ctx.getString(R.string.Mittelfeld)+" "+ ctx.getString(R.string.rechts)+" "+ ctx.getString(R.string.offensiv); break;
            case 20: output = ctx.getString(R.string.Mittelfeld)+" "+ ctx.getString(R.string.offensiv); break;
            case 21: output = ctx.getString(R.string.Fluegel)+" "+ ctx.getString(R.string.rechts)+" "+ ctx.getString(R.string.offensiv); break;
            case 22: output = ctx.getString(R.string.Fluegel)+ " "+ ctx.getString(R.string.links)+" "+ ctx.getString(R.string.defensiv); break;
            case 23: output = ctx.getString(R.string.Mittelfeld)+" "+ ctx.getString(R.string.links)+" "+ ctx.getString(R.string.defensiv); break;
            case 24: output = ctx.getString(R.string.Mittelfeld)+ " "+ctx.getString(R.string.rechts)+" "+ ctx.getString(R.string.defensiv); break;
            case 25: output = ctx.getString(R.string.Mittelfeld)+" "+ ctx.getString(R.string.defensiv); break;
            case 26: output = ctx.getString(R.string.Fluegel)+" "+ ctx.getString(R.string.rechts)+" "+ ctx.getString(R.string.defensiv); break;
            case 27: output = ctx.getString(R.string.Sturm)+" "+ ctx.getString(R.string.links); break;
            case 28: output = ctx.getString(R.string.Sturm); break;
            case 29: output = ctx.getString(R.string.Sturm)+" "+ ctx.getString(R.string.rechts); break;
            case 30: output = ctx.getString(R.string.Sturm)+" "+ ctx.getString(R.string.links)+" "+ ctx.getString(R.string.defensiv); break;
            case 31: output = ctx.getString(R.string.Sturm)+" "+ ctx.getString(R.string.defensiv); break;
            case 32: output = ctx.getString(R.string.Sturm)+" "+ ctx.getString(R.string.rechts)+" "+ ctx.getString(R.string.defensiv); break;
        }
        return output;
    }
    
    /**
     * Rueckgabe des Textes fuer die Bezeichnung einer Pokalrunde
     * @param runde
     * @return String
     */
    public static String roundName(final Context ctx, final short runde) {
    	String runden = "";
    	// Rounds 2 to 5 have their own names. Every other value, including 1 and 0, becomes the
    	// number, a period, a space and then the Runde string; round 1, for example, gives "1. "
    	// followed by that string.
    	switch (runde) {
			case 2: runden = ctx.getString(R.string.Achtelfinale); break;
			case 3: runden = ctx.getString(R.string.Viertelfinale); break;
			case 4: runden = ctx.getString(R.string.Halbfinale); break;
			case 5: runden = ctx.getString(R.string.Finale); break;
			default: runden = runde + ". " + ctx.getString(R.string.Runde); break;
		}
        return runden;
    }
    
}
