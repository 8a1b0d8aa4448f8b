/*
 * Looks up the localized string for the root and key in the first two arguments and fills it in
 * with the remaining arguments. When no string is found, it throws a MetaException whose message
 * is the environment's NoLocaleStringDefined text formatted with the root and key.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.mid.util.MidI18NUtil;
import com.vellelia.yigo.parser.IExecutor;

final class LocaleFormatFunction extends BaseMidFunctionImpl {
	private MidMiscFunction owner;

	LocaleFormatFunction(MidMiscFunction owner) {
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
							StringTable.getString(context.getEnv(), "",
									"NoLocaleStringDefined"), new Object[] {
							root, key }));
		}
		// args is passed with offset 2, because its first two entries are the root and key already
		// used for the lookup.
		return SimpleStringFormat.format(text, args, 2);
	}
}
