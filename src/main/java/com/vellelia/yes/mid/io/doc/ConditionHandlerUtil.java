/*
 * Builds an SQL condition fragment from the condition pairs attached to a table. createCondition
 * wraps its inputs in a ConditionSqlBuilder and runs its replaceConditions first. It then joins
 * the untagged main-table pairs with "and", wraps each sub-table's untagged pairs in a SOID
 * subquery, and appends the builder's subquery for high entries. Between these stages it calls
 * addDictItemValues, addTreeItemValues and addHighItemValues in that order. createConditionSql
 * only runs the replacement step and returns its string.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.struct.condition.ConditionPair;
import com.vellelia.yes.struct.condition.ConditionPairTable;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.Map;

public class ConditionHandlerUtil {
	private ConditionHandlerUtil() {

	}

	public static ConditionHandlerUtil newInstance() {
		return new ConditionHandlerUtil();
	}

	/**
	 * 根据条件项生成查询的SQL条件语句
	 * 
	 * @param context
	 *            运行的上下文
	 * @param tableAlias
	 *            表的别名
	 * @param metaTable
	 *            查询的表
	 * @param prepareSql
	 *            传入的查询参数
	 * @param itemKeys
	 *            以冒号分隔的条件项Key,为空则包含全部主表条件项
	 * @param isReplace
	 *            true则将参数转换成明文.false则不处理
	 * @return 返回的SQL
	 */
	public String createCondition(DefaultContext context, String tableAlias,
			MetaTable metaTable, ConditionPairTable conditionPairTable,
			PrepareSQL prepareSql, String itemKeys, boolean isReplace)
			throws Throwable {
		ConditionSqlBuilder sqlBuilder = new ConditionSqlBuilder(tableAlias,
				metaTable, conditionPairTable, prepareSql);
		// Runs before the null check on the pair table, and its returned string is discarded here.
		sqlBuilder.replaceConditions(context, isReplace);

		String sql = "";
		// With no pair table the result is an empty string, and none of the add*Values steps run.
		if (sqlBuilder.conditionPairTable == null)
			return sql;

		ArrayList<ConditionPair> list = sqlBuilder.conditionPairTable
				.getPairList(sqlBuilder.metaTable.getKey());
		if (list != null && list.size() > 0) {
			for (ConditionPair pair : list) {
				String tag = pair.getItem().getTag();
				// Only pairs whose item has a null or empty tag contribute; tagged pairs are
				// skipped in both loops.
				if (tag == null || tag.length() <= 0) {
					String key = pair.getItem().getKey();
					boolean isInclude = false;
					// itemKeys must not be null. An empty string includes every pair; otherwise
					// matching is case-insensitive, so "A:b" includes items keyed "a" and "B".
					if (itemKeys.length() == 0)
						isInclude = true;
					else {
						String[] keyArr = itemKeys.split(":");
						for (int j = 0; j < keyArr.length; j++) {
							if (keyArr[j].equalsIgnoreCase(key)) {
								isInclude = true;
								break;
							}
						}
					}
					if (isInclude) {
						String itemSql = sqlBuilder.buildPairCondition(context,
								pair, isReplace);
						// The key is recorded even when the pair's fragment is empty.
						sqlBuilder.dictItemKeys.add(pair.getItem().getKey());
						// An empty first fragment leaves sql empty, so the next non-empty fragment
						// starts the string without a leading "and".
						if (sql.isEmpty())
							sql = itemSql;
						else if (!itemSql.isEmpty())
							sql += " and " + itemSql;
					}
				}
			}
		}

		// 添加所有选项
		sqlBuilder.addDictItemValues();

		String subSQL = "";
		StringHashMap<ArrayList<ConditionPair>> subMap = 
                sqlBuilder.conditionPairTable.getSubPairList(sqlBuilder.metaTable.getKey());
		if (subMap != null && subMap.size() > 0) {
			for (Map.Entry<String, ArrayList<ConditionPair>> entry : subMap
					.entrySet()) {
				String suTableKey = entry.getKey();
				ArrayList<ConditionPair> subList = entry.getValue();
				String itemSql = "";
				for (ConditionPair pair : subList) {
					String tag = pair.getItem().getTag();
					if (tag == null || tag.length() <= 0) {
						String tempSql = sqlBuilder.buildPairCondition(context,
								pair, isReplace);
						sqlBuilder.treeItemKeys.add(pair.getItem().getKey());
						if (itemSql.isEmpty())
							itemSql = tempSql;
						else if (!tempSql.isEmpty())
							itemSql += " and " + tempSql;
					}
				}

				if (!itemSql.isEmpty()) {
					// Example: sub-table T with fragments x and y gives " SOID in (Select SOID
					// from T where x and y)".
					itemSql = " SOID in (Select SOID from " + suTableKey
							+ " where " + itemSql + ")";
					if (subSQL.isEmpty())
						subSQL = itemSql;
					else if (!itemSql.isEmpty())
						subSQL += " and " + itemSql;
				}
			}
		}
		// Sub-table conditions are combined with the main-table conditions using "and".
		if (sql.isEmpty())
			sql = subSQL;
		else if (!subSQL.isEmpty())
			sql += " and " + subSQL;

		// 添加树节点
		sqlBuilder.addTreeItemValues();

		// The high subquery is built only when the high map is non-empty, but addHighItemValues
		// below runs either way.
		if (sqlBuilder.conditionPairTable.getHighMapSize() > 0) {
			String itemSql = sqlBuilder.buildSubQuery(context);
			if (sql.isEmpty())
				sql = itemSql;
			else if (!itemSql.isEmpty())
				sql += " and " + itemSql;
		}
		sqlBuilder.addHighItemValues();
		return sql;
	}

	/**
	 * 根据条件项生成查询的SQL条件语句
	 * 
	 * @param context
	 *            运行的上下文
	 * @param tableAlias
	 *            表的别名
	 * @param metaTable
	 *            查询的表
	 * @param prepareSql
	 *            传入的查询参数
	 * @param isReplace
	 *            true则将参数转换成明文.false则不处理
	 * @return 返回的SQL
	 */
	public String createConditionSql(DefaultContext context,
			String tableAlias, MetaTable metaTable,
			ConditionPairTable conditionPairTable, PrepareSQL prepareSql,
			boolean isReplace) throws Throwable {
		// Uses a fresh builder, so no state is shared with createCondition calls.
		ConditionSqlBuilder sqlBuilder = new ConditionSqlBuilder(tableAlias,
				metaTable, conditionPairTable, prepareSql);
		return sqlBuilder.replaceConditions(context, isReplace);
	}
}
