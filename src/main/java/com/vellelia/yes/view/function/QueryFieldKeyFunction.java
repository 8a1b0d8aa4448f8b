/*
 * Expression function that turns a query row's chosen field into the key used for filtering. It
 * evaluates the Field and Sign expressions from a callback string. It then looks the field up in
 * the named form's metadata as a component, or else as a grid cell, and appends ".in" when the
 * operator code is 9 and the type is 204, 206 or 210.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.util.ModalCallbackUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

import java.util.HashMap;

final class QueryFieldKeyFunction extends BaseViewFunctionImpl {

	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] paras, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		
		// Both the form key and the callback string are required; fewer arguments raise
		// ViewException 117 naming this function.
		if (paras.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		}
		
		String formKey = TypeConvertor.toString(paras[0]);
		String callbackStr = TypeConvertor.toString(paras[1]);
		HashMap<String, String> callback = ModalCallbackUtil.split(callbackStr);
		
		String fieldKey = null;
		int sign = -1;
		// With no parsed callback the field key stays null and the sign -1, so no suffix is added.
		if (callback != null) {
			fieldKey = TypeConvertor.toString(form.eval(0, callback.get("Field"), context, null));
			sign = TypeConvertor.toInteger(form.eval(0, callback.get("Sign"), context, null));
		}
		
		String rtnVal = fieldKey;
		
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
		int cpType = -1;

		if (metaForm != null) {
			MetaComponent cp = metaForm.componentByKey(fieldKey);
			if (cp != null) {
				cpType = cp.getControlType();
			} else {
				MetaGridCell cell = metaForm.metaGridCellByKey(fieldKey);
				if (cell != null) {
					cpType = cell.getCellType();
				}
			}
		}

		switch (cpType) {
		// in 操作
		case 204:
		case 206:
		case 210: {
			// Example: Field evaluates to "Dept", Sign to 9 and the component type is 206, giving
			// "Dept.in"; with sign 0 the result stays "Dept". Code 9 is the one
			// QueryOperatorListFunction labels "in".
			if (sign == 9) {
				rtnVal += ".in";
			}
			break;
		}
		default:
			break;
		}

		return rtnVal;
	}

	private ViewQueryFunction queryFunction;

	QueryFieldKeyFunction(ViewQueryFunction queryFunction) {
		super();
		this.queryFunction = queryFunction;
	}

}
