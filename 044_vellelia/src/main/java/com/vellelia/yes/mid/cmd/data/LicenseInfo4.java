/*
 * Holds the fields of a decoded license and fills them from an ObjectInputStream in a fixed order,
 * with later blocks read only when the version read first is high enough. The checker builds one,
 * calls read on the decrypted bytes, then reads the fields and looks products up by name. Each
 * product entry is parsed by ProductLicense2 with the same version, and each host-port pair
 * becomes a HostPortEntry.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo4 {
    int version = 5;
    boolean unlimited = false;
    Date expireDate = null;
    String host = "";
    String port = "";
    private ArrayList<ProductLicense2> products = null;
    ArrayList<HostPortEntry> hostPorts = null;
    int sessionCheck = 0;
    String sessionKey = "";
    String sessionLimit = "";
    /**
     * -1 means no limit; both fields keep -1 unless the version is above 4.
     */
    int maxDataMapCount = -1;
    int maxMigrationCount = -1;

    LicenseInfo4(LicenseChecker7 checker) {
    }

    /**
     * Scans the list in order and returns the first product whose name equals the argument, or
     * null. Resetting product after each miss is what makes a loop with no hit end at null. The
     * list exists only once read has added at least one product.
     */
    public final ProductLicense2 getProduct(String productName) {
        ProductLicense2 product = null;
        int size = this.products.size();

        for(int i = 0; i < size; ++i) {
            product = this.products.get(i);
            if (productName.equals(product.name)) {
                break;
            }

            product = null;
        }

        return product;
    }

    /**
     * Every read must match the writer's field order exactly, because one missing or extra read
     * shifts every later field. For example, version 3 reads the header, then products with their
     * modules, then host-port pairs, and stops there.
     */
    public final void read(ObjectInputStream ois) throws IOException {
        this.version = ois.readInt();
        ois.readBoolean();
        ois.readUTF();
        ois.readUTF();
        this.unlimited = ois.readBoolean();
        String expireDateStr = ois.readUTF();
        if (expireDateStr != null && !expireDateStr.isEmpty()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;

            try {
                d = dateFormat.parse(expireDateStr);
            } catch (ParseException e) {
                // an unparseable date leaves no expiry date
            }

            this.expireDate = d;
        } else {
            this.expireDate = null;
        }

        this.host = ois.readUTF();
        this.port = ois.readUTF();
        int productCount = ois.readInt();

        for(int i = 0; i < productCount; ++i) {
            ProductLicense2 productLicense = new ProductLicense2();
            productLicense.read(ois, this.version);
            if (this.products == null) {
                this.products = new ArrayList<>();
            }

            this.products.add(productLicense);
        }

        int hostPortEntryCount;
        if (this.version > 1) {
            hostPortEntryCount = ois.readInt();

            for(int i = 0; i < hostPortEntryCount; ++i) {
                HostPortEntry hostPortEntry = new HostPortEntry();
                hostPortEntry.host = ois.readUTF();
                hostPortEntry.port = ois.readUTF();
                if (this.hostPorts == null) {
                    this.hostPorts = new ArrayList<>();
                }

                this.hostPorts.add(hostPortEntry);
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
            this.maxDataMapCount = ois.readInt();
            this.maxMigrationCount = ois.readInt();
        }

    }
}
