package com.vellelia.yes.bpm.meta.transform.graph;

import java.util.ArrayList;

import com.vellelia.yigo.common.json.JSONSerializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The route an instance has taken: its steps (source node to target node) in the order read.
 * The last nodes are the targets no later step has left: where the instance stands now.
 */
public class TransBPMPath implements JSONSerializable {
	/**
	 * Kept in the order added or read. getLast does not depend on this order, only on stepID.
	 */
	private ArrayList<TransBPMPathNode> steps = new ArrayList<TransBPMPathNode>();

	public void add(int stepID, int source, int target) {
		steps.add(new TransBPMPathNode(stepID, source, target));
	}

	/**
	 * Whether some step went from source straight to target.
	 */
	public boolean containPath(int source, int target) {
		for (TransBPMPathNode step : steps) {
			if (step.source == source && step.target == target) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Targets that no step with a higher stepID leaves, each once, in step order. Example: steps 1
	 * (1→2), 2 (2→3), 3 (2→4) give [3, 4]. With no steps the list is empty.
	 */
	public ArrayList<Integer> getLast() {
		ArrayList<Integer> last = new ArrayList<Integer>();
		for (TransBPMPathNode step : steps) {
			boolean left = false;
			for (TransBPMPathNode later : steps) {
				if (later.source == step.target && later.stepID > step.stepID) {
					left = true;
					break;
				}
			}
			if (!left && !last.contains(step.target)) {
				last.add(step.target);
			}
		}
		return last;
	}

	@Override
	public JSONObject toJSON() throws Throwable {
		JSONObject obj = new JSONObject();
		JSONArray array = new JSONArray();
		for (TransBPMPathNode step : steps) {
			array.put(step.toJSON());
		}
		obj.put("steps", array);
		// "last" is derived on write; fromJSON ignores it and rebuilds only the steps.
		obj.put("last", new JSONArray(getLast()));
		return obj;
	}

	@Override
	public void fromJSON(JSONObject obj) throws Throwable {
		// Reading replaces any steps held. A missing "steps" array leaves the path empty.
		steps.clear();
		JSONArray array = obj.optJSONArray("steps");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				TransBPMPathNode step = new TransBPMPathNode();
				step.fromJSON(array.getJSONObject(i));
				steps.add(step);
			}
		}
	}
}
