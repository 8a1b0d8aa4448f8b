/*
 * Runs a select that spans several database groups by executing its sub-queries one at a time and
 * combining their results in memory. The public execute looks up the SelectSqlInfo for the
 * statement's SQL and dispatches on its complex SQL. A union runs each branch through that same
 * dispatch and merges the branch results with UnionResultSet. Otherwise the sub-queries run in
 * query-plan order, and values read from earlier results are bound as extra JDBC parameters of
 * later ones. Results are collected per SubQuery and then either returned directly or joined by
 * JoinResultSet.
 */
package com.vellelia.yes.mid.mysqls.execute;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBPreparedStatement;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedSelect;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedSqls;
import com.vellelia.yes.mid.mysqls.processselect.IComplexSQL;
import com.vellelia.yes.mid.mysqls.processselect.ParsedSqlUtil;
import com.vellelia.yes.mid.mysqls.processselect.RelationBetweenSubQuery;
import com.vellelia.yes.mid.mysqls.processselect.SubQuery;
import com.vellelia.yes.mid.mysqls.processselect.SubQueryWithRelation;
import com.vellelia.yes.mid.mysqls.processselect.SubQuerys;
import com.vellelia.yes.mid.mysqls.processselect.Unions;
import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;
import com.vellelia.yes.mid.mysqls.resultset.FunctionGroupProcess;
import com.vellelia.yes.mid.mysqls.resultset.JoinResultSet;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetGetObjectByPos;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetUtil;
import com.vellelia.yes.mid.mysqls.resultset.UnionResultSet;
import com.vellelia.yes.mid.mysqls.sql.FindJdbcParameter;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.Distinct;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.Union;

public class SelectCrossGroupExecute {
	public static ResultSetGetObjectByPos execute(MultiDBManager dbManager, MultiDBPreparedStatement preparedStatement)
			throws SQLException {
		String sql = preparedStatement.getSql();
		// The cast means the cached info for this SQL must be a select; any other kind throws
		// ClassCastException.
		SelectSqlInfo sqlInfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(sql);
		return execute(dbManager, preparedStatement, sqlInfo);
	}

	private static ResultSetGetObjectByPos execute(MultiDBManager dbManager,
			MultiDBPreparedStatement preparedStatement, SelectSqlInfo sqlInfo) throws SQLException {

		// Any complex SQL that is not Unions is treated as SubQuerys; only that path gets
		// FunctionGroupProcess.processFinal here, while union branches decide it per branch below.
		IComplexSQL complexSQL = sqlInfo.getComplexSQL();
		if (complexSQL instanceof Unions) {
			return execute(dbManager, sqlInfo, (Unions) complexSQL, preparedStatement);
		} else {
			ResultSetGetObjectByPos result = execute(dbManager, sqlInfo, (SubQuerys) complexSQL, preparedStatement);
			return FunctionGroupProcess.processFinal(sqlInfo, result);
		}
	}

	private static ResultSetGetObjectByPos execute(MultiDBManager dbManager, SelectSqlInfo sqlInfo, Unions unions,
			MultiDBPreparedStatement preparedStatement) throws SQLException {
		List<ResultSetGetObjectByPos> rsList = new ArrayList<ResultSetGetObjectByPos>();
		for (SubQuerys subSelects : unions.getSubSelectsList()) {
			SelectSqlInfo subSqlInfo = subSelects.getSelectSqlInfo();
			// Goes through the dispatching execute, so a branch can itself be a union or a set of
			// sub-queries.
			ResultSetGetObjectByPos rs = execute(dbManager, preparedStatement, subSqlInfo);
			// Set when any sub-query of the branch has an assist column; one such sub-query is
			// enough.
			boolean bSum = false;
			for (SubQuery subQuery : subSelects.getSubQuerys()) {
				if (subQuery.getPlainSelect().hasAssistCol()) {
					bSum = true;
				}
			}
			if (bSum) {// 有辅助列就总汇一条
				ResultSetGetObjectByPos sumRS = FunctionGroupProcess.processFinal(subSqlInfo, rs);
				rsList.add(sumRS);
			} else {
				rsList.add(rs);
			}
		}
		// Branch results are passed in the order of getSubSelectsList.
		return UnionResultSet.newResultSet(sqlInfo, rsList);
	}

	private static ResultSetGetObjectByPos execute(MultiDBManager dbManager, SelectSqlInfo sqlInfo,
			SubQuerys subSelects, MultiDBPreparedStatement preparedStatement) throws SQLException {

		// Each right-hand sub-query must come earlier in the plan than the queries whose relations
		// use it, because its result is read back from datas.
		QueryPlan queryPlan = subSelects.getQueryPlan();

		Map<SubQuery, ResultSetGetObjectByPos> datas = new HashMap<SubQuery, ResultSetGetObjectByPos>();
		// 执行
		for (OneQuery oneQuery : queryPlan.queries) {
			SubQuery subSelect = oneQuery.subQuery;

			// Computed before the relations so that an impossible condition can be overridden: an
			// aggregate with no GROUP BY still yields one row when nothing matches.
			boolean containConstValueColumn = containConstValueColumn(subSelect);

			SubQueryWithRelation subQueryWithRelation = new SubQueryWithRelation(subSelect);
			boolean isNoResult = false;
			// jdbcTypeList and valueList stay parallel, one type entry for each bound value,
			// across all relations of this query.
			List<Integer> jdbcTypeList = new ArrayList<Integer>();
			List<Object> valueList = new ArrayList<Object>();
			List<Parameters> allSubParametersList = new ArrayList<Parameters>();

			// relations is null for a query that depends on no other query.
			if (oneQuery.relations != null) {
				for (RelationBetweenSubQuery relation : oneQuery.relations) {
					SubQuery rightSubSelect = relation.getRightSubQuery();

					if (relation.isInner()) {
						ResultSet rightResultSet = datas.get(rightSubSelect);

						if (rightSubSelect.isInSelect()) {
							queryPlan.addHasInOtherQuery(rightSubSelect);
						}

						SelectExpressionItem rightSelectItem = relation.getRightSelectItem();
						HashMapIgnoreCase<String> fieldsChangeAlias = rightSubSelect.getFieldsChangeAlias();
						Column rightColumn = relation.getRightColumn();
						// An alias registered for the right column's whole name wins; otherwise
						// the select item's name in the result set is used.
						String columnName = fieldsChangeAlias != null && fieldsChangeAlias.containsKey(rightColumn.getWholeColumnName()) ? fieldsChangeAlias.get(rightColumn.getWholeColumnName()) : rightSelectItem.getColumnNameInResultSet();

						List<Object> values = ResultSetUtil.getValues(rightResultSet, columnName);
						// Offset where this relation's values start in valueList; e.g. if an
						// earlier relation added 3 values, this relation's placeholders begin at
						// 3.
						int allvaluesSize = valueList.size();
						// add values

						if (values != null && values.size() > 0) {
							// The type is read once and repeated for every value, e.g. 4 values
							// give 4 identical entries, so each value keeps its own type.
							int jdbcType = ResultSetUtil.getJdbcType(rightResultSet, columnName);
							jdbcTypeList.add(jdbcType);
							valueList.addAll(values);
							int size = values.size();
							for (int i = 1; i < size; i++) {
								jdbcTypeList.add(jdbcType);
							}
						}

						Expression exp = ParsedSqlUtil.newExpression(relation.getLeftColumn(), relation.isEqual(), relation.isInner(), values, allvaluesSize);
						// Exp_Impossible is compared by identity; the query is skipped only when
						// no aggregate column forces a row.
						if (exp == ParsedSqlUtil.Exp_Impossible && containConstValueColumn == false) {
							isNoResult = true;
						}
						subQueryWithRelation.addRelationExp(exp);
					}
					// Runs for inner and non-inner relations alike, adding the left column
					// whenever the right sub-query is not in the select.
					if (rightSubSelect.isInSelect() == false) {	 
						subQueryWithRelation.addColumn(relation.getLeftColumn());	
					}
				}
			}
			if (subSelect.isMainSelect()) {
				// A main select touching the tables in getAllInTable gets DISTINCT added to its
				// parsed select before its SQL is built.
				if (subSelect.getPlainSelect().hasInAllTable(sqlInfo.getAllInTable())) {
					subSelect.getPlainSelect().setDistinct(new Distinct());
				}
			}
			// Builds the final SQL text and fills allSubParametersList with the parameter sets to
			// bind.
			String sql = subQueryWithRelation.getSql(preparedStatement, allSubParametersList, subSelect, valueList,
					jdbcTypeList);

			ResultSetGetObjectByPos rs;
			// When no rows can match, the query is not run for data; only its column metadata is
			// needed to build an empty result.
			if (isNoResult) {
				ParsedSelect parsedSelect = (ParsedSelect) ParsedSqls.getInstance().getParsedSql(sql);
				DataTableMetaData dataTableMetaData = null;
				try {
					dataTableMetaData = parsedSelect.getDataTableMetaData();
					if (dataTableMetaData == null) {
						// Double-checked locking on the cached ParsedSelect, so concurrent callers
						// run the metadata query at most once and later calls reuse it.
						synchronized (parsedSelect) {
							dataTableMetaData = parsedSelect.getDataTableMetaData();
							if (dataTableMetaData == null) {
								// The metadata query runs on the default DSN and binds only the
								// first parameter set, if any.
								String dsnName = CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName();
								DataTable dataTable;
								if (allSubParametersList.size() == 0)
									dataTable = dbManager.execPrepareQuery(dsnName, sql, new Object[0]);
								else
									dataTable = dbManager.execPrepareQuery(dsnName, sql, allSubParametersList.get(0)
											.asValueList());
								dataTableMetaData = dataTable.getMetaData();
								parsedSelect.setDataTableMetaData(dataTableMetaData);

							}
						}
					}
				} catch (Throwable e) {
					// Any failure, including errors, is rethrown unchecked with the SQL text in
					// the message.
					throw new RuntimeException("分库分表，分步执行" + sql + "出错。", e);
				}
				// A table with the cached metadata and no rows.
				rs = new DataTableResultSet(new DataTable(dataTableMetaData), null);
			} else {
				PreparedStatement ps = null;
				try {
					// The statement returned here is cast to MultiDBPreparedStatement so it can
					// receive the whole list of parameter sets; it is closed in finally even when
					// the query fails.
					ps = dbManager.prepareStatementJDBC(sql);
					((MultiDBPreparedStatement) ps).setParametersList(allSubParametersList);
					rs = DataTableResultSet.wrap(ps.executeQuery());
				} finally {
					if (ps != null) {
						ps.close();
					}
				}
			}

			datas.put(subSelect, rs);
		}

		// With a single planned query that is the main query, its result needs no join.
		if (queryPlan.onlyOneQuery() && queryPlan.getMainQuery() != null) {
			ResultSetGetObjectByPos r = datas.get(queryPlan.getMainQuery());
			return r;
		} else {
			// When the parent's select body is a union, the join uses this branch's own info
			// instead of the parent's.
			boolean hasUnion = subSelects.getParentSelectSqlInfo().getSelect().getSelectBody() instanceof Union;
			JoinResultSet result = new JoinResultSet(hasUnion ? sqlInfo : subSelects.getParentSelectSqlInfo(),
					queryPlan, datas, preparedStatement.getParametersList());
			return result;
		}
	}

	/**
	 * True when there is no GROUP BY and some select item is sum, max, min or avg, either directly
	 * or as a direct argument of coalesce; e.g. coalesce(sum(x), 0) gives true, while sum(x) with
	 * GROUP BY y gives false.
	 */
	private static boolean containConstValueColumn(SubQuery subSelect) {
		PlainSelect plainSelect = subSelect.getPlainSelect();
		// Any non-null GROUP BY list returns false, even an empty one.
		if (plainSelect.getGroupByColumnReferences() != null) {
			return false;
		}
		// Items other than SelectExpressionItem, such as all-columns items, are ignored.
		List selectItems = plainSelect.getSelectItems();
		for (Object o : selectItems) {
			if (o instanceof SelectExpressionItem) {
				SelectExpressionItem selectExpressionItem = (SelectExpressionItem) o;
				Expression expression = selectExpressionItem.getExpression();
				if (expression instanceof Function) {
					String name = ((Function) expression).getName();
					// Only direct arguments of coalesce are checked; aggregates nested deeper
					// inside them are not found.
					if (name.equalsIgnoreCase("coalesce")) {
						ExpressionList parameters = ((Function) expression).getParameters();
						if (parameters == null) {
							continue;
						}
						List expressions = parameters.getExpressions();
						if (expressions == null) {
							continue;
						}
						for (Object subExpression : expressions) {
							if (subExpression instanceof Function) {
								String subName = ((Function) subExpression).getName();
								if (subName.equalsIgnoreCase("sum") || subName.equalsIgnoreCase("max")
										|| subName.equalsIgnoreCase("min") || subName.equalsIgnoreCase("avg")) {
									return true;
								}
							}
						}
						// A coalesce without an aggregate argument does not count, even though its
						// own name is not an aggregate either.
						continue;
					}
					if (name.equalsIgnoreCase("sum") || name.equalsIgnoreCase("max") || name.equalsIgnoreCase("min")
							|| name.equalsIgnoreCase("avg")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Builds one new parameter set for each set of the original statement: first the sub-select's
	 * own JDBC parameters copied by position, then every relation value. E.g. own parameters at
	 * SQL indexes 0 and 2 with values lists [a,b] and [c] give 5 arguments: original 1, original
	 * 3, a, b, c.
	 */
	@SuppressWarnings("unused")
	private static List<Parameters> getSubSelectParameters(MultiDBPreparedStatement preparedStatement,
			SubQuery subSelect, List<List<Object>> valuesList, List<Integer> jdbcTypeList) {

		List<JdbcParameter> curJdbcParameters = FindJdbcParameter.getAllJdbcParameters(subSelect.getPlainSelect());

		int otherParameterSize = 0;
		if (valuesList != null && valuesList.size() > 0) {
			for (int i = 0; i < valuesList.size(); i++) {
				otherParameterSize += valuesList.get(i).size();
			}
		}

		// Returns null rather than an empty list when there is nothing to bind.
		if (curJdbcParameters.size() == 0 && otherParameterSize == 0) {
			return null;
		}

		List<Parameters> allParametersList = preparedStatement.getParametersList();
		// 提取当前SQL的参数列
		int curJdbcParametersSize = curJdbcParameters.size();
		int[] curJdbcParameterIndexes = new int[curJdbcParametersSize];
		for (int i = 0; i < curJdbcParametersSize; i++) {
			// Shifted by one so the index matches the one-based positions read with getType and
			// getValue.
			curJdbcParameterIndexes[i] = curJdbcParameters.get(i).getIndexInSql() + 1;
		}

		List<Parameters> result = new ArrayList<Parameters>(allParametersList.size());

		for (Parameters parameters : allParametersList) {
			Parameters newParameters = new Parameters(curJdbcParametersSize + otherParameterSize);
			int tempCount = 0;
			for (int i = 0; i < curJdbcParametersSize; i++) {
				newParameters
						.setArg(tempCount + 1, parameters.getType(curJdbcParameterIndexes[i]), parameters
								.getValue(curJdbcParameterIndexes[i]));
				tempCount++;
			}

			if (valuesList != null && valuesList.size() > 0) {
				for (int i = 0; i < valuesList.size(); i++) {
					List<Object> values = valuesList.get(i);
					if (values != null && values.size() > 0) {
						for (int j = 0; j < values.size(); j++) {
							// Here jdbcTypeList holds one type per values list, indexed by i, not
							// one per value as in the executing method.
							newParameters.setArg(tempCount + 1, jdbcTypeList.get(i), values.get(j));
							tempCount++;
						}
					}
				}
			}
			result.add(newParameters);
		}

		return result;
	}
}
