/*
 * Lists the related forms of a form as one string of "key,caption" pairs joined by semicolons,
 * taking each caption from the related form's own metadata.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaFormRelation;
import com.vellelia.yigo.meta.form.MetaFormRelationCollection;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

import java.util.Iterator;

final class FormRelationListFunction extends BaseViewFunctionImpl {

	private ViewDictFunction dictFunction;

	FormRelationListFunction(ViewDictFunction func) {
		dictFunction = func;
	}

	public final Object evalImpl(String key, ViewEvalContext context, Object[] params, IExecutor executor)
			throws Throwable {
		final int count = 2;
		// At least two arguments are required; here the message is the function key followed by
		// the formatted text for 117.
		if (params.length < count) {
			throw new ViewException(117, key
					+ ViewException.formatMessage(context.getForm(), 117));
		}
		String formKey = TypeConvertor.toString(params[0]);
		MetaFormRelationCollection col = context.getVE().getMetaFactory().getMetaForm(formKey)
				.getFormRelationCollection();
		String result = "";
		for (Iterator<MetaFormRelation> it = col.iterator(); it.hasNext();) {
			MetaFormRelation mfr = it.next();
			String subFormKey = mfr.getFormKey();
			String caption = context.getVE().getMetaFactory().getMetaForm(subFormKey).getCaption();
			// Every pair gets a leading separator; for example, relations A (caption Order) and B
			// (caption Invoice) build ";A,Order;B,Invoice".
			result += ";" + subFormKey + "," + caption;
		}
		// Dropping the first character removes that leading ";", giving "A,Order;B,Invoice"; with
		// no relations the result stays the empty string.
		if (result.length() > 0) {
			result = result.substring(1);
		}
		return result;
	}
}
