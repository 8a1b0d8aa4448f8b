/*
 * Derives, from a parsed SELECT statement, the list of result Field objects and the integer type
 * code of each select item or column, using table metadata from DataObjects. getFields walks the
 * select list of the first plain select. It expands * and t.* from metadata or from subqueries,
 * resolves plain columns through getColumnField and the getSelectField overloads, and types other
 * expressions through the private getCalcItemDataType. Column types are cached per column text in
 * column2Field by getColumnDataType, and the field list is computed once and kept in fields.
 * Subquery columns are resolved by fetching the subquery's own SelectSqlInfo from SqlInfos and
 * calling its getFields, so resolution recurses through nested selects.
 */
package com.vellelia.yes.mid.mysqls.sql;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.struct.LinkedHashMapIgnoreCase;
import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yes.mid.mysqls.resultset.SimpleDocumentDBUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.mchange.util.AssertException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.base.ISqlElement;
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
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThan;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThan;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

/**
 * State comes from SelectSqlInfo: select is the parsed statement, fields holds the computed field
 * list and column2Field holds resolved column types keyed by column text.
 */
public class SelectSqlInfoOld extends SelectSqlInfo{

	public SelectSqlInfoOld(String sql, Select select) {
		super(sql, select);
	}

	@Override
	public List<Field> getFields(List<Parameters> parametersList) throws Throwable {
		// Computed once: later calls return the cached list and ignore their parametersList, so
		// the parameter types seen on the first call decide the types of any ? fields.
		if(fields == null){
			List<Field> tmp = new ArrayList<>();
			if(select.getSelectBody() instanceof PlainSelect){
				PlainSelect plainSelect = (PlainSelect)select.getSelectBody();
				this.getFields(plainSelect, parametersList, tmp);
			} else if(select.getSelectBody() instanceof Union) {
				Union union = (Union)select.getSelectBody();
				// For a UNION only the first branch's select list defines the fields; the other
				// branches are not read.
				this.getFields((PlainSelect)union.getPlainSelects().get(0), parametersList, tmp);
			}
			// Assigned only after the whole walk finishes, so an exception leaves fields null and
			// the next call starts over.
			fields = tmp;
		}
		
		return fields;
	}
	
	/**
	 * Appends one Field per output column of plainSelect to result (a new list when null) and
	 * returns it; recursive calls for subqueries pass null so their fields are collected on their
	 * own before being added here.
	 */
	private List<Field> getFields(PlainSelect plainSelect, List<Parameters> parametersList, List<Field> result) throws Throwable {
		result = result == null ? new ArrayList<>() : result;
		FromItem fromItem = plainSelect.getFromItem();
		List<?> selectItems = plainSelect.getSelectItems();
		// Counts ? items in this select list only: the first one reads type 1 of
		// parametersList.get(0), the second type 2, and so on.
		int paraIndex = 0;
		for (Object obj : selectItems) {
			if (obj instanceof AllColumns) {
				// SELECT * over a table expands to every metadata column in the map's order, each
				// tagged with the table name.
				if(fromItem instanceof Table) {
					String tableName = ((Table)fromItem).getName();
					LinkedHashMapIgnoreCase<MetaColumn> columns = DataObjects.getInstance().getColumnsByTableName(tableName);
					for(MetaColumn metaColumn : columns.values()){
						result.add(new Field(tableName, metaColumn));
					}
				} else if(fromItem instanceof SubSelect){
					// SELECT * over a derived table takes the fields that the subquery itself
					// produces.
					List<Field> fields = this.getFields(ParseHelper.getParsedSqlUtil().getPlainSelect(((SubSelect) fromItem).getSelectBody()), parametersList, null);
					result.addAll(fields);
				}
				continue;
			} else if(obj instanceof AllTableColumns) {	//表名.*
				AllTableColumns curColumn = (AllTableColumns) obj;
				String columnTableName = curColumn.getTable().getName();
				// The qualifier of t.* may be an alias, so it is mapped back to its FROM or JOIN
				// item; new fields keep the qualifier as written while the metadata comes from the
				// real table.
				FromItem fromItemColumn = ParseHelper.getParsedSqlUtil().getFromItem(plainSelect, columnTableName);
				if(fromItemColumn instanceof Table) {
					LinkedHashMapIgnoreCase<MetaColumn> allColumns = DataObjects.getInstance().getColumnsByTableName(((Table)fromItemColumn).getName());
					for(MetaColumn metaColumn : allColumns.values()){
						result.add(new Field(columnTableName, metaColumn));
					}
				} else if(fromItemColumn instanceof SubSelect) {
					List<Field> fields = this.getFields(ParseHelper.getParsedSqlUtil().getPlainSelect(((SubSelect) fromItemColumn).getSelectBody()), parametersList, null);
					result.addAll(fields);
				}
				
				continue;
				
			}
			
			SelectExpressionItem selectExpressionItem = (SelectExpressionItem)obj;
			String columnAlias = selectExpressionItem.getAlias();
			
			Expression expression = selectExpressionItem.getExpression();
			if(expression instanceof Column) {
				String oldColumnName = ((Column)expression).getColumnName();
				// findObjectByColumn may resolve the column to another Column or to a whole
				// SelectExpressionItem, and the expression is swapped for what it returns.
				Object findObject = ParseHelper.getParsedSqlUtil().findObjectByColumn(plainSelect, (Column)expression, false, null, null);
				if(null != findObject) {
					if(findObject instanceof Column) {
						expression = (Column)findObject;
					} else if(findObject instanceof SelectExpressionItem){
						expression = ((SelectExpressionItem)findObject).getExpression();
					}
				}
				// With no explicit alias the result name must stay as written: if the column
				// resolved to one with a different name, say Fa written but FB found, the written
				// Fa becomes the alias; if it resolved to a non-column item, that item's alias is
				// used.
				if(null == columnAlias) {
					if(expression instanceof Column) {
						if(!oldColumnName.equalsIgnoreCase(((Column)expression).getColumnName())) {
							columnAlias = oldColumnName;
						}
					} else {
						columnAlias = ((SelectExpressionItem)findObject).getAlias();
					}
				}
				
			}
			
			if (expression instanceof Column) {// 列
				// When the FROM item carries the alias TmpOnlyOneRow, bare columns are looked up
				// against the table returned by getSelectMainTable instead of the FROM item.
				if("TmpOnlyOneRow".equalsIgnoreCase(fromItem.getAlias())) {
					String tableName = this.getSelectMainTable();
					LinkedHashMapIgnoreCase<MetaColumn> columns = DataObjects.getInstance().getColumnsByTableName(tableName);
					getColumnField(expression, result, columns, tableName, columnAlias, plainSelect, selectExpressionItem);
				} else {
					// Only a plain table in FROM supplies default metadata; for a subquery both
					// values are null and getColumnField falls back to the joins or to the
					// column's qualifier.
					String tableName = fromItem instanceof Table ? ((Table) fromItem).getName() : null;
					LinkedHashMapIgnoreCase<MetaColumn> columns = fromItem instanceof Table ? DataObjects.getInstance().getColumnsByTableName(tableName) : null;
					
					getColumnField(expression, result, columns, tableName, columnAlias, plainSelect, selectExpressionItem);
				}
			} else if(expression instanceof Function) {
				String functionName = ((Function) expression).getName();
				// count and sum get the fixed codes 1001 and 1005 without looking at their
				// arguments; other functions are typed from their arguments.
				if("count".equalsIgnoreCase(functionName)) {
					Field field = new Field(null, null, columnAlias);
					field.dataType = 1001;
					result.add(field);
				} else if("sum".equalsIgnoreCase(functionName)) {
					Field field = new Field(null, null, columnAlias);
					field.dataType = 1005;
					result.add(field);
				} else {
					Field field = new Field(null, null, columnAlias);
					field.dataType = this.getCalcItemDataType(plainSelect, expression);
					result.add(field);
				}
			} else if(expression instanceof LongValue) {
				Field field = new Field(null, null, columnAlias);
				field.dataType = 1010;
				result.add(field);
			} else if(expression instanceof StringValue){
				Field field = new Field(null, null, columnAlias);
				field.dataType = 1002;
				result.add(field);
			} else if(expression instanceof JdbcParameter) {
				Field field = new Field(null, null, columnAlias);
				// A ? in the select list needs bound parameter types; without them, as when a
				// subquery is resolved through getFields(null), an exception naming the item is
				// thrown.
				if (parametersList != null) {
					paraIndex ++;
					field.dataType = SimpleDocumentDBUtil.convertDataType(parametersList.get(0).getType(paraIndex));
					result.add(field);
				}else {
					throw new RuntimeException("分库分表:"+ selectExpressionItem.toString() + " 没有参数值");
				}
			} else if(expression instanceof Expression){
				Field field = new Field(null, null, columnAlias);
				field.dataType = getCalcItemDataType(plainSelect, expression);
				result.add(field);
			} else {
				throw new RuntimeException("分库分表:"+ selectExpressionItem.toString() + " 字段没有处理");
			}
		}
		return result;
	}

	/**
	 * Adds one Field for a column reference. Unqualified columns are sought first in the default
	 * table's metadata and then in the joins; qualified ones are resolved through getTableName or,
	 * when that yields null, against subquery joins carrying the same alias.
	 */
	private void getColumnField(Expression expression, List<Field> result, LinkedHashMapIgnoreCase<MetaColumn> columns,
			String tableName, String columnAlias, PlainSelect plainSelect, SelectExpressionItem selectExpressionItem) throws Throwable {
		Column column = (Column) expression;
		
		String columnName = column.getColumnName();
		String columnTableName = column.getTable() != null ? column.getTable().getName() : null;
		if(columnTableName == null) {	//没有表名
			// Example: SELECT FName FROM A JOIN B where A has no FName: each join is tried in
			// order and the first Table whose metadata has FName becomes the column's table.
			if(columns == null || columns.get(columnName) == null) {	//当前表中没有找到合适的column
				//从join中找到column对应表
				List<?> joins = plainSelect.getJoins();
				int size = joins == null ? 0 : joins.size();
				for(int i=0;i<size;i++) {
					Join join = (Join)joins.get(i);
					// columnTableName stays null inside this loop until the break, so every Table
					// join and every subquery join is considered.
					if(join.getRightItem() instanceof Table && (columnTableName == null || columnTableName.equalsIgnoreCase(ParseHelper.getParsedSqlUtil().getFromItemShortName(join.getRightItem())))) {
						Table table = (Table)join.getRightItem();
						String otherTableName = table.getName();
						// If the original select item was qualified, joins whose table name
						// differs from that qualifier are skipped.
						if(selectExpressionItem.getExpression() instanceof Column && ((Column)selectExpressionItem.getExpression()).getTable() != null &&  !otherTableName.equalsIgnoreCase(((Column)selectExpressionItem.getExpression()).getTable().getName())){
							continue;
						}
						LinkedHashMapIgnoreCase<MetaColumn> otherColumns = DataObjects.getInstance().getColumnsByTableName(otherTableName);
						if(otherColumns.get(columnName) != null) {
							columnTableName = otherTableName;
							break;	//找到了，退出循环
						}
					} else if(join.getRightItem() instanceof SubSelect && (columnTableName == null || columnTableName.equalsIgnoreCase(join.getRightItem().getAlias()))){	//join右表式子查询
						// A subquery join answers through its own result fields; the first match
						// is added with the subquery's metadata and the method returns at once.
						Field field = this.getSubSelectField((SubSelect) join.getRightItem(), columnName);
						if(field != null) {
							Field newField = new Field(columnTableName, field.metaColumn, columnAlias);
							newField.columnName = columnName;
							result.add(newField);
							return; //找到了，退出
						}
					}
				}
			} else {
				columnTableName = tableName;
			}
			// Reached after a direct hit in the default table, after a table was found in the
			// joins, or after no match at all; the metadata lookup uses whatever columnTableName
			// holds at this point.
			MetaColumn metaColumn = DataObjects.getInstance().getColumnsByTableName(columnTableName).get(columnName);
			Field field = new Field(columnTableName, metaColumn, columnAlias);
			field.columnName = columnName;
			result.add(field);
		} else {	//有表名
			String realTableName = this.getTableName(columnTableName);
			if(realTableName == null) {	//没有找到表定义，可能是子查询
				//循环join，然后判断是那个子查询
				//过程挺麻烦的，要递归，因为列可能是重名，前面的select已经替换的情况
				boolean isFind = false;
				List<?> joins = plainSelect.getJoins();
				int size = joins == null ? 0 : joins.size();
				for(int i=0;i<size;i++) {
					Join join = (Join)joins.get(i);
					// Only subquery joins whose alias equals the qualifier are checked; the added
					// field gets a null table name because realTableName is null here.
					if(join.getRightItem() instanceof SubSelect && columnTableName.equalsIgnoreCase(join.getRightItem().getAlias())) {	//join右表式子查询
						Field field = this.getSubSelectField((SubSelect) join.getRightItem(), columnName);
						if(field != null) {
							Field newField = new Field(realTableName, field.metaColumn, columnAlias);
							newField.columnName = columnName;
							result.add(newField);
							isFind = true;
							break;
						}
					}
				}
				//没有找到，抛出异常
				if(!isFind){
					throw new RuntimeException("分库分表:"+ selectExpressionItem.toString() + " 字段没有处理");
				} else{
					return;
				}
			}
			// From here on, the qualifier as written (table name or alias) is replaced by the real
			// table name for both the metadata lookup and the Field.
			columnTableName = realTableName;
			
			MetaColumn metaColumn = DataObjects.getInstance().getColumnsByTableName(columnTableName).get(columnName);
			Field field = new Field(columnTableName, metaColumn, columnAlias);
			field.columnName = columnName;
			result.add(field);
		}
	}
	
	/**
	 * Looks up a column in a subquery body; for a UNION only the first branch is searched.
	 */
	private static Field getSelectField(SelectBody subBody, String columnTableName, String columnName) throws Throwable {
		PlainSelect plainSelect = null;
		if(subBody instanceof PlainSelect) {
			plainSelect = (PlainSelect)subBody;
		} else if(subBody instanceof Union) {
			plainSelect = (PlainSelect)((Union)subBody).getPlainSelects().get(0);
		}
		
		return getSelectField(plainSelect, columnTableName, columnName);
	}
	
	/**
	 * Searches the FROM item first, then each join's right item in order, and returns the first
	 * Field found or null; a qualifier, when given, must match a table's name or alias.
	 */
	private static Field getSelectField(PlainSelect plainSelect, String columnTableName, String columnName) throws Throwable {
		//先看From的定义
		FromItem fromItem = plainSelect.getFromItem();
		Field result = getSelectField(fromItem, columnTableName, columnName);
		if(result == null) {
			//如果没有找到，可能是join的定义
			List<?> joins = plainSelect.getJoins();
			int joinSize = (joins == null ? 0 : joins.size());	//有可能没有join,所以有可能为null
			for(int i=0;i<joinSize;i++) {
				Join join = (Join)joins.get(i);
				fromItem = join.getRightItem();
				result = getSelectField(fromItem, columnTableName, columnName);
				if(result != null) {
					return result;
				}
				
			}
			return result;
		} else {
			return result;
		}
	}
	
	/**
	 * A table matches when the qualifier is null or equals its alias or name, ignoring case, and
	 * its metadata has the column; subqueries are searched recursively with the same qualifier.
	 */
	private static Field getSelectField(FromItem fromItem, String columnTableName, String columnName) throws Throwable {
		if(fromItem instanceof Table) {
			String tableName = ((Table) fromItem).getName();
			if(columnTableName == null || columnTableName.equalsIgnoreCase(fromItem.getAlias()) || columnTableName.equalsIgnoreCase(tableName)) {
				MetaColumn metaColumn = DataObjects.getInstance().getColumnsByTableName(tableName).get(columnName);
				if(metaColumn != null) {
					Field field = new Field(tableName, metaColumn, null);
					field.columnName = columnName;
					return field;
				}
			}
			return null;
		} else if(fromItem instanceof SubSelect) {
			SelectBody selectBody = ((SubSelect)fromItem).getSelectBody();
			return getSelectField(selectBody, columnTableName, columnName);
		} else {
			if(fromItem == null) {
				//有可能from在子查询中, 如：
				//SELECT a1.FCash_L2P
				//FROM (SELECT ro.*,r.FGenerationMode FROM   T_BE_Receivable_Order ro,(SELECT 1 FGenerationMode)r) a1 
				//WHERE a1.FSourceID = 242 
				return null;
			} else {
				// Any other FROM item kind raises AssertException with the item's text.
				throw new AssertException("既不是表，又不是子查询，目前不支持，" + fromItem.toString());
			}
		}
	}
	
	/**
	 * 
	 * @param columnName	这里一般写成别名，如果subSelect里面有select *等，也不好找到对应的字段了，所以还是写成别名好
	 */
	private Field getSubSelectField(SubSelect subSelect, String columnName) throws Throwable {
		// Resolves a name against a subquery's output: the first plain select is turned back into
		// SQL text, its SelectSqlInfo is obtained from SqlInfos, and its fields, built with no
		// parameters, are scanned for a matching result-set name or field name, ignoring case;
		// null when none matches.
		SelectBody subBody = subSelect.getSelectBody();
		PlainSelect plainSelect = null;
		if(subBody instanceof PlainSelect) {
			plainSelect = (PlainSelect)subBody;
		} else if(subBody instanceof Union) {
			plainSelect = (PlainSelect)((Union)subBody).getPlainSelects().get(0);
		}
		String sql = plainSelect.toString();
		SelectSqlInfo sqlInfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(sql);
		List<Field> subFields = sqlInfo.getFields(null);
		for(Field field : subFields) {
			if(field.getColumnNameInResultSet().equalsIgnoreCase(columnName) || (field.getName() != null && field.getName().equalsIgnoreCase(columnName))) {
				return field;
			}
		}
		return null;
	}
	
	/**
	 * Returns the type code of a column as seen from plainSelect and caches the resolved Field in
	 * column2Field under the column's text, e.g. "a.FName"; a column that cannot be resolved
	 * yields -1 and is not cached, so it is looked up again next time.
	 */
	public int getColumnDataType(PlainSelect plainSelect, Column column) throws Throwable{
		String columnKey = column.toString();
		if(column2Field == null) {
			column2Field = new HashMapIgnoreCase<>();
		}
		if(column2Field.containsKey(columnKey)) {
			return ((Field) column2Field.get(columnKey)).getDataType();
		} else {
			RefObject<PlainSelect> inSelect = new RefObject<>(null);
			// inSelect receives the select in which the matching item was found; the second finder
			// runs only when the first finds nothing.
			Object selectItem = ParseHelper.getParsedSqlUtil().findObjectByColumnOrExpression(plainSelect, column, false, null, inSelect);
			if(selectItem == null) {
				selectItem = ParseHelper.getParsedSqlUtil().findSelectItemByColumnOrExpression(plainSelect, column, false, false, inSelect);
			}
			String columnName = column.getColumnName(); // 可能会被归一化成别人的别名，如果是这样，应取归一化的字段
			String columnTableName = column.getTable() != null ? column.getTable().getName() : null;
			// Case one: the match is in this same select and is a column with the same name, so
			// the column is looked up directly in this select's FROM item and joins.
			if(selectItem != null && inSelect.getValue() == plainSelect && selectItem instanceof SelectExpressionItem 
					&& ((SelectExpressionItem)selectItem).getExpression() instanceof Column 
					&& ((Column)((SelectExpressionItem)selectItem).getExpression()).getColumnName().equalsIgnoreCase(columnName)){
				//在当前查询中找到了同名的列
				Field field = getSelectField(plainSelect, columnTableName, columnName);
				if(field == null) {
					return -1;
				}
				Field newField = new Field(columnTableName, field.metaColumn, null);
				newField.columnName = columnName;
				column2Field.put(columnKey, newField);
			} else if(selectItem != null && selectItem instanceof SelectExpressionItem 
					&& !(((SelectExpressionItem)selectItem).getExpression() instanceof Column)) {
				//找到的是表达式，按表达式计算类型
				int dataType = getCalcItemDataType((PlainSelect)inSelect.getValue(), ((SelectExpressionItem)selectItem).getExpression());
				Field field = new Field(columnTableName, columnName, ((SelectExpressionItem)selectItem).getExpression(), dataType);
				column2Field.put(columnKey, field);
			} else {
				// Case three covers everything else, including an alias for a differently named
				// column in any select; the lookup then uses that column's name and qualifier.
				if(selectItem != null && selectItem instanceof SelectExpressionItem 
						&& ((SelectExpressionItem)selectItem).getExpression() instanceof Column) {
					columnName = ((Column)((SelectExpressionItem)selectItem).getExpression()).getColumnName();
					// The column is renamed to the column the alias points at. If that column is
					// unqualified, the qualifier becomes null and matches any table.
					Table aliasTable = ((Column)((SelectExpressionItem)selectItem).getExpression()).getTable();
					columnTableName = aliasTable != null ? aliasTable.getName() : null;
				}
				Field field = getSelectField(plainSelect, columnTableName, columnName);
				if(field == null) {
					return -1;
				}
				Field newField = new Field(columnTableName, field.metaColumn, null);
				newField.columnName = columnName;
				column2Field.put(columnKey, newField);
			}
		}
		return ((Field) column2Field.get(columnKey)).getDataType();
	}
	
	/**
	 * Maps an expression to an integer type code by structure: literals get fixed codes, columns
	 * go through getColumnDataType, and compound expressions combine their parts; null gives 0,
	 * which the CASE and function branches skip over.
	 */
	private int getCalcItemDataType(PlainSelect plainSelect, Expression exp) {
		if(exp == null) {
			return 0;
		} else if(exp instanceof LongValue) {
			return 1010;
		} else if(exp instanceof DoubleValue) {
			return 1005;
		} else if(exp instanceof StringValue) {
			return 1002;
		} else if(exp instanceof DateValue) {
			return 1003;
		} else if(exp instanceof Column) {
			Column column = (Column) exp;
			// getColumnDataType declares Throwable, so any failure is rewrapped as a
			// RuntimeException carrying the expression text.
			try {
				return getColumnDataType(plainSelect, column);
			} catch (Throwable e) {
				throw new RuntimeException("分库出错，计算表达式" + exp + "的类型出错。", e);
			}
		} else if(exp instanceof Parenthesis) {
			return getCalcItemDataType(plainSelect, ((Parenthesis)exp).getExpression());
		} else if(exp instanceof Addition || exp instanceof Subtraction || exp instanceof Multiplication || exp instanceof Modulo) {
			int leftDataType = this.getCalcItemDataType(plainSelect, ((BinaryExpression) exp).getLeftExpression());
			int rightDataType = this.getCalcItemDataType(plainSelect, ((BinaryExpression) exp).getRightExpression());
					
			// Merge rule for + - * %: 1002 on either side wins, then 1005, then 1003; otherwise
			// equal codes pass through and different ones give the larger, so 1010 with 1001 gives
			// 1010 and 1010 with 1005 gives 1005.
			if(leftDataType == 1002 || rightDataType == 1002) {
				return 1002;
			} else if(leftDataType == 1005 || rightDataType == 1005) {
					return 1005;
			} else if(leftDataType == 1003 || rightDataType == 1003) {
				return 1003;
			} else if(leftDataType == rightDataType) {
				return leftDataType;
			} else {
				return Math.max(leftDataType, rightDataType);
			}
			
		} else if(exp instanceof Division) {
			// Division always gives 1005, whatever its operands.
			return 1005;
		} else if(exp instanceof EqualsTo || exp instanceof NotEqualsTo 
				|| exp instanceof GreaterThan || exp instanceof GreaterThanEquals 
				|| exp instanceof MinorThan || exp instanceof MinorThanEquals) {
			return 1009;
		} else if(exp instanceof CaseExpression) {
			CaseExpression caseExpression = (CaseExpression)exp;
			Expression elseExpression = caseExpression.getElseExpression();
			// Each WHEN is typed by its THEN result and the ELSE is added last; a missing ELSE
			// adds 0, since null maps to 0.
			int elseType = getCalcItemDataType(plainSelect, elseExpression);
			List<WhenClause> whenClauses = ((CaseExpression) exp).getWhenClauses();
			List<Integer> list = new ArrayList<>(whenClauses.size());
			for(WhenClause when : whenClauses) {
				list.add(getCalcItemDataType(plainSelect, when));
			}
			list.add(elseType);
			int ret = 0;
			boolean hasString = false, hasNum = false, hasDate = false, hasBool = false, hasLong = false;
			for(int i : list) {
				// The last non-zero code in the list wins: THEN codes 1002 and ELSE 1010 give
				// 1010, and THEN 1010, 0 with ELSE 1005 give 1005.
				ret = i == 0 ? ret : i;
				switch (i) {
				case 1010:
					hasLong = true;
					break;
				case 1005:
					hasNum = true;
					break;
				case 1002:
					hasString = true;
					break;
				case 1003:
					hasDate = true;
					break;
				case 1009:
					hasBool = true;
					break;
				}
			}
			// Mixing 1010 and 1005 branches forces 1005 regardless of order, e.g. THEN 1005 with
			// ELSE 1010 gives 1005 rather than the last code 1010.
			if(hasLong && hasNum) {
				ret = 1005;
			}
			return ret;
		} else if(exp instanceof WhenClause) {
			return getCalcItemDataType(plainSelect, ((WhenClause)exp).getThenExpression());
		} else if(exp instanceof Function) {
			// A function without a parameter list types as 0; datediff, CONCAT and DATE_FORMAT get
			// fixed codes whatever their arguments.
			if(((Function)exp).getParameters() == null) {
				return 0;
			} else {	//判断函数参数
				//这里先特殊处理
				String functionName = ((Function)exp).getName();
				if(functionName.equalsIgnoreCase("datediff")) {
					return 1010;
				} else if(functionName.equalsIgnoreCase("CONCAT") || functionName.equalsIgnoreCase("DATE_FORMAT")) {
					return 1002;
				} else {
					// Otherwise the first argument with a positive code decides, so IFNULL(x, 0)
					// with x unresolved (-1) falls through to the literal 0 and gives 1010.
					int size = ((Function)exp).getParameters().getExpressions().size();
					for(int i=0;i<size;i++) {
						int calcItemDataType = getCalcItemDataType(plainSelect, (Expression)((Function)exp).getParameters().getExpressions().get(i));
						if(calcItemDataType > 0) {
							return calcItemDataType;	//只判断了第一个不为0的值
						}
					}
					return 0;
				}
			}
		} else if(exp instanceof InverseExpression) {	//取反函数
			return getCalcItemDataType(plainSelect, ((InverseExpression)exp).getExpression());
		} else if(exp instanceof SubSelect) {
			// A scalar subquery takes the type of its first select item, evaluated against the
			// subquery's own select rather than the outer one.
			PlainSelect subPlainSelect = ParseHelper.getParsedSqlUtil().getPlainSelect(((SubSelect)exp).getSelectBody());
			return getCalcItemDataType(subPlainSelect, ((SelectExpressionItem)subPlainSelect.getSelectItems().get(0)).getExpression());
		} else {
			throw new RuntimeException("分库分表，未支持的计算表达式，" + exp + "。");
		}
	}
	
	/**
	 * Public entry that types a select item or a bare expression in the context of the statement's
	 * first plain select.
	 */
	@Override
	public int getCalcItemDataType(ISqlElement elem) throws SQLException {
		Expression exp = null;
		if(elem instanceof SelectExpressionItem) {
			exp = ((SelectExpressionItem)elem).getExpression();
		} else {
			// Any element that is not a select item is cast to Expression.
			exp = (Expression)elem;
		}

		SelectBody selectBody = select.getSelectBody();
		PlainSelect plainSelect = selectBody instanceof PlainSelect ? (PlainSelect)selectBody : 
			(selectBody instanceof Union ? (PlainSelect)((Union)selectBody).getPlainSelects().get(0) : null);
		return getCalcItemDataType(plainSelect, exp);
	}
	
	/**
	 * Finds the select item whose result-set column name equals columnKey, ignoring case; * and
	 * t.* items are never returned, and null means no match.
	 */
	@Override
	public ISqlElement getResultElement(String columnKey) throws SQLException {
		SelectBody subBody = select.getSelectBody();
		PlainSelect plainSelect = null;
		if(subBody instanceof PlainSelect) {
			plainSelect = (PlainSelect)subBody;
		} else if(subBody instanceof Union) {
			plainSelect = (PlainSelect)((Union)subBody).getPlainSelects().get(0);
		}
		
		//判断select 
		if(plainSelect.getSelectItems().size() == 1 && plainSelect.getSelectItems().get(0) instanceof AllColumns) {
			FromItem fromItem = plainSelect.getFromItem();
			if(fromItem instanceof SubSelect) {
				SelectBody body = ((SubSelect) fromItem).getSelectBody();
				if(body instanceof PlainSelect) {
					plainSelect = (PlainSelect)body;
				} else if(body instanceof Union) {
					plainSelect = (PlainSelect)((Union)body).getPlainSelects().get(0);
				}
			}
		}
		
		for(Object item : plainSelect.getSelectItems()) {
			if(item instanceof SelectExpressionItem) {
				if(columnKey.equalsIgnoreCase((((SelectExpressionItem)item).getColumnNameInResultSet()))) {
					return (SelectExpressionItem)item;
				}
			}
		}
		return null;
	}

}
