/*
 * Pre-get event whose result slot takes a MetaEntry, keyed by an application key that is stored
 * once and read back through the getter.
 */
package com.vellelia.yigo.mid.event.types.meta.get.pre;

import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.event.types.meta.get.MetaPreGetEvent;

public class MetaEntryListPreGetEvent extends MetaPreGetEvent<MetaEntry> {
	private final String appKey;

	public MetaEntryListPreGetEvent(IMetaFactory metaFactory, String appKey) {
		super(metaFactory);
		this.appKey = appKey;
	}

	public String getAppKey() {
		return appKey;
	}
}
