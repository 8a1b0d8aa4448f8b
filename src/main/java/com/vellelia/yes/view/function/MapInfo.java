/*
 * Expression function that finds a component by the key in its first argument and returns its map
 * info by casting the component to IMap.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.control.IMap;

final class MapInfo extends BaseViewFunctionImpl {

	private ViewBasisFunction function;

	MapInfo(ViewBasisFunction function) {
		this.function = function;
	}

	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		// The key is cast, not converted. With no arguments, args[0] throws
		// ArrayIndexOutOfBoundsException, and a non-String first argument throws
		// ClassCastException.
		String componentKey = (String)args[0];
		 IForm form = ctx.getForm();
		 IComponent component;
		 if ((component = form.findComponent(componentKey)) == null) {
			 throw new ViewException(29, ViewException.formatMessage(form, 29, new Object[]{componentKey}));
		 }
		// A found component that is not an IMap makes this cast throw ClassCastException.
		return((IMap)component).getMapInfo();
	}

}
