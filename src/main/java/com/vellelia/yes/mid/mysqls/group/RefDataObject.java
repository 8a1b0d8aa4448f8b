/*
 * Immutable reference to a data object: exactly one of refKey and refKeyColumnName must be
 * non-empty, and the SOID column name is required; otherwise the constructor throws
 * RuntimeException.
 */
package com.vellelia.yes.mid.mysqls.group;

public class RefDataObject {
	public final String refKey;
	public final String refKeyColumnName;
	public final String refSOIDColumnName;
	
	public RefDataObject(String refKey, String refKeyColumnName, String refSOIDColumnName) {
		this.refKey = refKey;
		this.refKeyColumnName = refKeyColumnName;
		this.refSOIDColumnName = refSOIDColumnName;
		
		boolean hasRefKey = refKey != null && refKey.length() > 0;
		boolean hasRefKeyColName = refKeyColumnName != null && refKeyColumnName.length() > 0;
		if (hasRefKey && hasRefKeyColName || !hasRefKey && !hasRefKeyColName)
			throw new RuntimeException("数据对象关系中数据对象的引用RefKey和RefKeyColumnName应该两者有一个值。" );
		
		if (refSOIDColumnName == null || refSOIDColumnName.length() == 0)
			throw new RuntimeException("数据对象关系中数据对象的引用SOID字段不能为空。" );
	}
	
	@Override
	public String toString() {
		// Shows refKey when present, otherwise the key column name, followed by the SOID column,
		// e.g. "K:SOID".
		return (refKey == null || refKey.length() == 0 ? this.refKeyColumnName : refKey) + ":" + refSOIDColumnName;
	}
}
