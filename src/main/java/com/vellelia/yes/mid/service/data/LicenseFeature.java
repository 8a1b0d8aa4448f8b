/*
 * Reads one named feature from an object stream: its level, optional tags and trailing fields,
 * with the version passed by the caller deciding which fields are present.
 */
package com.vellelia.yes.mid.service.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseFeature {
    String name;

    int level;

    private ArrayList<String> tags;

    private LicenseContext env;

    LicenseFeature(LicenseContext context) {
        this.env = context;
        this.name = "";
        // Level 2 is the default until read() overwrites it.
        this.level = 2;
        this.tags = null;
    }

    public final void read(ObjectInputStream stream, int version) throws IOException {
        this.name = stream.readUTF();
        this.level = stream.readInt();
        // Tag data exists only from version 3 on; a zero or negative count leaves tags null rather
        // than an empty list.
        if (version > 2) {
            int tagCount = stream.readInt();
            if (tagCount > 0) {
                this.tags = new ArrayList<>();
                for (int i = 0; i < tagCount; i++) {
                    String tag = stream.readUTF();
                    this.tags.add(tag);
                }
            }
        }
        // Version 9 and later append a string and a boolean, consumed here so the next record
        // starts at the right stream position.
        if (version > 8) {
            stream.readUTF();
            stream.readBoolean();
        }
    }
}
