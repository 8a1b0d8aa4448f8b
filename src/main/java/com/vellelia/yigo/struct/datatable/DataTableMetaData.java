/*
 * Keeps a table's columns in order, both in a list and in a map keyed by column key, and holds the
 * rule that each ColumnInfo's columnIndex equals its position in the list. Adding, removing,
 * cloning and JSON loading update both structures together and renumber columns after the changed
 * position. Lookups by key go through the map and lookups by position through the list. As a JSON
 * handler it builds each column in newHandler and files it in endChildHandler, so those calls must
 * come in pairs.
 */
package com.vellelia.yigo.struct.datatable;

import com.vellelia.yes.common.struct.HashMapIgnoreCaseFastGet;
import com.vellelia.yes.struct.document.IJSONHandler;
import com.vellelia.yigo.struct.exception.StructException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class DataTableMetaData implements Externalizable, IJSONHandler {
	private Vector<ColumnInfo> tableColumns;
	private HashMapIgnoreCaseFastGet<ColumnInfo> tableColumnMap = null;
	public DataTableMetaData() {
		tableColumns = new Vector<ColumnInfo>();
		tableColumnMap = new HashMapIgnoreCaseFastGet<ColumnInfo>();
	}
	public void addColumn(ColumnInfo column) throws StructException{
		this.addColumn(this.tableColumns.size(), column);
	}
	public boolean constains(String key){
		return this.tableColumnMap.containsKey(key);
	}
	/**
	 * A key already in the map is rejected before anything changes. After inserting, every later
	 * column shifts up by one: with A at 0 and B at 1, adding C at 1 gives C index 1 and B index
	 * 2. An index greater than the size makes Vector.add throw after the new column's own index is
	 * set but before the map is updated.
	 */
	public void addColumn(int index, ColumnInfo column) throws StructException {
		String columnKey = column.getColumnKey();
		if(tableColumnMap.get(columnKey)!=null){
			throw new StructException(StructException.COLUMN_KEY_ERROR,StructException.formatMessage(null, StructException.COLUMN_KEY_ERROR) +",列"+ columnKey +"已经添加,请勿重复添加！");
		}
		column.setColumnIndex(index);
		tableColumns.add(index, column);
		tableColumnMap.put(column.getColumnKey(), column);
		while(index < tableColumns.size()-1) {
			index++;
			tableColumns.get(index).setColumnIndex(index);
		}
	}
	/**
	 * The stored columnIndex locates the column in the list, which relies on the index rule; later
	 * columns then move down, so removing B from A, B, C gives C index 1. An unknown key is a
	 * no-op.
	 */
	public void removeColumn(String columnKey) {
		ColumnInfo column = tableColumnMap.remove(columnKey);
		if(column == null) {
			return;
		}
		int index = column.getColumnIndex();
		tableColumns.remove(index);
		while(index < tableColumns.size()) {
			tableColumns.get(index).setColumnIndex(index);
			index ++;
		}
	}
	void clear() {
		tableColumns.clear();
		tableColumnMap.clear();
	}
	/**
	 * Returns -1 for an unknown key unless throwErr is set.
	 */
	public int findColumnIndexByKey(String columnKey) {
		return this.findColumnIndexByKey(columnKey, false);
	}
	public int findColumnIndexByKey(String columnKey, boolean throwErr) {
		ColumnInfo column = tableColumnMap.get(columnKey);
		if(column != null){
			return column.getColumnIndex();
		}
		if (throwErr) {
			throw new StructException(StructException.UNFINDED_COLUMN,StructException.formatMessage(null, StructException.UNFINDED_COLUMN,columnKey));
		}else {
			return -1;
		}
	}
	public int impl_findColumnIndexByKey(String columnKey) {
		return this.impl_findColumnIndexByKey(columnKey, false);
	}
	public int impl_findColumnIndexByKey(String columnKey, boolean throwErr) {
		ColumnInfo column = tableColumnMap.get(columnKey);
		if(column != null){
			return column.getColumnIndex();
		}
		if (throwErr) {
			throw new StructException(StructException.UNFINDED_COLUMN,StructException.formatMessage(null, StructException.UNFINDED_COLUMN,columnKey));
		}else {
			return -1;
		}
	}
	/**
	 * Unlike findColumnIndexByKey, a missing key here always throws.
	 */
	public ColumnInfo getColumnInfo(String columnKey) throws StructException{
		ColumnInfo column = tableColumnMap.get(columnKey);
		if(column!=null){
			return column;
		}else{
			throw new StructException(StructException.COLUMN_KEY_ERROR,StructException.formatMessage(null, StructException.COLUMN_KEY_ERROR) +",列"+ columnKey +"不存在！");
		}
	}
	/**
	 * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to count minus
	 * one.
	 */
	public ColumnInfo getColumnInfo(int index) {
		return tableColumns.elementAt(index);
	}
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
	}
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
	}
	public DataTableMetaData deepClone() {
		DataTableMetaData clone = new DataTableMetaData();
		for (ColumnInfo c : this.tableColumns) {
			ColumnInfo cc = c.deepClone();
			clone.tableColumns.add(cc);
			clone.tableColumnMap.put(cc.getColumnKey(), cc);
		}
		// The map is filled from the cloned columns, so its entries point to the clones
		// in tableColumns.
		return clone;
	}
	public int getColumnCount() {
		return this.tableColumns.size();
	}
	private ColumnInfo tempColumnInfo = null;
	@Override
	public IJSONHandler newHandler(String token) {
		// A fresh column is made for each child token and remembered until endChildHandler files
		// it.
		this.tempColumnInfo = new ColumnInfo();
		return this.tempColumnInfo;
	}
	@Override
	public void putAttr(String name, String value) {
	}
	@Override
	public void endHandler() {
	}
	@Override
	public void endChildHandler(IJSONHandler handler) {
		// The column parsed last is appended at the end, and setColumnIndex overwrites any index
		// read from its "index" attribute; the handler argument is not consulted. tempColumnInfo
		// is reset, so a second call without a new newHandler would fail with
		// NullPointerException.
		int index = tableColumns.size();
		tableColumns.add(tempColumnInfo);
		tempColumnInfo.setColumnIndex(index);
		tableColumnMap.put(tempColumnInfo.getColumnKey(), tempColumnInfo);
		tempColumnInfo = null;
	}
}
