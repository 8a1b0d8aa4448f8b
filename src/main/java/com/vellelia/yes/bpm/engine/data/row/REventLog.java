/*
 * Holds one event from a process instance's log. loadData reads the time, action type, name, both
 * operator IDs and the user info from a result set, and createKey then builds the key from logID
 * alone. The instance ID is kept on the row but never enters the key. createKey must run after
 * loadData or setLogID, since the key takes logID's value at the moment it is built.
 */
package com.vellelia.yes.bpm.engine.data.row;

import com.vellelia.yes.mid.cache.RowKey;

import java.sql.ResultSet;
import java.sql.Timestamp;

/**
 * Event log row keyed only by logID, with no instance ID in the key, so logIDs must be unique
 * across whatever one table holds.
 */
public class REventLog extends BPMRow {

	private int logID = -1;
	/**
	 * eventTime and name start as null, unlike the other fields, and stay null until they are
	 * loaded or set.
	 */
	private Timestamp eventTime;
	private int activeType = -1;
	private String name;
	/**
	 * Operators default to 0, not -1; a SQL NULL column also loads as 0, so an unset operator and
	 * a null one look the same.
	 */
	private Long sOperator = 0L;
	private Long tOperator = 0L;
	private String userinfo = "";

	public REventLog(Long instanceID) {
		super(instanceID);
	}

	public int getLogID() {
		return logID;
	}

	public void setLogID(int logID) {
		this.setModified();
		this.logID = logID;
	}

	public Timestamp getEventTime() {
		return eventTime;
	}

	public void setEventTime(Timestamp eventTime) {
		this.setModified();
		this.eventTime = eventTime;
	}

	public int getActiveType() {
		return activeType;
	}

	public void setActiveType(int activeType) {
		this.setModified();
		this.activeType = activeType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.setModified();
		this.name = name;
	}

	public Long getsOperator() {
		return sOperator;
	}

	public void setsOperator(Long sOperator) {
		this.setModified();
		this.sOperator = sOperator;
	}

	public Long gettOperator() {
		return tOperator;
	}

	public void settOperator(Long tOperator) {
		this.setModified();
		this.tOperator = tOperator;
	}

	@Override
	public void loadData(ResultSet resultSet) throws Throwable {
		this.logID = resultSet.getInt("logID");
		this.eventTime = resultSet.getTimestamp("eventTime");
		// The column is named actionType while the field is activeType.
		this.activeType = resultSet.getInt("actionType");
		this.name = resultSet.getString("name");
		this.sOperator = resultSet.getLong("sOperator");
		this.tOperator = resultSet.getLong("tOperator");
		this.userinfo = resultSet.getString("userInfo");
	}

	@Override
	public void createKey() {
		this.key = new RowKey();
		this.key.put(this.logID);
	}

	public String getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(String userinfo) {
		this.setModified();
		this.userinfo = userinfo;
	}

}
