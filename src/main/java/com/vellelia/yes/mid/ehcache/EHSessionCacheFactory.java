/*
 * Subclass of EHCacheFactory that adds nothing; its constructor only passes the meta factory up.
 */
package com.vellelia.yes.mid.ehcache;

import com.vellelia.yigo.meta.factory.IMetaFactory;

public class EHSessionCacheFactory extends EHCacheFactory {
	
	public EHSessionCacheFactory(IMetaFactory metaFactory) {
		super(metaFactory);
	}
	
}
