/*
 * Resolves where a column reference in a parsed SELECT comes from: which select-list item, base
 * table or FROM subquery supplies it. A single shared instance overrides the lookups of
 * ParsedSqlUtil. The lookups walk the select list, then the FROM item, then each join's right item
 * in order, and descend into subqueries through findSelectItemByColumnName. Results are passed
 * back through RefObject holders: selectRet for the select that answered, fromItemRet for the
 * matching FROM item, and handle to say "found, but keep the outer item". The nosplit flag,
 * together with PlainSelect.isNoSplit, stops the descent at a select marked as not to be split,
 * and layer counts how deep the search has gone into subqueries.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.mysqls.dbstruct.DBStruct;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;

import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.CaseExpression;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.WhenClause;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Addition;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Division;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Multiplication;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Subtraction;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.conditional.OrExpression;
import net.dallatro.jsqlparser.expression.operators.relational.Between;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThan;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.IsNullExpression;
import net.dallatro.jsqlparser.expression.operators.relational.ItemsList;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

/**
 * 语句相关操作 --旧服务器改造
 *
 */
public class ParsedSqlUtilOld extends ParsedSqlUtil {

	/**
	 * The instance is created when the class loads and holds no per-call state, so every caller
	 * shares it; the private constructor keeps it the only one.
	 */
	private static ParsedSqlUtilOld instance = new ParsedSqlUtilOld();

	/**
	 * 构造 -私有。
	 */
	private ParsedSqlUtilOld() {
	}

	/**
	 * 实例。
	 * 
	 * @return
	 */
	public static ParsedSqlUtilOld getInstance() {
		// Returns the eagerly created singleton; no lazy creation or locking is involved.
		return instance;
	}

	/**
	 * 找到 Where 表达式中字段关联的所有表的别名。
	 * 
	 * @param plainSelect
	 * @param exp
	 * @param tableNames
	 */
	@Override
	public void findTablesByWhereExpression(PlainSelect plainSelect, Expression exp, List<String> tableNames) {
		// Ends the recursion for absent subtrees, so a null WHERE or a missing operand adds
		// nothing.
		if (exp == null) {
			return;
		}
		// Each recognised node is unwrapped and its operands are visited left to right, so
		// tableNames fills in the order the columns appear in the text.
		if (exp instanceof Parenthesis) {
			findTablesByWhereExpression(plainSelect, ((Parenthesis) exp).getExpression(), tableNames);
		} else if (exp instanceof AndExpression) {
			findTablesByWhereExpression(plainSelect, ((AndExpression) exp).getLeftExpression(), tableNames);
			findTablesByWhereExpression(plainSelect, ((AndExpression) exp).getRightExpression(), tableNames);
		} else if (exp instanceof EqualsTo) {
			findTablesByWhereExpression(plainSelect, ((EqualsTo) exp).getLeftExpression(), tableNames);
			findTablesByWhereExpression(plainSelect, ((EqualsTo) exp).getRightExpression(), tableNames);
		} else if (exp instanceof NotEqualsTo) {
			findTablesByWhereExpression(plainSelect, ((NotEqualsTo) exp).getLeftExpression(), tableNames);
			findTablesByWhereExpression(plainSelect, ((NotEqualsTo) exp).getRightExpression(), tableNames);
		} else if (exp instanceof GreaterThan) {
			findTablesByWhereExpression(plainSelect, ((GreaterThan) exp).getLeftExpression(), tableNames);
			findTablesByWhereExpression(plainSelect, ((GreaterThan) exp).getRightExpression(), tableNames);
		} else if (exp instanceof Addition) {
			findTablesByWhereExpression(plainSelect, ((Addition) exp).getLeftExpression(), tableNames);
			findTablesByWhereExpression(plainSelect, ((Addition) exp).getRightExpression(), tableNames);
		} else if (exp instanceof Subtraction) {
			findTablesByWhereExpression(plainSelect, ((Subtraction) exp).getLeftExpression(), tableNames);
			findTablesByWhereExpression(plainSelect, ((Subtraction) exp).getRightExpression(), tableNames);
		} else if (exp instanceof Multiplication) {
			findTablesByWhereExpression(plainSelect, ((Multiplication) exp).getLeftExpression(), tableNames);
			findTablesByWhereExpression(plainSelect, ((Multiplication) exp).getRightExpression(), tableNames);
		} else if (exp instanceof Division) {
			findTablesByWhereExpression(plainSelect, ((Division) exp).getLeftExpression(), tableNames);
			findTablesByWhereExpression(plainSelect, ((Division) exp).getRightExpression(), tableNames);
		} else if (exp instanceof InExpression) {
			// Only the tested operand is walked for IN, BETWEEN and IS NULL, so columns inside an
			// IN list or in the BETWEEN bounds add no table.
			findTablesByWhereExpression(plainSelect, ((InExpression) exp).getLeftExpression(), tableNames);
		} else if (exp instanceof Between) {
			findTablesByWhereExpression(plainSelect, ((Between) exp).getLeftExpression(), tableNames);
		} else if (exp instanceof IsNullExpression) {
			findTablesByWhereExpression(plainSelect, ((IsNullExpression) exp).getLeftExpression(), tableNames);
		} else if (exp instanceof BinaryExpression && !(exp instanceof OrExpression)) {
			findTablesByWhereExpression(plainSelect, ((BinaryExpression) exp).getLeftExpression(), tableNames);
			findTablesByWhereExpression(plainSelect, ((BinaryExpression) exp).getRightExpression(), tableNames);
		} else if (exp instanceof Column) {
			// Alias names are appended without removing duplicates; two columns of the same table
			// add its alias twice. A null result (no matching select item) adds nothing.
			List<Table> tableAliases = findTablesOfColumn(plainSelect, (Column) exp);
			if (tableAliases != null) {
				for (Table table : tableAliases) {
					tableNames.add(table.getAliasName());
				}
			}
		}
	}

	/**
	 * 找到 Column 关联的所有表。
	 * 
	 * @param plainSelect
	 * @param column
	 * @return
	 */
	private List<Table> findTablesOfColumn(PlainSelect plainSelect, Column column) {
		// Scans the select items in order and stops at the first one that matches. It returns null
		// when nothing matched, but it can return an empty list when the matched CASE item has no
		// column with a table object in its WHEN conditions.
		List<Table> cols = new ArrayList<Table>();
		List<SelectItem> items = plainSelect.getSelectItems();
		SelectItem item;
		for (int i = 0; i < items.size(); i++) {
			item = items.get(i);
			if (item instanceof AllTableColumns) {
				AllTableColumns atcs = (AllTableColumns) item;
				Table table1 = atcs.getTable();
				// The SqlInfo is looked up by the select's text to turn the t.* qualifier into a
				// real table name. The DB structure then decides whether that table has the
				// column, and the first t.* whose table has it wins.
				SelectSqlInfo selectSqlInfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(plainSelect.toString());
				String tn = selectSqlInfo.getTableName(table1.getName());
				if (DBStruct.isExistColumnInTable(column.getColumnName(), tn)) {
					cols.add(table1);
					return cols;
				}
			} else if (item instanceof SelectExpressionItem) {
				SelectExpressionItem sei = (SelectExpressionItem) item;
				if (sei.getExpression() instanceof Column) {
					Column col = (Column) sei.getExpression();
					// Matches when the qualified names are equal ignoring case, or when the
					// column's bare name equals the item's alias. Example: column "amt" against
					// "o.amount AS amt" yields table o.
					if (col.getWholeColumnName().equalsIgnoreCase(column.getWholeColumnName())
							|| (sei.getAlias() != null && column.getColumnName().equalsIgnoreCase(sei.getAlias()))) {
						cols.add(col.getTable());
						return cols; // 找到
					}
				} else if (sei.getExpression() instanceof CaseExpression) {
					// Only an aliased CASE whose alias equals the column name matches. Its tables
					// come from the WHEN conditions only; THEN and ELSE branches are not
					// collected.
					if (column.getColumnName().equalsIgnoreCase(sei.getAlias())) {
						CaseExpression ce = (CaseExpression) sei.getExpression();
						List<WhenClause> wcs = ce.getWhenClauses();
						for (WhenClause wc : wcs) {
							collectSubSelects(wc.getWhenExpression(), cols);
						}
						return cols; // 找到
					}
				}
			}
		}
		return null;
	}

	/**
	 * 根据 表达式 获取 SelectItem。 即 根据 表达式 找到 别名 或者 相同的表达式。
	 * 
	 * @param expression
	 * @return
	 */
	@Override
	public SelectItem findSelectItemByColumnOrExpression(PlainSelect plainSelect, Expression expression,
			boolean nosplit, boolean foundRetItem, RefObject<PlainSelect> selectRet) {
		// A Column is resolved by name starting at layer 0. Any other expression is matched by
		// comparing the toString text of each expression item, ignoring case. So "A+B" finds
		// "a+b", but "b+a" does not.
		if (expression instanceof Column) {
			return findSelectItemByColumnName(plainSelect, (Column) expression, nosplit, foundRetItem, 0, selectRet);
		} else {
			List<SelectItem> items = plainSelect.getSelectItems();
			String expressionStr = expression.toString();
			SelectItem item;
			// 遍历所有项
			int size = (items == null) ? 0 : items.size();
			for (int i = 0; i < size; i++) {
				item = items.get(i);
				if (item instanceof SelectExpressionItem) {
					SelectExpressionItem reItem = (SelectExpressionItem) item;
					Expression expr2 = reItem.getExpression();
					if (expressionStr.equalsIgnoreCase(expr2.toString())) {
						if (selectRet != null) {
							selectRet.setValue(plainSelect);
						}
						return item;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 找到 根据 字段名称 获取 SelectItem。 如果找不到，返回null。
	 * 
	 * @param plainSelect
	 *            对象
	 * @param column
	 *            字段名称
	 * @return SelectItem
	 */
	@Override
	public SelectItem findSelectItemByColumnName(PlainSelect plainSelect, Column column, boolean nosplit,
			boolean foundRetItem, int layer, RefObject<PlainSelect> selectRet) {
		// Two passes over the select list. The first pass runs only for a column without a table
		// alias and matches any expression item by its short name. The second pass covers every
		// item kind, including * and t.*, with stricter rules for qualified columns.
		SelectItem item;
		// 遍历所有项，不包括 */t.*
		List<SelectItem> items = plainSelect.getSelectItems();
		// 如果字段名称 没有用别名。
		if (column.getTable() == null || column.getTable().getAliasName() == null) {
			// 遍历所有项
			int size = (items != null) ? items.size() : 0;
			for (int i = 0; i < size; i++) {
				item = items.get(i);
				if (item instanceof SelectExpressionItem) {
					SelectExpressionItem reItem = (SelectExpressionItem) item;
					if (column.getColumnName().equalsIgnoreCase(getSelectItemShortName(reItem))) {
						if (selectRet != null) {
							selectRet.setValue(plainSelect);
						}
						// 表达式只直接赋值
						if (foundRetItem) {
							// With foundRetItem the item in this select is returned as is, without
							// following a plain column down into its FROM source.
							return item;
						}
						// 找到依赖 有依赖的话，返回依赖里的。
						SelectItem ret = resolveSelectItem(plainSelect, reItem, nosplit, layer, selectRet);
						// If following the dependency ends on a t.* item, that item does not name
						// the column, so the outer item found here is returned instead.
						if (ret instanceof AllTableColumns) {
							return item;
						} else {
							return ret;
						}
					}
				}
			}
		}

		// 遍历所有项
		int size = (items != null) ? items.size() : 0;
		for (int i = 0; i < size; i++) {
			item = items.get(i);
			if (item instanceof AllColumns) {
				// For "*" the column may come from any source: the FROM item first, then each
				// join. The search goes one layer deeper, and checkTable is on so base tables are
				// checked against the DB structure.
				RefObject<Boolean> handle = new RefObject<Boolean>(false);
				SelectItem item1 = findSelectItemInFromItem(plainSelect, plainSelect.getFromItem(), column, nosplit,
						foundRetItem, layer + 1, selectRet, true, handle);
				// A true handle means the column was found in a base table, or in a subquery
				// marked as not to be split, so the "*" item itself stands for it. The handle is
				// shared across the join loop; once it is true the loop returns on that iteration.
				item1 = (handle.getValue() == true) ? item : item1;
				if (item1 != null) {
					return item1;
				} else {
					List<Join> joins = plainSelect.getJoins();
					int size1 = (joins != null) ? joins.size() : 0;
					for (int i1 = 0; i1 < size1; i1++) {
						item1 = findSelectItemInFromItem(plainSelect, joins.get(i1).getRightItem(), column, nosplit,
								foundRetItem, layer + 1, selectRet, true, handle);
						item1 = (handle.getValue() == true) ? item : item1;
						if (item1 != null) {
							return item1;
						}
					}
				}
			} else if (item instanceof AllTableColumns) {
				AllTableColumns atcs = (AllTableColumns) item;
				// A t.* matches an unqualified column, or one whose qualifier equals the t.* table
				// name. The FROM item with that name is searched next.
				if (column.getTable() == null || column.getTable().getName() == null
						|| atcs.getTable().getName().equalsIgnoreCase(column.getTable().getName())) {
					FromItem fromItem = getFromItem(plainSelect, atcs.getTable().getName());
					Column column1;
					// The outer qualifier is dropped before searching inside the FROM item,
					// because names inside a subquery do not carry the outer alias.
					if (column.getTable() != null && column.getTable().getName() != null) {
						column1 = new Column(null, column.getColumnName());
					} else {
						column1 = column;
					}
					RefObject<Boolean> handle = new RefObject<Boolean>(false);
					SelectItem item1 = findSelectItemInFromItem(plainSelect, fromItem, column1, nosplit, foundRetItem,
							layer + 1, selectRet, true, handle);
					item1 = (handle.getValue() == true) ? item : item1;
					if (item1 != null) {
						return item1;
					}
				}
			} else if (item instanceof SelectExpressionItem) {
				SelectExpressionItem reItem = (SelectExpressionItem) item;
				// 处理脚本SELECT #{CODE} AS THEYEAR
				if (layer > 0) {
					if (column.getColumnName().equalsIgnoreCase(getSelectItemShortName(reItem))) {
						if (selectRet != null) {
							selectRet.setValue(plainSelect);
						}
						// 查找表达式就直接返回
						if (foundRetItem) {
							return item;
						}
						// 找到依赖 有依赖的话，返回依赖里的。
						return resolveSelectItem(plainSelect, reItem, nosplit, layer, selectRet);
					}
				} else {
					// At the top layer, only plain column items, or other expressions found
					// through their alias, can match.
					if (reItem.getExpression() instanceof Column) {
						Column col = (Column) reItem.getExpression();
						// Unqualified column: it matches an item column of the same name or an
						// item alias equal to its name, e.g. "id" matches both "t.id" and "x AS
						// id".
						if (column.getTable() == null || column.getTable().getAliasName() == null) {
							// 求表达式用
							if (col.getColumnName().equalsIgnoreCase(column.getColumnName())
									|| column.getColumnName().equalsIgnoreCase(reItem.getAlias())) {
								if (selectRet != null) {
									selectRet.setValue(plainSelect);
								}
								// 表达式只直接赋值
								if (foundRetItem) {
									return item;
								}
								// 找到依赖 有依赖的话，返回依赖里的。
								return resolveSelectItem(plainSelect, reItem, nosplit, layer, selectRet);
							}
						} else {
							// 字段名1一样，并且字段名1的表名为空或相同、
							// 或者column的别名（或者说字段名）与SelectExpressionItem的别名相同。
							if (col.getColumnName().equalsIgnoreCase(column.getColumnName()) && (col.getTable() == null
									|| col.getTable().getName() == null
									// 根据表名判断 SelectExpressionItem
									|| column.getTable().getName().equalsIgnoreCase(col.getTable().getName()))) {
								if (selectRet != null) {
									selectRet.setValue(plainSelect);
								}
								// 表达式只直接赋值
								if (foundRetItem) {
									return item;
								}
								// 找到依赖 有依赖的话，返回依赖里的。
								return resolveSelectItem(plainSelect, reItem, nosplit, layer, selectRet);
							} else if ((col.getTable() == null || col.getTable().getAliasName() == null ||
							// 根据别名判断 SelectExpressionItem
									col.getTable().getAliasName().equalsIgnoreCase(column.getTable().getAliasName()))
									&& (reItem.getAlias() != null
											&& column.getColumnName().equalsIgnoreCase(reItem.getAlias()))) {
								if (selectRet != null) {
									selectRet.setValue(plainSelect);
								}
								// 表达式只直接赋值
								if (foundRetItem) {
									return item;
								}
								// 找到依赖 有依赖的话，返回依赖里的。
								return resolveSelectItem(plainSelect, reItem, nosplit, layer, selectRet);
							}
						}
					} else if (column.getTable() == null || column.getTable().getAliasName() == null) {
						// 求表达式用
						if (column.getColumnName().equalsIgnoreCase(reItem.getAlias())) {
							if (selectRet != null) {
								selectRet.setValue(plainSelect);
							}
							// 表达式只直接赋值
							if (foundRetItem) {
								return item;
							}
							// 找到依赖 有依赖的话，返回依赖里的。
							return resolveSelectItem(plainSelect, reItem, nosplit, layer, selectRet);
						}
					}
				}
			}
		}
		// Null when no item in this select supplies the column.
		return null;
	}

	/**
	 * 解析 SelectItem 的依赖：如果是字段，在 From 及 Join 项里查找其来源的 SelectItem，找不到则返回原项。
	 * 
	 * @param p
	 * @param item
	 * @param nosplit
	 * @param layer
	 * @param selectRet
	 * @return
	 */
	private SelectItem resolveSelectItem(PlainSelect p, SelectItem item, boolean nosplit, int layer,
			RefObject<PlainSelect> selectRet) {
		// 不分散情况量语句使用源Select
		if (p.isNoSplit() && nosplit) {
			return item;
		}
		if (item instanceof SelectExpressionItem) {
			Expression expr = ((SelectExpressionItem) item).getExpression();
			if (expr instanceof Column) {
				Column col = (Column) expr;
				// checkTable is false and no handle is passed, so base tables are never consulted
				// here. Only a subquery in FROM or a join can yield a deeper item; otherwise the
				// item itself is returned.
				SelectItem selectItem = findSelectItemInFromItem(p, p.getFromItem(), col, nosplit, false, layer + 1,
						selectRet, false, null);
				if (selectItem == null) {
					List<Join> joins = p.getJoins();
					int size = (joins != null) ? joins.size() : 0;
					for (int i = 0; i < size; i++) {
						selectItem = findSelectItemInFromItem(p, joins.get(i).getRightItem(), col, nosplit, false,
								layer + 1, selectRet, false, null);
						if (selectItem != null) {
							break;
						}
					}
				}
				if (selectItem != null) {
					return selectItem;
				}
			}
		}
		return item;
	}

	/**
	 * 找到 根据 字段名称 在 FromItem 里获取 SelectItem。
	 * 
	 * @param p
	 *            对象
	 * @param fromItem
	 *            FromItem
	 * @param column
	 *            字段名称
	 * @return SelectItem
	 */
	private SelectItem findSelectItemInFromItem(PlainSelect p, FromItem fromItem, Column column, boolean nosplit,
			boolean foundRetItem, int layer, RefObject<PlainSelect> selectRet, boolean checkTable,
			RefObject<Boolean> handle) {
		// The search goes in only when the column is unqualified or its qualifier equals the FROM
		// item's short name, compared ignoring case. Otherwise the result is null.
		String tn = (column.getTable() == null) ? null : column.getTable().getName();
		String tn1 = getFromItemShortName(fromItem);
		if (tn == null || tn.equalsIgnoreCase(tn1)) {
			if (fromItem instanceof SubSelect) {
				SubSelect fromItem1 = (SubSelect) fromItem;
				SelectBody selectBody2 = fromItem1.getSelectBody();
				PlainSelect ps = getPlainSelect(selectBody2);
				Column column1;
				// A qualified column is stripped to its bare name before searching the subquery's
				// own select list.
				if (column.getTable() == null) {
					column1 = column;
				} else {
					// 字段没有表别名了，这是因为 子查询里的表名不用管。
					column1 = new Column(null, column.getColumnName());
				}
				// 数据型控制不展开标识
				SelectItem item = findSelectItemByColumnName(ps, column1, nosplit, foundRetItem, layer, selectRet);
				if (item != null) {
					// 不分散情况下继续使用原Select
					if (ps.isNoSplit() && nosplit) {
						item = null;
						if (handle != null) {
							handle.setValue(true);
						}
					}
				}
				return item;
			} else {
				// A base table never yields a SelectItem. When checking is on and the DB structure
				// has the column, selectRet records p and handle is set, and the caller reads that
				// instead of the null result. In the calls shown, checkTable is true exactly when
				// a handle is passed.
				if (fromItem instanceof Table && checkTable) {
					Table t = (Table) fromItem;
					if (DBStruct.isExistColumnInTable(column.getColumnName(), t.getName())) {
						if (selectRet != null) {
							selectRet.setValue(p);
						}
						handle.setValue(true);
					}
				}
			}
		}
		return null;
	}

	/**
	 * 判断字段是否在FromItem里面
	 * 
	 * @param column
	 * @param fromItem
	 * @param aliasNames
	 * @return
	 */
	@Override
	public boolean isColumnInFromItem(Column column, FromItem fromItem, HashMapIgnoreCase<String> aliasNames) {
		// A base table defers to isColumnInTable with the alias map. A subquery counts only when
		// the column is unqualified or names the subquery alias, and then any match in its select
		// list (followed down, layer 0) is enough. Other FROM item kinds give false.
		if (fromItem instanceof Table) {
			return isColumnInTable(column, (Table) fromItem, aliasNames);
		} else if (fromItem instanceof SubSelect) {
			if (column.getTable() == null || column.getTable().getName() == null
					|| column.getTable().getName().equalsIgnoreCase(((SubSelect) fromItem).getAlias())) {
				SubSelect subSelect = (SubSelect) fromItem;
				Column column1 = new Column(null, column.getColumnName());
				SelectBody selectBody2 = subSelect.getSelectBody();
				PlainSelect ps = getPlainSelect(selectBody2);
				SelectItem item = findSelectItemByColumnName(ps, column1, false, false, 0, null);
				if (item != null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 找到 Column 的 SelectItem 的别名。如果没有别名，就返回字段名本身。
	 * 
	 * @param plainSelect
	 *            对象
	 * @param column
	 *            字段名
	 * @return SelectItem 的别名
	 */
	@Override
	public String findSelectItemAliasByColumnName(PlainSelect plainSelect, Column column) {
		// foundRetItem is true, so the item belongs to this select. Its alias is returned if it is
		// an aliased expression item; a match through * or t.*, or an item without an alias, gives
		// the column's own bare name. Null means not found.
		SelectItem item = findSelectItemByColumnName(plainSelect, column, false, true, 0, null);
		if (item != null) {
			if (item instanceof SelectExpressionItem) {
				if (((SelectExpressionItem) item).getAlias() != null) {
					return ((SelectExpressionItem) item).getAlias();
				}
			}
			return column.getColumnName();
		}
		return null;
	}

	/**
	 * 找到字段关联的东西，不考虑ON关联。
	 * 
	 * @param plainSelect
	 *            对象
	 * @param column
	 *            字段 名
	 * @return 东西 SelectItem 或 Column
	 */
	@Override
	public Object findObjectByColumn(PlainSelect plainSelect, Column column, boolean nosplit,
			RefObject<FromItem> fromItemRet, RefObject<PlainSelect> selectRet) {
		// 遍历TABLE
		FromItem fromItem = plainSelect.getFromItem();
		// The FROM item is tried first, then the join right items in order, and the first non-null
		// result is returned. fromItemRet and selectRet may hold values left by an earlier,
		// unsuccessful source.
		Object vo = findObjectInFromItem(plainSelect, fromItem, column, nosplit, fromItemRet, selectRet);
		if (vo == null) {
			List<Join> joins1 = plainSelect.getJoins();
			int size1 = (joins1 == null) ? 0 : joins1.size();
			for (int i = 0; i < size1; i++) {
				fromItem = joins1.get(i).getRightItem();
				vo = findObjectInFromItem(plainSelect, fromItem, column, nosplit, fromItemRet, selectRet);
				if (vo instanceof SelectExpressionItem) {
					SelectExpressionItem selectj = (SelectExpressionItem) vo;
					if (selectj.getExpression() instanceof Column) {
						Column column1 = (Column) selectj.getExpression();
						if (column1.getTable() != null && column1.getTable().getName() != null) {
							// 表本身或者别名之间没有相等的话，就需要转换一下，以免后期转化不成功。
							if (fromItem.getAlias() != null
									&& !fromItem.getAlias().equalsIgnoreCase(column1.getTable().getName())) {
								SelectExpressionItem temp = new SelectExpressionItem(
										new Column(new Table(null, fromItem.getAlias()), column1.getColumnName()));
							}
						}
					}
				}
				if (vo != null) {
					return vo;
				}
			}
		}
		return vo;
	}

	/**
	 * 找到字段关联的东西，不考虑ON关联。
	 * 
	 * @param plainSelect
	 *            对象
	 * @param column
	 *            字段 名
	 * @return 东西 SelectItem 或 Column
	 */
	private Object findObjectInFromItem(PlainSelect plainSelect, FromItem fromItem, Column column, boolean nosplit,
			RefObject<FromItem> fromItemRet, RefObject<PlainSelect> selectRet) {
		// Matches when the column is unqualified or its qualifier equals the FROM item's short
		// name. A subquery yields the SelectItem found inside it, and a base table yields a
		// Column.
		String tn1 = getFromItemShortName(fromItem);
		// 如果表名没有，表名相同的，
		if (column.getTable() == null || column.getTable().getName() == null
				|| column.getTable().getName().equalsIgnoreCase(tn1)) {
			if (fromItem instanceof SubSelect) {
				SubSelect subSelect = (SubSelect) fromItem;
				Column column1;
				if (column.getTable() == null) {
					column1 = column;
				} else {
					column1 = new Column(null, column.getColumnName());
				}
				SelectBody selectBody2 = subSelect.getSelectBody();
				PlainSelect ps = getPlainSelect(selectBody2);
				// Layer 1 is passed so the inner select is treated as nested, and its expression
				// items can be matched by alias as well as plain columns.
				Object vo = findSelectItemByColumnName(ps, column1, nosplit, false, 1, selectRet);
				if (null != vo) {
					if (fromItemRet != null) {
						fromItemRet.setValue(fromItem);
					}
					// 返回SelectItem
					return vo;
				}
			} else {
				Table t = (Table) fromItem;
				// For a base table both holders are set before the DB structure check, so they are
				// filled even when the column is absent and null is returned.
				if (selectRet != null) {
					selectRet.setValue(plainSelect);
				}
				if (fromItemRet != null) {
					fromItemRet.setValue(fromItem);
				}
				// 返回带表别名的字段
				if (DBStruct.isExistColumnInTable(column.getColumnName(), t.getName())) {
					// The returned column is qualified with the table's alias name. Example: FROM
					// orders o with column amount present in orders gives "o.amount".
					Column column1 = new Column(new Table(null, t.getAliasName()), column.getColumnName());
					return column1;
				}
			}
		}
		return null;
	}

	/**
	 * 找到字段关联的表和他对象，不考虑ON关联。 如果没有，返回null。
	 * 
	 * @param plainSelect
	 *            对象
	 * @param column
	 *            字段 名
	 * @return Table 本身就行。
	 */
	@Override
	public FromItem getTableFromItemByColumnName(PlainSelect plainSelect, Column column) {
		// The holder receives the FROM item that supplied the column. It is returned only when the
		// lookup produced a result, so a holder filled during a failed search is ignored.
		RefObject<FromItem> table = new RefObject<FromItem>(null);
		Object object = findObjectByColumnOrExpression(plainSelect, column, false, table, null);
		if (object != null) {
			return (FromItem) table.getValue();
		} else {
			return null;
		}
	}

	/**
	 * 根据字段，在ON判断的表达式里面找到
	 * 
	 * @param t
	 * @param onExpression
	 * @return
	 */
	@Override
	public Expression findOnExpression(Table t, Expression onExpression) {
		// Returns the first operand that is a column of table t, searching left before right.
		// Equality checks only its two direct operands; AND, >, + and parentheses recurse. Other
		// node kinds, including OR, give null.
		if (onExpression == null) {
			return null;
		}
		if (onExpression instanceof Parenthesis) {
			return findOnExpression(t, ((Parenthesis) onExpression).getExpression());
		} else if (onExpression instanceof AndExpression) {
			Expression exp = findOnExpression(t, ((AndExpression) onExpression).getLeftExpression());
			if (exp == null) {
				exp = findOnExpression(t, ((AndExpression) onExpression).getRightExpression());
			}
			return exp;
		} else if (onExpression instanceof EqualsTo) {
			if (isColumnInTable(((EqualsTo) onExpression).getLeftExpression(), t)) {
				return ((EqualsTo) onExpression).getLeftExpression();
			} else {
				if (isColumnInTable(((EqualsTo) onExpression).getRightExpression(), t)) {
					return ((EqualsTo) onExpression).getRightExpression();
				}
			}
		} else if (onExpression instanceof GreaterThan) {
			Expression exp = findOnExpression(t, ((GreaterThan) onExpression).getLeftExpression());
			if (exp == null) {
				exp = findOnExpression(t, ((GreaterThan) onExpression).getRightExpression());
			}
			return exp;
		} else if (onExpression instanceof Addition) {
			Expression exp = findOnExpression(t, ((Addition) onExpression).getLeftExpression());
			if (exp == null) {
				exp = findOnExpression(t, ((Addition) onExpression).getRightExpression());
			}
			return exp;
		} else if (onExpression instanceof Column) {
			if (isColumnInTable(onExpression, t)) {
				return onExpression;
			}
		}
		return null;
	}

	/**
	 * 收集表达式中字段所属的表
	 * 
	 * @param expression
	 * @param tables
	 */
	private void collectSubSelects(Expression expression, List<Table> tables) {
		// Adds the table object of every column reached through the handled operators. Columns
		// whose table is null add nothing, and duplicates are kept.
		if (expression == null) {
			return;
		}
		if (expression instanceof Parenthesis) {
			collectSubSelects(((Parenthesis) expression).getExpression(), tables);
		} else if (expression instanceof AndExpression) {
			collectSubSelects(((AndExpression) expression).getLeftExpression(), tables);
			collectSubSelects(((AndExpression) expression).getRightExpression(), tables);
		} else if (expression instanceof EqualsTo) {
			collectSubSelects(((EqualsTo) expression).getLeftExpression(), tables);
			collectSubSelects(((EqualsTo) expression).getRightExpression(), tables);
		} else if (expression instanceof GreaterThan) {
			collectSubSelects(((GreaterThan) expression).getLeftExpression(), tables);
			collectSubSelects(((GreaterThan) expression).getRightExpression(), tables);
		} else if (expression instanceof Addition) {
			collectSubSelects(((Addition) expression).getLeftExpression(), tables);
			collectSubSelects(((Addition) expression).getRightExpression(), tables);
		} else if (expression instanceof InExpression) {
			collectSubSelects(((InExpression) expression).getLeftExpression(), tables);
		} else if (expression instanceof IsNullExpression) {
			collectSubSelects(((IsNullExpression) expression).getLeftExpression(), tables);
		} else if (expression instanceof Column) {
			Table table = ((Column) expression).getTable();
			if (table != null) {
				tables.add(table);
			}
		}
	}

	/**
	 * 是否存在某个字段 主要用于 表达式
	 * 
	 * @param columnName
	 * @param expression
	 * @return
	 */
	@Override
	public boolean isExistColumn(String columnName, Expression expression) {
		// A column matches when the name equals either its qualified or its bare form, ignoring
		// case. So both "t.a" and "a" find t.a.
		if (expression instanceof Parenthesis) {
			return isExistColumn(columnName, ((Parenthesis) expression).getExpression());
		} else if (expression instanceof CaseExpression) {
			// Each WHEN clause is checked through both its condition and its result, and then the
			// ELSE branch is checked.
			CaseExpression ce = (CaseExpression) expression;
			List<WhenClause> lwc = ce.getWhenClauses();
			for (WhenClause wc : lwc) {
				if (isExistColumn(columnName, wc)) {
					return true;
				}
			}
			return isExistColumn(columnName, ce.getElseExpression());
		} else if (expression instanceof WhenClause) {
			WhenClause wc = (WhenClause) expression;
			return isExistColumn(columnName, wc.getThenExpression()) || isExistColumn(columnName, wc.getWhenExpression());
		} else if (expression instanceof Column) {
			Column column = (Column) expression;
			if (columnName.equalsIgnoreCase(column.getWholeColumnName()) || columnName.equalsIgnoreCase(column.getColumnName())) {
				return true;
			}
		} else if (expression instanceof BinaryExpression) {
			// Any other binary operator is true if either side contains the name. Nodes not
			// handled here, such as functions, give false.
			return isExistColumn(columnName, ((BinaryExpression) expression).getLeftExpression()) || isExistColumn(columnName, ((BinaryExpression) expression).getRightExpression());
		}
		return false;
	}

	/**
	 * 找到形象，通过表
	 * 
	 * @param plainSelect
	 * @param table
	 * @return
	 */
	@Override
	public PlainSelect getPlainSelectByTable(PlainSelect plainSelect, Table table) {
		// Compares table.toString() with the alias of the FROM item and of each join. The select
		// owning that alias is returned, and subqueries are searched depth-first when they do not
		// carry the alias themselves.
		FromItem fromItem = plainSelect.getFromItem();
		if (fromItem instanceof Table) {
			if (((Table) fromItem).getAliasName().equalsIgnoreCase(table.toString())) {
				return plainSelect;
			}
		} else if (fromItem instanceof SubSelect) {
			if (fromItem.getAlias().equalsIgnoreCase(table.toString())) {
				return plainSelect;
			}
			// A subquery in FROM that does not match is searched first; if nothing is found there,
			// joins and WHERE are searched after it.
			PlainSelect found = findPlainSelectInSubSelect((SubSelect) fromItem, table);
			if (found != null) {
				return found;
			}
		}

		List<Join> joins = plainSelect.getJoins();
		if (joins != null) {
			for (Join join : joins) {
				fromItem = join.getRightItem();
				if (fromItem instanceof Table) {
					if (((Table) fromItem).getAliasName().equalsIgnoreCase(table.toString())) {
						return plainSelect;
					}
				} else if (fromItem instanceof SubSelect) {
					if (fromItem.getAlias().equalsIgnoreCase(table.toString())) {
						return plainSelect;
					}
					PlainSelect found = findPlainSelectInSubSelect((SubSelect) fromItem, table);
					if (found != null) {
						return found;
					}
				}
			}
		}

		// After FROM and the joins, subqueries inside the WHERE clause are searched last. Null
		// when none owns the alias.
		return findPlainSelectInExpression(plainSelect.getWhere(), table);
	}

	/**
	 * 找到形象，通过子查询，表
	 * 
	 * @param subSelect
	 * @param table
	 * @return
	 */
	private PlainSelect findPlainSelectInSubSelect(SubSelect subSelect, Table table) {
		SelectBody selectBody = subSelect.getSelectBody();
		// A plain select is searched directly; other select body kinds give null.
		if (selectBody instanceof PlainSelect) {
			return getPlainSelectByTable((PlainSelect) selectBody, table);
		} else if (selectBody instanceof Union) {
			Union union = (Union) selectBody;
			List<PlainSelect> plainSelects = union.getPlainSelects();
			for (PlainSelect ps : plainSelects) {
				// Each select of a UNION is searched in order until one matches.
				PlainSelect found = getPlainSelectByTable(ps, table);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * 到到子查询，通过表达式
	 * 
	 * @param expression
	 * @param table
	 * @return
	 */
	private PlainSelect findPlainSelectInExpression(Expression expression, Table table) {
		// Only subqueries used as IN lists are searched, reached through parentheses and binary
		// operators, left side first. Subqueries elsewhere in the WHERE clause are not visited.
		if (expression instanceof InExpression) {
			ItemsList items = ((InExpression) expression).getItemsList();
			if (items instanceof SubSelect) {
				return findPlainSelectInSubSelect((SubSelect) items, table);
			}
		} else if (expression instanceof Parenthesis) {
			return findPlainSelectInExpression(((Parenthesis) expression).getExpression(), table);
		} else if (expression instanceof BinaryExpression) {
			BinaryExpression binaryExpression = (BinaryExpression) expression;
			PlainSelect sub = findPlainSelectInExpression(binaryExpression.getLeftExpression(), table);
			if (sub != null) {
				return sub;
			}
			return findPlainSelectInExpression(binaryExpression.getRightExpression(), table);
		}
		return null;
	}

	/**
	 * 判断是否使用了FromItem
	 * 
	 * @param expression
	 * @param item
	 * @return
	 */
	@Override
	public boolean isUseTable(Expression expression, FromItem item) {
		// True if any column reached belongs to the given table. For a subquery item a column
		// gives false, and IN and BETWEEN contribute only their tested operand.
		if (expression instanceof Parenthesis) {
			return isUseTable(((Parenthesis) expression).getExpression(), item);
		} else if (expression instanceof AndExpression) {
			return isUseTable(((AndExpression) expression).getLeftExpression(), item) || isUseTable(((AndExpression) expression).getRightExpression(), item);
		} else if (expression instanceof OrExpression) {
			return isUseTable(((OrExpression) expression).getLeftExpression(), item) || isUseTable(((OrExpression) expression).getRightExpression(), item);
		} else if (expression instanceof InExpression) {
			return isUseTable(((InExpression) expression).getLeftExpression(), item);
		} else if (expression instanceof Between) {
			return isUseTable(((Between) expression).getLeftExpression(), item);
		} else if (expression instanceof BinaryExpression) {
			return isUseTable(((BinaryExpression) expression).getLeftExpression(), item) || isUseTable(((BinaryExpression) expression).getRightExpression(), item);
		} else if (expression instanceof Column) {
			if (item instanceof Table) {
				return isColumnInTable(expression, (Table) item);
			}
		}
		return false;
	}

	/**
	 * 是否使用了的Table
	 * 
	 * @param expression
	 * @param items
	 * @return
	 */
	@Override
	public boolean isUseTable(Expression expression, List<FromItem> items) {
		// True when some column reached belongs to any item in the list, checked through
		// isColumnInFromItem with no alias map, so subqueries count as well. A null list gives
		// size 0 and false.
		if (expression instanceof Parenthesis) {
			return isUseTable(((Parenthesis) expression).getExpression(), items);
		} else if (expression instanceof AndExpression) {
			return isUseTable(((AndExpression) expression).getLeftExpression(), items) || isUseTable(((AndExpression) expression).getRightExpression(), items);
		} else if (expression instanceof OrExpression) {
			return isUseTable(((OrExpression) expression).getLeftExpression(), items) || isUseTable(((OrExpression) expression).getRightExpression(), items);
		} else if (expression instanceof InExpression) {
			return isUseTable(((InExpression) expression).getLeftExpression(), items);
		} else if (expression instanceof BinaryExpression) {
			return isUseTable(((BinaryExpression) expression).getLeftExpression(), items) || isUseTable(((BinaryExpression) expression).getRightExpression(), items);
		} else if (expression instanceof Column) {
			int size = (items == null) ? 0 : items.size();
			for (int i = 0; i < size; i++) {
				// Stops at the first FROM item in list order that contains the column.
				if (isColumnInFromItem(((Column) expression), items.get(i), null)) {
					return true;
				}
			}
		}
		return false;
	}
}
