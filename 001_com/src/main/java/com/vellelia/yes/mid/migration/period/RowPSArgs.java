/*
 * Read-only set of prepared-statement arguments backed by two parallel arrays of type codes and
 * values. Every add method throws, so all arguments must be given to the constructor. size comes
 * from the type array, so the value array needs at least as many entries.
 */
package com.vellelia.yes.mid.migration.period;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;

import java.sql.Timestamp;
import java.util.Date;

import org.apache.commons.lang3.NotImplementedException;

public class RowPSArgs extends PSArgs {

	private final int[] argTypes;

	private final Object[] argValues;

	/**
	 * The arrays are stored as given, so later changes to them by the caller show through get and
	 * getType.
	 */
	public RowPSArgs(int[] argTypes, Object[] argValues) {
		this.argTypes = argTypes;
		this.argValues = argValues;
	}

	@Override
	public void addArg(Integer index, Object object) {
		throw new NotImplementedException("这个方法不可用，请联系开发人员。");
	}

	public void addDateArg(Date value) {
		throw new NotImplementedException("这个方法不可用，请联系开发人员。");
	}

	@Override
	public void addIntArg(Integer value) {
		throw new NotImplementedException("这个方法不可用，请联系开发人员。");
	}

	@Override
	public void addLongArg(Long value) {
		throw new NotImplementedException("这个方法不可用，请联系开发人员。");
	}

	@Override
	public void addStringArg(String value) {
		throw new NotImplementedException("这个方法不可用，请联系开发人员。");
	}

	public void addTimestampArg(Timestamp value) {
		throw new NotImplementedException("这个方法不可用，请联系开发人员。");
	}

	@Override
	public Object get(int index) {
		return this.argValues[index];
	}

	@Override
	public int getType(int index) {
		return this.argTypes[index];
	}

	@Override
	public int size() {
		return this.argTypes.length;
	}

	@Override
	public boolean supportType() {
		return true;
	}

}
