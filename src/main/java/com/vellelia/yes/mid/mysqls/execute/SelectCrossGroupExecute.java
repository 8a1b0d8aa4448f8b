/*
 * Executes a SELECT whose tables lie in more than one database group, and assembles the result in
 * memory. The entry point resolves the parsed SelectSqlInfo and then takes one of two routes. A
 * UNION has each body run recursively and merged with UnionResultSet. Otherwise the subqueries of
 * a query plan run one after another: values read from earlier results are fed into the SQL of
 * later subqueries as conditions, and the results are joined with JoinResultSet. Each step's SQL
 * goes back through SelectExecute.execute, so a step can itself be split across data sources.
 * Grouping and aggregation are finished by FunctionGroupProcess.processFinal, which receives only
 * the first parameter set.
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

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.Distinct;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.Union;

public class SelectCrossGroupExecute {

	/**
	 * Used when only the statement is known: looks up the cached SelectSqlInfo for its SQL and
	 * prepares function, GROUP BY and ORDER BY handling; the overloads below skip this preparation
	 * step.
	 */
	public static ResultSetGetObjectByPos execute(MultiDBManager multiDBManager,
			MultiDBPreparedStatement multiDBPreparedStatement) throws SQLException {
		String sql = multiDBPreparedStatement.getSql();
		SelectSqlInfo selectSqlInfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(sql);
		selectSqlInfo.processFunctionGroupByOrderBy();
		return SelectCrossGroupExecute.execute(multiDBManager, multiDBPreparedStatement, selectSqlInfo);
	}

	/**
	 * Same as the four-argument form with subSight false.
	 */
	public static ResultSetGetObjectByPos execute(MultiDBManager multiDBManager,
			MultiDBPreparedStatement multiDBPreparedStatement, SelectSqlInfo selectSqlInfo) throws SQLException {
		return execute(multiDBManager, multiDBPreparedStatement, selectSqlInfo, false);
	}

	/**
	 * A Unions value goes to executeUnions with the whole-sub-sight flag forced to true, whatever
	 * subSight is. Anything else is cast to SubQuerys, and the joined rows then pass through
	 * processFinal with the first parameter set, or null when the statement has none.
	 */
	public static ResultSetGetObjectByPos execute(MultiDBManager multiDBManager,
			MultiDBPreparedStatement multiDBPreparedStatement, SelectSqlInfo selectSqlInfo, boolean subSight)
			throws SQLException {
		IComplexSQL complexSQL = selectSqlInfo.getComplexSQL();
		if (complexSQL instanceof Unions) {
			return executeUnions(multiDBManager, selectSqlInfo, (Unions) complexSQL, multiDBPreparedStatement, true);
		}
		return FunctionGroupProcess.processFinal(selectSqlInfo,
				executeSubQuerys(multiDBManager, selectSqlInfo, (SubQuerys) complexSQL, multiDBPreparedStatement),
				multiDBPreparedStatement.getParametersList().size() > 0
						? multiDBPreparedStatement.getParametersList().get(0)
						: null,
				subSight);
	}

	private static ResultSetGetObjectByPos executeUnions(MultiDBManager multiDBManager, SelectSqlInfo selectSqlInfo,
			Unions unions, MultiDBPreparedStatement multiDBPreparedStatement, boolean isWholeSubSight)
			throws SQLException {
		// Each body runs through execute again, so nested unions and subquery plans are handled
		// recursively, and every body shares the outer statement's parameter sets.
		List<ResultSetGetObjectByPos> rsList = new ArrayList<ResultSetGetObjectByPos>();
		int unionBodyCount = unions.getSubSelectsList().size();
		for (int i = 0; i < unionBodyCount; i++) {
			SubQuerys subQuerys = unions.getSubSelectsList().get(i);
			SelectSqlInfo partItemSelectSqlInfo = subQuerys.getSelectSqlInfo();

			ResultSetGetObjectByPos crossRs = execute(multiDBManager, multiDBPreparedStatement, partItemSelectSqlInfo,
					isWholeSubSight);
			// If any subquery of this body carries an assist column, the body's rows go through
			// processFinal once more before merging.
			boolean hasAssistCol = false;
			for (SubQuery subQuery : subQuerys.getSubQuerys()) {
				if (subQuery.getPlainSelect().hasAssistCol()) {
					hasAssistCol = true;
				}
			}
			if (hasAssistCol) {
				crossRs = FunctionGroupProcess.processFinal(partItemSelectSqlInfo, crossRs,
						multiDBPreparedStatement.getParametersList().size() > 0
								? multiDBPreparedStatement.getParametersList().get(0)
								: null,
						isWholeSubSight);
			}
			rsList.add(crossRs);
		}
		// isAll selects UNION ALL behaviour; the merged set is built with the outer selectSqlInfo,
		// not the bodies' own.
		return UnionResultSet.newResultSet(selectSqlInfo, rsList, unions.isAll());
	}

	/**
	 * 执行子查询并自动进行笛卡尔积。
	 */
	private static ResultSetGetObjectByPos executeSubQuerys(MultiDBManager multiDBManager,
			SelectSqlInfo parentSelectSqlInfo, SubQuerys subQuerys,
			MultiDBPreparedStatement multiDBPreparedStatement) throws SQLException {
		// Without a query plan, the parent SQL runs as one statement; a null subQuerys also takes
		// this branch and returns here.
		QueryPlan queryPlan = subQuerys != null ? subQuerys.getQueryPlan() : null;
		if (queryPlan == null) {
			MultiDBPreparedStatement mdbps = null;
			try {
				mdbps = (MultiDBPreparedStatement) multiDBManager
						.prepareStatementJDBC(parentSelectSqlInfo.getSql());
				// The parent SQL may hold fewer placeholders than the outer statement, so each
				// parameter set is rebuilt with only this select's placeholders, in order.
				// getIndexInSql is zero-based, hence the +1: placeholders at indexes 0 and 2 copy
				// outer positions 1 and 3 into new positions 1 and 2.
				List<JdbcParameter> list = FindJdbcParameter.getAllJdbcParameters(parentSelectSqlInfo.getSelect());
				int allSize = multiDBPreparedStatement.getParametersList().size();

				int notSubSelectSize = list.size();
				if (allSize > 0) {
					List<Parameters> parametersList = new ArrayList<Parameters>(allSize);
					for (int i = 0; i < allSize; i++) {
						Parameters allParameters = multiDBPreparedStatement.getParametersList().get(i);
						Parameters parametersI = new Parameters(notSubSelectSize);
						for (int j = 0; j < notSubSelectSize; j++) {
							Integer index = list.get(j).getIndexInSql();
							parametersI.setArg(j + 1, allParameters.getType(index + 1), allParameters.getValue(index + 1));
						}
						parametersList.add(parametersI);
					}
					mdbps.setParametersList(parametersList);
				} else if (notSubSelectSize > 0) {
					throw new RuntimeException("分库出错，子句执行时没有参数。");
				}
				// SelectExecute decides again whether this SQL must be split across data sources;
				// the temporary statement is closed in finally either way.
				return SelectExecute.execute(multiDBManager, mdbps);
			} finally {
				if (mdbps != null) {
					mdbps.close();
				}
			}
		}

		// 分子句逐步执行。
		Map<SubQuery, ResultSetGetObjectByPos> queryToRS = new HashMap<SubQuery, ResultSetGetObjectByPos>();
		// Plan order matters: each relation reads its right subquery's rows from queryToRS, so a
		// subquery must come after every subquery it depends on, otherwise the lookup yields null.
		for (OneQuery oneQuery : queryPlan.queryList) {
			SubQuery subQuery = oneQuery.subQuery;

			// 预备关联。
			SubQueryWithRelation subQueryWithRelation = new SubQueryWithRelation(subQuery);

			//预分析可否取得关联的值集合
			boolean canGetInValues = true;
			// values and jdbcTypes stay parallel across all relations of this subquery, one type
			// entry per value.
			List<Integer> jdbcTypes = new ArrayList<Integer>();
			List<Object> values = new ArrayList<Object>();
			List<Parameters> parameterList = new ArrayList<Parameters>();

			if (oneQuery.relations != null) {
				for (RelationBetweenSubQuery relationBetweenSubQuery : oneQuery.relations) {
					SubQuery rightSubQuery = relationBetweenSubQuery.getRightSubQuery();
					ResultSet rightRs = queryToRS.get(rightSubQuery);

					if (rightSubQuery.isInSelect()) {
						queryPlan.addHasInOtherQuery(rightSubQuery);
					}

					SelectExpressionItem selectItem = relationBetweenSubQuery.getRightSelectItem();

					HashMapIgnoreCase fieldChangeAlias = rightSubQuery.getFieldsChangeAlias();
					Column columnRight = relationBetweenSubQuery.getRightColumn();
					String theColumnName;
					// A renamed field of the right subquery is read under its alias; otherwise the
					// select item's result-set column name is used.
					if (fieldChangeAlias != null && fieldChangeAlias.containsKey(columnRight.getWholeColumnName())) {
						theColumnName = (String) fieldChangeAlias.get(columnRight.getWholeColumnName());
					} else {
						theColumnName = selectItem.getColumnNameInResultSet();
					}

					List<Object> valuesOfRightRS = ResultSetUtil.getValues(rightRs, theColumnName); // 其它相关子句查询得到的值。
					// currentValuesSize is where this relation's values begin in the shared list.
					// If the first relation supplied 3 values, the second's start at 3, and that
					// offset goes to newExpression together with the values.
					int currentValuesSize = values.size();
					if (valuesOfRightRS != null && valuesOfRightRS.size() > 0) {
						int jdbcType = ResultSetUtil.getJdbcType(rightRs, theColumnName);
						if (jdbcType == Types.NVARCHAR) {
							jdbcType = Types.VARCHAR;
						}
						jdbcTypes.add(jdbcType);
						values.addAll(valuesOfRightRS);
						int valuesOfRightRSSix = valuesOfRightRS.size();
						for (int n = 1; n < valuesOfRightRSSix; n++) {
							jdbcTypes.add(jdbcType);
						}
					}

					Expression e = ParseHelper.getParsedSqlUtil().newExpression(
							relationBetweenSubQuery.getLeftExpression(), relationBetweenSubQuery.isEqual(),
							relationBetweenSubQuery.isInner(), valuesOfRightRS, currentValuesSize);
					// Exp_Impossible means the relation cannot be satisfied, so the subquery is
					// not run for rows, only for its column layout below.
					if (e == ParseHelper.getParsedSqlUtil().Exp_Impossible) {
						canGetInValues = false;
					}

					subQueryWithRelation.addRelationExp(e);
					if (!rightSubQuery.isInSelect()) {
						subQueryWithRelation.addColumn(relationBetweenSubQuery.getLeftColumn());
					}
				}
			}
			// For the main select, DISTINCT is forced when hasInAllTable matches the parent's
			// in-table set.
			if (subQuery.isMainSelect()) {
				if (subQuery.getPlainSelect().hasInAllTable(parentSelectSqlInfo.getAllInTable())) {
					subQuery.getPlainSelect().setDistinct(new Distinct());
				}
			}
			// getSql builds the final SQL from the collected relation expressions, and fills
			// parameterList from values and jdbcTypes.
			String sql = subQueryWithRelation.getSql(multiDBPreparedStatement, parameterList, subQuery, values,
					jdbcTypes);
			DataTableResultSet resultSet;
			if (!canGetInValues) {// 没有关联成功，直接返回空。
				// Only the column layout is needed. It is cached on the shared ParsedSelect and
				// fetched by running the SQL on the default DSN; double-checked locking makes
				// concurrent callers run that query at most once per ParsedSelect.
				ParsedSelect parsedSelect = (ParsedSelect) ParsedSqls.getInstance().getParsedSql(sql);
				DataTableMetaData metaData = null;// 加同步锁保证高并发不会产生错误
				try {
					metaData = parsedSelect.getDataTableMetaData();
					if (metaData == null) {
						synchronized (parsedSelect) {
							metaData = parsedSelect.getDataTableMetaData();
							if (metaData == null) {
								String dsnName = CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName();
								DataTable dataTable;
								// 如果参数集合的数量为空
								if (parameterList.size() == 0) {
									dataTable = multiDBManager.execPrepareQuery(dsnName, sql, new Object[0]);
								} else {
									dataTable = multiDBManager.execPrepareQuery(dsnName, sql,
											parameterList.get(0).asValueList());
								}
								metaData = dataTable.getMetaData();
								parsedSelect.setDataTableMetaData(metaData);
							}
						}
					}
				} catch (Throwable e) {
					throw new RuntimeException("分库分表，分步执行" + sql + "出错。", e);
				}
				// The subquery's result is an empty table with the cached columns.
				resultSet = new DataTableResultSet(new DataTable(metaData), null);
			} else {
				MultiDBPreparedStatement mdbps = null;
				try {
					mdbps = (MultiDBPreparedStatement) multiDBManager.prepareStatementJDBC(sql);
					mdbps.setParametersList(parameterList);
					resultSet = DataTableResultSet.wrap(SelectExecute.execute(multiDBManager, mdbps));
				} finally {
					if (mdbps != null) {
						mdbps.close();
					}
				}
			}
			// Kept for relations of later subqueries and for the final join.
			queryToRS.put(subQuery, resultSet);// 内存
		}
		// hasJoin is false only when the parent select body is a Union; then the passed
		// parentSelectSqlInfo is used instead of the subQuerys' own parent. All outer parameter
		// sets go to the join.
		boolean hasJoin = false;
		if (subQuerys.getParentSelectSqlInfo().getSelect().getSelectBody() instanceof Union) {
			hasJoin = false;
		} else {
			hasJoin = true;
		}
		return new JoinResultSet(hasJoin ? subQuerys.getParentSelectSqlInfo() : parentSelectSqlInfo,
				queryPlan, queryToRS, multiDBPreparedStatement.getParametersList());
	}
}
