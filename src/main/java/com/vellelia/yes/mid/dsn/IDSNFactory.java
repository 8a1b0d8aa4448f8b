package com.vellelia.yes.mid.dsn;

import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.connection.IDSN;

/**
 * Implementations build IDSN objects from DSNItem entries, keyed by the given key.
 */
public interface IDSNFactory {
	void init() throws Exception;
	IDSN createDSN (DSNItem item, String key) throws Throwable;
	/**
	 * As above, for the given service context (may be null), whose VE the new DSN takes.
	 */
	IDSN createDSN (IServiceContext context, DSNItem item, String key) throws Throwable;
}
