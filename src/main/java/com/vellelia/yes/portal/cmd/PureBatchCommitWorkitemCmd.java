/*
 * Commits a batch of workflow work items with one shared result. dealArguments reads the user
 * info, the result code and a JSON array of work item IDs. doCmd hands these to
 * BatchCommitWorkitemCmd, running on a BPMContext that wraps the request context, and then commits
 * that BPM context.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.service.cmd.BatchCommitWorkitemCmd;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;

import org.json.JSONArray;

public class PureBatchCommitWorkitemCmd extends DefaultServiceCmd {

	String userInfo = null;
	int result = -1;
	/**
	 * Filled by dealArguments in array order; each instance made by newInstance starts with an
	 * empty list.
	 */
	ArrayList<Long> WIDList = new ArrayList<Long>();
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.userInfo = TypeConvertor.toString(arguments.get("userInfo"));
    	this.result = TypeConvertor.toInteger(arguments.get("result")); //批量审批之后的结果
    	String listStr = TypeConvertor.toString(arguments.get("WIDList")); //要批量审批的工作项列表
    	JSONArray listJson = new JSONArray(listStr);
    	for(int i = 0; i < listJson.length(); i++) {
    		// Each array element is converted to a long and appended, so the order of the IDs
    		// matches the client's array.
    		long wid = TypeConvertor.toLong(listJson.get(i));
    		WIDList.add(wid);
    	}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		BatchCommitWorkitemCmd cmd = new BatchCommitWorkitemCmd();
        BPMContext bpmContext = new BPMContext(context);
        cmd.setBinaryResult(this.result);
        cmd.setUserInfo(this.userInfo);
        cmd.setWIDList(this.WIDList);
        cmd.doCmd(bpmContext);
        // The BPM context is committed only after the batch command returns; if the command
        // throws, the commit is skipped.
        bpmContext.commit();
		return null;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new PureBatchCommitWorkitemCmd();
	}

	@Override
	public String getCmd() {
		return "PureBatchCommitWorkitem";
	}

}
