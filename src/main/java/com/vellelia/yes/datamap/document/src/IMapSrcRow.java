/*
 * Source row contract: read a field by table key, count and get child rows per table, reposition
 * its table.
 */
package com.vellelia.yes.datamap.document.src;

public interface IMapSrcRow {
	public Object getValue(String sourceTableKey, String fieldKey) throws Throwable;

	public int getChildrenRowCount(String sourceTableKey);
	
	public IMapSrcRow getChildrenRow(String sourceTableKey, int i);

	public void setPos();
}
