/*
 * Represents one license entry, filled from an object stream whose newer format versions append
 * fields: features, then remark and active flag, then a number range.
 */
package com.vellelia.yes.mid.auth.lic;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseRecord
{
  private LicenseFile owner;
  String name;
  int type;
  private ArrayList<String> features;
  private String remark;
  boolean active;
  private int startNumber;
  private int endNumber;
  
  LicenseRecord(LicenseFile argOwner)
  {
    this.owner = argOwner;
    
    this.name = "";
    this.type = 2;
    this.features = null;
    this.remark = "";
    this.active = false;
    
    this.startNumber = -1;
    this.endNumber = -1;
  }
  
  /**
   * Fields are read in stream order; version 9, say, reads features, remark and active but leaves
   * both numbers at -1.
   */
  public final void read(ObjectInputStream stream, int version)
    throws IOException
  {
    this.name = stream.readUTF();
    this.type = stream.readInt();
    if (version > 2)
    {
      int count = stream.readInt();
      // A count of zero or below leaves features null rather than empty.
      if (count > 0)
      {
        this.features = new ArrayList<String>();
        for (int j = 0; j < count; j++)
        {
          String str = stream.readUTF();
          this.features.add(str);
        }
      }
    }
    if (version > 8)
    {
      this.remark = stream.readUTF();
      this.active = stream.readBoolean();
    }
    if (version >= 10)
    {
      this.startNumber = stream.readInt();
      this.endNumber = stream.readInt();
    }
  }
}
