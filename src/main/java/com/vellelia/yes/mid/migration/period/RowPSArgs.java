/*
 * Holds one row's values and their column types as prepared statement arguments, read by position
 * through get and getType. The values are supplied whole at construction rather than added one at
 * a time.
 */
package com.vellelia.yes.mid.migration.period;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;

import java.sql.Timestamp;
import java.util.Date;

import org.apache.commons.lang3.NotImplementedException;

public class RowPSArgs extends PSArgs {

	private final int columnTypes[];
	private final Object[] rowValues;

	public RowPSArgs(final int columnTypes[], Object[] rowValues) {
		super();
		this.columnTypes = columnTypes;
		this.rowValues = rowValues;
	}

	public void addArg(Integer dataType, Object value) {
		throw new NotImplementedException("这个方法不可用，请联系开发人员。");
	}

	public void addDateArg(Date arg) {
		throw new NotImplementedException("这个方法不可用，请联系开发人员。");
	}

	@Override
	public void addIntArg(Integer arg) {
		throw new NotImplementedException("这个方法不可用，请联系开发人员。");
	}

	@Override
	public void addLongArg(Long arg) {
		throw new NotImplementedException("这个方法不可用，请联系开发人员。");
	}

	public void addStringArg(String arg) {
		throw new NotImplementedException("这个方法不可用，请联系开发人员。");
	}

	public void addTimestampArg(Timestamp arg) {
		throw new NotImplementedException("这个方法不可用，请联系开发人员。");
	}

	public Object get(final int idx) {
		return rowValues[idx];
	}

	public int getType(final int idx) {
		return columnTypes[idx];
	}

	/**
	 * The count comes from the type array, so callers read only the first size values even when
	 * the row holds more.
	 */
	public int size() {
		return columnTypes.length;
	}

	public boolean supportType() {
		return true;
	}
}
