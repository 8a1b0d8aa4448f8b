/*
 * Holds one map entry read from an ObjectInputStream, where the version passed to read decides
 * which fields the stream contains. Fields the stream lacks keep their constructor defaults.
 */
package com.vellelia.yes.mid.io.map;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class MapEntry {
    String name;
    int priority;
    private ArrayList<String> aliases;
    private String description;
    boolean enabled;
    private int startOffset;
    private int endOffset;
    private LicenseChecker2 owner;

    MapEntry(LicenseChecker2 owner) {
        this.owner = owner;
        this.name = "";
        this.priority = 2;
        this.aliases = null;
        this.description = "";
        this.enabled = false;
        // The offsets stay -1 unless read runs with a version of at least 10.
        this.startOffset = -1;
        this.endOffset = -1;
    }

    // Later format versions append further fields to the stream.
    public final void read(ObjectInputStream stream, int version) throws IOException {
        this.name = stream.readUTF();
        this.priority = stream.readInt();
        int i;
        // Aliases are present only when version exceeds 2, as a count followed by that many UTF
        // strings. A count of zero or less leaves aliases null, not empty.
        if (version > 2) {
            i = stream.readInt();
            if (i > 0) {
                this.aliases = new ArrayList<String>();

                for(int j = 0; j < i; ++j) {
                    String alias = stream.readUTF();
                    this.aliases.add(alias);
                }
            }
        }

        // The read order must match the stream. For example, version 9 reads name, priority,
        // aliases, description and enabled, but no offsets.
        if (version > 8) {
            this.description = stream.readUTF();
            this.enabled = stream.readBoolean();
        }

        if (version >= 10) {
            this.startOffset = stream.readInt();
            this.endOffset = stream.readInt();
        }

    }
}
