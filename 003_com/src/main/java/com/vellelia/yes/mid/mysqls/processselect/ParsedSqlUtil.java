/*
 * Static helpers that read and rewrite parsed SELECT trees from the jsqlparser library. They build
 * conditions (AND, =, <>, and IN with numbered JDBC parameters), work out which table or subquery
 * a column comes from, pull conditions out of WHERE and ON clauses, and decide whether all tables
 * of a query fall into one table group. Many readers recurse over the same node shapes
 * (parenthesis, AND, comparisons, IN, column) and return null or false for shapes they do not
 * handle, instead of failing. Column resolution asks DBStruct for physical columns and asks
 * SqlInfos, which is keyed by the current text of a PlainSelect. Several methods change the nodes
 * they are given: column and table names, aliases, WHERE, ON, GROUP BY, ORDER BY and select item
 * lists.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.mysqls.dbstruct.DBStruct;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupType;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.CaseExpression;
import net.dallatro.jsqlparser.expression.DateValue;
import net.dallatro.jsqlparser.expression.DoubleValue;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.expression.LongValue;
import net.dallatro.jsqlparser.expression.NullValue;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.StringValue;
import net.dallatro.jsqlparser.expression.TimeValue;
import net.dallatro.jsqlparser.expression.TimestampValue;
import net.dallatro.jsqlparser.expression.WhenClause;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Addition;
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
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.Distinct;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.OrderByElement;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

/**
 * Holds only static methods; its one static field is the shared Exp_Impossible condition.
 */
public class ParsedSqlUtil {

	/**
	 * A null on either side returns the other side, so callers can fold conditions starting from
	 * null. An OR operand is wrapped in parentheses because AND binds tighter. Joining a=1 OR b=2
	 * with c=3 gives (a=1 OR b=2) AND c=3, not a=1 OR b=2 AND c=3.
	 */
	public static Expression newAndExpression(Expression exp1, Expression exp2) {
		if (exp1 == null) {
			return exp2;
		} else if (exp2 == null) {
			return exp1;
		}
		if (exp1 instanceof OrExpression) {
			exp1 = new Parenthesis(exp1);
		}
		if (exp2 instanceof OrExpression) {
			exp2 = new Parenthesis(exp2);
		}
		Expression result = new AndExpression(exp1, exp2);
		return result;
	}

	/**
	 * Sets both sides on a fresh node; it is also used below to build the constant false
	 * condition.
	 */
	public static EqualsTo newEqualsToExpression(Expression exp1, Expression exp2) {
		EqualsTo result = new EqualsTo();
		result.setLeftExpression(exp1);
		result.setRightExpression(exp2);
		return result;
	}

	public static NotEqualsTo newNotEqualsToExpression(Expression exp1, Expression exp2) {
		NotEqualsTo result = new NotEqualsTo();
		result.setLeftExpression(exp1);
		result.setRightExpression(exp2);
		return result;
	}

	/**
	 * A condition that can never hold, 1 = 2. newExpression returns it for an inner equality match
	 * against an empty value list, so that match yields no rows. It is one instance built when the
	 * class is initialised, so every tree that receives it shares the same node.
	 */
	public static final Expression Exp_Impossible = newEqualsToExpression(newConstantExpression(1), newConstantExpression(2));

	/**
	 * 生成在列表的表达式
	 * 
	 * @param column
	 * @param isEqual
	 * @param isInner
	 * @param values
	 * @param startFixedIndex
	 * @return
	 */
	public static Expression newExpression(Column column, boolean isEqual, boolean isInner, List<Object> values, int startFixedIndex) {
		// Only the number of values matters; their contents are never read, because each one
		// becomes a numbered JDBC parameter starting at startFixedIndex. Zero values give 1 = 2
		// when both isInner and isEqual are true, and null (no condition) otherwise. One value
		// gives column = ? or column <> ?. More values give column IN (...) or NOT IN. Example:
		// three values with startFixedIndex 5 give IN with parameters numbered 5, 6 and 7.
		Expression result;
		if (values.size() == 0) {
			result = (isInner && isEqual) ? Exp_Impossible : null;
		} else if (values.size() == 1) {
			if (isEqual) {
				result = newEqualsToExpression(column, new JdbcParameter(startFixedIndex, true));
			} else {
				result = newNotEqualsToExpression(column, new JdbcParameter(startFixedIndex, true));
			}
		} else {
			List<Expression> list = new ArrayList<Expression>();
			for (Object value : values) {
				JdbcParameter jdbcParameter = new JdbcParameter(startFixedIndex, true);
				// The index goes up after each parameter so the numbers run in sequence. The int
				// is passed by value, so the caller's own counter does not move and the caller
				// must add values.size() itself.
				startFixedIndex++;
				list.add(jdbcParameter);
			}
			ExpressionList expList = new ExpressionList(list);
			result = new InExpression(column, expList);
			if (!isEqual) {
				((InExpression) result).setNot(true);
			}
		}
		return result;
	}

	/**
	 * Integer and Long become a numeric literal, String a string literal and null a NULL. Any
	 * other type, Double included, throws a RuntimeException. Within this class it is only called
	 * with 1 and 2.
	 */
	private static Expression newConstantExpression(Object value) {
		if (value instanceof Integer || value instanceof Long) {
			return new LongValue(value.toString());
		} else if (value instanceof String) {
			return new StringValue(value.toString());
		} else if (value == null) {
			return new NullValue();
		} else {
			throw new RuntimeException("分库分表，不支持的值" + value + "。");
		}
	}

	/**
	 * 获取不重名的表别名
	 * 
	 * @param existTableAliases
	 * @param tableAlias
	 * @return
	 */
	public static String getNoRepeatTableAlias(HashMapIgnoreCase<String> existTableAliases, String tableAlias) {
		// The candidate always has a numeric suffix starting at 2, even when tableAlias itself is
		// free. The suffix counts up until the map has no such key. Example: with t2 and t3
		// already present, alias t gives t4. The map is only read; recording the new alias is left
		// to the caller.
		String newTableAlias;
		int i = 2;
		newTableAlias = tableAlias + i;
		while (existTableAliases.containsKey(newTableAlias)) {
			i++;
			newTableAlias = tableAlias + i;
		}
		return newTableAlias;
	}

	/**
	 * 判断列是否在指定的表里
	 * 
	 * @param expression
	 * @param table
	 * @return
	 */
	public static boolean isColumnInTable(Expression expression, Table table, HashMapIgnoreCase<String> removeTables) {
		// An unqualified column is checked against the physical table through DBStruct, using the
		// table's name, so the alias plays no part. A qualified column matches when its qualifier
		// equals the table's alias name or its name, ignoring case. Otherwise removeTables may map
		// the qualifier to another table name. The column's table node is then renamed in place
		// and checked again without the map. So at most one substitution happens, and the rename
		// stays even if the second check fails. Any non-column expression gives false.
		if (expression instanceof Column) {
			Column column = (Column) expression;
			String columnTableName = null;
			if (column.getTable() != null) {
				columnTableName = column.getTable().getAliasName();
			}
			if (columnTableName == null || columnTableName.length() == 0) {
				return DBStruct.isExistColumnInTable(column.getColumnName(), table.getName());
			} else {
				if (columnTableName.equalsIgnoreCase(table.getAliasName()) || columnTableName.equalsIgnoreCase(table.getName())) {
					return true;
				} else {
					if (removeTables != null && removeTables.size() > 0) {
						String toTableName = removeTables.get(columnTableName);
						if (toTableName != null && toTableName.length() > 0) {
							column.getTable().setName(toTableName);
							return isColumnInTable(expression, table);
						}
					}
				}
			}
		}
		return false;
	}

	public static boolean isColumnInTable(Expression expression, Table table) {
		return isColumnInTable(expression, table, null);
	}

	/**
	 * 从表达式里寻找表名
	 * 
	 * @param subPlainSelect
	 * @param expression
	 * @return
	 */
	public static void findTablesByWhereExpression(PlainSelect subPlainSelect, Expression expression, List<String> findTables) {
		// Adds to findTables the alias names of the tables that the expression's columns trace to,
		// through the select items of subPlainSelect. Only parentheses, AND, =, >, + and the left
		// side of IN and IS NULL are walked. OR, <, <> and other nodes add nothing. Duplicate
		// aliases are not filtered out.
		if (expression == null) {
			return;
		}
		if (expression instanceof Parenthesis) {
			findTablesByWhereExpression(subPlainSelect, ((Parenthesis) expression).getExpression(), findTables);
		} else if (expression instanceof AndExpression) {
			findTablesByWhereExpression(subPlainSelect, ((AndExpression) expression).getLeftExpression(), findTables);
			findTablesByWhereExpression(subPlainSelect, ((AndExpression) expression).getRightExpression(), findTables);
		} else if (expression instanceof EqualsTo) {
			findTablesByWhereExpression(subPlainSelect, ((EqualsTo) expression).getLeftExpression(), findTables);
			findTablesByWhereExpression(subPlainSelect, ((EqualsTo) expression).getRightExpression(), findTables);
		} else if (expression instanceof GreaterThan) {
			findTablesByWhereExpression(subPlainSelect, ((GreaterThan) expression).getLeftExpression(), findTables);
			findTablesByWhereExpression(subPlainSelect, ((GreaterThan) expression).getRightExpression(), findTables);
		} else if (expression instanceof Addition) {
			findTablesByWhereExpression(subPlainSelect, ((Addition) expression).getLeftExpression(), findTables);
			findTablesByWhereExpression(subPlainSelect, ((Addition) expression).getRightExpression(), findTables);
		} else if (expression instanceof InExpression) {
			findTablesByWhereExpression(subPlainSelect, ((InExpression) expression).getLeftExpression(), findTables);
		} else if (expression instanceof IsNullExpression) {
			findTablesByWhereExpression(subPlainSelect, ((IsNullExpression) expression).getLeftExpression(), findTables);
		} else if (expression instanceof Column) {
			// A null result means no select item matched, and this column adds nothing.
			List<Table> tables = findSelectItemTableByColumnName(subPlainSelect, (Column) expression);
			if (tables != null) {
				for (Table table : tables) {
					findTables.add(table.getAliasName());
				}
				return;
			}
		}
	}

	/**
	 * 在selectitem列表里寻找该列名，然后关联到表达式里
	 * 
	 * @param plainSelect
	 * @param column
	 * @return
	 */
	private static List<Table> findSelectItemTableByColumnName(PlainSelect plainSelect, Column column) {
		// Scans the select items in order and returns at the first match. A plain or star match
		// gives a single table; a CASE item may give several tables or none. For t.* items, the
		// real table name comes from the SqlInfos entry stored under this select's current text,
		// and then DBStruct confirms the column exists. A column item matches by full qualified
		// name, or by an alias equal to the bare column name. Returns null rather than an empty
		// list when nothing matched.
		List<Table> result = new ArrayList<Table>();
		List selectItems = plainSelect.getSelectItems();
		for (int i = 0; i < selectItems.size(); i++) {
			SelectItem selectItem = (SelectItem) selectItems.get(i);
			if (selectItem instanceof AllTableColumns) {
				Table table = ((AllTableColumns) selectItem).getTable();
				// The cast requires the entry stored under this exact text to be a SelectSqlInfo.
				// The key is the tree's current toString, so it must match the text the entry was
				// stored under.
				SelectSqlInfo sqlinfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(plainSelect.toString());
				String realName = sqlinfo.getTableName(table.getName());

				if (DBStruct.isExistColumnInTable(column.getColumnName(), realName)) {
					result.add(table);
					return result;
				}
			} else if (selectItem instanceof SelectExpressionItem) {
				SelectExpressionItem selectExpressionItem = (SelectExpressionItem) selectItem;
				if (selectExpressionItem.getExpression() instanceof Column) {
					Column tempColumn = (Column) selectExpressionItem.getExpression();
					if (tempColumn.getWholeColumnName().equalsIgnoreCase(column.getWholeColumnName())
							|| (selectExpressionItem.getAlias() != null) && column.getColumnName().equalsIgnoreCase(selectExpressionItem.getAlias())) {
						result.add(tempColumn.getTable());
						return result;
					}
				} else if (selectExpressionItem.getExpression() instanceof CaseExpression) {
					// A CASE item can only be matched through its alias. Tables are collected from
					// the WHEN conditions only, not from the THEN or ELSE results, and the list is
					// returned even when it is empty.
					if (selectExpressionItem.getAlias() != null && selectExpressionItem.getAlias().equalsIgnoreCase(column.getColumnName())) {
						CaseExpression caseExpression = (CaseExpression) selectExpressionItem.getExpression();
						List whenClauses = caseExpression.getWhenClauses();
						for (Object obj : whenClauses) {
							WhenClause whenClause = (WhenClause) obj;
							Expression whenExpression = whenClause.getWhenExpression();
							findTablesByExpression(whenExpression, result);
						}
						return result;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 从表达式里寻找表名
	 * 
	 * @param expression
	 * @return
	 */
	public static void findTablesByExpression(Expression expression, List<Table> findTables) {
		// Unlike findTablesByWhereExpression, columns are not resolved through select items. Each
		// column's own table node is added as it is, and a column adds nothing when getTable
		// returns null. The same node shapes are walked, so OR and the other comparison types are
		// skipped. Duplicates are kept.
		if (expression == null) {
			return;
		}
		if (expression instanceof Parenthesis) {
			findTablesByExpression(((Parenthesis) expression).getExpression(), findTables);
		} else if (expression instanceof AndExpression) {
			findTablesByExpression(((AndExpression) expression).getLeftExpression(), findTables);
			findTablesByExpression(((AndExpression) expression).getRightExpression(), findTables);
		} else if (expression instanceof EqualsTo) {
			findTablesByExpression(((EqualsTo) expression).getLeftExpression(), findTables);
			findTablesByExpression(((EqualsTo) expression).getRightExpression(), findTables);
		} else if (expression instanceof GreaterThan) {
			findTablesByExpression(((GreaterThan) expression).getLeftExpression(), findTables);
			findTablesByExpression(((GreaterThan) expression).getRightExpression(), findTables);
		} else if (expression instanceof Addition) {
			findTablesByExpression(((Addition) expression).getLeftExpression(), findTables);
			findTablesByExpression(((Addition) expression).getRightExpression(), findTables);
		} else if (expression instanceof InExpression) {
			findTablesByExpression(((InExpression) expression).getLeftExpression(), findTables);
		} else if (expression instanceof IsNullExpression) {
			findTablesByExpression(((IsNullExpression) expression).getLeftExpression(), findTables);
		} else if (expression instanceof Column) {
			Table table = ((Column) expression).getTable();
			if (table != null) {
				findTables.add(table);
			}
		}
	}

	/**
	 * 在selectitem列表里寻找该列名
	 * 
	 * @param plainSelect
	 * @param column
	 * @return
	 */
	public static String findSelectItemAliasByColumnName(PlainSelect plainSelect, Column column) {
		// The first * or t.* item ends the search and returns the bare column name, even if later
		// items alias it. A column with no qualifier alias is matched by bare name; otherwise it
		// is matched by full qualified name. In both cases an alias equal to the column name also
		// matches. The result is the item's alias if it has one, otherwise the column's own name.
		// Non-column items are skipped. column.getTable() is dereferenced, so the column must
		// carry a table node.
		List selectItems = plainSelect.getSelectItems();
		for (int i = 0; i < selectItems.size(); i++) {
			SelectItem selectItem = (SelectItem) selectItems.get(i);
			if (selectItem instanceof AllTableColumns || selectItem instanceof AllColumns) {
				return column.getColumnName();
			}
			if (selectItem instanceof SelectExpressionItem) {
				SelectExpressionItem selectExpressionItem = (SelectExpressionItem) selectItem;
				if (selectExpressionItem.getExpression() instanceof Column) {
					Column tempColumn = (Column) selectExpressionItem.getExpression();
					if (column.getTable().getAliasName() == null) {
						if ((tempColumn.getColumnName().equalsIgnoreCase(column.getColumnName()))
								|| (selectExpressionItem.getAlias() != null) && column.getColumnName().equalsIgnoreCase(selectExpressionItem.getAlias())) {
							return (selectExpressionItem.getAlias() != null) ? selectExpressionItem.getAlias() : column.getColumnName();
						}
					} else {
						if (tempColumn.getWholeColumnName().equalsIgnoreCase(column.getWholeColumnName())
								|| (selectExpressionItem.getAlias() != null) && column.getColumnName().equalsIgnoreCase(selectExpressionItem.getAlias())) {
							return (selectExpressionItem.getAlias() != null) ? selectExpressionItem.getAlias() : column.getColumnName();
						}
					}

				}
			}
		}
		return null;
	}

	/**
	 * 从表达式寻找链接表达式
	 * 
	 * @param table
	 * @param expression
	 * @return
	 */
	public static Expression findOnExpression(Table table, Expression expression) {
		// Searches AND, >, + and equalities for the first column that belongs to table, left side
		// before right. In an equality only direct column sides are tested, not nested
		// expressions. Example: for ON a.id = b.aid and table b, the result is the column b.aid.
		// Returns null if nothing is found or the node shape is not handled.
		if (expression == null) {
			return null;
		}
		if (expression instanceof Parenthesis) {
			return findOnExpression(table, ((Parenthesis) expression).getExpression());
		} else if (expression instanceof AndExpression) {
			Expression result = findOnExpression(table, ((AndExpression) expression).getLeftExpression());
			if (result == null) {
				result = findOnExpression(table, ((AndExpression) expression).getRightExpression());
			}
			return result;
		} else if (expression instanceof EqualsTo) {
			if (isColumnInTable(((EqualsTo) expression).getLeftExpression(), table)) {
				return ((EqualsTo) expression).getLeftExpression();
			} else if (isColumnInTable(((EqualsTo) expression).getRightExpression(), table)) {
				return ((EqualsTo) expression).getRightExpression();
			}
		} else if (expression instanceof GreaterThan) {
			Expression result = findOnExpression(table, ((GreaterThan) expression).getLeftExpression());
			if (result == null) {
				result = findOnExpression(table, ((GreaterThan) expression).getRightExpression());
			}
			return result;
		} else if (expression instanceof Addition) {
			Expression result = findOnExpression(table, ((Addition) expression).getLeftExpression());
			if (result == null) {
				result = findOnExpression(table, ((Addition) expression).getRightExpression());
			}
			return result;
		} else if (expression instanceof Column) {
			if (ParsedSqlUtil.isColumnInTable(expression, table)) {
				return expression;
			}
		}
		return null;
	}

	/**
	 * Returns the other side of the first equality whose column side belongs to table and is named
	 * columnName, ignoring case. The search goes through parentheses and ANDs. The casts are
	 * guarded because isColumnInTable is true only for Column nodes. Example: with t.OID = ? AND
	 * t.x = 1, table t and columnName oid, the result is the parameter. Other comparison types and
	 * OR branches are not searched.
	 */
	public static Expression findExpression(Table table, String columnName, Expression expression) {
		if (expression == null) {
			return null;
		}
		if (expression instanceof Parenthesis) {
			return findExpression(table, columnName, ((Parenthesis) expression).getExpression());
		} else if (expression instanceof AndExpression) {
			Expression result = findExpression(table, columnName, ((AndExpression) expression).getLeftExpression());
			if (result == null) {
				result = findExpression(table, columnName, ((AndExpression) expression).getRightExpression());
			}
			return result;
		} else if (expression instanceof EqualsTo) {
			if (isColumnInTable(((EqualsTo) expression).getLeftExpression(), table)
					&& ((Column) (((EqualsTo) expression).getLeftExpression())).getColumnName().equalsIgnoreCase(columnName)) {
				return ((EqualsTo) expression).getRightExpression();
			} else if (isColumnInTable(((EqualsTo) expression).getRightExpression(), table)
					&& ((Column) (((EqualsTo) expression).getRightExpression())).getColumnName().equalsIgnoreCase(columnName)) {
				return ((EqualsTo) expression).getLeftExpression();
			}
		}
		return null;
	}

	/**
	 * Like findExpression but ignores the column name: any equality whose column side belongs to
	 * table qualifies, as long as the other side passes isConstant, which includes JDBC
	 * parameters. If the left side is a column of table but the right side is not constant, the
	 * right side is not then tried as the column; this node gives null and the enclosing AND moves
	 * on to its right branch.
	 */
	public static Expression findConstantValue(Table table, String columnName, Expression expression) {
		if (expression == null) {
			return null;
		}
		if (expression instanceof Parenthesis) {
			return findConstantValue(table, columnName, ((Parenthesis) expression).getExpression());
		} else if (expression instanceof AndExpression) {
			Expression result = findConstantValue(table, columnName, ((AndExpression) expression).getLeftExpression());
			if (result == null) {
				result = findConstantValue(table, columnName, ((AndExpression) expression).getRightExpression());
			}
			return result;
		} else if (expression instanceof EqualsTo) {
			if (isColumnInTable(((EqualsTo) expression).getLeftExpression(), table)) {
				Expression right = ((EqualsTo) expression).getRightExpression();
				if (isConstant(right)) {
					return right;
				}
			} else if (isColumnInTable(((EqualsTo) expression).getRightExpression(), table)) {
				Expression right = ((EqualsTo) expression).getLeftExpression();
				if (isConstant(right)) {
					return right;
				}
			}
		}
		return null;
	}

	/**
	 * 根据表名，获取传入的plainSelect中对应的表
	 * 
	 * @param tableName
	 * @return
	 */
	public static Table getTableFromItem(PlainSelect plainSelect, String tableName) {
		// Matches on the table's name, not its alias, ignoring case. It checks FROM first and then
		// each join in order, and skips subquery items. If the same table is joined twice, the
		// first occurrence is returned.
		FromItem fromItem = plainSelect.getFromItem();
		if (fromItem instanceof Table) {
			if (((Table) fromItem).getName().equalsIgnoreCase(tableName)) {
				return (Table) fromItem;
			}
		}
		List<?> joins = plainSelect.getJoins();
		if (joins != null) {
			for (Object joinTmp : joins) {
				Join join = (Join) joinTmp;
				fromItem = join.getRightItem();
				if (fromItem instanceof Table) {
					if (((Table) fromItem).getName().equalsIgnoreCase(tableName)) {
						return (Table) fromItem;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 获取所有的表名
	 * 
	 * @return 表别名对应的表名
	 */
	public static HashMapIgnoreCase<String> getAllTable(Select select, ArrayList<Table> allInTable) {
		// The map is created empty here and passed with allInTable to GetAllTableVisitor. Nothing
		// in this method writes to the map; whatever it holds on return comes from the visitor's
		// walk of the select body.
		HashMapIgnoreCase<String> result = new HashMapIgnoreCase<String>();
		GetAllTableVisitor allTableVisitor = new GetAllTableVisitor(result, allInTable);
		SelectBody plainSelect = select.getSelectBody();
		plainSelect.accept(allTableVisitor);
		return result;
	}

	/**
	 * 获取所有的表名
	 * 
	 * @return 表别名对应的表名
	 */
	public static HashMapIgnoreCase<String> getAllTableBySelectBody(SelectBody selectBody, ArrayList<Table> allInTable) {
		// Same as getAllTable but starts from a select body, so it also works on a subquery body
		// or on one branch of a union.
		HashMapIgnoreCase<String> result = new HashMapIgnoreCase<String>();
		GetAllTableVisitor allTableVisitor = new GetAllTableVisitor(result, allInTable);
		selectBody.accept(allTableVisitor);
		return result;
	}

	public static Expression getTableOnExpression(PlainSelect plainSelect, String tableName) {

		// Only joins are searched, because the FROM item has no ON clause. The first join whose
		// right item is a table with this name, ignoring case, supplies its ON expression, which
		// may itself be null.
		List<?> joins = plainSelect.getJoins();
		if (joins != null) {
			for (Object joinTmp : joins) {
				Join join = (Join) joinTmp;
				FromItem fromItem = join.getRightItem();
				if (fromItem instanceof Table) {
					if (((Table) fromItem).getName().equalsIgnoreCase(tableName)) {
						return join.getOnExpression();
					}
				}
			}
		}
		return null;
	}

	/**
	 * 添加groupByField字段
	 * 
	 * @param plainSelect
	 * @param expression
	 */
	public static void addGroupByField(PlainSelect plainSelect, Expression expression) {
		// The list is created and attached to the select on first use. Duplicates are found with
		// List.contains, which compares with the expression nodes' equals.
		List<Object> groupbyFields = plainSelect.getGroupByColumnReferences();
		if (groupbyFields == null) {
			groupbyFields = new ArrayList<Object>();
			plainSelect.setGroupByColumnReferences(groupbyFields);
		}
		if (!groupbyFields.contains(expression)) {
			groupbyFields.add(expression);
		}
	}

	/**
	 * 添加orderby字段
	 * 
	 * @param plainSelect
	 * @param orderby
	 */
	public static void addOrderByItem(PlainSelect plainSelect, OrderByElement orderby) {
		// Same lazy creation and contains-based duplicate check as addGroupByField, applied to
		// ORDER BY elements.
		List<OrderByElement> orderByElements = plainSelect.getOrderByElements();
		if (orderByElements == null) {
			orderByElements = new ArrayList<OrderByElement>();
			plainSelect.setOrderByElements(orderByElements);
		}
		if (!orderByElements.contains(orderby)) {
			orderByElements.add(orderby);
		}
	}

	/**
	 * 将表达式加入where
	 * 
	 * @param plainSelect
	 * @param expression
	 */
	public static void addWhereExpression(PlainSelect plainSelect, Expression expression) {
		// A null expression leaves WHERE as it is. An existing WHERE is combined through
		// newAndExpression, so an OR on either side is put in parentheses before joining.
		if (expression == null) {
			return;
		}
		Expression where = plainSelect.getWhere();
		if (where == null) {
			plainSelect.setWhere(expression);
		} else {
			where = newAndExpression(where, expression);
			plainSelect.setWhere(where);
		}
	}

	public static void addJoinOnExpression(Join join, Expression exp) {
		// Same combining rule as addWhereExpression, applied to the join's ON clause. A null exp
		// leaves an existing ON unchanged, because newAndExpression returns the non-null side.
		Expression on = join.getOnExpression();
		if (on == null) {
			join.setOnExpression(exp);
		} else {
			on = newAndExpression(on, exp);
			join.setOnExpression(on);
		}
	}

	public static boolean isConstant(Expression exp) {
		// JDBC parameters count as constants here, so a ? is treated as a fixed value supplied at
		// run time. A null input gives false.
		if (exp != null) {
			// value is constant
			if (exp instanceof LongValue || exp instanceof StringValue || exp instanceof DoubleValue || exp instanceof DateValue
					|| exp instanceof TimestampValue || exp instanceof TimeValue || exp instanceof NullValue || exp instanceof JdbcParameter) {
				return true;
			}
		}
		return false;
	}

	public static Object getConstantValue(Expression exp) {

		// Only numeric, decimal, string and NULL literals are converted. Date, time and timestamp
		// literals and JDBC parameters pass isConstant but reach the exception here. Decimal
		// literals become BigDecimal through TypeConvertor.
		if (exp instanceof LongValue) {
			return ((LongValue) exp).getValue();
		} else if (exp instanceof DoubleValue) {
			return TypeConvertor.toBigDecimal(((DoubleValue) exp).getValue());
		} else if (exp instanceof StringValue) {
			return ((StringValue) exp).getValue();
		} else if (exp instanceof NullValue) {
			return null;
		}
		throw new RuntimeException("物化查询表解析失败，不支持的表达式，" + exp.toString());
	}

	/**
	 * 判断where条件是否包含OID和SOID
	 * 
	 * @param exp
	 * @return
	 */
	public static boolean hasOIDOrSOIDInWhereExpression(Expression exp) {
		// True only when some condition reached through parentheses and ANDs is OID = constant or
		// SOID = constant, with the column on either side and the name compared ignoring case.
		// Anything under an OR gives false for that branch, because one alternative does not
		// restrict the rows; IN lists do not count. Example: OID = ? AND x = 1 is true, and OID =
		// 1 OR x = 2 is false. A null exp gives false.
		boolean result = false;
		if (exp instanceof Parenthesis) {
			return hasOIDOrSOIDInWhereExpression(((Parenthesis) exp).getExpression());
		} else if (exp instanceof AndExpression) {
			if (hasOIDOrSOIDInWhereExpression(((AndExpression) exp).getLeftExpression())
					|| hasOIDOrSOIDInWhereExpression(((AndExpression) exp).getRightExpression())) {
				return true;
			}
			return false;
		} else if (exp instanceof OrExpression) {
			return false;
		} else if (exp instanceof EqualsTo) {
			Expression leftExp = ((EqualsTo) exp).getLeftExpression();
			Expression rightExp = ((EqualsTo) exp).getRightExpression();
			String columnName = null;
			if (leftExp instanceof Column && ParsedSqlUtil.isConstant(rightExp)) {
				columnName = ((Column) leftExp).getColumnName();
			} else if (ParsedSqlUtil.isConstant(leftExp) && rightExp instanceof Column) {
				columnName = ((Column) rightExp).getColumnName();
			}
			if (columnName != null) {
				if (columnName.equalsIgnoreCase("OID") || columnName.equalsIgnoreCase("SOID")) {
					result = true;
				}
			}
		} else if (exp instanceof InExpression) {
			result = false;
		}
		return result;
	}

	/**
	 * 判断where条件是否包含RefOID
	 * 
	 * @param exp
	 * @return
	 */
	public static boolean hasRefOIDInWhereExpression(Expression exp) {
		// Same walk as hasOIDOrSOIDInWhereExpression, but with a wider test on the upper-cased
		// column name. It accepts POID, or any name containing BILLID, BILLDTLID or OID. Because
		// OID is a substring test, names such as SOID or SRCOID also match.
		boolean result = false;
		if (exp instanceof Parenthesis) {
			return hasRefOIDInWhereExpression(((Parenthesis) exp).getExpression());
		} else if (exp instanceof AndExpression) {
			if (hasRefOIDInWhereExpression(((AndExpression) exp).getLeftExpression())
					|| hasRefOIDInWhereExpression(((AndExpression) exp).getRightExpression())) {
				return true;
			}
			return false;
		} else if (exp instanceof OrExpression) {
			return false;
		} else if (exp instanceof EqualsTo) {
			Expression leftExp = ((EqualsTo) exp).getLeftExpression();
			Expression rightExp = ((EqualsTo) exp).getRightExpression();
			String columnName = null;
			if (leftExp instanceof Column && ParsedSqlUtil.isConstant(rightExp)) {
				columnName = ((Column) leftExp).getColumnName().toUpperCase();
			} else if (ParsedSqlUtil.isConstant(leftExp) && rightExp instanceof Column) {
				columnName = ((Column) rightExp).getColumnName().toUpperCase();
			}
			if (columnName != null) {
				if (columnName.equals("POID") || columnName.indexOf("BILLID") > -1 || columnName.indexOf("BILLDTLID") > -1
						|| columnName.indexOf("OID") > -1) {
					result = true;
				}
			}
		} else if (exp instanceof InExpression) {
			result = false;
		}
		return result;
	}

	/**
	 * Rewrites the table qualifiers of columns in place. It reaches columns through parentheses,
	 * AND, OR, binary operators and the left side of IN. A qualifier that has an alias has its
	 * name replaced by that alias. One without an alias gets the alias that subSelect gives for
	 * its table name, and stays unchanged if there is none. Subqueries inside IN lists, functions
	 * and CASE nodes are not visited.
	 */
	public static void changeExpressionTableName(SubQuery subSelect, Expression exp) {
		if (exp instanceof Parenthesis) {
			changeExpressionTableName(subSelect, ((Parenthesis) exp).getExpression());
		} else if (exp instanceof AndExpression) {
			changeExpressionTableName(subSelect, ((AndExpression) exp).getLeftExpression());
			changeExpressionTableName(subSelect, ((AndExpression) exp).getRightExpression());
		} else if (exp instanceof OrExpression) {
			changeExpressionTableName(subSelect, ((OrExpression) exp).getLeftExpression());
			changeExpressionTableName(subSelect, ((OrExpression) exp).getRightExpression());
		} else if (exp instanceof BinaryExpression) {
			changeExpressionTableName(subSelect, ((BinaryExpression) exp).getLeftExpression());
			changeExpressionTableName(subSelect, ((BinaryExpression) exp).getRightExpression());
		} else if (exp instanceof InExpression) {
			changeExpressionTableName(subSelect, ((InExpression) exp).getLeftExpression());
		} else if (exp instanceof Column) {
			Column column = (Column) exp;
			Table table = column.getTable();
			if (table != null) {
				String tableAlias = table.getAlias();
				if (tableAlias != null) {
					// 如果已经有别名就直接设置别名
					table.setName(tableAlias);
				} else {
					// 如果没别名，就要用subt，把真实表名换成t1,t2等
					String tableName = table.getName();
					String aliasName = subSelect.getAliasNameByTableName(tableName);
					if (aliasName != null) {
						table.setName(aliasName);
					}
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Works out which table a column comes from within one FROM item. For a plain table, the
	 * column's qualifier must be absent or equal the table's alias name, and DBStruct must list
	 * the column in that table. For a subquery, the qualifier must be absent or equal the
	 * subquery's alias. Its select items are then scanned in order, using only the first branch of
	 * a union, and the first item that supplies the column decides. Any other kind of FROM item
	 * throws. Returns null when nothing matches.
	 */
	private static Table getTableSubSelectByColumnName(FromItem fromItem, Column column) {
		String columnName = column.getColumnName();
		String colTableAlias = column.getTable() == null ? null : column.getTable().getAliasName();
		Table table = null;
		if (!(fromItem instanceof Table)) {
			if (fromItem instanceof SubSelect) {
				String alias = fromItem.getAlias();
				if (colTableAlias == null || colTableAlias.equalsIgnoreCase(alias)) {
					SelectBody subBody = ((SubSelect) fromItem).getSelectBody();
					PlainSelect subSelect = null;
					if (subBody instanceof PlainSelect) {
						subSelect = (PlainSelect) subBody;
					} else if (subBody instanceof Union) {
						subSelect = (PlainSelect) ((Union) subBody).getPlainSelects().get(0);
					}
					List<?> selectItems = subSelect.getSelectItems();
					for (Object selectItem : selectItems) {
						if (selectItem instanceof SelectExpressionItem) {
							SelectExpressionItem selectExpressionItem = (SelectExpressionItem) selectItem;
							if (selectExpressionItem.getExpression() instanceof Column) {
								// An aliased column item whose alias matches the requested name is
								// resolved recursively inside the subquery. The caller's column is
								// renamed to the inner column's name. It takes the inner table
								// only when it had no qualifier alias. Example: for amt against
								// the item t.money amt, the column is renamed money and the table
								// found for t.money inside the subquery is returned.
								if (selectExpressionItem.getAlias() != null && columnName.equalsIgnoreCase(selectExpressionItem.getAlias())) {
									// This branch requires an alias, so oldAlias is that alias and
									// the setAlias below writes it back unchanged.
									String oldAlias = (selectExpressionItem.getAlias() == null)
											? ((Column) selectExpressionItem.getExpression()).getColumnName()
											: selectExpressionItem.getAlias();
									table = getTableFromItemByColumnName(subSelect, (Column) selectExpressionItem.getExpression());
									String columnKey = ((Column) selectExpressionItem.getExpression()).getColumnName();
									column.setColumnName(columnKey);

									if (table != null) {
										if (column.getTable().getAliasName() == null) {
											column.setTable(table);
										}
									}
									selectExpressionItem.setAlias(oldAlias);
									return table;
								} else if (columnName.equalsIgnoreCase(((Column) selectExpressionItem.getExpression()).getColumnName())) {
									String oldAlias = (selectExpressionItem.getAlias() == null)
											? ((Column) selectExpressionItem.getExpression()).getColumnName()
											: selectExpressionItem.getAlias();

									table = getTableFromItemByColumnName(subSelect, (Column) selectExpressionItem.getExpression());

									String columnKey = ((Column) selectExpressionItem.getExpression()).getColumnName();
									column.setColumnName(columnKey);

									if (table != null) {
										if (column.getTable().getAliasName() == null) {
											column.setTable(table);
										}
									}
									selectExpressionItem.setAlias(oldAlias);
									return table;
								}
							} else if (selectExpressionItem.getExpression() instanceof Function) {
								// A function item can only be matched through its alias. The table
								// returned is a new node built from null and the subquery's alias.
								if (selectExpressionItem.getAlias() != null && columnName.equalsIgnoreCase(selectExpressionItem.getAlias())) {
									table = new Table(null, alias);
									return table;
								}
							}
						} else if (selectItem instanceof AllColumns) {
							// For select *, the same column is looked up in the subquery's own
							// FROM item and joins.
							table = getTableFromItemByColumnName(subSelect, column);
							if (table != null) {
								return table;
							}
						} else if (selectItem instanceof AllTableColumns) {
							// For t.*, the alias t is mapped to a real table name through the
							// SqlInfos entry for the subquery's text before DBStruct is asked. The
							// returned node is a new table named by the alias, not by the real
							// name.
							String tableName = ((AllTableColumns) selectItem).getTable().getName();
							SelectSqlInfo sqlinfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(subSelect.toString());
							String realName = sqlinfo.getTableName(tableName);
							if (DBStruct.isExistColumnInTable(columnName, realName)) {
								table = new Table(null, tableName);
								return table;
							}
						}
					}
				}
			} else {
				throw new RuntimeException("这种情况还未遇到:" + fromItem);
			}
		} else {
			String tableName = ((Table) fromItem).getName();
			if ((colTableAlias == null || colTableAlias.equalsIgnoreCase(((Table) fromItem).getAliasName()))
					&& DBStruct.isExistColumnInTable(columnName, tableName)) {
				table = (Table) fromItem;
			}
		}
		return table;
	}

	/**
	 * 
	 * 根据列名（别名），获取传入的plainSelect中对应的表
	 * 
	 * @param column
	 * @return
	 */
	public static Table getTableFromItemByColumnName(PlainSelect plainSelect, Column column) {
		// Tries the FROM item first, then each join's right item in order, and stops at the first
		// one that resolves the column. Resolving through a subquery may rename the column and set
		// its table along the way.
		Table table = null;
		FromItem fromItem = plainSelect.getFromItem();
		table = getTableSubSelectByColumnName(fromItem, column);
		if (table == null) {
			if (plainSelect.getJoins() != null) {
				for (Object joinTmp : plainSelect.getJoins()) {
					Join join = (Join) joinTmp;
					FromItem joinFromItem = join.getRightItem();
					table = getTableSubSelectByColumnName(joinFromItem, column);
					if (table != null) {
						break;
					}
				}
			}
		}
		return table;
	}

	/**
	 * 判断columnName是否存在于传入的where表达式中
	 * 
	 * @param columnName
	 * @return
	 */
	public static boolean isExistColumn(String columnName, Expression exp) {
		// Matches when columnName equals either the qualified or the bare name, ignoring case, so
		// OID finds t.OID. CASE nodes are searched through every WHEN condition, THEN result and
		// the ELSE; binary operators through both sides. Nodes of other kinds, such as functions,
		// give false, and a null exp gives false.
		if (exp instanceof Parenthesis) {
			return isExistColumn(columnName, ((Parenthesis) exp).getExpression());
		} else if (exp instanceof CaseExpression) {
			List<WhenClause> whenClauses = ((CaseExpression) exp).getWhenClauses();
			for (WhenClause whenExp : whenClauses) {
				if (isExistColumn(columnName, whenExp)) {
					return true;
				}
			}
			return isExistColumn(columnName, ((CaseExpression) exp).getElseExpression());
		} else if (exp instanceof WhenClause) {
			if (isExistColumn(columnName, ((WhenClause) exp).getThenExpression())
					|| isExistColumn(columnName, ((WhenClause) exp).getWhenExpression())) {
				return true;
			}
		} else if (exp instanceof Column) {
			Column column = (Column) exp;
			if (columnName.equalsIgnoreCase(column.getWholeColumnName()) || columnName.equalsIgnoreCase(column.getColumnName())) {
				return true;
			}
		} else if (exp instanceof BinaryExpression) {
			if (isExistColumn(columnName, ((BinaryExpression) exp).getLeftExpression())
					|| isExistColumn(columnName, ((BinaryExpression) exp).getRightExpression())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断expression里用到了fromItem的列
	 * 
	 * @param expression
	 * @param fromItem
	 * @return
	 */
	public static boolean isUseTable(Expression expression, FromItem fromItem) {
		// An AND is true if either side uses the table. An OR counts only when neither side is an
		// IS NULL test; for example, t.a = 1 OR t.a IS NULL gives false. For IN and every other
		// binary operator only the left side is checked, so x.c = t.c against t is false. A column
		// counts only when fromItem is a plain table and isColumnInTable says the column belongs
		// to it.
		if (expression instanceof Parenthesis) {
			return isUseTable(((Parenthesis) expression).getExpression(), fromItem);
		} else if (expression instanceof AndExpression) {
			if (isUseTable(((AndExpression) expression).getLeftExpression(), fromItem)
					|| isUseTable(((AndExpression) expression).getRightExpression(), fromItem)) {
				return true;
			}
			return false;
		} else if (expression instanceof OrExpression) {
			if (!((((OrExpression) expression).getLeftExpression() instanceof IsNullExpression)
					|| (((OrExpression) expression).getRightExpression() instanceof IsNullExpression))) {
				if (isUseTable(((OrExpression) expression).getLeftExpression(), fromItem)
						|| isUseTable(((OrExpression) expression).getRightExpression(), fromItem)) {
					return true;
				}
			}
			return false;
		} else if (expression instanceof InExpression) {
			return isUseTable(((InExpression) expression).getLeftExpression(), fromItem);
		} else if (expression instanceof BinaryExpression) {
			return isUseTable(((BinaryExpression) expression).getLeftExpression(), fromItem);
		} else if (expression instanceof Column) {
			if (!(fromItem instanceof Table)) {
				return false;
			} else {
				return isColumnInTable(expression, (Table) fromItem);
			}
		} else {
			return false;
		}
	}

	/**
	 * 判断是否为同一个物化查询表
	 * 
	 * @param select
	 * @return
	 */
	public static boolean isSameSingleGroup(SelectSqlInfo select) {
		// Decides in two passes whether every table of the statement maps to one table group. The
		// first pass handles tables with a fixed group. It requires the same Group instance,
		// compared by identity, and, unless the group key is Default, membership in the same data
		// object as the first grouped table. Tables whose group depends on variables are set
		// aside. The second pass checks those set-aside tables against the group found, or against
		// each other when no group was found. An empty table list gives true.
		List<String> allTableNames = select.getAllTableNames();
		String firstTableName = null;
		Group firstTableGroup = null;
		List<String> unProcessedTableNames = new ArrayList<String>();
		for (String tableName : allTableNames) {
			Group curGroup = TableGroupProps.getInstance().getFixedGroup(tableName);
			// For a table without a fixed group: if it has no group property, or a property with
			// no variable types, it fails the check once a grouped table has been seen. Before
			// that point it falls through with curGroup null and leaves firstTableGroup unset. A
			// table with variable types is set aside.
			if (curGroup == null) {
				TableGroupProp tableGroupProp = TableGroupProps.getInstance().getTableGroupProp(tableName);
				if (tableGroupProp == null && firstTableGroup != null) {
					return false;
				} else if (tableGroupProp != null) {
					Map<String, TableGroupType> variableTypes = tableGroupProp.getVariableTypes();
					if (variableTypes == null && firstTableGroup != null) {
						return false;
					} else if (variableTypes != null) {
						unProcessedTableNames.add(tableName);
						continue;
					}
				}
			}
			// firstTableName keeps being overwritten while firstTableGroup is still null, so it
			// ends up as the first table that actually had a fixed group.
			if (firstTableGroup == null) {
				firstTableGroup = curGroup;
				firstTableName = tableName;
			} else {
				if (firstTableGroup != curGroup) {
					return false;
				} else {
					if (!firstTableGroup.getKey().equalsIgnoreCase("Default")) {
						boolean isSame = isSameDataObject(firstTableName, tableName);
						if (!isSame) {
							return false;
						}
					}
				}
			}
		}
		if (firstTableGroup != null) {
			// A set-aside table is accepted when one of its variable-type keys has, as its fixed
			// group, the very group found in the first pass. If that group has no group fields,
			// any set-aside table fails.
			if (firstTableGroup.getGroupFields() == null && unProcessedTableNames.size() > 0) {
				return false;
			}
			for (String tableName : unProcessedTableNames) {
				TableGroupProp tableGroupProp = TableGroupProps.getInstance().getTableGroupProp(tableName);
				Map<String, TableGroupType> variableTypes = tableGroupProp.getVariableTypes();
				boolean found = false;
				for (Map.Entry<String, TableGroupType> entry : variableTypes.entrySet()) {
					if (TableGroupProps.getInstance().getFixedGroup(entry.getKey()) == firstTableGroup) {
						found = true;
						break;
					}
				}
				if (!found) {
					return false;
				}
			}
			return true;
		} else {
			// With no fixed group at all, each later set-aside table must share at least one
			// variable-type key, ignoring case, with the first set-aside table; later tables are
			// not compared with each other. Example: keys {A,B}, then {b}, then {A,C} gives true.
			// Zero or one set-aside table gives true.
			if (unProcessedTableNames.size() > 1) {
				Map<String, TableGroupType> firstVariableTypes = TableGroupProps.getInstance().getTableGroupProp(unProcessedTableNames.get(0)).getVariableTypes();
				for (int index = 1; index < unProcessedTableNames.size(); index++) {
					TableGroupProp tableGroupProp = TableGroupProps.getInstance().getTableGroupProp(unProcessedTableNames.get(index));
					Map<String, TableGroupType> curVariableTypes = tableGroupProp.getVariableTypes();
					boolean found = false;
					for (Map.Entry<String, TableGroupType> entry : firstVariableTypes.entrySet()) {
						for (Map.Entry<String, TableGroupType> subEntry : curVariableTypes.entrySet()) {
							if (subEntry.getKey().equalsIgnoreCase(entry.getKey())) {
								found = true;
								break;
							}
						}
						if (found) {
							break;
						}
					}
					if (!found) {
						return false;
					}
				}
				return true;
			}
		}
		return true;
	}

	/**
	 * 判断tableName1和tableName2是否相同数据对象
	 * 
	 * @param firstTableName
	 * @param tableName
	 * @return
	 */
	private static boolean isSameDataObject(String firstTableName, String tableName) {
		// Gets every data object that contains firstTableName and returns true if any of them also
		// lists a table whose key equals tableName, ignoring case. Any Throwable from the lookup,
		// errors included, is rethrown wrapped in a RuntimeException.
		boolean isSame = false;
		try {
			List<MetaDataObject> dataObjects = DataObjects.getInstance().getDataObjectsByTableName(firstTableName);
			for (MetaDataObject dataObject : dataObjects) {
				for (MetaTable table : dataObject.getTableCollection()) {
					if (table.getKey().equalsIgnoreCase(tableName)) {
						isSame = true;
						break;
					}
				}
				if (isSame) {
					break;
				}
			}
		} catch (Throwable throwable) {
			throw new RuntimeException(throwable);
		}
		return isSame;
	}

	/**
	 * 是否单表或者相同单组
	 * 
	 * @param plainSelect
	 * @return
	 */
	public static boolean isSingleTableOrSameSingleGroup(PlainSelect plainSelect) {
		// The SqlInfos entry is found by this select's current text. A single table name is enough
		// to return true; otherwise the group rules of isSameSingleGroup decide.
		String sql = plainSelect.toString();
		SelectSqlInfo sqlinfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(sql);
		List<String> allTableNames = sqlinfo.getAllTableNames();
		if (allTableNames.size() == 1) {
			return true;
		}
		return isSameSingleGroup(sqlinfo);
	}

	public static String getMainTableName(FromItem fromItem) {
		// Follows the FROM item down through nested subqueries whose body is a plain select, and
		// returns the innermost table name. A union body, or any other kind of FROM item, gives an
		// empty string. Example: FROM (SELECT ... FROM (SELECT ... FROM T)) gives T.
		String tableName = "";
		if (fromItem instanceof Table) {
			tableName = ((Table) fromItem).getName();
		} else if (fromItem instanceof SubSelect) {
			SelectBody selectBody = ((SubSelect) fromItem).getSelectBody();
			if (selectBody instanceof PlainSelect) {
				PlainSelect select = (PlainSelect) selectBody;
				return getMainTableName(select.getFromItem());
			}
		}
		return tableName;
	}

	public static String getFilterByHaving(Expression exp, PlainSelect plainSelect) {
		// Turns a HAVING-style condition into an expression string over select-item aliases, using
		// &&, ||, ==, <>, >, >=, < and <=. Constants are copied as text, and other leaves are
		// replaced by the alias that getColumnNameInSelectItems finds. A comparison whose left
		// side cannot be mapped is dropped as null, and an AND or OR keeps only the sides that
		// survive. Example: HAVING SUM(amt) > 100 with the select item SUM(amt) total gives total
		// > 100.
		StringBuilder result = new StringBuilder();
		if (exp instanceof Parenthesis) {
			String sExp = getFilterByHaving(((Parenthesis) exp).getExpression(), plainSelect);
			result.append("(").append(sExp).append(")");
		} else if (exp instanceof AndExpression) {
			String sLeft = getFilterByHaving(((AndExpression) exp).getLeftExpression(), plainSelect);
			if (sLeft != null) {
				result.append(sLeft);
			}
			String sRight = getFilterByHaving(((AndExpression) exp).getRightExpression(), plainSelect);
			if (sRight != null) {
				// The connector is only written when the left side survived, so a dropped left
				// side leaves just the right text. If both sides drop, the result is an empty
				// string, not null.
				result.append(sLeft != null ? " && " : "").append(sRight);
			}
		} else if (exp instanceof OrExpression) {
			String sLeft = getFilterByHaving(((OrExpression) exp).getLeftExpression(), plainSelect);
			if (sLeft != null) {
				result.append(sLeft);
			}
			String sRight = getFilterByHaving(((OrExpression) exp).getRightExpression(), plainSelect);
			if (sRight != null) {
				result.append(sLeft != null ? " || " : "").append(sRight);
			}
		} else if (exp instanceof NotEqualsTo) {
			String sLeft = getFilterByHaving(((NotEqualsTo) exp).getLeftExpression(), plainSelect);
			if (sLeft == null) {
				return null;
			}
			String sRight = getFilterByHaving(((NotEqualsTo) exp).getRightExpression(), plainSelect);
			// Only the left side is tested for null; the right side's text is appended as
			// returned.
			result.append(sLeft).append(" <> ").append(sRight);
		} else if (exp instanceof EqualsTo) {
			String sLeft = getFilterByHaving(((EqualsTo) exp).getLeftExpression(), plainSelect);
			if (sLeft == null) {
				return null;
			}
			String sRight = getFilterByHaving(((EqualsTo) exp).getRightExpression(), plainSelect);
			result.append(sLeft).append(" == ").append(sRight);
		} else if (exp instanceof GreaterThan) {
			String sLeft = getFilterByHaving(((GreaterThan) exp).getLeftExpression(), plainSelect);
			if (sLeft == null) {
				return null;
			}
			String sRight = getFilterByHaving(((GreaterThan) exp).getRightExpression(), plainSelect);
			result.append(sLeft).append(" > ").append(sRight);
		} else if (exp instanceof GreaterThanEquals) {
			String sLeft = getFilterByHaving(((GreaterThanEquals) exp).getLeftExpression(), plainSelect);
			if (sLeft == null) {
				return null;
			}
			String sRight = getFilterByHaving(((GreaterThanEquals) exp).getRightExpression(), plainSelect);
			result.append(sLeft).append(" >= ").append(sRight);
		} else if (exp instanceof MinorThan) {
			String sLeft = getFilterByHaving(((MinorThan) exp).getLeftExpression(), plainSelect);
			if (sLeft == null) {
				return null;
			}
			String sRight = getFilterByHaving(((MinorThan) exp).getRightExpression(), plainSelect);
			result.append(sLeft).append(" < ").append(sRight);
		} else if (exp instanceof MinorThanEquals) {
			String sLeft = getFilterByHaving(((MinorThanEquals) exp).getLeftExpression(), plainSelect);
			if (sLeft == null) {
				return null;
			}
			String sRight = getFilterByHaving(((MinorThanEquals) exp).getRightExpression(), plainSelect);
			result.append(sLeft).append(" <= ").append(sRight);
		} else if (isConstant(exp)) {
			return exp.toString();
		} else {
			return getColumnNameInSelectItems(exp, plainSelect);
		}
		return result.toString();
	}

	public static String getColumnNameInSelectItems(Expression exp, PlainSelect plainSelect) {
		// Unwraps one pair of parentheses on both the searched expression and each item. Columns
		// are compared by bare name, so qualifiers are ignored. A function matched by its whole
		// text against an item's function gives that item's alias, which may be null. A column
		// matched against a column item gives the item's alias, or else the column name. A CASE
		// item is matched by its text, whatever kind exp is. For any other item, exp's name is
		// returned unchanged if it equals the item's alias; HAVING total > 100 finds the item
		// SUM(amt) total this way.
		if (exp instanceof Parenthesis) {
			exp = ((Parenthesis) exp).getExpression();
		}
		String expName = exp.toString();
		if (exp instanceof Column) {
			expName = ((Column) exp).getColumnName();
		}

		List<?> selectItems = plainSelect.getSelectItems();

		for (Object selectItem : selectItems) {
			if (selectItem instanceof SelectExpressionItem) {
				Expression itemExp = ((SelectExpressionItem) selectItem).getExpression();
				if (itemExp instanceof Parenthesis) {
					itemExp = ((Parenthesis) itemExp).getExpression();
				}
				if (itemExp instanceof net.dallatro.jsqlparser.expression.Function && exp instanceof net.dallatro.jsqlparser.expression.Function) {
					if (((net.dallatro.jsqlparser.expression.Function) itemExp).toString().equalsIgnoreCase(expName)) {
						return ((SelectExpressionItem) selectItem).getAlias();
					}
				} else if (itemExp instanceof Column && exp instanceof Column) {
					if (((Column) itemExp).getColumnName().equalsIgnoreCase(expName)) {
						return (((SelectExpressionItem) selectItem).getAlias() != null) ? ((SelectExpressionItem) selectItem).getAlias() : ((Column) exp).getColumnName();
					}
				} else if (itemExp instanceof net.dallatro.jsqlparser.expression.CaseExpression) {
					if (itemExp.toString().equalsIgnoreCase(expName)) {
						return ((SelectExpressionItem) selectItem).getAlias();
					}
				} else {
					String sAlias = ((SelectExpressionItem) selectItem).getAlias();
					if (sAlias != null && sAlias.equalsIgnoreCase(expName)) {
						return expName;
					}
				}
			}
		}
		// A miss is only logged at debug level and gives null. getFilterByHaving then drops the
		// comparison when this was its left side.
		LogSvr.getInstance().debug("未找到：" + exp + "，在" + plainSelect);
		return null;
	}

	/**
	 * 获取andExpression中最左边的表达式
	 * 
	 * @param andExpression
	 */
	public static Expression getFirstExpressionFromAnds(AndExpression andExpression) {
		// Follows only the left spine of nested ANDs and does not unwrap parentheses. Example: ((a
		// AND b) AND c) gives a.
		Expression left = andExpression.getLeftExpression();
		if (left instanceof AndExpression) {
			return getFirstExpressionFromAnds((AndExpression) left);
		}
		return left;
	}

	/**
	 * 去除andExpression中最左边的表达式
	 * 
	 * @param andExpression
	 */
	public static Expression removeFirstExpressionFromAnds(AndExpression andExpression) {
		// Rebuilds the left spine with new AND nodes and calls no setters on the input, so the
		// input tree still holds its first condition. Example: ((a AND b) AND c) gives (b AND c),
		// and a AND b gives b. Together with getFirstExpressionFromAnds, this lets a caller take
		// conditions off one at a time.
		Expression left = andExpression.getLeftExpression();
		if (left instanceof AndExpression) {
			Expression rightInLeft = removeFirstExpressionFromAnds((AndExpression) left);
			AndExpression result = new AndExpression(rightInLeft, andExpression.getRightExpression());
			return result;
		}
		return andExpression.getRightExpression();
	}

	/**
	 * 添加查询列
	 * 
	 * @param plainSelect
	 * @param selectExpressionItem
	 */
	public static void addSelectItem(PlainSelect plainSelect, SelectItem selectExpressionItem) {
		// The list is created and attached on first use. Items are appended at the end with no
		// duplicate check.
		List<Object> selectItems = plainSelect.getSelectItems();
		if (selectItems == null) {
			selectItems = new ArrayList<Object>();
			plainSelect.setSelectItems(selectItems);
		}
		selectItems.add(selectExpressionItem);
	}

	/**
	 * 在表达式里搜subSelect是否使用column列
	 * 
	 * @param expression
	 * @param column
	 */
	public static SubSelect getSubSelectInExpression(Expression expression, Column column) {
		// Collects every subquery reachable from the expression, outer ones before those nested in
		// their WHERE. It returns the first one whose FROM item is a plain table that the column
		// belongs to, as isUseTable decides. Each subquery body is cast to PlainSelect.
		if (expression == null) {
			return null;
		}
		List<SubSelect> allSubSelects = new ArrayList<SubSelect>();
		getAllSubSelects(expression, allSubSelects);
		for (SubSelect subSelect : allSubSelects) {
			PlainSelect plainSelect = (PlainSelect) subSelect.getSelectBody();
			if (ParsedSqlUtil.isUseTable(column, plainSelect.getFromItem())) {
				return subSelect;
			}
		}
		return null;
	}

	private static void getAllSubSelects(Expression exp, List<SubSelect> allSubSelects) {
		// Descends through parentheses and binary operators, into IN-list subqueries whose body is
		// a plain select, and into bare subqueries. Each subquery is added before its WHERE is
		// searched. Subqueries in a subquery's FROM, joins or select items are not visited.
		if (exp instanceof Parenthesis) {
			getAllSubSelects(((Parenthesis) exp).getExpression(), allSubSelects);
		} else if (exp instanceof BinaryExpression) {
			getAllSubSelects(((BinaryExpression) exp).getLeftExpression(), allSubSelects);
			getAllSubSelects(((BinaryExpression) exp).getRightExpression(), allSubSelects);
		} else if (exp instanceof InExpression) {
			ItemsList itemList = ((InExpression) exp).getItemsList();
			if (itemList instanceof SubSelect && ((SubSelect) itemList).getSelectBody() instanceof PlainSelect) {
				allSubSelects.add((SubSelect) itemList);
				PlainSelect plainSelect = (PlainSelect) ((SubSelect) itemList).getSelectBody();
				getAllSubSelects(plainSelect.getWhere(), allSubSelects);
			}
		} else if (exp instanceof SubSelect) {
			allSubSelects.add((SubSelect) exp);
			PlainSelect plainSelect = (PlainSelect) ((SubSelect) exp).getSelectBody();
			getAllSubSelects(plainSelect.getWhere(), allSubSelects);
		}
	}

	/**
	 * 将where中用到table的条件取出，并从where中去除
	 * 
	 * @param plainSelect
	 */
	public static Expression removeAndReturnWhereOfTable(PlainSelect plainSelect, Table table) {
		// Splits WHERE into the conditions that use table and the rest. The rest is written back
		// as the new WHERE, and the extracted conditions are ANDed together in the order found,
		// left to right. Example: a.x = 1 AND t.y = 2 AND t.z = 3 with table t leaves a.x = 1 and
		// returns t.y = 2 AND t.z = 3. If nothing matches, WHERE is unchanged and null is
		// returned; if everything matches, WHERE becomes null.
		Expression whereExpression = plainSelect.getWhere();
		List<Expression> whereOfTables = new ArrayList<Expression>();
		whereExpression = removeAndReturnWhereOfTable(whereExpression, table, whereOfTables);
		plainSelect.setWhere(whereExpression);

		Expression result = null;
		int size = whereOfTables.size();
		if (size > 0) {
			result = whereOfTables.get(0);
		}
		for (int i = 1; i < size; i++) {
			result = ParsedSqlUtil.newAndExpression(result, whereOfTables.get(i));
		}
		return result;
	}

	/**
	 * 从where表达式里取出用到table的表达式，并返回更改where后的表达式
	 * 
	 * @param whereExpression
	 * @param table
	 */
	private static Expression removeAndReturnWhereOfTable(Expression whereExpression, Table table, List<Expression> whereOfTables) {
		// Only AND nodes are split. A parenthesised group, or any binary or IN node that is not an
		// AND, is extracted or kept whole, as isUseTable decides. AND nodes with neither side
		// changed are reused rather than rebuilt, so reference checks such as existInExpression
		// still find the same nodes.
		Expression result;
		if (whereExpression instanceof AndExpression) {
			Expression orgLeft = ((AndExpression) whereExpression).getLeftExpression();
			Expression left = removeAndReturnWhereOfTable(orgLeft, table, whereOfTables);
			Expression orgRight = ((AndExpression) whereExpression).getRightExpression();
			Expression right = removeAndReturnWhereOfTable(orgRight, table, whereOfTables);
			// A side that was extracted completely comes back as null, and the AND collapses to
			// the other side.
			if (left == null && right == null) {
				result = null;
			} else if (left == null) {
				result = right;
			} else if (right == null) {
				result = left;
			} else {
				if (left == orgLeft && right == orgRight) {
					result = whereExpression;
				} else {
					result = newAndExpression(left, right);
				}
			}
			return result;
		} else if ((whereExpression instanceof BinaryExpression) || (whereExpression instanceof InExpression)) {
			if (isUseTable(whereExpression, table)) {
				whereOfTables.add(whereExpression);
				return null;
			}
		} else if (whereExpression instanceof Parenthesis) {
			if (isUseTable(whereExpression, table)) {
				whereOfTables.add(whereExpression);
				return null;
			}
		}
		return whereExpression;
	}

	/**
	 * Looks for this exact node in WHERE, by reference and not by text. It searches through
	 * parentheses, ANDs and the WHERE clauses of IN subqueries with plain-select bodies. OR
	 * branches and other nodes are not searched.
	 */
	public static boolean existInExpression(PlainSelect plainSelect, InExpression inExpression) {
		Expression whereExpression = plainSelect.getWhere();
		return existInExpression(whereExpression, inExpression);
	}

	private static boolean existInExpression(Expression whereExpression, InExpression inExpression) {
		if (whereExpression instanceof InExpression) {
			if (whereExpression == inExpression) {
				return true;
			}
			ItemsList itemList = ((InExpression) whereExpression).getItemsList();
			if (itemList instanceof SubSelect) {
				SelectBody selectBody = ((SubSelect) itemList).getSelectBody();
				if (selectBody instanceof PlainSelect) {
					return existInExpression((PlainSelect) selectBody, inExpression);
				}
			}
		} else if (whereExpression instanceof Parenthesis) {
			return existInExpression(((Parenthesis) whereExpression).getExpression(), inExpression);
		} else if (whereExpression instanceof AndExpression) {
			AndExpression andExpression = (AndExpression) whereExpression;
			if (existInExpression(andExpression.getLeftExpression(), inExpression)
					|| existInExpression(andExpression.getRightExpression(), inExpression)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 通过表名，从select的fromItem，到select的joins，到select的where，从中选出子查询，并比较别名后取出最终的plainSelect
	 * 
	 * @param plainSelect
	 * @param table
	 * @return
	 */
	public static PlainSelect getPlainSelectByTable(PlainSelect plainSelect, Table table) {
		// Finds the select whose FROM item or joins hold a table whose alias name equals the text
		// of table, ignoring case. The order is: the FROM table, a FROM subquery, each join, then
		// subqueries in WHERE. As soon as a subquery is reached in FROM or in a join, its result
		// is returned as it is, even null, so later joins and WHERE are not searched.
		FromItem fromItem = plainSelect.getFromItem();
		if (fromItem instanceof Table && (((Table) fromItem).getAliasName()).equalsIgnoreCase(table.toString())) {
			return plainSelect;
		} else {
			if (fromItem instanceof SubSelect) {
				return getPlainSelectByTable((SubSelect) fromItem, table);
			}
			List<?> joins = plainSelect.getJoins();
			if (joins != null) {
				for (Object join : joins) {
					fromItem = ((Join) join).getRightItem();
					if (fromItem instanceof Table) {
						if (((Table) fromItem).getAliasName().equalsIgnoreCase(table.toString())) {
							return plainSelect;
						}
					} else {
						if (fromItem instanceof SubSelect) {
							return getPlainSelectByTable((SubSelect) fromItem, table);
						}
					}
				}
			}
			return getPlainSelectByTable(plainSelect.getWhere(), table);
		}
	}

	/**
	 * For a union only the first plain select is searched, because the loop returns on its first
	 * pass. An empty union or any other body gives null.
	 */
	private static PlainSelect getPlainSelectByTable(SubSelect subSelect, Table table) {
		SelectBody selectBody = subSelect.getSelectBody();
		if (selectBody instanceof PlainSelect) {
			return getPlainSelectByTable((PlainSelect) selectBody, table);
		} else if (selectBody instanceof Union) {
			List<?> list = ((Union) selectBody).getPlainSelects();
			for (Object tmp : list) {
				return getPlainSelectByTable((PlainSelect) tmp, table);
			}
		}
		return null;
	}

	/**
	 * Searches IN subqueries, parentheses and both sides of any binary operator, left side first;
	 * the first non-null result wins.
	 */
	private static PlainSelect getPlainSelectByTable(Expression whereExpression, Table table) {
		if (whereExpression instanceof InExpression) {
			ItemsList itemList = ((InExpression) whereExpression).getItemsList();
			if (itemList instanceof SubSelect) {
				return getPlainSelectByTable((SubSelect) itemList, table);
			}
		} else if (whereExpression instanceof Parenthesis) {
			return getPlainSelectByTable(((Parenthesis) whereExpression).getExpression(), table);
		} else if (whereExpression instanceof BinaryExpression) {
			BinaryExpression andExpression = (BinaryExpression) whereExpression;
			PlainSelect result = getPlainSelectByTable(andExpression.getLeftExpression(), table);
			if (result != null) {
				return result;
			}
			return getPlainSelectByTable(andExpression.getRightExpression(), table);
		}
		return null;
	}

	public static boolean hasUnionInSelectBody(SelectBody selectBody) {
		// Looks for a union only along the chain of FROM subqueries; unions inside joins or WHERE
		// subqueries are not seen. Example: SELECT ... FROM (SELECT ... UNION SELECT ...) gives
		// true.
		if (selectBody instanceof PlainSelect) {
			PlainSelect plainSelect = (PlainSelect) selectBody;
			FromItem fromItem = plainSelect.getFromItem();
			if (fromItem instanceof SubSelect) {
				SubSelect subSelect = (SubSelect) fromItem;
				return hasUnionInSelectBody(subSelect.getSelectBody());
			}
		} else if (selectBody instanceof Union) {
			return true;
		}
		return false;
	}

	public static Distinct findDistinctByFromItem(SelectBody selectBody) {
		// Returns the DISTINCT of the outermost select along the FROM-subquery chain that has one.
		// A union body, or a chain that ends at a table with no DISTINCT, gives null.
		if (selectBody instanceof PlainSelect) {
			PlainSelect plainSelect = (PlainSelect) selectBody;
			Distinct distinct = plainSelect.getDistinct();
			if (distinct == null) {
				FromItem fromItem = plainSelect.getFromItem();
				if (fromItem instanceof SubSelect) {
					SubSelect subSelect = (SubSelect) fromItem;
					return findDistinctByFromItem(subSelect.getSelectBody());
				} else {
					return null;
				}
			} else {
				return distinct;
			}
		} else if (selectBody instanceof Union) {
			return null;
		}
		return null;
	}

}
