/*
 * Base row carrying an instance ID and a RowKey; subclasses fill it from a JDBC result set and
 * build the key in createKey, so key is null until then.
 */
package com.vellelia.yes.bpm.engine.data.row;

import com.vellelia.yes.mid.cache.Row;
import com.vellelia.yes.mid.cache.RowKey;

import java.sql.ResultSet;

public abstract class BPMRow extends Row {

	protected Long instanceID = -1L;
	protected RowKey key;

	public BPMRow(Long instanceID) {
		this.instanceID = instanceID;
	}

	public abstract void loadData(ResultSet resultSet) throws Throwable;

	public abstract void createKey();

	public Long getInstanceID() {
		return instanceID;
	}

	public final RowKey getKey() {
		return key;
	}

}
