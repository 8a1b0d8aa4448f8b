/*
 * Holds one licensed module's name, limit, optional tags and extra settings, filled in from an
 * object stream. Which fields are read depends on the stream's format version, and fields not read
 * keep their constructor defaults.
 */
package com.vellelia.yes.mid.io.map;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseModule {
    String name;
    int limit;
    private ArrayList<String> tags;
    private String extraInfo;
    boolean countByUser;
    private int indexA;
    private int indexB;
    private Object owner;

    LicenseModule(Object owner) {
        this.owner = owner;
        this.name = "";
        this.limit = 2;
        this.tags = null;
        this.extraInfo = "";
        this.countByUser = false;
        this.indexA = -1;
        this.indexB = -1;
    }

    // Which fields are present depends on the format version of the stream
    public final void read(ObjectInputStream stream, int formatVersion) throws IOException {
        this.name = stream.readUTF();
        this.limit = stream.readInt();
        int count;
        // The tag count is consumed only from version 3 on, since && short-circuits; a count of
        // zero or less leaves tags null, never an empty list.
        if (formatVersion > 2 && (count = stream.readInt()) > 0) {
            this.tags = new ArrayList<>();

            for(int i = 0; i < count; ++i) {
                String tag = stream.readUTF();
                this.tags.add(tag);
            }
        }

        if (formatVersion > 8) {
            this.extraInfo = stream.readUTF();
            this.countByUser = stream.readBoolean();
        }

        // Version 9 reads extraInfo and the flag but leaves both indexes at -1; version 10 and up
        // read all of them.
        if (formatVersion >= 10) {
            this.indexA = stream.readInt();
            this.indexB = stream.readInt();
        }

    }
}
