/*
 * Pre-get event whose result slot takes a MetaEntry, keyed by a project key; it differs from the
 * application-keyed variant only in the key it carries.
 */
package com.vellelia.yigo.mid.event.types.meta.get.pre;

import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.event.types.meta.get.MetaPreGetEvent;

public class MetaEntryPreGetEvent extends MetaPreGetEvent<MetaEntry> {

	private final String projectKey;

	public MetaEntryPreGetEvent(IMetaFactory metaFactory, String projectKey) {
		super(metaFactory);
		this.projectKey = projectKey;
	}

	public String getProjectKey() {
		return projectKey;
	}

}
