/*
 * Describes the result columns of a parsed SELECT as Field objects carrying a table, MetaColumn,
 * alias and an integer data-type code. getFields walks the select list once and caches it.
 * addColumnField finds a column's table among the FROM item, the joins and joined subqueries, and
 * findSubSelectField fetches a subquery's own fields through SqlInfos. getExpressionDataType types
 * computed items recursively; for columns it calls getColumnDataType, which caches per-column
 * results in fieldByName after tracing them through findFieldInSelect, findFieldInItem and
 * findFieldInBody. Wherever this code unwraps a UNION itself, only the first branch is used.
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
 * Reads the select, fields and fieldByName members it shares with SelectSqlInfo, and fills fields
 * and fieldByName lazily.
 */
public class SelectSqlInfoOld extends SelectSqlInfo {

	public SelectSqlInfoOld(String sql, Select select) {
		super(sql, select);
	}

	@Override
	public List<Field> getFields(List<Parameters> parameters) throws Throwable {
		if (this.fields == null) {
			List<Field> _fields = new ArrayList<>();
			if (this.select.getSelectBody() instanceof PlainSelect) {
				collectFields((PlainSelect) this.select.getSelectBody(), parameters, _fields);
			} else if (this.select.getSelectBody() instanceof Union) {
				// Column names and types for a UNION come from its first branch, which the cast
				// assumes is a PlainSelect.
				collectFields((PlainSelect) ((Union) this.select.getSelectBody()).getPlainSelects().get(0), parameters, _fields);
			}
			// Set only after collection completes, so an exception leaves fields null and the next
			// call tries again.
			this.fields = _fields;
		}
		return fields;
	}

	/**
	 * Appends fields to result in select-list order, one per expression item and one per metadata
	 * column for * or t.*. A null result gets a fresh list, which the recursive calls for
	 * subqueries use so that their fields can be returned and then appended.
	 */
	private List<Field> collectFields(PlainSelect select, List<Parameters> parameters, List<Field> result) throws Throwable {
		if (result == null) {
			result = new ArrayList<>();
		}

		FromItem fromItem = select.getFromItem();
		List<?> selectItems = select.getSelectItems();
		// Counts JDBC placeholders met in this select list only; each recursive call starts its
		// own count at zero.
		int paramsIndex = 0;
		for (Object selectItemObj : selectItems) {
			if (selectItemObj instanceof AllColumns) { // 查询所有列，*
				// A FROM item that is neither a Table nor a SubSelect adds nothing for *.
				if (fromItem instanceof Table) {
					String tableName = ((Table) fromItem).getName();
					for (MetaColumn metaColumn : DataObjects.getInstance().getColumnsByTableName(tableName).values()) {
						result.add(new Field(tableName, metaColumn));
					}
				} else if (fromItem instanceof SubSelect) {
					// 获取子查询
					PlainSelect subSelect = ParseHelper.getParsedSqlUtil().getPlainSelect(((SubSelect) fromItem).getSelectBody());
					result.addAll(collectFields(subSelect, parameters, null));
				}
			} else if (selectItemObj instanceof AllTableColumns) { // 查询表的所有列，表名.*
				AllTableColumns selectItem = (AllTableColumns) selectItemObj;
				String tableName = selectItem.getTable().getName();
				// The qualifier as written, which may be an alias, tags each Field, while metadata
				// comes from the real table it names. For "a.*" over "FROM T_X a", columns are
				// read from T_X and tagged "a".
				FromItem tableFromItem = ParseHelper.getParsedSqlUtil().getFromItem(select, tableName);
				if (tableFromItem instanceof Table) {
					for (MetaColumn metaColumn : DataObjects.getInstance().getColumnsByTableName(((Table) tableFromItem).getName()).values()) {
						result.add(new Field(tableName, metaColumn));
					}
				} else if (tableFromItem instanceof SubSelect) {
					// 获取子查询
					PlainSelect subSelect = ParseHelper.getParsedSqlUtil().getPlainSelect(((SubSelect) tableFromItem).getSelectBody());
					result.addAll(collectFields(subSelect, parameters, null));
				}
			} else {
				SelectExpressionItem selectItem = (SelectExpressionItem) selectItemObj;
				String alias = selectItem.getAlias();
				Expression selectExpression = selectItem.getExpression();
				if (selectExpression instanceof Column) {
					String columnName = ((Column) selectExpression).getColumnName();
					// Whatever findObjectByColumn returns replaces the expression only when it is
					// a Column or a SelectExpressionItem; any other result keeps the written
					// column.
					Object selectItemFind = ParseHelper.getParsedSqlUtil().findObjectByColumn(select, (Column) selectExpression, false, null, null);
					if (selectItemFind instanceof Column) {
						selectExpression = (Column) selectItemFind;
					} else if (selectItemFind instanceof SelectExpressionItem) {
						selectExpression = ((SelectExpressionItem) selectItemFind).getExpression();
					}
					// Without an explicit alias the exposed name must survive resolution: when the
					// written name "amt" resolves to a column named "AMOUNT", "amt" becomes the
					// alias.
					if (alias == null) {
						if (selectExpression instanceof Column) {
							if (!columnName.equalsIgnoreCase(((Column) selectExpression).getColumnName())) { // 表达式内的列名和字段名不相同
								alias = columnName;
							}
						} else {
							// Reaching here means selectItemFind was a SelectExpressionItem whose
							// expression is not a Column, so this cast holds and that item's alias
							// is taken over.
							alias = ((SelectExpressionItem) selectItemFind).getAlias();
						}
					}
				}
				if (selectExpression instanceof Column) {
					// Under a FROM item aliased "TmpOnlyOneRow", column metadata comes from the
					// table getSelectMainTable returns instead of the FROM item.
					if ("TmpOnlyOneRow".equalsIgnoreCase(fromItem.getAlias())) {
						String selectMainTable = this.getSelectMainTable(); // 取主表
						this.addColumnField(selectExpression, result, DataObjects.getInstance().getColumnsByTableName(selectMainTable), selectMainTable, alias, select, selectItem);
					} else {
						// Only a plain table FROM supplies metadata; for a subquery FROM, null
						// metadata and a null table name go to addColumnField, which then relies
						// on qualifiers and joins.
						String fromTableName = (fromItem instanceof Table) ? ((Table) fromItem).getName() : null;
						this.addColumnField(selectExpression, result, (fromItem instanceof Table) ? DataObjects.getInstance().getColumnsByTableName(fromTableName) : null, fromTableName, alias, select, selectItem);
					}
				} else if (selectExpression instanceof Function) {
					String functionName = ((Function) selectExpression).getName();
					// count and sum get the fixed codes 1001 and 1005 without their arguments
					// being examined; names match case-insensitively.
					if ("count".equalsIgnoreCase(functionName)) {
						Field countField = new Field(null, null, alias);
						countField.dataType = 1001;
						result.add(countField);
					} else if ("sum".equalsIgnoreCase(functionName)) {
						Field countField = new Field(null, null, alias);
						countField.dataType = 1005;
						result.add(countField);
					} else {
						Field f = new Field(null, null, alias);
						int functionDataType = getExpressionDataType(select, selectExpression); // 函数的数据类型
						f.dataType = functionDataType;
						result.add(f);
					}
				} else if (selectExpression instanceof LongValue) {
					Field longValueField = new Field(null, null, alias);
					longValueField.dataType = 1010;
					result.add(longValueField);
				} else if (selectExpression instanceof StringValue) {
					Field stringValueField = new Field(null, null, alias);
					stringValueField.dataType = 1002;
					result.add(stringValueField);
				} else if (selectExpression instanceof JdbcParameter) {
					Field argument = new Field(null, null, alias);
					if (parameters != null) {
						// Positions are 1-based and counted before the lookup: the first "?" in
						// the list reads getType(1) of the first Parameters entry, the second
						// reads getType(2).
						paramsIndex += 1;
						argument.dataType = SimpleDocumentDBUtil.convertDataType(parameters.get(0).getType(paramsIndex));
						result.add(argument);
					} else {
						// A call with null parameters, as findSubSelectField makes, ends here when
						// the select list holds a placeholder.
						throw new RuntimeException("分库分表:" + selectItem.toString() + " 没有参数值");
					}
				} else if (selectExpression instanceof Expression) { //Operator
					// Operators, CASE, scalar subqueries and other expressions are typed through
					// getExpressionDataType.
					Field expressionField = new Field(null, null, alias);
					int expressionDataType = getExpressionDataType(select, selectExpression); // 表达式的数据类型
					expressionField.dataType = expressionDataType;
					result.add(expressionField);
				} else {
					throw new RuntimeException("分库分表:" + selectItem.toString() + " 字段没有处理");
				}
			}

		}

		return result;
	}

	// 增加选择的字段列，不一定是物理存在的
	private void addColumnField(Expression selectExpression, List<Field> result, LinkedHashMapIgnoreCase<MetaColumn> metaColumns, String fromTableName, String alias, PlainSelect select, SelectExpressionItem selectItem) throws Throwable {
		// The Field keeps the column name written in the expression, even when a matched subquery
		// field names it differently.
		String columnName = ((Column) selectExpression).getColumnName();
		String tablePrefix = (((Column) selectExpression).getTable() != null) ? (((Column) selectExpression).getTable().getName()) : null;
		if (tablePrefix == null) {
			// An unqualified column is matched against the FROM table's metadata first and then
			// against the joins in order.
			if (metaColumns != null && metaColumns.get(columnName) != null) {
				tablePrefix = fromTableName;
			} else {
				// 没有在primary表中找到，到join里面找
				List<Join> joins = select.getJoins();
				int joinSize = (joins == null) ? 0 : joins.size();
				// tablePrefix is still null on entry, so every Table join is a candidate; the
				// first joined table whose metadata has the column wins.
				outer: for (int ii = 0; ii < joinSize; ii++) {
					Join j = joins.get(ii);
					if (j.getRightItem() instanceof Table && (tablePrefix == null || tablePrefix.equalsIgnoreCase(ParseHelper.getParsedSqlUtil().getFromItemShortName(j.getRightItem())))) {
						String joinTableName = ((Table) j.getRightItem()).getName();
						// The original select item may carry a qualifier even when the resolved
						// column does not; then only a join on that exact table name is accepted.
						if (selectItem.getExpression() instanceof Column && ((Column) selectItem.getExpression()).getTable() != null) {
							if (!joinTableName.equalsIgnoreCase(((Column) selectItem.getExpression()).getTable().getName())) {
								continue;
							}
						}
						MetaColumn metaColumn = DataObjects.getInstance().getColumnsByTableName(joinTableName).get(columnName);
						if (metaColumn != null) {
							tablePrefix = joinTableName;
							break outer;
						}
					} else if (j.getRightItem() instanceof SubSelect && (tablePrefix == null || tablePrefix.equalsIgnoreCase(j.getRightItem().getAlias()))) {
						Field subSelectColumnField = this.findSubSelectField((SubSelect) j.getRightItem(), columnName);
						if (subSelectColumnField != null) {
							Field sf = new Field(tablePrefix, subSelectColumnField.metaColumn, alias);
							sf.columnName = columnName;// 这里要使用表达式自己的列名，而不是字段的列名
							result.add(sf);
							return;
						}
					}
				}
			}
			String tableName = tablePrefix;
			// A column missing from the chosen table's metadata still yields a Field, with a null
			// MetaColumn.
			MetaColumn metaColumn = DataObjects.getInstance().getColumnsByTableName(tableName).get(columnName);
			Field f = new Field(tableName, metaColumn, alias);
			f.columnName = columnName;// 这里要使用表达式自己的列名，而不是字段的列名
			result.add(f);
		} else {
			// A qualified column maps its qualifier through getTableName; null means it does not
			// name a table here, so only joined subqueries carrying that alias are searched, and
			// no match throws.
			String tableName = this.getTableName(tablePrefix);
			if (tableName == null) {
				// 子查询
				boolean fromIsSubSelect = false;
				List<Join> joins = select.getJoins();
				int joinSize = (joins == null) ? 0 : joins.size();
				for (int ii = 0; ii < joinSize; ii++) {
					Join j = joins.get(ii);
					if (j.getRightItem() instanceof SubSelect && tablePrefix.equalsIgnoreCase(j.getRightItem().getAlias())) {
						Field subSelectColumnField = this.findSubSelectField((SubSelect) j.getRightItem(), columnName);
						if (subSelectColumnField != null) {
							fromIsSubSelect = true;
							// tableName is null in this branch, so the Field carries no table,
							// only the subquery's MetaColumn.
							Field sf = new Field(tableName, subSelectColumnField.metaColumn, alias);
							sf.columnName = columnName;// 这里要使用表达式自己的列名，而不是字段的列名
							result.add(sf);
							break;
						}
					}
				}
				if (!fromIsSubSelect) {
					throw new RuntimeException("分库分表:" + selectItem.toString() + " 字段没有处理");
				}
				return;
			}
			MetaColumn metaColumn = DataObjects.getInstance().getColumnsByTableName(tableName).get(columnName);
			Field f = new Field(tableName, metaColumn, alias);
			f.columnName = columnName;// 这里要使用表达式自己的列名，而不是字段的列名
			result.add(f);
		}
	}

	/**
	 * Any body kind other than PlainSelect or Union passes a null select on to findFieldInSelect.
	 */
	private static Field findFieldInBody(SelectBody selectBody, String tableName, String columnName) throws Throwable {
		PlainSelect subSelect = null;
		if (selectBody instanceof PlainSelect) {
			subSelect = (PlainSelect) selectBody;
		} else if (selectBody instanceof Union) {
			Union union = (Union) selectBody;
			subSelect = (PlainSelect) union.getPlainSelects().get(0);
		}
		return findFieldInSelect(subSelect, tableName, columnName);
	}

	// 以本子查询的表和列名为基准，找到最原始的字段,如果找不到则返回null
	private static Field findFieldInSelect(PlainSelect selectObj, String tableName, String columnName) throws Throwable {
		// primary
		Field ret = findFieldInItem(selectObj.getFromItem(), tableName, columnName);
		// join
		if (ret == null) {
			List<Join> joins = selectObj.getJoins();
			int joinSize = (joins == null) ? 0 : joins.size();
			for (int ii = 0; ii < joinSize; ii++) {
				Join j = joins.get(ii);
				ret = findFieldInItem(j.getRightItem(), tableName, columnName);
				if (ret != null) {
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * A Table matches when the qualifier is null or equals its alias or its name, ignoring case,
	 * and the Field is tagged with the physical name. A SubSelect is searched with the same
	 * qualifier, so for "(SELECT ... FROM T_A) s" the qualifier is compared with T_A and its
	 * alias, not with "s". Other FROM item kinds throw AssertException.
	 */
	private static Field findFieldInItem(FromItem fromItem, String tableName, String columnName) throws Throwable {
		if (fromItem instanceof Table) {
			String rightTableName = ((Table) fromItem).getName();
			if (tableName == null || tableName.equalsIgnoreCase(fromItem.getAlias()) || tableName.equalsIgnoreCase(rightTableName)) {
				MetaColumn c = DataObjects.getInstance().getColumnsByTableName(rightTableName).get(columnName);
				if (c != null) {
					Field f = new Field(rightTableName, c, null);
					f.columnName = columnName;
					return f;
				}
			}
		} else if (fromItem instanceof SubSelect) {
			return findFieldInBody(((SubSelect) fromItem).getSelectBody(), tableName, columnName);
		} else if (fromItem == null) {
			return null;
		} else {
			throw new AssertException("既不是表，又不是子查询，目前不支持，" + fromItem.toString());
		}
		return null;
	}

	private Field findSubSelectField(SubSelect subSelect, String columnName) throws Throwable {
		SelectBody subSelectObj = subSelect.getSelectBody();
		PlainSelect plainSubSelect = null;
		if (subSelectObj instanceof PlainSelect) {
			plainSubSelect = (PlainSelect) subSelectObj;
		} else if (subSelectObj instanceof Union) {
			Union subUnion = (Union) subSelectObj;
			plainSubSelect = (PlainSelect) subUnion.getPlainSelects().get(0);
		}
		// The subquery's first branch is rendered back to SQL text, and its SqlInfo is fetched
		// from SqlInfos and cast to SelectSqlInfo.
		SelectSqlInfo subSqlInfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(plainSubSelect.toString());
		List<Field> subSelectFields = subSqlInfo.getFields(null); // 子查询的列
		for (Field field : subSelectFields) {
			// The first field whose getSqlName or non-null getKey equals the column, ignoring
			// case, wins.
			if (field.getSqlName().equalsIgnoreCase(columnName) || (field.getKey() != null && field.getKey().equalsIgnoreCase(columnName))) {
				return field;
			}
		}
		return null;
	}

	/**
	 * Results are cached per column text in a case-insensitive map, so "a.ID" and "A.id" share an
	 * entry. When no physical column is found, it returns -1 without caching, so later calls
	 * repeat the search.
	 */
	public int getColumnDataType(PlainSelect selectObj, Column column) throws Throwable {
		String key = column.toString();
		// 缓存字段
		if (this.fieldByName == null) {
			this.fieldByName = new HashMapIgnoreCase<>();
		}
		if (!this.fieldByName.containsKey(key)) {
			RefObject findPlainSelectObject = new RefObject(null);
			Object selectItemFind = ParseHelper.getParsedSqlUtil().findObjectByColumnOrExpression(selectObj, column, false, null, findPlainSelectObject);
			if (selectItemFind == null) {
				// When the first lookup finds nothing, the select-item lookup is tried with the
				// same holder, which records the PlainSelect the match came from.
				selectItemFind = ParseHelper.getParsedSqlUtil().findSelectItemByColumnOrExpression(selectObj, column, false, false, findPlainSelectObject);
			}

			String findColumnName = column.getColumnName();
			String tableName = (column.getTable() != null) ? (column.getTable().getName()) : null;

			// A select item of this same select that is a bare column of the same name is traced
			// to its physical column, keeping the written qualifier.
			if (selectItemFind != null && findPlainSelectObject.getValue() == selectObj && selectItemFind instanceof SelectExpressionItem && ((SelectExpressionItem) selectItemFind).getExpression() instanceof Column && ((Column) ((SelectExpressionItem) selectItemFind).getExpression()).getColumnName().equalsIgnoreCase(findColumnName)) {
				Field tableField = findFieldInSelect(selectObj, tableName, findColumnName);
				if (tableField == null) {
					return -1;
				}
				Field f = new Field(tableName, tableField.metaColumn, null);
				f.columnName = findColumnName;
				this.fieldByName.put(key, f);
			} else {// 非简单的引用字段的时候
				// A computed select item is typed from its expression within the select where it
				// was found, and that type is stored in the Field.
				if (selectItemFind != null && selectItemFind instanceof SelectExpressionItem && !(((SelectExpressionItem) selectItemFind).getExpression() instanceof Column)) {
					int findColumnDataType = getExpressionDataType((PlainSelect) findPlainSelectObject.getValue(), ((SelectExpressionItem) selectItemFind).getExpression()); // 字段的数据类型
					Field f = new Field(tableName, findColumnName, ((SelectExpressionItem) selectItemFind).getExpression(), findColumnDataType);
					this.fieldByName.put(key, f);
				} else {
					if (selectItemFind != null && selectItemFind instanceof SelectExpressionItem && ((SelectExpressionItem) selectItemFind).getExpression() instanceof Column) {
						findColumnName = ((Column) ((SelectExpressionItem) selectItemFind).getExpression()).getColumnName();
						// A select item that is a column of a different name is followed to its
						// own column and table. A column without a table prefix may match any table.
						tableName = (((Column) ((SelectExpressionItem) selectItemFind).getExpression()).getTable() != null) ? ((Column) ((SelectExpressionItem) selectItemFind).getExpression()).getTable().getName() : null;
					}
					Field tableField = findFieldInSelect(selectObj, tableName, findColumnName);
					if (tableField == null) {
						return -1;
					}
					Field f = new Field(tableName, tableField.metaColumn, null);
					f.columnName = findColumnName;
					this.fieldByName.put(key, f);
				}
			}
		}

		// Every path that reaches this line has just put an entry for the key or found one already
		// there, so get returns non-null.
		return this.fieldByName.get(key).getDataType();
	}

	/**
	 * Maps an expression to an integer type code by recursion: 0 for a null expression, a
	 * parameterless function or a function with no typed argument; -1 passes up from an unresolved
	 * column; unsupported expression kinds throw.
	 */
	private int getExpressionDataType(PlainSelect selectObj, Expression selectExpression) {
		if (selectExpression == null) {
			return 0;
		} else if (selectExpression instanceof LongValue) {
			return 1010;
		} else if (selectExpression instanceof DoubleValue) {
			return 1005;
		} else if (selectExpression instanceof StringValue) {
			return 1002;
		} else if (selectExpression instanceof DateValue) {
			return 1003;
		} else if (selectExpression instanceof Column) {
			Column column = (Column) selectExpression;
			try {
				return this.getColumnDataType(selectObj, column);
			} catch (Throwable e) {
				// getColumnDataType may throw any Throwable; wrapping it lets this method throw
				// only unchecked exceptions.
				throw new RuntimeException("分库出错，计算表达式" + selectExpression + "的类型出错。", e);
			}
		} else if (selectExpression instanceof Parenthesis) { // 简单括号
			return getExpressionDataType(selectObj, ((Parenthesis) selectExpression).getExpression());
		} else if (selectExpression instanceof Addition || selectExpression instanceof Subtraction || selectExpression instanceof Multiplication || selectExpression instanceof Modulo) {
			int leftType = getExpressionDataType(selectObj, ((BinaryExpression) selectExpression).getLeftExpression());
			int rightType = getExpressionDataType(selectObj, ((BinaryExpression) selectExpression).getRightExpression());
			if (leftType == 1002 || rightType == 1002) {
				return 1002;
			} else if (leftType == 1005 || rightType == 1005) {
				return 1005;
			} else if (leftType == 1003 || rightType == 1003) {
				return 1003;
			} else {
				if (leftType != rightType) { // 两者不相等
					return Math.max(leftType, rightType); // 其它类型相加，返回最大的字段类型序号
				} else {
					return leftType;
				}
			}
		} else if (selectExpression instanceof Division) {
			// Division gives 1005 whatever its operands; each of the six comparisons gives 1009.
			return 1005;
		} else if (selectExpression instanceof EqualsTo || selectExpression instanceof NotEqualsTo || selectExpression instanceof GreaterThan || selectExpression instanceof GreaterThanEquals || selectExpression instanceof MinorThan || selectExpression instanceof MinorThanEquals) {
			return 1009;
		} else if (selectExpression instanceof CaseExpression) {
			int allCaseType = 0;
			// A CASE without ELSE passes null here and contributes 0. The else type is appended
			// after every WHEN type, so it comes last.
			int elseType = getExpressionDataType(selectObj, ((CaseExpression) selectExpression).getElseExpression());
			List<?> whenClauses = ((CaseExpression) selectExpression).getWhenClauses();
			List<Integer> whenTypes = new ArrayList<>(whenClauses.size());
			for (Object object : whenClauses) {
				whenTypes.add(getExpressionDataType(selectObj, (WhenClause) object));
			}
			whenTypes.add(elseType);
			boolean containsString = false, containsInt = false, containsDecimal = false, containsDatetime = false, containsBoolean = false;
			for (Integer eachType : whenTypes) {
				// The last nonzero branch type is taken first. A string branch then makes the
				// whole CASE a string; otherwise integer mixed with decimal gives decimal, and a
				// date branch gives a date. For example, the branch types 1010, 1005 and 0 give 1005.
				allCaseType = (eachType != 0) ? eachType : allCaseType;
				switch (eachType) {
				case 1010:
					containsInt = true;
					break;
				case 1005:
					containsDecimal = true;
					break;
				case 1003:
					containsDatetime = true;
					break;
				case 1009:
					containsBoolean = true;
					break;
				case 1002:
					containsString = true;
					break;
				default:
					break;
				}
			}

			// With no string, no integer-and-decimal mix and no date, the last nonzero branch type
			// stands: 1010 then 1009 gives 1009, and 1009 then 1010 gives 1010.
			if (containsString) {
				allCaseType = 1002;
			} else if (containsInt && containsDecimal) {
				allCaseType = 1005;
			} else if (containsDatetime) {
				allCaseType = 1003;
			}

			return allCaseType;
		} else if (selectExpression instanceof WhenClause) {
			return getExpressionDataType(selectObj, ((WhenClause) selectExpression).getThenExpression());
		} else if (selectExpression instanceof Function) {
			// A call with no parameter list returns 0 before its name is checked.
			if (((Function) selectExpression).getParameters() == null) {
				return 0;
			}
			String functionName = ((Function) selectExpression).getName();
			if (functionName.equalsIgnoreCase("datediff")) {
				return 1010;
			} else if (functionName.equalsIgnoreCase("CONCAT") || functionName.equalsIgnoreCase("DATE_FORMAT")) {
				return 1002;
			} else { // 其它函数暂不实现，取第一个有效值
				// Only positive codes count, so an unresolved column's -1 is skipped: IFNULL(x, 0)
				// with x unresolved takes the 1010 of the literal.
				for (int ii = 0, count = ((Function) selectExpression).getParameters().getExpressions().size(); ii < count; ii++) {
					int expressionDataType = getExpressionDataType(selectObj, (Expression) ((Function) selectExpression).getParameters().getExpressions().get(ii));
					if (expressionDataType > 0) {
						return expressionDataType;
					}
				}
				return 0;
			}
		} else if (selectExpression instanceof InverseExpression) {
			return this.getExpressionDataType(selectObj, ((InverseExpression) selectExpression).getExpression());
		} else if (selectExpression instanceof SubSelect) {
			// A scalar subquery takes the type of its first select item, evaluated against the
			// subquery itself; the cast assumes that item is a SelectExpressionItem.
			PlainSelect subSelect = ParseHelper.getParsedSqlUtil().getPlainSelect(((SubSelect) selectExpression).getSelectBody());
			return getExpressionDataType(subSelect, ((SelectExpressionItem) subSelect.getSelectItems().get(0)).getExpression());
		} else {
			throw new RuntimeException("分库分表，未支持的计算表达式，" + selectExpression + "。");
		}
	}

	@Override
	public int getCalcItemDataType(ISqlElement element) throws SQLException {
		PlainSelect selectObj = null;

		Expression selectExpression = element instanceof SelectExpressionItem ? ((SelectExpressionItem) element).getExpression() : (Expression) element;
		SelectBody selectBody = this.select.getSelectBody();
		if (selectBody instanceof PlainSelect) {
			selectObj = (PlainSelect) selectBody;
		} else if (selectBody instanceof Union) {
			Union union = (Union) selectBody;
			selectObj = (PlainSelect) union.getPlainSelects().get(0);
		}
		return getExpressionDataType(selectObj, selectExpression);
	}

	@Override
	public ISqlElement getResultElement(String keyOrColumn) throws SQLException {
		SelectBody body = this.select.getSelectBody();
		PlainSelect selectObj = null;
		if (body instanceof PlainSelect) {
			selectObj = (PlainSelect) body;
		} else if (body instanceof Union) {
			Union union = (Union) body;
			selectObj = (PlainSelect) union.getPlainSelects().get(0);
		}

		// For SELECT * over a subquery, the subquery's select items are searched. For a subquery
		// that is itself a UNION, its first branch is searched.
		if (selectObj.getSelectItems().size() == 1 && selectObj.getSelectItems().get(0) instanceof AllColumns) {
			FromItem fromItem = selectObj.getFromItem();
			if (fromItem instanceof SubSelect) {
				SelectBody subSelectBody = ((SubSelect) fromItem).getSelectBody();
				if (subSelectBody instanceof PlainSelect) {
					selectObj = (PlainSelect) subSelectBody;
				} else if (subSelectBody instanceof Union) {
					Union union = (Union) subSelectBody;
					selectObj = (PlainSelect) union.getPlainSelects().get(0);
				}
			}
		}

		for (Object obj : selectObj.getSelectItems()) {
			if (obj instanceof SelectExpressionItem) {
				if (keyOrColumn.equalsIgnoreCase(((SelectExpressionItem) obj).getColumnNameInResultSet())) {
					return (SelectExpressionItem) obj;
				}
			}
		}

		return null;
	}

}
