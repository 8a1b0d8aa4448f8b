/*
 * Base for cached rows that can also act as rollback snapshots. Each row carries the transaction
 * that last stamped it and an assist transaction that links it to another snapshot. getClone4RB
 * copies a row into a snapshot flagged isRBData, and createKey then appends transactionID to that
 * snapshot's key, so a snapshot key is the source key plus one trailing element. lastRow and
 * effectiveTransactionID are filled in by RollBackTable.rollback.
 */
package com.vellelia.yes.bpm.workitem.data.rollback;

import com.vellelia.yes.mid.cache.Row;
import com.vellelia.yes.mid.cache.RowKey;

import java.sql.ResultSet;

public abstract class RollBackRow<R extends RollBackRow<R>> extends Row {
	
	protected Integer transactionID = -1;
	
	protected Integer assistTransactionID = -1;
	
	protected boolean isRBData = false;
	
	private R lastRow = null; // transient 这个行在rollback之前的数据
	
	private Integer effectiveTransactionID = -1; // transient 如果本rollback行在rollback后有效，则为这个数据的有效id，-1代表没有有效
	
	protected RowKey key;
	
	public RowKey getKey() {
		return key;
	}
	
	/**
	 * Normal columns load first, then the two transaction columns. The key is not built here, so
	 * createKey must run afterwards for the trailing transactionID to be included.
	 */
	public final void loadData(ResultSet rs) throws Throwable {
		this.loadNomalColumnData(rs);
		this.transactionID = rs.getInt("transactionID");
		this.assistTransactionID = rs.getInt("assistTransactionID");
	}
	
	public abstract void loadNomalColumnData(ResultSet rs) throws Throwable;
	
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
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public R getClone4RB() {
		R newRow = this.createEmptyRow();
		this.copyDataTo(newRow);
		// The flag must be set before the snapshot is added to a table, because createKey appends
		// transactionID only when it is true.
		newRow.isRBData = true;
		return newRow;
	}
	
	@SuppressWarnings({ "unchecked" })
	public boolean isSameRow(R anotherRow) {
		// Only the shared key prefix is compared, so source key [5, 7] matches snapshot key [5, 7,
		// 12]. The key must already be built on both rows.
		int minSize = Math.min(this.key.getKeyList().size(), anotherRow.key.getKeyList().size());
		for (int i = 0; i < minSize; i++) {
			if (this.key.getKeyList().get(i).intValue() != anotherRow.key.getKeyList().get(i).intValue()) {
				return false;
			}
		}
		return true;
	}
	
	protected abstract R createEmptyRow();
	
	protected abstract void copyDataTo(R distRow);
	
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
