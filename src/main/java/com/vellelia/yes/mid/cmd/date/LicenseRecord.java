/*
 * Holds one license's settings and reads them from an object stream in a fixed field order.
 * readFrom reads a version number first, then reads later groups of fields only when that version
 * exceeds 1, 3, 4 and 5; several values are read and discarded to keep the stream aligned.
 * findItem then looks up a parsed item by name.
 */
package com.vellelia.yes.mid.cmd.date;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseRecord
  {
    int version = 6;
    boolean neverExpired = false;
    Date expiredDate = null;
    String host = "";
    String port = "";
    private ArrayList<LicenseItem> items = null;
    ArrayList<LicenseHost> hostEntries = null;
    int authType = 0;
    String authHost = "";
    String authPort = "";
    /**
     * This and the next limit keep -1 when the stream's version is 4 or lower.
     */
    int dataObjectLimit = -1;
    int dataMigrationLimit = -1;
    boolean mobileAllowed = false;

    public final LicenseItem findItem(String keyWord)
    {
      LicenseItem itemRet = null;

      // Linear scan that returns the first item whose name equals keyWord, or null when none does.
      int cnt = this.items.size();
      for (int i = 0; i < cnt; i++) {
        LicenseItem item = (LicenseItem)this.items.get(i);
        if (keyWord.equals(item.name)) {
          itemRet = item;
          break;
        }
      }
      return itemRet;
    }

    public final void readFrom(ObjectInputStream input) throws IOException {
      this.version = input.readInt();
      input.readBoolean();
      input.readUTF();
      input.readUTF();
      this.neverExpired = input.readBoolean();
      String datestr = input.readUTF();
      // A date that fails to parse as yyyy-MM-dd leaves expiredDate at its earlier value.
      if ((datestr == null) || (datestr.isEmpty())) {
        this.expiredDate = null;
      } else {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
          this.expiredDate = df.parse(datestr);
        }
        catch (ParseException e) {
        }
      }
      this.host = input.readUTF();
      this.port = input.readUTF();
      int cnt = input.readInt();
      for (int i = 0; i < cnt; i++) {
        LicenseItem item = new LicenseItem();
        // Each item reads its own fields and is given the record version, so its layout can follow
        // it.
        item.readFrom(input, this.version);
        if (this.items == null) {
          this.items = new ArrayList();
        }
        this.items.add(item);
      }

      if (this.version > 1) {
        cnt = input.readInt();
        for (int i = 0; i < cnt; i++) {
          LicenseHost hostEntry = new LicenseHost();
          hostEntry.host = input.readUTF();
          hostEntry.port = input.readUTF();
          if (this.hostEntries == null) {
            this.hostEntries = new ArrayList();
          }
          this.hostEntries.add(hostEntry);
        }

      }

      // From version 4, three strings are read and discarded before the auth fields.
      if (this.version > 3) {
        input.readUTF();
        input.readUTF();
        input.readUTF();
        this.authType = input.readInt();
        this.authHost = input.readUTF();
        this.authPort = input.readUTF();
      }
      if (this.version > 4) {
        this.dataObjectLimit = input.readInt();
        this.dataMigrationLimit = input.readInt();
      }
      if (this.version > 5)
        this.mobileAllowed = input.readBoolean();
    }

    LicenseRecord(DbDateLicenseChecker owner)
    {
    }
  }
