package com.vellelia.yes.mid.connection.dbmanager;

import java.util.ArrayList;
import java.util.Date;

/**
 * Arguments built one by one, each with its data type: addIntArg 1001 (INT), addStringArg 1002
 * (STRING), addDateArg 1003 (DATE), addTimestampArg 1004 (DATETIME), addLongArg 1010 (LONG), or any
 * code through addArg.
 */
public class PSArgs implements QueryArguments {

	/**
	 * types and values always grow together, so the same index refers to one argument in both.
	 */
	private ArrayList<Integer> types = new ArrayList<Integer>();

	private ArrayList<Object> values = new ArrayList<Object>();

	public void addArg(Integer type, Object value) {
		this.types.add(type);
		this.values.add(value);
	}

	public void addIntArg(Integer value) {
		addArg(1001, value);
	}

	public void addStringArg(String value) {
		addArg(1002, value);
	}

	public void addDateArg(Date value) {
		addArg(1003, value);
	}

	public void addTimestampArg(Date value) {
		addArg(1004, value);
	}

	public void addLongArg(Long value) {
		addArg(1010, value);
	}

	@Override
	public Object get(int index) {
		return this.values.get(index);
	}

	@Override
	public int getType(int index) {
		// Every argument is added with a type, so supportType is always true.
		return this.types.get(index);
	}

	@Override
	public int size() {
		return this.values.size();
	}

	@Override
	public boolean supportType() {
		return true;
	}

	@Override
	public String toString() {
		return this.values.toString();
	}
}
