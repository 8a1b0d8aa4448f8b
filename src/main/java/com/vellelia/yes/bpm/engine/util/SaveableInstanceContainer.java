/*
 * Registers InstanceData in a DefaultContext's saveable container as InstanceSaveable, keyed by
 * kind 1 and instance ID. It saves the entry for the current BPM instance. InstanceSaveable
 * commits through the context field here.
 */
package com.vellelia.yes.bpm.engine.util;

import com.vellelia.yes.bpm.engine.data.InstanceData;
import com.vellelia.yes.mid.saveable.ISaveable;
import com.vellelia.yes.mid.saveable.SaveableContainer;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.mid.base.DefaultContext;

public class SaveableInstanceContainer {
	DefaultContext context = null;

	public SaveableInstanceContainer(DefaultContext documentContext) {
		this.context = documentContext;
	}

	public void putInstance(InstanceData instanceData) throws Throwable {
		SaveableContainer container = context.getSaveableContainer();
		ISaveable saveableObject = container.getISaveableObject(1, instanceData.getInstanceID());// 文档种类,OID
		// Only the first InstanceData registered for an ID is kept, and getInstanceData returns
		// that one.
		if (saveableObject == null) {
			container.addSaveableData(new InstanceSaveable(this, instanceData));
		}
	}

	public InstanceData getInstanceData(Long oid) {
		SaveableContainer container = context.getSaveableContainer();
		ISaveable saveableObject = container.getISaveableObject(1, oid);
		if (saveableObject != null)
			return ((InstanceSaveable) saveableObject).instanceData;
		return null;
	}

	public void save() throws Throwable {
		// A context that is not a BPMContext, or one with no container, saves nothing. Otherwise
		// only the current instance's entry is saved.
		if (context instanceof BPMContext) {
			Long def = ((BPMContext) context).getInstanceID();
			SaveableContainer container = context.getSaveableContainer();
			if(container != null){
				ISaveable saveableObject = container.getISaveableObject(1, def);// 文档种类
				if (saveableObject != null) {
					saveableObject.save();
					
				}
			}
		}

	}

}
