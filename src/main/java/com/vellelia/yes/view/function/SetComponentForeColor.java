/*
 * Script function that sets a form component's text color by key and repaints it. If the key
 * matches no component, nothing happens and true is still returned.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;

final class SetComponentForeColor extends BaseViewFunctionImpl {
	
	private ViewStyleFunction styleFunction;
	
	private SetComponentForeColor(ViewStyleFunction caller) {
		this.styleFunction = caller;
	}
	
	SetComponentForeColor(ViewStyleFunction caller, byte marker) {
		this(caller);
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		// Both the component key and the color are required; otherwise code 117 naming the
		// function is thrown.
		if (args.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
		}
		String componentID = TypeConvertor.toString(args[0]);
		String foreColor = TypeConvertor.toString(args[1]);
		IComponent component = form.findComponent(componentID);
		if (component != null) {
			component.setForeColor(foreColor);
			// The repaint follows the color change so the component is redrawn with it.
			component.repaint();
		}
		return true;
	}
}
