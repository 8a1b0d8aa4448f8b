/*
 * Launches a task from the user-task node of an existing work item. doCmd first sets the item's
 * state, hide flag and launch info, then binds the item to its instance context. It calls the
 * node's launchTask with the node key and PPObject and saves the instance data. dealArguments
 * parses the PPObject from JSON text.
 */
package com.vellelia.yes.bpm.extend.service;

import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.node.ExecUserTask;
import com.vellelia.yes.bpm.meta.transform.PPObject;
import com.vellelia.yes.bpm.service.cmd.BPMServiceCmd;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import org.json.JSONObject;

public class LaunchTaskCmd extends BPMServiceCmd {
	
	public static final String TAG = "LaunchTask";
	
	/**
	 * Primitive long: passing a null Long to the constructor fails with NullPointerException on
	 * unboxing.
	 */
	private long workitemID;
    private String nodeKey;
    private PPObject ppObject;
    private String launchInfo;
    private boolean hideActiveWorkitem;
    
    public LaunchTaskCmd(Long workitemID, String nodeKey, PPObject ppObject, String infoDetailXML, boolean hideActiveWorkitem) {
        this.workitemID = workitemID;
        this.nodeKey = nodeKey;
        this.ppObject = ppObject;
        this.launchInfo = infoDetailXML;
        this.hideActiveWorkitem = hideActiveWorkitem;
    }
    
    public LaunchTaskCmd() {
    	
    }
    
    @Override
    public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
    	this.workitemID = TypeConvertor.toLong(args.get("WorkitemID"));
    	// Plain casts: a missing value gives null, and a non-String value throws
    	// ClassCastException.
    	this.nodeKey = (String) args.get("NodeKey");
    	this.launchInfo = (String) args.get("LaunchInfo");
    	this.hideActiveWorkitem = TypeConvertor.toBoolean(args.get("HideActiveWorkitem"));
    	this.ppObject = new PPObject();
    	
    	// The PPObject argument is required; a missing one throws NullPointerException and text
    	// that is not JSON makes JSONObject throw.
    	JSONObject json = new JSONObject(args.get("PPObject").toString());
    	this.ppObject.fromJSON(json);
    }

	public String getCmd() {
		return "";
	}
    
    @Override
    public Object doCmd(BPMContext context) throws Throwable {
    	Workitem workitem = WorkitemUtil.loadWorkitem(context, workitemID);
        if (workitem == null) {
            return "";
        }
        
        // Hiding sets state 3 and the hide flag, otherwise the state is 1. Both are set before the
        // item is registered with the instance context and the node runs.
        if (hideActiveWorkitem) {
        	workitem.setWorkItemState(3);
        	workitem.setHideActiveWorkitem(hideActiveWorkitem);
        } else {
        	workitem.setWorkItemState(1);
        }
        workitem.setLaunchInfo(launchInfo);
        
        BPMContext curContext = BPMContext.getBPMContext(context, workitem.getInstanceID());
        curContext.setUpdateWorkitem(workitem);
        BPMInstance instance = BPMInstanceFactory.getBPMInstance(curContext, workitem.getInstanceID());
        ExecNode node = null;
        // The node is fetched once inside the condition. A missing instance or a node that is not
        // a user task skips the launch silently, yet the data is still saved.
        if (instance != null && (node = instance.getNodeByID(workitem.getInlineNodeID(), workitem.getNodeID())) instanceof ExecUserTask) {
        	((ExecUserTask) node).launchTask(curContext, workitemID, nodeKey, ppObject);
        }
        
        curContext.getInstanceDataContainer().save();
        
        // Reports result true whenever the work item exists, whether or not launchTask ran.
        JSONObject obj = new JSONObject();
        obj.put("result", true);
        
        return obj;
    }

	public IServiceCmd<BPMContext> newInstance() {
		return new LaunchTaskCmd();
	}
}
