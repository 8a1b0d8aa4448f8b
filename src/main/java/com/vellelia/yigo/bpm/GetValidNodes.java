/*
 * Lists the node IDs that are valid from a given node of a process instance, as computed by
 * ProcessUtil.getValidSites2. The three-argument constructor leaves version at -1 and ignoreDeep
 * at false.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.util.ProcessUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;

import java.util.List;

public class GetValidNodes {

	private int nodeid = -1;
	private String processKey = "";
	private long instanceID = -1L;
	private boolean ignoreDeep = false;
	private int version = -1;

	public GetValidNodes(int nodeid, String processKey, long instanceID) {
		this.nodeid = nodeid;
		this.processKey = processKey;
		this.instanceID = instanceID;
	}

	public GetValidNodes(int nodeid, String processKey, long instanceID, boolean ignoreDeep, int version) {
		this.nodeid = nodeid;
		this.processKey = processKey;
		this.instanceID = instanceID;
		this.ignoreDeep = ignoreDeep;
		this.version = version;
	}

	public List<Integer> validNodes(BPMContext ctx) throws Throwable {
		MetaProcess process = null;
		// A version of -1 loads the definition by deploy key; any other value loads that exact
		// version of the process key.
		if(version==-1) {
			process = BPMUtil.getProcessDefinationByDeployKey(ctx.getVE(), this.processKey);
		} else {
			process = BPMUtil.getProcessDefinationBy(ctx.getVE(), this.processKey, this.version);
		}
		
		// An unknown process definition gives null rather than an empty list.
		if(process==null) return null;
		return ProcessUtil.getValidSites2(ctx, nodeid, process, instanceID, ignoreDeep);
	}

}
