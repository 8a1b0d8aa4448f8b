/*
 * Holds one module record read from a versioned ObjectInputStream layout. Each group of fields
 * exists only from a given file version on, so read must consume them in exactly this order.
 * Fields absent from an older version keep the constructor defaults.
 */
package com.vellelia.yes.mid.auth;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class AuthRecord {

    String name;
    int limit;
    private ArrayList<String> moduleNames;

    private String extra;
    boolean regUser;
    private int regLimit;
    private int noticeCount;

    private AuthOwner owner;

    /**
     * For older files these defaults stay: limit 2, an empty extra, regUser false, and -1 for
     * regLimit and noticeCount.
     */
    AuthRecord(AuthOwner owner) {
        this.owner = owner;
        this.name = "";
        this.limit = 2;
        this.moduleNames = null;
        this.extra = "";
        this.regUser = false;
        this.regLimit = -1;
        this.noticeCount = -1;
    }

    public final void read(ObjectInputStream stream, int fileVersion) throws IOException {
        this.name = stream.readUTF();
        this.limit = stream.readInt();
        // From version 3 a name count follows; a count of zero or less leaves moduleNames null,
        // not empty.
        if (fileVersion > 2) {
            int n = stream.readInt();
            if (n > 0) {
                this.moduleNames = new ArrayList();
                for (int i = 0; i < n; i++) {
                    String moduleName = stream.readUTF();
                    this.moduleNames.add(moduleName);
                }
            }
        }
        // From version 9 come extra and regUser.
        if (fileVersion > 8) {
            this.extra = stream.readUTF();
            this.regUser = stream.readBoolean();
        }
        // From version 10 come regLimit and noticeCount; a version-9 file stops after regUser.
        if (fileVersion >= 10) {
            this.regLimit = stream.readInt();
            this.noticeCount = stream.readInt();
        }
    }
}
