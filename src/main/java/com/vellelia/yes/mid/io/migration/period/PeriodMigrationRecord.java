/*
 * Stores one migration record's name, level, tags, comment, flag and periods, filled from an
 * ObjectInputStream by read. Fields appear in the stream in a fixed order. read consumes only
 * those present in the given version, so later fields keep their constructor defaults.
 */
package com.vellelia.yes.mid.io.migration.period;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class PeriodMigrationRecord {
    String name;
    int level;
    private ArrayList<String> tags;
    private String comment;
    boolean flag;
    private int startPeriod;
    private int endPeriod;
    private LicenseVerifier owner;

    PeriodMigrationRecord(LicenseVerifier owner) {
        this.owner = owner;
        this.name = "";
        this.level = 2;
        this.tags = null;
        this.comment = "";
        this.flag = false;
        // Both periods stay -1 unless read gets a stream of version 10 or higher.
        this.startPeriod = -1;
        this.endPeriod = -1;
    }

    // Later stream versions carry additional fields
    public final void read(ObjectInputStream stream, int version) throws IOException {
        this.name = stream.readUTF();
        this.level = stream.readInt();
        int count;
        // The tag count is only present from version 3. A count of zero or less leaves tags null
        // rather than an empty list.
        if (version > 2 && (count = stream.readInt()) > 0) {
            this.tags = new ArrayList<>();

            for(int i = 0; i < count; ++i) {
                String tag = stream.readUTF();
                this.tags.add(tag);
            }
        }

        // A version 9 stream reads name, level, tags, comment and flag but no periods.
        if (version > 8) {
            this.comment = stream.readUTF();
            this.flag = stream.readBoolean();
        }

        if (version >= 10) {
            this.startPeriod = stream.readInt();
            this.endPeriod = stream.readInt();
        }

    }
}
