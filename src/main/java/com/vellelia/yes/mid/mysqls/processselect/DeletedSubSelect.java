/*
 * Rewrites a column reference that pointed at a removed derived table (a subquery in FROM) into an
 * expression that works against that subquery's own inner FROM item. checkColumn first tries to
 * resolve an unqualified column through the select items of the old statement, using the inherited
 * isFromGroupByOrderBy flag to choose the lookup. If that fails, or the column is qualified with
 * the subquery alias, it searches the subquery's select list: first by short name, then by alias,
 * by bare column name or a wildcard. It returns null when nothing matches. The column argument is
 * often changed in place and returned.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import com.vellelia.yes.common.struct.RefObject;

import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;

public class DeletedSubSelect extends ChangedFromItem {
	/**
	 * The removed derived table; its alias is what qualified outer columns must match, and its
	 * body is assumed to be a PlainSelect.
	 */
	public final SubSelect subSelect;

	public DeletedSubSelect(SubSelect subSelect, PlainSelect parent) {
		super(parent);
		this.subSelect = subSelect;
	}

	/**
	 * Resolves col against the removed subquery, returning either col itself after requalifying
	 * it, a new or cloned expression, or null if the column cannot be traced here; in
	 * group-by/order-by mode a non-constant expression item without an alias throws.
	 */
	public Expression checkColumn(Column col, PlainSelect oldSelect) {
		String alias = this.subSelect.getAlias();
		Table table = col.getTable();
		// Only unqualified columns are looked up among the old statement's select items; qualified
		// ones go straight to the alias check further down.
		if (table == null || table.getWholeTableName() == null) {
			Object selectItem = null;
			RefObject<PlainSelect> refSelect = new RefObject<PlainSelect>(null);
			RefObject<FromItem> refSubItem = new RefObject<FromItem>(null);
			// In group-by/order-by mode only select items are searched, so refSubItem stays null
			// and any rebuilt column below gets no table qualifier.
			if (this.isFromGroupByOrderBy) {
				selectItem = ParseHelper.getParsedSqlUtil().findSelectItemByColumnOrExpression(oldSelect, col, true, true, refSelect);
			} else {
				selectItem = ParseHelper.getParsedSqlUtil().findObjectByColumnOrExpression(oldSelect, col, true, refSubItem, refSelect);
			}
			if (selectItem != null) {
				if (selectItem instanceof SelectExpressionItem) {
					if (((SelectExpressionItem) selectItem).getExpression() instanceof Column) {
						Column selectColumn = (Column) ((SelectExpressionItem) selectItem).getExpression();
						col.setColumnName(selectColumn.getColumnName());
						col.setTable(selectColumn.getTable());
						return col;
					} else {
						// A grouped or ordered non-constant expression is replaced by a bare
						// reference to its select alias, so it cannot be rewritten without one.
						if (this.isFromGroupByOrderBy //
								&& !ParseHelper.getParsedSqlUtil().isConstant(((SelectExpressionItem) selectItem).getExpression())) {
							if (((SelectExpressionItem) selectItem).getAlias() == null) {
								throw new RuntimeException("分库出错，分组或排序字段" + col + "指向的查询项" + selectItem + "没有别名，不支持。\n注：后续的SQL可能不是原始SQL。\n" + oldSelect);
							}

							return new Column(null, ((SelectExpressionItem) selectItem).getAlias());
						}
						// When the found select is marked no-split, the column is rebuilt as
						// subItemAlias.shortName instead of inlining the expression.
						if (refSelect.getValue().isNoSplit()) {
							FromItem tablePlus = null;
							if (refSubItem.getValue() != null) {
								tablePlus = new Table(null, refSubItem.getValue().getAlias());
							}
							return new Column((Table) tablePlus, ParseHelper.getParsedSqlUtil().getSelectItemShortName((SelectItem) selectItem));
						}
						return ParseHelper.getParsedSqlUtil().cloneExpression(((SelectExpressionItem) selectItem).getExpression());
					}
				}
				if (selectItem instanceof Column) {
					Column selectColumn = (Column) selectItem;
					col.setColumnName(selectColumn.getColumnName());
					col.setTable(selectColumn.getTable());
				}
				// Items that are neither expression items nor columns leave col unchanged but
				// still count as resolved.
				return col;
			}
		}
		// An unqualified column, one with a null table name, or one qualified with the subquery
		// alias (case-insensitive) is traced into the subquery body.
		if (table == null || table.getName() == null || table.getName().equalsIgnoreCase(alias)) {
			PlainSelect ps = (PlainSelect) this.subSelect.getSelectBody();

			String tableAlias = null;
			Table table_ = null;
			// Only a plain table or a nested subquery as inner FROM gives a qualifier; any other
			// FROM item leaves tableAlias and table_ null.
			if (ps.getFromItem() instanceof Table) {
				table_ = (Table) ps.getFromItem();
				tableAlias = table_.getAliasName();
			} else if (ps.getFromItem() instanceof SubSelect) {
				SubSelect sub = (SubSelect) ps.getFromItem();
				tableAlias = sub.getAlias();
				table_ = new Table();
				table_.setName(tableAlias);
			}

			String colName = col.getColumnName();
			List<?> selectItemList = ps.getSelectItems();
			for (Object si : selectItemList) {
				if (si instanceof SelectExpressionItem) {
					SelectExpressionItem sie = (SelectExpressionItem) si;
					// 使用getSelectItemShortName匹配，因为SQL中可能没有别名
					if (colName.equalsIgnoreCase(ParseHelper.getParsedSqlUtil().getSelectItemShortName(sie))) {
						if (sie.getExpression() instanceof Column) {
							Column col_ = (Column) sie.getExpression();
							// An inner column without a table gets a fresh column qualified with
							// the inner FROM alias; a qualified one is cloned, so the subquery's
							// own tree is not shared.
							if (col_.getTable() == null || col_.getTable().getName() == null) {
								col_ = new Column(new Table(null, tableAlias), col_.getColumnName());
							} else {
								return ParseHelper.getParsedSqlUtil().cloneExpression(col_);
							}

							return col_;
						}

						return ParseHelper.getParsedSqlUtil().cloneExpression(sie.getExpression());
					}
				}
			}

			// 根据内部SELECT项别名查找引用项
			for (Object si : selectItemList) {
				// This second pass checks items in list order, so a wildcard that comes before a
				// later alias or name match wins; for example, with (select * from T t) s, column
				// s.x falls to the AllColumns branch and becomes t.x.
				if (si instanceof SelectExpressionItem) {
					SelectExpressionItem sie = (SelectExpressionItem) si;
					if (sie.getAlias() != null && colName.equalsIgnoreCase(sie.getAlias())) {
						if (sie.getExpression() instanceof Column) {
							Column col_ = (Column) sie.getExpression();
							if (col_.getTable() == null || col_.getTable().getName() == null) {
								col_ = new Column(new Table(null, tableAlias), col_.getColumnName());
							}
							return col_;
						}

						// Unlike the first pass, the aliased expression is returned without
						// cloning.
						return sie.getExpression();
					}

					// 在内部寻找一层
					Expression exp = sie.getExpression();
					// Matches an inner column by bare name and requalifies the outer column in
					// place, using the inner alias if the inner column has no table of its own.
					if (exp instanceof Column && colName.equalsIgnoreCase(((Column) exp).getColumnName())) {
						Table tableForRef = ((Column) exp).getTable();
						if (tableForRef == null || tableForRef.getWholeTableName() == null) {
							if (tableAlias != null) {
								tableForRef = new Table();
								tableForRef.setName(tableAlias);
							} else {
								tableForRef = table_;
							}
						}

						col.setTable(tableForRef);
						return col;
					}
				} else if (si instanceof AllColumns) {
					if (tableAlias != null) {
						Table tb_ = new Table();
						tb_.setName(tableAlias);
						col.setTable(tb_);
					} else {
						col.setTable(table_);
					}
					return col;
				} else if (si instanceof AllTableColumns) {
					col.setTable(((AllTableColumns) si).getTable());
					return col;
				}
			}
		}
		// No inner item could supply the column.
		return null;
	}

}
