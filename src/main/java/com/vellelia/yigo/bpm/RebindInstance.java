/*
 * Replaces the process instance of a document. It deletes the existing instance found by OID,
 * saves that deletion, clears the context's per-run state and then starts an instance for the same
 * OID through StartInstance.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

public class RebindInstance {

	public void rebind(DefaultContext _context,Document doc,String NodeKey,String userID) throws Throwable{
		// A missing document or a non-positive OID returns at once, before any context is built.
		if (doc == null || doc.getOID() <= 0){
			return;
		}
		
		rebind(_context,doc.getOID(),NodeKey,userID);
	}

	public void rebind(DefaultContext _context,long oid,String nodeKey,String userID) throws Throwable{		

		BPMContext context = new BPMContext(_context);
		
		//根据OID 查询流程实例 如果已存在实例，则删除之
		BPMInstance instance = BPMInstanceFactory.getBPMInstanceByOID(context, oid, false);
	
		// When the OID has no instance, nothing is deleted and nothing is started.
		if (instance == null){
			return;
		}
		
		//删除实例
		instance.deleteInstance(context);
		context.getInstanceDataContainer().save();
		
		// reset drops the active instance, node, workitem and the document's BPM expand data, so
		// the deleted instance's state is not carried into the start.
		context.reset();

		//重启流程实例
		StartInstance proc = new StartInstance();
		proc.start(context, oid, nodeKey, userID);
	}
	
}
