/*
 * Builds prepared SELECT statements that return the OIDs, from a given list, of main table rows
 * that also pass the item filter and the cluster condition. The table name comes from
 * DictTableNameUtil, and the base condition is extended with the filter SQL and the cluster
 * condition. The OID list is split into IN clauses of at most 1000 parameters, giving one
 * statement per clause.
 */
package com.vellelia.yes.mid.cmd.richdocument.dictfilter.sql;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.mid.util.ClusterUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yes.tools.preparesql.PrepareSQL;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典：构建过滤SQL.
 */
public class DictFilterSqlBuilder {

	private static final int BREAK_SIZE = 1000;

	/**
	 * 构建查询SQL，OID条件按每批最多 BREAK_SIZE 个参数拆分.
	 */
	public List<PrepareSQL> buildQuerySqls(RichDocumentContext richDocumentContext, List<Long> oids,
			String primarySourceTable, BaseItemFilter itemFilter) throws Throwable {
		PrepareSQL filterSql = null;

		if (itemFilter != null) {
			/** 过滤条件 **/
			filterSql = ItemFilterUtil.getFilterSQL(richDocumentContext, itemFilter);
		}

		List<Object> querySqlParams = new ArrayList<>();

		StringBuffer queryBaseSqlStr = new StringBuffer(512);
		queryBaseSqlStr.append("SELECT OID FROM ");

		String mainTableName = DictTableNameUtil.getMainTableNameByCache(richDocumentContext, primarySourceTable);

		queryBaseSqlStr.append(mainTableName);
		queryBaseSqlStr.append(" WHERE OID > ?");

		// This is the value for the "OID > ?" placeholder. Filter values follow it, in the order
		// of their placeholders.
		querySqlParams.add(0);

		if (filterSql != null) {
			queryBaseSqlStr.append(" AND ").append(filterSql.getSQL());

			querySqlParams.addAll(filterSql.getPrepareValues());
		}

		PrepareSQL querySql = new PrepareSQL();
		querySql.setSQL(queryBaseSqlStr.toString());
		querySql.addAllValue(querySqlParams);

		String dbClusterCondition = ClusterUtil.createClusterCondition(richDocumentContext, primarySourceTable, querySql);
		String baseSql1 = DBUtil.appendSQLFilter(querySql.getSQL(), dbClusterCondition);

		// An empty oids list yields no IN clauses, so the returned list is empty.
		List<PrepareSQL> oidInSqls = buildInClauseSqls("OID", oids);

		List<PrepareSQL> finalQuerySqls = new ArrayList<>();
		for (PrepareSQL oidInSql : oidInSqls) {
			PrepareSQL tmpSql = new PrepareSQL();

			// Base parameters come first and IN values second, matching the order of placeholders
			// in the SQL.
			tmpSql.addAllValue(querySql.getPrepareValues());
			tmpSql.addAllValue(oidInSql.getPrepareValues());

			String tmpValue = baseSql1 + " AND " + oidInSql.getSQL();
			tmpSql.setSQL(tmpValue);

			finalQuerySqls.add(tmpSql);
		}

		return finalQuerySqls;
	}

	/**
	 * Each group is closed once it holds BREAK_SIZE values, so 2500 values give groups of 1000,
	 * 1000 and 500. A counter of 0 opens the clause, counts below 999 extend it, and the 1000th
	 * value closes it and starts a fresh builder.
	 */
	private static List<PrepareSQL> buildInClauseSqls(String columnName, List<Long> values) {
		List<PrepareSQL> result = new ArrayList<>();

		StringBuilder strBuilderTemp = new StringBuilder(512);

		PrepareSQL builder = new PrepareSQL();
		result.add(builder);

		int paramCounter = 0;
		for (Long oid : values) {
			if (paramCounter == 0) {
				strBuilderTemp.append(columnName).append(" in (?");

				builder.addValue(oid);

				++paramCounter;
			} else if (paramCounter < BREAK_SIZE - 1) {
				strBuilderTemp.append(",?");
				builder.addValue(oid);

				++paramCounter;
			} else {
				strBuilderTemp.append(",?");
				builder.addValue(oid);

				strBuilderTemp.append(")");

				builder.setSQL(strBuilderTemp.toString());

				/**
				 * 重置状态
				 */
				builder = new PrepareSQL();
				result.add(builder);

				strBuilderTemp = new StringBuilder(512);

				paramCounter = 0;
			}
		}

		// An empty buffer means the last builder received no values, as with empty input or an
		// exact multiple of 1000, so that builder is dropped. Otherwise its open clause is closed.
		int length = strBuilderTemp.length();
		if (length == 0) {
			result.remove(builder);
		} else {
			if (strBuilderTemp.charAt(length - 1) != ')') {
				strBuilderTemp.append(")");

				builder.setSQL(strBuilderTemp.toString());
			}
		}

		return result;
	}

}
