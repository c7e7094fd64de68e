/*
 * Wraps one DataInputStream or DataOutputStream over an app file so that save code such as
 * Hero.writeTo and readFrom can move primitives one call at a time. openSlot reads a SaveRecord
 * header and keeps the rest of the stream for the read methods. saveSlot writes the header and
 * keeps the stream for the write methods, and close releases either stream. Every read and write
 * swallows exceptions, so reads then return 0, false or null. loadSlots scans all app files for
 * headers that reach a progress threshold.
 */
package com.telrora.model;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

public final class SaveStore {
    protected DataOutputStream output;
    protected DataInputStream input;

    /**
     * Mode 0 is Context.MODE_PRIVATE, which replaces any existing file. The record header goes
     * straight to the file stream before the DataOutputStream wraps it, so later writes follow it.
     * Returns false if opening the file or writing the header throws.
     */
    public final boolean saveSlot(Context context, String filename, SaveRecord save) {
        try {
            FileOutputStream stream = context.openFileOutput(filename, 0);
            save.setNote(filename);
            save.writeTo(stream);
            this.output = new DataOutputStream(stream);
            return true;
        } catch (Exception exception) {
        }
        return false;

    }

    public final void writeShort(short val) {
        try {
            this.output.writeShort(val);
        } catch (Exception ex) {
        }
    }

    public final void writeInt(int val) {
        try {
            this.output.writeInt(val);
        } catch (Exception ex) {
        }
    }

    public final void writeBoolean(boolean val) {
        try {
            this.output.writeBoolean(val);
        } catch (Exception ex) {
        }
    }

    public final void writeFloat(float val) {
        try {
            this.output.writeFloat(val);
        } catch (Exception ex) {
        }
    }

    /**
     * writeBytes keeps only the low byte of each character, and the trailing newline marks where
     * readLine stops.
     */
    public final void writeString(String val) {
        try {
            this.output.writeBytes(val + "\n");
        } catch (Exception ex) {

        }
    }

    /**
     * Returns null at end of stream or on error.
     */
    public final String readLine() {
        String data = null;
        try {
            data = this.input.readLine();
        } catch (Exception ex) {
        }
        return data;
    }

    /**
     * Each file's size in KiB, from integer division, is stored as the record's duration before
     * the header is read. Any exception ends the scan and returns the records gathered so far.
     */
    public static Vector loadSlots(Context context, float progress) {
        Vector slots = new Vector();
        try {
            String[] items = context.fileList();

            for (String item : items) {
                SaveRecord record;
                if (item != null) {
                    FileInputStream stream = context.openFileInput(item);
                    record = new SaveRecord();
                    record.setDuration(stream.getChannel().size() / 1024L);
                    record.readFrom(stream);
                    if (record.getProgress() >= progress) {
                        slots.add(record);
                    }
                    stream.close();
                }
            }
        } catch (Exception ex) {
        }
        return slots;
    }

    public final short readShort() {
        short data = 0;
        try {
            data = this.input.readShort();
        } catch (Exception ex) {
        }
        return data;
    }

    public final float readFloat() {
        float data = 0f;
        try {
            data = this.input.readFloat();
        } catch (Exception ex) {
        }
        return data;
    }

    public final int readInt() {
        int data = 0;
        try {
            data = this.input.readInt();
        } catch (Exception ex) {
        }
        return data;
    }

    public final boolean readBoolean() {
        boolean data = false;
        try {
            data = this.input.readBoolean();
        } catch (Exception ex) {
        }
        return data;
    }

    /**
     * absolute opens a plain file path instead of a name in the app's private file area. On any
     * failure, returns null and leaves input unchanged.
     */
    public final SaveRecord openSlot(Context context, String fileName, boolean absolute) {
        try {
            FileInputStream in;
            if (!absolute) {
                in = context.openFileInput(fileName);
            } else {
                in = new FileInputStream(fileName);
            }
            SaveRecord sr = new SaveRecord();
            sr.readFrom(in);
            this.input = new DataInputStream(in);
            return sr;
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Returns the size in KiB of what went through output; DataOutputStream.size counts only bytes
     * written through it, so the header from saveSlot is excluded. Returns -1 when no output was
     * open.
     */
    public final long close() {
        long size = -1L;
        try {
            if (this.input != null) {
                this.input.close();
                this.input = null;
            }
            if (this.output != null) {
                size = this.output.size() / 1024;
                this.output.close();
                this.output = null;
            }
        } catch (Exception ex) {
        }
        return size;
    }
}
