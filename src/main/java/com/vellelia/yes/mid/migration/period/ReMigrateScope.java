/*
 * Describes which period group to re-migrate, and optionally from which period, and turns the
 * group's column values into an AND-joined parameterized SQL condition.
 */
package com.vellelia.yes.mid.migration.period;

import com.vellelia.yes.mid.parameterizedsql.SqlString;

import java.util.Map;

public class ReMigrateScope {
	
	/**
	 * Sentinel stored by the one-argument constructor when no starting period was given.
	 */
	public static final int FROM_PERIOD_UNDEFINED = -1;
	
	private final Map<String, Object> periodGroupValues;
	
	private final int fromPeriod;
	
	public ReMigrateScope(Map<String, Object> periodGroupValues, int fromPeriod) {
		this.periodGroupValues = periodGroupValues;
		this.fromPeriod = fromPeriod;
	}
	
	public ReMigrateScope(Map<String, Object> periodGroupValues) {
		this.periodGroupValues = periodGroupValues;
		this.fromPeriod = FROM_PERIOD_UNDEFINED;
	}

	public int getFromPeriod() {
		return fromPeriod;
	}

	public Map<String, Object> getPeriodGroupValues() {
		return periodGroupValues;
	} 
	
	/**
	 * With entries {A=1, B=2} this yields "A=? and B=?" with parameters 1 and 2, in the map's
	 * iteration order; an empty map yields an empty SqlString.
	 */
	public SqlString getPeriodGroupWhereExpSql() {
		SqlString sqlString = new SqlString();
		for (Map.Entry<String, Object> entry : this.getPeriodGroupValues().entrySet()) {
			if (!sqlString.isEmpty()) {
				sqlString.append(" and ");
			}
			sqlString.append(entry.getKey(), "=").appendPara(entry.getValue());
		}
		
		return sqlString;
	}
}
