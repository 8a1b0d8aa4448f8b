/*
 * Records which data sources hold the rows for an OID. It keeps an optional second set of names
 * the rows are moving to, plus a table-name suffix. dsnNames is the current location. Once
 * newDsnNames is set, isSingleDsnName and getSingleDSNName read it first, and getDeleteDSNNames
 * and getInsertDSNNames compare the two sets. equals looks only at the two name sets, while
 * toString renders names, any differing new names, then "#" and the suffix. Instances are
 * Serializable so they can be stored in a cache.
 */
package com.vellelia.yes.mid.mysqls.oidpool;

import com.vellelia.yes.mid.mysqls.group.OneOrMultiValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DSNTableName implements Serializable {
	/**
	 * Leaves dsnNames null; addDSNName creates it on first use, and isDsnNameEmpty treats null as
	 * empty.
	 */
	public DSNTableName() {
	}

	public DSNTableName(String dsnName) {
		this.dsnNames = new OneOrMultiValue<>(dsnName);
	}

	public DSNTableName(OneOrMultiValue<String> dsnNames) {
		this.dsnNames = dsnNames;
	}

	public DSNTableName(OneOrMultiValue<String> dsnNames, String tableNamePostFix) {
		this.dsnNames = dsnNames;
		this.tableNamePostFix = tableNamePostFix;
	}

	public DSNTableName(String dsnName, String tableNamePostFix) {
		this(dsnName);
		this.tableNamePostFix = tableNamePostFix;
	}

	/**
	 * Defaults to empty text, so toString of a plain instance ends in a bare "#".
	 */
	public String tableNamePostFix = "";

	private OneOrMultiValue<String> dsnNames;

	/**
	 * Null means no move is pending. setNewDSNName may set it only once, while addNewDSNName can
	 * keep adding names.
	 */
	private OneOrMultiValue<String> newDsnNames;

	/**
	 * Set only through setIsDataMayRepeat, which turns it on; nothing here turns it off.
	 */
	private boolean dataMayRepeat;

	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof DSNTableName)) {
			return false;
		}
		DSNTableName that = (DSNTableName) obj;
		// dsnNames on this side must be non-null or this throws NullPointerException. newDsnNames
		// goes through isSameValue, so two nulls still match. tableNamePostFix and dataMayRepeat
		// are not compared.
		return this.dsnNames.equals(that.dsnNames) && isSameValue(this.newDsnNames, that.newDsnNames);
	}

	private boolean isSameValue(OneOrMultiValue<String> v1, OneOrMultiValue<String> v2) {
		// True when both are null or v1 equals v2; a null v1 against a non-null v2 gives false.
		return v1 == null && v2 == null || v1 != null && v1.equals(v2);
	}

	@Override
	public int hashCode() {
		return this.toString().hashCode();
	}

	@Override
	public String toString() {
		StringBuilder sbText = new StringBuilder(64).append(this.dsnNames);
		// The arrow part appears only when a different new set exists. With current names A and
		// new names B it renders "A->B#suffix"; with no new names it renders "A#suffix".
		if (newDsnNames != null && !isSameValue(newDsnNames, dsnNames)) {
			sbText.append("->").append(newDsnNames);
		}
		sbText.append("#").append(tableNamePostFix);
		return sbText.toString();
	}

	public OneOrMultiValue<String> getDsnNames() {
		return dsnNames;
	}

	public void setNewDSNName(String newDSNName) {
		// A second call throws, so this suits a single replacement name; use addNewDSNName to
		// build up several.
		if (this.newDsnNames != null) {
			throw new RuntimeException("ERROR");
		}
		this.newDsnNames = new OneOrMultiValue<String>(newDSNName);
	}

	public void addNewDSNName(String newDSNName) {
		if (this.newDsnNames == null) {
			this.newDsnNames = new OneOrMultiValue<String>(newDSNName);
		} else {
			this.newDsnNames.addValue(newDSNName);
		}
	}

	public void setDsnNames(OneOrMultiValue<String> dsnNames) {
		this.dsnNames = dsnNames;
	}

	public OneOrMultiValue<String> getNewDSNNames() {
		return newDsnNames;
	}

	public void setNewDSNNames(OneOrMultiValue<String> newDSNNames) {
		this.newDsnNames = newDSNNames;
	}

	public boolean hasNewDSNName() {
		// No new names means no move. New names with no current names is an inconsistent state and
		// throws. Otherwise a move exists only when the two sets differ.
		if (this.newDsnNames == null || this.newDsnNames.isEmpty()) {
			return false;
		}
		if (this.dsnNames == null || this.dsnNames.isEmpty()) {
			throw new RuntimeException("ERROR");
		}
		return !this.newDsnNames.equals(this.dsnNames);
	}

	public void addDSNName(String dsnName) {
		if (this.dsnNames == null) {
			this.dsnNames = new OneOrMultiValue<String>();
		}
		this.dsnNames.addValue(dsnName);
	}

	public void addDSNNames(OneOrMultiValue<String> additionalDsnNames) {
		if (additionalDsnNames == null) {
			return;
		}
		for (String dsnName : additionalDsnNames) {
			this.addDSNName(dsnName);
		}
	}

	public boolean isDsnNameEmpty() {
		return this.dsnNames == null || this.dsnNames.isEmpty();
	}

	public boolean isSingleDsnName() {
		// New names take precedence; if both sets are null the answer is false.
		return this.newDsnNames != null ? this.newDsnNames.isSingleValue() : (this.dsnNames != null && this.dsnNames.isSingleValue());
	}

	public String getSingleDSNName() {
		// Same precedence as isSingleDsnName, but dsnNames must be non-null whenever newDsnNames
		// is null.
		return this.newDsnNames != null ? this.newDsnNames.getSingleValue() : this.dsnNames.getSingleValue();
	}

	public void setIsDataMayRepeat() {
		this.dataMayRepeat = true;
	}

	public boolean isDataMayRepeat() {
		return dataMayRepeat;
	}

	/**
	 * Returns the current names missing from the new set. For example, dsnNames {a,b} with
	 * newDsnNames {b,c} gives [a], and getInsertDSNNames gives [c]. Both methods throw if either
	 * set is null or empty.
	 */
	public List<String> getDeleteDSNNames() {
		if (this.newDsnNames == null || this.newDsnNames.isEmpty()) {
			throw new RuntimeException("ERROR");
		}
		if (this.dsnNames == null || this.dsnNames.isEmpty()) {
			throw new RuntimeException("ERROR");
		}
		List<String> result = new ArrayList<>();
		for (String dsnName : this.dsnNames) {
			if (!this.newDsnNames.hasValue(dsnName)) {
				result.add(dsnName);
			}
		}
		return result;
	}

	public List<String> getInsertDSNNames() {
		if (this.newDsnNames == null || this.newDsnNames.isEmpty()) {
			throw new RuntimeException("ERROR");
		}
		if (this.dsnNames == null || this.dsnNames.isEmpty()) {
			throw new RuntimeException("ERROR");
		}
		List<String> result = new ArrayList<>();
		// Walks the new set and keeps the names not already in the current set.
		for (String dsnName : this.newDsnNames) {
			if (!this.dsnNames.hasValue(dsnName)) {
				result.add(dsnName);
			}
		}
		return result;
	}

	/**
	 * When a move is pending, returns a fresh instance holding only the new names; its suffix is
	 * empty and the repeat flag is off. Otherwise returns the argument object itself.
	 */
	public static DSNTableName getDSNTableNameNewValue(DSNTableName dsnTableName) {
		if (dsnTableName.hasNewDSNName()) {
			return new DSNTableName(dsnTableName.getNewDSNNames());
		} else {
			return dsnTableName;
		}
	}

	private static final long serialVersionUID = 1L;
}
