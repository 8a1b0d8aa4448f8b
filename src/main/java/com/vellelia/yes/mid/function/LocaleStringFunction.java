/*
 * Returns the localized string for the root and key in the first two arguments without formatting
 * it. When no string is found, it throws a MetaException. Unlike LocaleFormat, it looks up the
 * NoLocaleStringDefined message with a null environment rather than the context's environment.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.mid.util.MidI18NUtil;
import com.vellelia.yigo.parser.IExecutor;

final class LocaleStringFunction extends BaseMidFunctionImpl {
	private MidMiscFunction owner;

	LocaleStringFunction(MidMiscFunction owner) {
		this.owner = owner;
	}

	@Override
	public final Object evalImpl(String fnObj, DefaultContext context, Object[] args, IExecutor base)
			throws Throwable {
		String root = (String) args[0];
		String key = (String) args[1];
		String text = MidI18NUtil.getLocaleString(context.getVE(), root, key);
		if (text == null) {
			throw new MetaException(
					72,
					SimpleStringFormat.format(
							StringTable.getString(null, "",
									"NoLocaleStringDefined"), new Object[] {
							root, key }));
		}
		return text;
	}
}
