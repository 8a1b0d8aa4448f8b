/*
 * Holds the fields of a decrypted license and reads them from an object stream in a fixed order.
 * Fields after the basic set are read only when the version passes a threshold, so older licenses
 * keep the constructor defaults for newer fields. The product, host, key and excluded-key lists
 * stay null until their first element is read. checkLicense reads the package-visible fields
 * directly.
 */
package com.vellelia.yes.mid.cmd.date;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseData {
        int version;
        boolean versionLimited;
        String minVersion;
        private boolean checked;
        private String licensee;
        private String customName;
        boolean neverExpired;
        Date expiredDate;
        String host;
        String ports;
        private ArrayList<LicenseProduct> products;
        ArrayList<LicenseHost> hosts;
        private String issuer;
        private String serialNo;
        private String desc;
        int authType;
        private String authHost;
        private String remark;
        int maxDataMaps;
        int maxDataMigrations;
        boolean mobileAllowed;
        boolean checkDataObjects;
        ArrayList<SignedKey> keyEntries;
        ArrayList<ExcludedKey> excludedKeys;
        private boolean extraFlag;
        private String extraInfo;
        private LicenseChecker owner;

        /**
         * @param _owner
         *            LicenseChecker
         */
         LicenseData(LicenseChecker _owner) {
            this.owner = _owner;
            //默认属性值
            this.version = 7;	
            this.versionLimited = false;
            this.minVersion = "";
            this.checked = false;
            this.licensee = "";
            this.customName = "";
            this.neverExpired = false;
            this.expiredDate = null;
            this.host = "";
            this.ports = "";
            this.products = null;
            this.hosts = null;
            this.issuer = "";
            this.serialNo = "";
            this.desc = "";
            this.authType = 0;
            this.authHost = "";
            this.remark = "";
            this.maxDataMaps = -1;
            this.maxDataMigrations = -1;
            this.mobileAllowed = false;
            this.checkDataObjects = false;
            this.keyEntries = null;
            this.excludedKeys = null;
            this.extraFlag = false;
            this.extraInfo = "";
         }

        /**
         * Linear search for the first product whose name equals the argument exactly, or null if
         * none does. The products list must be non-null, meaning the license listed at least one
         * product.
         */
        public final LicenseProduct findProduct(String name) {
            LicenseProduct result = null;
            int itemCount = this.products.size();
            for (int i = 0; i < itemCount; i++) {
                LicenseProduct item = this.products.get(i);
                if (name.equals(item.name)) {
                    result = item;
                    break;
                }
            }
            return result;
         }

        public final SignedKey getKeyEntry(int index) {
            return this.keyEntries.get(index);
         }

        /**
         * The read order must match the stream exactly. Each version threshold adds fields, so a
         * wrong version misaligns every later read.
         */
        public final void read(ObjectInputStream ois) throws IOException {
            this.version = ois.readInt();
            // Version 9 and above carry versionLimited and minVersion right after the version.
            if (this.version > 8) {
                this.versionLimited = ois.readBoolean();
                this.minVersion = ois.readUTF();
            }
            this.checked = ois.readBoolean();
            this.licensee = ois.readUTF();
            this.customName = ois.readUTF();
            this.neverExpired = ois.readBoolean();
            String date = ois.readUTF();
            // An empty date string gives null. An unparseable date is ignored and also leaves
            // expiredDate null.
            if ((date == null) || (date.isEmpty())) {
                this.expiredDate = null;
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    this.expiredDate = sdf.parse(date);
                } catch (ParseException e) {
                }
            }
            this.host = ois.readUTF();
            this.ports = ois.readUTF();
            // The lists are created lazily, so a count of zero leaves the field null. Callers
            // guard for that.
            int productCount = ois.readInt();
            for (int i = 0; i < productCount; i++) {
                LicenseProduct product = new LicenseProduct(this.owner);
                product.read(ois, this.version);
                if (this.products == null) {
                    this.products = new ArrayList();
                }
                this.products.add(product);
            }
            if (this.version > 1) {
                int hostCount = ois.readInt();
                for (int i = 0; i < hostCount; i++) {
                    LicenseHost host = new LicenseHost(this.owner);
                    host.host = ois.readUTF();
                    host.port = ois.readUTF();
                    // From version 9 on, each host entry has a third string that is read and
                    // discarded to keep the stream aligned.
                    if (this.version > 8) {
                        ois.readUTF();
                    }
                    if (this.hosts == null) {
                        this.hosts = new ArrayList();
                    }
                    this.hosts.add(host);
                }
            }
            // Fields build up by threshold: for example, version 6 reads up to mobileAllowed, and
            // signed keys need version 7.
            if (this.version > 3) {
                this.issuer = ois.readUTF();
                this.serialNo = ois.readUTF();
                this.desc = ois.readUTF();
                this.authType = ois.readInt();
                this.authHost = ois.readUTF();
                this.remark = ois.readUTF();
            }
            if (this.version > 4) {
                this.maxDataMaps = ois.readInt();
                this.maxDataMigrations = ois.readInt();
            }
            if (this.version > 5) {
                this.mobileAllowed = ois.readBoolean();
            }
            if (this.version > 6) {
                this.checkDataObjects = ois.readBoolean();
                // The key and excluded-key lists are present only when checkDataObjects is true,
                // each preceded by its own count.
                if (this.checkDataObjects) {
                    int keyCount = ois.readInt();
                    for (int i = 0; i < keyCount; i++) {
                        SignedKey signedKeyInfo = new SignedKey(this.owner);
                        signedKeyInfo.key = ois.readUTF();
                        signedKeyInfo.hash = ois.readUTF();
                        if (this.keyEntries == null) {
                            this.keyEntries = new ArrayList();
                        }
                        this.keyEntries.add(signedKeyInfo);
                    }
                    keyCount = ois.readInt();
                    for (int i = 0; i < keyCount; i++) {
                        ExcludedKey excluedKeyInfo = new ExcludedKey(this.owner);
                        excluedKeyInfo.key = ois.readUTF();
                        if (this.excludedKeys == null) {
                            this.excludedKeys = new ArrayList();
                        }
                        this.excludedKeys.add(excluedKeyInfo);
                    }
                }
            }
            // Version 8 and above end with a flag and a string.
            if (this.version > 7) {
                this.extraFlag = ois.readBoolean();
                this.extraInfo = ois.readUTF();
            }
         }
    }
