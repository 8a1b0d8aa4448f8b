/*
 * Holds the fields of a versioned record that read fills from an ObjectInputStream, with findItem
 * and getAttr giving lookups into the lists it builds. The constructor sets defaults: version 7,
 * empty strings, -1 for the two counts and null lists. These stay in place for any section the
 * stream's version leaves out. read must take the values in exactly the order they were written,
 * since the version read first decides which trailing sections exist.
 */
package com.vellelia.yes.bpm.service.cmd;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo {
  
  int ver;
  
  private boolean valid;
  
  private String code;
  
  private String customName;
  
  boolean neverExpired;
  
  Date expiredDate;
  
  String host;
  
  String port;
  
  private ArrayList<y> items;
  
  ArrayList<w> servers;
  
  private String authName;
  
  private String authSecret;
  
  private String description;
  
  int authType;
  
  private String authHost;
  
  private String authToken;
  
  int maxCount;
  
  int limit;
  
  boolean flag;
  
  boolean hasAttrs;
  
  ArrayList<aa> attrs;
  
  ArrayList<z> tags;
  
  private v owner;
  
  LicenseInfo(v owner) {
    this.owner = owner;
    this.ver = 7;
    this.valid = false;
    this.code = "";
    this.customName = "";
    this.neverExpired = false;
    this.expiredDate = null;
    this.host = "";
    this.port = "";
    this.items = null;
    this.servers = null;
    this.authName = "";
    this.authSecret = "";
    this.description = "";
    this.authType = 0;
    this.authHost = "";
    this.authToken = "";
    this.maxCount = -1;
    this.limit = -1;
    this.flag = false;
    this.hasAttrs = false;
    this.attrs = null;
    this.tags = null;
  }
  
  /**
   * Scans items in order and returns the first whose name equals the argument, or null if none
   * does. Needs read to have added at least one item, because items stays null otherwise.
   */
  public final y findItem(String name) {
    y found = null;
    for (int i = 0, size = this.items.size(); i < size; i++) {
      y item = this.items.get(i);
      if (name.equals(item.name)) {
        found = item;
        break;
      }
    } 
    return found;
  }
  
  /**
   * attrs exists only after read loaded a version above 6 with hasAttrs true and a nonzero count,
   * so the index must fall within that list.
   */
  public final aa getAttr(int index) {
    return this.attrs.get(index);
  }
  
  public final void read(ObjectInputStream stream) throws IOException {
    this.ver = stream.readInt();
    this.valid = stream.readBoolean();
    this.code = stream.readUTF();
    this.customName = stream.readUTF();
    this.neverExpired = stream.readBoolean();
    String str;
    // An empty date string clears expiredDate.
    if ((str = stream.readUTF()) == null || str.isEmpty()) {
      this.expiredDate = null;
    } else {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
      try {
        // A string that does not match yyyy-MM-dd is ignored, so expiredDate keeps its prior value
        // (null straight after construction).
        this.expiredDate = simpleDateFormat.parse(str);
      } catch (ParseException parseException) {}
    } 
    this.host = stream.readUTF();
    this.port = stream.readUTF();
    // Each list is prefixed by an int count and created on its first element, so a count of 0
    // leaves the list null instead of empty.
    for (int i = 0, count = stream.readInt(); i < count; i++) {
      y item = new y(this.owner);
      // The record's own version is passed on, so each nested item reads the same format version
      // as its container.
      item.read(stream, this.ver);
      if (this.items == null)
        this.items = new ArrayList<y>(); 
      this.items.add(item);
    } 
    // Later format versions append further sections
    if (this.ver > 1)
      for (int i = 0, count = stream.readInt(); i < count; i++) {
        w server = new w(this.owner);
        server.host = stream.readUTF();
        server.port = stream.readUTF();
        if (this.servers == null)
          this.servers = new ArrayList<w>(); 
        this.servers.add(server);
      }  
    if (this.ver > 3) {
      this.authName = stream.readUTF();
      this.authSecret = stream.readUTF();
      this.description = stream.readUTF();
      this.authType = stream.readInt();
      this.authHost = stream.readUTF();
      this.authToken = stream.readUTF();
    } 
    if (this.ver > 4) {
      this.maxCount = stream.readInt();
      this.limit = stream.readInt();
    } 
    if (this.ver > 5)
      this.flag = stream.readBoolean(); 
    if (this.ver > 6) {
      // The flag is assigned and tested at once. When it is false, neither the attrs count nor the
      // tags count is present in the stream.
      if (this.hasAttrs = stream.readBoolean()) {
        for (int i = 0, count = stream.readInt(); i < count; i++) {
          aa attr = new aa(this.owner);
          attr.key = stream.readUTF();
          attr.h = stream.readUTF();
          if (this.attrs == null)
            this.attrs = new ArrayList<aa>(); 
          this.attrs.add(attr);
        }  
        for (int i = 0, count = stream.readInt(); i < count; i++) {
          z tag = new z(this.owner);
          tag.key = stream.readUTF();
          if (this.tags == null)
            this.tags = new ArrayList<z>(); 
          this.tags.add(tag);
        } 
      }
    } 
  }
}
