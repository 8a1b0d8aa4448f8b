/*
 * Describes one licensed module, with its name, the session limit that checkLicense compares
 * against, and an optional feature list. read takes the format version: features appear above 2,
 * and above 8 a trailing string and boolean are read and discarded so the next module starts at
 * the right position.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseModule3 {
    String name;
    int limit;
    private ArrayList<String> features;
    private LicenseChecker3 owner;

    LicenseModule3(final LicenseChecker3 checker) {
       this.owner = checker;
       this.name = "";
       this.limit = 2;
       this.features = null;
    }

    public final void read(final ObjectInputStream stream, final int version) throws IOException {
       this.name = stream.readUTF();
       this.limit = stream.readInt();
       int count;
       // When the count is zero the feature list stays null.
       if (version > 2 && (count = stream.readInt()) > 0) {
          this.features = new ArrayList();

          for(int index = 0; index < count; ++index) {
             String feature = stream.readUTF();
             this.features.add(feature);
          }
       }

       if (version > 8) {
          stream.readUTF();
          stream.readBoolean();
       }

    }
}
