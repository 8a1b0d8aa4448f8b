/*
 * Runs one ChangeFieldTable visitor over a plain select's select items, WHERE, GROUP BY, ORDER BY
 * and HAVING, in that order. The visitor's GROUP BY/ORDER BY flag is switched on only around the
 * GROUP BY and ORDER BY visits and off again right after. This lets the same visitor handle those
 * clauses differently from the select list, WHERE and HAVING.
 */
package com.vellelia.yes.mid.mysqls.processselect.regular.actions.plain;

import com.vellelia.yes.mid.mysqls.processselect.ChangeFieldTable;

import java.util.List;

import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.statement.select.OrderByElement;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;

/**
 * 增加列的表名
 */
public class AddColumnTableNameAction extends AbstractPlainAction {

	public AddColumnTableNameAction(PlainSelect plainSelect) {
		super(plainSelect);
	}
	
	@Override
	public void doAction() {
		
		// One visitor instance serves every clause, so any state it keeps carries over from one
		// clause to the next.
		ChangeFieldTable fieldVisitor = new ChangeFieldTable(plainSelect);
		
		// 处理选择项
		List<?> selectItems = plainSelect.getSelectItems();
		for(Object value : selectItems) {
			// Only expression items are visited; other select item kinds are left as they are.
			if (value instanceof SelectExpressionItem) {
				SelectExpressionItem selectItem = (SelectExpressionItem) value;
				selectItem.accept(fieldVisitor);
			}
		}
		
		// 处理where
		if (plainSelect.getWhere() != null){
			plainSelect.getWhere().accept(fieldVisitor);
		}
		
		// 处理group by
		if (plainSelect.getGroupByColumnReferences() != null) {
			// The group-by references are wrapped in an ExpressionList so the visitor walks them
			// in a single accept call.
			ExpressionList newGroupbyList = new ExpressionList(plainSelect.getGroupByColumnReferences());
			fieldVisitor.setFromGroupByOrderBy(true);
			newGroupbyList.accept(fieldVisitor);
			// Clearing the flag here matters because HAVING is visited later and must run with it
			// off.
			fieldVisitor.setFromGroupByOrderBy(false);
		}
		
		// 处理order by
		if (plainSelect.getOrderByElements() != null) {
			List<?> orderItems = plainSelect.getOrderByElements();
			for(Object value : orderItems) {
				if (value instanceof OrderByElement) {
					OrderByElement orderByElement = (OrderByElement) value;
					// The flag is set and cleared around each element, so it is never left on if
					// the loop ends early.
					fieldVisitor.setFromGroupByOrderBy(true);
					orderByElement.accept(fieldVisitor);
					fieldVisitor.setFromGroupByOrderBy(false);
				}
			}
		}
		
		// 处理having
		if (plainSelect.getHaving() != null) {
			plainSelect.getHaving().accept(fieldVisitor);
		}
	}

}
