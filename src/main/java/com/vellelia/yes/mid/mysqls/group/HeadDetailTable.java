/*
 * Holds a head table name, a detail table name and a column name as a key whose equality ignores
 * case. hashCode is built from toString with each character's case folded, so keys that differ
 * only in case hash alike and can share a hash-map slot.
 */
package com.vellelia.yes.mid.mysqls.group;

public class HeadDetailTable {
	public final String headTableName;
	public final String detailTableName;
	public final String columnNameRefHeadOID;

	public HeadDetailTable(String headTableName, String detailTableName, String columnNameRefHeadOID) {
		this.headTableName = headTableName;
		this.detailTableName = detailTableName;
		this.columnNameRefHeadOID = columnNameRefHeadOID;
	}

	@Override
	public int hashCode() {
		// Equality ignores case, so the hash folds the case of each character to match it.
		return this.toString().codePoints().map(c -> Character.toLowerCase(Character.toUpperCase(c))).reduce(0, (h, c) -> 31 * h + c);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || (!(obj instanceof HeadDetailTable)))
			return false;
		HeadDetailTable objKey = (HeadDetailTable) obj;
		// All three names must match ignoring case; a null name on this key throws here.
		return (this.headTableName.equalsIgnoreCase(objKey.headTableName) && this.detailTableName.equalsIgnoreCase(objKey.detailTableName)
				&& this.columnNameRefHeadOID.equalsIgnoreCase(objKey.columnNameRefHeadOID));
	}

	@Override
	public String toString() {
		// Order is head, referencing column, detail, e.g. "H-HeadOID-D".
		return new StringBuilder(100).append(headTableName).append("-").append(columnNameRefHeadOID).append("-").append(detailTableName).toString();
	}
}
