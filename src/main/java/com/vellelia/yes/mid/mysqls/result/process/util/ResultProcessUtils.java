/*
 * Runs the in-memory post-processing of a SELECT over one or more partial result sets and merges
 * them into one final result. It also holds small helpers for parameter lists, column naming and
 * JDBC parameter lookup. processResults applies its stages in a fixed order: union de-duplication,
 * repeated-OID removal, then row filtering and detail-function evaluation on each set, then
 * grouping into one set, then HAVING, DISTINCT, ORDER BY and LIMIT. Each stage that runs replaces
 * the working result and records a debug snapshot under the stage's name.
 */
package com.vellelia.yes.mid.mysqls.result.process.util;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBPreparedStatement;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.dbcache.structure.OrderBy;
import com.vellelia.yes.mid.mysqls.debug.DebugService;
import com.vellelia.yes.mid.mysqls.debug.EResultTextType;
import com.vellelia.yes.mid.mysqls.result.process.ResultConditionBy;
import com.vellelia.yes.mid.mysqls.result.process.ResultDistinct;
import com.vellelia.yes.mid.mysqls.result.process.ResultEvalDetailFunc;
import com.vellelia.yes.mid.mysqls.result.process.ResultGroupBy;
import com.vellelia.yes.mid.mysqls.result.process.ResultHaving;
import com.vellelia.yes.mid.mysqls.result.process.ResultLimit;
import com.vellelia.yes.mid.mysqls.result.process.ResultOrderBy;
import com.vellelia.yes.mid.mysqls.resultset.DistinctProcess;
import com.vellelia.yes.mid.mysqls.resultset.RemoveRepeatOIDProcess;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetGetObjectByPos;
import com.vellelia.yes.mid.mysqls.resultset.UnionResultSet;
import com.vellelia.yes.mid.mysqls.sql.Field;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.statement.select.Limit;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;

public class ResultProcessUtils {
	/**
	 * Stages that work on each set run before grouping, because ResultGroupBy is the step that
	 * turns the list into one result, and every later stage works on that single result. ORDER BY
	 * runs before LIMIT, so paging cuts an already sorted sequence. rsList is changed in place, so
	 * the caller's list holds the processed sets afterwards.
	 */
	public static ResultSetGetObjectByPos processResults(SelectSqlInfo selectInfo, List<ResultSetGetObjectByPos> rsList,
			Parameters parameters, boolean isDistinctUnion) throws SQLException {

		selectInfo.getJdbcParameters();
		
		DebugService.getInstance().recordInfoIfNeed("初始结果集", (Object)rsList, EResultTextType.xml);
		// This runs only when the union asks for distinct rows, and it works on the raw sets
		// before any other stage.
		if (isDistinctUnion) {
			DistinctProcess.distinctData(rsList);
			DebugService.getInstance().recordInfoIfNeed("初始去重(DistinctUnion):", (Object)rsList, EResultTextType.xml);
		}
		if(selectInfo.isDataMayRepeat()){
			RemoveRepeatOIDProcess.process(rsList, selectInfo);
			DebugService.getInstance().recordInfoIfNeed("去除OID重复:", (Object)rsList, EResultTextType.xml);
		}
		
		Expression extWhere = selectInfo.getExtendHavingExpression();
		if (extWhere != null) {
			int index = 0;
			// Each set is swapped for its filtered form at the same position. set() is not a
			// structural change, so the for-each loop stays valid while it runs, and index
			// supplies the position that the loop does not give.
			for (ResultSetGetObjectByPos rs : rsList) {
				ResultConditionBy whereAction = new ResultConditionBy(rs, extWhere, parameters);
				rsList.set(index, whereAction.process());
				index++;
			}
			DebugService.getInstance().recordInfoIfNeed("结果集条件筛选(ResultConditionBy)", (Object)rsList, EResultTextType.xml,
					extWhere, parameters);
		}

		List<SelectExpressionItem> detailFunctionItems = selectInfo.getDetailFunctionItems();
		// A null or empty item list skips this stage; otherwise each set gets its computed columns
		// before grouping, in the same in-place way as the filter above.
		if (detailFunctionItems != null && !detailFunctionItems.isEmpty()) {
			int index = 0;
			for (ResultSetGetObjectByPos rs : rsList) {
				ResultEvalDetailFunc detailEvalAction = new ResultEvalDetailFunc(rs, parameters, detailFunctionItems);
				rsList.set(index, detailEvalAction.process());
				index++;
			}
			DebugService.getInstance().recordInfoIfNeed("执行非聚合函数(ResultEvalDetailFunc)", (Object)rsList,EResultTextType.xml, detailFunctionItems,
					parameters);
		}

		// Grouping runs without a condition, so from here on there is exactly one result, whatever
		// the list held.
		ResultGroupBy groupByAction = new ResultGroupBy(rsList, 
				selectInfo.getGroupColumnAlias(),
				selectInfo.getGroupFunctions(), 
				parameters, 
				new UnionResultSet(selectInfo));
		ResultSetGetObjectByPos result = groupByAction.process();
		DebugService.getInstance().recordInfoIfNeed("结果集分组(ResultGroupBy)", result,
				EResultTextType.xml, 
				selectInfo.getGroupColumnAlias(),
				selectInfo.getGroupFunctions(), parameters);

		Expression having = selectInfo.getGroupHaving();
		// HAVING is applied to the grouped result, after the group functions are computed.
		if (having != null) {
			ResultHaving havingAction = new ResultHaving(result, having, parameters);
			result = havingAction.process();
			DebugService.getInstance().recordInfoIfNeed("结果集过滤(ResultHaving)", result, EResultTextType.xml, having, parameters);
		}

		if (selectInfo.isDistinct()) {
			ResultDistinct distinctAction = new ResultDistinct(result,selectInfo.getFinalColumnCount());
			result = distinctAction.process();
			DebugService.getInstance().recordInfoIfNeed("结果集去重(ResultDistinct)", result, EResultTextType.xml);
		}

		List<OrderBy> orderbyObjects = selectInfo.getOrderByElements();
		if (orderbyObjects != null && !orderbyObjects.isEmpty()) {
			ResultOrderBy orderByAction = new ResultOrderBy(result, orderbyObjects, selectInfo);
			result = orderByAction.process();
			DebugService.getInstance().recordInfoIfNeed("结果集排序(ResultOrderBy)", result, EResultTextType.xml, orderbyObjects);
		}

		Limit limit = selectInfo.getGroupLimit();
		if (limit != null) {
			ResultLimit orderByAction = new ResultLimit(result, limit, parameters);
			result = orderByAction.process();
			DebugService.getInstance().recordInfoIfNeed("结果集分页(ResultLimit)", result, EResultTextType.xml, limit);
		}
		// A positive added-column count is stored as the result's hidden column count; zero or a
		// negative count leaves the result as it is.
		if(selectInfo.getAddColumnCount()>0){
			result.setHiddenColumnCount(selectInfo.getAddColumnCount());
		}
		return result;
	}

	/**
	 * Wraps a single set in a new one-element list and runs the same pipeline on it.
	 */
	public static ResultSetGetObjectByPos processResults(SelectSqlInfo sqlInfo, ResultSetGetObjectByPos rs,
			Parameters parameters, boolean isDistinctUnion) throws SQLException {
		ArrayList<ResultSetGetObjectByPos> rsList = new ArrayList<ResultSetGetObjectByPos>();
		rsList.add(rs);
		return processResults(sqlInfo, rsList, parameters, isDistinctUnion);
	}

	/**
	 * Returns the first Parameters of the statement, or null when it has none, so callers must
	 * handle null.
	 */
	public static Parameters getParameters(MultiDBPreparedStatement preparedStatement) {
		return preparedStatement.getParametersList().size() > 0
				? ((Parameters) preparedStatement.getParametersList().get(0)) : null;

	}

	/**
	 * Adds one column per field, in field order, named by the field's result-set column name and
	 * typed by its data type; an empty list gives a table with no columns.
	 */
	public static DataTable newDataTable(List<Field> fields) {
		DataTable table = new DataTable();
		for (Field field : fields) {
			ColumnInfo columnInfo = new ColumnInfo(field.getColumnNameInResultSet(), field.getDataType());
			table.addColumn(columnInfo);
		}
		return table;
	}

	/**
	 * Returns the same list object when nothing is removed. Otherwise each entry is copied with
	 * the listed 1-based positions dropped and the rest packed down. For example, count 4 with {2}
	 * removed gives count 3, with old positions 1, 3, 4 at 1, 2, 3. The new count subtracts the
	 * whole set size, so every removed position should lie in 1..count.
	 */
	public static List<Parameters> genNewPrametersList(List<Parameters> parametersList,
			Set<Integer> removedPrameters) {
		if (removedPrameters == null || removedPrameters.isEmpty()) {
			return parametersList;
		}
		List<Parameters> newParametersList = new ArrayList<Parameters>();
		for (Parameters paras : parametersList) {
			int newCount = paras.getCount() - removedPrameters.size();
			Parameters newParas = new Parameters(newCount);
			int newIndex = 1;
			for (Integer index = 1; index <= paras.getCount(); index++) {
				if (!removedPrameters.contains(index)) {
					newParas.setArg(newIndex, paras.getType(index), paras.getValue(index));
					newIndex++;
				}
			}
			newParametersList.add(newParas);
		}
		return newParametersList;
	}

	/**
	 * For index 3 this gives AUTO_COL_3.
	 */
	public static String genAutoColumnName(int index) {
		return new StringBuilder("AUTO_COL_").append(index).toString();
	}

	/**
	 * A non-negative getIndexInSql is treated as 0-based and shifted to the 1-based position that
	 * Parameters uses, so 0 reads position 1. A negative one falls back to getIndex unchanged.
	 */
	public static Object getParamenterValue(JdbcParameter jdbcParameter, Parameters parameters) {
		int index = -1;
		if (jdbcParameter.getIndexInSql() < 0) {
			index = jdbcParameter.getIndex();
		} else {
			index = jdbcParameter.getIndexInSql() + 1;
		}
		return parameters.getValue(index);
	}

	/**
	 * The position is resolved exactly as in getParamenterValue, so the type and the value come
	 * from the same slot.
	 */
	public static int getParamenterType(JdbcParameter jdbcParameter, Parameters parameters) {
		int index = -1;
		if (jdbcParameter.getIndexInSql() < 0) {
			index = jdbcParameter.getIndex();
		} else {
			index = jdbcParameter.getIndexInSql() + 1;
		}
		return parameters.getType(index);
	}

	/**
	 * The callback returns true for every node, so the walk reaches the whole tree and collects
	 * the parameters in visiting order.
	 */
	public static List<JdbcParameter> getJdbcParameters(Select select) {
		List<JdbcParameter> paras = new ArrayList<JdbcParameter>();
		select.traversal(elem -> {
			if (elem instanceof JdbcParameter) {
				paras.add((JdbcParameter) elem);
			}
			return true;
		});
		return paras;
	}

}
