/*
 * Rebuilds workflow process nodes from JSON. unbuildNodes walks an array of node objects and reads
 * each one's tagName. unbuildNode maps that name to a node class, then hands the class and the
 * object to JSONHandlerUtil.unbuild with the BPM handler map. Results come back typed as MetaNode,
 * and any node that unbuilds to null is dropped, so the list can be shorter than the input array.
 */
package com.vellelia.yes.meta.json;

import com.vellelia.yigo.meta.bpm.process.node.MetaAnchor;
import com.vellelia.yigo.meta.bpm.process.node.MetaAudit;
import com.vellelia.yigo.meta.bpm.process.node.MetaBegin;
import com.vellelia.yigo.meta.bpm.process.node.MetaBranchEnd;
import com.vellelia.yigo.meta.bpm.process.node.MetaComplexJoin;
import com.vellelia.yigo.meta.bpm.process.node.MetaCountersign;
import com.vellelia.yigo.meta.bpm.process.node.MetaDataMap;
import com.vellelia.yigo.meta.bpm.process.node.MetaDecision;
import com.vellelia.yigo.meta.bpm.process.node.MetaEnd;
import com.vellelia.yigo.meta.bpm.process.node.MetaEvent;
import com.vellelia.yigo.meta.bpm.process.node.MetaExclusiveFork;
import com.vellelia.yigo.meta.bpm.process.node.MetaExclusiveJoin;
import com.vellelia.yigo.meta.bpm.process.node.MetaFork;
import com.vellelia.yigo.meta.bpm.process.node.MetaGateWay;
import com.vellelia.yigo.meta.bpm.process.node.MetaInline;
import com.vellelia.yigo.meta.bpm.process.node.MetaJoin;
import com.vellelia.yigo.meta.bpm.process.node.MetaManualTask;
import com.vellelia.yigo.meta.bpm.process.node.MetaMessageReceive;
import com.vellelia.yigo.meta.bpm.process.node.MetaMessageSend;
import com.vellelia.yigo.meta.bpm.process.node.MetaMultiAudit;
import com.vellelia.yigo.meta.bpm.process.node.MetaMultiUserTask;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaServiceTask;
import com.vellelia.yigo.meta.bpm.process.node.MetaState;
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;
import com.vellelia.yigo.meta.bpm.process.node.MetaSubProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaTimer;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SerializeNodeUtil {
	/**
	 * Keeps input order; getJSONObject throws if an element is not a JSON object, which aborts the
	 * whole list rather than skipping that element.
	 */
	public static List<MetaNode> unbuildNodes(JSONArray jsonArray) throws Throwable{
		List<MetaNode> metaNodelist = new ArrayList<MetaNode>();
		int size = jsonArray.length();
		for(int i=0; i<size;i++){
			JSONObject jsonNode= jsonArray.getJSONObject(i);
			// optString yields an empty string rather than null when tagName is absent, so
			// unbuildNode never receives null from here.
			String tagName = jsonNode.optString("tagName");
			MetaNode metaNode = unbuildNode(tagName,jsonNode);
			// A null result is skipped, so an array of three objects where one unbuilds to null
			// gives a list of two.
			if(metaNode!=null)
				metaNodelist.add(metaNode);
			
		}
		return metaNodelist;
	}
	/**
	 * Matching ignores case, so "usertask" and "USERTASK" both select MetaUserTask; a null tagName
	 * throws NullPointerException at the first comparison because equalsIgnoreCase is called on
	 * it.
	 */
	public static MetaNode unbuildNode(String tagName,JSONObject jsonNode) throws Throwable{
		// Stays null when no branch matches, and that null class is still passed on to unbuild
		// below.
		Class<?> clazz=null;
		if(tagName.equalsIgnoreCase("Audit")){
			clazz = MetaAudit.class; 
		}else if(tagName.equalsIgnoreCase("Begin")){
			clazz = MetaBegin.class;
		}else if(tagName.equalsIgnoreCase("Countersign")){
			clazz = MetaCountersign.class;
		}else if(tagName.equalsIgnoreCase("Decision")){
			clazz = MetaDecision.class;
		}else if(tagName.equalsIgnoreCase("End")){
			clazz = MetaEnd.class;
		}else if(tagName.equalsIgnoreCase("Event")){
			clazz = MetaEvent.class;
		}else if(tagName.equalsIgnoreCase("Fork")){
			clazz = MetaFork.class;
		}else if(tagName.equalsIgnoreCase("Join")){
			clazz = MetaJoin.class;
		}else if(tagName.equalsIgnoreCase("State")){
			clazz = MetaState.class;
		}else if(tagName.equalsIgnoreCase("SubProcess")){
			clazz = MetaSubProcess.class;
		}else if(tagName.equalsIgnoreCase("UserTask")){
			clazz = MetaUserTask.class;
		}else if(tagName.equalsIgnoreCase("Timer")){
			clazz = MetaTimer.class;
		}else if(tagName.equalsIgnoreCase("Inline")){
			clazz = MetaInline.class;
		}else if(tagName.equalsIgnoreCase("DataMap")){
			clazz = MetaDataMap.class;
		}else if(tagName.equalsIgnoreCase("ComplexJoin")){
			clazz = MetaComplexJoin.class;
		}else if(tagName.equalsIgnoreCase("ExclusiveFork")){
			clazz = MetaExclusiveFork.class;
		}else if(tagName.equalsIgnoreCase("ManualTask")){
			clazz = MetaManualTask.class;
		}else if(tagName.equalsIgnoreCase("ServiceTask")){
			clazz = MetaServiceTask.class;
		}else if(tagName.equalsIgnoreCase("BranchEnd")){
			clazz = MetaBranchEnd.class;
		}else if(tagName.equalsIgnoreCase("StateAction")){
			clazz = MetaStateAction.class;
		}else if(tagName.equalsIgnoreCase("MultiUserTask")){
			clazz = MetaMultiUserTask.class;
		}else if(tagName.equalsIgnoreCase("MultiAudit")){
			clazz = MetaMultiAudit.class;
		}else if(tagName.equalsIgnoreCase("GateWay")){
			clazz = MetaGateWay.class;
		}else if(tagName.equalsIgnoreCase("MessageSend")){
			clazz = MetaMessageSend.class;
		}else if(tagName.equalsIgnoreCase("MessageReceive")){
			clazz = MetaMessageReceive.class;
		}else if(tagName.equalsIgnoreCase("ExclusiveJoin")){
			clazz = MetaExclusiveJoin.class;
		}else if(tagName.equalsIgnoreCase("Anchor")){
			clazz = MetaAnchor.class;
		}
		
		// The BPM map type tells the shared unbuild routine which handler map to use; the result
		// is cast to MetaNode, so a result of any other type fails with ClassCastException.
		MetaNode metaNode = (MetaNode)JSONHandlerUtil.unbuild(clazz, jsonNode,JSONHandlerMapType.BPM);
		return metaNode;
	}	
}
