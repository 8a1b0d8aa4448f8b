/*
 * Escapes strings through the context's database manager, returning the input unchanged if
 * escaping fails.
 */
package com.vellelia.yes.mid.dict.io;

import com.vellelia.yes.mid.dict.IEscapeCallback;
import com.vellelia.yigo.mid.base.DefaultContext;

final class DictEscapeCallback implements IEscapeCallback {
	private DefaultContext context;

	DictEscapeCallback(DefaultContext context) {
		this.context = context;
	}

	@Override
	public final String call(String strFormat) {
		try {
			return this.context.getDBManager().keyWordEscape(strFormat);
		} catch (Throwable e) {
			e.printStackTrace();
			return strFormat;
		}
	}
}
