/*
 * Turns a workflow graph control into JSON. After the base serialization, it walks the graph's
 * node, transition and swim-lane maps and converts each value with its own toJSON. The three
 * arrays and the transition path go on the top-level object rather than on metaObj, and each array
 * follows the key iteration order of its map.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.bpmgraph.BPMGraph;
import com.vellelia.yes.mid.web.form.component.control.bpmgraph.BpmNodeGraph;
import com.vellelia.yes.mid.web.form.component.control.bpmgraph.BpmSwimLineGraph;
import com.vellelia.yes.mid.web.form.component.control.bpmgraph.TransitionGraph;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class BPMGraphJsonPolicy extends BaseComponentJsonPolicy {

	@Override
	public void impl(IForm form, JSONObject parentObj,
			JSONObject jsonObj, BaseComponent component, Object obj) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, obj);
		BPMGraph graph = (BPMGraph)component;
		JSONArray nodes = new JSONArray();
		
		// Each key is looked up again in the same map, so the array holds one entry per key.
		Iterator<String> gir = graph.getNodeMap().keySet().iterator();
		while(gir.hasNext()){
			String key = gir.next();
			BpmNodeGraph node = graph.getNodeMap().get(key);
			nodes.put(node.toJSON());
		}
		
		
		JSONArray transitions = new JSONArray();
		
		Iterator<String> git = graph.getTransitionMap().keySet().iterator();
		while(git.hasNext()){
			String key = git.next();
			TransitionGraph transition = graph.getTransitionMap().get(key);
			transitions.put(transition.toJSON());
		}
		
		JSONArray swims = new JSONArray();
		
		Iterator<String> gism = graph.getSwimMap().keySet().iterator();
		while(gism.hasNext()){
			String key = gism.next();
			BpmSwimLineGraph swim = graph.getSwimMap().get(key);
			swims.put(swim.toJSON());
		}
		
		// An empty map yields an empty array, so these three keys are written whatever the graph
		// contains.
		jsonObj.put("nodes", nodes);
		jsonObj.put("transitions", transitions);
		jsonObj.put("swims", swims);
		// With no transition path the value is an empty string; the Object cast lets the
		// conditional combine that String with the toJSON result.
		jsonObj.put("transPath", graph.getTransBPMPath()==null?"":(Object)graph.getTransBPMPath().toJSON());
	}
}
