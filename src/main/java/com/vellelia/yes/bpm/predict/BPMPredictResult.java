package com.vellelia.yes.bpm.predict;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The predicted rest of a process run: the nodes it can still reach in the order they were
 * reached, the transitions leading to them, and the predicted participators of the nodes that
 * have participators.
 */
public class BPMPredictResult {
	/**
	 * Each reached node once, in the order of the walk. predict never adds its start nodes here.
	 */
	private final List<Integer> nodeIDs = new ArrayList<Integer>();
	/**
	 * Each pair is {source, target}. A pair is kept even when its target was reached before, so
	 * pairs may lead back into visited nodes.
	 */
	private final List<int[]> transitions = new ArrayList<int[]>();
	/**
	 * LinkedHashMap keeps nodes in the order they were set, which is the order written to JSON.
	 * Setting a node again replaces its list.
	 */
	private final Map<Integer, List<Long>> particators = new LinkedHashMap<Integer, List<Long>>();

	public void addNode(int nodeID) {
		nodeIDs.add(nodeID);
	}

	public List<Integer> getNodeIDs() {
		return nodeIDs;
	}

	public void addTransition(int source, int target) {
		transitions.add(new int[] { source, target });
	}

	public void setParticators(int nodeID, List<Long> operatorIDs) {
		particators.put(nodeID, operatorIDs);
	}

	/**
	 * Null for a node whose participators were never set.
	 */
	public List<Long> getParticators(int nodeID) {
		return particators.get(nodeID);
	}

	/**
	 * {"nodes":[id...], "transitions":[{"source","target"}...], "particators":[{"nodeID",
	 * "particatorIDs":[operator ID...]}...]}, or null when nothing is left to predict.
	 */
	public JSONObject toJson() {
		// An empty node list gives null even when transitions were recorded, for example a single
		// loop back to the start.
		if (nodeIDs.isEmpty()) {
			return null;
		}
		JSONObject json = new JSONObject();
		json.put("nodes", new JSONArray(nodeIDs));
		JSONArray transitionArray = new JSONArray();
		for (int[] transition : transitions) {
			JSONObject t = new JSONObject();
			t.put("source", transition[0]);
			t.put("target", transition[1]);
			transitionArray.put(t);
		}
		json.put("transitions", transitionArray);
		JSONArray particatorArray = new JSONArray();
		for (Map.Entry<Integer, List<Long>> entry : particators.entrySet()) {
			JSONObject p = new JSONObject();
			p.put("nodeID", entry.getKey());
			p.put("particatorIDs", new JSONArray(entry.getValue()));
			particatorArray.put(p);
		}
		json.put("particators", particatorArray);
		return json;
	}
}
