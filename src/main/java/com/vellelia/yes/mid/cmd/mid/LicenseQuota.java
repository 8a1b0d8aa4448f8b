/*
 * A named session limit read from a license stream. checkLicense compares maxCount with live
 * session counts for the "base" and "mobile" quotas.
 */
package com.vellelia.yes.mid.cmd.mid;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseQuota {

   String name;
   int maxCount;
   private ArrayList<String> allowedValues;
   private LicenseChecker owner;

   LicenseQuota(LicenseChecker owner) {
      this.owner = owner;
      this.name = "";
      this.maxCount = 2;
      this.allowedValues = null;
   }

   /**
    * The layout depends on the format version. Version 3 and later add a list of values, and
    * version 9 and later add a string and a boolean that are read and discarded so the stream
    * stays aligned.
    */
   public final void read(ObjectInputStream in, int version) throws IOException {
      this.name = in.readUTF();
      this.maxCount = in.readInt();

      int valueLen;
      String value;
      if (version > 2) {
         valueLen = in.readInt();
         if (valueLen > 0) {
            this.allowedValues = new ArrayList<String>();
            for (int i = 0; i < valueLen; ++i) {
               value = in.readUTF();
               this.allowedValues.add(value);
            }
         }
      }

      if (version > 8) {
         in.readUTF();
         in.readBoolean();
      }

   }
}
