/*
 * Looks up a localized string for the current form from two script arguments, an operation name
 * and a key, and returns it; too few arguments or an undefined string raise an exception.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class GetLocaleStringFunction extends BaseViewFunctionImpl {
	private ViewMiscFunction miscFunction;
	
	GetLocaleStringFunction(ViewMiscFunction miscFunction) {
		this.miscFunction = miscFunction;
	}

	@Override
	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		int argCount = args.length;
		// Both the operation and the key are required; any arguments after the second are ignored.
		if (argCount < 2) {
			throw new ViewException(
					117,
					ViewException.formatMessage(form, 117, new Object[] { name }));
		}
		String oper = (String) args[0];
		String key = (String) args[1];
		String str = ViewI18NUtil.getLocaleString(form, oper, key);
		// A missing entry is treated as an error rather than an empty result, and the message
		// names the operation and key that could not be found.
		if (str == null) {
			throw new MetaException(MetaException.LOCALE_STRING_UNDEFINED, SimpleStringFormat
					.format(StringTable.getString(null, "", "NoLocaleStringDefined"), new Object[] { oper, key }));
		}

		return str;
	}

}
