/*
 * Rebuilds a list of BPM process node metadata objects from JSON. unbuildNodes walks a JSON array
 * and reads each element's tagName. It then hands that element to unbuildNode, which picks the
 * matching node class by a case-insensitive name comparison. The chosen class and the JSON object
 * are then passed to BPMJSONHandlerUtil.unbuild, which builds the node. No state is shared between
 * calls, so the methods can be called in any order.
 */
package com.vellelia.yes.meta.json.util;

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
	 * Keeps the array's order in the result. Any element for which unbuildNode returns null is
	 * left out, so the list can be shorter than the array.
	 */
	public static List<MetaNode> unbuildNodes(JSONArray array) throws Throwable {
		List<MetaNode> nodes = new ArrayList<MetaNode>();
		int size = array.length();
		for (int i = 0; i < size; i++) {
			// With org.json, an element that is not a JSON object makes getJSONObject throw, which
			// stops the whole loop.
			JSONObject jsonObj = array.getJSONObject(i);
			// optString never yields null here: a missing key gives an empty string, which matches
			// none of the tag names below.
			String tagName = jsonObj.optString("tagName");
			MetaNode node = unbuildNode(tagName, jsonObj);
			if (node != null) {
				nodes.add(node);
			}
		}
		return nodes;
	}

	/**
	 * Each tag name maps to exactly one class. The comparisons test equality rather than prefixes,
	 * so "Join" does not catch "ComplexJoin" and the order of the branches does not change the
	 * result. The tagName must not be null when this is called directly, since the first
	 * comparison is made on it.
	 */
	public static MetaNode unbuildNode(String tagName, JSONObject jsonObj) throws Throwable {
		Class<?> c = null;
		// equalsIgnoreCase lets variants such as "usertask" or "USERTASK" resolve to MetaUserTask
		// just like "UserTask".
		if (tagName.equalsIgnoreCase("Audit")) {
			c = MetaAudit.class;
		} else if (tagName.equalsIgnoreCase("Begin")) {
			c = MetaBegin.class;
		} else if (tagName.equalsIgnoreCase("Countersign")) {
			c = MetaCountersign.class;
		} else if (tagName.equalsIgnoreCase("Decision")) {
			c = MetaDecision.class;
		} else if (tagName.equalsIgnoreCase("End")) {
			c = MetaEnd.class;
		} else if (tagName.equalsIgnoreCase("Event")) {
			c = MetaEvent.class;
		} else if (tagName.equalsIgnoreCase("Fork")) {
			c = MetaFork.class;
		} else if (tagName.equalsIgnoreCase("Join")) {
			c = MetaJoin.class;
		} else if (tagName.equalsIgnoreCase("State")) {
			c = MetaState.class;
		} else if (tagName.equalsIgnoreCase("SubProcess")) {
			c = MetaSubProcess.class;
		} else if (tagName.equalsIgnoreCase("UserTask")) {
			c = MetaUserTask.class;
		} else if (tagName.equalsIgnoreCase("Timer")) {
			c = MetaTimer.class;
		} else if (tagName.equalsIgnoreCase("Inline")) {
			c = MetaInline.class;
		} else if (tagName.equalsIgnoreCase("DataMap")) {
			c = MetaDataMap.class;
		} else if (tagName.equalsIgnoreCase("ComplexJoin")) {
			c = MetaComplexJoin.class;
		} else if (tagName.equalsIgnoreCase("ExclusiveFork")) {
			c = MetaExclusiveFork.class;
		} else if (tagName.equalsIgnoreCase("ManualTask")) {
			c = MetaManualTask.class;
		} else if (tagName.equalsIgnoreCase("ServiceTask")) {
			c = MetaServiceTask.class;
		} else if (tagName.equalsIgnoreCase("BranchEnd")) {
			c = MetaBranchEnd.class;
		} else if (tagName.equalsIgnoreCase("StateAction")) {
			c = MetaStateAction.class;
		} else if (tagName.equalsIgnoreCase("MultiUserTask")) {
			c = MetaMultiUserTask.class;
		} else if (tagName.equalsIgnoreCase("MultiAudit")) {
			c = MetaMultiAudit.class;
		} else if (tagName.equalsIgnoreCase("GateWay")) {
			c = MetaGateWay.class;
		} else if (tagName.equalsIgnoreCase("MessageSend")) {
			c = MetaMessageSend.class;
		} else if (tagName.equalsIgnoreCase("MessageReceive")) {
			c = MetaMessageReceive.class;
		} else if (tagName.equalsIgnoreCase("ExclusiveJoin")) {
			c = MetaExclusiveJoin.class;
		} else if (tagName.equalsIgnoreCase("Anchor")) {
			c = MetaAnchor.class;
		}

		// A tag that matches no branch reaches this call with c still null. The cast throws
		// ClassCastException if unbuild returns an object that is not a MetaNode.
		MetaNode node = (MetaNode) BPMJSONHandlerUtil.unbuild(c, jsonObj);
		return node;
	}
}
