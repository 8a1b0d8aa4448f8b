/*
 * Holds the work item rows of one process instance and answers lookups over them: a direct fetch
 * by instance and work item ID, scans by node, assign round or parent work item, and a walk down
 * parent links. Deletion takes two forms: deleteDataByWIDs removes rows through deleteRow, while
 * deleteDataByNodeID only flags them. The getWorkitemIDByNodeID lookups skip flagged rows, but the
 * search methods do not. Every scan reads the inherited rowList in its stored order.
 */
package com.vellelia.yes.bpm.engine.data.virtual.table;

import com.vellelia.yes.bpm.engine.data.row.RWorkitemInfo;
import com.vellelia.yes.bpm.engine.data.table.TWorkitemInfo;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualTable;
import com.vellelia.yes.mid.cache.RowKey;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

public class VTWorkitemInfo extends VirtualTable<RWorkitemInfo, TWorkitemInfo> {

	public VTWorkitemInfo(TWorkitemInfo cached, Long instanceData, int in) {
		super(cached, instanceData, in);
	}

	/**
	 * Builds a two-part key, instance ID first and work item ID second, and returns what getRow
	 * finds for it; deleteDataByWIDs treats a null result as an absent row.
	 */
	public RWorkitemInfo getWorkitemInfo(Long workitemID) {
		RowKey key = new RowKey();
		key.put(this.instanceID);
		key.put(workitemID);
		return this.getRow(key);
	}

	public void deleteDataByWIDs(Set<Long> deleteWIDSet) {
		for (Long deleteWID : deleteWIDSet) {
			RWorkitemInfo row = this.getWorkitemInfo(deleteWID);
			if (row != null) {
				this.deleteRow(row);
			}
		}
	}

	/**
	 * Only flags matching rows rather than removing them, and does not check isDeleted first, so
	 * rows flagged earlier are returned again.
	 */
	public TreeSet<Long> deleteDataByNodeID(int currentNodeID) {
		TreeSet<Long> deleteWIDSet = new TreeSet<Long>();
		// The double cast through raw ArrayList lets the inherited rowList be iterated as
		// RWorkitemInfo; it is unchecked, so any other element type fails here with
		// ClassCastException.
		for (RWorkitemInfo info : (ArrayList<RWorkitemInfo>) (ArrayList) rowList) {
			if (info.getNodeID() == currentNodeID) {
				info.setDeleted();
				deleteWIDSet.add(info.getWorkitemID());
			}
		}
		return deleteWIDSet;
	}

	/**
	 * Returns the IDs of live rows on the node whose count ID equals the assign round, in
	 * ascending order, or an empty set.
	 */
	public TreeSet<Long> getWorkitemIDByNodeID(int currentNodeID, int assignRoundCount) {
		TreeSet<Long> workitemIDs = new TreeSet<Long>();
		for (RWorkitemInfo info : (ArrayList<RWorkitemInfo>) (ArrayList) rowList) {
			if (!info.isDeleted()) {
				if (info.getNodeID() == currentNodeID
						&& info.getCountID() == assignRoundCount) {
						workitemIDs.add(info.getWorkitemID());
				}
			}
		}
		return workitemIDs;
	}
	
	/**
	 * Returns the first live match in rowList order, or null when none matches.
	 */
	public Long getWorkitemIDByNodeID(int currentNodeID, long parentWorkitemID) {
		for (RWorkitemInfo info : (ArrayList<RWorkitemInfo>) (ArrayList) rowList) {
			if (!info.isDeleted()) {
				if (info.getNodeID() == currentNodeID
						&& info.getParentWorkitemID().longValue() == parentWorkitemID) {
						return info.getWorkitemID();
				}
			}
		}
		return null;
	}

	/**
	 * Finds direct children only, and deleted flags are not checked.
	 */
	public TreeSet<Long> search(Long workItemID) {
		TreeSet<Long> set = new TreeSet<Long>();
		for (RWorkitemInfo info : (ArrayList<RWorkitemInfo>) (ArrayList) rowList) {
			if (info.getParentWorkitemID().equals(workItemID)) {
				set.add(info.getWorkitemID());
			}
		}
		return set;
	}
	
	public TreeSet<Long> search(Long workItemID, int nodeID) {
		TreeSet<Long> set = new TreeSet<Long>();
		for (RWorkitemInfo info : (ArrayList<RWorkitemInfo>) (ArrayList) rowList) {
			if (info.getParentWorkitemID().equals(workItemID)
					&& info.getNodeID() == nodeID) {
				set.add(info.getWorkitemID());
			}
		}
		return set;
	}

	// Collects all descendants of the given work item and returns those that have no children themselves.
	public TreeSet<Long> searchFamilyList(Long startedWorkItemID) {

		TreeSet<Long> set = new TreeSet<Long>();
		// Seeding with the start ID lets its children be found, but the start ID never enters
		// last, so an item with no children yields an empty set.
		set.add(startedWorkItemID);

		TreeSet<Long> last = new TreeSet<Long>();

		boolean needLoop = true;
		// Repeats full passes until one adds nothing, so children listed before their parents are
		// still reached; set only grows, so the loop ends even if links cycle. Example: start 1,
		// rows 3(parent 2), 2(parent 1), 4(parent 1): pass one adds 2 and 4, last {2,4}; pass two
		// adds 3 and drops 2, giving {3,4}.
		while (needLoop) {
			needLoop = false;

			for (RWorkitemInfo info : (ArrayList<RWorkitemInfo>) (ArrayList) rowList) {
				if (set.contains(info.getParentWorkitemID())) {
					if (!set.contains(info.getWorkitemID())) {
						needLoop = true;

						set.add(info.getWorkitemID());
						// A parent that gains a child stops being a leaf.
						last.remove(info.getParentWorkitemID());
						last.add(info.getWorkitemID());
					}
				}
			}

		}

		return last;

	}


}
