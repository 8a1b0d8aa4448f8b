/*
 * Groups push-value parameters for one source document, identified by its OID and data object key,
 * creating one MaxPushValuePara per map key on first request.
 */
package com.vellelia.yes.mid.service.datamap;

import java.util.Collection;
import java.util.HashMap;

public class DocPara {
  private Long OID;
  private String dataObjectKey;
  private HashMap<String, MaxPushValuePara> map = new HashMap<String, MaxPushValuePara>();

  public DocPara(Long OID, String dataObjectKey) {
    this.OID = OID;
    this.dataObjectKey = dataObjectKey;
  }

  public MaxPushValuePara getPushValuePara(String mapKey) {
    MaxPushValuePara para = this.map.get(mapKey);
    if (para == null) {
      para = new MaxPushValuePara(this.OID, mapKey);
      this.map.put(mapKey, para);
    }
    return para;
  }

  public String getDataObjectKey() {
    return this.dataObjectKey;
  }

  public Long getOID() {
    return this.OID;
  }

  /**
   * Returns the live view of the map's values, in no set order; entries added later also appear in
   * it.
   */
  public Collection<MaxPushValuePara> values() {
    return this.map.values();
  }
}
