/*
 * Pairs a document with a SaveFilterMap that collects changed columns: each setColumnChanged call
 * sets the table's filter type to 3 and adds the column key to that table's entry.
 */
package com.vellelia.yes.mid.datamap.calculate;

import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.SaveFilterMap;

public class SavePack {
	
	private Document document = null;
	
	private SaveFilterMap saveFilterMap = new SaveFilterMap();
	
	public SaveFilterMap getSaveFilterMap() {
		return saveFilterMap;
	}
	
	public SavePack(Document document) {
		this.document = document;
	}
	
	public void setColumnChanged(String tableKey, String columnKey) {
		// 3: 修改过滤类型
		this.saveFilterMap.setTableFilterType(tableKey, 3).addFieldKey(columnKey);
	}
	
	public Document getDocument() {
		return document;
	}
	
}
