/*
 * Pairs one SQL string with an ordered list of PSArgs queued through putArgs.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import java.util.ArrayList;

public class BatchPsPara {

	public static final int BATCH_SIZE = 100;

	private String sql = null;
	/**
	 * Keeps insertion order; ArrayList.add accepts duplicates and nulls, so neither is filtered
	 * here.
	 */
	private ArrayList<PSArgs> batchArgumentList = new ArrayList<PSArgs>();

	public BatchPsPara(String sql) {
		this.sql = sql;

	}

	public void putArgs(PSArgs psArg) {
		this.batchArgumentList.add(psArg);
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	/**
	 * Raw list: callers read it as ArrayList&lt;PSArgs&gt; or as List&lt;QueryArguments&gt;.
	 */
	public ArrayList getBatchArgumentList() {
		// Returns the live list, not a copy, so callers' changes affect later reads.
		return batchArgumentList;
	}

}
