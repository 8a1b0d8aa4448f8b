/*
 * Endorses a work item to another operator. doCmd loads the item and binds it to the context of
 * its process instance. It then asks the item's user-task node to endorse with the target
 * operator, launch info and hide flag, and saves the instance data. Values come either from a
 * constructor or, for a service call, from dealArguments on a blank instance made by newInstance.
 */
package com.vellelia.yes.bpm.extend.service;

import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.node.ExecUserTask;
import com.vellelia.yes.bpm.service.cmd.BPMServiceCmd;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;

public class EndorseTaskCmd extends BPMServiceCmd {

	public static final String TAG = "EndorseTask";
	
	private Long workitemID;
    private Long operatorID;
    private String launchInfo;
    private boolean hide = true;

    public EndorseTaskCmd(Long workitemID, Long targetID, String launchInfo, boolean hide) {
        this.workitemID = workitemID;
        this.operatorID = targetID;
        this.launchInfo = launchInfo;
        this.hide = hide;
    }
    
    /**
     * As a service call with no "Hide" argument: the active work item is not hidden.
     */
    public EndorseTaskCmd(Long workitemID, Long targetID, String launchInfo) {
        this(workitemID, targetID, launchInfo, false);
    }
    
    public EndorseTaskCmd() {
    	
    }
    
    @Override
    public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
    	this.workitemID = TypeConvertor.toLong(args.get("WorkitemID"));
        this.operatorID = TypeConvertor.toLong(args.get("OperatorID"));
        this.launchInfo = TypeConvertor.toString(args.get("LaunchInfo"));
        this.hide = TypeConvertor.toBoolean(args.get("Hide"));
    }
    
	public String getCmd() {
		return TAG;
	}
    
    @Override
    public Object doCmd(BPMContext context) throws Throwable {
    	Workitem workitem = WorkitemUtil.loadWorkitem(context, workitemID);
        // A missing work item returns an empty string and nothing is saved.
        if (workitem == null) {
            return "";
        }
        
        BPMContext curContext = BPMContext.getBPMContext(context, workitem.getInstanceID());
        curContext.setUpdateWorkitem(workitem);
        BPMInstance instance = BPMInstanceFactory.getBPMInstance(curContext, workitem.getInstanceID());
        // Without an instance the endorse step is skipped, but the container below is still saved.
        if (instance != null) {
            // The node found by inline and node ID must be an ExecUserTask, or the cast throws
            // ClassCastException.
            ExecUserTask exec = (ExecUserTask) instance.getNodeByID(workitem.getInlineNodeID(), workitem.getNodeID());
            exec.endorseTask(curContext, operatorID, launchInfo, hide);
        }
        
        curContext.getInstanceDataContainer().save();
        
        // Success returns null, so callers can tell it apart from the empty string for a missing
        // work item.
        return null;
    }

	public IServiceCmd<BPMContext> newInstance() {
		return new EndorseTaskCmd();
	}
}
