/*
 * Deserializes the decrypted license record field by field from an ObjectInputStream. The record's
 * version number, read first, decides which later sections are present. The resulting values are
 * read directly by LicenseChecker3.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo2 {
    int version = 5;
    
    boolean permanent = false;
    
    Date expireDate = null;
    
    String host = "";
    
    String port = "";
    
    private ArrayList<LicenseModule2> modules = null;
    
    ArrayList<ServerAddress> servers = null;
    
    int sessionCheck = 0;
    
    String sessionKey = "";
    
    String sessionLimit = "";
    
    /**
     * -1 means unlimited for both counts, and it stays so for records of version 4 or below, which
     * carry no counts.
     */
    int maxDataMaps = -1;

    int maxDataMigrations = -1;

    LicenseInfo2(LicenseChecker3 checker) {
    }

    /**
     * Returns the first module whose name equals the id, or null if none does. The checker relies
     * on a null result to tell that the mobile module is absent.
     */
    public final LicenseModule2 getModule(String mduleId) {
        LicenseModule2 module = null;
        int size = this.modules.size();
        for (int i = 0; i < size; i++) {
            LicenseModule2 tmpModule = this.modules.get(i);
            if (mduleId.equals(tmpModule.name)) {
                module = tmpModule;
                break;
            }
        }
        return module;
    }

    /**
     * Reads must follow the written layout exactly: a value read out of order shifts every field
     * after it.
     */
    public final void readFrom(ObjectInputStream ois) throws IOException {
        this.version = ois.readInt();

        // These three values are present in every record but are read and discarded.
        ois.readBoolean();
        ois.readUTF();
        ois.readUTF();

        this.permanent = ois.readBoolean();
        String expireDateString = ois.readUTF();
        // An empty or unparsable date leaves expireDate null rather than failing the read.
        if ((expireDateString == null) || (expireDateString.isEmpty())) {
            this.expireDate = null;
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                this.expireDate = dateFormat.parse(expireDateString);
            } catch (ParseException pe) {
                this.expireDate = null;
            }
        }

        this.host = ois.readUTF();
        this.port = ois.readUTF();

        int size = ois.readInt();
        for (int i = 0; i < size; i++) {
            LicenseModule2 module = new LicenseModule2();
            // Each module is given this record's version so that it knows whether feature names
            // follow.
            module.readFrom(ois, this.version);

            if (this.modules == null) {
                this.modules = new ArrayList<>();
            }
            this.modules.add(module);
        }

        // Each section is gated by version: servers from 2, session settings from 4, data limits
        // from 5. Three strings before the session fields are skipped.
        if (this.version > 1) {
            int count = ois.readInt();
            for (int i = 0; i < count; i++) {
                ServerAddress server = new ServerAddress();
                server.host = ois.readUTF();
                server.port = ois.readUTF();

                if (this.servers == null) {
                    this.servers = new ArrayList<>();
                }
                this.servers.add(server);
            }
        }

        if (this.version > 3) {
            ois.readUTF();
            ois.readUTF();
            ois.readUTF();

            this.sessionCheck = ois.readInt();
            this.sessionKey = ois.readUTF();
            this.sessionLimit = ois.readUTF();
        }

        if (this.version > 4) {
            this.maxDataMaps = ois.readInt();
            this.maxDataMigrations = ois.readInt();
        }
    }
}
