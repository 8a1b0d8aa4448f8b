/*
 * Lists the external service names that are allowed, plus an isAllRights flag that allows any name
 * at all. fromDataTable adds the Name column of each row, and merge joins two name sets and can
 * only switch the flag on.
 */
package com.vellelia.yes.struct.rights;

import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashSet;

public class ExServiceRights {

	/**
	 * Package-private, so merge can read another instance's flag directly.
	 */
	boolean isAllRights = false;

	private HashSet<String> serviceNameSet = new HashSet<String>();

	public boolean containsRights(String name) {
		return isAllRights || serviceNameSet.contains(name);
	}

	public boolean putRights(String name) {
		return serviceNameSet.add(name);
	}

	public boolean remove(Object o) {
		return serviceNameSet.remove(o);
	}

	public void clear() {
		serviceNameSet.clear();
	}

	/**
	 * If this has isAllRights true and er has it false, the flag stays true.
	 */
	public void merge(ExServiceRights er) {
		if (er.isAllRights) {
			this.isAllRights = er.isAllRights;
		}
		this.serviceNameSet.addAll(er.serviceNameSet);
	}

	public boolean isAllRights() {
		return isAllRights;
	}

	public void setAllRights(boolean isAllRights) {
		this.isAllRights = isAllRights;
	}

	/**
	 * Returns the live set, so changes made through it change what containsRights answers.
	 */
	public HashSet<String> getServiceNameSet() {
		return serviceNameSet;
	}

	/**
	 * beforeFirst rewinds the cursor so that every row is read; names already present are kept and
	 * repeats are ignored.
	 */
	public static void fromDataTable(ExServiceRights rights, DataTable fieldDataTable) {
		fieldDataTable.beforeFirst();
		while (fieldDataTable.next()) {
			rights.putRights(fieldDataTable.getString("Name"));
		}
	}

}
