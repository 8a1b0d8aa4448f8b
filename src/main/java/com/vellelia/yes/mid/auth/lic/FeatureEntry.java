/*
 * One module entry of a license, filled by read from the decrypted object stream: a name and
 * level, plus, only for format versions above 2, a counted list of feature strings.
 */
package com.vellelia.yes.mid.auth.lic;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class FeatureEntry
{
    private String name = "";
    private int level = 2;
    private ArrayList<String> features = null;
    private LicenseDecoder loader = null;

    FeatureEntry(LicenseDecoder loader) {
        this.loader = loader;
    }

    public final void read(ObjectInputStream fs, int version) throws IOException
    {
        name = fs.readUTF();
        level = fs.readInt();

        if (version > 2) {
            int count = fs.readInt();
            // A count of zero or less leaves features null rather than an empty list.
            if (count > 0) {
                features = new ArrayList<>();
                for (int i = 0; i < count; ++i) {
                    String feature = fs.readUTF();
                    features.add(feature);
                }
            }
        }
    }
}
