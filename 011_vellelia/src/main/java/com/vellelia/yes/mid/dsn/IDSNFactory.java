package com.vellelia.yes.mid.dsn;

import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yes.mid.connection.IDSN;

/**
 * Implementations build IDSN objects from DSNItem entries, keyed by the given key.
 */
public interface IDSNFactory {
	void init() throws Exception;
	IDSN createDSN (DSNItem item, String key) throws Throwable;
}
