/*
 * Holds one value fixed at construction as an IEvalContext; getObject hands it back unchanged,
 * null included.
 */
package com.vellelia.yes.view.expr;

import com.vellelia.yigo.parser.IEvalContext;

/**
 * 以一个变量的值（JSON对象、数据表、单据等）为求值上下文，供变量上的方法调用取得该值。
 */
public class ViewObjectContext implements IEvalContext {

	private Object object = null;

	public ViewObjectContext(Object object) {
		this.object = object;
	}

	/**
	 * @return 上下文所指的值
	 */
	public Object getObject() {
		return this.object;
	}
}
