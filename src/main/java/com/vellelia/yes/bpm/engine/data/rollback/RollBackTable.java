/*
 * Keeps per-transaction snapshots of another table's rows and replays them to restore that table.
 * createRBData adds a snapshot of each changed live row, keyed by origin key plus transaction ID.
 * Each snapshot is chained to the previous one through assistTransactionID. rollback walks those
 * snapshots to rebuild the live table as of a given transaction and marks later rows deleted.
 */
package com.vellelia.yes.bpm.engine.data.rollback;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.table.BPMTable;
import com.vellelia.yes.mid.cache.RowKey;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public abstract class RollBackTable<R extends RollBackRow<R>, T extends BPMTable<R>> extends BPMTable<R> {

	public RollBackTable(Long instanceID, OIDRef metaObjectIdentity) {
		super(instanceID, metaObjectIdentity);
	}

	/**
	 * The passes must run in order: link snapshots, mark those without a live row, restore, then
	 * delete live rows newer than transactionID.
	 */
	public void rollback(T otherTable, Integer transactionID) {
		for (Iterator<R> iterator = this.iterator(); iterator.hasNext();) {
			R row = iterator.next();
			if (!Objects.equals(row.getAssistTransactionID(), row.getTransactionID())) {
				RowKey key = new RowKey();
				ArrayList list = key.getKeyList();
				list.addAll(row.getKey().getKeyList());
				// Swaps the trailing transaction ID for the assist one to find the earlier
				// snapshot; a snapshot at 5 with assist 3 finds key [..., 3], whose effective ID
				// becomes 5.
				list.set(list.size() - 1, row.getAssistTransactionID());
				R tmpRow = this.getRow(key);
				if (tmpRow != null) {
					tmpRow.setEffectiveTransactionID(row.getTransactionID());
					row.setLastRow(tmpRow);
				}

			}
		}
		for (Iterator<R> iterator = this.iterator(); iterator.hasNext();) {
			R row = iterator.next();
			if (row.getEffectiveTransactionID() < 0) {
				RowKey key = new RowKey();
				ArrayList list = key.getKeyList();
				list.addAll(row.getKey().getKeyList());
				// Dropping the trailing transaction ID gives the live row's key; an unsuperseded
				// snapshot with no live row counts as effective from its own transaction.
				list.remove(list.size() - 1);
				R tmpRow = otherTable.getRow(key);
				if (tmpRow == null) {
					row.setEffectiveTransactionID(row.getTransactionID());
				}

			}
		}
		for (Iterator<R> iterator = this.iterator(); iterator.hasNext();) {
			R row = iterator.next();
			if (row.getTransactionID() > transactionID) {
				row.setDeleted();
			}
			if (Objects.equals(row.getTransactionID(), transactionID) && Objects.equals(row.getEffectiveTransactionID(), transactionID)) {
				continue;
			}
			// A snapshot holds the target state when it was taken at or before the target and was
			// replaced after it or never; with target 4, a snapshot at 3 replaced at 5 is
			// restored.
			if (row.getTransactionID() <= transactionID && (row.getEffectiveTransactionID() > transactionID || row.getEffectiveTransactionID() == -1)) {
				RowKey key = new RowKey();
				ArrayList list = key.getKeyList();
				list.addAll(row.getKey().getKeyList());
				list.remove(list.size() - 1);
				R tmpRow = otherTable.getRow(key);
				if (tmpRow == null) {
					R newRow = this.createNormalEmptyRow();
					row.copyDataTo(newRow);
					R tmpRow2 = row;
					// Walks lastRow to the oldest snapshot, so the recreated row regains its first
					// transaction ID.
					while (tmpRow2.getLastRow() != null) {
						tmpRow2 = tmpRow2.getLastRow();
					}
					newRow.setTransactionID(tmpRow2.getTransactionID());
					newRow.setAssistTransactionID(row.getTransactionID());
					otherTable.addRow(newRow);
				} else {
					if (Objects.equals(row.getTransactionID(), row.getAssistTransactionID()) && row.getEffectiveTransactionID() == -1) {
						continue;
					}
					row.copyDataTo(tmpRow);
					tmpRow.setAssistTransactionID(row.getTransactionID());
				}
			}
		}
		for (Iterator<R> iterator = otherTable.iterator(); iterator.hasNext();) {
			R row = iterator.next();
			if (row.getTransactionID() > transactionID) {
				row.setDeleted();
			}
		}

	}

	public void createRBData(T otherTable, Integer transactionID) {
		for (Iterator<R> iterator = otherTable.iterator(); iterator.hasNext();) {
			R row = iterator.next();
			// Skips rows deleted without ever getting a transaction ID.
			if (row.isDeleted() && row.getTransactionID() < 0) {
				continue;
			}
			if (row.isNew()) {
				row.setTransactionID(transactionID);
				row.setAssistTransactionID(transactionID);
			}
			// The snapshot keeps the live row's previous assist ID, and then the live row points
			// at this transaction; for a new row both IDs end equal, so rollback's first pass
			// skips it.
			if (row.getState() != 0) {
				R newRow = row.getClone4RB();
				newRow.setTransactionID(transactionID);
				newRow.setAssistTransactionID(row.getAssistTransactionID());
				row.setAssistTransactionID(transactionID);
				this.addRow(newRow);
			}
		}
	}

	@Override
	public final String getUpdateSql() {
		return null;
	}

	@Override
	public final QueryArguments getUpdatePSArgs(IDBManager dbManager, R row) throws Throwable {
		return null;
	}

	@Override
	public final R createEmptyRow() {
		R row = this.createNormalEmptyRow();
		row.isRBData = true;
		return row;
	}

	public abstract R createNormalEmptyRow();

	@Override
	public boolean internalAddRow(R row) {
		// The key is rebuilt on add, so a snapshot's transactionID must be set before adding, as
		// createRBData does.
		row.createKey();
		return super.internalAddRow(row);
	}
}
