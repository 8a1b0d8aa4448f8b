/*
 * Holds one input document's tables in insertion order under their keys, along with the primary
 * value given at construction; the first table added fixes the document's start row.
 */
package com.vellelia.yes.excel.cmd.stamp.input.doc.in;

import com.vellelia.yes.excel.cmd.stamp.input.reader.IInputReaderBag;

import java.util.Collection;
import java.util.LinkedHashMap;

public class InDocument<T extends IInTable> implements IInDocument<T>{
	private T firstInTable = null;
	private Object primaryValue = null;
	private LinkedHashMap<String,T> mapTables = null;
	
	public InDocument(Object primaryValue, IInputReaderBag workbookReader) {
		this.primaryValue = primaryValue;
		this.mapTables = new LinkedHashMap<String, T>();
	}
	
	public void addTable(T inTable) {
		// Only the first non-null table is remembered, so later tables never change the start row.
		if(this.firstInTable==null && inTable!=null) {
			this.firstInTable = inTable;
		}
		this.mapTables.put(inTable.getKey(), inTable);
	}
	
	public Collection<T> getInTables(){
		return this.mapTables.values();
	}
	
	public T getTable(String key) {
		return this.mapTables.get(key);
	}
	
	public int getDocumentStartRowIndex() {
		if(this.firstInTable != null) {
			return this.firstInTable.getStartRowIndex();
		}
		// Returns 0 when no table has been added yet.
		return 0;
	}

	@Override
	public Object getPrimaryValue() {
		return this.primaryValue;
	}
}
