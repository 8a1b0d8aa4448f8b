/*
 * Parses a decrypted license payload from an ObjectInputStream. It keeps module names, levels and
 * feature lists, and reads past every other value so the stream stays aligned. The leading version
 * int decides which groups exist, so read tests it before each one. Group, extra and feature
 * entries are added to lists with no data read into them. findModule then searches the parsed
 * modules by exact name.
 */
package com.vellelia.yes.mid.auth.lic;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseFile {

    private int version;
    private ArrayList<ModuleEntry> modules;
    private ArrayList<GroupEntry> groups;
    private boolean hasExtras;
    private ArrayList<ExtraEntry> extras;
    private ArrayList<FeatureEntry> features;

    private LicenseVerifier owner;

    LicenseFile(LicenseVerifier owner) {
        this.owner = owner;
        // The version stays 7 until read replaces it with the file's value.
        this.version = 7;
        this.modules = null;
        this.groups = null;
        this.hasExtras = false;
        this.extras = null;
        this.features = null;
    }

    /**
     * Linear search returning the first module whose name matches exactly, or null; it needs read
     * to have added at least one module, since modules starts as null.
     */
    public final ModuleEntry findModule(String name) {
        ModuleEntry entry = null;
        int n = this.modules.size();
        for (int i = 0; i < n; i++) {
            ModuleEntry temp = this.modules.get(i);
            if (name.equals(temp.name)) {
                entry = temp;
                break;
            }
        }
        return entry;
    }

    // Values not needed for the module check are read and skipped
    public final void read(ObjectInputStream stream) throws IOException {
        // A version-7 file skips the version-9 header pair, reads modules with levels, groups, the
        // version-4 to 6 blocks and the extras flag, and stops before the version-8 pair.
        this.version = stream.readInt();
        int n;
        // Version 9 and later begin with an extra boolean and string.
        if (this.version > 8) {
            stream.readBoolean();
            stream.readUTF();
        }
        stream.readBoolean();
        stream.readUTF();
        stream.readUTF();
        stream.readBoolean();
        stream.readUTF();
        stream.readUTF();
        stream.readUTF();
        n = stream.readInt();
        for (int i = 0; i < n; i++) {
            ModuleEntry entry = new ModuleEntry(this.owner);
            int fileVersion = this.version;
            ObjectInputStream stream2 = stream;
            ModuleEntry entry2 = entry;
            entry2.name = stream2.readUTF();
            stream2.readInt();
            if (fileVersion > 2) {
                // From version 3 each module has a level, followed by feature strings. Their count
                // comes from the verifier's minLevel, not from the file, so the file must hold
                // exactly minLevel strings here or every later read misaligns.
                entry2.level = stream2.readInt();
                if (entry2.owner.minLevel > 0) {
                    entry2.features = new ArrayList();
                    for (int j = 0; j < entry2.owner.minLevel; j++) {
                        String feature = stream2.readUTF();
                        entry2.features.add(feature);
                    }
                }
            }
            // Version 9 adds a trailing string and boolean to each module.
            if (fileVersion > 8) {
                stream2.readUTF();
                stream2.readBoolean();
            }
            ModuleEntry toAdd = entry;
            if (this.modules == null) {
                this.modules = new ArrayList();
            }
            this.modules.add(toAdd);
        }
        // Version 2 and later list groups of two strings each, plus a third string from version 9.
        if (this.version > 1) {
            n = stream.readInt();
            for (int i = 0; i < n; i++) {
                GroupEntry entry = new GroupEntry(this.owner);
                int fileVersion = this.version;
                ObjectInputStream stream2 = stream;
                stream2.readUTF();
                stream2.readUTF();
                if (fileVersion > 8) {
                    stream2.readUTF();
                }
                GroupEntry toAdd = entry;
                if (this.groups == null) {
                    this.groups = new ArrayList();
                }
                this.groups.add(toAdd);
            }
        }
        // Version 4 adds six values: three strings, an int and two strings.
        if (this.version > 3) {
            stream.readUTF();
            stream.readUTF();
            stream.readUTF();
            stream.readInt();
            stream.readUTF();
            stream.readUTF();
        }
        // Version 5 adds two ints, and version 6 adds a boolean.
        if (this.version > 4) {
            stream.readInt();
            stream.readInt();
        }
        if (this.version > 5) {
            stream.readBoolean();
        }
        if (this.version > 6) {
            // The extra and feature counts exist only when this flag is true: extras hold two
            // strings each, features one.
            this.hasExtras = stream.readBoolean();
            if (this.hasExtras) {
                n = stream.readInt();
                int i;
                for (i = 0; i < n; i++) {
                    ExtraEntry entry = new ExtraEntry(this.owner);
                    ObjectInputStream stream2 = stream;
                    stream2.readUTF();
                    stream2.readUTF();
                    ExtraEntry toAdd = entry;
                    if (this.extras == null) {
                        this.extras = new ArrayList();
                    }
                    this.extras.add(toAdd);
                }
                n = stream.readInt();
                for (i = 0; i < n; i++) {
                    FeatureEntry entry = new FeatureEntry(this.owner);
                    stream.readUTF();
                    FeatureEntry toAdd = entry;
                    if (this.features == null) {
                        this.features = new ArrayList();
                    }
                    this.features.add(toAdd);
                }
            }
        }
        // Version 8 and later end with a boolean and a string.
        if (this.version > 7) {
            stream.readBoolean();
            stream.readUTF();
        }
    }
}
