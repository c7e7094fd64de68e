/*
 * Holds one save-slot header: a timestamp, title, subtitle, note and a float progress that
 * AutoSaveSession.load treats as the format number. writeTo and readFrom move these through
 * DataOutputStream and DataInputStream in one fixed order. compareTo sorts newest first, and
 * toString builds a label from title, subtitle and a short date.
 */
package com.telrora.model;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Date;

/**
 * Represents a single save-game entry. Holds a title, a subtitle, a note, a
 * timestamp and a format number, and can serialize itself to and from an
 * ordered stream.
 */
public final class SaveRecord implements Comparable {
    private long duration;
    /**
     * Starts at -1, which is below every threshold load checks, so a record whose progress was
     * never read or set makes load take the oldest layout.
     */
    private float progress;
    private String title;
    private String note;
    private String subtitle;
    private Date timestamp;

    public SaveRecord() {
        this.title = "";
        this.subtitle = "";
        this.timestamp = new Date();
        this.progress = -1f;
        this.note = "";
        this.duration = -1;
    }

    public final float getProgress() {
        return progress;
    }

    public final void setProgress(float value) {
        this.progress = value;
    }

    public final void setDuration(long value) {
        this.duration = value;
    }

    /**
     * Reads the record from the given stream.
     */
    public final void readFrom(FileInputStream inputStream) {
        // Reads timestamp, title, subtitle, note and progress in writeTo's order. On any exception
        // the stack trace is printed, and fields read before the failure keep their new values.
        try {
            DataInputStream reader = new DataInputStream(inputStream);
            this.timestamp = new Date(reader.readLong());
            this.title = reader.readUTF();
            this.subtitle = reader.readUTF();
            this.note = reader.readUTF();
            this.progress = reader.readFloat();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Persists the record to the given stream.
     */
    public final void writeTo(FileOutputStream outputStream) {
        // Field order must match readFrom. Failures are printed and not passed to the caller.
        try {
            DataOutputStream writer = new DataOutputStream(outputStream);
            writer.writeLong(this.timestamp.getTime());
            writer.writeUTF(this.title);
            writer.writeUTF(this.subtitle);
            writer.writeUTF(this.note);
            writer.writeFloat(this.progress);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    public final void setTimestamp(Date value) {
        this.timestamp = value;
    }

    public final String getNote() {
        return note;
    }

    public final void setSubtitle(String value) {
        this.subtitle = value;
    }

    public final void setNote(String value) {
        this.note = value;
    }

    @Override
    public final int compareTo(Object other) {
        SaveRecord record = (SaveRecord) other;
        if (record == null) {
            return 0;
        }
        return record.timestamp.compareTo(this.timestamp);
    }

    @Override
    public final String toString() {
        // 3 is DateFormat.SHORT for both the date part and the time part.
        DateFormat format = DateFormat.getDateTimeInstance(3, 3);
        return this.title + " | " + this.subtitle + " | " + format.format(this.timestamp);
    }
}
