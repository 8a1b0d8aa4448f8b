/*
 * Flattens a parsed SELECT so that its subqueries are merged into the outer query. Scalar
 * subqueries in the select list become left joins, and a plain subquery in FROM is folded into the
 * outer query. Subqueries on the right of a join are replaced by their own tables, and IN/EXISTS
 * predicates are passed to a separate visitor. visit(PlainSelect) drives the work and recurses
 * into nested subselects first. Changes are queued in a shared ChangedFromItems list, applied once
 * each, and column references are then rewritten against them.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.FromItemVisitor;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.OrderByElement;
import net.dallatro.jsqlparser.statement.select.OrderByVisitor;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItem;
import net.dallatro.jsqlparser.statement.select.SelectItemVisitor;
import net.dallatro.jsqlparser.statement.select.SelectVisitor;
import net.dallatro.jsqlparser.statement.select.SubJoin;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

/**
 * Acts as the parser's select, order-by, select-item and from-item visitor, so one instance walks
 * a whole statement, including subqueries reached through FROM and joins.
 */
class RegularSql implements SelectVisitor, OrderByVisitor, SelectItemVisitor, FromItemVisitor {

	public RegularSql(SelectBody selectBody) {
	}

	/**
	 * Fields initialise in textual order, so this list must be declared before the two visitors
	 * that take it; otherwise they would receive null. All three objects share the same change
	 * list.
	 */
	ChangedFromItems changedFromItems = new ChangedFromItems(this);
	SelectChangeColumnVisitor selectChangeColumnVisitor = new SelectChangeColumnVisitor(changedFromItems);
	ExpressionRemoveInExistVisitor expressionRemoveInExistVisitor = new ExpressionRemoveInExistVisitor(this,
			changedFromItems);

	@Override
	public void visit(SubSelect subSelect) {
		// Recursing here flattens an inner level before the enclosing visit(PlainSelect) reads its
		// FROM, joins and WHERE to merge them.
		subSelect.getSelectBody().accept(this);
	}

	@Override
	public void visit(Table tableName) {
	}

	@Override
	public void visit(SubJoin subjoin) {
	}

	@Override
	public void visit(Union union) {
	}

	@Override
	public void visit(AllColumns allColumns) {
	}

	@Override
	public void visit(AllTableColumns allTableColumns) {
	}

	@Override
	public void visit(SelectExpressionItem selectExpressionItem) {
		// Columns in select expressions and, below, in ORDER BY are handed to the column visitor,
		// which rewrites them using the recorded changes.
		selectExpressionItem.getExpression().accept(selectChangeColumnVisitor);

	}

	@Override
	public void visit(OrderByElement orderBy) {
		orderBy.getExpression().accept(selectChangeColumnVisitor);
	}

	/**
	 * Runs one ChangeFieldTable, built for this query, over the select list, WHERE, GROUP BY,
	 * ORDER BY and HAVING. Only SelectExpressionItem entries are visited, so * and t.* items are
	 * skipped. GROUP BY is wrapped in an ExpressionList so a single accept covers every entry.
	 */
	private void addColumnTableName(PlainSelect plainSelect) {
		ChangeFieldTable fieldVisitor = new ChangeFieldTable(plainSelect);
		List<?> selectItems = plainSelect.getSelectItems();
		for (Object value : selectItems) {
			if (value instanceof SelectExpressionItem) {
				SelectExpressionItem selectItem = (SelectExpressionItem) value;
				selectItem.accept(fieldVisitor);
			}
		}
		if (plainSelect.getWhere() != null) {
			plainSelect.getWhere().accept(fieldVisitor);
		}
		if (plainSelect.getGroupByColumnReferences() != null) {
			ExpressionList newGroupbyList = new ExpressionList(plainSelect.getGroupByColumnReferences());
			newGroupbyList.accept(fieldVisitor);
		}
		if (plainSelect.getOrderByElements() != null) {
			List<?> orderItems = plainSelect.getOrderByElements();
			for (Object value : orderItems) {
				if (value instanceof OrderByElement) {
					OrderByElement orderByElement = (OrderByElement) value;
					orderByElement.accept(fieldVisitor);
				}
			}
		}
		if (plainSelect.getHaving() != null) {
			plainSelect.getHaving().accept(fieldVisitor);
		}
	}

	@Override
	public void visit(PlainSelect plainSelect) {
		// Scalar subqueries become joins before the column-table pass, so their replacement select
		// items and added joins are covered by it.
		processSelectItemsSubSelect(plainSelect);
		addColumnTableName(plainSelect);
		plainSelect.getFromItem().accept(this);
		List joins = plainSelect.getJoins();
		if (joins != null) {
			for (Object joinObj : joins) {
				Join join = (Join) joinObj;
				FromItem rightFromItem = join.getRightItem();
				// A plain subselect that is left-joined is marked no-split and not recursed into.
				// The later join loop then skips it, so it stays a subquery.
				if ((rightFromItem instanceof SubSelect)
						&& (((SubSelect)rightFromItem).getSelectBody() instanceof PlainSelect) && join.isLeft()) {
					((PlainSelect) ((SubSelect)rightFromItem).getSelectBody()).setNoSplit(true);
				} else {
					join.getRightItem().accept(this);
				}
				// When ParsedSqlUtil.isUseTable returns true for the WHERE and this right item,
				// the join is switched to an inner join, with both outer flags cleared.
				if (!join.isInner() && ParsedSqlUtil.isUseTable(plainSelect.getWhere(), join.getRightItem())) {
					join.setInner(true);
					join.setLeft(false);
					join.setRight(false);

				}
			}
		}

		FromItem fromItem = plainSelect.getFromItem();

		if (fromItem instanceof SubSelect) {
			SubSelect subSelect = (SubSelect) fromItem;
			SelectBody subSelectBody = subSelect.getSelectBody();
			if (subSelectBody instanceof PlainSelect) {
				PlainSelect subPlainSelect = (PlainSelect) subSelectBody;

				// Example: SELECT * FROM (SELECT DISTINCT a FROM t JOIN u ON ...) x WHERE c. The
				// outer query takes the inner select list and FROM t. It keeps its own DISTINCT if
				// set, otherwise it takes the inner one. Inner joins go in at index 0, so they
				// still follow t and precede the outer joins.
				if ((plainSelect.getSelectItems().size() == 1)
						&& (plainSelect.getSelectItems().get(0) instanceof AllColumns)) {
					plainSelect.setSelectItems(subPlainSelect.getSelectItems());
					if (plainSelect.getDistinct() == null) {
						plainSelect.setDistinct(subPlainSelect.getDistinct());
					}
					plainSelect.setFromItem(subPlainSelect.getFromItem());
					if (subPlainSelect.getJoins() != null) {
						if (joins != null) {
							joins.addAll(0, subPlainSelect.getJoins());
						} else {
							plainSelect.setJoins(subPlainSelect.getJoins());
						}
					}
					// Re-read because setJoins above may have installed the inner list in place of
					// a null one.
					joins = plainSelect.getJoins();
					if (joins != null) {
						List<String> findTables = new ArrayList<String>();
						// Table joins whose alias appears in the list found from the outer WHERE
						// become inner joins. Only the left flag is cleared here.
						ParsedSqlUtil.findTablesByWhereExpression(subPlainSelect, plainSelect.getWhere(), findTables);
						for (Object joinObject : joins) {
							Join join = (Join) joinObject;
							FromItem joinFormItem = join.getRightItem();
							if (joinFormItem instanceof Table) {
								if (findTables.contains(((Table) joinFormItem).getAliasName())) {
									join.setInner(true);
									join.setLeft(false);
								}
							}
						}
					}
					// The inner GROUP BY replaces the outer one. WHERE and HAVING are combined
					// with AND, outer condition first.
					plainSelect.setGroupByColumnReferences(subPlainSelect.getGroupByColumnReferences());
					plainSelect.setWhere(
							ParsedSqlUtil.newAndExpression(plainSelect.getWhere(), subPlainSelect.getWhere()));
					plainSelect
							.setHaving(ParsedSqlUtil.newAndExpression(plainSelect.getHaving(), subPlainSelect.getHaving()));
					// An outer ORDER BY takes precedence; the inner one is used only when the
					// outer has none.
					if (plainSelect.getOrderByElements() == null && subPlainSelect.getOrderByElements() != null) {
						plainSelect.setOrderByElements(subPlainSelect.getOrderByElements());
					}
					// Recorded so that the column rewrite can map references to the removed
					// subquery's alias onto its inner tables.
					changedFromItems.addDeletedSubSelect(plainSelect, new DeletedSubSelect(subSelect));
				} else {
					// When the outer query has its own select list, only the inner joins, DISTINCT,
					// WHERE and HAVING are lifted, and the inner FROM item becomes the outer one. The
					// inner select list is not used; the later column rewrite maps columns through
					// the recorded deleted subquery.
					if (subPlainSelect.getJoins() != null) {
						if (joins != null) {
							// Unlike the * branch, inner joins are appended after the outer ones
							// here.
							joins.addAll(subPlainSelect.getJoins());
						} else {
							joins = subPlainSelect.getJoins();
							plainSelect.setJoins(joins);
						}
					}
					if ((subPlainSelect.getDistinct() != null) && (plainSelect.getDistinct() == null)) {
						plainSelect.setDistinct(subPlainSelect.getDistinct());
					}

					if (subPlainSelect.getWhere() != null) {
						plainSelect.setWhere(
								ParsedSqlUtil.newAndExpression(plainSelect.getWhere(), subPlainSelect.getWhere()));
					}
					if (subPlainSelect.getHaving() != null) {
						plainSelect.setHaving(
								ParsedSqlUtil.newAndExpression(plainSelect.getHaving(), subPlainSelect.getHaving()));
					}
					changedFromItems.addDeletedSubSelect(plainSelect, new DeletedSubSelect(subSelect));
					// The recorded DeletedSubSelect still holds the original SubSelect, so FROM
					// can be replaced after recording it.
					plainSelect.setFromItem(subPlainSelect.getFromItem());
				}

			} else {
				boolean isUnion = subSelectBody instanceof Union;
			}
		}
		// Joined plain subselects that are not marked no-split are queued here, not changed in
		// place. Editing joins while iterating them would throw ConcurrentModificationException.
		// Each becomes a new join on the subselect's FROM item with the same inner/left flags.
		if (joins != null) {
			for (Object joinObject : joins) {
				Join join = (Join) joinObject;
				FromItem joinFormItem = join.getRightItem();
				if (joinFormItem instanceof SubSelect) {
					SelectBody subSelectBody = ((SubSelect) joinFormItem).getSelectBody();
					if (subSelectBody instanceof Union) {
						
					} else {
					PlainSelect subPlainSelect = (PlainSelect) subSelectBody;
					if (!subPlainSelect.isNoSplit()) {
						Join newJoin = new Join();
						newJoin.setRightItem(subPlainSelect.getFromItem());

						newJoin.setInner(join.isInner());
						newJoin.setLeft(join.isLeft());
						// For a left join the inner WHERE goes into ON, so it filters only the
						// joined rows and does not remove outer rows. For other joins, ON and the
						// inner WHERE are kept as a condition that is ANDed into WHERE when the
						// insert is applied.
						if (join.isLeft()) {
							newJoin.setOnExpression(
									ParsedSqlUtil.newAndExpression(join.getOnExpression(), subPlainSelect.getWhere()));
							changedFromItems.addInsertJoin(plainSelect, new InsertJoin(newJoin, null));
						} else {
							changedFromItems.addInsertJoin(plainSelect, new InsertJoin(newJoin,
									ParsedSqlUtil.newAndExpression(join.getOnExpression(), subPlainSelect.getWhere())));

						}

						// The subselect's own joins are queued after its FROM-item join, keeping
						// their order.
						if (subPlainSelect.getJoins() != null) {
							for (Object subJoinObj : subPlainSelect.getJoins()) {
								changedFromItems.addInsertJoin(plainSelect, new InsertJoin((Join) subJoinObj, null));
							}
						}
						changedFromItems.addDeletedSubSelect(plainSelect,
								new DeletedSubSelect((SubSelect) joinFormItem));
					}
		}
				}
			}
		}
		// Runs after merging so that predicates lifted from inner WHERE clauses are processed as
		// well.
		removeInExist(plainSelect);
		if (changedFromItems.getSize() > 0) {
			// The list is shared across nesting levels, so it may hold entries already applied by
			// another visit. Those are skipped, and every entry processed here is marked appended
			// at the end, whether or not it changed anything.
			for (ChangedFromItem changeFormItem : changedFromItems) {
				if (changeFormItem.isAppend() == false) {
					if (changeFormItem instanceof InsertJoin) {
						InsertJoin insertJoin = (InsertJoin) changeFormItem;
						// 是否存在OnExpression中第一个Column的Table在SelectItems,Joins中,如果存在,则需要增加insertJoin( 已经被删除的in表达式 )
						FromItem rightItem = insertJoin.join.getRightItem();
						boolean exsitJoinTable = false;
						if (rightItem instanceof SubSelect) {
							// The ON expression is assumed to be binary. The loop follows left
							// operands down to the leftmost one; for ON (a.id = s.id AND a.k =
							// s.k) this reaches a.id.
							BinaryExpression binaryExpression = (BinaryExpression) insertJoin.join.getOnExpression();
							Expression leftExpression = binaryExpression.getLeftExpression();
							// 寻找第一个表达式左边的 table.column
							while (leftExpression instanceof BinaryExpression) {
								leftExpression = ((BinaryExpression) leftExpression).getLeftExpression();
							}
							if (leftExpression instanceof Column) {
								final Column column = (Column) leftExpression;
								final Table table = column.getTable();
								ArrayList<Table> allTables = new ArrayList<Table>();
								// The join is kept only if that column's table alias is among the
								// tables ParsedSqlUtil finds for this query. A leftmost operand
								// that is not a column throws.
								HashMapIgnoreCase<String> allTablesMap = ParsedSqlUtil.getAllTableBySelectBody(plainSelect,
										allTables);
								// 如果这个表是主Select表,直接fromItem就是这个表,或者 SelectItems中关联的表
								if (allTablesMap.containsKey(table.getAliasName())) {
									exsitJoinTable = true;
								}
							} else {
								throw new RuntimeException("分库分表,转换in表达式到join错误,找不到OnExpression中的Column");
							}

						}

						// Queued joins on a plain table are always inserted. Joins on a subselect
						// are inserted only when the check above succeeded.
						if (exsitJoinTable || (rightItem instanceof Table)) {
							if (joins == null) {
								joins = new ArrayList<Object>();
								plainSelect.setJoins(joins);
							}
							// If an existing join refers to the same Table object, the new join is
							// placed at that index, ahead of it. Otherwise it is appended to the
							// end.
							int pos = getJoinIndex(joins, insertJoin.join);
							if (pos == -1) {
								joins.add(insertJoin.join);
							} else {
								joins.add(pos, insertJoin.join);
							}
							// Only the non-left queued joins carry this condition, and it is ANDed
							// into WHERE.
							if (insertJoin.whereExpression != null) {
								plainSelect.setWhere(ParsedSqlUtil.newAndExpression(plainSelect.getWhere(),
										insertJoin.whereExpression));
							}
						}
					} else if (changeFormItem instanceof DeletedSubSelect) {
						if (joins == null) {
							joins = new ArrayList<Object>();
							plainSelect.setJoins(joins);
						}
						DeletedSubSelect deletedSubSelect = (DeletedSubSelect) changeFormItem;
						
						SubSelect delSubselect = deletedSubSelect.subSelect;
						if( delSubselect.getSelectBody() instanceof PlainSelect) {
							PlainSelect subPlainSelect = (PlainSelect) delSubselect.getSelectBody();
							// The removed subquery's GROUP BY is appended to the outer GROUP BY,
							// changing the outer list in place, or it becomes the outer GROUP BY
							// if there is none.
							if(subPlainSelect.getGroupByColumnReferences()!=null) {
								List<?> groupList = plainSelect.getGroupByColumnReferences();
								if(groupList == null)  {
									groupList = subPlainSelect.getGroupByColumnReferences();
								} else {
									groupList.addAll(subPlainSelect.getGroupByColumnReferences());
								}
								plainSelect.setGroupByColumnReferences(groupList);
							}
						}
						// Joins are removed by identity with the recorded SubSelect. Removal goes
						// through the iterator so the list can be changed while it is traversed.
						Iterator<Object> it = joins.iterator();
						while (it.hasNext()) {
							Join join = (Join) it.next();
							if (join.getRightItem() == ((DeletedSubSelect) changeFormItem).subSelect) {
								it.remove();
							}
						}
					} else if (changeFormItem instanceof DeletedTable) {
						DeletedTable deletedTable = (DeletedTable) changeFormItem;
						// A deleted table's condition, if any, is ANDed into the outer WHERE.
						if (deletedTable.whereExpression != null) {
							plainSelect.setWhere(ParsedSqlUtil.newAndExpression(plainSelect.getWhere(),
									deletedTable.whereExpression));
						}
					}
					changeFormItem.setAppend();
				}
			}
		}
		// Column references are rewritten last, once FROM, the joins and the conditions are final.
		changeColumn(plainSelect);
	}

	/**
	 * Rewrites (SELECT name FROM u WHERE u.id = t.uid) AS n into LEFT JOIN u ON u.id = t.uid and
	 * the item name AS n. The subquery must be a PlainSelect with a single SelectExpressionItem
	 * and a Table in FROM. Any other item count throws, and the other shapes fail their casts.
	 * Item order is preserved in the new list.
	 */
	private void processSelectItemsSubSelect(PlainSelect plainSelect) {
		List selectItems = plainSelect.getSelectItems();
		List<Object> newSelectItems = new ArrayList<Object>();
		for (int i = 0; i < selectItems.size(); i++) {
			SelectItem selectItem = (SelectItem) selectItems.get(i);
			if (selectItem instanceof SelectExpressionItem) {
				SelectExpressionItem selectExpressionItem = (SelectExpressionItem) selectItem;
				Expression expression = selectExpressionItem.getExpression();
				if (expression instanceof SubSelect) {
					SubSelect subSelect = (SubSelect) expression;
					PlainSelect subPlainSelect = (PlainSelect) subSelect.getSelectBody();
					List subSelectItems = subPlainSelect.getSelectItems();
					if (subSelectItems.size() != 1) {
						throw new RuntimeException("查询列中子查询列数不等于1");
					}
					Table table = (Table) subPlainSelect.getFromItem();
					Expression where = subPlainSelect.getWhere();
					Join newJoin = new Join();
					newJoin.setInner(false);
					newJoin.setLeft(true);
					newJoin.setOnExpression(where);
					newJoin.setRightItem(table);
					List joins = plainSelect.getJoins();
					if (joins == null) {
						joins = new ArrayList<Object>();
						plainSelect.setJoins(joins);
					}
					joins.add(newJoin);
					SelectExpressionItem newSelectItem = new SelectExpressionItem();
					newSelectItem.setExpression(((SelectExpressionItem) subSelectItems.get(0)).getExpression());
					newSelectItem.setAlias(selectExpressionItem.getAlias());
					newSelectItems.add(newSelectItem);
				} else {
					newSelectItems.add(selectItem);
				}
			} else {
				newSelectItems.add(selectItem);
			}
		}
		plainSelect.setSelectItems(newSelectItems);
	}

	/**
	 * Matches by object identity, either on the join's Table or on the FROM item of a plain
	 * subselect join. Returns -1 for a subselect argument or an empty list. The scan also stops
	 * with -1 at the first Union subselect it reaches before any match.
	 */
	private int getJoinIndex(List<?> joins, Join join) {
		FromItem rightItem = join.getRightItem();
		if (rightItem instanceof SubSelect) {
			return -1;
		}
		if ((joins == null) || (joins.size() == 0)) {
			return -1;
		}
		Table table = (Table) rightItem;
		for (int i = 0; i < joins.size(); i++) {
			Join oldJoin = (Join) joins.get(i);
			FromItem oldFromItem = oldJoin.getRightItem();
			if (table == oldFromItem) {
				return i;
			} else if (oldFromItem instanceof SubSelect) {
				SelectBody selectBody = ((SubSelect) oldFromItem).getSelectBody();
				if (selectBody instanceof PlainSelect) {
					if (table == ((PlainSelect) selectBody).getFromItem()) {
						return i;
					}
				} else if (selectBody instanceof Union) {
					return -1;
				}
			}
		}
		return -1;
	}

	/**
	 * The shared visitor keeps its context in fields: the query being processed, and the rewritten
	 * result in expression. The previous query is saved and restored, so a nested call does not
	 * leave the outer context pointing at an inner query. Each ON and WHERE is then replaced by
	 * the visitor's output.
	 */
	private void removeInExist(PlainSelect plainSelect) {
		PlainSelect oldPlainSelect = expressionRemoveInExistVisitor.plainSelect;
		expressionRemoveInExistVisitor.plainSelect = plainSelect;
		List joins = plainSelect.getJoins();
		if (joins != null) {
			for (Object joinObj : joins) {
				Join join = (Join) joinObj;
				Expression onExpression = join.getOnExpression();
				if (onExpression != null) {
					onExpression.accept(expressionRemoveInExistVisitor);
					join.setOnExpression(expressionRemoveInExistVisitor.expression);
				}
			}
		}
		Expression whereExpression = plainSelect.getWhere();
		if (whereExpression != null) {
			whereExpression.accept(expressionRemoveInExistVisitor);
			plainSelect.setWhere(expressionRemoveInExistVisitor.expression);
		}
		expressionRemoveInExistVisitor.plainSelect = oldPlainSelect;
	}

	public void changeColumn(PlainSelect plainSelect) {
		plainSelect.accept(selectChangeColumnVisitor);
	}

}
