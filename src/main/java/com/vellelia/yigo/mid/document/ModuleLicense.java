/*
 * Holds one licensed module's name, its user limit and, from format version 3, its item list.
 * LicenseData reads each module from the license stream.
 */
package com.vellelia.yigo.mid.document;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class ModuleLicense {
    String name = "";
    /**
     * The default of 2 is always overwritten by the value read in readFrom.
     */
    int userLimit = 2;
    private ArrayList<String> items = null;

    ModuleLicense() {
    }

    public final void readFrom(ObjectInputStream ois, int version) throws IOException {
        this.name = ois.readUTF();
        this.userLimit = ois.readInt();
        if (version > 2) {
            int itemSize = ois.readInt();
            // A count of zero or less leaves items null.
            if (itemSize > 0) {
                this.items = new ArrayList<>();
                int j = 0;
                while (j < itemSize) {
                    String item = ois.readUTF();
                    this.items.add(item);
                    ++j;
                }
            }
        }
    }
}
