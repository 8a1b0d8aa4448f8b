package com.vellelia.yes.archive.normal.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The OIDs of one table that an archive run is to move, in the order they were found.
 */
public class ArchiveOIDInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String tableKey;

	/**
	 * A LinkedHashSet keeps the order the OIDs were found in and drops an OID added twice.
	 */
	private final Set<Long> oids = new LinkedHashSet<Long>();

	public ArchiveOIDInfo(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getTableKey() {
		return tableKey;
	}

	public void add(Long oid) {
		oids.add(oid);
	}

	public boolean containOID(Long oid) {
		return oids.contains(oid);
	}

	public boolean isEmpty() {
		return oids.isEmpty();
	}

	public List<Long> getOIDs() {
		// Returns a copy, so callers may change the list without touching this info.
		return new ArrayList<Long>(oids);
	}
}
