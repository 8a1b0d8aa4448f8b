/*
 * Collects, for one source document OID and its data object key, a pushed-quantity record per map
 * key, created on first request by getPushValuePara and handed out through values().
 */
package com.vellelia.yes.mid.cmd;

import java.util.Collection;
import java.util.HashMap;

public class ERPDocPara {
	private Long oid;
	private String dataObjectKey;
	private HashMap<String, ERPMaxPushValuePara> pushValueParas = new HashMap<String, ERPMaxPushValuePara>();

	public ERPDocPara(Long oid, String dataObjectKey) {
		super();
		this.oid = oid;
		this.dataObjectKey = dataObjectKey;
	}

	/**
	 * Returns the same ERPMaxPushValuePara for repeated calls with one map key, so all rows for
	 * that key accumulate into a single record.
	 */
	public ERPMaxPushValuePara getPushValuePara(String mapKey) {
		ERPMaxPushValuePara pushPara = pushValueParas.get(mapKey);
		if (pushPara == null) {
			pushPara = new ERPMaxPushValuePara(this.oid, mapKey);
			pushValueParas.put(mapKey, pushPara);
		}
		return pushPara;
	}

	public String getDataObjectKey() {
		return dataObjectKey;
	}

	public Long getOID() {
		return oid;
	}

	public Collection<ERPMaxPushValuePara> values() {
		return this.pushValueParas.values();
	}
}
