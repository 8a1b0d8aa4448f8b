/*
 * Pre-get event for a process meta object, carrying the process key and version number a listener
 * uses to choose the MetaProcess it places in the inherited result slot.
 */
package com.vellelia.yigo.mid.event.types.meta.get.pre;

import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.event.types.meta.get.MetaPreGetEvent;

public class MetaBPMProcessPreGetEvent extends MetaPreGetEvent<MetaProcess> {

	private final String processKey;

	private final int verID;

	public MetaBPMProcessPreGetEvent(IMetaFactory metaFactory, String processKey, int verionID) {
		super(metaFactory);
		this.processKey = processKey;
		this.verID = verionID;
	}

	public String getProcessKey() {
		return processKey;
	}

	public int getVerID() {
		return verID;
	}
}
