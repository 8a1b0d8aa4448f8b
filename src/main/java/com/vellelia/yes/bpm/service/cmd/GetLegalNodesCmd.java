/*
 * Builds a string listing the nodes of a deployed process that ProcessUtil.getValidSites reports
 * as valid sites for a given node, each written as ID, comma, caption and ended by a semicolon.
 * The node ID and process key are set only through the setters, because dealArguments reads no
 * arguments, so both must be set before doCmd runs.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.util.ProcessUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

import java.util.List;

public class GetLegalNodesCmd extends BPMServiceCmd {
		
	public static final String TAG = "GetLegalNodes";
	private int nodeid = -1;
	private String processKey = "";
	
	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return null;
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> arguments) throws Throwable {

	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		String nodeIDs = "";
		MetaProcess metaProcess = context.getVE().getMetaFactory().getProcessDefinationByDeployKey(this.processKey);
		List<Integer> vlist = ProcessUtil.getValidSites(context, nodeid, this.processKey);
		System.out.println(ProcessUtil.getSubsequences(context, 10, this.processKey));
		for(MetaNode metaNode : metaProcess){
			if(vlist.contains(metaNode.getID())){
				// Entries follow the process's own node order; for example, valid nodes 3
				// "Approve" and 5 "Close" give "3,Approve;5,Close;", and no matching node gives an
				// empty string.
				nodeIDs += metaNode.getID() + "," + metaNode.getCaption() + ";";
			}
			
		}
		return nodeIDs;
	}

	@Override
	public String getCmd() {
		return TAG;
	}


	public int getNodeid() {
		return nodeid;
	}

	public void setNodeid(int nodeid) {
		this.nodeid = nodeid;
	}

	public String getProcessKey() {
		return processKey;
	}

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

}
