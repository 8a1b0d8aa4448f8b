/*
 * Rewrites scalar subqueries in a plain select's select list as LEFT joins. Each such subquery
 * must be a plain select with exactly one column and a table as its FROM. Its table is appended as
 * a LEFT join on its WHERE, its own joins follow, and the item's expression becomes the subquery's
 * single column. Other items pass through unchanged, and a new list in the original order is set
 * back on the select.
 */
package com.vellelia.yes.mid.mysqls.processselect.regular.actions.plain;

import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.LongValue;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;

/**
 * 处理查询项中是否有子查询
 */
public class ProcessSelectItemsSubSelectAction extends AbstractPlainAction {

	public ProcessSelectItemsSubSelectAction(PlainSelect plainSelect) {
		super(plainSelect);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doAction() {
		List<SelectItem> selectItems = plainSelect.getSelectItems();
		List<Object> newSelectItems = new ArrayList<>();
		for(int i =0; i < selectItems.size(); i++) {
			SelectItem selectItem = selectItems.get(i);
			if (selectItem instanceof SelectExpressionItem) {
				SelectExpressionItem selectExpressionItem = (SelectExpressionItem)selectItem;
				Expression expression = selectExpressionItem.getExpression();
				if (expression instanceof SubSelect) {
					SubSelect subSelect = (SubSelect) expression;
					// The subquery body is cast to PlainSelect and, below, its FROM item to Table.
					PlainSelect subPlainSelect = (PlainSelect)subSelect.getSelectBody();
					List<SelectItem> subSelectItems = subPlainSelect.getSelectItems();
					// Throws a RuntimeException when the subquery selects other than one column,
					// e.g. (SELECT a, b FROM t).
					if (subSelectItems.size() != 1) {
						throw new RuntimeException("查询列中子查询列数不等于1");
					}
					Table table = (Table)subPlainSelect.getFromItem();
					Expression where = subPlainSelect.getWhere();
					// A subquery without WHERE is joined on a condition that always holds.
					if (where == null) {
						where = new EqualsTo(new LongValue("1"), new LongValue("1"));
					}
					Join newJoin = new Join();
					// A LEFT join keeps every outer row even when the subquery finds no match, as
					// the scalar subquery would by yielding null.
					newJoin.setInner(false);
					newJoin.setLeft(true);
					newJoin.setOnExpression(where);
					newJoin.setRightItem(table);
					// The join list is created on first use and shared by all rewritten items, so
					// each rewritten subquery's joins are appended after any already present.
					List<Join> joins = plainSelect.getJoins();
					if (joins == null) {
						joins = new ArrayList<>();
						plainSelect.setJoins(joins);
					}
					joins.add(newJoin);
					List<?> subjoins = subPlainSelect.getJoins();
					if (subjoins != null) {
						for(Object object : subjoins) {
							Join tmp = (Join) object;
							// Plain inner joins inside the subquery become LEFT, so a missing row
							// on those tables gives null instead of dropping outer rows. Left,
							// right, full and simple joins keep their type.
							if (!tmp.isLeft() && !tmp.isRight() && !tmp.isFull() && !tmp.isSimple()) {
								tmp.setInner(false);
								tmp.setLeft(true);
							}
							joins.add(tmp);
						}
					}
					// The same item is kept with only its expression replaced, e.g. (SELECT t.name
					// FROM t WHERE t.id = o.tid) AS n becomes t.name AS n.
					selectExpressionItem.setExpression(((SelectExpressionItem)subSelectItems.get(0)).getExpression());
					newSelectItems.add(selectExpressionItem);
				}else {
					newSelectItems.add(selectItem);
				}
			}else {
				newSelectItems.add(selectItem);
			}
		}
		plainSelect.setSelectItems(newSelectItems);
	}

}
