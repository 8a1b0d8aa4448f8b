/*
 * Runs a SELECT for a MultiDBPreparedStatement against one or several data sources and returns an
 * in-memory result. Statements spanning several groups with complex SQL go to
 * SelectCrossGroupExecute, and their result is re-sorted here. Unsharded statements and system
 * tables go to the default DSN. Other statements run on every data source holding the tables, and
 * the results are merged with UnionResultSet. applyLimitToDataSources rewrites the per-source
 * parameter sets so a LIMIT holds across sources, and queryOnDSN performs each single query. On
 * paths reaching the end, the statement is marked executed and its per-DSN parameter lists are
 * cleared.
 */
package com.vellelia.yes.mid.mysqls.execute;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBPreparedStatement;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.connection.util.SystemTables;
import com.vellelia.yes.mid.dbcache.datatable.OrderByUtil;
import com.vellelia.yes.mid.dbcache.structure.OrderBy;
import com.vellelia.yes.mid.mysqls.dbstruct.RuntimeDDL;
import com.vellelia.yes.mid.mysqls.oidpool.DSNTableName;
import com.vellelia.yes.mid.mysqls.processselect.IComplexSQL;
import com.vellelia.yes.mid.mysqls.processselect.SelectMulitInConvert;
import com.vellelia.yes.mid.mysqls.processselect.SubQuery;
import com.vellelia.yes.mid.mysqls.processselect.SubQuerys;
import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;
import com.vellelia.yes.mid.mysqls.resultset.JoinResultSet;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetGetObjectByPos;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetUtil;
import com.vellelia.yes.mid.mysqls.resultset.UnionResultSet;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;
import com.vellelia.yes.mid.util.DocumentDBUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.statement.select.Limit;
import net.dallatro.jsqlparser.statement.select.Select;

public class SelectExecute {
	/**
	 * Parsing happens only when a global MetaFactory exists; without one, tableName stays null and
	 * the SQL runs unchanged on the default DSN.
	 */
	public static ResultSetGetObjectByPos execute(MultiDBManager multiDBManager,
			MultiDBPreparedStatement multiDBPreparedStatement) throws SQLException {
		ResultSetGetObjectByPos resultSet;
		String sql = multiDBPreparedStatement.getSql();
		SelectSqlInfo selectSqlInfo = null;
		String tableName = null;
		if (MetaFactory.getGlobalInstance() != null) {
			selectSqlInfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(sql);
			selectSqlInfo.processFunctionGroupByOrderBy();
			// Statements with no grouping, at most one table, or all tables in one group skip
			// cross-group execution and continue below.
			if (selectSqlInfo.isNoGroup() || selectSqlInfo.getAllTableNames().size() <= 1
					|| selectSqlInfo.isSameSingleGroup()) { // 无分库或分库出来是一个
			} else {
				List<OrderBy> orderByElements = selectSqlInfo.getOrderByElements();
				// Only statements with complex SQL take the cross-group path; other multi-group
				// statements fall through to the per-source union. This branch returns directly,
				// so setExecuted and clearDsnNameParaList at the end are not called for it.
				if (selectSqlInfo.getComplexSQL() != null) {
					resultSet = SelectCrossGroupExecute.execute(multiDBManager, multiDBPreparedStatement,
							selectSqlInfo);
					if (orderByElements != null && orderByElements.size() > 0) { // 在多库情况下的排序
						if (resultSet instanceof UnionResultSet) {
							OrderByUtil.orderBy(((UnionResultSet) resultSet).getRows(), orderByElements);
						} else if (resultSet instanceof JoinResultSet) {
							// The outer ORDER BY is reapplied unless two things hold: no subquery
							// carries inValuesForSubQuery, and the first subquery has as many
							// ORDER BY items as the outer query. When both hold, the rows keep the
							// order produced.
							boolean needOrderBy = true;
							// 检查是否需要做排序
							IComplexSQL complexSql = selectSqlInfo.getComplexSQL();
							if (complexSql instanceof SubQuerys) {
								SubQuerys subQuery = (SubQuerys) complexSql;
								List<SubQuery> subSelects = subQuery.getSubQuerys();
								boolean needCheck = true;
								// 如果是有子句中有包含in的子句，则不走之前的orderBy
								for (SubQuery sub : subSelects) {
									if (sub.inValuesForSubQuery != null) {
										needCheck = false;
										break;
									}
								}
								if (needCheck) {
									List<?> subOrderByElements = subSelects.get(0).getPlainSelect()
											.getOrderByElements();
									if (subOrderByElements == null || subOrderByElements.size() != orderByElements
											.size()) {
										needOrderBy = true;
									} else {
										needOrderBy = false;
									}
								}
							}
							if (needOrderBy) {
								OrderByUtil.orderBy((JoinResultSet) resultSet, orderByElements);
							}
						} else if (resultSet instanceof DataTableResultSet) {
							// ORDER BY items become SortCriteria by column name and direction for
							// DocumentDBUtil.processTableSort; the same skip rule as for joins
							// decides whether sorting runs.
							SortCriteria[] sortCriteria = new SortCriteria[orderByElements.size()];
							int i = 0;
							for (OrderBy orderBy : orderByElements) {
								sortCriteria[i] = new SortCriteria(orderBy.getColumnName(), orderBy.getAsc());
								i++;
							}
							boolean needOrderBy = true;
							// 检查是否需要做排序
							IComplexSQL complexSql = selectSqlInfo.getComplexSQL();
							if (complexSql instanceof SubQuerys) {
								SubQuerys subQuery = (SubQuerys) complexSql;
								List<SubQuery> subSelects = subQuery.getSubQuerys();
								boolean needCheck = true;
								// 如果是有子句中有包含in的子句，则不走之前的orderBy
								for (SubQuery sub : subSelects) {
									if (sub.inValuesForSubQuery != null) {
										needCheck = false;
										break;
									}
								}
								if (needCheck) {
									List<?> subOrderByElements = subSelects.get(0).getPlainSelect()
											.getOrderByElements();
									if (subOrderByElements == null || subOrderByElements.size() != orderByElements
											.size()) {
										needOrderBy = true;
									} else {
										needOrderBy = false;
									}
								}
							}
							if (needOrderBy) {
								DataTable dataTable = ((DataTableResultSet) resultSet).getDataTable();
								try {
									DocumentDBUtil.processTableSort(dataTable, sortCriteria);
								} catch (Throwable e) {
									throw new RuntimeException("排序出错,错误原因为" + e.getMessage());
								}
							}
						}
					}
					return resultSet;
				} else if (Performance.RUN_IN_DEBUG) {
				}
			}
			// tableName decides below whether the query goes to the default DSN or to every data
			// source.
			tableName = selectSqlInfo.getTableName();
		}
		if (tableName != null && !SystemTables.isSystemTable(tableName)) {
			if (selectSqlInfo == null || selectSqlInfo.isNoGroup()) {
				String dsnName = CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName();
				sql = multiDBPreparedStatement.getSql();
				selectSqlInfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(sql);
				// 单库查询也做与分库时相同的Join中*列检查。
				selectSqlInfo.checkAllColumnWithJoin(selectSqlInfo.getSelect().getSelectBody());
				resultSet = queryOnDSN(multiDBManager, dsnName, sql, multiDBPreparedStatement.getParametersList());
			} else {
				// A multi-IN with several JDBC placeholders and a single parameter set is
				// rewritten into a form with several parameter sets. The statement's SQL and
				// parameters are replaced and selectSqlInfo is rebuilt, so later steps work on the
				// rewritten Select.
				if (SelectMulitInConvert.isMultiJdbcParasMultiIn(selectSqlInfo.getSelect())
						&& multiDBPreparedStatement.getParametersList().size() == 1) {
					RefParameter<List<Parameters>> refMultiSqlParaList = new RefParameter<List<Parameters>>();
					Select select = SelectMulitInConvert.convertFromMultiJdbcParasToMultiSqlParas(
							selectSqlInfo.getSelect(), multiDBPreparedStatement.getParametersList().get(0),
							refMultiSqlParaList);
					selectSqlInfo = ParseHelper.createSelectInfo(select.toString(), select);
					multiDBPreparedStatement.changeSql(select.toString(), refMultiSqlParaList.getValue());
				}
				List<ResultSetGetObjectByPos> list = new ArrayList<ResultSetGetObjectByPos>();
				// With a LIMIT, this map is replaced by one entry per chosen data source with
				// adjusted limit parameters; without one it is returned unchanged.
				Map<DSNTableName, List<Parameters>> dsnParaList = applyLimitToDataSources(multiDBManager,
						multiDBPreparedStatement.getDSNNameToParametersList(), multiDBPreparedStatement,
						selectSqlInfo);
				// Hidden columns added during processing require regenerating the statement SQL
				// from the modified Select, and the union later hides that many columns.
				// dsnParaList was computed before this change, and its parameter sets are reused
				// with the new SQL.
				int hiddenColCount = selectSqlInfo.getAddColumnCount();
				if (hiddenColCount > 0) {
					String newSql = selectSqlInfo.getSelect().toString();
					multiDBPreparedStatement.changeSql(newSql, multiDBPreparedStatement.getParametersList());
				}
				List<OrderBy> orderByElements = selectSqlInfo.getOrderByElements();

				for (Map.Entry<DSNTableName, List<Parameters>> entry : dsnParaList.entrySet()) {
					DSNTableName dsnName = entry.getKey();
					// Entries without DSN names are skipped, as are null names and sources where
					// existTableOrViewName reports the tables absent.
					if (dsnName.getDsnNames() == null) {
						continue;
					}
					for (String name : dsnName.getDsnNames()) {
						if (name == null) {
							continue;
						}
						// 如果在数据源分库中不存在相关的表，则跳过。
						if (!multiDBManager.getDBStruct().existTableOrViewName(name,
								selectSqlInfo.getAllTableNames())) {
							continue;
						}
						String newSql = multiDBPreparedStatement.getSql();
						List<Parameters> newParameters = entry.getValue();
						// When a source has several parameter sets and the Select has a
						// multi-SQL-parameter multi-IN, the sets are folded back into one SQL with
						// one set, since queryOnDSN accepts at most one.
						if (newParameters != null && newParameters.size() > 1
								&& SelectMulitInConvert.isMultiSqlParasMultiIn(selectSqlInfo.getSelect())) {
							RefParameter<Parameters> refParameters = new RefParameter<Parameters>();
							Select select = SelectMulitInConvert.convertFromMultiSqlParasToMultiJdbcParas(selectSqlInfo.getSelect(),
									newParameters, refParameters);
							Parameters parameters = refParameters.getValue();
							newParameters = new ArrayList<Parameters>(1);
							newParameters.add(parameters);
							newSql = select.toString();
						}
						ResultSetGetObjectByPos rs = queryOnDSN(multiDBManager, name, newSql, newParameters);
						// 第一个结果总是保留，其他有结果才加入
						if (list.size() == 0 || ResultSetUtil.getRowCount(rs) > 0) {
							list.add(rs);
						}
					}
				}
				// Results are concatenated as UNION ALL and receive the outer ORDER BY items.
				resultSet = UnionResultSet.newResultSet(selectSqlInfo, list, true, orderByElements);
				if (hiddenColCount > 0) {
					resultSet.setHiddenColumnCount(hiddenColCount);
				}
			}
		} else {
			String dsnName = CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName();
			selectSqlInfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(sql);
			// 单库查询也做与分库时相同的Join中*列检查。
			selectSqlInfo.checkAllColumnWithJoin(selectSqlInfo.getSelect().getSelectBody());
			resultSet = queryOnDSN(multiDBManager, dsnName, sql, multiDBPreparedStatement.getParametersList());
		}
		multiDBPreparedStatement.setExecuted();
		multiDBPreparedStatement.clearDsnNameParaList();
		return resultSet;
	}

	/**
	 * Splits a LIMIT over several data sources. Each source is first queried without LIMIT to
	 * count its rows. Visiting sources in name order, the outer offset and row count are then
	 * distributed so that the concatenated per-source results cover positions offset to offset
	 * plus row count. Exactly one DSNTableName entry is required, and a single data source needs
	 * no rewrite.
	 */
	private static Map<DSNTableName, List<Parameters>> applyLimitToDataSources(MultiDBManager multiDBManager,
			Map<DSNTableName, List<Parameters>> currentDSNNameParametersList,
			MultiDBPreparedStatement multiDBPreparedStatement, SelectSqlInfo selectSqlInfo) throws SQLException {
		Limit limit = selectSqlInfo.getLimit();
		if (limit == null) {
			return currentDSNNameParametersList;
		}

		if (currentDSNNameParametersList.size() != 1) {
			throw new RuntimeException(
					"分库处理，带Limit的SQL语句应该只有一组数据源。" + selectSqlInfo.getSql());
		}
		DSNTableName theOne = currentDSNNameParametersList.keySet().iterator().next();
		if (theOne.getDsnNames().getValueCount() == 1) {
			return currentDSNNameParametersList;
		}

		List<Parameters> oldParas = currentDSNNameParametersList.get(theOne);
		// The limit values are the trailing parameters of the last parameter set. The row count is
		// last, and the offset precedes it only when it is a JDBC parameter; otherwise the offset
		// is taken as 0.
		Parameters parameters = oldParas.get(oldParas.size() - 1);
		int limitSize = parameters.getCount();
		int offset = 0;
		int rowCount = 0;
		if (!limit.isOffsetJdbcParameter()) {
			offset = 0;
			rowCount = TypeConvertor.toInteger(parameters.getValue(limitSize));
		} else {
			offset = TypeConvertor.toInteger(parameters.getValue(limitSize - 1));
			rowCount = TypeConvertor.toInteger(parameters.getValue(limitSize));
		}

		int limitAll = offset + rowCount;
		Parameters parametersForExecute;

		// Keeps the leading parameters and drops the one or two limit values, so the SQL without
		// LIMIT can be bound.
		if (!limit.isOffsetJdbcParameter()) {
			parametersForExecute = parameters.subParameters(1, limitSize - 1);
		} else {
			parametersForExecute = parameters.subParameters(1, limitSize - 2);
		}

		List<Parameters> list = new ArrayList<Parameters>();
		list.add(parametersForExecute);

		// finished counts rows seen in the sources visited so far; limitAll is the last row
		// position needed.
		int finished = 0;

		// 从每个数据源做LimitAll的查询。
		Map<DSNTableName, List<Parameters>> ret = new LinkedHashMap<DSNTableName, List<Parameters>>();
		boolean isDataMayRepeat = theOne.isDataMayRepeat();
		
		List<String> list1 = new ArrayList<String>();
		for (String name : theOne.getDsnNames()) {
			if(name == null){
				continue;
			}
			// 如果在数据源分库中不存在相关的表，则跳过。
			if (!multiDBManager.getDBStruct().existTableOrViewName(name,
					selectSqlInfo.getAllTableNames())) {
				continue;
			}
			list1.add(name);
		}
		// 按数据源名称排序，保证每次运行的结果集数据是确定的
		list1.sort(new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {		
				return compareStrings((String)o1,(String)o2);
			}
			public int compareStrings(String dsn1, String dsn2) {
				return dsn1.compareTo(dsn2);
			}
		});
		
		for (String dsnName : list1) {
			ResultSetGetObjectByPos resultSet = queryOnDSN(multiDBManager, dsnName, selectSqlInfo.getSqlWithoutLimit(),
					list);
			int rowCountForResultSet = 0;
			// Only a DataTableResultSet is counted; any other result counts as 0 rows and its
			// source is skipped.
			if (resultSet instanceof DataTableResultSet) {
				rowCountForResultSet = ((DataTableResultSet) resultSet).getDataTable().size();
			}

			if (rowCountForResultSet == 0) {
				continue;
			}
			// Example with offset 5 and count 10 (limitAll 15). A source with 3 rows leaves
			// finished at 3, not past the offset, and gets no entry. The next, with 8 rows, gets
			// newOffset 2 and finished 11, so it runs with offset 2 and count 6. A third, with 7
			// rows, overshoots to 18, trims 3 and gets count 4: 10 rows in all, and the loop
			// stops.
			int newOffset = 0;
			if (finished < offset) {
				newOffset = offset - finished;
			}
			int newRowCount = rowCountForResultSet;
			// 从下一个分库开始，无从知晓第一个分库时的实际重复行数。
			// 故，从一个分库中取出来的是多少，就是多少，不再统计重复。
			finished += newRowCount;
			if (finished > offset) {
				// 最后一组，可能大于ROWCOUNT，剔除多余的。
				int offsetLast = 0;
				if (finished > limitAll) {
					offsetLast = finished - limitAll;
				}
				rowCountForResultSet = rowCountForResultSet - offsetLast - newOffset;

				Parameters parasForCurrentDSN = parameters.cloneParameters();
				int theSize = parasForCurrentDSN.size();
				// Without an offset placeholder the offset is 0, so newOffset is always 0 and only
				// the count is replaced; with one, offset and count are the last two arguments.
				if (!limit.isOffsetJdbcParameter()) {
					parasForCurrentDSN.setArg(theSize, Types.INTEGER, rowCountForResultSet);
				} else {
					parasForCurrentDSN.setArg(theSize - 1, Types.INTEGER, newOffset);
					parasForCurrentDSN.setArg(theSize, Types.INTEGER, rowCountForResultSet);
				}

				List<Parameters> parasForCurrentDSNList = new ArrayList<Parameters>();
				parasForCurrentDSNList.add(parasForCurrentDSN);

				// Each chosen source gets its own single-name DSNTableName, keeping the original's
				// data-may-repeat flag.
				DSNTableName dsnTableName = new DSNTableName(dsnName);
				if (isDataMayRepeat) {
					dsnTableName.setIsDataMayRepeat();
				}
				ret.put(dsnTableName, parasForCurrentDSNList);
			}

			// The loop stops only when finished is strictly greater than limitAll.
			if (finished > limitAll) {// 已经找到足够多的。
				break;
			}
		}
		return ret;
	}

	/**
	 * Runs one query on the named data source with a scroll-insensitive, read-only statement and
	 * at most one parameter set. The rows are wrapped in a DataTableResultSet, and the statement
	 * is closed in finally after wrapping.
	 */
	private static ResultSetGetObjectByPos queryOnDSN(MultiDBManager multiDBManager, String dsnName, String sql,
			List<Parameters> paraList) throws SQLException {
		Connection connection = multiDBManager.getConnectionByDSNName(dsnName);
		PreparedStatement ps = null;
		DataTableResultSet resultSet = null;
		try {
			ps = connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// More than one parameter set is rejected because a single executeQuery binds only
			// one.
			if (paraList != null && paraList.size() > 1) {
				throw new RuntimeException("查询语句" + sql + "的参数最多一组，目前为" + paraList + "。");
			}
			if (paraList != null && paraList.size() > 0) {
				ExecuteUtil.setParameters(ps, paraList.get(0));
			}
			try {
				// Performance timing covers only executeQuery, tagged with the DSN, SQL and
				// parameter set.
				Object[] pa = {dsnName, ": ", sql, paraList != null && paraList.size() > 0 ? paraList.get(0) : null};
				int pfID = Performance.startAction(pa);

				ResultSet rs = ps.executeQuery();

				Performance.endActive(pfID, pa);

				resultSet = DataTableResultSet.wrap(rs);
			} catch (java.sql.SQLException se) {
				// A MySQL missing table, field or view error becomes a RuntimeException telling
				// the operator to set Master=true and restart; other SQL errors propagate
				// unchanged.
				if (se != null && RuntimeDDL.isMySqlNotExistTableOrFieldOrView(se)) {
					throw new RuntimeException("配置文件有变动，未能创建对应的表或字段，请在server.properties中设置Master=true并重启服务", se);
				} else {
					throw se;
				}
			}
		} finally {
			if (ps != null) {
				ps.close();
			}
		}
		return resultSet;
	}
}
