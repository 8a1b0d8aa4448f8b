/*
 * Holds the fields of a decrypted license and fills them from an ObjectInputStream in a fixed,
 * version-dependent order. LicenseChecker reads the package-private fields directly and finds
 * per-product limits through getProduct. A field keeps its default when the license version is too
 * low to carry it.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseData
{
  int version = 5;
  boolean permanent = false;
  Date expireDate = null;
  String host = "";
  String port = "";
  /**
   * Stays null when the stream lists no products.
   */
  private ArrayList<ProductLicense> products = null;
  ArrayList<HostPort> hostPorts = null;
  int sessionCheck = 0;
  String sessionKey = "";
  String sessionTimeout = "";
  int mapCountLimit = -1;
  int migrationCountLimit = -1;
  
  LicenseData(LicenseChecker checker) {}
  
  /**
   * Linear search for the first product whose name matches exactly; returns null when none
   * matches.
   */
  public final ProductLicense getProduct(String name)
  {
    ProductLicense result = null;
    int size = this.products.size();
    for (int i = 0; i < size; i++)
    {
      ProductLicense item = this.products.get(i);
      if (name.equals(item.name))
      {
        result = item;
        break;
      }
    }
    return result;
  }
  
  /**
   * The read order must match the writer exactly. The version read first decides which later
   * sections exist: above 1 the host-port list, above 2 per-product module lists, above 3 the
   * session fields, above 4 the count limits.
   */
  public final void readFrom(ObjectInputStream ois)
    throws IOException
  {
    this.version = ois.readInt();
    
    // These values are read only to advance the stream and are then discarded.
    ois.readBoolean();
    
    ois.readUTF();
    ois.readUTF();
    
    this.permanent = ois.readBoolean();
    String dateStr = ois.readUTF();
    // readUTF never returns null, so an empty string is the marker for no date.
    if ((dateStr != null) && (!dateStr.isEmpty()))
    {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      try
      {
        // If the text does not parse as yyyy-MM-dd, expireDate keeps its previous value, which is
        // null.
        this.expireDate = sdf.parse(dateStr);
      }
      catch (ParseException localParseException1) {}
    }
    else
    {
      this.expireDate = null;
    }
    this.host = ois.readUTF();
    this.port = ois.readUTF();
    
    int count = ois.readInt();
    for (int i = 0; i < count; i++)
    {
      ProductLicense product = new ProductLicense();
      product.readFrom(ois, this.version);
      if (this.products == null) {
        this.products = new ArrayList();
      }
      this.products.add(product);
    }
    if (this.version > 1)
    {
      count = ois.readInt();
      for (int i = 0; i < count; i++)
      {
        HostPort hh = new HostPort();
        hh.host = ois.readUTF();
        hh.port = ois.readUTF();
        if (this.hostPorts == null) {
          this.hostPorts = new ArrayList();
        }
        this.hostPorts.add(hh);
      }
    }
    if (this.version > 3)
    {
      ois.readUTF();
      ois.readUTF();
      ois.readUTF();
      
      this.sessionCheck = ois.readInt();
      
      this.sessionKey = ois.readUTF();
      this.sessionTimeout = ois.readUTF();
    }
    if (this.version > 4)
    {
      this.mapCountLimit = ois.readInt();
      this.migrationCountLimit = ois.readInt();
    }
  }
}
