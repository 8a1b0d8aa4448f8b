/*
 * Restarts the process instance bound to a document OID by running a RestartInstanceByOIDCmd in a
 * new BPMContext built from the caller's context.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.service.cmd.RestartInstanceByOIDCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ReStartInstance {
	public ReStartInstance(DefaultContext context){

	}
	
	public void reStart(DefaultContext _context,Long OID) throws Throwable{
		// The context passed to reStart is the one wrapped here, not the constructor argument.
		BPMContext context = new BPMContext(_context);
		
		RestartInstanceByOIDCmd cmd=new RestartInstanceByOIDCmd();
		cmd.setOID(OID);
		
		cmd.doCmd(context);
	}
	
}
