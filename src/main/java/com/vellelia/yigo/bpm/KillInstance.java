/*
 * Loads the BPM instance bound to a document OID and kills it, then saves the instance data; an
 * OID with no instance does nothing.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.mid.base.DefaultContext;

public class KillInstance {
	public void killInstance(DefaultContext context, Long oid) throws Throwable {
		BPMContext bpmContext = new BPMContext(context);
		BPMInstance instance = BPMInstanceFactory.getBPMInstanceByOID(bpmContext, oid, true);
		if (instance == null) {
			return;
		}
		// The kill is saved only through the instance data container, so the save must follow it.
		instance.killInstance(bpmContext);
		bpmContext.getInstanceDataContainer().save();
	}
}
