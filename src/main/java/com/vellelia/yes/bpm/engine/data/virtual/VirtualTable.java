/*
 * Builds a cached view of a source BPMTable that holds only the rows whose inline node ID matches
 * this view's ID. Rows added through the view are written to the source table as well, so the
 * source keeps every row of every view.
 */
package com.vellelia.yes.bpm.engine.data.virtual;

import com.vellelia.yes.bpm.engine.data.row.BPMRow;
import com.vellelia.yes.bpm.engine.data.table.BPMTable;
import com.vellelia.yes.mid.cache.CacheTable;

/**
 * 这个类用于分流某一个特定子流程实例的数据
 * */

public class VirtualTable<R extends BPMRow, T extends BPMTable<R>> extends CacheTable<R> {

	private T srcTable = null;
	protected Long instanceID = -1L;
	protected Long oid = -1L;
	protected int inlineNodeID= -1;
	
	public VirtualTable(T srcTable, Long instanceID, int inlineNodeID) {
		this.srcTable = srcTable;
		this.instanceID = instanceID;
		this.inlineNodeID = inlineNodeID;
		
		// 初始化数据，扫一遍原表
		for(R row : srcTable) {
			// Every row in the source must implement VirtualRow, or this cast throws
			// ClassCastException while the view is being built.
			VirtualRow vRow  = (VirtualRow)row;
			if(vRow.getInlineNodeID() == inlineNodeID) {
				// The row is loaded with internalAddRow rather than addRow, because the overridden
				// addRow would push each row back into srcTable a second time.
				internalAddRow(row);
			}
		}
	}

	public Long getInstanceID() {
		return instanceID;
	}

	public int getInlineNodeID() {
		return inlineNodeID;
	}
	
	@Override
	public boolean addRow(R row) {
		// The row is stamped with this view's inline node ID, so rebuilding the view from the
		// source would pick the same row up again.
		if(row instanceof VirtualRow) {
			((VirtualRow)row).setInlineNodeID(this.inlineNodeID);
		}
		
		// 转到原表
		this.srcTable.addRow(row);
		// The row reaches srcTable first and this view's cache second.
		return super.addRow(row);
	}
	
	public void addRowFromSplitTable() {
		
	}
	
}
