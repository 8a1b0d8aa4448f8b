/*
 * Runs a SELECT through a multi-database manager, either on the default data source or on each
 * data source a sharded table maps to, and merges the per-source results into one result set. SQL
 * flagged as complex goes to SelectCrossGroupExecute, and its output is regrouped and re-sorted in
 * memory here. Other SQL may have its IN-list parameters rewritten, and a LIMIT is split across
 * shards by first counting each shard's rows. All queries go through executeQueryInner, which
 * accepts at most one parameter set per statement. After a run the statement is marked executed
 * and its per-source parameter map is cleared.
 */
package com.vellelia.yes.mid.mysqls.execute;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBPreparedStatement;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.connection.util.SystemTables;
import com.vellelia.yes.mid.dbcache.datatable.GroupByUtil;
import com.vellelia.yes.mid.dbcache.datatable.OrderByUtil;
import com.vellelia.yes.mid.dbcache.structure.OrderBy;
import com.vellelia.yes.mid.mysqls.dbstruct.RuntimeDDL;
import com.vellelia.yes.mid.mysqls.oidpool.DSNTableName;
import com.vellelia.yes.mid.mysqls.processselect.IComplexSQL;
import com.vellelia.yes.mid.mysqls.processselect.ParsedSqlUtil;
import com.vellelia.yes.mid.mysqls.processselect.SelectMulitInConvert;
import com.vellelia.yes.mid.mysqls.processselect.SubQuery;
import com.vellelia.yes.mid.mysqls.processselect.SubQuerys;
import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;
import com.vellelia.yes.mid.mysqls.resultset.JoinResultSet;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetAndPos;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetGetObjectByPos;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetUtil;
import com.vellelia.yes.mid.mysqls.resultset.UnionResultSet;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Limit;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

public class SelectExecute {
	/**
	 * Entry point: returns a UnionResultSet when the table is spread over data sources, otherwise
	 * the wrapped result of a single query on the default data source.
	 */
	public static ResultSetGetObjectByPos execute(MultiDBManager dbManager, MultiDBPreparedStatement preparedStatement)
			throws SQLException {
		String sql = preparedStatement.getSql();
		SelectSqlInfo sqlInfo = null;
		String tableName = null;
		// Without a global meta instance sqlInfo stays null and tableName stays null, so the query
		// falls through to the default data source branch.
		if (MetaFactory.getGlobalInstance() != null) {
			sqlInfo = (SelectSqlInfo) (SqlInfos.instance.getSqlInfo(sql));
			List<OrderBy> orderbyObjects = sqlInfo.getOrderByElements();
			// Group columns are mapped to the outer select's aliases first, because regrouping
			// reads the merged union rows, which are keyed by those aliases.
			List<String> groupColumns = getActualGroupColumns(sqlInfo.getGroupColumns(), sqlInfo);
			if (sqlInfo.getComplexSQL() != null) {
				ResultSetGetObjectByPos execute = SelectCrossGroupExecute.execute(dbManager, preparedStatement);
				// Only union results are regrouped; any other result type returned by the
				// cross-group executor is only re-sorted.
				if (execute instanceof UnionResultSet) {
					ResultSetGetObjectByPos newResultSet = reGroupBy(execute, sqlInfo, groupColumns);
					if (orderbyObjects != null && orderbyObjects.size() > 0) {
						reOrderBy(newResultSet, sqlInfo, orderbyObjects);
					}
					return newResultSet;
				}

				if (orderbyObjects != null && orderbyObjects.size() > 0) {
					reOrderBy(execute, sqlInfo, orderbyObjects);
				}
				return execute;
			}
			tableName = sqlInfo.getTableName();
		}
		ResultSetGetObjectByPos result;
		// System tables, and any SQL whose table name is unknown, run once on the default data
		// source.
		if ((tableName != null) && (!SystemTables.isSystemTable(tableName))) {
			// With exactly one parameter set, an IN list bound as JDBC parameters is rewritten
			// into the multi-SQL-parameter form. The statement's SQL and parameters are replaced,
			// so the per-source loop below reads the rewritten SQL from getSql.
			if (SelectMulitInConvert.isMultiJdbcParasMultiIn(sqlInfo.getSelect())
					&& (preparedStatement.getParametersList().size() == 1)) {
				RefParameter<List<Parameters>> parasListRef = new RefParameter<List<Parameters>>();
				Select newSelect = SelectMulitInConvert.convertFromMultiJdbcParasToMultiSqlParas(sqlInfo.getSelect(),
						(Parameters) preparedStatement.getParametersList().get(0), parasListRef);
				String newSql = newSelect.toString();
				sqlInfo = new SelectSqlInfo(newSql, newSelect);
				preparedStatement.changeSql(newSelect.toString(), parasListRef.getValue());
			}

			List<ResultSetGetObjectByPos> rsList = new ArrayList<ResultSetGetObjectByPos>();
			Map<DSNTableName, List<Parameters>> dsnNameToParametersList = preparedStatement.getDSNNameToParametersList();

			// 如果Limit只有一组参数，且是分库分表，就限制SQL取多的数据
			dsnNameToParametersList = filterDsnNameToParametersList(dbManager, dsnNameToParametersList, preparedStatement,
					sqlInfo);

			// Set when any visited source's table may hold duplicate rows or the query uses
			// DISTINCT; UnionResultSet.newResultSet receives it as its last argument.
			Boolean isDataMayRepeat = false;
			boolean hasDistinct = ParsedSqlUtil.findDistinctByFromItem(sqlInfo.getSelect().getSelectBody()) != null;

			for (Map.Entry<DSNTableName, List<Parameters>> entry : dsnNameToParametersList.entrySet()) {
				DSNTableName dsnTableName = (DSNTableName) entry.getKey();

				if (dsnTableName.getDsnNames() == null) {
					continue;
				}

				for (String dsnName : dsnTableName.getDsnNames()) {
					if (dsnName == null) {
						continue;
					}

					// 如果当前数据库中不存在这个表名或视图名，则跳过
					if (!dbManager.getDBStruct().existTableOrViewName(dsnName, sqlInfo.getAllTableNames())) {
						continue;
					}

					String newSql = preparedStatement.getSql();
					List<Parameters> parametersList = entry.getValue();
					// A source with several parameter sets is folded back into one set for the
					// multi-SQL-parameter IN form, because executeQueryInner rejects more than one
					// set.
					if ((parametersList != null) && (parametersList.size() > 1)
							&& (SelectMulitInConvert.isMultiSqlParasMultiIn(sqlInfo.getSelect()))) {
						RefParameter<Parameters> parasRef = new RefParameter<Parameters>();
						Select newSelect = SelectMulitInConvert
								.convertFromMultiSqlParasToMultiJdbcParas(sqlInfo.getSelect(), parametersList, parasRef);
						Parameters paras = parasRef.getValue();
						parametersList = new ArrayList<Parameters>(1);
						parametersList.add(paras);
						newSql = newSelect.toString();
					}

					ResultSetGetObjectByPos rs = executeQueryInner(dbManager, dsnName, newSql, parametersList);
					// The first result is kept even when empty, so rsList is not empty once any
					// source has run; later empty results are dropped.
					if ((rsList.size() == 0) || (ResultSetUtil.getRowCount(rs) > 0)) {
						rsList.add(rs);
					}
					if ((dsnTableName.isDataMayRepeat()) || (hasDistinct)) {
						isDataMayRepeat = true;
					}
				}
			}

			result = UnionResultSet.newResultSet(sqlInfo, rsList, isDataMayRepeat.booleanValue());
		} else {
			// The original SQL and full parameter list are used here, so more than one parameter
			// set makes executeQueryInner throw.
			String defaultDSNName = CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName();
			result = executeQueryInner(dbManager, defaultDSNName, sql, preparedStatement.getParametersList());
		}
		// Reached only when no query threw; after both branches the statement is marked executed
		// and its per-source parameter map is dropped.
		preparedStatement.setExecuted();
		preparedStatement.clearDsnNameParaList();
		return result;
	}

	/**
	 * Returns null for null input and an empty list unless the outer select is a plain select over
	 * a union subselect. In that case each group column is replaced by the alias of the first
	 * aliased plain-column item whose name matches ignoring case, e.g. "amount" with item
	 * "t.amount AS total" becomes "total"; unmatched names are kept. An empty list makes reGroupBy
	 * do nothing.
	 */
	private static ArrayList<String> getActualGroupColumns(List<String> groupColumns, SelectSqlInfo sqlInfo) {
		if (groupColumns == null) {
			return null;
		}
		ArrayList<String> result = new ArrayList<String>();
		SelectBody selectBody = sqlInfo.getSelect().getSelectBody();
		if (selectBody instanceof PlainSelect) {
			FromItem fromItem = ((PlainSelect) selectBody).getFromItem();
			if (fromItem instanceof SubSelect) {
				if (((SubSelect) fromItem).getSelectBody() instanceof Union) {
					List selectItems = ((PlainSelect) selectBody).getSelectItems();
					for (String groupColumn : groupColumns) {
						String newGroupColumn = groupColumn;
						for (Object obj : selectItems) {
							if (obj instanceof SelectExpressionItem) {
								SelectExpressionItem selectExpressionItem = (SelectExpressionItem) obj;
								if ((selectExpressionItem.getExpression() instanceof Column)
										&& (selectExpressionItem.getAlias() != null)) {
									Column column = (Column) selectExpressionItem.getExpression();
									if (column.getColumnName().equalsIgnoreCase(groupColumn)) {
										newGroupColumn = selectExpressionItem.getAlias();
										break;
									}
								}
							}
						}
						result.add(newGroupColumn);
					}
					return result;
				}
			}
		}
		return result;
	}

	/**
	 * Union rows are always sorted. Join and DataTable results are sorted only when the first
	 * subquery of a SubQuerys has no ORDER BY or one with a different number of elements than the
	 * outer ORDER BY.
	 */
	private static void reOrderBy(ResultSetGetObjectByPos execute, SelectSqlInfo sqlInfo,
			List<OrderBy> orderbyObjects) {
		boolean needReOrderBy = false;
		IComplexSQL complexSQL = sqlInfo.getComplexSQL();
		if ((complexSQL instanceof SubQuerys)) {
			SubQuerys subQuerys = (SubQuerys) complexSQL;
			SubQuery subQuery = (SubQuery) subQuerys.getSubQuerys().get(0);
			List<OrderBy> orderByElements = subQuery.getPlainSelect().getOrderByElements();
			if ((orderByElements == null) || (orderByElements.size() != orderbyObjects.size())) {
				needReOrderBy = true;
			}
		}
		if ((execute instanceof UnionResultSet)) {
			UnionResultSet unionResultSet = (UnionResultSet) execute;
			OrderByUtil.orderBy(unionResultSet.getRows(), orderbyObjects);
		} else if ((execute instanceof JoinResultSet)) {
			if (needReOrderBy) {
				JoinResultSet joinResultSet = (JoinResultSet) execute;
				OrderByUtil.orderBy(joinResultSet, orderbyObjects);
			}
		} else if ((execute instanceof DataTableResultSet)) {
			SortCriteria[] vCriteria = new SortCriteria[orderbyObjects.size()];

			int index = 0;
			for (OrderBy orderbyObject : orderbyObjects) {
				vCriteria[index] = new SortCriteria(orderbyObject.getColumnName(), orderbyObject.getAsc());
				index++;
			}
			if (needReOrderBy) {
				DataTable dataTable = ((DataTableResultSet) execute).getDataTable();
				dataTable.setSort(vCriteria);
				try {
					dataTable.sort();
				} catch (Throwable e) {
					// Any failure while sorting the table is rethrown unchecked with its message.
					throw new RuntimeException("排序出错,错误原因为" + e.getMessage());
				}
			}
		}
	}

	/**
	 * Regroups only a union result with at least one group column; all other inputs are returned
	 * unchanged.
	 */
	private static ResultSetGetObjectByPos reGroupBy(ResultSetGetObjectByPos execute, SelectSqlInfo sqlInfo,
			List<String> groupbyObjects) {
		if ((execute instanceof UnionResultSet) && (groupbyObjects != null) && (groupbyObjects.size() > 0)) {
			UnionResultSet unionResultSet = (UnionResultSet) execute;
			try {
				List<ResultSetAndPos> rows = new ArrayList(unionResultSet.getRows());
				// The rows are copied first, so removing every null entry leaves the union's own
				// row list untouched; if nothing remains, the ungrouped result is returned.
				rows.removeAll(Collections.singleton(null));
				if (rows.size() < 1) {
					return execute;
				}
				return GroupByUtil.groupBy((UnionResultSet) execute, rows, groupbyObjects,
						sqlInfo.getSelect().getSelectBody());
			} catch (Throwable e) {
				throw new RuntimeException("Union重新分组出错，错误原因为" + e.getMessage());
			}

		}

		return execute;
	}

	/**
	 * Rewrites a LIMIT query on a multi-source table so the combined rows match one LIMIT over all
	 * sources. Without LIMIT, or when the only entry names one source, the map is returned as is.
	 * More than one entry throws. Each source is first queried without LIMIT to count its rows,
	 * then given its own slice.
	 */
	private static Map<DSNTableName, List<Parameters>> filterDsnNameToParametersList(MultiDBManager dbManager,
			Map<DSNTableName, List<Parameters>> dsnNameToParametersList, MultiDBPreparedStatement preparedStatement,
			SelectSqlInfo sqlInfo) throws SQLException {
		Map<DSNTableName, List<Parameters>> newDsnNameToParametersList;
		Limit limit = sqlInfo.getLimit();
		// 无Limit 不管
		if (limit == null) {
			return dsnNameToParametersList;
		}
		if (dsnNameToParametersList.size() != 1) {
			throw new RuntimeException("分库处理，带Limit的SQL语句应该只有一组数据源。" + sqlInfo.getSql());
		}
		DSNTableName dsnTableName = dsnNameToParametersList.keySet().iterator().next();
		// 分库表直接取的就不管
		if (dsnTableName.getDsnNames().getValueCount() == 1) {
			return dsnNameToParametersList;
		}
		List<Parameters> parametersList = (List) dsnNameToParametersList.get(dsnTableName);
		int parameterListSize = parametersList.size();
		// Limit arguments are read from the end of the last parameter set: the row count is the
		// final value, and the start is the one before it when the offset is itself a JDBC
		// parameter.
		Parameters parameters = (Parameters) parametersList.get(parameterListSize - 1);
		int parametersCount = parameters.getCount();
		int startIndex, offset;
		if (!limit.isOffsetJdbcParameter()) {
			startIndex = 0;
			offset = TypeConvertor.toInteger(parameters.getValue(parametersCount));
		} else {
			startIndex = TypeConvertor.toInteger(parameters.getValue(parametersCount - 1)).intValue();
			offset = TypeConvertor.toInteger(parameters.getValue(parametersCount));
		}

		int endIndex = startIndex + offset;

		Parameters withoutLimitParameters;
		if (!limit.isOffsetJdbcParameter()) {
			// Positions run from 1, so this keeps everything but the trailing row count; the other
			// branch also drops the start argument.
			withoutLimitParameters = (Parameters) parameters.subParameters(1, parametersCount - 1); // 去掉Limit后的
		} else {
			withoutLimitParameters = (Parameters) parameters.subParameters(1, parametersCount - 2); // 去掉Limit后的
		}
		List<Parameters> withoutLimitParametersList = new ArrayList<Parameters>();
		withoutLimitParametersList.add(withoutLimitParameters);
		int allSize = 0; //结果集数据数
		newDsnNameToParametersList = new LinkedHashMap<DSNTableName, List<Parameters>>();
		boolean dataMayRepeat = dsnTableName.isDataMayRepeat();
		for (String dsnName : dsnTableName.getDsnNames()) {
			if (dsnName == null) { // 分布式表中有null的占位符，这里跳过null
				continue;
			}

			// 如果当前数据库中不存在这个表名或视图名，则跳过
			if (!dbManager.getDBStruct().existTableOrViewName(dsnName, sqlInfo.getAllTableNames())) {
				continue;
			}

			// Only a DataTableResultSet yields a row count; any other result counts as zero, and
			// that source is skipped.
			String preExcuteSql = sqlInfo.getSqlWithoutLimit();
			ResultSet rs = executeQueryInner(dbManager, dsnName, preExcuteSql, withoutLimitParametersList);
			int curResultSetSize = 0;
			if (rs instanceof DataTableResultSet) {
				DataTableResultSet dataTableResultSet = (DataTableResultSet) rs;
				DataTable dataTable = dataTableResultSet.getDataTable();
				curResultSetSize = dataTable.size();
			}

			if (curResultSetSize == 0) {
				continue;
			}
			// Example: start 5, count 10, so the end is 15. A source with 3 rows leaves the total
			// at 3 and is skipped. The next with 8 rows gets start 2 and count 8-0-2=6, total 11.
			// The next with 10 rows gets start 0 and count 10-6-0=4, total 21, then the loop
			// stops: 6+4=10 rows.
			int curStartIndex = 0;
			if (allSize < startIndex) {
				curStartIndex = startIndex - allSize;
			}
			allSize += curResultSetSize;
			if (allSize <= startIndex) {
				continue;
			}

			
			int curOffset = curResultSetSize - (allSize > endIndex ? allSize - endIndex : 0) - curStartIndex;
			
			// A copy of the full parameter set gets its trailing limit arguments overwritten, so
			// the shared original stays unchanged across sources.
			Parameters newParameters = parameters.cloneParameters();
			int tempParametersSize = newParameters.size();
			if(!limit.isOffsetJdbcParameter()) {
				newParameters.setArg(tempParametersSize, 4, curOffset);
			}
			else {
				newParameters.setArg(tempParametersSize - 1, 4, curStartIndex);
				newParameters.setArg(tempParametersSize, 4, curOffset);
			}
			
			List<Parameters> tempParametersList = new ArrayList();
			tempParametersList.add(newParameters);
			// Each contributing source gets its own single-source key that keeps the
			// data-may-repeat flag, and LinkedHashMap keeps the sources in counting order.
			DSNTableName newDSNTableName = new DSNTableName(dsnName);
			if (dataMayRepeat) {
				newDSNTableName.setIsDataMayRepeat();
			}
			newDsnNameToParametersList.put(newDSNTableName, tempParametersList);
			// Once the running total passes the end, later sources cannot add rows inside the
			// window.
			if (allSize > endIndex) {
				break;
			}
		}
		return newDsnNameToParametersList;
	}

	/**
	 * Runs one query on the named data source with at most one parameter set, times it through
	 * Performance, and returns the rows wrapped as a DataTableResultSet. The statement is closed
	 * in finally whether the query succeeds or fails.
	 */
	private static ResultSetGetObjectByPos executeQueryInner(MultiDBManager dbManager, String dsnName, String sql,
			List<Parameters> parameters) throws SQLException {
		Connection connection = dbManager.getConnectionByDSNName(dsnName);
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = connection.prepareStatement(sql, 1004, 1007);
			if ((parameters != null) && (parameters.size() > 1)) {
				// This check runs after the statement is prepared, so the finally block still
				// closes it.
				throw new RuntimeException("查询语句" + sql + "的参数最多一组，目前为" + parameters + "。");
			}
			if ((parameters != null) && (parameters.size() > 0)) {
				ExecuteUtil.setParameters(preparedStatement, (Parameters) parameters.get(0));
			}
			try {
				Object[] actions = { dsnName, ": ", sql,
						((parameters != null) && (parameters.size() > 0)) ? parameters.get(0) : null };
				int action = Performance.startAction(actions);
				ResultSet rs = preparedStatement.executeQuery();
				Performance.endActive(action, actions);
				return DataTableResultSet.wrap(rs);
			} catch (SQLException e) {
				// Errors that RuntimeDDL classifies as a missing MySQL table, field or view are
				// turned into an unchecked error with a configuration hint; all other SQL errors
				// pass through unchanged.
				if ((e != null) && (RuntimeDDL.isMySqlNotExistTableOrFieldOrView(e))) {
					throw new RuntimeException(
							"配置文件有变动，未能创建对应的表或字段，请在server.properties中设置Master=true并重启服务", e);
				}
				throw e;
			}
		} finally {
			if (preparedStatement != null) {
				preparedStatement.close();
			}
		}
	}
}
