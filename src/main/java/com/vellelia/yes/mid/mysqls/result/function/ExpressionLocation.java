/*
 * Pairs an expression with its column index in the select list and a result data type code, all
 * set once at construction; toString shows only the expression.
 */
package com.vellelia.yes.mid.mysqls.result.function;

import net.dallatro.jsqlparser.expression.Expression;

/**
 * 表达式定位
 */
public class ExpressionLocation {
	private Expression expression;// 计算的表达式
	private int columnIndex; // 其列在Select Expression中定位
	private int dataType;
	
	public ExpressionLocation(Expression expression, int index,int resultDataType) {
		this.expression = expression;
		columnIndex = index;
		this.dataType = resultDataType;
	}

	public Expression getExp() {
		return this.expression;
	}

	public int getColumnIndex() {
		return this.columnIndex;
	}
	
	public int getDataType() {
		return this.dataType;
	}
	
	@Override
	public String toString() {
		return expression.toString();
	}
}
