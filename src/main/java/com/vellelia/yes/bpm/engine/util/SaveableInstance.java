/*
 * Wraps an InstanceData as an ISaveable of type 1, keyed by its instance ID, so it is committed
 * through the container's context.
 */
package com.vellelia.yes.bpm.engine.util;

import com.vellelia.yes.bpm.engine.data.InstanceData;
import com.vellelia.yes.mid.saveable.ISaveable;

final class SaveableInstance implements ISaveable {

	private SaveableInstanceContainer container;

	InstanceData instanceData = null;

	SaveableInstance(SaveableInstanceContainer container, InstanceData instance) {
		this.container = container;
		this.instanceData = instance;
	}

	public final int getType() {
		return 1;
	}

	public final long getID() {
		return this.instanceData.getInstanceID();
	}

	public final Object getObject() {
		return this.instanceData;
	}

	public final boolean save() throws Throwable {
		try {
			this.instanceData.commit(this.container.context);
		} catch (Exception e) {
			// An Exception from commit rolls back the context's database manager before being
			// rethrown; Errors pass without rollback.
			this.container.context.getDBManager().rollback();
			throw e;
		}

		return true;
	}

}
