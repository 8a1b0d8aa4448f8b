/*
 * Runs an ExpressionRemoveInExistVisitor over each join's ON condition and then over the plain
 * select's WHERE, writing back whatever expression the visitor produces. The visitor is bound to
 * this select and to the shared ChangedFromItems. For each ON condition it is also given the
 * following join, and the value setNextJoin returns is passed to restorePreFromItem afterwards.
 * WHERE is visited last.
 */
package com.vellelia.yes.mid.mysqls.processselect.regular.actions.plain;

import com.vellelia.yes.mid.mysqls.processselect.ChangedFromItems;
import com.vellelia.yes.mid.mysqls.processselect.regular.visitor.ExpressionRemoveInExistVisitor;

import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;

/**
 * 去除In和Exist子查询
 */
public class RemoveInExistAction extends AbstractPlainAction {


	private ChangedFromItems changedFromItems;

	public RemoveInExistAction(PlainSelect plainSelect, ChangedFromItems changedFromItems) {
		super(plainSelect);
		this.changedFromItems = changedFromItems;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doAction() {
		ExpressionRemoveInExistVisitor expressionRemoveInExistVisitor = new ExpressionRemoveInExistVisitor(changedFromItems);
		expressionRemoveInExistVisitor.setPlainSelect(plainSelect);
		List<Join> joins = plainSelect.getJoins();
		int joinSize = joins != null ? joins.size() : 0;
		for(int i =0; i < joinSize ; i++) {
			Join join = joins.get(i);
			Expression onExpression = join.getOnExpression();
			if (onExpression != null) {
				// The following join is the next entry, or null for the last join; the previous
				// value is kept for restoring.
				Join oldNextJoin = expressionRemoveInExistVisitor.setNextJoin(i < joinSize -1 ? joins.get(i + 1) : null);
				onExpression.accept(expressionRemoveInExistVisitor);
				// The ON condition is replaced by the visitor's result rather than edited in
				// place.
				join.setOnExpression(expressionRemoveInExistVisitor.getExpression());
				expressionRemoveInExistVisitor.restorePreFromItem(oldNextJoin);
			}
		}
		Expression whereExpression = plainSelect.getWhere();
		if (whereExpression != null) {
			whereExpression.accept(expressionRemoveInExistVisitor);
			// WHERE is likewise replaced by the visitor's result.
			plainSelect.setWhere(expressionRemoveInExistVisitor.getExpression());
		}
	}

}
