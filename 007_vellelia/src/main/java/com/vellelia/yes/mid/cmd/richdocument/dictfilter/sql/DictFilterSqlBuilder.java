/*
 * Builds the SELECT OID queries that check which of a set of dictionary IDs exist in the
 * dictionary's main table. Each query has the same base condition: OID > 0, then the item filter's
 * SQL and values if a filter is given, then a cluster condition. The IDs are split into IN lists
 * of at most 1000 placeholders, and each list yields one PrepareSQL. The caller must run every
 * returned query and merge the results, and an empty ID list yields no queries at all.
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

public class DictFilterSqlBuilder {
	private static final int BREAK_SIZE = 1000;

	public List<PrepareSQL> buildQuerySqls(RichDocumentContext context, List<Long> ids, String dictKey,
			BaseItemFilter filter) throws Throwable {
		// A null filter leaves the base as just OID > 0 plus the cluster condition.
		PrepareSQL filterSQL = filter == null ? null : ItemFilterUtil.getFilterSQL(context, filter);
		List<Object> filterValues = new ArrayList<Object>();

		StringBuffer baseSQL = new StringBuffer(512);
		baseSQL.append("SELECT OID FROM ");
		baseSQL.append(DictTableNameUtil.getMainTableNameByCache(context, dictKey));
		baseSQL.append(" WHERE OID > 0");

		if (filterSQL != null) {
			baseSQL.append(" AND ").append(filterSQL.getSQL());
			filterValues.addAll(filterSQL.getPrepareValues());
		}

		PrepareSQL baseSQLPrepare = new PrepareSQL();
		baseSQLPrepare.setSQL(baseSQL.toString());
		baseSQLPrepare.addAllValue(filterValues);

		// 加入集群属性
		String clusterCondition = ClusterUtil.createClusterCondition(context, dictKey, baseSQLPrepare);
		// From here baseSQL holds the cluster-filtered text, and the loop below uses it instead of
		// baseSQLPrepare's SQL.
		baseSQL = new StringBuffer(DBUtil.appendSQLFilter(baseSQLPrepare.getSQL(), clusterCondition));

		// 生成拆解后的sql
		List<PrepareSQL> inSQLs = buildInConditions("OID", ids);

		// 组合可行性条件sql
		List<PrepareSQL> result = new ArrayList<PrepareSQL>();
		for (PrepareSQL inPrepareSQL : inSQLs) {
			PrepareSQL endPrepareSQL = new PrepareSQL();
			// Base values are added before the IN values because the base placeholders come first
			// in the final SQL text.
			endPrepareSQL.addAllValue(baseSQLPrepare.getPrepareValues());
			endPrepareSQL.addAllValue(inPrepareSQL.getPrepareValues());
			endPrepareSQL.setSQL(baseSQL + " AND " + inPrepareSQL.getSQL());

			result.add(endPrepareSQL);
		}

		return result;
	}

	/**
	 * Batches hold 1000 IDs each, so 2500 IDs give three conditions with 1000, 1000 and 500
	 * placeholders. The 1000th ID of a batch reaches the last branch when inCaseCount is 999,
	 * closes the list and starts a fresh PrepareSQL.
	 */
	private static List<PrepareSQL> buildInConditions(String key, List<Long> ids) {
		ArrayList<PrepareSQL> inConditions = new ArrayList<PrepareSQL>();
		StringBuilder inSQL = new StringBuilder(512);
		PrepareSQL lastConditionSQL = new PrepareSQL();
		inConditions.add(lastConditionSQL);

		int inCaseCount = 0;
		for (Long id : ids) {
			if (inCaseCount == 0) {// 第一个
				inSQL.append(key).append(" in (?");
				lastConditionSQL.addValue(id);

				inCaseCount++;
			} else if (inCaseCount < BREAK_SIZE - 1) {// 中间部分
				inSQL.append(",?");
				lastConditionSQL.addValue(id);
				inCaseCount++;
			} else {// 最后一个
				inSQL.append(",?");

				lastConditionSQL.addValue(id);

				// 每1000个产生一个sql
				inSQL.append(")");
				lastConditionSQL.setSQL(inSQL.toString());

				lastConditionSQL = new PrepareSQL();
				inSQL = new StringBuilder(512);

				inConditions.add(lastConditionSQL);
				inCaseCount = 0;
			}
		}

		int inSqLen = inSQL.length();
		// A buffer that is not empty and has no closing parenthesis is a partial final batch, so
		// it is closed here.
		if (inSqLen > 0 && inSQL.charAt(inSqLen - 1) != ')') {
			inSQL.append(")");
			lastConditionSQL.setSQL(inSQL.toString());
		} else if (inSqLen == 0) {
			// 最后一个条件没有任何值，去掉
			inConditions.remove(inConditions.size() - 1);
		}

		return inConditions;
	}
}
