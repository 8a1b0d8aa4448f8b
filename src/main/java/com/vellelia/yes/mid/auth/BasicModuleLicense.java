/*
 * Reads one module entry from a license stream: a name string that is skipped, a maximum count,
 * and from version 3 on a list of string values.
 */
package com.vellelia.yes.mid.auth;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class BasicModuleLicense {
    int maxCount = 2;

    private ArrayList<String> values = null;

    public final void readFrom(ObjectInputStream is, int version) throws IOException {
        is.readUTF();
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
