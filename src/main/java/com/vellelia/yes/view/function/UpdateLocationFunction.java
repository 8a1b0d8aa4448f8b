/*
 * Sets the evaluation context's location for a key to a given row and returns true. Both the key
 * and the row are required, and the row is converted with TypeConvertor.toInteger.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class UpdateLocationFunction extends BaseViewFunctionImpl {
	private ViewGridFunction viewGridFunction;

	private UpdateLocationFunction(ViewGridFunction viewGridFunction) {
		super();
		this.viewGridFunction = viewGridFunction;
	}

	@Override
	public Object evalImpl(String key, ViewEvalContext viewEvalContext, Object[] parameters, IExecutor executor) throws Throwable {
		IForm form = viewEvalContext.getForm();
		if (parameters.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { key }));
		}
		String formKey = TypeConvertor.toString(parameters[0]);
		int rowIndex = TypeConvertor.toInteger(parameters[1]);
		// The column is always passed as -1; only the row comes from the arguments.
		viewEvalContext.updateLocation(formKey, rowIndex, -1);
		return Boolean.valueOf(true);
	}

	// package-level entry point; the byte argument is ignored
	UpdateLocationFunction(ViewGridFunction viewGridFunction, byte unused) {
		this(viewGridFunction);
	}
}
