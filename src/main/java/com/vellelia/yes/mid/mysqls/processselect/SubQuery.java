/*
 * Holds one piece of a split SELECT and builds its PlainSelect from FROM items added in order.
 * Filter expressions are placed either in WHERE or in the ON clause of a chosen join, and select
 * columns are added under aliases that don't collide. getTableIndex picks where a condition lands
 * by finding the latest FROM item that any column in it refers to. isMyExpression and isMyColumn
 * decide whether an expression belongs to this piece at all. Each instance registers itself in the
 * owning SubQuerys list when it is constructed, and alias checks look at that owner's calc items
 * and at sibling subqueries. Renamed columns are recorded so callers can map table.column to the
 * alias actually used.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.dbmanager.interceptor.stage.visitor.BaseExpressionVisitor;
import com.vellelia.yes.mid.mysqls.dbstruct.DBStruct;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.GroupConfig;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;

import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.CaseExpression;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.expression.InverseExpression;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.WhenClause;
import net.dallatro.jsqlparser.expression.operators.relational.Between;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.IsNullExpression;
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.OrderByElement;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;

public class SubQuery {
	/**
	 * Stays null until the first addFromItem call, and most methods dereference it, so a FROM item
	 * must be added before anything else is done with this object.
	 */
	PlainSelect plainSelect;
	/**
	 * Kept aligned with the built select: index 0 is the FROM item and index n is the right item
	 * of join n-1. attachExpression and getTableIndex rely on this alignment.
	 */
	protected List<FromItem> fromItems = new ArrayList();
	/**
	 * getTableIndex and isMyColumn consult this map when resolving columns. When it is null or
	 * empty, getTableIndex skips the fragment-name retry.
	 */
	private HashMapIgnoreCase<String> tableNameMap = null;// 原来sql中使用的是普通表，实际已被替换成了fragment表
	// PK 表名.字段名，PV alias
	private HashMapIgnoreCase<String> fieldsChangeAlias = null;
	/**
	 * While set, addSelectItem refuses null-sensitive expressions. setFirstJoinInner clears it.
	 */
	private SubQuery leftJoinPerSubQuery = null;// 左连接的前一个子查询
	/**
	 * Recorded only while no FROM item exists yet, so it is the Join passed together with the
	 * first item, not a join inside plainSelect.
	 */
	private Join firstJoin = null;
	private final SubQuerys subQuerys;
	/**
	 * When non-null, the constructor places this subquery directly after that one in the shared
	 * list instead of at the end.
	 */
	public final SubQuery inValuesForSubQuery;

	/**
	 * where中可以放主表字段的条件
	 */
	private Expression leftJoinCondition = null;

	/**
	 * Registers at the end of the owner's subquery list.
	 */
	public SubQuery(SubQuerys subQuerys) {
		this(subQuerys, null);
	}

	public SubQuery(SubQuerys subQuerys, SubQuery inValuesForSubQuery) {
		this.subQuerys = subQuerys;
		this.inValuesForSubQuery = inValuesForSubQuery;
		if (inValuesForSubQuery != null) {
			// If the anchor is not in the list, indexOf gives -1 and the new subquery is inserted
			// at position 0.
			int index = subQuerys.subQueryList.indexOf(inValuesForSubQuery);
			subQuerys.subQueryList.add(index + 1, this);
		} else {
			subQuerys.subQueryList.add(this);
		}
	}

	public PlainSelect getPlainSelect() {
		return plainSelect;
	}

	/**
	 * Only the first FROM item decides. Groups are compared by identity, and a subselect there
	 * yields false. With no FROM item yet, get(0) throws.
	 */
	public boolean isDefaultGroup() {
		if (fromItems.get(0) instanceof Table) {
			String tableName = ((Table) fromItems.get(0)).getName();
			return TableGroupProps.getInstance().getFixedGroup(tableName) == GroupConfig.instance.getGroups().getDefaultGroup();
		} else {
			return false;
		}
	}

	/**
	 * True only when the first item is a table whose fixed group exists and has exactly one data
	 * source name.
	 */
	public boolean isSingleGroup() {
		if (fromItems.get(0) instanceof Table) {
			String tableName = ((Table) fromItems.get(0)).getName();
			Group fixedGroup = TableGroupProps.getInstance().getFixedGroup(tableName);
			return fixedGroup != null && fixedGroup.getAllDSNNames().length == 1;
		} else {
			return false;
		}
	}

	/**
	 * Returns a name only for a single FROM item. A table gives its own name. A subselect is
	 * unwrapped one level, but only if its body is a plain select without joins that is not marked
	 * no-split and that reads directly from a table. Every other case gives null.
	 */
	public String getOnlyTableName() {
		if (fromItems.size() != 1) {
			return null;
		}

		if (fromItems.get(0) instanceof Table) {
			return ((Table) fromItems.get(0)).getName();
		} else if (fromItems.get(0) instanceof SubSelect) {
			SelectBody selectBody = ((SubSelect) fromItems.get(0)).getSelectBody();
			if (!(selectBody instanceof PlainSelect) || ((PlainSelect) selectBody).getJoins() != null || ((PlainSelect) selectBody).isNoSplit()) {
				return null;
			}
			FromItem fromItem = ((PlainSelect) selectBody).getFromItem();
			if (fromItem instanceof Table) {
				return ((Table) fromItem).getName();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * The first call creates the PlainSelect with this item as FROM. Later calls wrap the item in
	 * a fresh Join that copies only the type flags from joinInfo. The original ON expression is
	 * not carried over: conditions come back in through appendExpression, which is how merge
	 * re-adds them.
	 */
	public void addFromItem(FromItem fromItem, Join joinInfo) {
		if (firstJoin == null && (plainSelect == null || plainSelect.getFromItem() == null)) {
			firstJoin = joinInfo;
		}

		if (plainSelect == null) {
			plainSelect = new PlainSelect();
			plainSelect.setFromItem(fromItem);
		} else {
			List joins = plainSelect.getJoins();
			if (joins == null) {
				joins = new ArrayList();
				plainSelect.setJoins(joins);
			}
			Join newJoin = new Join();
			// With a null joinInfo the new Join keeps its default flags, and the item's own join
			// reference is not set.
			if (joinInfo != null) {
				newJoin.setFull(joinInfo.isFull());
				newJoin.setInner(joinInfo.isInner());
				newJoin.setLeft(joinInfo.isLeft());
				newJoin.setNatural(joinInfo.isNatural());
				newJoin.setOuter(joinInfo.isOuter());
				newJoin.setRight(joinInfo.isRight());
				newJoin.setSimple(joinInfo.isSimple());
				fromItem.setJoin(newJoin);
			}

			newJoin.setRightItem(fromItem);
			joins.add(newJoin);

		}
		// Appended after the join so that fromItems index n keeps matching join n-1.
		this.fromItems.add(fromItem);

	}

	public void appendGroupByField(Expression groupByExpression) {
		ParseHelper.getParsedSqlUtil().addGroupByField(plainSelect, groupByExpression);
	}

	public void appendOrderByItem(OrderByElement orderByElement) {
		ParseHelper.getParsedSqlUtil().addOrderByItem(plainSelect, orderByElement);
	}

	/**
	 * Returns true whenever every column in the expression resolves to one of this subquery's FROM
	 * items, and false (attaching nothing) otherwise. A filter expression always goes to WHERE. It
	 * also turns the first left join into an inner join and drops the link to the preceding
	 * left-joined subquery.
	 */
	public boolean appendExpression(Expression expr, boolean isSubQueryFilterExpression) {
		boolean success = false;
		int index = getTableIndex(expr);
		if (index != -1) {
			attachExpression(expr, index, isSubQueryFilterExpression);

			if (isSubQueryFilterExpression) {
				success = true;
				// 作为where条件加入时，第一个连接改为inner join
				setFirstJoinInner();
			}

			success = true;
		}
		return success;
	}

	/**
	 * Clearing leftJoinPerSubQuery means later addSelectItem calls stop filtering out IS NULL,
	 * IFNULL and COALESCE expressions.
	 */
	public void setFirstJoinInner() {
		if (getLeftJoinPerSubQuery() != null) {
			setLeftJoinPerSubQuery(null);
		}
		if (firstJoin != null && firstJoin.isLeft()) {
			firstJoin.setLeft(false);
			firstJoin.setInner(true);
		}
	}

	public boolean getFirstJoinIsLeft() {
		return firstJoin != null && firstJoin.isLeft();
	}

	/**
	 * Table names inside the expression are first rewritten through SubSelectTableReplace, and
	 * then placed. Example: with FROM items [a, b, c], a.x = c.y has index 2, so unless it is a
	 * filter it joins the ON clause of join 1, which is the join that brings in c.
	 */
	private void attachExpression(Expression filterExpression, int index, boolean isSubQueryFilterExpression) {
		SubSelectTableReplace subSelectTableReplace = new SubSelectTableReplace(plainSelect, tableNameMap);
		filterExpression.accept(subSelectTableReplace);

		// Index 0 has no join of its own, so conditions that touch only the first item go to
		// WHERE.
		if (index == 0 || isSubQueryFilterExpression) {
			// 加入到where中
			ParseHelper.getParsedSqlUtil().addWhereExpression(plainSelect, filterExpression);
		} else {
			// 加入到对应join的on条件中
			Join join = plainSelect.getJoins().get(index - 1);
			ParseHelper.getParsedSqlUtil().addJoinOnExpression(join, filterExpression);
		}
	}

	/**
	 * 返回值表示from item的下标 -1 表示都不匹配 0 表示第一个from item index 表示第 n+1个from item
	 */
	public int getTableIndex(Expression expression) {
		// Combines the indices of all parts of an expression: the result is the largest index, or
		// -1 as soon as any part cannot be resolved. Example: a.x = b.y, with a at 0 and b at 1,
		// gives max(0, 1) = 1. Null and constant parts count as 0, so they never push the index
		// up.
		if (expression == null) {
			return 0;// 表达式为空时，任意一个表都行。
		}

		int index = 0;
		if (ParseHelper.getParsedSqlUtil().isConstant(expression)) {
			return 0;// 常量的时候，肯定是第一个表。
		} else if (expression instanceof Column) {
			int size = fromItems.size();
			// The first matching FROM item wins, so a column matching several items resolves to
			// the earliest of them.
			for (index = 0; index < size; index++) {
				FromItem fromItem = fromItems.get(index);
				if (ParseHelper.getParsedSqlUtil().isColumnInFromItem((Column) expression, fromItem, this.tableNameMap)) {
					return index;
				}
			}
			// Fallback: if the column's table name maps to a fragment name, the column is renamed
			// in place and resolved again. This changes the caller's expression object even if the
			// retry still yields -1.
			if (tableNameMap != null && tableNameMap.size() > 0) {
				String tableName = ((Column) expression).getTable().getName();
				String fragmentName = tableNameMap.get(tableName);
				if (fragmentName != null) {
					((Column) expression).getTable().setName(fragmentName);
					return getTableIndex(expression);
				}
			}

			// A column with no matching item, but which plainSelect can still locate by column
			// name, is treated as belonging to the first item.
			if (ParseHelper.getParsedSqlUtil().getTableFromItemByColumnName(plainSelect, (Column) expression) != null) {
				return 0;
			}
			return -1;
		} else if (expression instanceof BinaryExpression) {
			int leftIndex = getTableIndex(((BinaryExpression) expression).getLeftExpression());
			int rightIndex = getTableIndex(((BinaryExpression) expression).getRightExpression());

			if (leftIndex == -1 || rightIndex == -1) {
				return -1;
			}
			return Math.max(leftIndex, rightIndex);
		} else if (expression instanceof CaseExpression) {
			int maxIndex = getTableIndex(((CaseExpression) expression).getSwitchExpression());

			if (maxIndex == -1) {
				return -1;
			}

			// Each WHEN clause is resolved through the WhenClause branch below, which uses both
			// its condition and its result.
			for (Expression expr : (List<Expression>) ((CaseExpression) expression).getWhenClauses()) {
				index = getTableIndex(expr);
				if (index == -1) {
					return -1;
				}
				maxIndex = Math.max(maxIndex, index);
			}

			// A missing ELSE is null and resolves to 0 through the null check at the top.
			index = getTableIndex(((CaseExpression) expression).getElseExpression());

			if (index == -1) {
				return -1;
			}

			return Math.max(maxIndex, index);
		} else if (expression instanceof WhenClause) {
			int whenIndex = getTableIndex(((WhenClause) expression).getWhenExpression());
			int thenIndex = getTableIndex(((WhenClause) expression).getThenExpression());

			if (whenIndex == -1 || thenIndex == -1) {
				return -1;
			}

			return Math.max(whenIndex, thenIndex);
		} else if (expression instanceof Between) {
			int leftIndex = getTableIndex(((Between) expression).getLeftExpression());
			int startIndex = getTableIndex(((Between) expression).getBetweenExpressionStart());
			int endIndex = getTableIndex(((Between) expression).getBetweenExpressionEnd());
			if (leftIndex == -1 || startIndex == -1 || endIndex == -1) {
				return -1;
			}

			return Math.max(leftIndex, Math.max(startIndex, endIndex));
		} else if (expression instanceof InExpression) {
			// Only the tested value decides. The value list or inner subselect on the right is not
			// examined.
			return getTableIndex(((InExpression) expression).getLeftExpression());
		} else if (expression instanceof Function) {
			if (((Function) expression).isAllColumns()) {
				// count(*) and parameterless calls can sit with the first item.
				return 0;
			} else {
				if (((Function) expression).getParameters() == null) {
					return 0;
				}
				List exprs = ((Function) expression).getParameters().getExpressions();
				// The list of parameters is never itself a Column, so every parameter is used as
				// an Expression; the function goes on the latest from item any of them uses.
				if (exprs instanceof Column) {
					return getTableIndex((Column) exprs.get(0));
				} else {
					// Starts at 0, so an empty parameter list also resolves to the first item.
					int maxIndex = 0;
					for (Object expr : exprs) {
						index = getTableIndex((Expression) expr);
						if (index == -1) {
							return -1;
						}
						maxIndex = Math.max(maxIndex, index);
					}
					return maxIndex;
				}
			}
		} else if (expression instanceof Parenthesis) {
			return getTableIndex(((Parenthesis) expression).getExpression());
		} else if (expression instanceof IsNullExpression) {
			return getTableIndex(((IsNullExpression) expression).getLeftExpression());
		} else if (expression instanceof InverseExpression) {
			return getTableIndex(((InverseExpression) expression).getExpression());
		} else if (expression instanceof SubSelect) {
			return 0;// 随便定个，只要不是-1
		} else {
			// Expression types not handled above are rejected rather than placed by guesswork.
			throw new RuntimeException("分库分表，未支持的表达式，" + expression + "。");
		}
	}

	/**
	 * Accepts a column if any of three checks matches, tried in order: it resolves in a FROM item
	 * (with fragment names applied), plainSelect can locate its table by the column name, or it
	 * matches an existing select item or alias.
	 */
	public boolean isMyColumn(Column column) {
		int size = fromItems.size();
		for (int index = 0; index < size; index++) {
			FromItem fromItem = fromItems.get(index);
			if (ParseHelper.getParsedSqlUtil().isColumnInFromItem(column, fromItem, this.tableNameMap)) {
				return true;
			}
		}

		if (ParseHelper.getParsedSqlUtil().getTableFromItemByColumnName(plainSelect, column) != null) {
			return true;
		}

		if (ParseHelper.getParsedSqlUtil().findSelectItemByColumnOrExpression(plainSelect, column, false, false, null) != null) {
			return true;
		}

		return false;
	}

	/**
	 * A function counts as one of ours only through its single column. With no columns it is
	 * false, and with more than one it throws.
	 */
	public boolean isMyFunctionOrColumn(Expression expression) {
		if (expression instanceof Function) {
			List columns = ((Function) expression).getColumns();
			if (columns.size() == 0) {
				return false;
			} else if (columns.size() > 1) {
				throw new RuntimeException("分库分表，未支持的表达式，" + expression + "。");
			} else {
				return isMyColumn((Column) columns.get(0));
			}
		} else if (expression instanceof Column) {
			return isMyColumn((Column) expression);
		} else {
			return false;
		}
	}

	/**
	 * Matches only top-level FROM items by name through isFitFromItem. Nested subselects are not
	 * searched.
	 */
	public boolean isMyTable(Table table) {
		int size = fromItems.size();
		for (int index = 0; index < size; index++) {
			FromItem fromItem = fromItems.get(index);
			if (ParseHelper.getParsedSqlUtil().isFitFromItem(fromItem, table.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Appends the item only if it belongs here and reports whether it did. An expression needs
	 * every column to be ours, T.* needs its table among our FROM items, and * is always accepted.
	 * Other SelectItem kinds are never added.
	 */
	public boolean addSelectItem(SelectItem item) {
		boolean needAdd = false;
		if (item instanceof SelectExpressionItem) {
			Expression expression = ((SelectExpressionItem) item).getExpression();
			needAdd = isMyExpression(expression);
			if (needAdd && getLeftJoinPerSubQuery() != null) {
				RefObject<Boolean> found = new RefObject(false);
				// The visitor walks the whole expression, and super.visit descends into function
				// arguments, so an IS NULL nested inside another function is still found.
				expression.accept(new BaseExpressionVisitor() {
					@Override
					public void visit(IsNullExpression isNullie) {
						found.setValue(true);
					}

					@Override
					public void visit(Function function) {
						String functionName = function.getName();
						if (functionName.equalsIgnoreCase("IfNull") || functionName.equalsIgnoreCase("COALESCE")) {
							found.setValue(true);
						}
						super.visit(function);
					}
				});
				if (found.getValue().booleanValue()) {
					needAdd = false;// 如果有isnull，这里的列和常量，就不要加进来，左连接就有可能有列为null的情况。
				}
			}
		} else if (item instanceof AllTableColumns) {
			needAdd = isMyTable(((AllTableColumns) item).getTable());
		} else if (item instanceof AllColumns) {
			needAdd = true;
		}
		if (needAdd) {
			ParseHelper.getParsedSqlUtil().addSelectItem(this.plainSelect, item);
		}
		return needAdd;
	}

	/**
	 * Plain columns go through addColumn and may get a generated alias. Any other expression
	 * reuses an existing select item that already matches it. Otherwise it is added under an alias
	 * that getNoRepeatColumnAlias makes unique against the calc item lists. outAdded is set only
	 * when a new item is appended.
	 */
	public SelectExpressionItem addCalcExpression(Expression expression, boolean forceUseAlias, RefObject<Boolean> outAdded, List<SelectExpressionItem> calcItems, List<SelectExpressionItem> calcItemsBeforeGroup) {
		if (expression instanceof Column) {
			return addColumn((Column) expression, forceUseAlias, outAdded, true);
		} else {
			SelectItem item = ParseHelper.getParsedSqlUtil().findSelectItemByColumnOrExpression(plainSelect, expression, false, false, null);
			if (item == null) {
				String alias = ParseHelper.getParsedSqlUtil().getNoRepeatColumnAlias(this.subQuerys.getSelectSqlInfo(), plainSelect, expression, calcItems, calcItemsBeforeGroup);
				SelectExpressionItem newItem = new SelectExpressionItem(expression);
				newItem.setAlias(alias);
				ParseHelper.getParsedSqlUtil().addSelectItem(plainSelect, newItem);
				outAdded.setValue(true);
				return newItem;
			} else {
				return (SelectExpressionItem) item;
			}
		}
	}

	/**
	 * 不论传进来的sql中的子查询有多么复杂，一个列，依旧只可能来自一个表, 无视函数或表达式
	 * 
	 * @param outAdded 加入了新列，或已有该列但记录了别名变化时，值为true
	 */
	public SelectExpressionItem addColumn(Column column, boolean forceUseAlias, RefObject<Boolean> outAdded, boolean generateAlias) {
		// Creates the select list on first use, so the scan below and the append further down work
		// on the same list.
		List selectItems = plainSelect.getSelectItems();
		if (selectItems == null) {
			selectItems = new ArrayList();
			plainSelect.setSelectItems(selectItems);
		}
		boolean assistCol = false;

		Table table = column.getTable();
		String tableName = table == null ? null : table.getName();
		String columnName = column.getColumnName();
		// Scans existing items for the same column name whose table is equal, or which the request
		// leaves unqualified. Such an item is reused, and if it carries a different alias,
		// table.column is mapped to that alias. While scanning, function and compound items set
		// assistCol when they need grouping.
		for (Object obj : selectItems) {
			if (obj instanceof SelectExpressionItem) {
				SelectExpressionItem selectItem = (SelectExpressionItem) obj;
				Expression expr = selectItem.getExpression();
				String alias = selectItem.getAlias();
				if (expr instanceof Column) {
					Column col = (Column) expr;
					if (col.getColumnName().equalsIgnoreCase(columnName)) {
						// An unqualified request matches a column from any table, while a
						// qualified request does not match an existing column that has no table.
						if (tableName == null || (col.getTable() != null && col.getTable().getName() != null && col.getTable().getName().equalsIgnoreCase(tableName))) {
							if (alias != null && !alias.equalsIgnoreCase(columnName)) {
								if (fieldsChangeAlias == null) {
									fieldsChangeAlias = new HashMapIgnoreCase();
								}
								fieldsChangeAlias.put(column.getWholeColumnName(), alias);
								if (outAdded != null) {
									outAdded.setValue(true);
								}
							}
							return selectItem;// 如果已经有了select Column时，直接使用原来的段
						}

					}
					if (alias == null) {
						continue;
					} else if (alias.equalsIgnoreCase(columnName)) {
						continue;
					}
				} else if (expr instanceof Function) {
					Function function = (Function) expr;
					// Once any existing item is aggregate-like, the new column is flagged so it is
					// also added to GROUP BY below.
					assistCol = assistCol || functionNeedsGroupBy(function);
				} else if (expr instanceof BinaryExpression || expr instanceof CaseExpression || expr instanceof Parenthesis || expr instanceof IsNullExpression) {
					assistCol = assistCol || expressionNeedsGroupBy(expr);
				} else {
					if (alias == null) {
						continue;
					} else if (alias.equalsIgnoreCase(columnName)) {
						continue;
					}
				}
			}
		}

		SelectExpressionItem newItem = new SelectExpressionItem();
		newItem.setExpression(column);
		newItem.setAssistCol(assistCol);

		// The same check is repeated while holding plainSelect's monitor, so a caller that waited
		// on the lock sees an item appended in the meantime.
		if (!containsSelectItem(selectItems, newItem, column.getTable(), forceUseAlias)) {
			synchronized (plainSelect) {
				// double check
				if (!containsSelectItem(selectItems, newItem, column.getTable(), forceUseAlias)) {
					// If the plain column name is already taken as an alias, a numbered alias is
					// generated and recorded against table.column so callers can find the renamed
					// column. The generateAlias flag also makes the search cover every sibling
					// subquery.
					if (isAliasUsed(columnName, generateAlias)) {
						String alias = generateAlias(columnName, generateAlias);
						newItem.setAlias(alias);
						if (fieldsChangeAlias == null) {
							fieldsChangeAlias = new HashMapIgnoreCase();
						}
						fieldsChangeAlias.put(column.getWholeColumnName(), alias);
					}
					selectItems.add(newItem);

					// A select that already groups, or that has aggregate items, needs the new
					// column in GROUP BY as well.
					if (assistCol || plainSelect.getGroupByColumnReferences() != null) {
						ParseHelper.getParsedSqlUtil().addGroupByField(plainSelect, newItem.getExpression());
					}
					if (outAdded != null) {
						outAdded.setValue(true);
					}
				}
			}
		}

		// When an equivalent item was already present, the item returned is this new, unattached
		// one, and outAdded is left unchanged.
		return newItem;
	}

	@SuppressWarnings("unchecked")
	private String generateAlias(String name, boolean search) {
		int sequence = 2;// start from name2
		String alias = name + sequence;
		while (true) {
			if (isAliasUsed(alias, search)) {
				sequence++;
				alias = name + sequence;
			} else {
				break;
			}
		}
		return alias;
	}

	/**
	 * An empty or missing list contains nothing. Otherwise the checks run per item. With
	 * forceUseAlias, an equal expression counts and its alias is recorded under the expression
	 * text; without it, only the same expression object counts. Columns of the same name also
	 * count when neither side renames them and their tables agree or one is unqualified. T.*
	 * counts for an equal table, and * counts for anything.
	 */
	private boolean containsSelectItem(List<?> selectItems, SelectExpressionItem expressionItem, Table table, boolean forceUseAlias) {
		if (selectItems == null || selectItems.size() == 0) {
			return false;
		}

		if (selectItems.contains(expressionItem)) {
			return true;
		} else {
			for (Object obj : selectItems) {

				if (obj instanceof SelectExpressionItem) {
					if (forceUseAlias) {
						if (((SelectExpressionItem) obj).getExpression().equals(expressionItem.getExpression())) {
							if (fieldsChangeAlias == null) {
								fieldsChangeAlias = new HashMapIgnoreCase();
							}
							fieldsChangeAlias.put(expressionItem.getExpression().toString(), ((SelectExpressionItem) obj).getAlias());
							return true;
						}
					} else if (((SelectExpressionItem) obj).getExpression() == expressionItem.getExpression()) {
						return true;
					}
					// 同名列（如a.zipCode和zipCode），表名缺省或相同时视为同一列
					if (!(((SelectExpressionItem) obj).getExpression() instanceof Column) || !(expressionItem.getExpression() instanceof Column)) {
						continue;
					}

					Column col = (Column) ((SelectExpressionItem) obj).getExpression();
					Column col2 = (Column) expressionItem.getExpression();
					String tableName = col.getTable() != null ? col.getTable().getName() : null;
					String tableName2 = col2.getTable() != null ? col2.getTable().getName() : null;
					// Example: existing a.zipCode and new zipCode have no aliases and share the
					// column name; the new side has no table name, so they are treated as the same
					// column.
					if ((((SelectExpressionItem) obj).getAlias() == null || ((SelectExpressionItem) obj).getAlias().equalsIgnoreCase(col.getColumnName())) && (expressionItem.getAlias() == null || expressionItem.getAlias().equalsIgnoreCase(col2.getColumnName())) && (col.getColumnName().equalsIgnoreCase(col2.getColumnName()))) {
						if (tableName != null && tableName2 != null && !tableName.equalsIgnoreCase(tableName2)) {
							// table name is different
							continue;
						}
						return true;
					}
				} else if (obj instanceof AllTableColumns) {
					if (((AllTableColumns) obj).getTable().equals(table)) {
						return true;
					}
				} else if (obj instanceof AllColumns) {
					return true;
				}
			}
			return false;
		}
	}

	private boolean functionNeedsGroupBy(Function function) {
		return function.needGroupBy(plainSelect);
	}

	/**
	 * True when any function nested in the expression needs grouping. Columns and constants never
	 * do. IN and IS NULL look only at their left side. Expression types not listed here throw.
	 */
	private boolean expressionNeedsGroupBy(Expression expression) {
		if (expression == null) {
			return false;
		}
		if (expression instanceof BinaryExpression) {
			return expressionNeedsGroupBy(((BinaryExpression) expression).getLeftExpression()) || expressionNeedsGroupBy(((BinaryExpression) expression).getRightExpression());
		} else if (expression instanceof Parenthesis) {
			return expressionNeedsGroupBy(((Parenthesis) expression).getExpression());
		} else if (expression instanceof CaseExpression) {
			for (WhenClause whenClause : (List<WhenClause>) ((CaseExpression) expression).getWhenClauses()) {
				if (expressionNeedsGroupBy(whenClause)) {
					return true;
				}
			}
			return expressionNeedsGroupBy(((CaseExpression) expression).getElseExpression());

		} else if (expression instanceof WhenClause) {
			return expressionNeedsGroupBy(((WhenClause) expression).getThenExpression()) || expressionNeedsGroupBy(((WhenClause) expression).getWhenExpression());

		} else if (expression instanceof Function) {
			return functionNeedsGroupBy((Function) expression);
		} else if (expression instanceof Column) {
			return false;
		} else if (ParseHelper.getParsedSqlUtil().isConstant(expression)) {
			return false;
		} else if (expression instanceof InExpression) {
			return expressionNeedsGroupBy(((InExpression) expression).getLeftExpression());
		} else if (expression instanceof Between) {
			return expressionNeedsGroupBy(((Between) expression).getLeftExpression()) || expressionNeedsGroupBy(((Between) expression).getBetweenExpressionStart()) || expressionNeedsGroupBy(((Between) expression).getBetweenExpressionEnd());
		} else if (expression instanceof IsNullExpression) {
			return expressionNeedsGroupBy(((IsNullExpression) expression).getLeftExpression());
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * True only if every column in the tree belongs to this subquery. Null parts and constants
	 * count as belonging. For IN, only the tested value is checked. Unsupported expression types
	 * throw.
	 */
	public boolean isMyExpression(Expression expression) {
		if (expression == null) {
			return true;
		} else if (ParseHelper.getParsedSqlUtil().isConstant(expression)) {
			return true;
		} else if (expression instanceof Column) {
			return isMyColumn((Column) expression);
		} else if (expression instanceof Parenthesis) {
			return isMyExpression(((Parenthesis) expression).getExpression());
		} else if (expression instanceof BinaryExpression) {
			if (!isMyExpression(((BinaryExpression) expression).getLeftExpression())) {
				return false;
			}
			return isMyExpression(((BinaryExpression) expression).getRightExpression());
		} else if (expression instanceof CaseExpression) {
			if (!isMyExpression(((CaseExpression) expression).getSwitchExpression())) {
				return false;
			}
			for (Expression expr : (List<Expression>) ((CaseExpression) expression).getWhenClauses()) {
				if (!isMyExpression(expr)) {
					return false;
				}
			}

			return isMyExpression(((CaseExpression) expression).getElseExpression());
		} else if (expression instanceof WhenClause) {
			if (!isMyExpression(((WhenClause) expression).getWhenExpression())) {
				return false;
			}
			return isMyExpression(((WhenClause) expression).getThenExpression());

		} else if (expression instanceof Function) {
			// A function without parameters references no columns, so it fits anywhere.
			if (((Function) expression).getParameters() == null) {
				return true;
			}
			List paramExprs = ((Function) expression).getParameters().getExpressions();
			for (int i = 0; i < paramExprs.size(); i++) {
				if (!isMyExpression((Expression) paramExprs.get(i))) {
					return false;
				}
			}
			return true;
		} else if (expression instanceof InverseExpression) {
			return isMyExpression(((InverseExpression) expression).getExpression());
		} else if (expression instanceof InExpression) {
			return isMyExpression(((InExpression) expression).getLeftExpression());
		} else if (expression instanceof Between) {
			if (!isMyExpression(((Between) expression).getLeftExpression()) || !isMyExpression(((Between) expression).getBetweenExpressionStart())) {
				return false;
			}
			return isMyExpression(((Between) expression).getBetweenExpressionEnd());
		} else if (expression instanceof IsNullExpression) {
			return isMyExpression(((IsNullExpression) expression).getLeftExpression());
		} else {
			throw new RuntimeException("分库分表，未支持的表达式，" + expression + "。");
		}
	}

	/**
	 * Looks first in WHERE, then in each join's ON condition in join order, and returns the first
	 * constant found for the column, or null if there is none.
	 */
	public Expression getConstantValue(Column column) {
		Expression expr = ParseHelper.getParsedSqlUtil().findConstantValue(column.getTable(), column.getColumnName(), plainSelect.getWhere());
		if (expr == null) {
			List joins = plainSelect.getJoins();
			if (joins != null) {
				for (Object obj : joins) {
					Join join = (Join) obj;
					expr = ParseHelper.getParsedSqlUtil().findConstantValue(column.getTable(), column.getColumnName(), join.getOnExpression());
					if (expr != null) {
						break;
					}
				}
			}
		}

		return expr;
	}

	/**
	 * Absorbs another subquery: its FROM item becomes a join here using the given join's type, and
	 * its joins are re-added with their own types. Each ON condition is then re-placed by table
	 * index against this subquery, so it may land in a different join or in WHERE. Items are added
	 * before conditions so that getTableIndex can resolve them.
	 */
	public void merge(SubQuery subQuery, Join join) {
		addFromItem(subQuery.plainSelect.getFromItem(), join);
		List joins = subQuery.plainSelect.getJoins();
		int size = joins != null ? joins.size() : 0;
		for (int index = 0; index < size; index++) {
			Join aJoin = (Join) joins.get(index);
			this.addFromItem(aJoin.getRightItem(), aJoin);
			if (aJoin.getOnExpression() != null) {
				this.appendExpression(aJoin.getOnExpression(), false);
			}
		}
		// 最后追加where
		Expression where = subQuery.plainSelect.getWhere();
		if (where != null) {
			appendExpression(where, true);
		}
	}

	/**
	 * 判断最顶层的from item中是否有该表名
	 */
	public boolean hasTableName(String tableName) {
		// Only top-level FROM items are checked. hasTableNameDeep searches the whole select tree.
		int size = fromItems.size();
		for (int index = 0; index < size; index++) {
			FromItem fromItem = fromItems.get(index);
			if (ParseHelper.getParsedSqlUtil().isFitFromItem(fromItem, tableName)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasTableNameDeep(final String tableName) {
		final RefObject<Boolean> found = new RefObject(false);
		// Visits every table in the select, including those inside subselects, and matches either
		// its name or its alias, ignoring case.
		plainSelect.accept(new BaseExpressionVisitor() {
			@Override
			public void visit(Table table) {
				if (tableName.equalsIgnoreCase(table.getName())) {
					found.setValue(true);
				} else if (tableName.equalsIgnoreCase(table.getAlias())) {
					found.setValue(true);
				}
			}
		});

		return found.getValue();
	}

	public boolean hasFromItem(FromItem fromItem) {
		// Compares by object identity, so an equal but separately parsed FROM item does not match.
		if (plainSelect.getFromItem() == fromItem) {
			return true;
		} else if (plainSelect.getJoins() != null) {
			for (Join join : plainSelect.getJoins()) {
				if (join.getRightItem() == fromItem) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasColumnName(String columnName) {
		return hasColumnInSelectItems(columnName, this.plainSelect);
	}

	private boolean isAliasUsed(String alias, boolean findAll) {
		// Aliases of the owner's calc items (those before and after grouping) are checked first.
		// With findAll, the select lists of every subquery in the owner's list are then checked;
		// otherwise only this subquery's select list is.
		List calcItemsBeforeGroup = subQuerys.getCalcItemsBeforeGroup();
		int size = calcItemsBeforeGroup != null ? calcItemsBeforeGroup.size() : 0;
		for (int index = 0; index < size; index++) {
			if (alias.equalsIgnoreCase(((SelectExpressionItem) calcItemsBeforeGroup.get(index)).getAlias())) {
				return true;
			}
		}

		List calcItems = subQuerys.getCalcItems();
		size = calcItems != null ? calcItems.size() : 0;
		for (int index = 0; index < size; index++) {
			if (alias.equalsIgnoreCase(((SelectExpressionItem) calcItems.get(index)).getAlias())) {
				return true;
			}
		}

		if (findAll) {
			List<SubQuery> subQueries = subQuerys.getSubQuerys();
			size = subQueries.size();
			for (int index = 0; index < size; index++) {
				if (hasColumnInSelectItems(alias, subQueries.get(index).getPlainSelect())) {
					return true;
				}
			}
			return false;
		}
		return hasColumnInSelectItems(alias, this.plainSelect);
	}

	@SuppressWarnings("unchecked")
	private static boolean hasColumnInSelectItems(String columnName, PlainSelect select) {
		Object alias = "";
		List selectItems = select.getSelectItems();
		int count = selectItems != null ? selectItems.size() : 0;
		for (int index = 0; index < count; index++) {
			Object obj = selectItems.get(index);
			if (obj instanceof SelectExpressionItem) {
				alias = ((SelectExpressionItem) obj).getAlias();
				if (alias != null) {
					if (((String) alias).equalsIgnoreCase(columnName)) {
						return true;
					}
				} else if (((SelectExpressionItem) obj).getExpression() instanceof Column) {
					Column column = (Column) ((SelectExpressionItem) obj).getExpression();
					if (column.getColumnName().equalsIgnoreCase(columnName)) {
						return true;
					}
				}
			} else if (obj instanceof AllColumns) {
				if (select.getFromItem() instanceof Table) {
					String tableName = ((Table) select.getFromItem()).getName();
					return DBStruct.isExistColumnInTable(columnName, tableName);
				} else {
					// Any FROM item that is not a table is cast to SubSelect here.
					return hasColumnInSelectItems(columnName, ParseHelper.getParsedSqlUtil().getPlainSelect(((SubSelect) select.getFromItem()).getSelectBody()));
				}
			} else if (obj instanceof AllTableColumns) {
				String table_name = ((AllTableColumns) obj).getTable().getName();
				String realTableName = ((SelectSqlInfo) SqlInfos.instance.getSqlInfo(select.toString())).getTableName(table_name);
				if (DBStruct.isExistColumnInTable(columnName, realTableName)) {
					return true;
				}
			} else {
				throw new RuntimeException("hasColumnBySelectItems中" + obj + "未处理");
			}
		}
		return false;
	}

	public boolean hasJoin() {
		return plainSelect.getJoins() != null;
	}

	@Override
	public String toString() {
		return plainSelect == null ? "null" : plainSelect.toString();
	}

	/**
	 * 判断最顶层是否有该别名
	 */
	public boolean hasAliasName(String aliasName) {
		return this.hasAliasInSelectItems(this.plainSelect, aliasName);
	}

	/**
	 * A * over a subselect is looked through recursively. Each expression item is compared by its
	 * short name, so a name escaped as a keyword still matches its plain form.
	 */
	private boolean hasAliasInSelectItems(PlainSelect select, String aliasName) {
		boolean found = false;
		for (Object selectItem : select.getSelectItems()) {
			if (selectItem instanceof AllColumns && select.getFromItem() instanceof SubSelect) {
				if (hasAliasInSelectItems(ParseHelper.getParsedSqlUtil().getPlainSelect(((SubSelect) select.getFromItem()).getSelectBody()), aliasName)) {
					return true;
				}
			}

			String alias = "";
			if (selectItem instanceof SelectExpressionItem) {
				SelectExpressionItem expressItem = (SelectExpressionItem) selectItem;
				alias = ParseHelper.getParsedSqlUtil().getSelectItemShortName(expressItem);
			} else if (selectItem instanceof AllColumns) {
				continue;
			}

			if (ParseHelper.getParsedSqlUtil().isSameNameMaybeWithKeyWordEscape(aliasName, alias)) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * 根据表名取最顶层别名名
	 */
	public String getAliasNameByTableName(String tableName) {
		String aliasName = null;

		int size = fromItems.size();
		for (int index = 0; index < size; index++) {
			FromItem fromItem = fromItems.get(index);
			if (fromItem instanceof Table) {
				Table table = (Table) fromItem;
				if (table.getName().equalsIgnoreCase(tableName)) {
					aliasName = table.getAlias();
					break;
				}
			}
		}

		return aliasName;
	}

	/**
	 * Set from outside this class; nothing here derives it from the FROM items.
	 */
	private boolean mainSelect;

	/**
	 * from table有多个时，首先要判断，是否是主查询
	 */
	public boolean isMainSelect() {
		return mainSelect;
	}

	public void setMainSelect(boolean mainSelect) {
		this.mainSelect = mainSelect;
	}

	/**
	 * from和join中的所有表都在in表组中时才返回true
	 */
	public boolean isInSelect() {
		boolean result = true;
		InTableGroups inTableGroups = subQuerys.getSelectSqlInfo().getInTableGroups();
		for (FromItem fromItem : fromItems) {
			result = result && inTableGroups.containsObject(fromItem);
		}

		return result;
	}

	public HashMapIgnoreCase<String> getFieldsChangeAlias() {
		return fieldsChangeAlias;
	}

	public SubQuery getLeftJoinPerSubQuery() {
		return leftJoinPerSubQuery;
	}

	public void setLeftJoinPerSubQuery(SubQuery leftJoinPerSubQuery) {
		this.leftJoinPerSubQuery = leftJoinPerSubQuery;
	}

	/**
	 * True for a single subselect whose body is a plain select with no FROM, such as SELECT 1. Set
	 * operations and everything else give false.
	 */
	public boolean isSelect0() {
		if (fromItems.size() == 1 && fromItems.get(0) instanceof SubSelect) {
			SelectBody selectBody = ((SubSelect) fromItems.get(0)).getSelectBody();
			if (selectBody instanceof PlainSelect) {
				return ((PlainSelect) selectBody).getFromItem() == null;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * ANDs the new condition onto any earlier one instead of replacing it, so repeated calls build
	 * up a conjunction.
	 */
	public void setLeftJoinCondition(Expression expression) {
		this.leftJoinCondition = ParseHelper.getParsedSqlUtil().newAndExpression(leftJoinCondition, expression);
	}

	public Expression getLeftJoinCondition() {
		return leftJoinCondition;
	}

}
