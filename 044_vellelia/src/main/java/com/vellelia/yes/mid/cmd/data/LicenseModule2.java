/*
 * Holds one licensed module's name, its session limit and, for license versions above 2, its
 * feature names, read from the decrypted license stream.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseModule2 {
    String name = "";
    
    int maxSessions = 2;
    
    private ArrayList<String> featureNames = null;

    /**
     * The version comes from the enclosing license record, so modules in older records have no
     * feature list. A count of zero or less leaves featureNames null.
     */
    public final void readFrom(ObjectInputStream ois, int version) throws IOException {
        this.name = ois.readUTF();

        this.maxSessions = ois.readInt();

        if (version > 2) {
            int count = ois.readInt();
            if (count > 0) {
                this.featureNames = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    String feature = ois.readUTF();
                    this.featureNames.add(feature);
                }
            }
        }
    }
}
