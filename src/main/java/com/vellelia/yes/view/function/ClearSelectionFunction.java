/*
 * Clears the selection of a dictionary view on the current form, found by key. When the key names
 * another kind of component, or nothing at all, the call does nothing and still returns true.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.dictview.IDictView;

final class ClearSelectionFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction viewBasisFunction;

	ClearSelectionFunction(ViewBasisFunction viewBasisFunction) {
		super();
		this.viewBasisFunction = viewBasisFunction;
	}

	@Override
	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		// The form is cast to IImplForm, so this function needs the evaluation context to carry a
		// form of that type.
		IImplForm form = (IImplForm) context.getForm();
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, funcName));
		}
		String strKey = TypeConvertor.toString(args[0]);
		IComponent comp = form.findComponent(strKey);
		if (comp instanceof IDictView) {
			((IDictView) comp).clearSelection();
		}
		return true;
	}

}
