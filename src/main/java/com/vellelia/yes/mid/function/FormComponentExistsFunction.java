/*
 * Reports whether the current form's metadata holds a UI component whose key equals the first
 * argument, converted to a string; the form is the one named by the context's form key.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

final class FormComponentExistsFunction extends BaseMidFunctionImpl {

	public final Object evalImpl(String fnObj, DefaultContext context, Object[] args, IExecutor base) throws Throwable {
		String ckey = TypeConvertor.toString(args[0]);
		String formKey = context.getFormKey();
		return context.getVE().getMetaFactory().getMetaForm(formKey).getAllUIComponents().containsKey(ckey);
	}
}
