/*
 * Reports whether a node of an instance still has an unfinished workitem. The arguments give the
 * node, instance, process key and version. When the instance ID is -1, the check is skipped and
 * false is returned. The result is a jettison JSONObject whose "result" field holds the boolean as
 * the string "true" or "false".
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;

import org.codehaus.jettison.json.JSONObject;

public class ExistUnfinishedPreWorkitemCmd extends BPMServiceCmd {

	public static final String TAG = "ExistUnfinishedPreWorkitem";
	
	private long instanceID = -1;
	
	private Integer nodeId = -1;
	
	private String processKey = null;
	
	private int version = -1;

	public ExistUnfinishedPreWorkitemCmd() {

	}	
	
	public ExistUnfinishedPreWorkitemCmd(long instanceID,Integer nodeID,String processKey ,int version) {
		
		this.nodeId = nodeID;
		this.instanceID = instanceID;
		this.processKey = processKey;
		this.version = version;

	}

	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new ExistUnfinishedPreWorkitemCmd();
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
		this.nodeId = TypeConvertor.toInteger(args.get("nodeID"));
		this.instanceID = TypeConvertor.toLong(args.get("instanceID"));	
		
		this.processKey = TypeConvertor.toString(args.get("processKey"));
		this.version = TypeConvertor.toInteger(args.get("version"));
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		
		Boolean result = Boolean.FALSE;

		// -1 means no instance, so the process definition lookup is skipped as well.
		if (instanceID != -1) {
					
			// The definition for the given key and version is passed to WorkitemUtil together with
			// the node and instance IDs.
			MetaProcess process= BPMUtil.getProcessDefinationBy(context.getVE(), processKey, version);
			
			result = WorkitemUtil.existUnFinishedWorkitem(context, nodeId, instanceID,process);
		}
		JSONObject apply = new JSONObject();
		// The Boolean is sent as a string, not as a JSON boolean as in the sibling commands that
		// put true directly.
		apply.put("result", result.toString());
		return apply;
	}

	@Override
	public String getCmd() {
		return ExistUnfinishedPreWorkitemCmd.TAG;
	}

}
