/*
 * Groups, aggregates and filters query results in memory after partial result sets have come back.
 * The list overload of process folds several result sets into the first by group key, the SubQuery
 * overload collapses repeated groups inside one result, and processFinal regroups a merged result,
 * adds computed columns before and after grouping, and applies HAVING and DISTINCT. Every grouping
 * pass keys a HashMap by a GroupValue of the group column values and maps it to a 1-based row in
 * the target set, where aggregateValues folds each max, min, count or sum column. Two recursive
 * evaluators compute per-row values: evaluateHavingValue for HAVING filters and evaluateCalcValue
 * for computed select items.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.dbcache.datatable.DataTableExUtil;
import com.vellelia.yes.mid.mysqls.processselect.IComplexSQL;
import com.vellelia.yes.mid.mysqls.processselect.SubQuery;
import com.vellelia.yes.mid.mysqls.processselect.SubQuerys;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.CaseExpression;
import net.dallatro.jsqlparser.expression.DateValue;
import net.dallatro.jsqlparser.expression.DoubleValue;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.expression.InverseExpression;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.expression.LongValue;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.StringValue;
import net.dallatro.jsqlparser.expression.WhenClause;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Addition;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Division;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Modulo;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Multiplication;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Subtraction;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.conditional.OrExpression;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThan;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.IsNullExpression;
import net.dallatro.jsqlparser.expression.operators.relational.ItemsList;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThan;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;

/**
 * Holds only static methods; each call builds its own maps and result sets, so no state carries
 * over between calls.
 */
public class FunctionGroupProcess {
	/**
	 * Runs the steps in a fixed order: pre-group calc items, extended HAVING filter, grouping with
	 * aggregation, post-group calc items, HAVING, hidden-column marking, then DISTINCT unless
	 * fakeDistinct is set. Each step may return a new wrapper, so callers must use the returned
	 * set rather than rs.
	 */
	public static ResultSetGetObjectByPos processFinal(SelectSqlInfo sqlInfo, ResultSetGetObjectByPos rs, Parameters params, boolean fakeDistinct) throws SQLException {
		ResultSetGetObjectByPos finalRs = rs;
		
		
		IComplexSQL complexSQL = sqlInfo.getComplexSQL();
		
		// Only a SubQuerys complex SQL carries pre-group calc items and an extended HAVING; any
		// other kind goes straight to grouping.
		if (complexSQL instanceof SubQuerys) {
			SubQuerys subQuerys = (SubQuerys)complexSQL;

			// 分组前需要先计算的项
			List<SelectExpressionItem> calcItems = subQuerys.getCalcItemsBeforeGroup();
			if (calcItems != null && calcItems.size() > 0) {
				finalRs = applyCalcItems(finalRs, calcItems);
			}
			
			// 某些函数不一定最终会被select出来，但会有被having筛选
			Expression having = subQuerys.getExtendHavingExpression();
			if (having != null) {
				// 直接先做一遍过滤
				finalRs = filterByExpression(finalRs, having, (PlainSelect)sqlInfo.getSelect().getSelectBody(), params);
			}
		}
		
		// Group column positions are looked up on rs, the incoming set, and then read from
		// finalRs, so the pre-group steps must keep column positions unchanged.
		List<String> groups = sqlInfo.getGroupColumnAlias();
		int iSize = groups == null ? 0 : groups.size();
		int[] iGroupIndexs = null;
		if (iSize > 0) {
			iGroupIndexs = new int[iSize];
			for (int i = 0; i < iSize; i ++) {
				iGroupIndexs[i] = rs.findColumn(groups.get(i));
			}
		}else{
			PlainSelect select = (PlainSelect)sqlInfo.getSelect().getSelectBody();
			if(select.getDistinct()!=null){
				iSize = rs.getMetaData().getColumnCount();
				iGroupIndexs = new int[iSize];
				for (int i=0;i<iSize;i++) {
					iGroupIndexs[i] = i+1;
				}
			}
		}
		
		String[] functions = sqlInfo.getFunctions(); 
		// Grouping runs when there are group keys or aggregate functions; with functions but no
		// keys iSize is 0, so every row builds a GroupValue with an empty values array.
		if (iSize > 0 || functions != null) {
			// Maps each group key to the 1-based row in newRs that holds that group's accumulated
			// values, relying on GroupValue's equals and hashCode.
			Map<GroupValue, Integer> groupMap = new HashMap<GroupValue, Integer>();
			DataTableResultSet newRs = DataTableResultSet.newInstance(new EmptyResultSetMetaData(sqlInfo));
			
			int iRow, iColumn;
			finalRs.beforeFirst();
			
			Object objValue;
			Integer value, globalRow;
			// Taken from rs, so a new group row copies as many columns as the incoming set has.
			int aggregateCount = rs.getMetaData().getColumnCount();
			while (finalRs.next()) {
				GroupValue row = new GroupValue(iSize);
				for (int i = 0; i < iSize; i ++) {
					finalRs.getMetaData().getColumnName(iGroupIndexs[i]);
					row.values[i] = finalRs.getObject(iGroupIndexs[i]);
				}
				
				// A known group: the cursor moves to its row and each non-null functions entry is
				// folded in at column j + 1; e.g. functions {null, "sum"} keeps column 1 from the
				// first row and sums column 2.
				if (groupMap.containsKey(row)) {
					value = groupMap.get(row);
					iRow = value.intValue();
					newRs.absolute(iRow);

					if (functions != null) {
						for (int j = 0, jc = functions.length; j < jc; j ++) {
							if (functions[j] != null) {
								iColumn = j + 1;
								objValue = aggregateValues(functions[j], finalRs.getObject(iColumn), newRs.getObject(iColumn));
								newRs.updateObject(iColumn, objValue);
							}
						}												
					}					
				}else{					
					// A new group: the inserted row gets the source values, null values are
					// skipped, and getRow after the insert gives the row number stored for the
					// key.
					newRs.insertRow();				
					int colCount = aggregateCount;
					for (int i = 0; i < colCount; i ++) {
						objValue = finalRs.getObject(i + 1);
						if (objValue != null)
							newRs.updateObject(i + 1, objValue);
					}
					globalRow = Integer.valueOf(newRs.getRow());					
					groupMap.put(row, globalRow);
				}
			}	
			
			// From here on every step sees one row per group.
			finalRs = newRs;			
		}
		
		// Post-group calc items run on the grouped rows, so they can read aggregated values.
		if (complexSQL instanceof SubQuerys) {
			List<SelectExpressionItem> calcItems = ((SubQuerys)complexSQL).getCalcItems();
			if (calcItems != null && calcItems.size() > 0) {
				finalRs = applyCalcItems(finalRs, calcItems);
			}
		}
		
		finalRs = applyHaving(finalRs, sqlInfo, params);
		
		// A positive count of added columns is passed on as hidden columns of the result.
		if(sqlInfo.getAddColumnCount()>0){
			finalRs.setHiddenColumnCount(sqlInfo.getAddColumnCount());
		}
		
		//fakeDistinct为true时不在此处去重
		if(sqlInfo.isDistinct() && !fakeDistinct){
			// DistinctProcess takes a list, so the single result is wrapped in a one-element list.
			ArrayList<ResultSetGetObjectByPos> resultSets = new ArrayList<ResultSetGetObjectByPos>();
			resultSets.add(finalRs);
			DistinctProcess.distinctData(resultSets);
		}
		
		return finalRs;
	}
	
	/**
	 * Only a PlainSelect body is checked for HAVING; any other body, or a missing HAVING, returns
	 * finalRs unchanged.
	 */
	private static ResultSetGetObjectByPos applyHaving(ResultSetGetObjectByPos finalRs, SelectSqlInfo sqlInfo, Parameters params) throws SQLException {
		SelectBody selectBody = sqlInfo.getSelect().getSelectBody();
		if (selectBody instanceof PlainSelect) {
			PlainSelect plainSelect = (PlainSelect)selectBody;
			Expression having = plainSelect.getHaving();
			if (having != null) {
				finalRs = filterByExpression(finalRs, having, plainSelect, params);
			}
		}
		return finalRs;
	}

	/**
	 * Keeps only rows whose expression evaluates true: a fresh DataTable with the same metadata
	 * receives copies of the passing rows in their original order, and is then swapped into the
	 * wrapper that is returned.
	 */
	private static ResultSetGetObjectByPos filterByExpression(ResultSetGetObjectByPos finalRs, Expression expression, PlainSelect plainSelect, Parameters params) throws SQLException {
		DataTableResultSet newRs = DataTableResultSet.wrap(finalRs); 
		DataTable sm = newRs.getDataTable();
		DataTableMetaData rsmd = sm.getMetaData();
		//构造一个新的datatable，滤出符合条件的行
		DataTable sm2 = new DataTable(rsmd);
		
		//逐行计算条件，复制符合条件的行
		for (int iRow=0; iRow<sm.size();iRow++) {
			// iRow is 0-based here because it indexes the DataTable directly, not the 1-based
			// cursor.
			if (TypeConvertor.toBoolean(evaluateHavingValue(sm, iRow, expression, plainSelect, params))) {
				// append returns the new row's index, which is used both to fetch the row and as
				// its bookmark seed.
				int pos = sm2.append();
				Row row = DataTableExUtil.getRowByIndex(sm2, pos);
				Row oldRow = DataTableExUtil.getRowByIndex(sm, iRow);
				Object[] datas1=row.getDataList();
				Object[] datas2=oldRow.getDataList();
				// Values are copied into the new row's own data array, so the two tables do not
				// share one array.
				System.arraycopy(datas2, 0, datas1, 0, datas2.length);
				row.impl_SetBookmarkSeed(pos);
				row.stateUpdate();
			}
		}
		
		newRs.setDataTable(sm2);
		
		return newRs;
	}

	/**
	 * Evaluates a HAVING expression against row iRow of sm and returns a Boolean, number, String,
	 * date or null; any expression shape it does not handle ends in a RuntimeException.
	 */
	private static Object evaluateHavingValue(DataTable sm, int iRow, Expression expression, PlainSelect plainSelect,
			Parameters params) {
		// A missing expression counts as true, so a CASE with no ELSE and no matching WHEN also
		// yields true here.
		if (expression == null) {
			return true;
		}
		if (expression instanceof LongValue) {
			// Integer literals become Integer and decimal literals BigDecimal, matching what
			// CalcUtil receives from column values.
			return TypeConvertor.toInteger(expression.toString());
		}else if (expression instanceof DoubleValue) {
			return TypeConvertor.toBigDecimal(expression.toString());
		}else if (expression instanceof StringValue) {
			return ((StringValue)expression).getValue();
		}else if (expression instanceof DateValue) {
			return TypeConvertor.toDate(expression.toString());
		}else if (expression instanceof Column) {
			// The column name is tried first; if the table has no such column, it is treated as a
			// select alias and mapped through the select items.
			Column column = (Column)expression;
			//mysql的sql语句中可以在having中使用select字段的别名
			return sm.getObject(iRow, sm.getMetaData().constains(column.getColumnName())?column.getColumnName():ParseHelper.getParsedSqlUtil().getColumnNameInSelectItems(expression, plainSelect));
		}else if (expression instanceof Parenthesis) {
			return evaluateHavingValue(sm, iRow, ((Parenthesis)expression).getExpression(), plainSelect, params);
		}else if (expression instanceof BinaryExpression) {
			// AND and OR short-circuit: the right side is only evaluated when the left does not
			// already decide the result.
			if (expression instanceof AndExpression) {
				if (TypeConvertor.toBoolean(evaluateHavingValue(sm, iRow, ((BinaryExpression)expression).getLeftExpression(), plainSelect, params))) {
					return TypeConvertor.toBoolean(evaluateHavingValue(sm, iRow, ((BinaryExpression)expression).getRightExpression(), plainSelect, params));
				}else {
					return false;
				}
			}else if (expression instanceof OrExpression) {
				if (TypeConvertor.toBoolean(evaluateHavingValue(sm, iRow, ((BinaryExpression)expression).getLeftExpression(), plainSelect, params))) {
					return true;
				}else {
					return TypeConvertor.toBoolean(evaluateHavingValue(sm, iRow, ((BinaryExpression)expression).getRightExpression(), plainSelect, params));
				}
			}else{
				// Both operands are evaluated before the operator is matched; a binary operator
				// not listed here falls through to the final exception.
				Object left = evaluateHavingValue(sm, iRow, ((BinaryExpression)expression).getLeftExpression(), plainSelect, params);
				Object right = evaluateHavingValue(sm, iRow, ((BinaryExpression)expression).getRightExpression(), plainSelect, params);
				if (expression instanceof Addition) {
					return CalcUtil.addition(left, right);
				}else if (expression instanceof Subtraction) {
					return CalcUtil.subtraction(left, right);
				}else if (expression instanceof Multiplication) {
					return CalcUtil.multiplication(left, right);
				}else if (expression instanceof Division) {
					return CalcUtil.division(left, right);
				}else if (expression instanceof Modulo) {
					return CalcUtil.modulo(left, right);
				}else if (expression instanceof EqualsTo) {
					return CalcUtil.equalsTo(left, right);
				}else if (expression instanceof NotEqualsTo) {
					return CalcUtil.notEqualsTo(left, right);
				}else if (expression instanceof GreaterThan) {
					return CalcUtil.greaterThan(left, right);
				}else if (expression instanceof GreaterThanEquals) {
					return CalcUtil.greaterThanEquals(left, right);
				}else if (expression instanceof MinorThan) {
					return CalcUtil.minorThan(left, right);
				}else if (expression instanceof MinorThanEquals) {
					return CalcUtil.minorThanEquals(left, right);
				}
			}
		}else{
			// With a switch expression, WHEN values are compared to it; without one, each WHEN
			// condition must itself be true.
			if (expression instanceof CaseExpression) {
				boolean hasSwitch = ((CaseExpression)expression).getSwitchExpression() != null;
				Object switchValue = null;
				if (hasSwitch) {
					switchValue = evaluateHavingValue(sm, iRow, ((CaseExpression)expression).getSwitchExpression(), plainSelect, params);
				}
				List<WhenClause> list = ((CaseExpression)expression).getWhenClauses();
				for (WhenClause whenClause : list) {
					// Evaluating the WhenClause goes to its own branch below, which returns only
					// its condition.
					Object when = evaluateHavingValue(sm, iRow, whenClause, plainSelect, params);
					if (hasSwitch) {
						// A null on either side never matches, so CASE NULL WHEN NULL falls
						// through to ELSE.
						if (switchValue != null && when != null && TypeConvertor.compare(switchValue, when) == 0) {
							return evaluateHavingValue(sm, iRow, whenClause.getThenExpression(), plainSelect, params);
						}
					}else{
						// The unboxing cast requires a searched WHEN condition to evaluate to a
						// Boolean.
						if (when != null && ((boolean)when)) {
							return evaluateHavingValue(sm, iRow, whenClause.getThenExpression(), plainSelect, params);
						}						
					}
				}
				
				return evaluateHavingValue(sm, iRow, ((CaseExpression)expression).getElseExpression(), plainSelect, params);
			}else if (expression instanceof WhenClause) {
				return evaluateHavingValue(sm, iRow, ((WhenClause)expression).getWhenExpression(), plainSelect, params);
			}else if (expression instanceof Function) {
				// IFNULL reads only its first two arguments and returns the second when the first
				// is null.
				if (((Function) expression).getName().equalsIgnoreCase("IFNULL")) {
					List<Expression> list = ((Function) expression).getParameters().getExpressions();
					Object valueIfNull = evaluateHavingValue(sm, iRow, list.get(0), plainSelect, params);
					if (valueIfNull == null) {
						return evaluateHavingValue(sm, iRow, list.get(1), plainSelect, params);
					}else{
						return valueIfNull;
					}
				}else if (((Function) expression).getName().equalsIgnoreCase("COALESCE")) {
					List<Expression> list = ((Function) expression).getParameters().getExpressions();
					int iSize = list.size();
					Object obj;
					for (int i = 0; i< iSize; i++) {
						obj = evaluateHavingValue(sm, iRow, list.get(i), plainSelect, params);
						if (obj != null) {
							return obj;
						}
					}
					return null;
				}else{
					// Any other function, such as SUM(x), is not recomputed: its value is read
					// from the result column of the select item with the same expression, and a
					// HAVING function with no such select item throws.
					String columnName = ParseHelper.getParsedSqlUtil().getColumnNameInSelectItems(expression, plainSelect);
					if (columnName == null) {
						throw new RuntimeException("分库，having中的表达式 " + expression.toString() + " 在查询项中对没有对应，请增加。");
					}
					return sm.getObject(iRow, columnName); 
				}
			}else if (expression instanceof IsNullExpression) {
				// Null test combined with isNot by XOR; e.g. 5 IS NOT NULL gives (false) != true,
				// which is true.
				return (evaluateHavingValue(sm, iRow, ((IsNullExpression)expression).getLeftExpression(), plainSelect, params) == null) != ((IsNullExpression)expression).isNot();
			}else if(expression instanceof JdbcParameter) {
				// Parameter values come from params, not from the row.
				return params.getValue(((JdbcParameter)expression).getIndexInSql() + 1);
			}else if (expression instanceof InExpression) {
				// The IN left side is resolved differently from the Column branch above: a column
				// always goes through the select items, a function is evaluated, and any other
				// left expression leaves leftObj null.
				Expression left = ((InExpression)expression).getLeftExpression();
				Object leftObj = null;
				if (left instanceof Column) {
					Column c = (Column)left;
					String columnName = ParseHelper.getParsedSqlUtil().getColumnNameInSelectItems(c, plainSelect);
					if (columnName == null) {
						throw new RuntimeException("分库，having中的表达式 " + expression.toString() + " 在查询项中对没有对应，请增加。");
					}
					leftObj = sm.getObject(iRow, columnName);
				}else if (left instanceof Function) {
					leftObj = evaluateHavingValue(sm, iRow, left, plainSelect, params);
				}
				// A null left side returns false for both IN and NOT IN.
				if (leftObj == null) {
					return false;
				}
				ItemsList itemsList = ((InExpression)expression).getItemsList();
				if (itemsList instanceof ExpressionList) {
					List<?> expressions = ((ExpressionList)itemsList).getExpressions();
					boolean isIn = false;
					// Parameters are resolved before comparing; string literals compare by their
					// text and other items are passed to TypeConvertor.compare as they stand.
					for (Object _oRight : expressions) {
						Object oRight = _oRight;
						if (_oRight instanceof JdbcParameter) {
							oRight = evaluateHavingValue(sm, iRow, (JdbcParameter)_oRight, plainSelect, params);
						}
						if (oRight instanceof StringValue) {
							if (TypeConvertor.compare(leftObj, ((StringValue)oRight).getValue()) == 0) {
								isIn = true;
								break;
							}
						}else{
							if (TypeConvertor.compare(leftObj, oRight) == 0) {
								isIn = true;
								break;
							}
						}
					}
					return ((InExpression)expression).isNot() ? !isIn : isIn;
				}
			}
		}
		
		// Reached for unlisted expression types, unlisted binary operators and IN lists that are
		// not an ExpressionList.
		throw new RuntimeException("分库分表，having中未支持的计算表达式，" + expression + "。");
	}

	/**
	 * Folds every result set in rsList into the first by group key, then replaces the list's
	 * contents with that single merged set and returns true. It returns false when it merged
	 * nothing, leaving the list as it was except for the empty case.
	 */
	@SuppressWarnings("unchecked")
	public static boolean process(SelectSqlInfo sqlInfo, List<ResultSetGetObjectByPos> rsList) throws SQLException {
		String[] functions = sqlInfo.getFunctions(); 
		List<String> groups = sqlInfo.getGroupColumnAlias();
		// With neither functions nor groups there is nothing to fold.
		if (functions == null && groups == null) {
			return false;
		}
		int iSize = groups == null ? 0 : groups.size();
		
		int iCount = rsList.size();
		if (iCount == 0) {
			// An empty list without groups gets one synthetic row where each count column is 0 and
			// the other columns stay as inserted; with groups the list stays empty.
			if (iSize == 0) {
				//没数据时，count返回的是0，而不是一个空的ResultSet
				DataTableResultSet rs = DataTableResultSet.newInstance(new EmptyResultSetMetaData(sqlInfo));
				rs.insertRow();
				int iFunctionCount = functions != null ? functions.length : 0;
				for (int i = 0; i < iFunctionCount; i++) {
					if ("count".equalsIgnoreCase(functions[i])) {
						rs.updateInt(i + 1, 0);
					}
				}
				rsList.add(rs);
			}
			return false;
		}
		
		// The first set becomes the merge target; its own repeated keys are not merged, and the
		// map keeps the last row number seen for such a key.
		DataTableResultSet bigRs = DataTableResultSet.wrap(rsList.get(0));
				
		
		Map<GroupValue, Integer> groupMap = new HashMap<GroupValue, Integer>();
		// The current cursor position is saved so it can be restored after the indexing pass.
		int iLocalRow = bigRs.getRow(), iGlobalRow, iColumn;
		bigRs.beforeFirst();
		while (bigRs.next()) {
			iGlobalRow = bigRs.getRow();
			GroupValue row = new GroupValue(iSize);
			for (int i = 0; i < iSize; i ++) {
				row.values[i] = bigRs.getObject(groups.get(i));
			}

			groupMap.put(row, Integer.valueOf(iGlobalRow));		
		}
		bigRs.absolute(iLocalRow);

		int iColumnCount, j, jc;
		Integer value;
		ResultSet localRs;
		Object localValue, globalValue;
		iCount = rsList.size();
		// Starts at 1 because the first set is already the target.
		for (int i = 1; i < iCount; i ++) {
			localRs = rsList.get(i);
			iColumnCount = localRs.getMetaData().getColumnCount();
			// The do-while ends with break, so its body runs exactly once per set.
			do {
				iLocalRow = localRs.getRow();
				localRs.beforeFirst();
				while (localRs.next()) {
					GroupValue row = new GroupValue(iSize);
					for (int j1 = 0; j1 < iSize; j1 ++) {
						row.values[j1] = localRs.getObject(groups.get(j1));
					}

					if (groupMap.containsKey(row)) {
						value = groupMap.get(row);
						iGlobalRow = value.intValue();
						bigRs.absolute(iGlobalRow);
						
						// Existing group: each function column is folded into the target row, and
						// a null fold result leaves the stored value unchanged.
						jc = functions != null ? functions.length : 0;
						for (j = 0; j < jc; j ++) {
							if (functions[j] != null) {
								iColumn = j + 1;
								localValue = localRs.getObject(iColumn);
								globalValue = bigRs.getObject(iColumn);
								Object objValue = aggregateValues(functions[j], localValue, globalValue);
								if (objValue != null) {
									bigRs.updateObject(iColumn, objValue);
								}
							}
						}
					}else{					
						// New group: the row is appended to bigRs, copying only non-null values,
						// and its row number is recorded for later sets.
						bigRs.insertRow();
						
						jc = iColumnCount;
						for (j = 0; j < jc; j ++) {
							localValue = localRs.getObject(j + 1);
							if (localValue != null)
								bigRs.updateObject(j + 1, localValue);
						}
						
						iGlobalRow = bigRs.getRow();
						groupMap.put(row, Integer.valueOf(iGlobalRow));
					}
				}	
				
				// Restores the local set's cursor to where it was before the scan.
				localRs.absolute(iLocalRow);
				break;
			}while(true);
		}		

		// The merged set replaces all inputs in the caller's list.
		rsList.clear();
		rsList.add(bigRs);
		return true;
	}	
	/**
	 * Merges duplicate group rows inside a single subquery result, rs, using the aggregates of the
	 * statement parsed from sql, and returns the merged rows. It returns rs itself when there are
	 * no functions and no groups, or when there are at most one row.
	 */
	public static ResultSet process(SubQuery query, String sql, ResultSet rs) throws SQLException{
		// The statement is parsed again from sql text to get its functions and group expressions.
		SelectSqlInfo sqlInfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(sql);
		String[] functions = sqlInfo.getFunctions(); 
		List<Expression> groups = sqlInfo.getGroupColumns();
		// When functions are present but groups is null, all rows form one group below.
		if (functions == null && groups==null) {
			return rs;
		}
		// Zero or one row cannot contain repeated groups.
		if(ResultSetUtil.getRowCount(rs)<=1){
			return rs;
		}
		
		// Assist columns are kept out of the group key.
		List<SelectExpressionItem> assistCols = query.getPlainSelect().getAssistCols();
		SelectExpressionItem[] assistItems = new SelectExpressionItem[assistCols.size()];
		for (int i=0;i<assistCols.size();i++) {
			 assistItems[i] = assistCols.get(i);
		}
		
		List selectItems = query.getPlainSelect().getSelectItems(); 
		List<String> groupColumns = new ArrayList<String>();
		// Each group expression is matched case-insensitively against the assist items, by column
		// name for a Column and by expression text otherwise; e.g. GROUP BY a with an assist item
		// aliased a is left out of the key. Unmatched expressions become result column names: the
		// Column's name or the select item's alias.
		for (Expression expression : groups == null ? new ArrayList<Expression>() : groups) {
			boolean isContains = false;
			for (SelectExpressionItem item : assistItems) {
				if(expression instanceof Column){
					isContains = ((Column)expression).getColumnName().equalsIgnoreCase(item.getAlias()!=null?item.getAlias():((Column)item.getExpression()).getColumnName());
				}else{
					isContains = expression.toString().equalsIgnoreCase(item.getAlias()!=null?item.toString():item.getExpression().toString());
				}
				if(isContains){
					break;
				}
			}
			if(!isContains){
				groupColumns.add(expression instanceof Column?((Column)expression).getColumnName():sqlInfo.getAliasByColumnName(expression, selectItems));
			}
		}
		
		//和FunctionGroup结果集的信息对齐即可
		DataTableResultSet newRs = DataTableResultSet.newInstance(new EmptyResultSetMetaData(sqlInfo));
		//新结果集的行和groupValue对应，放一个容器
		Map<GroupValue, Integer> groupMap = new HashMap<GroupValue, Integer>();
		int index = 0;
		// Maps each group key to every source row index of that group, 0-based, the first being
		// the row already copied into newRs.
		Map<GroupValue, List<Integer>> gvIndex = new HashMap<GroupValue, List<Integer>>();
		int iSize = groupColumns.size();
		rs.beforeFirst();
		while (rs.next()) {
			GroupValue row = new GroupValue(iSize);
			for (int i = 0; i < iSize; i ++) {
				row.values[i] = rs.getObject(groupColumns.get(i));
			}
			if(!groupMap.containsKey(row)){
				//第一行数据
				newRs.insertRow();
				int crow = 0;
				crow = newRs.getRow();
				// Only the first selectItems.size() columns are copied into the merged row.
				for (int i=0;i<selectItems.size();i++) {
					newRs.updateObject(i+1, rs.getObject(i+1));
				}
				
				List<Integer> list = new ArrayList<Integer>();
				// index counts rows from 0 and is later passed to rs.absolute plus one, because
				// that call is 1-based.
				list.add(index++);
				groupMap.put(row, Integer.valueOf(crow));
				gvIndex.put(row, list);
			}else{
				gvIndex.get(row).add(index++);
			}
		}
		// Second pass: for each group the first row is already in newRs, so rows from index 1 on
		// are folded into it; each group writes only its own row, so HashMap iteration order does
		// not change the result.
		Set<GroupValue> keys = groupMap.keySet();
		for (GroupValue groupValue : keys) {
			newRs.absolute(groupMap.get(groupValue));
			List<Integer> list = gvIndex.get(groupValue);
			for (int i=1;i<list.size();i++) {
				rs.absolute(list.get(i) + 1);
				int jc = functions != null ? functions.length : 0;
				for (int j = 0; j < jc; j ++) {
					if (functions[j] != null) {
						// Unlike the list merge, a null fold result is written back.
						Object objValue = aggregateValues(functions[j], rs.getObject(j+1), newRs.getObject(j+1));
						newRs.updateObject(j+1, objValue);
					}
				}
			}
		}
		// Both cursors are reset to before the first row; newRs holds the merged rows.
		rs.beforeFirst();
		newRs.beforeFirst();
		return newRs;
	}
	
	/**
	 * Folds one source value into an accumulated value for max, min, count or sum, matched
	 * case-insensitively. The branch is chosen by the type of localValue and globalValue is cast
	 * to the same type, so mixed types such as Integer and Long throw ClassCastException. Any
	 * other function name throws.
	 */
	private static Object aggregateValues(String sFunction , Object localValue, Object globalValue) {
		if (sFunction.equalsIgnoreCase("max")) {
			// A null on either side returns the other value, so nulls never displace a real value.
			if (localValue == null)
				return globalValue;
			if (globalValue == null)
				return localValue;
			if (localValue instanceof Integer)
				return Integer.valueOf(Math.max(((Integer)localValue).intValue(), ((Integer)globalValue).intValue()));
			if (localValue instanceof Long)
				return Long.valueOf(Math.max(((Long)localValue).longValue(), ((Long)globalValue).longValue()));
			if (localValue instanceof Double)
				return Double.valueOf(Math.max(((Double)localValue).doubleValue(), ((Double)globalValue).doubleValue()));
			if (localValue instanceof Float)
				return Float.valueOf(Math.max(((Float)localValue).floatValue(), ((Float)globalValue).floatValue()));
			if (localValue instanceof BigDecimal)
				return ((BigDecimal)localValue).max((BigDecimal)globalValue);
			if (localValue instanceof String)
				return Integer.valueOf(((String)localValue).compareTo((String)globalValue)).intValue() > 0 ? localValue : globalValue;
			throw new RuntimeException("分库分表不支持值的Max()，" + localValue + "，" + globalValue + "。");	
		}else if (sFunction.equalsIgnoreCase("min")) {
			if (localValue == null)
				return globalValue;
			if (globalValue == null)
				return localValue;
			if (localValue instanceof Integer)
				return Integer.valueOf(Math.min(((Integer)localValue).intValue(), ((Integer)globalValue).intValue()));
			if (localValue instanceof Long)
				return Long.valueOf(Math.min(((Long)localValue).longValue(), ((Long)globalValue).longValue()));
			if (localValue instanceof Double)
				return Double.valueOf(Math.min(((Double)localValue).doubleValue(), ((Double)globalValue).doubleValue()));
			if (localValue instanceof Float)
				return Float.valueOf(Math.min(((Float)localValue).floatValue(), ((Float)globalValue).floatValue()));
			if (localValue instanceof BigDecimal)
				return ((BigDecimal)localValue).min((BigDecimal)globalValue);
			if (localValue instanceof String)
				return Integer.valueOf(((String)localValue).compareTo((String)globalValue)).intValue() > 0 ? globalValue : localValue;	
			throw new RuntimeException("分库分表不支持值的Min()，" + localValue + "，" + globalValue + "。");	
		}else if (sFunction.equalsIgnoreCase("count")) {
			// Partial counts add up; e.g. 3 and 5 give 8. Integer and Long addition wrap on
			// overflow, as Java arithmetic does.
			if (localValue == null)
				return globalValue;
			if (globalValue == null)
				return localValue;
			if (localValue instanceof Integer)
				return Integer.valueOf(((Integer)localValue).intValue() + ((Integer)globalValue).intValue());
			if (localValue instanceof Long)
				return Long.valueOf(((Long)localValue).longValue() + ((Long)globalValue).longValue());
			throw new RuntimeException("分库分表不支持值的Count()，" + localValue + "，" + globalValue + "。");	
		}else if (sFunction.equalsIgnoreCase("sum")) {
			// A zero on either side returns the other value untouched, keeping its type; e.g.
			// Integer 0 and BigDecimal 2.5 give 2.5 without any cast.
			if (localValue == null || isZeroValue(localValue))
				return globalValue;
			if (globalValue == null || isZeroValue(globalValue))
				return localValue;
			if (localValue instanceof Integer)
				return Integer.valueOf(((Integer)localValue).intValue() + ((Integer)globalValue).intValue());
			if (localValue instanceof Long)
				return Long.valueOf(((Long)localValue).longValue() + ((Long)globalValue).longValue());
			// Double, Float and BigDecimal sums all return BigDecimal; e.g. Double 1.5 plus Double
			// 2.25 gives BigDecimal 3.75.
			if ((localValue instanceof Double) || (localValue instanceof Float) || (localValue instanceof BigDecimal))					
				return TypeConvertor.toBigDecimal(localValue).add(TypeConvertor.toBigDecimal(globalValue));
			throw new RuntimeException("分库分表不支持值的Sum()，" + localValue + "，" + globalValue + "。");
		}else{
			throw new RuntimeException("分库分表不支持函数" + sFunction + "()。");
		}
	}

	/**
	 * Converts through a String to BigDecimal; compareTo ignores scale, so 0, 0.0 and 0.00 all
	 * count as zero.
	 */
	private static boolean isZeroValue(Object localValue) {
		return TypeConvertor.toBigDecimal(TypeConvertor.toString(localValue)).compareTo(BigDecimal.ZERO) == 0;
	}

	/**
	 * Writes each calc item's value into the column named by its alias, row by row from 1 in list
	 * order, and returns the wrapper that holds the updates.
	 */
	private static ResultSetGetObjectByPos applyCalcItems(ResultSetGetObjectByPos finalRs, List<SelectExpressionItem> calcItems) throws SQLException {
		DataTableResultSet rs = DataTableResultSet.wrap(finalRs);
		
		// The row count is taken once before the loop.
		int iRowCount = ResultSetUtil.getRowCount(rs);
		for (int iRow = 1; iRow <= iRowCount; iRow ++) {
			rs.absolute(iRow);

			for (SelectExpressionItem sei : calcItems) {
				Object obj = evaluateCalcValue(rs, iRow, sei.getExpression());
				rs.updateObject(sei.getAlias(), obj);
			}
		}		
		return rs;
	}

	/**
	 * Evaluates a computed select item for one row, reading columns by name from rs; unlike the
	 * HAVING evaluator, a missing expression yields null and there is no parameter or alias
	 * lookup.
	 */
	private static Object evaluateCalcValue(ResultSetGetObjectByPos rs, int iRow, Expression expression) throws SQLException {
		if (expression == null) {
			return null;
		}
		if (expression instanceof LongValue) {
			return TypeConvertor.toInteger(expression.toString());
		}else if (expression instanceof DoubleValue) {
			return TypeConvertor.toBigDecimal(expression.toString());
		}else if (expression instanceof StringValue) {
			return ((StringValue)expression).getValue();
		}else if (expression instanceof DateValue) {
			return TypeConvertor.toDate(expression.toString());
		}else if (expression instanceof Column) {
			// Columns are read directly by name, with no select-alias fallback.
			return rs.getObject(iRow, ((Column)expression).getColumnName());
		}else if (expression instanceof Parenthesis) {
			return evaluateCalcValue(rs, iRow, ((Parenthesis)expression).getExpression());			
		}else if (expression instanceof BinaryExpression) {
			// Both sides are evaluated before the operator is matched, so AND and OR here do not
			// short-circuit.
			Object left = evaluateCalcValue(rs, iRow, ((BinaryExpression)expression).getLeftExpression());
			Object right = evaluateCalcValue(rs, iRow, ((BinaryExpression)expression).getRightExpression());
			if (expression instanceof Addition) {
				return CalcUtil.addition(left, right);
			}else if (expression instanceof Subtraction) {
				return CalcUtil.subtraction(left, right);
			}else if (expression instanceof Multiplication) {
				return CalcUtil.multiplication(left, right);
			}else if (expression instanceof Division) {
				return CalcUtil.division(left, right);
			}else if (expression instanceof Modulo) {
				return CalcUtil.modulo(left, right);
			}else if (expression instanceof EqualsTo) {
				return CalcUtil.equalsTo(left, right);
			}else if (expression instanceof NotEqualsTo) {
				return CalcUtil.notEqualsTo(left, right);
			}else if (expression instanceof GreaterThan) {
				return CalcUtil.greaterThan(left, right);
			}else if (expression instanceof GreaterThanEquals) {
				return CalcUtil.greaterThanEquals(left, right);
			}else if (expression instanceof MinorThan) {
				return CalcUtil.minorThan(left, right);
			}else if (expression instanceof MinorThanEquals) {
				return CalcUtil.minorThanEquals(left, right);
			}else if (expression instanceof AndExpression) {
				return TypeConvertor.toBoolean(left) && TypeConvertor.toBoolean(right); 
			}else if (expression instanceof OrExpression) {
				return TypeConvertor.toBoolean(left) || TypeConvertor.toBoolean(right); 
			}
		}else{
			if (expression instanceof CaseExpression) {
				boolean hasSwitch = ((CaseExpression)expression).getSwitchExpression() != null;
				Object switchValue = hasSwitch ? evaluateCalcValue(rs, iRow, ((CaseExpression)expression).getSwitchExpression()) : 0;
				List<WhenClause> list = ((CaseExpression)expression).getWhenClauses();
				for (WhenClause whenClause : list) {
					// A searched WHEN condition must evaluate to a Boolean for the unboxing cast
					// below.
					Object when = evaluateCalcValue(rs, iRow, whenClause.getWhenExpression());
					if (hasSwitch) {
						if (switchValue != null && when != null && TypeConvertor.compare(switchValue, when) == 0) {							
							return evaluateCalcValue(rs, iRow, whenClause.getThenExpression());
						}
					}else{
						if (when != null && ((boolean)when)) {
							return evaluateCalcValue(rs, iRow, whenClause.getThenExpression());
						}						
					}
				}
				
				// With no ELSE the result is null, since a missing expression evaluates to null.
				return evaluateCalcValue(rs, iRow, ((CaseExpression)expression).getElseExpression());
			}else if (expression instanceof WhenClause) {
				// A standalone WHEN clause returns its THEN value when its condition is true, else
				// null.
				Object when = evaluateCalcValue(rs, iRow, ((WhenClause)expression).getWhenExpression());
				if (TypeConvertor.toBoolean(when)) {
					return evaluateCalcValue(rs, iRow, ((WhenClause)expression).getThenExpression());
				}else{
					return null;
				}
			}else if (expression instanceof Function) {
				String functionName = ((Function)expression).getName();
				List<Expression> list = ((Function)expression).getParameters().getExpressions();
				// CONCAT returns null as soon as any argument is null; e.g. CONCAT('a', NULL)
				// gives null.
				if (functionName.equalsIgnoreCase("CONCAT")) {
					StringBuilder ret = new StringBuilder();
					for (Expression e : list) {
						Object obj = evaluateCalcValue(rs, iRow, e);
						if (obj == null) {
							return null;
						}else{
							ret.append(obj.toString());
						}
					}
					return ret.toString();
				}else if (functionName.equalsIgnoreCase("IFNULL")) {
					Object valueIfNull = evaluateCalcValue(rs, iRow, list.get(0));
					if (valueIfNull == null) {
						return evaluateCalcValue(rs, iRow, list.get(1));
					}else{
						return valueIfNull;
					}
				}else if (functionName.equalsIgnoreCase("COALESCE")) {
					int iSize = list.size();
					Object obj;
					for (int i = 0; i< iSize; i++) {
						obj = evaluateCalcValue(rs, iRow, list.get(i));
						if (obj != null) {
							return obj;
						}
					}
					
					return null;
				}else{
					// Any other function returns its first non-null argument, the same as
					// COALESCE.
					for (Expression e : list) {
						Object obj = evaluateCalcValue(rs, iRow, e);
						if (obj != null) {
							return obj;
						}
					}
					return null;
				}
			}else if (expression instanceof IsNullExpression) {
				// Null test combined with isNot by XOR, as in the HAVING evaluator.
				return (evaluateCalcValue(rs, iRow, ((IsNullExpression)expression).getLeftExpression()) == null) != ((IsNullExpression)expression).isNot(); 
			}else if (expression instanceof InExpression) {
				Object left = evaluateCalcValue(rs, iRow, ((InExpression)expression).getLeftExpression());
				ItemsList itemsList = ((InExpression)expression).getItemsList();
				if (itemsList instanceof ExpressionList) {
					List<?> expressions = ((ExpressionList)itemsList).getExpressions();
					int iSize = expressions.size();
					for (int i = 0; i < iSize; i++) {
						// Each list item is passed to CalcUtil.equalsTo as the parsed item object
						// without being evaluated first, and the result is unboxed as a boolean.
						if ((boolean)CalcUtil.equalsTo(left, expressions.get(i))) {
							return true;
						}
					}
				}
				// Returns false when no item matches or when the list is not an ExpressionList;
				// NOT IN is not distinguished here.
				return false;
			}else if (expression instanceof InverseExpression) {
				Object obj = evaluateCalcValue(rs, iRow, ((InverseExpression)expression).getExpression());
				// Unary minus is computed as 0 minus the value; e.g. -x with x = 5 becomes
				// subtraction(0, 5).
				return CalcUtil.subtraction(0, obj);
			}
		}
		
		// Reached for unlisted expression types and unlisted binary operators.
		throw new RuntimeException("分库分表，未支持的计算表达式，" + expression + "。");
	}
}
