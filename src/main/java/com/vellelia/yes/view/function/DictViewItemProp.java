/*
 * Expression function that reads one property of the item currently selected in an IDictView
 * component. The first argument names the component and the optional second names the property,
 * whose value comes from the selected item's getPropValue.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.dictview.IDictView;
import com.vellelia.yigo.view.model.component.dictview.IDictViewItem;

final class DictViewItemProp extends BaseViewFunctionImpl {

	private ViewBasisFunction function;

	DictViewItemProp(ViewBasisFunction function) {
		this.function = function;
	}

	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		IForm form = ctx.getForm();
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
		}
		String componentKey = TypeConvertor.toString(args[0]);
		String propKey = null;
		// Without a second argument propKey stays null and is passed to getPropValue as null.
		if (args.length > 1) {
			propKey = TypeConvertor.toString(args[1]);
		}
		// An unknown key, or a component that is not an IDictView, returns null here instead of
		// throwing code 29.
		IComponent component = form.findComponent(componentKey);
		if (component instanceof IDictView) {
			IDictViewItem dictViewItem = ((IDictView) component).getSelectionItem();
			Object value = null;
			// A view with no selected item also returns null.
			if (dictViewItem != null) {
				value = dictViewItem.getPropValue(propKey);
			}
			return value;
		}
		return null;
	}

}
