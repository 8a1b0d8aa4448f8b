/*
 * Works out which data sources a sharded query must reach. fetchDSN merges a SELECT's WHERE clause
 * with every join's ON clause and passes the result to fetchDSNByCondition. That method looks up
 * the table's group in ShardingMetaConfig and the group's route table. It then answers with the
 * main source or with all sources of the group, or it converts the condition into a group
 * condition and then a final condition and evaluates that against each route-table row. The
 * getAllDSNNames overloads return a group's full source list and can log a warning for a
 * full-database query.
 */
package com.vellelia.yes.mid.mysqls.route.service;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.GroupConfig;
import com.vellelia.yes.mid.mysqls.group.OneOrMultiValue;
import com.vellelia.yes.mid.mysqls.log.ShardingWarnLogger;
import com.vellelia.yes.mid.mysqls.oidpool.DSNTableName;
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import com.vellelia.yes.mid.mysqls.result.eval.JSqlExpressionExecutor;
import com.vellelia.yes.mid.mysqls.result.eval.context.JSqlTableEvalContext;
import com.vellelia.yes.mid.mysqls.route.dsn.DSNRouteTable;
import com.vellelia.yes.mid.mysqls.route.dsn.DSNRouteTableManager;
import com.vellelia.yes.mid.mysqls.route.dsn.ShardingDSNPool;
import com.vellelia.yes.mid.mysqls.route.meta.MetaShardingGroup;
import com.vellelia.yes.mid.mysqls.route.meta.MetaShardingTable;
import com.vellelia.yes.mid.mysqls.route.meta.ShardingMetaConfig;
import com.vellelia.yes.mid.mysqls.route.service.convert.finals.FinalConditionContext;
import com.vellelia.yes.mid.mysqls.route.service.convert.finals.FinalConditionConvertor;
import com.vellelia.yes.mid.mysqls.route.service.convert.group.GroupConditionContext;
import com.vellelia.yes.mid.mysqls.route.service.convert.group.GroupConditionConvertor;
import com.vellelia.yes.mid.mysqls.route.service.eval.ConstConditionExecutor;
import com.vellelia.yes.mid.mysqls.route.util.ShardingUtil;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfo;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;

public class ShardingRouteService {

	/**
	 * 根据查询的where条件及各join的on条件，获取表所需访问的数据源。
	 * 
	 * @param tableName
	 * @param selectSqlInfo
	 * @param parameters
	 * @param dbm
	 * @return
	 * @throws Throwable
	 */
	public static OneOrMultiValue<DSNTableName> fetchDSN(String tableName, SelectSqlInfo selectSqlInfo, Parameters parameters, IDBManager dbm) throws Throwable {
		// The result holds a single DSNTableName, which collects the source names found below.
		OneOrMultiValue<DSNTableName> result = new OneOrMultiValue<DSNTableName>();
		DSNTableName dsnTableName = new DSNTableName();
		result.addValue(dsnTableName);
		MetaShardingGroup group = ShardingMetaConfig.getInstance().getGroupByTableName(tableName);
		// A table outside every sharding group is read from the main source only.
		if (group == null) {
			dsnTableName.addDSNName(getMainDSN());
			return result;
		}
		PlainSelect plainSelect = (PlainSelect) selectSqlInfo.getSelect().getSelectBody();
		Expression condition = plainSelect.getWhere();
		List joins = plainSelect.getJoins();
		// Each join's ON condition is ANDed onto the WHERE clause, so a sharding column
		// constrained only in an ON clause still narrows the route. For example, WHERE a with ON
		// clauses b and c becomes ((a AND b) AND c).
		if (joins != null) {
			for (Object join : joins) {
				Expression onExpression = ((Join) join).getOnExpression();
				if (onExpression != null) {
					condition = new AndExpression(condition, onExpression);
				}
			}
		}
		String[] dsns = fetchDSNByCondition(tableName, condition, parameters, selectSqlInfo, dbm);
		for (String dsn : dsns) {
			dsnTableName.addDSNName(dsn);
		}
		return result;
	}

	/**
	 * 从条件中获取可用的数据源。条件先转换为分组条件，再转换为最终条件，然后在路由表中求值得到数据源。
	 * 
	 * @param mainSharingTableName
	 * @param condition
	 * @param parameters
	 * @param sqlInfo
	 * @param dbm
	 * @return
	 * @throws Throwable
	 */
	public static String[] fetchDSNByCondition(String mainSharingTableName, Expression condition, Parameters parameters, SqlInfo sqlInfo, IDBManager dbm) throws Throwable {

		// 如果没有找到分组配置，则返回主数据源
		MetaShardingGroup group = ShardingMetaConfig.getInstance().getGroupByTableName(mainSharingTableName);
		if (group == null) {
			return new String[] { getMainDSN() };
		}

		// 如果没找到对应的路由表，则抛出异常
		DSNRouteTable routeTable = DSNRouteTableManager.getInstance().getRouteTable(group.getKey());
		// This check runs before the constant test, so a group with no route table fails even when
		// the condition is constant.
		if (routeTable == null) {
			throw new Throwable("未找到路由表：" + group.getKey());
		}

		/**
		 * 1、条件恒为假时，查询主库；<br/>
		 * <p>
		 * 2、条件恒为真，或条件中不含分组字段时，查询所有数据源；<br/>
		 * <p>
		 * 3、否则将条件转换为分组条件，无法转换时查询所有数据源；<br/>
		 * <p>
		 * 4、分组条件再转换为最终条件，在路由表中求值得到数据源。<br/>
		 */
		ConstConditionExecutor constConditionExecutor = new ConstConditionExecutor();
		// Yields TRUE or FALSE when the condition is a constant. Any other result, such as null,
		// falls through to the column checks.
		Boolean preValue = constConditionExecutor.execute(condition);
		if (preValue == Boolean.FALSE) {
			return new String[] { getMainDSN() };
		}
		if (preValue == Boolean.TRUE) {
			return getAllDSNNames(group.getKey(), sqlInfo, parameters);
		}
		if (!hasShardingColumn(group, condition, mainSharingTableName)) {
			return getAllDSNNames(group.getKey(), sqlInfo, parameters);
		}
		// The context gives the converter the main table, the group, the parameters and dbm. A
		// null result means the condition could not be turned into a group condition.
		GroupConditionContext groupContext = new GroupConditionContext(mainSharingTableName, group, parameters, dbm);
		GroupConditionConvertor convertor = new GroupConditionConvertor(groupContext);
		Expression groupCondition = convertor.calcExpression(condition);
		if (groupCondition == null) {
			return getAllDSNNames(group.getKey(), sqlInfo, parameters);
		}
		
		// The final converter gets a fresh, empty context and works from the group condition
		// alone.
		FinalConditionContext finalContext = new FinalConditionContext();
		FinalConditionConvertor finalConvertor = new FinalConditionConvertor(finalContext);
		Expression finalCondition = finalConvertor.calcExpression(groupCondition);
		// A dropped final condition no longer restricts the rows, so all sources are queried.
		if (finalCondition == null) {
			return getAllDSNNames(group.getKey(), sqlInfo, parameters);
		}
		// The route table picks the sources from here on; when no row matches, the main source is
		// returned.
		String[] dsns = fetchDSNByFinalCondition(finalCondition, routeTable);
		return dsns;
	}

	/**
	 * 使用最终条件对路由表逐行求值，收集满足条件的数据源；若没有满足条件的行，则返回主数据源。
	 * 
	 * @param transedExpression
	 * @param routeTable
	 * @return
	 */
	private static String[] fetchDSNByFinalCondition(Expression transedExpression, DSNRouteTable routeTable) {
		// The LinkedHashSet drops repeated source names and keeps the order of first matches. For
		// example, matches on rows with DSN ds1, ds2, ds1 give [ds1, ds2].
		LinkedHashSet<String> dsnSet = new LinkedHashSet<String>();
		JSqlTableEvalContext context = new JSqlTableEvalContext(routeTable);
		JSqlExpressionExecutor executor = new JSqlExpressionExecutor(context);
		// Rewinds the route table so every row is evaluated even if it was read before. The
		// executor reads the current row through the context.
		routeTable.beforeFirst();
		while (routeTable.next()) {
			// TypeConvertor turns the evaluation result into a boolean. A true value takes the
			// row's DSN column.
			if (TypeConvertor.toBoolean(executor.eval(transedExpression))) {
				dsnSet.add(routeTable.getString("DSN"));
			}
		}
		return dsnSet.isEmpty() ? new String[] { getMainDSN() } : dsnSet.toArray(new String[0]);
	}

	private static String getMainDSN() {
		return ShardingDSNPool.getInstance().getMainDSN();
	}

	/**
	 * Collects every column the condition refers to and returns true at the first column listed as
	 * a sharding column in its table. A column with no table name is attributed to
	 * defaultGroupTableName, and a table name not in the group also falls back to that table. For
	 * example, an unqualified ORG counts when the main table's sharding columns include ORG.
	 */
	private static boolean hasShardingColumn(MetaShardingGroup group, Expression condition, String defaultGroupTableName) throws Throwable {
		// A null condition or group counts as having no sharding column.
		if ((condition == null) || (group == null)) {
			return false;
		}
		String tableName;
		MetaShardingTable metaShardingTable;
		ArrayList<Column> columns = new ArrayList<Column>();
		ParseHelper.getParsedSqlUtil().fetchExpressionLinkedColumns(condition, columns);
		for (Column column : columns) {
			tableName = ShardingUtil.getTableNameByColumn(column);
			if (StringUtil.isBlank(tableName)) {
				tableName = defaultGroupTableName;
			}
			metaShardingTable = group.getShardingTable(tableName);
			if (metaShardingTable == null) {
				metaShardingTable = group.getShardingTable(defaultGroupTableName);
			}
			if (metaShardingTable.containsColumn(column.getColumnName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Looks up the Group by key in GroupConfig and always logs a full-database warning.
	 */
	public static String[] getAllDSNNames(String groupKey, SqlInfo sqlInfo, Parameters parameters) {
		Group group = GroupConfig.instance.getGroups().getGroup(groupKey);
		return getAllDSNNames(group, sqlInfo, parameters, true);
	}

	/**
	 * needWarn controls whether ShardingWarnLogger records this full-database query with the group
	 * key, the sources, the parameters and the SQL.
	 */
	public static String[] getAllDSNNames(Group group, SqlInfo sqlInfo, Parameters parameters, boolean needWarn) {
		String[] allDSNNames = group.getAllDSNNames();
		if (needWarn) {
			ShardingWarnLogger.warnAllDSN("全库查询", group.getKey(), allDSNNames, parameters, sqlInfo);
		}
		return allDSNNames;
	}

	/**
	 * Same as the four-argument form with null parameters.
	 */
	public static String[] getAllDSNNames(Group group, SqlInfo sqlInfo, boolean needWarn) {
		return getAllDSNNames(group, sqlInfo, null, needWarn);
	}

	/**
	 * 获取表在分组中的所有数据源。
	 * 
	 * @param tableName
	 * @param group
	 * @param sqlInfo
	 * @return
	 */
	public static DSNTableName getAllDSNInGroup(String tableName, Group group, SqlInfo sqlInfo) {
		// Records a performance action labelled with the table and group key, started and ended at
		// once.
		Object[] actions = new Object[] { "取表", tableName, "在分组", group.getKey(), "的所有数据源！" };
		Performance.endActive(Performance.startAction(actions), actions);
		DSNTableName result = new DSNTableName();
		// Passes needWarn as false, so listing a group's sources here logs no full-database
		// warning.
		for (String dsnName : getAllDSNNames(group, sqlInfo, null, false)) {
			result.addDSNName(dsnName);
		}
		return result;
	}

}
