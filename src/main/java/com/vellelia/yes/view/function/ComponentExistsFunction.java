/*
 * Reports whether a key exists on the current form. It checks the key first as a component and
 * then as a grid cell location, returns true on the first match, and returns false when neither
 * lookup finds it.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;

/** 组件存在 */
final class ComponentExistsFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction viewBasisFunction;

	ComponentExistsFunction(ViewBasisFunction viewBasisFunction) {
		super();
		this.viewBasisFunction = viewBasisFunction;
	}

	@Override
	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, funcName));
		}
		String strKey = TypeConvertor.toString(args[0]);

		IComponent component = form.findComponent(strKey);
		if (component != null) {
			return true;
		}

		// Keys that name cells rather than components are found only by this second lookup, so a
		// cell key still counts as existing.
		if (form.findCellLocation(strKey) != null) {
			return true;
		}
		return false;
	}
}
