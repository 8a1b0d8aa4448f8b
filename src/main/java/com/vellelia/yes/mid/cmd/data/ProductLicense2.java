/*
 * One product entry in the license: read fills the name and session limit, and from version 3 on
 * it reads a count followed by that many module names; with a count of zero or less, modules stays
 * null.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class ProductLicense2 {
    String name = "";
    int limit = 2;
    private ArrayList<String> modules = null;

    public final void read(ObjectInputStream ois, int version) throws IOException {
        this.name = ois.readUTF();
        this.limit = ois.readInt();
        if (version > 2) {
            int moduleCount = ois.readInt();
            if (moduleCount > 0) {
                this.modules = new ArrayList<>();

                for(int i = 0; i < moduleCount; ++i) {
                    String module = ois.readUTF();
                    this.modules.add(module);
                }
            }
        }

    }
}
