/*
 * Script function that sets a form component's background color by key and repaints it. If the key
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

final class SetComponentBackColor extends BaseViewFunctionImpl {
	
	private ViewStyleFunction styleFunction;
	
	private SetComponentBackColor(ViewStyleFunction caller) {
		this.styleFunction = caller;
	}
	
	SetComponentBackColor(ViewStyleFunction caller, byte marker) {
		this(caller);
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		// Fewer than two arguments (key and color) raise code 117 naming the function.
		if (args.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
		}
		String componentID = TypeConvertor.toString(args[0]);
		String backColor = TypeConvertor.toString(args[1]);
		IComponent component = form.findComponent(componentID);
		if (component != null) {
			component.setBackColor(backColor);
			// Repainting after the change makes the new color appear at once.
			component.repaint();
		}
		return true;
	}
}
