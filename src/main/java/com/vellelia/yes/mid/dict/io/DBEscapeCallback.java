/*
 * Adapts a database manager's keyword escaping to the escape callback interface.
 */
package com.vellelia.yes.mid.dict.io;

import com.vellelia.yes.mid.dict.IEscapeCallback;
import com.vellelia.yigo.mid.connection.IDBManager;

final class DBEscapeCallback implements IEscapeCallback {

	private IDBManager dbManager;

	DBEscapeCallback(IDBManager dbManager) {
		this.dbManager = dbManager;
	}

	public final String call(String value) {
		// Any Throwable is printed and swallowed, so a failed escape falls back to returning the
		// input unchanged.
		try {
			return this.dbManager.keyWordEscape(value);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return value;
	}
}
