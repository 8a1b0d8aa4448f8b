/*
 * Expression function that looks up a solution locale string by app and code, then fills its
 * placeholders from the remaining arguments.
 */
package com.vellelia.yes.fxapp.function;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.AppEvalContext;
import com.vellelia.yigo.view.expr.BaseAppFunctionImpl;

final class LocaleFormatFunction extends BaseAppFunctionImpl {
	private AppFunction appFunction;

	LocaleFormatFunction(AppFunction strFunction) {
		this.appFunction = strFunction;
	}

	public final Object evalImpl(String key, AppEvalContext context, Object[] para, IExecutor exec) throws Throwable {
		String app = (String) para[0];
		String code = (String) para[1];

		String str = ViewI18NUtil.getSolutionString(context.getVE(), app, code, null);
		// A missing string raises an error rather than returning an empty result; the error text
		// comes from the meta string table, using the environment as locale and filled with app
		// and code.
		if (str == null) {
			throw new MetaException(MetaException.LOCALE_STRING_UNDEFINED, SimpleStringFormat.format(StringTable.getString(context.getVE().getEnv(), "", "NoLocaleStringDefined"), new Object[] { app, code }));
		}

		// Formatting starts at index 2, so in LocaleFormat(app, code, x, y) only x and y fill the
		// placeholders.
		return  SimpleStringFormat.format(str, para, 2);
	}
}
