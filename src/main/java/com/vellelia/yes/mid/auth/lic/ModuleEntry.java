/*
 * Holds one module parsed by LicenseFile: its name, level and feature strings. Through owner, the
 * parser reads the verifier's minLevel. level stays -1 and features stays null for files of
 * version 2 or older.
 */
package com.vellelia.yes.mid.auth.lic;

import java.util.ArrayList;

final class ModuleEntry {

    String name;
    ArrayList<String> features;
    int level;

    final LicenseVerifier owner;

    ModuleEntry(LicenseVerifier owner) {
        this.owner = owner;
        this.name = "";
        this.features = null;
        this.level = -1;
    }
}
