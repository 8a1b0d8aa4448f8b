/*
 * Wraps one parsed SELECT statement and answers questions about it: which real tables stand behind
 * aliases, what value a column is pinned to in the WHERE clause, which columns and data type codes
 * the result set will have, which aggregate functions and GROUP BY and ORDER BY columns it uses,
 * and whether it must be split into a complex query. Most answers are computed on first request
 * and cached in fields. Table metadata comes from DataObjects, and aliases are resolved through
 * the map that ParsedSqlUtil.getAllTable builds. getComplexSQL may replace the held select with a
 * split statement, or restore it by reparsing the sql text, and caches filled before that call
 * keep what they computed from the statement held at that time.
 */
package com.vellelia.yes.mid.mysqls.sql;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.struct.LinkedHashMapIgnoreCase;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.dbcache.structure.OrderBy;
import com.vellelia.yes.mid.mysqls.dbstruct.DBStruct;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yes.mid.mysqls.processselect.IComplexSQL;
import com.vellelia.yes.mid.mysqls.processselect.ParsedSqlUtil;
import com.vellelia.yes.mid.mysqls.processselect.SplitSelectIntoGroup;
import com.vellelia.yes.mid.mysqls.processselect.SubQuerys;
import com.vellelia.yes.mid.mysqls.resultset.SimpleDocumentDBUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.mchange.util.AssertException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.dallatro.jsqlparser.JSQLParserException;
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
import net.dallatro.jsqlparser.expression.operators.relational.Between;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThan;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.IsNullExpression;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThan;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.MultiInExpression;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.Limit;
import net.dallatro.jsqlparser.statement.select.OrderByElement;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

/**
 * Holds the parsed Select plus lazily built caches; none of the lazy getters except getComplexSQL
 * lock, and the held select changes only in getComplexSQL.
 */
public class SelectSqlInfo extends SqlInfo {

	
	/** 
	 * 常用函数
	 */
	// 求和函数
	public static final String STR_FUN_SUM = "sum";
	// 求最大值的函数
	public static final String STR_FUN_MAX = "max";
	// 求最小值的函数
	public static final String STR_FUN_MIN = "min";
	// 计数的函数
	public static final String STR_FUN_COUNT = "count";
	// Coalesce函数
	public static final String STR_FUN_COALESCE = "coalesce";
	//字符串连接函数，
	public static final String STR_FUN_CONCAT = "concat";
	//求平均值的函数：
	public static final String STR_FUN_AVG = "avg";




	/**
	 * Returns the name that the alias map holds under the empty key; the map is built once from
	 * the held select and the allInTable list, then reused by every other lookup here.
	 */
	@Override
	public String parseTableName() {

		// Same lazy build as in getTableName, getAllTableNames and isExistTable; whichever of them
		// runs first fills allTables for the others.
		if (allTables == null) {
			allTables = ParsedSqlUtil.getAllTable(select, allInTable);
		}
		return allTables.get("");
	}

	/**
	 * 获取表的真正名字
	 * 
	 * @param tableName
	 *            sql中带的别名
	 * @return 表的真正名字
	 */
	public String getTableName(String tableName) {

		// Resolves an alias through the select itself first; only when that yields null is the
		// cached alias map consulted, and null comes back if neither knows the name.
		String result = select.getTableNameByAlias(tableName);
		if (result == null) {
			// 如果有别名的情况下没有找到表，就在所有的表里面找。
			if (allTables == null) {
				allTables = ParsedSqlUtil.getAllTable(select, allInTable);
			}
			return allTables.get(tableName);
		}
		return result;

	}

	/**
	 * Returns the distinct real table names in the alias map, in the map's iteration order; for
	 * aliases a and b that both map to T1, the list holds T1 once.
	 */
	public List<String> getAllTableNames() {

		if (allTables == null) {
			allTables = ParsedSqlUtil.getAllTable(select, allInTable);
		}

		// Once built, the list is returned as is on every later call and is not rebuilt, even if
		// the held select is replaced.
		if (allTableNames != null) {
			return allTableNames;
		}

		allTableNames = Collections.synchronizedList(new ArrayList<String>());

		for (Map.Entry<String, String> entry : allTables.entrySet()) {
			String tableName = entry.getValue();
			// A contains check on a list keeps duplicates out, so this is quadratic in the number
			// of aliases; maps here are small per statement.
			if (!allTableNames.contains(tableName)) {
				allTableNames.add(tableName);
			}
		}
		return allTableNames;
	}
	
	/**
	 * Tests only the keys of the alias map, so it answers for whatever names
	 * ParsedSqlUtil.getAllTable used as keys, not for the real table names stored as values.
	 */
	public boolean isExistTable(String tableName) { 
		
		if (allTables == null) {
			allTables = ParsedSqlUtil.getAllTable(select, allInTable); 
		}
		if ( allTables.get(tableName) != null){ 
			return true;
		}
		return false;
	}

	/**
	 * 从where条件中解析指定列的取值。
	 */
	@Override
	public ColumnValue parseGroupOriginalValue(String columnKey) throws SQLException {

		// Requires a PlainSelect body; a Union body fails this cast with a ClassCastException.
		Expression where = ((PlainSelect) select.getSelectBody()).getWhere();

		return parsePrimaryKeyValueInWhere(where, columnKey, this);
	}

	/**
	 * Always null for a SELECT.
	 */
	@Override
	public ColumnValue parseGroupNewValue(String columneKey) throws SQLException {
		return null;
	}

	/**
	 * 分解查询 
	 */
		public static ColumnValue parsePrimaryKeyValueInWhere(Expression expression, String columnKey, SqlInfo sqlInfo) throws SQLException {

		// Walks the WHERE tree recursively and returns the first ColumnValue found for columnKey,
		// or null; parameter positions are 1-based indexes into sqlInfo.getJdbcParameters(), so a
		// ? that is the second parameter of the statement gives parameterIndex 2.
		ColumnValue result;
		if (expression instanceof Parenthesis) { 
			
			// Parentheses are unwrapped so that (oid = 5) is treated like oid = 5.
			return parsePrimaryKeyValueInWhere(((Parenthesis) expression).getExpression(), columnKey, sqlInfo);

		} else if (expression instanceof AndExpression) {// 在and中进行 分解查询
			// 如果在左边则返回。 
			result = parsePrimaryKeyValueInWhere(((AndExpression) expression).getLeftExpression(), columnKey, sqlInfo);
			if (result != null){
				return result;	
			}
				
			// 如果在右边则返回。
			result = parsePrimaryKeyValueInWhere(((AndExpression) expression).getRightExpression(), columnKey, sqlInfo);
			if (result != null){
				return result;
			}
		} else if (expression instanceof EqualsTo) {//在equl中进行 分解查询
			EqualsTo binaryExpression = ((EqualsTo) expression);
			// A negated equality does not pin the column, so it yields null rather than a value.
			if (binaryExpression.isNot()){
				return null;
			}
				
			// 如果在左边则返回。
			if (binaryExpression.getLeftExpression() instanceof Column) {
				String columnName = ((Column) binaryExpression.getLeftExpression()).getColumnName();
				if (columnKey.equalsIgnoreCase(columnName)) {
					result = new ColumnValue(); 
					Object value = binaryExpression.getRightExpression();
					// column = column is a join condition, not a value, so nothing can be
					// extracted.
					if (value instanceof Column) {//对于 left = right 这样等于篡改了连接关系，无法再进行处理
						return null;
					} else if (value instanceof JdbcParameter) {
						// indexOf gives -1 for a parameter not in the list, which turns into index
						// 0.
						result.parameterIndex = sqlInfo.getJdbcParameters().indexOf((JdbcParameter) value) + 1;
					} else {
						// Any other operand is kept as its SQL text, not as a typed value.
						result.valueInSQL = value.toString();
					}
					return result;
				}
			} else { // 如果在右边则返回。
				if (binaryExpression.getRightExpression() instanceof Column) {
					String columnName = ((Column) binaryExpression.getRightExpression()).getColumnName();
					if (columnKey.equalsIgnoreCase(columnName)) {
						result = new ColumnValue();
						Object value = binaryExpression.getLeftExpression();
						if (value instanceof Column) {//对于 left = right 这样等于篡改了连接关系，无法再进行处理
							return null;
						} else if (value instanceof JdbcParameter) {
							result.parameterIndex = sqlInfo.getJdbcParameters().indexOf((JdbcParameter) value) + 1;
						} else {
							result.valueInSQL = value.toString();
						}
						return result;
					}
				}
			}
		} else if (expression instanceof InExpression) {//在in中进行 分解查询
			InExpression inexp = ((InExpression) expression);
			// The left side of an IN is cast to Column, so the IN must have a plain column on the
			// left.
			String columnName = ((Column) inexp.getLeftExpression()).getColumnName();
			if (columnKey.equalsIgnoreCase(columnName)) {
				
				// Values from a subquery are not known here, so IN (SELECT ...) yields null.
				if (inexp.getItemsList() instanceof SubSelect) {
					return null;
				}
				
				@SuppressWarnings("unchecked")
				List<LongValue> values = ((ExpressionList) inexp.getItemsList()).getExpressions();// <LongValue>
				result = new ColumnValue();
				for (int i = 0; i < values.size(); i++) {
					Object value = values.get(i);
					if (value instanceof JdbcParameter) {
						result.addInParameterIndex(sqlInfo.getJdbcParameters().indexOf((JdbcParameter) value) + 1);
					} else {
						result.addInValue(((LongValue) value).getValue());
					}
				}
				return result;
			}
		} else if (expression instanceof MultiInExpression) {//在multiin中进行
			// For a tuple IN, the column's position i in the column list picks the i-th entry of
			// every value tuple: (a, b) IN ((1, 2), (3, 4)) with key b gives the values 2 and 4.
			MultiInExpression minExp = ((MultiInExpression) expression);
			@SuppressWarnings("unchecked")
			List<Column> columnList = minExp.getColumnList();
			int size = columnList .size(); 
			for (int i = 0; i < size; i++) {
				String columnName = columnList .get(i).getColumnName();
				if (columnKey.equalsIgnoreCase(columnName)) {
					
					result = new ColumnValue();
					@SuppressWarnings("unchecked")
					List<List<Expression>> valueListList = minExp.getValuesList();
					int listSize = valueListList.size();
					for (int listIndex=0;listIndex<listSize;listIndex++) {
						
						@SuppressWarnings("unchecked")
						List<Expression> valueList = valueListList.get(listIndex);
						// Each value tuple must have at least as many entries as the column list,
						// or get(i) fails.
						Object value = valueList.get(i);
						 
						if (value instanceof JdbcParameter) {
							result.addInParameterIndex(sqlInfo.getJdbcParameters().indexOf((JdbcParameter) value) + 1);
						} else {
							result.addInValue(((LongValue) value).getValue());	
						}
					}
				
					return result;
				}
			}
		} else if (expression instanceof Between) {
			
			// BETWEEN returns a ColumnValue whose start and end are themselves ColumnValues, each
			// holding either a parameter position or SQL text; NOT BETWEEN yields null.
			ColumnValue start;
			ColumnValue end;
			Between between = ((Between) expression);
			if (between.isNot()){
				return null;
			}
				
			// 如果在左边则返回。
			if (between.getLeftExpression() instanceof Column) {
				String columnName = ((Column) between.getLeftExpression()).getColumnName();
				if (columnKey.equalsIgnoreCase(columnName)) {
					start =new ColumnValue();  
					
					Object value = between.getBetweenExpressionStart();
					if ( value instanceof JdbcParameter) {	
					    start.parameterIndex = sqlInfo.getJdbcParameters().indexOf((JdbcParameter) value) + 1;
					}else {
						start.valueInSQL = value.toString();
					}
					
					end = new ColumnValue();
					value = between.getBetweenExpressionEnd();
					if ( value instanceof JdbcParameter) {	
						end.parameterIndex = sqlInfo.getJdbcParameters().indexOf((JdbcParameter) value) + 1;
					}else {
						end.valueInSQL = value.toString();
					}
			
					result = new ColumnValue(); 
					result.start = start;
					result.end = end;
					return result;
				}
			}
		} else if (expression instanceof OrExpression) { //在Or中进行 分解查询
			// OR is otherwise opaque; the only form understood is OID = n OR SOID = n with the
			// same long literal n on both sides and OID first, searched for key OID or SOID.
			if ((columnKey.equalsIgnoreCase("OID") || columnKey.equalsIgnoreCase("SOID")) && ((OrExpression) expression).getLeftExpression() instanceof EqualsTo && ((OrExpression) expression).getRightExpression() instanceof EqualsTo) {
				EqualsTo leftExp = (EqualsTo) ((OrExpression) expression).getLeftExpression();
				EqualsTo rightExp = (EqualsTo) ((OrExpression) expression).getRightExpression();
				if( leftExp.getLeftExpression() instanceof Column &&
						((Column) leftExp.getLeftExpression()).getColumnName().equalsIgnoreCase("OID") &&
						rightExp.getLeftExpression() instanceof Column &&
						((Column) rightExp.getLeftExpression()).getColumnName().equalsIgnoreCase("SOID") &&
						leftExp.getRightExpression() instanceof LongValue && rightExp.getRightExpression() instanceof LongValue &&
						((LongValue) leftExp.getRightExpression()).getValue() == ((LongValue) rightExp.getRightExpression()).getValue() ){
					
					// For OID = 5 OR SOID = 5 the result holds 5 as a long in valueInSQL; OID = 5
					// OR SOID = 6 falls through to null.
					result = new ColumnValue();
					result.valueInSQL = ((LongValue) leftExp.getRightExpression()).getValue();
					return result;
				}
			} 
		}
		// Reached for any other expression type and for any branch that found no match.
		return null;
	}

	// 返回结果集的字段，数据类型使用Document系统
	private List<Field> fields;

	/**
	 * Passes no parameter list, so if the fields are not yet cached and the select list contains a
	 * ? item, the build throws.
	 */
	private List<Field> getFields() throws Throwable {

		return this.getFields(null);

	}

	/**
	 * Builds the list once and caches it, so the parameter list only matters on the first call;
	 * for a Union only the first branch's select items are used, and any other body type caches an
	 * empty list.
	 */
	public List<Field> getFields(List<Parameters> parametersList) throws Throwable {

		if (fields == null) {

			List<Field> tmp = new ArrayList<Field>();
			if (select.getSelectBody() instanceof PlainSelect) {
				PlainSelect plainSelect = (PlainSelect) select.getSelectBody();
				getFields(plainSelect, parametersList, tmp);
			} else if (select.getSelectBody() instanceof Union) {
				Union union = (Union) select.getSelectBody();
				// The first Union branch is assumed to be a PlainSelect.
				getFields((PlainSelect) union.getPlainSelects().get(0), parametersList, tmp);
			}
			fields = tmp;
		}
		return fields;
	}

	/**
	 * Appends one or more Field objects per select item to result, in select-list order; when FROM
	 * is a table, metadata columns come from DataObjects for that table, otherwise only names are
	 * known.
	 */
	private List<Field> getFields(PlainSelect plainSelect, List<Parameters> parametersList, List<Field> result) throws Throwable {

		FromItem fromItem = plainSelect.getFromItem();
		List<?> selectItems = plainSelect.getSelectItems();

		if (fromItem instanceof Table) {
			String tableName = ((Table) fromItem).getName();
			LinkedHashMapIgnoreCase<MetaColumn> columns = DataObjects.getInstance().getColumnsByTableName(tableName);

			Object obj;
			int paraIndex = 0;
			for (Iterator<?> it = selectItems.iterator(); it.hasNext();) {
				obj = it.next();

				// SELECT * expands to every metadata column of the FROM table only; joined tables
				// are not expanded.
				if (obj instanceof AllColumns) {
					for (MetaColumn metaColumn : columns.values()) {
						result.add(new Field(tableName, metaColumn));
					}
				} else if (obj instanceof AllTableColumns) {
					AllTableColumns curColumn = (AllTableColumns) obj;
					String columnTableName = curColumn.getTable().getName();
					// t.* resolves the alias t to a real table before reading its metadata.
					columnTableName = getTableName(columnTableName);
					LinkedHashMapIgnoreCase<MetaColumn> allCcolumns = DataObjects.getInstance().getColumnsByTableName(columnTableName);

					for (MetaColumn metaColumn : allCcolumns.values()) {
						result.add(new Field(columnTableName, metaColumn));
					}
				} else { // 1.as
					SelectExpressionItem selectExpressionItem = (SelectExpressionItem) obj;
					String columnAlias = selectExpressionItem.getAlias();
					Expression expression = selectExpressionItem.getExpression();

					if (expression instanceof Column) { // 2.column
						getColumnField(expression, result, columns, tableName, columnAlias, plainSelect, selectExpressionItem);
					} else if (expression instanceof Function) {// 3.functioin

						String functionName = ((Function) expression).getName();
						// count is given code 1001 and keeps the FROM table; sum is given 1005
						// with no table; any other function takes the code of its first argument
						// from getCalcItemDataType.
						if (STR_FUN_COUNT.equalsIgnoreCase(functionName)) {

							Field field = new Field(tableName, null, columnAlias);
							field.dataType = 1001;
							result.add(field);

						} else if (STR_FUN_SUM.equalsIgnoreCase(functionName)) {

							Field field = new Field(null, null, columnAlias);
							field.dataType = 1005;
							result.add(field);

						} else {
							Field field = new Field(null, null, columnAlias);
							field.dataType = getCalcItemDataType(expression);
							result.add(field);
						}

					} else if (expression instanceof LongValue) {
						Field field = new Field(tableName, null, columnAlias);
						field.dataType = 1010;
						result.add(field);
					} else if (expression instanceof StringValue) {
						Field field = new Field(tableName, null, columnAlias);
						field.dataType = 1002;
						result.add(field);
					} else if (expression instanceof JdbcParameter) {

						Field field = new Field(null, null, columnAlias);

						// paraIndex counts only ? items in the select list, 1-based, and reads
						// their types from the first Parameters entry; without a parameter list
						// the field cannot be typed and the build throws.
						if (parametersList != null) {
							paraIndex++;
							field.dataType = SimpleDocumentDBUtil.convertDataType(parametersList.get(0).getType(paraIndex));
							result.add(field);
						} else {
							throw new RuntimeException("\u5206\u5e93\u5206\u8868:" + selectExpressionItem.toString() + " \u6ca1\u6709\u53c2\u6570\u503c");
						}

					} else if (expression instanceof Expression) {
						Field field = new Field(null, null, columnAlias);
						field.dataType = getCalcItemDataType(expression);
						result.add(field);
					} else {
						throw new RuntimeException("\u5206\u5e93\u5206\u8868:" + selectExpressionItem.toString() + " \u5b57\u6bb5\u6ca1\u6709\u5904\u7406");
					}
				}
			}

		} else {
			for (Object obj : selectItems) {
				if (obj instanceof AllColumns) {
					// SELECT * over a subquery takes the subquery's own fields, recursing through
					// nested subqueries, with a Union taken from its first branch.
					if (fromItem instanceof SubSelect) {
						SelectBody selectBody = ((SubSelect) fromItem).getSelectBody();
						if (selectBody instanceof PlainSelect) {
							PlainSelect subPlainSelect = (PlainSelect) selectBody;
							getFields(subPlainSelect, parametersList, result);
						} else if (selectBody instanceof Union) {
							Union union = (Union) selectBody;
							getFields((PlainSelect) union.getPlainSelects().get(0), parametersList, result);
						}
					} else {
						throw new RuntimeException("\u53d6\u5b50\u67e5\u8be2\u5b57\u6bb5\u7684\u60c5\u51b5\u6ca1\u6709\u5904\u7406");
					}
				} else if (obj instanceof AllTableColumns) {
					throw new RuntimeException("\u53d6\u5b50\u67e5\u8be2\u5b57\u6bb5\u7684\u60c5\u51b5\u6ca1\u6709\u5904\u7406");
				} else {
					// Other items contribute a name only: the alias, or the bare column name when
					// there is none; an unaliased computed item throws.
					SelectExpressionItem selectExpressionItem = (SelectExpressionItem) obj;
					String fieldName = selectExpressionItem.getAlias();
					if (fieldName == null) {
						Expression expression = selectExpressionItem.getExpression();
						if (expression instanceof Column) {
							fieldName = ((Column) expression).getColumnName();
						} else {
							throw new RuntimeException("\u53d6\u5b50\u67e5\u8be2\u5b57\u6bb5\u7684\u60c5\u51b5\u6ca1\u6709\u5904\u7406");
						}

					}
					// These fields carry neither a table nor a metaColumn.
					Field field = new Field(null, null, fieldName);
					result.add(field);
				}
			}
		}
		return result;
	}

	/**
	 * Adds one Field for a column item; an unqualified column is looked up in the FROM table
	 * first, then in each joined table in join order, and the first table whose metadata has the
	 * column wins.
	 */
	private void getColumnField(Expression expression, List<Field> result, LinkedHashMapIgnoreCase<MetaColumn> columns, String tableName, String columnAlias, PlainSelect plainSelect, SelectExpressionItem selectExpressionItem) throws Throwable {
		Column column = (Column) expression;
		String columnName = column.getColumnName();
		String columnTableName = column.getTable().getName();

		if (columnTableName == null) {
			// Only joins whose right item is a plain table are searched here; joined subqueries
			// are skipped.
			if (columns.get(columnName) == null) {
				List<?> joins = plainSelect.getJoins();
				int size = joins == null ? 0 : joins.size();

				for (int i = 0; i < size; i++) {
					Join join = (Join) joins.get(i);

					if (join.getRightItem() instanceof Table) {
						Table table = (Table) join.getRightItem();
						String otherTableName = table.getName();

						LinkedHashMapIgnoreCase<MetaColumn> otherColumns = DataObjects.getInstance().getColumnsByTableName(otherTableName);
						if (otherColumns.get(columnName) != null) {
							columnTableName = otherTableName;
							break;
						}
					}
				}
			} else {
				columnTableName = tableName;
			}

			// The resolved table's metadata supplies the MetaColumn for the field.
			MetaColumn metaColumn = DataObjects.getInstance().getColumnsByTableName(columnTableName).get(columnName);
			Field field = new Field(columnTableName, metaColumn, columnAlias);
			field.columnName = columnName;
			result.add(field);

		} else {
			// A qualified column resolves its qualifier as an alias first; null means the
			// qualifier names no known table.
			String realTableName = getTableName(columnTableName);
			if (realTableName == null) {
				boolean isFind = false;
				// 在Join的子查询中寻找该列
				List<?> joins = plainSelect.getJoins();
				int size = joins == null ? 0 : joins.size();

				// The qualifier is then matched case-insensitively against the aliases of joined
				// subqueries.
				for (int i = 0; i < size; i++) {
					Join join = (Join) joins.get(i);
					if (!(join.getRightItem() instanceof SubSelect)) {
						continue;
					}
					if (columnTableName.equalsIgnoreCase(join.getRightItem().getAlias())) {
						Field field = getSubSelectField((SubSelect) join.getRightItem(), columnName);
						if (field != null) {

							// The subquery's MetaColumn is kept, but the field carries the outer
							// qualifier and the outer alias.
							Field newField = new Field(columnTableName, field.metaColumn, columnAlias);
							newField.columnName = columnName;

							result.add(newField);
							isFind = true;

							break;
						}
					}
				}
				// A qualifier that matches neither a table nor a joined subquery exposing the
				// column throws.
				if (!isFind) {
					throw new RuntimeException("\u5206\u5e93\u5206\u8868:" + selectExpressionItem.toString() + " \u5b57\u6bb5\u6ca1\u6709\u5904\u7406");
				}
			} else {
				columnTableName = realTableName;
				MetaColumn metaColumn = DataObjects.getInstance().getColumnsByTableName(columnTableName).get(columnName);
				Field field = new Field(columnTableName, metaColumn, columnAlias);
				field.columnName = columnName;

				result.add(field);
			}
		}
	}

	/**
	 * 在查询之中寻找列
	 */
	private static Field getSelectField(SelectBody subBody, String columnTableName, String columnName) throws Throwable {
		// Reduces a Union to its first branch before searching.
		PlainSelect plainSelect = null;
		if (subBody instanceof PlainSelect) {
			plainSelect = (PlainSelect) subBody;
		} else if (subBody instanceof Union) {
			plainSelect = (PlainSelect) ((Union) subBody).getPlainSelects().get(0);
		}
		return getSelectField(plainSelect, columnTableName, columnName);
	}

	/**
	 * 在查询之中寻找列
	 */
	private static Field getSelectField(PlainSelect plainSelect, String columnTableName, String columnName) throws Throwable {
		// Searches the FROM item first, then each join's right item in order, and stops at the
		// first hit.
		FromItem fromItem = plainSelect.getFromItem();
		Field result = getSelectField(fromItem, columnTableName, columnName);
		if (result == null) {
			List<?> joins = plainSelect.getJoins();
			int joinSize = joins == null ? 0 : joins.size();
			for (int i = 0; i < joinSize; i++) {
				Join join = (Join) joins.get(i);
				fromItem = join.getRightItem();
				result = getSelectField(fromItem, columnTableName, columnName);
				if (result != null) {
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 寻找Alias表的列名
	 */
	private static Field getSelectField(FromItem fromItem, String columnTableName, String columnName) throws Throwable {
		// A table matches only through its alias: equalsIgnoreCase with a null alias is false, so
		// an unaliased table never matches.
		if (fromItem instanceof Table) {
			if (columnTableName.equalsIgnoreCase(fromItem.getAlias())) {
				MetaColumn metaColumn = DataObjects.getInstance().getColumnsByTableName(((Table) fromItem).getName()).get(columnName);
				Field field = new Field(columnTableName, metaColumn, null);
				field.columnName = columnName;
				return field;
			}
		} else if (fromItem instanceof SubSelect) {
			SelectBody selectBody = ((SubSelect) fromItem).getSelectBody();
			return getSelectField(selectBody, columnTableName, columnName);
		} else {
			// 1.额外的From不是表，
			// 2.额外的From不是子查询，
			// 3.其它情况不支持

			throw new AssertException("\u65e2\u4e0d\u662f\u8868\uff0c\u53c8\u4e0d\u662f\u5b50\u67e5\u8be2\uff0c\u76ee\u524d\u4e0d\u652f\u6301\uff0c" + fromItem.toString());
		}
		// Null means an aliased table did not match.
		return null;
	}

	/**
	 * 取子查询里面的对应列的上的字段
	 */
	private Field getSubSelectField(SubSelect subSelect, String columnName) throws Throwable {
		// Obtains a SelectSqlInfo for the subquery text from SqlInfos.instance and searches its
		// fields by result-set name, case-insensitively; a Union contributes only its first
		// branch.
		SelectBody subBody = subSelect.getSelectBody();
		PlainSelect plainSelect = null;
		if (subBody instanceof PlainSelect) {
			plainSelect = (PlainSelect) subBody;
		} else if (subBody instanceof Union) {
			plainSelect = (PlainSelect) ((Union) subBody).getPlainSelects().get(0);
		}
		String sql = plainSelect.toString();
		SelectSqlInfo sqlInfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(sql);
		// The subquery's fields are built without parameters, so a ? in its select list throws.
		List<Field> subFields = sqlInfo.getFields(null);
		for (Field field : subFields) {
			if (field.getColumnNameInResultSet().equalsIgnoreCase(columnName)) {
				return field;
			}
		}
		return null;
	}

	/**
	 * Derives a data type code for a computed expression by recursion: literals map to fixed
	 * codes, columns go to getColumnDataType, and compound expressions combine the codes of their
	 * parts.
	 */
	public int getCalcItemDataType(Expression exp) {
		// A missing expression, such as a CASE without ELSE, gives 0.
		if (exp == null){
			return 0;

		} if (exp instanceof LongValue) {

			return 1010;
		} else if (exp instanceof DoubleValue) {
			return 1005;
		} else if (exp instanceof StringValue) {
			return 1002;
		} else if (exp instanceof DateValue) {
			return 1003;
		} else if (exp instanceof Column) {

			Column column = (Column) exp;

			try {
				return getColumnDataType(column);

			} catch (Throwable e) {
				// Any failure while typing a column is rethrown as a RuntimeException carrying the
				// cause.
				throw new RuntimeException("\u5206\u5e93\u51fa\u9519\uff0c\u8ba1\u7b97\u8868\u8fbe\u5f0f" + exp + "\u7684\u7c7b\u578b\u51fa\u9519\u3002", e);
			}

		} else if (exp instanceof Parenthesis) {

			return getCalcItemDataType(((Parenthesis) exp).getExpression());

		} else if (exp instanceof Addition || exp instanceof Subtraction
				|| exp instanceof Multiplication || exp instanceof Division
				|| exp instanceof Modulo) {

			int leftDataType = getCalcItemDataType(((BinaryExpression) exp)
					.getLeftExpression());
			int rightDataType = getCalcItemDataType(((BinaryExpression) exp)
					.getRightExpression());
			// Arithmetic picks 1002 if either side has it, then 1005, then 1003, otherwise the
			// larger of the two codes: a LongValue plus a DoubleValue gives 1010 and 1005, so
			// 1005.
			if (leftDataType == 1002
					|| rightDataType == 1002) {
				return 1002;
			}
			if (leftDataType == 1005
					|| rightDataType == 1005) {
				return 1005;
			}
			if (leftDataType == 1003
					|| rightDataType == 1003) {
				return 1003;
			}

			// With codes 1010 and 1001 on the two sides, Math.max returns 1010.
			if (leftDataType != rightDataType) {
				return Math.max(leftDataType, rightDataType);
			}

			return leftDataType;

		} else if (exp instanceof EqualsTo || exp instanceof NotEqualsTo
				|| exp instanceof GreaterThan
				|| exp instanceof GreaterThanEquals || exp instanceof MinorThan
				|| exp instanceof MinorThanEquals) {

			// Every comparison yields 1009 whatever its operands are.
			return 1009;

		} else if (exp instanceof CaseExpression) {

			CaseExpression caseExpression = (CaseExpression) exp;

			Expression elseExpression = caseExpression.getElseExpression();
			// The ELSE code is appended after the WHEN codes, so a CASE without ELSE adds 0 to the
			// list.
			int elseType = getCalcItemDataType(elseExpression);

			@SuppressWarnings("unchecked")
			List<WhenClause> whenClauses = ((CaseExpression) exp)
					.getWhenClauses();

			List<Integer> list = new ArrayList<Integer>(whenClauses.size());

			for (WhenClause when : whenClauses) {

				list.add(getCalcItemDataType(when));
			}

			list.add(elseType);

			boolean hasLong = false;
			boolean hasNum = false;
			boolean hasDate = false;
			boolean hasString = false;
			boolean hasBool = false;

			for (int i : list) {
				switch (i) {
				case 1010:
					hasLong = true;
					break;
				case 1005:
					hasNum = true;
					break;
				case 1003:
					hasDate = true;
					break;
				case 1002:
					hasString = true;
					break;
				case 1009:
					hasBool = true;
					break;
				default:
					break;
				}
			}

			// The result is the code of the first THEN, changed only when both 1010 and 1005
			// occur: CASE WHEN x THEN 1 ELSE 2.5 END gives [1010, 1005] and so 1005.
			int ret = list.get(0);

			if (hasLong && hasNum) {
				ret = 1005;
			}
			return ret;

		} else if (exp instanceof WhenClause) {
			return getCalcItemDataType(((WhenClause) exp).getThenExpression());
		} else if (exp instanceof Function) {
			// A function without a parameter list gives 0, datediff gives 1010, and any other
			// function takes its first argument's code, so coalesce(price, 0) is typed as price.
			if (((Function) exp).getParameters() == null) {
				return 0;
			} else if (((Function) exp).getName().equalsIgnoreCase("datediff")) {
				return 1010;
			}

			return getCalcItemDataType((Expression) ((Function) exp).getParameters().getExpressions().get(0));
		} else if (exp instanceof InverseExpression) {
			return getCalcItemDataType(((InverseExpression) exp).getExpression());
		} else {
			// Any expression kind not listed above throws.
			throw new RuntimeException("\u5206\u5e93\u5206\u8868\uff0c\u672a\u652f\u6301\u7684\u8ba1\u7b97\u8868\u8fbe\u5f0f\uff0c" + exp + "\u3002");
		}

	}

	/**
	 * Counts cached fields, building them without parameters on first use.
	 */
	public int getColumnCount() throws Throwable {

		return getFields().size();

	}

	/**
	 * Returns the position of the first field whose name equals columnName ignoring case, or -1
	 * when none does.
	 */
	public int getColumnIndex(String columnName) throws Throwable {

		List<Field> fields = getFields();
		int size = fields.size();
		for (int i = 0; i < size; i++) {

			if (columnName.equalsIgnoreCase(fields.get(i).getName())) {
				return i;
			}

		}
		return -1;
	}

	// 根据索引获取列所在的表名
	public String getColumnTableName(int index) throws Throwable {

		// index is a position in the cached field list; out-of-range indexes throw.
		return getFields().get(index).getTableName();

	}

	// 根据索引获取列名

	public String getColumnNameInResultSet(int index) throws Throwable {

		return getFields().get(index).getColumnNameInResultSet();

	}

	// 根据索引获取列的数据类型，见Document 系统

	public int getColumnDataType(int index) throws Throwable {

		return getFields().get(index).getDataType();

	}
	
	// key是列的toString,考虑大小写对索引的影响
	HashMapIgnoreCase<Field> column2Field;

	/**
	 * Types a column reference and caches the Field under the column's text, so t.a and T.A share
	 * one entry.
	 */
	public int getColumnDataType(Column column) throws Throwable {

		String columnKey = column.toString();

		if (column2Field == null) {
			column2Field = new HashMapIgnoreCase<Field>();
		}

		if (column2Field.containsKey(columnKey)) {

			return column2Field.get(columnKey).getDataType();

		} else {
			String tableName = getTableName();
			String columnName = column.getColumnName();
			String columnTableName = column.getTable().getName();

			// The qualifier is resolved through the select's alias lookup; an unqualified or
			// unknown qualifier falls back to the inherited getTableName().
			columnTableName = select.getTableNameByAlias(columnTableName);
			if (columnTableName == null) {

				columnTableName = tableName;
			}

			// With no data object for the table, the type is sought in the select's FROM and
			// joined items through getSelectField, and -1 is returned if nothing matches.
			if (DataObjects.getInstance().getDataObjectsByTableName(columnTableName) == null) {

				// 如果没有元数据，应该寻找子查询的字段类型

				PlainSelect plainSelect = (PlainSelect) select.getSelectBody();

				Field field = getSelectField(plainSelect, columnTableName, columnName);
				if (field == null) {
					return -1;
				}

				Field newField = new Field(columnTableName, field.metaColumn, null);
				newField.columnName = columnName;
				column2Field.put(columnKey, field);

			} else {

				// Otherwise the MetaColumn comes straight from that table's metadata.
				MetaColumn metaColumn = DataObjects.getInstance().getColumnsByTableName(columnTableName).get(columnName);

				Field field = new Field(columnTableName, metaColumn, null);
				field.columnName = columnName;
				column2Field.put(columnKey, field);
			}
			// Later calls with the same column text return from the cache without resolving again.
			return column2Field.get(columnKey).getDataType();
		}

	}

	// 不允许在计算型字段中存在的组函数
	public static final String[] STRS_NoSupportFunctionsInExpression = { STR_FUN_MAX, STR_FUN_MIN, STR_FUN_COUNT, STR_FUN_AVG };
	// 是否已经解析函数
	private boolean hasParsedFunction = false;

	/**
	 * 返回本语句的每个 [SelectItem] 在结果集所使用的函数, null,count,max,min,avg,sum
	 * 
	 * @return 函数名称
	 */
	public String[] getFunctions() {
		// Returns an array with one slot per effective select item, where slot i holds max, min,
		// count or sum, or null when that item has none; the array itself is null if no item uses
		// one of these.
		if (!hasParsedFunction) {
			processFunction();
		}
		return this.functions;
	}

	// 返回select item中函数的名称, null,count,max,min,avg,sum
	private String[] functions;

	// 返回本句对应的分组条件, 对应的列名
	private List<String> groupColumns;

	/**
	 * 获取本句对应的分组条件列名，对应于getFunctions数组
	 * 
	 * @return 对应的列名
	 */
	public List<String> getGroupColumns() {
		// Filled only when at least one aggregate was found; otherwise null.
		if (!hasParsedFunction) {
			processFunction();
		}
		return groupColumns;
	}

	// 返回本句中分组条件对应的select column alias
	private List<String> groupColumnAlias;

	/**
	 * 获取本句中分组条件对应的SelectItem alias的集合
	 * 
	 * @return Alias的集合
	 */
	public List<String> getGroupColumnAlias() {
		// Aliases of the GROUP BY columns that could be matched to select items, without
		// duplicates; null when there is no aggregate or no GROUP BY.
		if (!hasParsedFunction) {
			processFunction();
		}
		return this.groupColumnAlias;
	}

	// 是否已经解析Order by
	private boolean hasParsedOrderBy = false;
	// 返回本句Order By条件, 对应的列名
	private SortCriteria[] orderColumns;

	// 返回本句Order By条件对应的Select Column Alias, 对应的列名
	private SortCriteria[] orderColumnAlias;

	/**
	 * 获取本语句对应的排序条件
	 * 
	 * @return 排序条件
	 */
	public SortCriteria[] getSortCriteria() {
		// Null when the statement has no ORDER BY or is not a PlainSelect.
		if (!hasParsedOrderBy) {
			processOrderBy();
		}
		return this.orderColumns;
	}

	/**
	 * 获取本语句对应排序条件在SelectItem中的Alias
	 * 
	 * @return 排序条件
	 */
	public SortCriteria[] getSortCriteriaAlias() {
		// May be shorter than getSortCriteria, or null, because ORDER BY columns without a
		// matching select item are dropped.
		if (!hasParsedOrderBy) {
			processOrderBy();
		}
		return orderColumnAlias;
	}

	/**
	 * process order by
	 */
	private void processOrderBy() {
		// For a non-PlainSelect body the flag stays false, so every call re-enters this method and
		// finds nothing.
		SelectBody selectBody = select.getSelectBody();
		if (!(selectBody instanceof PlainSelect)) {
			return;
		}

		PlainSelect plainSelect = (PlainSelect) selectBody;
		List<?> orders = plainSelect.getOrderByElements();

		if (orders != null && orders.size() > 0) {
			orderColumns = new SortCriteria[orders.size()];

			List<SortCriteria> aliasSort = new ArrayList<SortCriteria>();
			int count = orders.size();
			for (int i = 0; i < count; i++) {
				OrderByElement orderItem = (OrderByElement) orders.get(i);
				// Every ORDER BY expression must be a plain Column; any other expression fails
				// this cast.
				Column column = (Column) orderItem.getExpression();
				String columname = column.getColumnName();

				// 去除两边的`
				if (columname.length() > 1 && columname.startsWith("`") && columname.endsWith("`")) {
					columname = StringUtil.mid(columname, 1, columname.length() - 2);
				}

				orderColumns[i] = new SortCriteria(columname, orderItem.isAsc());

				// Alias positions do not line up with orderColumns: for ORDER BY a, b where only b
				// matches a select item, the alias array has one entry.
				String columnAlias = getAliasByColumnName(columname, plainSelect.getSelectItems());

				if (columnAlias != null) {
					aliasSort.add(new SortCriteria(columnAlias, orderItem.isAsc()));
				}
			}

			if (aliasSort.size() > 0) {
				orderColumnAlias = new SortCriteria[aliasSort.size()];
				aliasSort.toArray(orderColumnAlias);
			}
		}

		hasParsedOrderBy = true;
	}

	/**
	 * For SELECT * over a subquery, returns the innermost select items by recursion, so positions
	 * refer to the subquery's columns; a Union subquery stops the descent.
	 */
	private List<?> getSelectItems(PlainSelect plainSelect) {

		List<?> selectItems = plainSelect.getSelectItems();

		if (selectItems.size() == 1 && selectItems.get(0) instanceof AllColumns) {

			// 处理 Select * 取子查询字段的情况
			if (plainSelect.getFromItem() instanceof SubSelect) {

				SelectBody selectBody = ((SubSelect) plainSelect.getFromItem()).getSelectBody();
				if (selectBody instanceof PlainSelect) {
					PlainSelect subPlainSelect = (PlainSelect) selectBody;
					return getSelectItems(subPlainSelect);
				}

			}
		}

		return selectItems;
	}

	/**
	 * Mirrors getSelectItems so GROUP BY is taken from the same level whose select items are used.
	 */
	private List<?> getGroupByColumn(PlainSelect plainSelect) {

		List<?> groups = plainSelect.getGroupByColumnReferences();
		List<?> selectItems = plainSelect.getSelectItems();

		if (selectItems.size() == 1 && selectItems.get(0) instanceof AllColumns) {

			// 处理 Select * 取子查询分组条件的情况
			if (plainSelect.getFromItem() instanceof SubSelect) {

				SelectBody selectBody = ((SubSelect) plainSelect.getFromItem()).getSelectBody();
				if (selectBody instanceof PlainSelect) {
					PlainSelect subPlainSelect = (PlainSelect) selectBody;
					return getGroupByColumn(subPlainSelect);
				}

			}

		}

		return groups;
	}

	/**
	 * Scans the effective select items in order, recording each item's aggregate in functions at
	 * its position; items that are not SelectExpressionItem, such as *, are skipped.
	 */
	private void processFunction() {

		SelectBody selectBody = select.getSelectBody();
		if (!(selectBody instanceof PlainSelect)) {
			return;
		}

		PlainSelect plainSelect = (PlainSelect) selectBody;
		List<?> selectItems = getSelectItems(plainSelect);

		Object selectItemObj;
		Expression selectExpression;
		int count = selectItems.size();
		// i and count refer to getSelectItems' list, so for SELECT * over a subquery the slots
		// follow the inner columns.
		for (int i = 0; i < count; i++) {
			selectItemObj = selectItems.get(i);
			if (selectItemObj instanceof SelectExpressionItem) {

				selectExpression = ((SelectExpressionItem) selectItemObj).getExpression();

				// A top-level function that is not one of the recorded aggregates is handed to
				// SqlUtil.checkNoFunction with the listed names.
				if (selectExpression instanceof Function) {
					if (!processFunction((Function) selectExpression, i, count))
						SqlUtil.checkNoFunction(selectExpression, STRS_NoSupportFunctionsInExpression);
				} else if (selectExpression instanceof BinaryExpression || selectExpression instanceof CaseExpression || selectExpression instanceof Parenthesis || selectExpression instanceof IsNullExpression) {
					if (!processExpression(selectExpression, i, count))
						SqlUtil.checkNoFunction(selectExpression, STRS_NoSupportFunctionsInExpression);
				} else
					SqlUtil.checkNoFunction(selectExpression, STRS_NoSupportFunctionsInExpression);

			}
		}

		// Group columns are collected only when some aggregate exists: columns contribute their
		// bare name and other expressions their SQL text.
		if (functions != null) {
			// 如果有函数调用,需要重置分组条件
			List<Object> groupColumnList = new ArrayList<Object>();
			List<?> groups = getGroupByColumn(plainSelect);

			groupColumns = new ArrayList<String>();
			if (groups != null) {

				count = groups.size();
				Object groupItem;
				for (int i = 0; i < count; i++) {
					groupItem = groups.get(i);
					if (groupItem instanceof Column) {
						Column column = (Column) groupItem;
						groupColumnList.add(column);
						groupColumns.add(column.getColumnName());
					} else {
						groupColumnList.add(groupItem);
						groupColumns.add(groupItem.toString());
					}
				}

				groupColumnAlias = new ArrayList<String>();

				String columnAlis;
				// Each group column is mapped to a select-item alias; unmatched columns are left
				// out and repeated aliases are kept once.
				for (Object groupColumn : groupColumnList) {
					columnAlis = getAliasByColumnName(groupColumn, selectItems);
					if (columnAlis != null && !groupColumnAlias.contains(columnAlis)) {

						groupColumnAlias.add(columnAlis);
					}
				}
			}
		}

		hasParsedFunction = true;
	}

	/**
	 * 处理计算型表达式中的函数
	 */
	private boolean processExpression(Expression expression, int i, int count) {
		if (expression instanceof BinaryExpression) {
			processExpression(((BinaryExpression) expression).getLeftExpression(), i, count);
			processExpression(((BinaryExpression) expression).getRightExpression(), i, count);
		} else if (expression instanceof Parenthesis) { // 小括号，取其中表达式
			processExpression(((Parenthesis) expression).getExpression(), i, count);
		} else if (expression instanceof CaseExpression) {
			@SuppressWarnings("unchecked")
			List<WhenClause> whenClauses = ((CaseExpression) expression).getWhenClauses();
			for (WhenClause whenExp : whenClauses) {
				processExpression(whenExp, i, count);
			}

			Expression elseExpression = ((CaseExpression) expression).getElseExpression();
			if (elseExpression != null) {
				processExpression(elseExpression, i, count);
			}
			return true;
		} else if (expression instanceof WhenClause) {
			processExpression(((WhenClause) expression).getThenExpression(), i, count);
			processExpression(((WhenClause) expression).getWhenExpression(), i, count);
		} else if (expression instanceof Function) {
			// The result of processFunction is ignored here and a function's arguments are not
			// walked, so sum inside coalesce(sum(a), 0) is not recorded by this path.
			processFunction((Function) expression, i, count);
		} else if (expression instanceof IsNullExpression) {
			processExpression(((IsNullExpression) expression).getLeftExpression(), i, count);
		} else if (expression instanceof InverseExpression) {
			processExpression(((InverseExpression) expression).getExpression(), i, count);
		} else if (expression instanceof InExpression || expression instanceof Column || ParsedSqlUtil.isConstant(expression)) {
			// 正常
		} else {
			throw new RuntimeException("\u5206\u5e93\u5206\u8868\uff0c\u672a\u652f\u6301\u7684\u8ba1\u7b97\u8868\u8fbe\u5f0f\uff0c" + expression + "\u3002");
		}

		return true;
	}

	/**
	 * avg always throws; max, min, count and sum are stored at slot i and return true; any other
	 * function returns false. The array is allocated on the first aggregate with one slot per
	 * item, and two different aggregates in one item throw, so sum(a)+sum(b) is accepted while
	 * sum(a)+max(b) is not.
	 */
	private boolean processFunction(Function function, int i, int count) {

		String functionName = function.getName();

		if (functionName.equalsIgnoreCase(SelectSqlInfo.STR_FUN_AVG)) {
			throw new RuntimeException("\u5206\u8868\u5206\u5e93\u76ee\u524d\u4e0d\u652f\u6301avg\u51fd\u6570\uff0c" + this.getSql() + "\u3002");
		} else if (functionName.equalsIgnoreCase(SelectSqlInfo.STR_FUN_MAX) || functionName.equalsIgnoreCase(SelectSqlInfo.STR_FUN_MIN) || functionName.equalsIgnoreCase(SelectSqlInfo.STR_FUN_COUNT) || functionName.equalsIgnoreCase(SelectSqlInfo.STR_FUN_SUM)) {
			if (functions == null) {
				functions = new String[count];
			}

			if (functions[i] != null) { // 同一列不允许出现不同类型的函数(max,min,sum,count)
				if (!functions[i].equalsIgnoreCase(functionName)) {
					throw new RuntimeException("\u5206\u8868\u5206\u5e93\u76ee\u524d\u4e0d\u652f\u6301\u5728\u540c\u4e00\u5217\u591a\u4e2a\u7c7b\u578b\u51fd\u6570\uff0c" + this.getSql() + "\u3002");
				}
			}

			functions[i] = functionName;
			return true;
		}
		return false;
	}

	/**
	 * 1. 如果有完全相等的列，或者列名有相等，赋予Alias
	 * 2. 如果是一个计算型字段，如果有相同的字段名字，赋予Alias
	 */
	public String getAliasByColumnName(String columnName, List<?> selectItems) {
		
		// colName drops everything up to the first dot: t.a gives a, and a name without a dot
		// stays whole because indexOf returns -1.
		String colName = columnName.substring(columnName.indexOf(".") + 1);
		Object obj;
		for (Iterator<?> it = selectItems.iterator(); it.hasNext();) {
			obj = it.next();
			
			// First pass in select-list order: a column item matches on its whole name, its bare
			// name, or colName and returns its alias or column name; a function item matches on
			// its full text and returns its alias, which may be null.
			if (obj instanceof SelectExpressionItem) {
				SelectExpressionItem selectItem = (SelectExpressionItem) obj;

				String alias = selectItem.getAlias();

				Expression exp = selectItem.getExpression();
				if (exp instanceof Column) {

					String wholeColumnName = ((Column) exp).getWholeColumnName();
					String curColumnName = ((Column) exp).getColumnName();
					// 依次比较全字段名、字段名和去掉表名后的字段名
					if (wholeColumnName.equalsIgnoreCase(columnName) || columnName.equalsIgnoreCase(curColumnName) || colName.equalsIgnoreCase(curColumnName)) {

						if (alias != null){
							return alias;
						} else{
							return ((Column) exp).getColumnName();
						}
					}
				}else if (exp instanceof Function) {
					String curColumnName = exp.toString();
					if (columnName.equalsIgnoreCase(curColumnName)) {
						return alias;
					}
				}
			} else if (obj instanceof AllColumns) {
				// A * item returns colName at once, without checking that the column exists; items
				// listed before it are still checked first.
				return colName;
			} else if (obj instanceof AllTableColumns) {
				String tableName = ((AllTableColumns) obj).getTable().getName();
				String realName = getTableName(tableName);

				// t.* returns colName only if DBStruct reports that column in t's real table.
				if (DBStruct.isExistColumnInTable(colName, realName)) {
					return colName;
				}
			}
		}

		// Second pass: the alias of the first computed item that contains the column, so for
		// SELECT a AS x, b+1 AS y, the column b gives y.
		for (Iterator<?> it = selectItems.iterator(); it.hasNext();) {
			obj = it.next();
			if (obj instanceof SelectExpressionItem) {
				SelectExpressionItem selectItem = (SelectExpressionItem) obj;

				String alias = selectItem.getAlias();

				Expression exp = selectItem.getExpression();
				if (!(exp instanceof Column)) {
					if (ParsedSqlUtil.isExistColumn(columnName, exp)) {
						return alias;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Like the String variant, but a Column is matched with its table qualifier: an item with the
	 * same qualifier and name wins immediately, while a same-name item from another table is only
	 * remembered as a fallback.
	 */
	public String getAliasByColumnName(Object column, List<?> selectItems) {
		String columnName = null;
		if (column instanceof Column) {
			columnName = ((Column) column).getWholeColumnName();
		} else {
			columnName = column.toString();
		}

		String result = null;
		SelectExpressionItem selectItem;
		Expression exp;
		String alias;
		String curColumnName;
		Object obj;
		String colName = columnName.substring(columnName.indexOf(".") + 1);
		for (Iterator<?> it = selectItems.iterator(); it.hasNext();) {
			obj = it.next();
			if (obj instanceof SelectExpressionItem) {
				selectItem = (SelectExpressionItem) obj;

				alias = selectItem.getAlias();

				exp = selectItem.getExpression();
				if (exp instanceof Column && column instanceof Column) {

					// A missing table is treated as an empty qualifier, so an unqualified GROUP BY
					// column matches an unqualified select item exactly.
					Table columeTable = ((Column) column).getTable();
					String selectTableName = "";
					if (columeTable != null) {

						selectTableName = columeTable.getName();
					}
					curColumnName = ((Column) exp).getColumnName();

					exp = selectItem.getExpression();
					Table selectTable = ((Column) exp).getTable();
					String tableName = "";
					if (selectTable != null) {
						tableName = selectTable.getName();
					}

					if (tableName != null && selectTableName != null && tableName.equalsIgnoreCase(selectTableName) && curColumnName.equalsIgnoreCase(((Column) column).getColumnName())) {
						if (alias != null) {
							return alias;
						} else {
							return ((Column) exp).getColumnName();
						}

					} else if (curColumnName.equalsIgnoreCase(((Column) column).getColumnName())) {
						if (alias != null) {
							result = alias;
						} else {
							result = ((Column) exp).getColumnName();
						}
						// The fallback is overwritten by each later same-name match, so the last
						// one is kept; for GROUP BY t.a with SELECT s.a AS x, t.a AS y, the exact
						// match y is returned.
						continue;
					}
				} else if (exp instanceof Function) {
					curColumnName = exp.toString();
					if (columnName.equalsIgnoreCase(curColumnName)) {
						return alias;
					}
				}
			} else if (obj instanceof AllColumns) {

				return colName;
			} else if (obj instanceof AllTableColumns) {

				String tableName = ((AllTableColumns) obj).getTable().getName();
				String realName = getTableName(tableName);
				if (DBStruct.isExistColumnInTable(colName, realName)) {
					return colName;
				}
			}
		}

		// The second pass runs before the fallback is used, so a computed item containing the
		// column takes precedence over a same-name column from another table.
		for (Iterator<?> it = selectItems.iterator(); it.hasNext();) {
			obj = it.next();
			if (obj instanceof SelectExpressionItem) {
				selectItem = (SelectExpressionItem) obj;

				alias = selectItem.getAlias();

				exp = selectItem.getExpression();
				if (!(exp instanceof Column)) {
					if (ParsedSqlUtil.isExistColumn(columnName, exp)) {
						return alias;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Set once getComplexSQL has run or setComplexSQL was called; from then on complexSQL is
	 * returned as is.
	 */
	private boolean isLoadSubSelects = false;

	private IComplexSQL complexSQL = null;

	/**
	 * Computes the split form once, under a lock on this object. Only statements over more than
	 * one table that ParsedSqlUtil.isSameSingleGroup rejects are split; for all others complexSQL
	 * stays null.
	 */
	public IComplexSQL getComplexSQL() {

		if (!isLoadSubSelects) {
			synchronized (this) {
				if (!isLoadSubSelects) {
					if (this.getAllTableNames().size() > 1) {
						
						if (!ParsedSqlUtil.isSameSingleGroup(this)) {

							// Called for its effect before select is replaced; its result is not
							// used here.
							this.getJdbcParameters();
							
							Select tmp = new SplitSubUnion().splitSubUnion(this.sql, this.select);
							// parseTableName reads the alias map, which getAllTableNames has
							// already built from the statement as it was before splitting.
							this.setSelectMainTable(this.parseTableName());// 拆分前的主表名落入主表变量
							select = tmp; // 改为拆分后的sql语句
							complexSQL = SplitSelectIntoGroup.splitSelectIntoGroup(this);

							// When splitting fails, the statement is reparsed from the sql text
							// and the parameter list is cleared, so later calls see the unsplit
							// statement again.
							if (complexSQL == null) { // 此时的sql不能进行分解， 应该恢复原来的sql
								try {
									select = (Select) SqlInfos.instance.reparseSql(sql);
								} catch (JSQLParserException e) {
									// The parse exception is not kept as the cause.
									throw new RuntimeException("ERROR");
								}
								this.clearJdbcParameters();// 需要重新解析该sql
							}
						}
					}

					// Set on every path that does not throw, so a failed split is not retried.
					isLoadSubSelects = true;
				}
			}
		}
		return complexSQL;
	}

	/**
	 * Marks the result as loaded, so a later getComplexSQL returns this value without splitting.
	 */
	public void setComplexSQL(SubQuerys result) {

		isLoadSubSelects = true;
		complexSQL = result;

	}

	/**
	 * After getComplexSQL has split the statement, this returns the rewritten select, not the one
	 * passed to the constructor.
	 */
	public Select getSelect() {
		return select;
	}

	/**
	 * Replaced by getComplexSQL when splitting succeeds, and by a reparse of sql when it fails
	 * after rewriting.
	 */
	Select select;

	/**
	 * Null unless set from outside or by getComplexSQL's split path.
	 */
	public String getSelectMainTable() {
		return selectMainTable;
	}

	public void setSelectMainTable(String selectMainTable) {
		this.selectMainTable = selectMainTable;
	}

	private String selectMainTable;

	/**
	 * Passed to every ParsedSqlUtil.getAllTable call, and the same list object is exposed through
	 * getAllInTable.
	 */
	private ArrayList<Table> allInTable = new ArrayList<Table>();

	public ArrayList<Table> getAllInTable() {
		return allInTable;
	}

	/**
	 * Null until first computed; Boolean null on the next line likewise means not yet computed.
	 */
	private List<OrderBy> orderByObjects;
	private Boolean isDistinct;

	/**
	 * For a non-PlainSelect body the list stays null, so null is returned and the work is
	 * attempted again on each call.
	 */
	public List<OrderBy> getOrderByElements() {
		if (orderByObjects == null) {
			SelectBody selectBody = select.getSelectBody();
			if (selectBody instanceof PlainSelect) {
				PlainSelect plainSelect = (PlainSelect) selectBody;
				@SuppressWarnings("unchecked")
				List<OrderByElement> orderByElements = plainSelect.getOrderByElements();

				int size = (orderByElements != null) ? orderByElements.size() : 0;
				orderByObjects = new ArrayList<OrderBy>(size);

				String realColumnName;
				Column column;
				Expression expression;
				boolean isAsc;
				for (int i = 0, length = size; i < length; i++) {
					expression = orderByElements.get(i).getExpression();
					isAsc = orderByElements.get(i).isAsc();

					// Only plain column ORDER BY items are kept; other expressions are skipped, so
					// the list can be shorter than the ORDER BY clause.
					if (expression instanceof Column) {
						column = (Column) expression;
						column.getColumnName();
						// The sort name comes from ParsedSqlUtil.findSelectItemAliasByColumnName
						// rather than from the column text.
						realColumnName = ParsedSqlUtil.findSelectItemAliasByColumnName(plainSelect, column);

						orderByObjects.add(new OrderBy(realColumnName, -1, isAsc));
					}
				}
			}
		}
		return orderByObjects;
	}

	/**
	 * True only for a PlainSelect with DISTINCT; a Union always gives false. The result is cached
	 * after the first call.
	 */
	public boolean isDistinct() {
		if (isDistinct == null) {
			boolean tmp = false;
			Object selectBody = select.getSelectBody();
			if (selectBody instanceof PlainSelect) {
				PlainSelect plainSelect = (PlainSelect) selectBody;
				tmp = plainSelect.getDistinct() != null;
			}
			isDistinct = tmp;
		}
		return isDistinct;
	}

	/**
	 * sql must parse back to an equivalent statement, because getComplexSQL restores select by
	 * reparsing sql when splitting fails.
	 */
	public SelectSqlInfo(String sql, Select select) {
		super(sql);
		this.select = select;
	}

	@Override
	public Statement getStatement() {
		return select;
	}

	/**
	 * Null for a Union body or when there is no LIMIT.
	 */
	public Limit getLimit() {
		if (select.getSelectBody() instanceof PlainSelect) {
			PlainSelect plainSelect = (PlainSelect) select.getSelectBody();
			Limit limit = plainSelect.getLimit();
			return limit;
		}
		return null;
	}

	/**
	 * Requires a PlainSelect body; a Union fails the cast.
	 */
	public String getSqlWithoutLimit() {
		PlainSelect plainSelect = (PlainSelect) select.getSelectBody();
		String sqlWithoutLimit = plainSelect.toStringWithoutLimit();
		return sqlWithoutLimit;
	}

	/**
	 * sql语句 select ... from ... left join ... select ...
	 * 里面的所有表，主表和别名
	 */
	private HashMapIgnoreCase<String> allTables; 

	/**
	 * Built once by getAllTableNames and never cleared.
	 */
	private List<String> allTableNames = null;

}
