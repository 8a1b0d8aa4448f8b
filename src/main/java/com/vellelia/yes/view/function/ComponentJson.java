/*
 * Expression function that finds a form component by the key in its first argument and returns
 * that component's value as JSON. Only component types 206, 241 and 242 are converted; every other
 * type yields null. A single ItemData value goes through its own toJSON, and a List goes through
 * ItemDataUtil.toJson.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;

import java.util.List;

final class ComponentJson extends BaseViewFunctionImpl {

	private ViewBasisFunction function;
	
	ComponentJson(ViewBasisFunction function)
	{
		this.function = function;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		IForm form = ctx.getForm();
		// The component key is required, so an empty argument array raises ViewException 117
		// carrying the function name.
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
		}
		String componentKey = TypeConvertor.toString(args[0]);
		IComponent component;
		if ((component = form.findComponent(componentKey)) == null) {
			throw new ViewException(29, ViewException.formatMessage(form, 29, new Object[]{componentKey}));
		}

		int componentType = component.getComponentType();
		Object ret = null;
		Object value = component.getValue();
		switch (componentType) {
		// For these types, a null value or a value that is neither ItemData nor List also leaves
		// the result null.
		case 206:
		case 241:
		case 242: {
			if (value != null) {
				if (value instanceof ItemData) {
					ret = ((ItemData)value).toJSON();
				} else if (value instanceof List) {
					ret = ItemDataUtil.toJson((List<?>) value);
				}
			}
			break;
		}
		default:
			break;
		}
		return ret;
	}

}
