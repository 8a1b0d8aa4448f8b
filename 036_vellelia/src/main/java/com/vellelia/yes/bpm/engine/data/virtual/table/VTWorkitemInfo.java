/*
 * Finds and deletes the workitem rows of one process instance by workitem ID, node, count ID or
 * parent workitem, and walks parent links to find the descendants of a workitem. Every scan
 * reloads from the database first. Results are TreeSets, so IDs come back sorted ascending with
 * duplicates dropped.
 */
package com.vellelia.yes.bpm.engine.data.virtual.table;

import com.vellelia.yes.bpm.engine.data.row.RWorkitemInfo;
import com.vellelia.yes.bpm.engine.data.table.TWorkitemInfo;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualTable;
import com.vellelia.yes.mid.cache.RowKey;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.Set;
import java.util.TreeSet;

public class VTWorkitemInfo extends VirtualTable<RWorkitemInfo, TWorkitemInfo> {
	public VTWorkitemInfo(TWorkitemInfo srcTable, Long instanceID, int inlineNodeID) {
		super(srcTable, instanceID, inlineNodeID);
	}

	public RWorkitemInfo getWorkitemInfo(Long workitemID, IDBManager dbman) throws Throwable {
		RowKey rowKey = new RowKey();
		rowKey.put(instanceID);
		rowKey.put(workitemID);
		RWorkitemInfo wo = this.getRow(rowKey);
		if (wo == null) {
			this.loadData(dbman);
			wo = this.getRow(rowKey);
		}
		return wo;
	}

	public void deleteDataByWIDs(Set<Long> wids, IDBManager dbman) throws Throwable {
		for (Long wid : wids) {
			// Each ID goes through the cached lookup, so only misses trigger a reload; IDs with no
			// row are skipped.
			RWorkitemInfo dat = this.getWorkitemInfo(wid, dbman);
			if (dat != null) {
				// Unlike deleteDataByNodeID, which only flags rows, this removes through the
				// inherited deleteRow.
				this.deleteRow(dat);
			}
		}
	}

	public TreeSet<Long> deleteDataByNodeID(int nodeID, IDBManager dbman) throws Throwable {
		TreeSet<Long> wids = new TreeSet<Long>();
		this.loadData(dbman);
		for (RWorkitemInfo access : rowList) {
			 if(access.getNodeID() == nodeID ){
				 access.setDeleted();
				 wids.add(access.getWorkitemID());
			 }
		}
		return wids;
	}

	public TreeSet<Long> getWorkitemIDByNodeID(int nodeID, int countID, IDBManager dbman) throws Throwable {
		TreeSet<Long> wids = new TreeSet<Long>();
		this.loadData(dbman);
		for (RWorkitemInfo access : rowList) {
			 // Rows marked deleted are skipped here and in the overload below, but not in
			 // deleteDataByNodeID or search.
			 if(!access.isDeleted() && access.getNodeID() == nodeID && access.getCountID() == countID){
				 wids.add(access.getWorkitemID());
			 }
		}
		return wids;
	}
	
	public Long getWorkitemIDByNodeID(int nodeID, long parentWorkitemID, IDBManager dbman) throws Throwable {
		this.loadData(dbman);
		for (RWorkitemInfo access : rowList) {
			 if(!access.isDeleted() && access.getNodeID() == nodeID && access.getParentWorkitemID().longValue() == parentWorkitemID){
				 // Returns the first live match in list order, or null if none.
				 return access.getWorkitemID();
			 }
		}
		return null;
	}

	public TreeSet<Long> search(Long workitemID, IDBManager dbman) throws Throwable {
		TreeSet<Long> wids = new TreeSet<Long>();
		this.loadData(dbman);
		for (RWorkitemInfo access : rowList) {
			 if(access.getParentWorkitemID().equals(workitemID) ){
				 wids.add(access.getWorkitemID());
			 }
		}
		return wids;
	}
	
	public TreeSet<Long> search(Long workitemID, int nodeID, IDBManager dbman) throws Throwable {
		TreeSet<Long> wids = new TreeSet<Long>();
		this.loadData(dbman);
		for (RWorkitemInfo access : rowList) {
			 if(access.getParentWorkitemID().equals(workitemID) && access.getNodeID() == nodeID ){
				 wids.add(access.getWorkitemID());
			 }
		}
		return wids;
	}

	public TreeSet<Long> searchFamilyList(Long workitemID, IDBManager dbman) throws Throwable {
		this.loadData(dbman);
		TreeSet<Long> familyIDs = new TreeSet<Long>();
		familyIDs.add(workitemID);
		TreeSet<Long> result = new TreeSet<Long>();
		boolean hasWorkitemID = true;
		while (hasWorkitemID) {
			// Passes repeat until one adds no new ID. Each pass can reach at least one more
			// generation, and the loop ends because familyIDs only grows and is bounded by the
			// rows.
			hasWorkitemID = false;
			for (RWorkitemInfo cur : this.rowList) {
				if (familyIDs.contains(cur.getParentWorkitemID())) {
					if (!familyIDs.contains(cur.getWorkitemID())) {
						familyIDs.add(cur.getWorkitemID());
						// A parent leaves the result once a child of it is found, so only leaves
						// remain. Example: W has children A and C, and A has child B; the result
						// is {B, C}, and a workitem with no children gives an empty set.
						result.remove(cur.getParentWorkitemID());
						result.add(cur.getWorkitemID());
						hasWorkitemID = true;
					}
				}
			}
		}
		return result;
	}
}
