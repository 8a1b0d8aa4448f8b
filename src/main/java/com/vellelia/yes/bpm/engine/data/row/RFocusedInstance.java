/*
 * Snapshot-capable row holding a focused instance ID and a sync trigger type, keyed by instance ID
 * and focused instance ID.
 */
package com.vellelia.yes.bpm.engine.data.row;

import com.vellelia.yes.bpm.engine.data.rollback.RollBackRow;
import com.vellelia.yes.mid.cache.RowKey;

import java.sql.ResultSet;

public class RFocusedInstance extends RollBackRow<RFocusedInstance> {

	private Long focusedInstanceID = -1L;
	private int syncTriggerType = 2;

	public RFocusedInstance(Long instanceID) {
		super(instanceID);
	}

	@Override
	public void loadNomalColumnData(ResultSet resultSet) throws Throwable {
		this.focusedInstanceID = resultSet.getLong("focusedInstanceID");
		this.syncTriggerType = resultSet.getInt("syncTriggerType");
	}

	public Long getFocusedInstanceID() {
		return focusedInstanceID;
	}

	public void setFocusedInstanceID(Long focusedInstanceID) {
		this.focusedInstanceID = focusedInstanceID;
	}

	public int getSyncTriggerType() {
		return syncTriggerType;
	}

	public void setSyncTriggerType(int syncTriggerType) {
		this.syncTriggerType = syncTriggerType;
	}

	@Override
	protected RFocusedInstance createEmptyRow() {
		return new RFocusedInstance(this.instanceID);
	}

	@Override
	protected void copyDataTo(RFocusedInstance to) {
		to.setFocusedInstanceID(this.focusedInstanceID);
		to.setSyncTriggerType(this.syncTriggerType);
	}

	@Override
	public void setOriginKeyValue() {
		// Starts a fresh key, so createKey appends the transaction ID after this call; instance 10
		// focusing 20 gives [10, 20], or [10, 20, 7] as a snapshot from transaction 7.
		this.key = new RowKey();
		this.key.put(this.instanceID);
		this.key.put(this.focusedInstanceID);
	}

}
