/*
 * Contract for one input document: a primary value plus its tables, stored and looked up by key.
 */
package com.vellelia.yes.excel.cmd.stamp.input.doc.in;

import java.util.Collection;

public interface IInDocument<T extends IInTable> {
	Object getPrimaryValue();
	int getDocumentStartRowIndex();
	IInTable getTable(String key);
	void addTable(T table);
	//获得与这个单据相关的表格
	Collection<T> getInTables();
}
