/*
 * Reads one named module entry from a license stream: its name, its maximum concurrent count, and
 * from version 3 on a list of string values. The checker finds modules by this name to get their
 * session limits.
 */
package com.vellelia.yes.mid.auth;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class ModuleLicense {
    String name = "";
    int maxCount = 2;

    private ArrayList<String> values = null;

    public final void readFrom(ObjectInputStream is, int version) throws IOException {
        this.name = is.readUTF();
        this.maxCount = is.readInt();
        // Versions 1 and 2 have no value list, and a count of zero or less leaves values null.
        if (version > 2) {
            int valueCount = is.readInt();
            if (valueCount > 0) {
                this.values = new ArrayList();
                for (int i = 0; i < valueCount; i++) {
                    String value = is.readUTF();
                    this.values.add(value);
                }
            }
        }
    }
}
