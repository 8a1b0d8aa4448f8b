/*
 * Row whose state can be snapshotted and restored per transaction. loadData reads the subclass
 * columns plus transactionID and assistTransactionID, and getClone4RB makes a copy flagged
 * isRBData. createKey appends transactionID to the subclass's origin key only for such snapshots.
 * RollBackTable.rollback links each snapshot to its predecessor through lastRow and uses
 * effectiveTransactionID to record the transaction that replaced it.
 */
package com.vellelia.yes.bpm.engine.data.rollback;

import com.vellelia.yes.bpm.engine.data.row.BPMRow;
import com.vellelia.yes.mid.cache.RowKey;

import java.sql.ResultSet;

public abstract class RollBackRow<R extends RollBackRow<R>> extends BPMRow {

	protected Integer transactionID = -1;
	protected Integer assistTransactionID = -1;

	/**
	 * True for snapshot rows; it decides whether createKey appends the transaction ID to the key.
	 */
	protected boolean isRBData = false;

	private R lastRow = null;
	/**
	 * Stays -1 until RollBackTable.rollback sets it.
	 */
	private Integer effectiveTransactionID = -1;

	public RollBackRow(Long instanceID) {
		super(instanceID);
	}

	@Override
	public final void loadData(ResultSet resultSet) throws Throwable {
		this.loadNomalColumnData(resultSet);
		this.transactionID = resultSet.getInt("transactionID");
		this.assistTransactionID = resultSet.getInt("assistTransactionID");

	}

	public abstract void loadNomalColumnData(ResultSet resultSet) throws Throwable;

	public Integer getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(Integer transactionID) {
		this.setModified();
		this.transactionID = transactionID;
	}

	public Integer getAssistTransactionID() {
		return assistTransactionID;
	}

	public void setAssistTransactionID(Integer assistTransactionID) {
		this.setModified();
		this.assistTransactionID = assistTransactionID;
	}

	public R getClone4RB() {
		RollBackRow row = this.createEmptyRow();
		// copyDataTo copies only subclass columns, so the caller must set the clone's transaction
		// IDs.
		this.copyDataTo((R) row);
		row.isRBData = true;
		return (R) row;
	}

	public boolean isSameRow(R row) {
		// Compares only up to the shorter key, so a snapshot key [10, 20, 7] matches a live key
		// [10, 20]; elements are compared by intValue.
		int num = Math.min(this.key.getKeyList().size(), row.key.getKeyList().size());
		for (int i = 0; i < num; i++) {
			if (this.key.getKeyList().get(i).intValue() != row.key.getKeyList().get(i).intValue()) {
				return false;
			}
		}
		return true;
	}

	protected abstract R createEmptyRow();

	protected abstract void copyDataTo(R to);

	@Override
	public final void createKey() {
		this.key = new RowKey();
		this.setOriginKeyValue();
		if (this.isRBData) {
			this.key.put(this.transactionID);
		}
	}

	public abstract void setOriginKeyValue();

	public Integer getEffectiveTransactionID() {
		return effectiveTransactionID;
	}

	public void setEffectiveTransactionID(Integer effectiveTransactionID) {
		this.effectiveTransactionID = effectiveTransactionID;
	}

	public R getLastRow() {
		return lastRow;
	}

	public void setLastRow(R lastRow) {
		this.lastRow = lastRow;
	}

}
