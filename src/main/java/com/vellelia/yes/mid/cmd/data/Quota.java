/*
 * Holds one named session limit from the license, read field by field from the license stream
 * inside LicenseInfo3.read.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class Quota {

    /**
     * Quota
     */
    String name;

    /**
     * limit
     */
    int limit;

    private ArrayList<String> values;

    private LicenseChecker owner;

    /**
     * @param owner LicenseChecker
     */
    Quota(LicenseChecker owner) {
        this.owner = owner;
        this.name = "";
        // Replaced by the limit read from the stream.
        this.limit = 2;
        this.values = null;
    }

    /**
     * @param ois     ObjectInputStream
     * @param version int
     * @throws IOException IOException
     */
    public final void read(ObjectInputStream ois, int version) throws IOException {
        this.name = ois.readUTF();
        this.limit = ois.readInt();
        // From format 3 a counted list of strings follows; a count of zero or less leaves values
        // null.
        if (version > 2) {
            int count = ois.readInt();
            if (count > 0) {
                this.values = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    String value = ois.readUTF();
                    this.values.add(value);
                }
            }
        }
        // Format 9 appends a string and a boolean per quota, read only so that the following
        // fields stay aligned.
        if (version > 8) {
            // read and ignored
            ois.readUTF();
            ois.readBoolean();
        }
    }

}
