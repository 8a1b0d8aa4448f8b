/*
 * Expression function that returns the solution locale string for an app and a code exactly as
 * found. If none is defined, it throws a MetaException with LOCALE_STRING_UNDEFINED.
 */
package com.vellelia.yes.fxapp.function;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.AppEvalContext;
import com.vellelia.yigo.view.expr.BaseAppFunctionImpl;

final class LocaleStringFunction extends BaseAppFunctionImpl {
	private AppFunction appFunction;

	LocaleStringFunction(AppFunction strFunction) {
		this.appFunction = strFunction;
	}

	public final Object evalImpl(String key, AppEvalContext context, Object[] para, IExecutor exec) throws Throwable {
		String app = (String) para[0];
		String code = (String) para[1];

		String str = ViewI18NUtil.getSolutionString(context.getVE(), app, code, null);
		if(str == null) {
			// The error text is fetched with a null locale, unlike LocaleFormatFunction, which
			// passes the environment.
			throw new MetaException(MetaException.LOCALE_STRING_UNDEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "NoLocaleStringDefined"), new Object[] { app, code }));
		}

		// Arguments after the code are not used, and the string is returned without formatting.
		return str;
	}
}
