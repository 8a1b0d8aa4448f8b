/*
 * One licensed product, a name and a user quota, read from the license stream. Extra values are
 * present for versions above 2, and a trailing string and boolean are read and discarded for
 * versions above 8.
 */
package com.vellelia.yes.mid.cmd.date;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseProduct {
        String name;
        int quota;
        private ArrayList<String> values;
        private LicenseChecker owner;

        /**
         * @param _owner
         *            LicenseChecker
         */
         LicenseProduct(LicenseChecker _owner) {
            this.owner = _owner;
            this.name = "";
            // The default quota of 2 is replaced by read.
            this.quota = 2;
            this.values = null;
         }

        public final void read(ObjectInputStream ois, int version)
                throws IOException {
            this.name = ois.readUTF();
            this.quota = ois.readInt();
            if (version > 2) {
                int valueCount = ois.readInt();
                // A count of zero or less leaves values null.
                if (valueCount > 0) {
                    this.values = new ArrayList();
                    for (int i = 0; i < valueCount; i++) {
                        String value = ois.readUTF();
                        this.values.add(value);
                    }
                }
            }
            // These two fields are read only so later fields start at the right position.
            if (version > 8) {
                ois.readUTF();
                ois.readBoolean();
            }
         }
    }
