/*
 * Tells the dictionary view named by the first argument to show its data, and returns TRUE.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.dictview.IDictView;

final class DictViewShowFunction extends BaseViewFunctionImpl {
	
	private ViewDictFunction dictFunction;

	DictViewShowFunction(ViewDictFunction dictFunction) {
		super();
		this.dictFunction = dictFunction;
	}

	@Override
	public final Object evalImpl(String funcKey, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		String key = TypeConvertor.toString(args[0]);
		IComponent comp = context.getForm().findComponent(key);
		// The key must name a dictionary view, because the cast throws ClassCastException for any
		// other component type.
		IDictView dictView = (IDictView) comp;
		dictView.showData();
		return Boolean.TRUE;
	}

}
