/*
 * Keeps an in-memory materialized-query table together with the set of SOIDs whose rows are
 * already loaded. MQGenData uses that set to avoid loading the same rows again. Rows enter the
 * table in three ways: a loaded table is merged and deduplicated by OID, newRow appends a row of
 * query defaults, or copyRow clones an existing row under fresh OIDs.
 */
package com.vellelia.yes.mid.materializedquery;

import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.dbcache.datatable.DataTableExUtil;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashSet;

public class MQData {
	/**
	 * Stays null until the first apppendData or newRow call. The first table passed to apppendData
	 * is adopted as the whole table, not copied.
	 */
	public DataTable data;
	/**
	 * Created on the first appendLoadSOID call, so hasLoadSOID reports false until then.
	 */
	HashSet<Long> loadedSoids;
	
	/**
	 * Merges aData by OID and skips rows whose OID is already present. Values are copied by
	 * position for columnCount columns, so aData must use the same column order as data.
	 */
	public void apppendData(DataTable aData) throws Throwable {
		if(data==null) {
			this.data = aData;
		} else {
			int oidIndex = aData.getMetaData().findColumnIndexByKey("OID");
			int columnCount = aData.getMetaData().getColumnCount();
			int rowC = aData.size();
			for(int rowIndex=0;rowIndex<rowC;rowIndex++) {
				Long oid = aData.getLong(rowIndex, oidIndex);
				int[] fRows = data.fastFilter("OID", oid);
				if(fRows.length<=0) {
					Row newRow = DataTableExUtil.appendDataTable(data);
					System.arraycopy(aData.getRowByIndex(rowIndex).getDataList(), 0, newRow.getDataList(), 0, columnCount);
				}
			}
		}
	}
	
	public boolean hasLoadSOID(Long soid) {
		if(this.loadedSoids==null) {
			return false;
		}
		return this.loadedSoids.contains(soid);
	}
	
	public void appendLoadSOID(Long soid) {
		if(this.loadedSoids==null) {
			this.loadedSoids = new HashSet<Long>();
		}
		this.loadedSoids.add(soid);
	}

	/**
	 * The first array is the existing row's own value list, not a copy. Each further row copies
	 * every column except 0 and puts oids[k-1] in column 0. For example, rowC=3 needs two oids and
	 * yields the original row plus two clones.
	 */
	public Object[][] copyRow(int rowIndex,int rowC,Long[] oids) throws Throwable {
		Object[][] newRows = new Object[rowC][];
		newRows[0] = data.getRowByIndex(rowIndex).getDataList();
		for(int newRowIndex=1;newRowIndex<rowC;newRowIndex++) {
			Row newRow = DataTableExUtil.appendDataTable(data);
			newRows[newRowIndex] = newRow.getDataList();
			System.arraycopy(newRows[0], 1, newRows[newRowIndex], 1, newRows[0].length-1);
			newRows[newRowIndex][0] = oids[newRowIndex-1];
		}
		return newRows;
	}
	
	/**
	 * Creates the table from the query's meta table if needed, then appends a row. The OID goes in
	 * column 0 and the query's empty values fill columns 1 onward.
	 */
	public Object[] newRow(MaterializedQueryStruct query,Long oid) throws Throwable {
		if(data==null) {
			data = MetaTableCache.newEmptyDataTable(query.getMetaTable());
		}
		Object[] values = DataTableExUtil.appendDataTable(data).getDataList();
		values[0] = oid;
		Object[] defValues = query.getEmptyValues();
		System.arraycopy(defValues, 1, values, 1, defValues.length-1);
		return values;
	}
}
