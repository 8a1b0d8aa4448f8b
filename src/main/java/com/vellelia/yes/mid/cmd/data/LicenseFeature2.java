/*
 * Reads one feature record from a shared stream at the caller's current position: a name, a level,
 * and, from version 3, a tag list. The version passed in must be the enclosing record's version,
 * because it decides how many fields this method consumes.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseFeature2 {
    /**
     * 产品模块名称
     */
    String name;

    /**
     * 功能等级
     */
    int level;

    /**
     * 扩展tag标签
     */
    private ArrayList<String> tags;

    private LicenseContext2 context;

    LicenseFeature2(LicenseContext2 context) {
        this.context = context;

        this.name = "";
        this.level = 2;
        this.tags = null;
    }

    public final void read(ObjectInputStream stream, int version) throws IOException {
        this.name = stream.readUTF();
        this.level = stream.readInt();

        if (version > 2) {
            int tagCount = stream.readInt();
            // A count of zero or less leaves tags null instead of an empty list.
            if (tagCount > 0) {
                this.tags = new ArrayList<>();

                for (int k = 0; k < tagCount; k++) {
                    String tag = stream.readUTF();
                    this.tags.add(tag);
                }

            }
        }

        // Version 9 adds a string and a flag that are read only to advance the stream.
        if (version > 8) {
            // 读取后不保存
            stream.readUTF();
            stream.readBoolean();
        }
    }
}
