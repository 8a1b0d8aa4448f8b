/*
 * Starts a process instance for a document in one of two ways, and each call builds its own
 * BPMContext from the caller's context. The Document variant goes through BPMInstanceFactory,
 * saves the instance data container and returns the new instance. The OID variant runs a
 * StartInstanceCmd and returns nothing.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.service.cmd.StartInstanceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

public class StartInstance {

	public Instance start(DefaultContext _context,Document doc,String userID,String nodeKey) throws Throwable{
		BPMContext context = new BPMContext(_context);

		BPMInstance ret = BPMInstanceFactory.startInstance(context, doc, nodeKey, true, userID);
		
		// Saves the data gathered in the context's container before the new instance is handed
		// back.
		context.getInstanceDataContainer().save();
		
		return ret;
	}

	/**
	 * Unlike the Document variant, this one does not call save on the container itself.
	 */
	public void start(DefaultContext _context,long oid,String userID,String nodeKey) throws Throwable{
		
		BPMContext context = new BPMContext(_context);

		StartInstanceCmd cmd = new StartInstanceCmd(userID, oid, nodeKey, null);
		cmd.doCmd(context);		
	}
}
