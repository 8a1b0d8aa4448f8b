/*
 * Reads one feature record of a name, a level, tags from version 3 and two skipped fields from
 * version 9, tied to a ConfigContext. The caller supplies the record version, which sets how far
 * this read advances a shared stream, so a wrong version misaligns everything after it.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseModule2 {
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

    private ConfigContext context;

    LicenseModule2(ConfigContext context) {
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
            // Tags stay null unless the count is positive.
            if (tagCount > 0) {
                this.tags = new ArrayList<>();

                for (int k = 0; k < tagCount; k++) {
                    String tag = stream.readUTF();
                    this.tags.add(tag);
                }

            }
        }

        // A string and a boolean are consumed without being stored, only to keep later reads
        // aligned.
        if (version > 8) {
            // 读取后不保存
            stream.readUTF();
            stream.readBoolean();
        }
    }
}
