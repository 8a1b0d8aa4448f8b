/*
 * Callbacks that AsyncVesionCache.sync invokes, with the caller's context, for each key found
 * changed, removed or added.
 */
package com.vellelia.erp.webdesigner.service.cache;

import com.vellelia.yigo.mid.base.DefaultContext;

public interface IVersionCacheChangeListener {
	void fireUpdate(String key, DefaultContext context);
	void fireDelete(String key, DefaultContext context);
	void fireAdd(String key, DefaultContext context);
}
