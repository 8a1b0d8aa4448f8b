/*
 * Wraps InstanceData as an ISaveable so that SaveableInstanceContainer can register it in a
 * context's saveable container and later commit it.
 */
package com.vellelia.yes.bpm.engine.util;

import com.vellelia.yes.bpm.engine.data.InstanceData;
import com.vellelia.yes.mid.saveable.ISaveable;

final class InstanceSaveable implements ISaveable {
	InstanceData instanceData;
	private SaveableInstanceContainer container;

	InstanceSaveable(SaveableInstanceContainer container, InstanceData instanceData) {
		this.container = container;
		this.instanceData = null;
		this.instanceData = instanceData;
	}

	/**
	 * Kind 1, paired with getID, is the key SaveableInstanceContainer uses for lookups.
	 */
	public final int getType() {
		return 1;
	}

	public final long getID() {
		return instanceData.getInstanceID();
	}

	public final Object getObject() {
		return instanceData;
	}

	@Override
	public final boolean save() throws Throwable {
		// A failed commit rolls back the context's database manager and then rethrows. Throwables
		// that are not Exceptions skip the rollback.
		try {
			instanceData.commit(container.context);
		} catch (Exception e) {
			container.context.getDBManager().rollback();
			throw e;
		}
		return true;
	}
}
