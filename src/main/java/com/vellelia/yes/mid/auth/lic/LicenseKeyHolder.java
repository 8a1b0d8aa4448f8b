/*
 * Holds a key and a hash, both starting as empty strings, per owner.
 */
package com.vellelia.yes.mid.auth.lic;

final class LicenseKeyHolder
{
  private LicenseFile owner;
  String key;
  String hash;
  
  LicenseKeyHolder(LicenseFile argOwner)
  {
    this.owner = argOwner;
    
    this.key = "";
    this.hash = "";
  }
}
