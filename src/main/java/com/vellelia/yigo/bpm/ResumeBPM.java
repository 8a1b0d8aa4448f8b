/*
 * Resumes the BPM instance with the given OID inside a BPM context that wraps the caller's
 * context, then saves that context's instance data.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ResumeBPM {

	public void resume(DefaultContext context, Long oid) throws Throwable {
		BPMContext bpmContext = new BPMContext(context);
		BPMInstanceFactory.getBPMInstanceByOID(bpmContext, oid, true).resume(bpmContext);
		// Saving happens only after resume returns without throwing.
		bpmContext.getInstanceDataContainer().save();
	}
}
