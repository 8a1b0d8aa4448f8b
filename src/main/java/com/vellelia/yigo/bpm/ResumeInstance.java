/*
 * Resumes the process instance bound to an OID and writes the change through the context's
 * instance data container; an OID without an instance is a no-op.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ResumeInstance {

	public void resume(DefaultContext _context,Long OID) throws Throwable{
		BPMContext context = new BPMContext(_context);
		//根据OID 查询流程实例 如果不存在实例，直接返回
		BPMInstance instance = BPMInstanceFactory.getBPMInstanceByOID(context, OID, true);

		if (instance == null){
			return;
		}
		
		//恢复流程
		instance.resume(context);
		// The resumed state is written through the container only by this save call.
		context.getInstanceDataContainer().save();
	}
	
}
