/*
 * Holds one shared, mutable set of slow-SQL settings: a timeout in seconds, an IN-list size limit,
 * and SQL strings exempt from the timeout.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import java.util.HashSet;
import java.util.Set;

public class SlowSqlSetting {
	
	public static final SlowSqlSetting instance = new SlowSqlSetting();

	private int inLimitSize = 950;
	public int slowSqlMaxTime = 5;
	protected Set<String> unlimitTimeSqls = new HashSet<String>();

	public void addUnlimitTimeSql(String keyWord) {
		this.unlimitTimeSqls.add(keyWord);
	}
	
	/**
	 * An empty exemption set limits nothing; otherwise a SQL is limited unless it equals a stored
	 * entry exactly.
	 */
	public boolean isLimitTime(String sql) {
		if(this.unlimitTimeSqls.size() == 0) {
			return false;
		}
		
		return !this.unlimitTimeSqls.contains(sql);
	}

	public int getInLimitSize() {
		return inLimitSize;
	}

	public void setInLimitSize(int inLimitSize) {
		this.inLimitSize = inLimitSize;
	}
}
