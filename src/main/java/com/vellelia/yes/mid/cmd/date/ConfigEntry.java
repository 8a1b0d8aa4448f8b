/*
 * Holds one named entry read from an ObjectInputStream, and the fields present depend on the
 * format number passed to read. Name and kind are always read. The value list appears when n > 2,
 * text and flag when n > 8, and the range pair when n >= 10. Fields missing from older formats
 * keep the constructor's defaults.
 */
package com.vellelia.yes.mid.cmd.date;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class ConfigEntry {
    String                 name;
    int                    kind;
    private ArrayList<String> values;
    private String                 text;
    boolean                flag;
    private int                    rangeStart;
    private int                    rangeEnd;
    private LicenseChecker owner;

    /**
     * These defaults stay in place for any field that read skips for a lower format number. For
     * example, rangeStart and rangeEnd remain -1 when n < 10.
     */
    ConfigEntry(final LicenseChecker owner) {
        this.owner = owner;
        this.name = "";
        this.kind = 2;
        this.values = null;
        this.text = "";
        this.flag = false;
        this.rangeStart = -1;
        this.rangeEnd = -1;
    }

    /**
     * The reads must run in this exact order, because the stream has no field markers and any
     * change would shift every later field.
     */
    public final void read(final ObjectInputStream objectInputStream, final int n) throws IOException {
        this.name = objectInputStream.readUTF();
        this.kind = objectInputStream.readInt();
        if (n > 2) {
            int int1 = objectInputStream.readInt();
            // A count of zero or less leaves values null, not an empty list.
            if (int1 > 0) {
                this.values = new ArrayList<>();
                for (int i = 0; i < int1; ++i) {
                    final String utf = objectInputStream.readUTF();
                    this.values.add(utf);
                }
            }
        }
        if (n > 8) {
            this.text = objectInputStream.readUTF();
            this.flag = objectInputStream.readBoolean();
        }
        if (n >= 10) {
            this.rangeStart = objectInputStream.readInt();
            this.rangeEnd = objectInputStream.readInt();
        }
    }
}
