/*
 * Wraps an instance's InstanceData as a saveable of type 1, keyed by its instance ID. save commits
 * the data through the container's context.
 */
package com.vellelia.yes.bpm.engine.util;

import com.vellelia.yes.bpm.engine.data.InstanceData;
import com.vellelia.yes.mid.saveable.ISaveable;

final class InstanceDataSaveable implements ISaveable {
	InstanceData instanceData = null; // 保存实例对应的数据对象

	private SaveableInstanceContainer container;

	/**
	 * 初始化保存接口
	 */
	InstanceDataSaveable(SaveableInstanceContainer container, InstanceData instanceData) {
		this.container = container;
		this.instanceData = instanceData;
	}

	public final int getType() {
		return 1;
	}

	public final long getID() {
		return instanceData.getInstanceID();
	}

	public final Object getObject() {
		return instanceData;
	}

	public final boolean save() throws Throwable {
		try {
			// On an Exception the database manager is rolled back and the exception is rethrown,
			// so a failed commit never returns true.
			instanceData.commit(container.context);
		} catch (Exception e) {
			container.context.getDBManager().rollback();
			throw (e);
		}
		return true;
	}
}
