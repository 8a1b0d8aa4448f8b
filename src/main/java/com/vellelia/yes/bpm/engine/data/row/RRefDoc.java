/*
 * Holds one BPM_RefDoc row of an instance, filled from a result set by loadData and keyed by
 * createKey from the instance ID and RefKey; the setters flag the row modified.
 */
package com.vellelia.yes.bpm.engine.data.row;

import com.vellelia.yes.mid.cache.RowKey;

import java.sql.ResultSet;

/**
 * A document the instance refers to (BPM_RefDoc): its key and OID, keyed by instance and RefKey.
 */
public class RRefDoc extends BPMRow {
	private String refKey;
	private Long refOID = -1L;

	public RRefDoc(Long instanceID) {
		super(instanceID);
	}

	public String getRefKey() {
		return refKey;
	}

	public void setRefKey(String refKey) {
		this.setModified();
		this.refKey = refKey;
	}

	public Long getRefOID() {
		return refOID;
	}

	public void setRefOID(Long refOID) {
		this.setModified();
		this.refOID = refOID;
	}

	@Override
	public void loadData(ResultSet rs) throws Throwable {
		this.refKey = rs.getString("RefKey");
		// getLong gives 0 for a NULL RefOID, not the -1 default.
		this.refOID = rs.getLong("RefOID");
	}

	@Override
	public void createKey() {
		this.key = new RowKey();
		this.key.put(instanceID);
		this.key.put(refKey);
	}
}
