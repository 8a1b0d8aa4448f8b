/*
 * Holds one item's name, kind, flag, value list, remark and index range, read from an object
 * stream whose layout depends on a version number. The constructor sets defaults, and read
 * overwrites them in the fixed stream order. Any field that a given version lacks keeps its
 * default.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class ItemInfo {
    int      kind;
    boolean  flag;
    String   name;
    private LicenseChecker owner;
    private int startIndex;
    private int endIndex;
    private ArrayList<String> values;
    private String            remark;

    /**
     * These defaults remain for older streams: kind 2, empty name and remark, no value list, flag
     * false and both indices -1.
     */
    ItemInfo(LicenseChecker owner) {
        this.owner = owner;
        this.name = "";
        this.kind = 2;
        this.values = null;
        this.remark = "";
        this.flag = false;
        this.startIndex = -1;
        this.endIndex = -1;
    }

    // Fields beyond name and kind are only present in newer stream versions
    public final void read(ObjectInputStream stream, int version) throws IOException {
        this.name = stream.readUTF();
        this.kind = stream.readInt();
        if (version > 2) {
            int count;
            // A count of zero or less reads no strings and leaves values null rather than empty.
            if ((count = stream.readInt()) > 0) {
                this.values = new ArrayList();

                String value;
                for (int i = 0; i < count; ++i) {
                    value = stream.readUTF();
                    this.values.add(value);
                }
            }
        }

        if (version > 8) {
            this.remark = stream.readUTF();
            this.flag = stream.readBoolean();
        }

        // Example: version 9 reads name, kind, the count and its values, remark and flag, and
        // leaves both indices at -1. Version 10 reads both indices as well.
        if (version >= 10) {
            this.startIndex = stream.readInt();
            this.endIndex = stream.readInt();
        }

    }
}
