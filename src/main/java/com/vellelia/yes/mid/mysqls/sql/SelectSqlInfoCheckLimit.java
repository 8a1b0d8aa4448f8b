/*
 * Validates a parsed SELECT that carries a LIMIT, throwing MDBNotSupportException with a numbered,
 * localized message for each shape it rejects. checkLimit is the entry point: it first rejects any
 * LIMIT other than the outermost one. Only when an outer LIMIT exists does it reject a UNION or a
 * DISTINCT first subquery with joins, and then walk the FROM item and the joins in order. During
 * that walk the first plain table becomes the main table. Later tables tied to an earlier main
 * table through OID/SOID/POID equality are accepted; any other later table or subquery must be
 * left joined on a key that picks one row from items already accepted. Stacks of WHERE, join and
 * ON expressions mirror the nesting of the walk so that each check sees every enclosing condition.
 */
package com.vellelia.yes.mid.mysqls.sql;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.dbmanager.interceptor.stage.visitor.BaseExpressionVisitor;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yes.mid.mysqls.i18n.StringTable;
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.Limit;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

import net.dallatro.jsqlparser.query.extend.SelectSqlInfoNew;
import org.jfree.util.StringUtils;

/**
 * Uses the inherited sql text and parsed select, and compares the bindings of columns
 * (getExtendFromItem, getUnderlyingTableColumn) by reference identity, so two tables count as the
 * same only when they are the same parsed node, not merely the same name.
 */
public class SelectSqlInfoCheckLimit extends SelectSqlInfoNew {

	/**
	 * Only hands the statement to the superclass; checkLimit must be called to run any check.
	 */
	public SelectSqlInfoCheckLimit(String sql, Select select) {
		super(sql, select);
	}

	// 检查limit
	public void checkLimit() {
		// The inner-limit check runs unconditionally, so a LIMIT nested in a subquery is rejected
		// even when the outermost query has none; the remaining checks run only when the outermost
		// PlainSelect or Union carries a LIMIT.
		SelectBody selectBody = select.getSelectBody();

		this.checkLimitOnlySupportOuterLimit(selectBody);
		if (selectBody instanceof PlainSelect && ((PlainSelect) selectBody).getLimit() != null
				|| selectBody instanceof Union && ((Union) selectBody).getLimit() != null) {
			this.checkLimitNotSupportGroupDistinctUnion(selectBody);
			this.checkLimitSubsequentJoinTableOnlyOneRecord(selectBody);
		}

	}

	// 不支持内层limit
	private void checkLimitOnlySupportOuterLimit(SelectBody selectBody) {
		// Only a PlainSelect or Union body yields an outer LIMIT; for any other body type this is
		// null, and then every Limit node met in the traversal raises the error.
		Limit outerLimit = selectBody instanceof PlainSelect ? ((PlainSelect) selectBody).getLimit()
				: selectBody instanceof Union ? ((Union) selectBody).getLimit() : null;

		selectBody.traversal(elem -> {
			if (elem instanceof Limit) {
				// Compared by identity, so only the outermost Limit object is exempt and any other
				// Limit node anywhere in the tree raises error 27.
				if (elem != outerLimit) {
					throw new MDBNotSupportException(27, sql,
							StringTable.getString(null, "Err_027_LimitOnlySupportOuterLimit"));
				}
			}
			return true;
		});
	}

	// limit不支持distinct, union
	private void checkLimitNotSupportGroupDistinctUnion(SelectBody selectBody) {
		// DISTINCT is rejected only in a subquery that is the first FROM item of a select which
		// also has joins; a DISTINCT subquery standing alone or on the right side of a join does
		// not raise error 21 here.
		selectBody.accept(new BaseExpressionVisitor() {
			@Override
			public void visit(PlainSelect plainSelect) {
				if (plainSelect.getFromItem() instanceof SubSelect && plainSelect.getJoins() != null) {
					SubSelect firstFromItem = (SubSelect) plainSelect.getFromItem();
					if (firstFromItem.getSelectBody() instanceof PlainSelect) {
						PlainSelect firstSubPlainSelect = (PlainSelect) firstFromItem.getSelectBody();
						if (firstSubPlainSelect.getDistinct() != null) {
							throw new MDBNotSupportException(21, sql,
									StringTable.getString(null, "Err_021_LimitNotSupportDistinct"));
						}
					}
				}

				// Falls through to the default traversal so selects nested below are visited with
				// these same overrides.
				super.visit(plainSelect);
			}

			// union
			@Override
			public void visit(Union union) {
				// Any Union the visitor reaches raises error 22, including an outermost Union that
				// carries the LIMIT itself.
				throw new MDBNotSupportException(22, sql,
						StringTable.getString(null, "Err_022_LimitNotSupportUnion"));
			}

			// The empty overrides below stop the descent into IN subqueries and select-list
			// expressions, so a DISTINCT or UNION there raises nothing in this check.
			@Override
			public void visit(InExpression inExpression) {
				// 不遍历子查询
			}

			@Override
			public void visit(SelectExpressionItem selectExpressionItem) {
			}
		});
	}

	// 后续联接表只能有一条记录
	private void checkLimitSubsequentJoinTableOnlyOneRecord(SelectBody selectBody) {
		// RefObject holders let the anonymous visitor set the first main table and its data
		// object, since locals captured by an inner class must be effectively final.
		RefObject<Table> firstMainTable = new RefObject<>(null);
		RefObject<MetaDataObject> firstDataObject = new RefObject<>(null);
		// precedingMainTables holds the tables tied to the first main table by OID/SOID/POID
		// equalities; precedingFromItems holds every item already accepted, which later ON
		// conditions may reference.
		List<Table> precedingMainTables = new ArrayList<>();
		// Each stack is pushed before a nested check and popped after it, so lookups see the WHERE
		// of every enclosing select and the join and ON expression currently being checked.
		Stack<Expression> whereExpStack = new Stack<>();
		Stack<Join> joinStack = new Stack<>();
		Stack<Expression> onExpStack = new Stack<>();
		final List<FromItem> precedingFromItems = new ArrayList<>();

		selectBody.accept(new BaseExpressionVisitor() {
			@Override
			public void visit(PlainSelect plainSelect) {
				// A GROUP BY is rejected only while no main table has been found, that is, on the
				// outermost select or on a subquery reached before any plain table.
				if (plainSelect.getGroupByColumnReferences() != null && firstMainTable.getValue() == null) {
					throw new MDBNotSupportException(20, sql,
							StringTable.getString(null, "Err_020_LimitNotSupportGroup"));
				}

				whereExpStack.push(plainSelect.getWhere());
				// The FROM item is checked before the joins, and joins in written order, so each
				// right item can only be matched against items to its left.
				checkFromItem(plainSelect.getFromItem());

				if (plainSelect.getJoins() != null) {
					for (Object tmp : plainSelect.getJoins()) {
						Join join = (Join) tmp;
						joinStack.push(join);
						onExpStack.push(join.getOnExpression());
						checkFromItem(join.getRightItem());
						// The pops keep the stacks balanced across joins; a failed check throws
						// and ends the whole walk, so no rebalancing is needed on that path.
						onExpStack.pop();
						joinStack.pop();
					}
				}
				whereExpStack.pop();
			}

			private void checkFromItem(FromItem fromItem) {
				// 表
				if (fromItem instanceof Table) {
					// The first plain table met in walk order becomes the main table and is never
					// replaced.
					if (firstMainTable.getValue() == null) {// 主表最多只有一个
						firstMainTable.setValue((Table) fromItem);
						precedingMainTables.add((Table) fromItem);
						precedingFromItems.add(fromItem);
					} else {
						// 是否和第一个主表具有相同的数据单据
						if (!hasSameDataObjectEqualsTo(whereExpStack, onExpStack, firstMainTable.getValue(),
								precedingMainTables, firstDataObject, precedingFromItems, (Table) fromItem)) {
							// 如果不是相同的单据，检查列是否是一条记录
							checkTableOneRecord((Table) fromItem, null, precedingFromItems, joinStack, whereExpStack,
									onExpStack);
							// Added only after checkTableOneRecord returns; a table that matched a
							// main table was already added inside hasSameDataObjectEqualsTo.
							precedingFromItems.add(fromItem);
						}
					}
				}
				// 子查询
				else if (fromItem instanceof SubSelect) {
					// Precondition: the subquery body is a PlainSelect; the assert fires only when
					// assertions are enabled, otherwise the cast below fails for any other body.
					assert (((SubSelect) fromItem).getSelectBody() instanceof PlainSelect);
					PlainSelect subPlainSelect = (PlainSelect) ((SubSelect) fromItem).getSelectBody();
					// group by
					if (subPlainSelect.getGroupByColumnReferences() != null) {
						if (firstMainTable.getValue() == null) {
							throw new MDBNotSupportException(20, sql,
									StringTable.getString(null, "Err_020_LimitNotSupportGroup"));
						}
						// 必须只有一个字段，并且是字段
						SelectItem groupByField = null;
						// Example: GROUP BY x, where x resolves to a select item whose expression
						// is a plain column, yields that item; GROUP BY a, b or a grouped
						// expression leaves groupByField null and raises error 25.
						if (subPlainSelect.getGroupByColumnReferences().size() == 1) {
							Object firstGroupBy = subPlainSelect.getGroupByColumnReferences().get(0);
							if (firstGroupBy instanceof Column
									&& ((Column) firstGroupBy).getExtendSelectItemInGroupByOrderByHaving()
											.getExpression() instanceof Column) {
								groupByField = ((Column) firstGroupBy).getExtendSelectItemInGroupByOrderByHaving();
							}
						}
						if (groupByField == null) {
							throw new MDBNotSupportException(25, sql,
									SimpleStringFormat.format(
											StringTable.getString(null, "Err_025_LimitSubsequentTableGroupByOneField"),
											new Object[] { subPlainSelect }));
						}
						// With one grouped column each group yields one row, so the subquery
						// counts as one record once an ON equality links that select item to an
						// earlier item.
						checkTableOneRecord(fromItem, groupByField, precedingFromItems, joinStack, whereExpStack,
								onExpStack);
						precedingFromItems.add(fromItem); // 添加后同样认为表已经存在
					} else {
						// Without GROUP BY the subquery counts as one record only through the key
						// returned by getPrimarySelectItem; otherwise its body is walked by this
						// same visitor, so its tables share the main-table and stack state.
						SelectItem primarySelectItem = getPrimarySelectItem(subPlainSelect);
						// 子查询有唯一主键字段时，按该字段检查
						if (primarySelectItem != null) {
							checkTableOneRecord(fromItem, primarySelectItem, precedingFromItems, joinStack,
									whereExpStack, onExpStack);
							precedingFromItems.add(fromItem); // 添加后同样认为表已经存在
						} else {
							// 不是group by, 直接递归继续
							fromItem.accept(this);
						}
					}
				}
			}
		});
	}

	// 是否存在与前面主表属于同一单据的OID/SOID/POID等值条件
	private boolean hasSameDataObjectEqualsTo(Stack<Expression> whereExpStack, Stack<Expression> onExpStack,
			Table firstTable, List<Table> precedingMainTables, RefObject<MetaDataObject> firstDataObject,
			List<FromItem> precedingFromItems, Table fromItem) {
		assert (firstTable != null);
		EqualsTo sameDataObjectEqualsTo = null;
		// Tries each preceding main table in order, searching WHERE expressions before ON
		// expressions; the first match ends the search, so fromItem is added to precedingFromItems
		// exactly once.
		for (Table mainTable : precedingMainTables) {
			if (sameDataObjectEqualsTo == null) {
				for (Expression exp : whereExpStack) {
					EqualsTo tmp = findSameDataObjectEqualsToInExpression(exp, mainTable, fromItem);
					if (tmp != null) {
						precedingFromItems.add(fromItem);// 添加后同样认为表已经存在
						sameDataObjectEqualsTo = tmp;
						break;
					}
				}
			}
			if (sameDataObjectEqualsTo == null) {
				for (Expression exp : onExpStack) {
					EqualsTo tmp = findSameDataObjectEqualsToInExpression(exp, mainTable, fromItem);
					if (tmp != null) {
						precedingFromItems.add(fromItem);// 添加后同样认为表已经存在
						sameDataObjectEqualsTo = tmp;
						break;
					}
				}
			}
		}

		if (sameDataObjectEqualsTo != null) {
			precedingMainTables.add(fromItem);
			// The data object is fixed from the first pair of main table and linked table; each
			// later linked table must belong to that same data object, otherwise a
			// RuntimeException is thrown.
			if (firstDataObject.getValue() == null) {
				MetaDataObject metaDataObject = dataObjectOf(firstTable.getName(),
						fromItem.getName());
				if (metaDataObject == null) {
					throw new RuntimeException(
							"分库系统错，表" + firstTable.getName() + "和表" + fromItem.getName() + "没有关联。");
				}
				firstDataObject.setValue(metaDataObject);
			} else {
				// 所有主表都应该包含在指定的数据对象中
				if (DataObjects.getMetaTableByTableNameIgnoreCase(firstDataObject.getValue(),
						fromItem.getName()) == null) {
					throw new RuntimeException("分库系统错，表" + fromItem.getName() + "在数据对象"
							+ firstDataObject.getValue().getKey() + "中不存在。");
				}
			}
		}

		return sameDataObjectEqualsTo != null;
	}

	// 联接条件中是否引用了表头的OID或SOID
	private boolean isLinkedHeadOID(Stack<Expression> onExpStack) {
		// A holder because the lambda cannot assign a local; null ON expressions, from joins
		// without ON, are skipped.
		RefObject<Boolean> ref = new RefObject<>(false);
		for (Expression exp : onExpStack) {
			if (exp == null) {
				continue;
			}
			exp.traversal(elem -> {
				if (elem instanceof Column) {
					Column column = (Column) elem;
					FromItem fromItem = column.getExtendFromItem();
					if (fromItem instanceof Table) {
						Table table = (Table) fromItem;
						// A match needs a column bound to a plain table that DataObjects reports
						// as a head table, with the column name OID or SOID compared
						// case-insensitively.
						if (isHeadTableOf(table.getName())
								&& ("OID".equalsIgnoreCase(column.getColumnName())
										|| "SOID".equalsIgnoreCase(column.getColumnName()))) {
							ref.setValue(true);
							return false;
						}
					}
				}
				return true;
			});
		}
		return ref.getValue();
	}

	// 表记录是否只有一条
	private void checkTableOneRecord(FromItem fromItem, SelectItem primarySelectItem, List<FromItem> precedingFromItems,
			Stack<Join> joinStack, Stack<Expression> whereExpStack, Stack<Expression> onExpStack) {
		// 要求left join
		boolean isLeftJoin = false;
		// The left-join rule is met by any join on the stack, so a table inside a subquery on the
		// right of a LEFT JOIN passes even when its own join is inner; an empty stack raises error
		// 26.
		for (Join join : joinStack) {
			if (join.isLeft()) {
				isLeftJoin = true;
				break;
			}
		}
		if (!isLeftJoin) {
			throw new MDBNotSupportException(26, sql,
					SimpleStringFormat.format(
							StringTable.getString(null, "Err_026_LimitSubsequentTableOnlySupportLeftJoin"),
							new Object[] { fromItem }));
		}

		EqualsTo oneRecordEqualsTo = null;
		if (primarySelectItem == null) {
			assert (fromItem instanceof Table);
			Table table = (Table) fromItem;
			// table.OID=前面表的列
			oneRecordEqualsTo = findOneRecordEqualsToInExpression(table, "OID", null, precedingFromItems, onExpStack);
			if (oneRecordEqualsTo == null) {
				// 表头也算作一条记录
				boolean isHeadTable = isHeadTableOf(table.getName());
				if (isHeadTable) {
					// table.SOID=前面表的列
					oneRecordEqualsTo = findOneRecordEqualsToInExpression(table, "SOID", null, precedingFromItems,
							onExpStack);
				}
			}
			if (oneRecordEqualsTo == null) {
				if (isLinkedHeadOID(onExpStack)) {
					oneRecordEqualsTo = findOneRecordEqualsToInExpression(table, "SOID", null, precedingFromItems,
							onExpStack);
				}
			}
			if (oneRecordEqualsTo == null) {
				// 以_t结尾的表按SrcLangOID检查
				if (StringUtils.endsWithIgnoreCase(table.getName(), "_t")) {
					oneRecordEqualsTo = findOneRecordEqualsToInExpression(table, "SrcLangOID", null, precedingFromItems,
							onExpStack);
				}
			}
		} // 按子查询的唯一主键字段检查
		else {
			oneRecordEqualsTo = findOneRecordEqualsToInExpression(null, null, primarySelectItem, precedingFromItems,
					onExpStack);
		}

		if (oneRecordEqualsTo == null) {
			throw new MDBNotSupportException(23, sql,
					SimpleStringFormat.format(
							StringTable.getString(null, "Err_023_LimitSubsequentTableNotOneRecord"),
							new Object[] { fromItem }));
		}

		// Any column in an enclosing WHERE bound to this item raises error 24, so filtering on the
		// joined item is rejected even after its key check passes.
		for (Expression exp : whereExpStack) {
			if (exp != null) {
				exp.accept(new BaseExpressionVisitor() {
					@Override
					public void visit(Column tableColumn) {
						if (tableColumn.getExtendFromItem() == fromItem) {
							throw new MDBNotSupportException(24, sql,
									SimpleStringFormat.format(
											StringTable.getString(null,
													"Err_024_LimitSubsequentTableHasWhereExpression"),
											new Object[] { fromItem, tableColumn }));
						}
					}
				});
			}
		}
	}

	private EqualsTo findOneRecordEqualsToInExpression(Table table, String columnName, SelectItem primarySelectItem,
			final List<FromItem> precedingFromItems, Stack<Expression> onExpStack) {
		EqualsTo oneRecordEqualsTo = null;
		// ON expressions are scanned from the first pushed, the outermost, onward; the first one
		// holding a match wins, and WHERE expressions are never consulted here.
		for (Expression exp : onExpStack) {
			if (exp == null) {
				continue;
			}

			EqualsTo tmp = findOneRecordEqualsToInExpression(table, columnName, primarySelectItem, exp,
					precedingFromItems);
			if (tmp != null) {
				oneRecordEqualsTo = tmp;
				break;
			}
		}

		return oneRecordEqualsTo;
	}

	private EqualsTo findOneRecordEqualsToInExpression(Table table, String columnName, SelectItem primarySelectItem,
			Expression expression, final List<FromItem> precedingFromItems) {
		// Descends only through parentheses and AND, so an equality under OR, NOT or any other
		// operator is not found; both sides of the equality must be plain columns.
		if (expression instanceof Parenthesis) {
			return findOneRecordEqualsToInExpression(table, columnName, primarySelectItem,
					((Parenthesis) expression).getExpression(), precedingFromItems);
		} else if (expression instanceof AndExpression) {
			EqualsTo equalsTo = findOneRecordEqualsToInExpression(table, columnName, primarySelectItem,
					((AndExpression) expression).getLeftExpression(), precedingFromItems);
			if (equalsTo != null) {
				return equalsTo;
			}
			return findOneRecordEqualsToInExpression(table, columnName, primarySelectItem,
					((AndExpression) expression).getRightExpression(), precedingFromItems);
		} else if (expression instanceof EqualsTo && ((EqualsTo) expression).getLeftExpression() instanceof Column
				&& ((EqualsTo) expression).getRightExpression() instanceof Column) {
			Column leftColumn = (Column) ((EqualsTo) expression).getLeftExpression();
			Column rightColumn = (Column) ((EqualsTo) expression).getRightExpression();
			if (leftColumn != null && rightColumn != null) {
				// The target side matches by table identity plus a case-insensitive column name,
				// or by identity with the given select item; the left side is tried first, the
				// right only when the left is not the target. The other side's underlying table
				// column must belong to an accepted item, e.g. B.OID = A.BID with A accepted.
				if ((leftColumn.getExtendFromItem() == table && leftColumn.getColumnName().equalsIgnoreCase(columnName))
						|| (primarySelectItem != null && primarySelectItem == leftColumn.getExtendSelectItem())) {
					Column rightUnderlyingColumn = rightColumn.getUnderlyingTableColumn();
					FromItem rightUnderlyingFromItem = rightUnderlyingColumn == null ? null
							: rightUnderlyingColumn.getExtendFromItem();
					for (FromItem beforeFromItem : precedingFromItems) {
						if (rightUnderlyingFromItem == beforeFromItem) {
							return (EqualsTo) expression;
						}
					}
				} else if ((rightColumn.getExtendFromItem() == table
						&& rightColumn.getColumnName().equalsIgnoreCase(columnName))
						|| (primarySelectItem != null && primarySelectItem == rightColumn.getExtendSelectItem())) {
					Column leftUnderlyingColumn = leftColumn.getUnderlyingTableColumn();
					FromItem leftUnderlyingFromItem = leftUnderlyingColumn == null ? null
							: leftUnderlyingColumn.getExtendFromItem();
					for (FromItem beforeFromItem : precedingFromItems) {
						if (leftUnderlyingFromItem == beforeFromItem) {
							return (EqualsTo) expression;
						}
					}
				}
			}
		}

		return null;
	}

	// 获取EAM_YearChange子查询中的AssetCardSOID选择项
	private SelectItem getPrimarySelectItem(PlainSelect plainSelect) {
		// Example: FROM EAM_YearChange WHERE CompanyCodeID = 1 AND FiscalYear = 2 yields the
		// AssetCardSOID select item; another FROM table, a missing constant filter or no such
		// select item gives null.
		FromItem fromItem = plainSelect.getFromItem();
		if (fromItem instanceof Table) {
			Table table = (Table) fromItem;
			if (table.getName().equalsIgnoreCase("EAM_YearChange")) {
				// CompanyCodeID和FiscalYear都等于常量
				if (findFieldEqualsToConstant(table, "CompanyCodeID", plainSelect.getWhere()) != null
						&& findFieldEqualsToConstant(table, "FiscalYear", plainSelect.getWhere()) != null) {
					for (Object selectItem : plainSelect.getSelectItems()) {
						if (selectItem instanceof SelectExpressionItem
								&& ((SelectExpressionItem) selectItem).getExpression() instanceof Column
								&& ((Column) ((SelectExpressionItem) selectItem).getExpression()).getColumnName()
										.equalsIgnoreCase("AssetCardSOID")) {
							return (SelectItem) selectItem;
						}
					}
				}
			}
		}

		return null;
	}

	private EqualsTo findFieldEqualsToConstant(Table table, String fieldName, Expression expression) {
		// Only the form column = constant matches; constant = column is not recognised, and
		// nothing under OR is searched. Whether the right side is a constant is decided by
		// ParseHelper's parsed-SQL utility.
		if (expression instanceof Parenthesis) {
			return findFieldEqualsToConstant(table, fieldName, ((Parenthesis) expression).getExpression());
		} else if (expression instanceof AndExpression) {
			EqualsTo equalsTo = findFieldEqualsToConstant(table, fieldName,
					((AndExpression) expression).getLeftExpression());
			if (equalsTo != null) {
				return equalsTo;
			}
			return findFieldEqualsToConstant(table, fieldName, ((AndExpression) expression).getRightExpression());
		} else if (expression instanceof EqualsTo && ((EqualsTo) expression).getLeftExpression() instanceof Column
				&& ParseHelper.getParsedSqlUtil().isConstant(((EqualsTo) expression).getRightExpression())) {
			Column leftColumn = (Column) ((EqualsTo) expression).getLeftExpression();
			if (leftColumn.getExtendFromItem() == table && leftColumn.getColumnName().equalsIgnoreCase(fieldName)) {
				return (EqualsTo) expression;
			}
		}

		return null;
	}

	/**
	 * Static, so it needs no instance state. Both columns are first resolved to their underlying
	 * table columns (null if either has none), then they must link the two items in either order
	 * with both names among OID, SOID and POID; e.g. a.OID = b.SOID matches, a.OID = b.Name does
	 * not.
	 */
	public static EqualsTo findSameDataObjectEqualsToInExpression(Expression expression, FromItem fromItem0,
			FromItem fromItem1) {
		if (expression instanceof Parenthesis) {
			return findSameDataObjectEqualsToInExpression(((Parenthesis) expression).getExpression(), fromItem0,
					fromItem1);
		} else if (expression instanceof AndExpression) {
			EqualsTo equalsTo = findSameDataObjectEqualsToInExpression(((AndExpression) expression).getLeftExpression(),
					fromItem0, fromItem1);
			if (equalsTo != null) {
				return equalsTo;
			}
			return findSameDataObjectEqualsToInExpression(((AndExpression) expression).getRightExpression(), fromItem0,
					fromItem1);
		} else if (expression instanceof EqualsTo && ((EqualsTo) expression).getLeftExpression() instanceof Column
				&& ((EqualsTo) expression).getRightExpression() instanceof Column) {
			Column leftColumn = ((Column) ((EqualsTo) expression).getLeftExpression()).getUnderlyingTableColumn();
			Column rightColumn = ((Column) ((EqualsTo) expression).getRightExpression()).getUnderlyingTableColumn();
			if (leftColumn == null || rightColumn == null) {
				return null;
			}
			if ((leftColumn.getExtendFromItem() == fromItem0 && rightColumn.getExtendFromItem() == fromItem1)
					|| (leftColumn.getExtendFromItem() == fromItem1 && rightColumn.getExtendFromItem() == fromItem0)) {
				// 列必须是OID/SOID/POID
				if ((leftColumn.getColumnName().equalsIgnoreCase("OID")
						|| leftColumn.getColumnName().equalsIgnoreCase("SOID")
						|| leftColumn.getColumnName().equalsIgnoreCase("POID"))
						&& (rightColumn.getColumnName().equalsIgnoreCase("OID")
								|| rightColumn.getColumnName().equalsIgnoreCase("SOID")
								|| rightColumn.getColumnName().equalsIgnoreCase("POID"))) {
					return (EqualsTo) expression;
				}
			}
		}

		return null;
	}

	// DataObjects' lookups, with a failure rethrown unchecked.
	private static MetaDataObject dataObjectOf(String headTableName, String tableName) {
		try {
			return DataObjects.getDataObject(headTableName, tableName);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Lets checkTableOneRecord accept a SOID link for a head table and lets isLinkedHeadOID
	 * recognise head-table OID/SOID columns.
	 */
	private static boolean isHeadTableOf(String tableName) {
		try {
			return DataObjects.isHeadTable(tableName);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}
}
