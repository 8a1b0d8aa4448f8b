/*
 * Builds one SELECT piece for sharded execution. addFromItem adds from items and joins one at a
 * time and records each in the tables list, so index 0 is the FROM item and index i is join i-1.
 * getTableIndex then routes later predicates into WHERE, or into the ON of the highest-indexed
 * table they reference. An inner self-join on the main table is folded away, and its alias goes
 * into removeTables so later columns are redirected to the kept table. Columns added for the
 * select list are de-duplicated, renamed with numeric suffixes on name clashes and recorded in
 * fieldsChangeAlias; addFromItem must run before any method that reads plainSelect or tables.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.mysqls.dbstruct.DBStruct;
import com.vellelia.yes.mid.mysqls.group.Group;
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
	 * The query being built; it is null until the first addFromItem call creates it, so every
	 * other method assumes at least one from item was added.
	 */
	PlainSelect plainSelect;

	/**
	 * One entry per from item kept in plainSelect, in the same order: entry 0 is the FROM item and
	 * entry i is the right item of join i-1; addExpression relies on this to pick a join by index.
	 */
	protected List<Table> tables = new ArrayList<Table>();

	/**
	 * Maps the alias (or name) of a folded self-joined table to the alias (or name) of the table
	 * it was merged into; created lazily, so null means no table was folded.
	 */
	private HashMapIgnoreCase<String> removeTables = null;

	/**
	 * Maps a column's text to the alias it is selected under when addColumn or hasColumn had to
	 * use a different name; null until the first such entry.
	 */
	private HashMapIgnoreCase<String> fieldsChangeAlias = null;

	/**
	 * Both flags are plain state set by callers through their setters; nothing in this class reads
	 * them.
	 */
	private boolean isMainSelect;

	private boolean isInSelect;

	public PlainSelect getPlainSelect() {
		return this.plainSelect;
	}

	/**
	 * Needs a non-empty tables list when the FROM item is not a SubSelect; it asks for the fixed
	 * group of the first table's name and answers true only when that group has exactly one DSN
	 * name.
	 */
	public boolean isSingleGroup() {
		if (plainSelect.getFromItem() instanceof SubSelect) {
			return false;
		}
		String tableName = this.tables.get(0).getName();
		Group group = TableGroupProps.getInstance().getFixedGroup(tableName);
		if (group != null && group.getAllDSNNames().length == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Gives the single table's name only when the FROM item is a table and no join added a second
	 * entry; a folded self-join adds no entry, so it still counts as one table.
	 */
	public String getOnlyTableName() {
		if (this.plainSelect.getFromItem() instanceof SubSelect) {
			return null;
		}
		if (this.tables.size() == 1) {
			return this.tables.get(0).getName();
		}
		return null;
	}

	public void addFromItem(FromItem fromItem, Join join) {
		// Only an inner join of a Table already present by name or alias can be folded; outer
		// joins and new tables fall through and are added as real joins.
		if (null != join && join.isInner() && (fromItem instanceof Table) && this.hasTableName(((Table) fromItem).getName())) {

			Table tableFrom = (Table) fromItem;
			// Stays empty when no query exists yet or the FROM item is a SubSelect, so the fold
			// below cannot match a real table name then.
			String mainTableName = "";
			if (this.plainSelect != null && this.plainSelect.getFromItem() instanceof Table) {
				mainTableName = ((Table) this.plainSelect.getFromItem()).getName();
			}

			if (mainTableName.equalsIgnoreCase(tableFrom.getName())) {
				// 主表是表名，同一张表自链接，改为引用1
				String fromName = tableFrom.getAlias();
				if (fromName == null) {
					fromName = tableFrom.getName();
				}
				// Example: FROM t a INNER JOIN t b ON a.id = b.pid gives fromName b and, through
				// getTableByName("t"), toName a, so b -> a is recorded, no join is added and
				// tables keeps one entry for t.
				Table tableTo = this.getTableByName(tableFrom.getName());
				String toName = tableTo.getAlias();
				if (toName == null) {
					toName = tableTo.getName();
				}

				if (this.removeTables == null) {
					this.removeTables = new HashMapIgnoreCase<String>();
				}
				removeTables.put(fromName, toName);
				
				// The ON expression is visited with SubSelectTableReplace and the updated map
				// before returning, since no join is created here to carry it.
				if (join.getOnExpression() !=null) {
					SubSelectTableReplace subVisitor = new SubSelectTableReplace(this.plainSelect, removeTables);
					join.getOnExpression().accept(subVisitor);
				}
				return;
			}
		}

		// The first from item becomes the FROM of a new PlainSelect; each later one becomes a new
		// Join that copies only the join-type flags of the given join, not its ON expression,
		// which callers place afterwards through appendExpression.
		if (this.plainSelect == null) {
			this.plainSelect = new PlainSelect();
			this.plainSelect.setFromItem(fromItem);
		} else {
			List joins = this.plainSelect.getJoins();
			if (joins == null) {
				joins = new ArrayList();
				this.plainSelect.setJoins(joins);
			}
			Join newJoin = new Join();
			// With a null join the new Join keeps its default flags and the from item is not
			// linked back to it.
			if (join != null) {
				newJoin.setFull(join.isFull());
				newJoin.setInner(join.isInner());
				newJoin.setLeft(join.isLeft());
				newJoin.setNatural(join.isNatural());
				newJoin.setOuter(join.isOuter());
				newJoin.setRight(join.isRight());
				newJoin.setSimple(join.isSimple());
				fromItem.setJoin(newJoin);
			}
			newJoin.setRightItem(fromItem);
			joins.add(newJoin);
		}
		Table table = null;
		// For a SubSelect the tables entry is the inner query's FROM item, cast to Table, when the
		// body is a PlainSelect not marked noSplit; otherwise a new Table named by the subselect's
		// alias stands for it.
		if (fromItem instanceof SubSelect) {
			SelectBody selectBody = ((SubSelect) fromItem).getSelectBody();
			if (selectBody instanceof PlainSelect && ((PlainSelect) selectBody).isNoSplit() == false) {
				FromItem from = ((PlainSelect) selectBody).getFromItem();
				table = (Table) from;
			} else {
				table = new Table();
				table.setName(fromItem.getAlias());
			}
		} else {
			table = (Table) fromItem;
		}
		this.tables.add(table);
	}

	// 加到子SQL中
	public void appendGroupByField(Expression exp) {
		ParsedSqlUtil.addGroupByField(this.plainSelect, exp);
	}

	public void appendOrderByItem(OrderByElement orderByElement) {
		ParsedSqlUtil.addOrderByItem(this.plainSelect, orderByElement);
	}

	/**
	 * Returns false and adds nothing when some column of the expression belongs to none of this
	 * query's tables; otherwise addExpression places it.
	 */
	public boolean appendExpression(Expression exp, boolean addWhere) {

		int tableIndex = this.getTableIndex(exp);
		if (tableIndex != -1) {
			this.addExpression(exp, tableIndex, addWhere);
			return true;
		}
		return false;
	}

	private void addExpression(Expression exp, int tableIndex, boolean addWhere) {
		// The expression is first visited with SubSelectTableReplace and the folded-table map,
		// then placed; example: with tables [orders o, items i], o.id = i.oid has index 1 and goes
		// into the ON of join 0 unless addWhere forces WHERE.
		SubSelectTableReplace subVisitor = new SubSelectTableReplace(this.plainSelect, removeTables);
		exp.accept(subVisitor);
		
		if (tableIndex == 0 || addWhere) {
			// 如果是第0个表(最外层的表)，直接加where，不再精确分析表的位置
			ParsedSqlUtil.addWhereExpression(this.plainSelect, exp);
		} else {
			// tableIndex - 1 because entry 0 of tables is the FROM item, which has no join.
			Join join = (Join) this.plainSelect.getJoins().get(tableIndex - 1);
			ParsedSqlUtil.addJoinOnExpression(join, exp);
		}
	}

	/**
	 * Returns the highest tables index used by any column in the expression, 0 when no column is
	 * involved, and -1 as soon as one column cannot be placed; composite forms take the maximum of
	 * their parts so a predicate lands on the last joined table it needs.
	 */
	int getTableIndex(Expression exp) {

		// A missing part, such as an absent CASE switch or ELSE, is placed like a constant.
		if (exp == null) {
			return 0;
		}

		if (ParsedSqlUtil.isConstant(exp)) {
			return 0;
		}

		if (exp instanceof Column) {
			int size = this.tables.size();
			for (int i = 0; i < size; i++) {
				Table table = this.tables.get(i);
				if (ParsedSqlUtil.isColumnInTable(exp, table, this.removeTables)) {
					return i;
				}
			}
			// 表名被修改可能报错
			if (removeTables != null && removeTables.size() > 0) {
				// When the column's qualifier is a folded alias, the Column is renamed in place to
				// the kept table and looked up again; example: with b -> a, b.pid becomes a.pid
				// and gets a's index.
				String tableName = ((Column) exp).getTable().getName();
				String toName = (String) removeTables.get(tableName);
				if (toName != null) {
					((Column) exp).getTable().setName(toName);
					return getTableIndex(exp);
				}
			}

			// A column that only ParsedSqlUtil can match through the FROM item falls back to index
			// 0, the WHERE.
			if (ParsedSqlUtil.getTableFromItemByColumnName(this.plainSelect, (Column) exp) != null) {
				return 0;
			}

			return -1;
		} else if (exp instanceof BinaryExpression) {
			int left = this.getTableIndex(((BinaryExpression) exp).getLeftExpression());
			int right = this.getTableIndex(((BinaryExpression) exp).getRightExpression());
			if (left == -1 || right == -1) {
				return -1;
			}
			return Math.max(left, right);
		} else if (exp instanceof CaseExpression) {
			int index = this.getTableIndex(((CaseExpression) exp).getSwitchExpression());
			if (index == -1) {
				return -1;
			}
			List<?> whenClauses = ((CaseExpression) exp).getWhenClauses();
			for (Object tmp : whenClauses) {
				int indexTmp = this.getTableIndex((Expression) tmp);
				if (indexTmp == -1) {
					return -1;
				}
				index = Math.max(index, indexTmp);
			}
			int indexTmp = this.getTableIndex(((CaseExpression) exp).getElseExpression());
			if (indexTmp == -1) {
				return -1;
			}
			return Math.max(index, indexTmp);
		} else if (exp instanceof WhenClause) {

			int whenIndex = this.getTableIndex(((WhenClause) exp).getWhenExpression());
			int thenIndex = this.getTableIndex(((WhenClause) exp).getThenExpression());
			if (whenIndex == -1 || thenIndex == -1) {
				return -1;
			}
			return Math.max(whenIndex, thenIndex);
		} else if (exp instanceof Between) {
			int left = this.getTableIndex(((Between) exp).getLeftExpression());
			int start = this.getTableIndex(((Between) exp).getBetweenExpressionStart());
			int end = this.getTableIndex(((Between) exp).getBetweenExpressionEnd());
			if (left == -1 || start == -1 || end == -1) {
				return -1;
			}
			return Math.max(left, Math.max(start, end));
		} else if (exp instanceof InExpression) {
			// Only the left operand of IN decides placement; the value list or subquery is not
			// inspected.
			int left = this.getTableIndex(((InExpression) exp).getLeftExpression());
			return left;
		} else if (exp instanceof Function) {
			Function function = (Function) exp;
			// A function over all columns, as in COUNT(*), references no single column and is
			// placed at 0.
			if (function.isAllColumns()) {
				return 0;
			}
			// Every parameter decides placement for a function; a function without
			// parameters is placed like a constant.
			if (function.getParameters() == null) {
				return 0;
			}
			List<?> columns = ((Function) exp).getParameters().getExpressions();
			int index = 0;
			for (Object tmp : columns) {
				int indexTmp = this.getTableIndex((Expression) tmp);
				if (indexTmp == -1) {
					return -1;
				}
				index = Math.max(index, indexTmp);
			}
			return index;
		} else if (exp instanceof Parenthesis) {
			return this.getTableIndex(((Parenthesis) exp).getExpression());
		} else if (exp instanceof IsNullExpression) {
			return this.getTableIndex(((IsNullExpression) exp).getLeftExpression());
		} else if (exp instanceof InverseExpression) {
			return this.getTableIndex(((InverseExpression) exp).getExpression());
		} else if (exp instanceof SubSelect) {
			return 0;
		}

		// Any other expression type throws, so unsupported SQL stops here.
		throw new RuntimeException("分库分表，未支持的表达式，" + exp + "。");
	}

	/**
	 * Same lookup as the Column branch of getTableIndex but without the removeTables retry; the
	 * last fallback casts exp to Column, so only columns may be passed.
	 */
	public boolean isMyColumn(Expression exp) {
		int size = this.tables.size();
		for (int i = 0; i < size; i++) {
			Table table = this.tables.get(i);
			if (ParsedSqlUtil.isColumnInTable(exp, table, this.removeTables)) {
				return true;
			}
		}

		if (ParsedSqlUtil.getTableFromItemByColumnName(this.plainSelect, (Column) exp) != null) {
			return true;
		}

		return false;
	}

	/**
	 * Matches the stored table's name, or the given table's name against the stored alias; the
	 * given table's alias is not consulted.
	 */
	public boolean isMyTable(Table table) {
		int size = this.tables.size();
		for (int i = 0; i < size; i++) {
			Table inTable = this.tables.get(i);
			if (inTable.getName().equalsIgnoreCase(table.getName()) || table.getName().equalsIgnoreCase(inTable.getAlias())) {
				return true;
			}
		}
		return false;
	}

	// 是否存在SelectItem
	public boolean addSelectItem(SelectItem selectExpressionItem) {
		// A bare * always belongs here; other items are kept only when isMyExpression or isMyTable
		// accepts them, and only then added to the select list.
		boolean isMySelectItem = false;
		if (selectExpressionItem instanceof SelectExpressionItem) {
			isMySelectItem = this.isMyExpression(((SelectExpressionItem) selectExpressionItem).getExpression());
		} else if (selectExpressionItem instanceof AllTableColumns) {
			isMySelectItem = this.isMyTable(((AllTableColumns) selectExpressionItem).getTable());
		} else if (selectExpressionItem instanceof AllColumns) {
			isMySelectItem = true;
		}

		if (isMySelectItem) {
			ParsedSqlUtil.addSelectItem(this.plainSelect, selectExpressionItem);
		}

		return isMySelectItem;
	}

	// 注意: isAssistCol, 默认是必选字段，不会补充聚合函数(查询中有聚合，因此不需要)，却会进行别名重复检查(因最终要合并结果集)
	public SelectExpressionItem addColumn(Column column, boolean isAssistCol) {
		// The select list is created if absent; hasColumnBySelectItems, called below, iterates it
		// directly.
		List selectItems = this.plainSelect.getSelectItems();
		if (selectItems == null) {
			selectItems = new ArrayList();
			this.plainSelect.setSelectItems(selectItems);
		}
		// 是否需要补充group by字段
		boolean groupBy = false;
		Table table = column.getTable();
		String tableName = table == null ? null : table.getName();
		String columnName = column.getColumnName();
		// The scan returns an existing plain column item when the column names match, the
		// qualifiers agree (or the new column has none), and the item has no alias or one equal to
		// the column name; example: adding o.id reuses o.id or o.id AS id, not o.id AS oid.
		for (Object obj : selectItems) {
			if (!(obj instanceof SelectExpressionItem)) {
				continue;
			}
			SelectExpressionItem selectItem = (SelectExpressionItem) obj;
			Expression exp = selectItem.getExpression();
			String alias = selectItem.getAlias();
			if (exp instanceof Column) {
				Column selectColumn = (Column) exp;
				if (selectColumn.getColumnName().equalsIgnoreCase(columnName)) {
					if (tableName == null || (selectColumn.getTable() != null && selectColumn.getTable().getName().equalsIgnoreCase(tableName))) {
						if (alias == null || alias.equalsIgnoreCase(columnName)) {
							return selectItem;
						}
					}
				}
				if (alias != null) {
					if (alias.equalsIgnoreCase(columnName)) {
						// 别名与添加的字段的列名不同，不能返回，待解析新字段时，再重命名解决，这里只是简单判断，不进行别名的改名
					}
				}
			} else if (exp instanceof Function) {
				// The first function or composite item that calls for grouping ends the scan with
				// groupBy true, and the column is already in GROUP BY by then; items after it are
				// not checked for a reusable match.
				Function function = (Function) exp;
				groupBy = this.needGroupBy(function, column);
				if (groupBy) {
					break;
				}
			} else if (exp instanceof BinaryExpression || exp instanceof CaseExpression || exp instanceof Parenthesis || exp instanceof IsNullExpression) {
				// For these forms needGroupBy returns true whenever it does not throw, so any such
				// item sets groupBy.
				groupBy = this.needGroupBy(exp, column);
				if (groupBy) {
					break;
				}
			} else {
				if (alias != null) {
					if (alias.equalsIgnoreCase(columnName)) {
						// 别名与添加的字段的列名不同，不能返回，待解析新字段时，再重命名解决，这里只是简单判断，不进行别名的改名
					}
				}
			}
		}
		SelectExpressionItem selectExpressionItem = new SelectExpressionItem();
		selectExpressionItem.setExpression(column);
		// The new item is marked as an assist column only when grouping was needed.
		selectExpressionItem.setAssistCol(groupBy);
		// 如果selectItems中存在了，不再设置
		if (!hasColumn(selectItems, selectExpressionItem, column.getTable(), isAssistCol)) {
			// Checked again under a lock on plainSelect so two threads adding the same column do
			// not both append it; the outer check avoids locking when the column is already there.
			synchronized (plainSelect) {
				if (!hasColumn(selectItems, selectExpressionItem, column.getTable(), isAssistCol)) {
					// 字段名被占用，需要给新字段别名，而且因该在多线程中进行
					if (hasColumnBySelectItems(columnName)) {
						// Example: with id and id2 already taken the new column is selected as
						// id3, and its whole name, such as o.id, maps to id3 in fieldsChangeAlias.
						String aliasName = getNoRepeatName(columnName);
						selectExpressionItem.setAlias(aliasName);
						if (fieldsChangeAlias == null) {
							fieldsChangeAlias = new HashMapIgnoreCase<String>();
						}
						fieldsChangeAlias.put(column.getWholeColumnName(), aliasName);
					}
					selectItems.add(selectExpressionItem);
					// A query that already groups also gets the new column in GROUP BY, so the
					// column stays valid as a plain selected value.
					if (this.plainSelect.getGroupByColumnReferences() != null) {
						ParsedSqlUtil.addGroupByField(this.plainSelect, selectExpressionItem.getExpression());
					}
				}
			}
		}

		return selectExpressionItem;
	}

	/**
	 * Tries the suffixes 2, 3, … on the column name until no alias and no unaliased column of the
	 * select list uses it, ignoring case.
	 */
	private String getNoRepeatName(String columnName) {
		int i = 2;
		String newColumnName;
		newColumnName = columnName + i;
		while (hasColumnBySelectItems(newColumnName)) {
			i++;
			newColumnName = columnName + i;
		}
		return newColumnName;
	}

	/**
	 * With isAssistCol an equal expression counts as present, and its existing alias, possibly
	 * null, is recorded against the expression text; otherwise only the very same expression
	 * object counts. Any * item, or table.* with an equal table, also counts as present.
	 */
	private boolean hasColumn(List<?> selectItems, SelectExpressionItem selectExpressionItem, Table table, boolean isAssistCol) {
		if (selectItems == null || selectItems.size() == 0) {
			return false;
		}

		if (selectItems.contains(selectExpressionItem)) {
			return true;
		}

		for (Object item : selectItems) {

			if (item instanceof SelectExpressionItem) {
				if (isAssistCol) {
					if (((SelectExpressionItem) item).getExpression().equals(selectExpressionItem.getExpression())) {
						if (fieldsChangeAlias == null) {
							fieldsChangeAlias = new HashMapIgnoreCase<String>();
						}
						fieldsChangeAlias.put(selectExpressionItem.getExpression().toString(), ((SelectExpressionItem) item).getAlias());
						return true;
					}
				} else {
					if (((SelectExpressionItem) item).getExpression() == selectExpressionItem.getExpression()) {
						return true;
					}
				}
			} else if (item instanceof AllTableColumns) {
				AllTableColumns tableColumns = (AllTableColumns) item;
				if ((tableColumns).getTable().equals(table)) {
					return true;
				}
			} else if (item instanceof AllColumns) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Asks the function whether selecting this column beside it requires grouping, and if so adds
	 * the column to GROUP BY.
	 */
	private boolean needGroupBy(Function function, Column column) {
		boolean groupBy = false;
		if (function.needGroupBy(this.plainSelect, column)) {
			groupBy = true;
			// 加group by
			ParsedSqlUtil.addGroupByField(this.plainSelect, column);
		}
		return groupBy;
	}

	/**
	 * Walks the expression and calls the function form for each nested function, so grouping is
	 * added as a side effect; the result is true for every input that does not throw. The CASE
	 * switch expression is not visited, and forms outside the listed ones throw a RuntimeException
	 * without a message.
	 */
	private boolean needGroupBy(Expression expression, Column column) {
		if (expression instanceof BinaryExpression) {
			this.needGroupBy(((BinaryExpression) expression).getLeftExpression(), column);
			this.needGroupBy(((BinaryExpression) expression).getRightExpression(), column);
		} else if (expression instanceof Parenthesis) {
			this.needGroupBy(((Parenthesis) expression).getExpression(), column);
		} else if (expression instanceof CaseExpression) {
			List<WhenClause> whenClauses = ((CaseExpression) expression).getWhenClauses();
			for (WhenClause whenExp : whenClauses) {
				this.needGroupBy(whenExp, column);
			}
			this.needGroupBy(((CaseExpression) expression).getElseExpression(), column);
			return true;
		} else if (expression instanceof WhenClause) {
			this.needGroupBy(((WhenClause) expression).getThenExpression(), column);
			this.needGroupBy(((WhenClause) expression).getWhenExpression(), column);
		} else if (expression instanceof Function) {
			this.needGroupBy((Function) expression, column);
		} else if (expression == null || expression instanceof Column || ParsedSqlUtil.isConstant(expression) || expression instanceof IsNullExpression) {
			// do nothing
		} else {
			throw new RuntimeException();
		}

		return true;
	}

	/**
	 * Same shape as getTableIndex but yes or no: null and constants belong, a column must pass
	 * isMyColumn, composites need every part, and IN and IS NULL check only their left side. Types
	 * not handled here, SubSelect among them, reach the throw at the end.
	 */
	public boolean isMyExpression(Expression exp) {
		if (exp == null) {
			return true;
		}
		if (ParsedSqlUtil.isConstant(exp)) {
			return true;
		}

		if (exp instanceof Column) {
			return this.isMyColumn(exp);
		} else if (exp instanceof Parenthesis) {
			return this.isMyExpression(((Parenthesis) exp).getExpression());
		} else if (exp instanceof BinaryExpression) {
			if (!this.isMyExpression(((BinaryExpression) exp).getLeftExpression())) {
				return false;
			}
			return this.isMyExpression(((BinaryExpression) exp).getRightExpression());
		} else if (exp instanceof CaseExpression) {
			if (!this.isMyExpression(((CaseExpression) exp).getSwitchExpression())) {
				return false;
			}
			List<?> whenClauses = ((CaseExpression) exp).getWhenClauses();
			for (Object tmp : whenClauses) {
				if (!this.isMyExpression((Expression) tmp)) {
					return false;
				}
			}
			return this.isMyExpression(((CaseExpression) exp).getElseExpression());
		} else if (exp instanceof WhenClause) {
			if (!this.isMyExpression(((WhenClause) exp).getWhenExpression())) {
				return false;
			}
			return this.isMyExpression(((WhenClause) exp).getThenExpression());
		} else if (exp instanceof Function) {
			// A function without parameters uses no column and belongs here.
			if (((Function) exp).getParameters() == null) {
				return true;
			}
			List<?> expList = ((Function) exp).getParameters().getExpressions();
			for (int i = 0; i < expList.size(); i++) {
				boolean result = this.isMyExpression((Expression) expList.get(i));
				if (result == false) {
					return false;
				}
			}
			return true;
		} else if (exp instanceof InverseExpression) {
			return this.isMyExpression(((InverseExpression) exp).getExpression());
		} else if (exp instanceof InExpression) {
			return this.isMyExpression(((InExpression) exp).getLeftExpression());
		} else if (exp instanceof IsNullExpression) {
			return this.isMyExpression(((IsNullExpression) exp).getLeftExpression());
		}

		throw new RuntimeException("分库分表，未支持的表达式，" + exp + "。");
	}

	/**
	 * Looks up a constant value for the column through findConstantValue, first in WHERE, then in
	 * each join's ON in join order; the first hit wins and null means none was found.
	 */
	public Expression getConstantValue(Column column) {
		Expression result = ParsedSqlUtil.findConstantValue(column.getTable(), column.getColumnName(), this.plainSelect.getWhere());
		if (result == null) {
			List<?> joins = this.plainSelect.getJoins();
			if (joins != null) {
				for (Object joinTmp : joins) {
					Join join = (Join) joinTmp;
					result = ParsedSqlUtil.findConstantValue(column.getTable(), column.getColumnName(), join.getOnExpression());
					if (result != null) {
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Folds another SubQuery into this one: its FROM item is joined with orgJoin's type, each of
	 * its joins is re-added with its ON placed again by table index, and its WHERE is forced into
	 * this WHERE. An ON whose columns all resolve to index 0 ends up in WHERE; the other query's
	 * select list, GROUP BY and ORDER BY are not copied.
	 */
	public void merge(SubQuery subSelect, Join orgJoin) {
		this.addFromItem(subSelect.plainSelect.getFromItem(), orgJoin);
		List<?> joins = subSelect.plainSelect.getJoins();
		if (joins != null) {
			for (Object joinTmp : joins) {
				Join join = (Join) joinTmp;
				this.addFromItem(join.getRightItem(), join);

				this.appendExpression(join.getOnExpression(), false);
			}
		}
		Expression where = subSelect.plainSelect.getWhere();
		if (where != null) {
			this.appendExpression(where, true);
		}
	}

	/**
	 * Same name-or-alias match as getTableByName; addFromItem uses it to spot a table that is
	 * joined twice.
	 */
	public boolean hasTableName(String tableName) {
		for (Table table : this.tables) {
			String tmpName = table.getName();
			if (tmpName.equalsIgnoreCase(tableName) || tableName.equalsIgnoreCase(table.getAlias())) {
				return true;
			}
		}
		return false;
	}

	public boolean hasColumnName(String columnName) {
		return hasColumnBySelectItems(columnName);
	}

	/**
	 * Tells whether a name is already used in the select list: an alias match, or a bare
	 * column-name match for unaliased column items. A * item answers through DBStruct for the FROM
	 * table, and a table.* item for the real table name found in the SqlInfo registered under this
	 * query's SQL text; both return at once, so later items are not examined. Requires a non-null
	 * select list.
	 */
	private boolean hasColumnBySelectItems(String columnName) {
		for (Object item : this.plainSelect.getSelectItems()) {
			if (item instanceof SelectExpressionItem) {
				// aliaseName可能大小写不一致
				String itemAlias = ((SelectExpressionItem) item).getAlias();
				if (itemAlias != null) {
					if (itemAlias.equalsIgnoreCase(columnName)) {
						return true;
					}
				}else if(((SelectExpressionItem) item).getExpression() instanceof Column ){
					Column column = (Column) ((SelectExpressionItem) item).getExpression();
					String curColName = column.getColumnName();
					if(curColName.equalsIgnoreCase(columnName)){
						return true;	
					}
				}
			} else if (item instanceof AllColumns) {
				// The cast requires the FROM item to be a Table.
				return DBStruct.isExistColumnInTable(columnName, ((Table) this.plainSelect.getFromItem()).getName());
			} else if (item instanceof AllTableColumns) {
				String tableName = ((AllTableColumns) item).getTable().getName();
				SelectSqlInfo sqlinfo = (SelectSqlInfo) SqlInfos.instance.getSqlInfo(this.toString());
				String realName = sqlinfo.getTableName(tableName);
				return DBStruct.isExistColumnInTable(columnName, realName);
			} else {
				throw new RuntimeException("hasColumnBySelectItems中" + item + "未处理");
			}
		}
		return false;
	}

	
	/**
	 * True once any join list exists; addFromItem creates one only when it adds a join.
	 */
	public boolean hasJoin() {
		if(this.plainSelect.getJoins() != null) {
			return true;
		}else {
			return false;
		}
	}
	
	@Override
	public String toString() {
		// This SQL text is also the key hasColumnBySelectItems uses to find this query's SqlInfo.
		return this.plainSelect == null ? "null" : this.plainSelect.toString();
	}

	/**
	 * Only aliased expression items can match, and the comparison ignores case.
	 */
	public boolean hasAliasName(String aliasName) {
		boolean result = false;
		for (Object o : this.plainSelect.getSelectItems()) {
			String itemAlias = "";
			if (!(o instanceof SelectExpressionItem)) {
				continue;
			}
			SelectExpressionItem selectExpressionItem = (SelectExpressionItem) o;
			itemAlias = selectExpressionItem.getAlias();
			if (aliasName.equalsIgnoreCase(itemAlias)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Matches on table name only and returns that table's alias, which is null when it has none;
	 * the first match wins.
	 */
	public String getAliasNameByTableName(String tableName) {
		String result = null;
		for (Table table : this.tables) {
			if (table.getName().equalsIgnoreCase(tableName)) {
				result = table.getAlias();
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the first table whose name or alias matches; addFromItem uses it to find the kept
	 * side of a self-join.
	 */
	public Table getTableByName(String tableName) {
		for (Table table : this.tables) {
			String tmpName = table.getName();
			if (tmpName.equalsIgnoreCase(tableName) || tableName.equalsIgnoreCase(table.getAlias())) {
				return table;
			}
		}
		return null;
	}

	public boolean isMainSelect() {
		return isMainSelect;
	}

	public void setMainSelect(boolean isMainSelect) {
		this.isMainSelect = isMainSelect;
	}
	
	public boolean isInSelect() {
		return isInSelect;
	}

	public void setInSelect(boolean isInSelect) {
		this.isInSelect = isInSelect;
	}

	/**
	 * Returns the map itself, which stays null until a column is renamed or reused under another
	 * alias.
	 */
	public HashMapIgnoreCase<String> getFieldsChangeAlias() {
		return fieldsChangeAlias;
	}

}
