/*
 * Resumes a paused BPM process instance: the instance is loaded by its OID through a BPMContext
 * wrapping the caller's context, resumed, and its instance data is then saved.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

public class CanclePauseBPM {
    public void cancle(DefaultContext defaultContext, Long instanceOID) throws Throwable {
        BPMContext context = new BPMContext(defaultContext);
        BPMInstance instance = BPMInstanceFactory.getBPMInstanceByOID(context, instanceOID, true);
        // Resuming must happen before the save so the resumed state is what gets persisted.
        instance.resume(context);
        //保存BPM流程实例
        context.getInstanceDataContainer().save();
    }
}
