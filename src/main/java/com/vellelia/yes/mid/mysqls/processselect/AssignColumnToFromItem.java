/*
 * Walks a parsed SELECT and records on each Column which table or subselect it comes from, so
 * later stages can resolve columns without re-reading names. assign(Select) is the entry point and
 * sets a flag on the statement, so a second call returns at once. reAssign clears every column's
 * binding and that flag, then runs the pass again. For each PlainSelect, FROM and JOIN items are
 * gathered first, with FROM subselects bound recursively to learn their output items. Then columns
 * in the select list, ON, WHERE, HAVING, GROUP BY and ORDER BY are bound, using column lists from
 * DataObjects and DBStruct.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import net.dallatro.jsqlparser.query.extend.ParseHelper;

import com.vellelia.yes.common.struct.LinkedHashMapIgnoreCase;
import com.vellelia.yes.mid.dbmanager.interceptor.stage.visitor.BaseExpressionVisitor;
import com.vellelia.yes.mid.mysqls.dbstruct.DBStruct;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.OrderByElement;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SubJoin;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

// 给Column对象中设置一些附加信息，以方便后续的处理
public class AssignColumnToFromItem {

	/**
	 * 在SELECT语句中建立所有字段的归属FromItem
	 */
	public static void assign(Select select) {
		// The flag is set only after the full pass, so a statement is bound once until reAssign
		// clears it.
		if (select.isExtendAssignColumn()) {
			return;
		}
		SelectBody selectBody = select.getSelectBody();
		// The top level has no enclosing query, so both outer-scope arguments are null.
		assign(selectBody, null, null);
		select.setExtendAssignColumn();
	}

	/**
	 * For a union, every branch is bound with the same outer scope, but only the first branch's
	 * output items are returned, since the first branch gives the result column names.
	 */
	private static List<SelectExpressionItem> assign(SelectBody selectBody, List<Table> outTables, HashMap<SubSelect, List<SelectExpressionItem>> outSubSelect2SelectItems) {
		if (selectBody instanceof Union) {
			Union union = (Union) selectBody;
			List<SelectExpressionItem> firstSelect = null;
			for (Object body : union.getPlainSelects()) {
				List<SelectExpressionItem> tmp = assign((SelectBody) body, outTables, outSubSelect2SelectItems);
				if (firstSelect == null) {
					firstSelect = tmp;
				}
			}
			return firstSelect;
		} else {
			assert selectBody instanceof PlainSelect;
			return assign((PlainSelect) selectBody, outTables, outSubSelect2SelectItems);
		}
	}

	/**
	 * Binds the columns of one PlainSelect and returns its output items, with * and t.* expanded
	 * into one new item per column. outTables and outSubSelect2SelectItems are the enclosing
	 * query's scope and are searched only for qualified names that are not found locally.
	 */
	private static List<SelectExpressionItem> assign(PlainSelect plainSelect, List<Table> outTables, HashMap<SubSelect, List<SelectExpressionItem>> outSubSelect2SelectItems) {
		// 主体表
		List<Table> tables = new ArrayList<>();
		HashMap<SubSelect, List<SelectExpressionItem>> subSelect2SelectItems = new HashMap<>();
		// The local scope must be complete before any expression is visited, because every column
		// lookup searches tables and subSelect2SelectItems.
		loadColumns(plainSelect.getFromItem(), tables, subSelect2SelectItems);
		// 关联表
		if (plainSelect.getJoins() != null) {
			for (Object join : plainSelect.getJoins()) {
				loadColumns(((Join) join).getRightItem(), tables, subSelect2SelectItems);
			}
		}
		// 输出字段列表
		List<SelectExpressionItem> result = new ArrayList<>();
		for (Object selectItem : plainSelect.getSelectItems()) {
			if (selectItem instanceof SelectExpressionItem) {
				// 表达式中所有的字段的ExtendFrom表，都设置为无所谓哪个
				assign(((SelectExpressionItem) selectItem).getExpression(), tables, subSelect2SelectItems, outTables, outSubSelect2SelectItems);
				result.add((SelectExpressionItem) selectItem);
			} else if (selectItem instanceof AllTableColumns) {
				Table selectTable = ((AllTableColumns) selectItem).getTable();
				String tableName = selectTable.getName();
				for (Table table : tables) {
					// The qualifier may match either the alias or the bare table name; if several
					// tables match, the columns of each are added.
					if (tableName.equalsIgnoreCase(table.getAlias()) || tableName.equalsIgnoreCase(table.getName())) {
						((AllTableColumns) selectItem).setExtendFromItem(table);
						LinkedHashMapIgnoreCase<MetaColumn> columns = columnsOf(table.getName());
						for (String columnName : columns.keySet()) {
							SelectExpressionItem newSelectItem = new SelectExpressionItem();
							// Each expanded column keeps the qualifier as written but is bound to
							// the real table and column name.
							newSelectItem.setExpression(new Column(selectTable, columnName).setExtendTable(table, columnName));
							result.add(newSelectItem);
						}
					}
				}
				// t.* may also name a subselect alias, in which case its columns are taken from
				// that subselect's output items.
				for (SubSelect subSelect : subSelect2SelectItems.keySet()) {
					if (tableName.equalsIgnoreCase(subSelect.getAlias())) {
						((AllTableColumns) selectItem).setExtendFromItem(subSelect);
						for (SelectExpressionItem subSelectItem : subSelect2SelectItems.get(subSelect)) {
							SelectExpressionItem newSelectItem = new SelectExpressionItem();
							newSelectItem.setExpression(new Column(selectTable, subSelectItem.getColumnNameInResultSet()).setExtendSubSelect(subSelect, subSelectItem));
							result.add(newSelectItem);
						}
					}
				}
			} else {
				// * expands every local table in FROM and JOIN order, then every subselect in
				// HashMap iteration order. A table unknown to DataObjects is an error here.
				assert selectItem instanceof AllColumns;
				for (Table table : tables) {
					LinkedHashMapIgnoreCase<MetaColumn> columns = columnsOf(table.getName());
					if (columns == null) {
						throw new RuntimeException("分库处理，表 " + table.getName() + " 在配置对象中不存在，SQL片断（格式化后的）：" + plainSelect.toString());
					}
					// The synthetic columns are prefixed with the table's short name from
					// ParseHelper.
					Table selectTable = new Table(null, ParseHelper.getParsedSqlUtil().getFromItemShortName(table));
					for (String columnName : columns.keySet()) {
						SelectExpressionItem newSelectItem = new SelectExpressionItem();
						newSelectItem.setExpression(new Column(selectTable, columnName).setExtendTable(table, columnName));
						result.add(newSelectItem);
					}
				}
				for (SubSelect subSelect : subSelect2SelectItems.keySet()) {
					Table selectTable = new Table(null, subSelect.getAlias());
					for (SelectExpressionItem subSelectItem : subSelect2SelectItems.get(subSelect)) {
						SelectExpressionItem newSelectItem = new SelectExpressionItem();
						newSelectItem.setExpression(new Column(selectTable, subSelectItem.getColumnNameInResultSet()).setExtendSubSelect(subSelect, subSelectItem));
						result.add(newSelectItem);
					}
				}
			}
		}
		// Join对象的OnExpression中所的字段也需要设置ExtendFrom，以帮助后期分析时依赖
		if (plainSelect.getJoins() != null) {
			for (Object join : plainSelect.getJoins()) {
				Expression onExpression = ((Join) join).getOnExpression();
				// 表达式中所有的字段的ExtendFrom表，都设置为无所谓哪个
				assign(onExpression, tables, subSelect2SelectItems, outTables, outSubSelect2SelectItems);
			}
		}
		// 条件表也需要设置
		assign(plainSelect.getWhere(), tables, subSelect2SelectItems, outTables, outSubSelect2SelectItems);
		// HAVING、GROUP BY、ORDER BY中的字段优先关联到输出列
		assignToSelectItem(plainSelect.getHaving(), result);
		// assignToSelectItem runs first, so HAVING columns that match an output item are skipped
		// by the early return in visit(Column). Example: in HAVING cnt > 1, where cnt is an output
		// alias, cnt stays bound to that output item.
		assign(plainSelect.getHaving(), tables, subSelect2SelectItems, outTables, outSubSelect2SelectItems);
		if (plainSelect.getGroupByColumnReferences() != null) {
			for (Object e : plainSelect.getGroupByColumnReferences()) {
				// Unlike HAVING and ORDER BY, the table binding is attempted here before the
				// output-item match.
				assign((Expression) e, tables, subSelect2SelectItems, outTables, outSubSelect2SelectItems);
				assignToSelectItem((Expression) e, result);
			}
		}
		if (plainSelect.getOrderByElements() != null) {
			for (Object o : plainSelect.getOrderByElements()) {
				Expression e = ((OrderByElement) o).getExpression();
				assignToSelectItem(e, result);
				assign(e, tables, subSelect2SelectItems, outTables, outSubSelect2SelectItems);
			}
		}
		return result;
	}

	/**
	 * Registers one FROM or JOIN item in the local scope. A table is added directly; a subselect
	 * is bound on its own, and its output items are stored under it. A SubJoin is asserted absent,
	 * and other FromItem kinds are ignored.
	 */
	private static void loadColumns(FromItem fromItem, List<Table> tables, HashMap<SubSelect, List<SelectExpressionItem>> subSelect2SelectItems) {
		assert !(fromItem instanceof SubJoin);
		if (fromItem instanceof Table) {
			tables.add((Table) fromItem);
		} else if (fromItem instanceof SubSelect) {
			// With no outer scope, columns inside a FROM subselect cannot bind to the enclosing
			// query's tables.
			List<SelectExpressionItem> result = assign(((SubSelect) fromItem).getSelectBody(), null, null);
			subSelect2SelectItems.put((SubSelect) fromItem, result);
		}
	}

	// 表达式中如果有字段，则把字段都设置为无所谓哪个
	private static void assign(Expression exp, List<Table> tables, HashMap<SubSelect, List<SelectExpressionItem>> subSelect2SelectItems, List<Table> outTables,
			HashMap<SubSelect, List<SelectExpressionItem>> outSubSelect2SelectItems) {
		// A missing WHERE, HAVING or ON arrives here as null and is skipped.
		if (exp == null) {
			return;
		}
		exp.accept(new BaseExpressionVisitor() {
			@Override
			public void visit(Column tableColumn) {
				// Already bound to an output item by assignToSelectItem, so that binding is kept.
				if (tableColumn.getExtendSelectItemInGroupByOrderByHaving() != null) {
					return;
				}
				// For an unqualified name, the first local table whose DBStruct metadata has the
				// column wins, then the first subselect output with that name. Only the local
				// scope is searched, and a column that matches nothing stays unbound.
				if (tableColumn.getTable() == null || tableColumn.getTable().getName() == null) {
					// 字段没有前缀，则可能属于任何一个表
					for (Table table : tables) {
						if (DBStruct.isExistColumnInTable(tableColumn.getColumnName(), table.getName())) {
							tableColumn.setExtendTable(table, tableColumn.getColumnName());
							return;
						}
					}
					for (SubSelect subSelect : subSelect2SelectItems.keySet()) {
						for (SelectExpressionItem selectItem : subSelect2SelectItems.get(subSelect)) {
							if (selectItem.getColumnNameInResultSet().equalsIgnoreCase(tableColumn.getColumnName())) {
								tableColumn.setExtendSubSelect(subSelect, selectItem);
								return;
							}
						}
					}
				} else {
					// For a qualified name, the search order is local tables by alias or name,
					// local subselects by alias, then outer tables, then outer subselects; the
					// first hit returns.
					String tableName = tableColumn.getTable().getName();
					for (Table table : tables) {
						if (tableName.equalsIgnoreCase(table.getAlias()) || tableName.equalsIgnoreCase(table.getName())) {
							LinkedHashMapIgnoreCase<MetaColumn> columns = columnsOf(table.getName());
							// A table that matches the qualifier but is unknown to DataObjects is
							// an error, whereas the unqualified path checks DBStruct instead.
							if (columns == null) {
								throw new RuntimeException("分库处理，表 " + table.getName() + " 在配置对象中不存在，SQL片断（格式化后的）：" + exp.toString());
							}
							if (columns.containsKey(tableColumn.getColumnName())) {
								tableColumn.setExtendTable(table, tableColumn.getColumnName());
								return;
							}
						}
					}
					for (SubSelect subSelect : subSelect2SelectItems.keySet()) {
						if (tableName.equalsIgnoreCase(subSelect.getAlias())) {
							for (SelectExpressionItem selectItem : subSelect2SelectItems.get(subSelect)) {
								if (selectItem.getColumnNameInResultSet().equalsIgnoreCase(tableColumn.getColumnName())) {
									tableColumn.setExtendSubSelect(subSelect, selectItem);
									return;
								}
							}
						}
					}
					if (outTables != null) {
						for (Table table : outTables) {
							if (tableName.equalsIgnoreCase(table.getAlias()) || tableName.equalsIgnoreCase(table.getName())) {
								if (DBStruct.isExistColumnInTable(tableColumn.getColumnName(), table.getName())) {
									tableColumn.setExtendTable(table, tableColumn.getColumnName());
									return;
								}
							}
						}
					}
					if (outSubSelect2SelectItems != null) {
						for (SubSelect subSelect : outSubSelect2SelectItems.keySet()) {
							if (tableName.equalsIgnoreCase(subSelect.getAlias())) {
								for (SelectExpressionItem selectItem : outSubSelect2SelectItems.get(subSelect)) {
									if (selectItem.getColumnNameInResultSet().equalsIgnoreCase(tableColumn.getColumnName())) {
										tableColumn.setExtendSubSelect(subSelect, selectItem);
										return;
									}
								}
							}
						}
					}
					// Reached only when no scope held the column; with assertions disabled, the
					// column is simply left unbound.
					assert false;
				}
			}

			@Override
			public void visit(SubSelect subSelect) {
				// A subselect inside an expression, such as WHERE x IN (SELECT ...), gets the
				// current query's tables as its outer scope, so correlated references like a.id
				// can resolve. Its returned output items are used only by the assert.
				List<SelectExpressionItem> selectItems = AssignColumnToFromItem.assign(subSelect.getSelectBody(), tables, subSelect2SelectItems);
				assert selectItems != null && selectItems.size() >= 1;
			}
		});
	}

	/**
	 * Binds columns in HAVING, GROUP BY or ORDER BY to an output item of this query when the names
	 * match, so they can refer to select aliases.
	 */
	private static void assignToSelectItem(Expression exp, List<SelectExpressionItem> selectItems) {
		if (exp == null) {
			return;
		}
		exp.accept(new BaseExpressionVisitor() {
			@Override
			public void visit(Column tableColumn) {
				if (tableColumn.getTable() == null || tableColumn.getTable().getName() == null) {
					// 没有前缀，看是否是输出列中的字段名
					for (SelectExpressionItem selectItem : selectItems) {
						// An unqualified column matches an output's result-set name or, for a
						// plain column output, its column name; the first output in select-list
						// order wins. Example: for SELECT a.x AS y ..., ORDER BY y matches by
						// result name and ORDER BY x by column name.
						if (tableColumn.getColumnName().equalsIgnoreCase(selectItem.getColumnNameInResultSet())
								|| (selectItem.getExpression() instanceof Column && tableColumn.getColumnName().equalsIgnoreCase(((Column) selectItem.getExpression()).getColumnName()))) {
							tableColumn.setExtendSelectItemInGroupByOrderByHaving(selectItem);
							return;
						}
					}
				} else {
					// 有前缀，看前缀是否匹配
					String tableName = tableColumn.getTable().getName();
					for (SelectExpressionItem selectItem : selectItems) {
						if (selectItem.getExpression() instanceof Column) {
							// A qualified column matches only plain column outputs whose bound
							// FromItem has the same short name. This depends on the select list
							// having been bound earlier in the calling method.
							if ((tableColumn.getColumnName().equalsIgnoreCase(selectItem.getColumnNameInResultSet()) || tableColumn.getColumnName()
									.equalsIgnoreCase(((Column) selectItem.getExpression()).getColumnName()))
									&& tableName.equalsIgnoreCase(ParseHelper.getParsedSqlUtil().getFromItemShortName(((Column) selectItem.getExpression()).getExtendFromItem()))) {
								tableColumn.setExtendSelectItemInGroupByOrderByHaving(selectItem);
								return;
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Needed because assign returns early once the flag is set. Every Column's binding is cleared
	 * first, so stale bindings do not survive into the new pass.
	 */
	public static void reAssign(Select select) {
		select.traversal(elem -> {
			if (elem instanceof Column) {
				((Column) elem).clearAssignFromItem();
			} else {
				return true;
			}
			return false;
		});
		select.clearExtendAssignColumn();
		AssignColumnToFromItem.assign(select);
	}

	/**
	 * The columns of a table from the DataObjects metadata; a lookup failure is rethrown unchecked.
	 */
	private static LinkedHashMapIgnoreCase<MetaColumn> columnsOf(String tableName) {
		// Callers check the result for null and throw with the SQL fragment when the table is
		// unknown.
		try {
			return DataObjects.getInstance().getColumnsByTableName(tableName);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}
}
