/*
 * Renames each sum nested inside the first argument of an outer sum to COALESCE, e.g. SUM(a +
 * SUM(b)) becomes SUM(a + COALESCE(b)). An outer visitor finds sum calls case-insensitively and
 * hands their first argument to an inner visitor that does the renaming. Both visitors call
 * super.visit to keep descending.
 */
package com.vellelia.yes.mid.mysqls.processselect.regular.actions.plain;

import com.vellelia.yes.mid.dbmanager.interceptor.stage.visitor.BaseExpressionVisitor;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.statement.select.PlainSelect;

/**
 * 去除查询语句sum内函数内部的sum
 */
public class RemoveSumInSumAction extends AbstractPlainAction {

	public RemoveSumInSumAction(PlainSelect plainSelect) {
		super(plainSelect);
	}

	@Override
	public void doAction() {
		plainSelect.accept(new BaseExpressionVisitor(){
			
			@Override
			public void visit(Function function) {
				if ("sum".equalsIgnoreCase(function.getName())) {
					// Only the first parameter is searched, and the code expects at least one to
					// exist.
					Expression exp0 = (Expression) function.getParameters().getExpressions().get(0);
					exp0.accept(new BaseExpressionVisitor() {
						@Override
						public void visit(Function function) {
							if ("sum".equalsIgnoreCase(function.getName())) {
								// A renamed inner sum is no longer named sum, so the outer
								// visitor's later descent does not treat it as an outer sum.
								function.setName("COALESCE"); // 内层sum转化为COALESCE函数
							}
							super.visit(function);
						}
					});
				}	
				super.visit(function);
			}
			
		});
	}
}
