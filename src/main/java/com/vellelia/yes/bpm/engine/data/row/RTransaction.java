/*
 * Holds one transaction row for a workflow instance. loadData fills it from a JDBC ResultSet,
 * createKey builds its cache key from the instance and transaction IDs, and each setter flags the
 * row as modified before storing the new value.
 */
package com.vellelia.yes.bpm.engine.data.row;

import com.vellelia.yes.mid.cache.RowKey;

import java.sql.ResultSet;

public class RTransaction extends BPMRow{
	/**
	 * Stays -1 until loadData or setTransactionID sets it.
	 */
	private Integer transactionID = -1;
	
	private Long workitemID = -1l;
	
	private Long operatorID = -1l;
	
	private boolean workitemRevoke = true;
	
	private Integer statusValue = -1;
	
	private String fieldKey = "";
	
	private String fieldValue = "";
	
	public RTransaction(Long instanceID){
		super(instanceID);
	}
	
	@Override
	public void loadData(ResultSet rs) throws Throwable {
		transactionID = rs.getInt("transactionID");
		workitemID = rs.getLong("workitemID");
		operatorID = rs.getLong("operatorID");
		// Only a stored 1 maps to true, so 0 or 2 both give false.
		workitemRevoke = rs.getInt("workitemRevoke") == 1;
		statusValue = rs.getInt("statusValue");
		// getString returns null for SQL NULL, which replaces the empty-string default.
		fieldKey = rs.getString("fieldKey");
		fieldValue = rs.getString("fieldValue");
	}

	@Override
	public void createKey() {
		// Uses the current transactionID, so calling this before loadData keys on -1, and
		// setTransactionID does not refresh an existing key.
		this.key = new RowKey();
		this.key.put(this.instanceID);
		this.key.put(this.transactionID);
	}

	public Integer getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(Integer transactionID) {
		// The row is flagged even when the new value equals the old one.
		this.setModified();
		this.transactionID = transactionID;
	}

	public Long getWorkitemID() {
		return workitemID;
	}

	public void setWorkitemID(Long workitemID) {
		this.setModified();
		this.workitemID = workitemID;
	}

	public Long getOperatorID() {
		return operatorID;
	}

	public void setOperatorID(Long operatorID) {
		this.setModified();
		this.operatorID = operatorID;
	}

	public boolean isworkitemRevoke() {
		return workitemRevoke;
	}

	public void setworkitemRevoke(boolean workitemRevoke) {
		this.setModified();
		this.workitemRevoke = workitemRevoke;
	}

	public Integer getStatusValue() {
		return statusValue;
	}

	public void setStatusValue(Integer statusValue) {
		this.setModified();
		this.statusValue = statusValue;
	}

	public String getFieldKey() {
		return fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.setModified();
		this.fieldKey = fieldKey;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.setModified();
		this.fieldValue = fieldValue;
	}

}
