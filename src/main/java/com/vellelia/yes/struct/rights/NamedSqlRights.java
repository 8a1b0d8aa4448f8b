/*
 * Lists the named SQL statements that are allowed, plus a hasAllRights flag that allows every
 * name. Names come from the Name column of a table, and merge joins the sets and never clears the
 * flag.
 */
package com.vellelia.yes.struct.rights;

import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashSet;

public class NamedSqlRights {

	private HashSet<String> sqlNameSet = new HashSet<String>();

	/**
	 * Starts as false, so only listed names pass until the flag is set.
	 */
	private boolean hasAllRights;

	public boolean containsRights(String name) {
		return hasAllRights || sqlNameSet.contains(name);
	}

	public boolean putRights(String name) {
		return sqlNameSet.add(name);
	}

	public boolean remove(Object o) {
		return sqlNameSet.remove(o);
	}

	public void clear() {
		sqlNameSet.clear();
	}

	/**
	 * Union: if er has hasAllRights true, this takes it on, and a flag that is already true is
	 * never reset.
	 */
	public void merge(NamedSqlRights er) {
		if (er.hasAllRights) {
			this.hasAllRights = er.hasAllRights;
		}
		this.sqlNameSet.addAll(er.sqlNameSet);
	}

	public boolean isHasAllRights() {
		return hasAllRights;
	}

	public void setHasAllRights(boolean hasAllRights) {
		this.hasAllRights = hasAllRights;
	}

	/**
	 * The live set, not a copy, so edits through it change containsRights.
	 */
	public HashSet<String> getSqlNameSet() {
		return sqlNameSet;
	}

	/**
	 * Rewinds to the start and adds each row's Name; names already in the set are kept.
	 */
	public static void fromDataTable(NamedSqlRights rights, DataTable fieldDataTable) {
		fieldDataTable.beforeFirst();
		while (fieldDataTable.next()) {
			rights.putRights(fieldDataTable.getString("Name"));
		}
	}

}
