/*
 * A request command that runs in two steps: dealArguments fills the fields from the call's
 * arguments, then doCmd loads the instance, finds the node in its main instance and hands it the
 * operator IDs and the insert flag, saves the instance data and returns true. newInstance gives a
 * command whose operator list is empty.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Adds operators to the participators of a node of an instance (the formula AddParticipators):
 * the node places them after the current operator (isInsert) or at the end of its participators,
 * and makes their work items.
 */
public class AddParticipatorsCmd extends BPMServiceCmd {

	public static final String TAG = "AddParticipators";

	private ArrayList<Long> operatorList = new ArrayList<Long>();
	private String nodeKey;
	private long instanceID;
	private boolean isInsert;

	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new AddParticipatorsCmd();
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> arguments) throws Throwable {
		// operatorListStr holds a JSON array of operator IDs, so "[101,102]" appends 101 and then
		// 102 to the list in that order; an element that is not a number makes getLong throw.
		JSONArray operators = new JSONArray(TypeConvertor.toString(arguments.get("operatorListStr")));
		for (int i = 0; i < operators.length(); i++) {
			this.operatorList.add(operators.getLong(i));
		}
		this.nodeKey = TypeConvertor.toString(arguments.get("nodeKey"));
		this.instanceID = TypeConvertor.toLong(arguments.get("instanceID"));
		this.isInsert = TypeConvertor.toBoolean(arguments.get("isInsert"));
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		BPMInstance instance = BPMInstanceFactory.getBPMInstance(context, this.instanceID);
		ExecNode node = instance.getMainInstanceNodeByKey(this.nodeKey);
		node.addParticipatorAndCreateWorkitem(context, this.operatorList, this.isInsert);
		// The save comes after the node has added the participators and made their work items, so
		// both changes are written together.
		context.getInstanceDataContainer().save();
		return Boolean.TRUE;
	}

	@Override
	public String getCmd() {
		return TAG;
	}
}
