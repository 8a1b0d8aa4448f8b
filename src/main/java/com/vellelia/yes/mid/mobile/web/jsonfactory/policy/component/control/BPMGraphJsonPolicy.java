/*
 * Turns a workflow graph component into JSON. After the base policy fills the common fields, each
 * node, transition and swim lane held in the graph's three maps is converted with its own toJSON.
 * The results are collected into the arrays nodes, transitions and swims, in the key iteration
 * order of each map. The traversed path is written last as transPath.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.bpmgraph.BPMGraph;
import com.vellelia.yes.mid.mobile.web.form.component.control.bpmgraph.BpmNodeGraph;
import com.vellelia.yes.mid.mobile.web.form.component.control.bpmgraph.BpmSwimLineGraph;
import com.vellelia.yes.mid.mobile.web.form.component.control.bpmgraph.TransitionGraph;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONArray;
import org.json.JSONObject;

public class BPMGraphJsonPolicy extends BaseComponentJsonPolicy {

    @Override
    public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag)
            throws Throwable {
        super.impl(form, parentObj, jsonObj, component, flag);
        BPMGraph graph = (BPMGraph) component;
        // 节点数据
        JSONArray nodes = new JSONArray();
        // Each key is looked up again in the same map to get the node. An empty map still produces
        // an empty nodes array rather than leaving the key out.
        for (String nodeKey : graph.getNodeMap().keySet()) {
            BpmNodeGraph node = graph.getNodeMap().get(nodeKey);
            nodes.put(node.toJSON());
        }
        jsonObj.put("nodes", nodes);
        // 迁移线
        JSONArray transitions = new JSONArray();
        // Transitions are gathered the same way as nodes. Their array is only put into jsonObj
        // further down, together with the swim lanes.
        for (String transKey : graph.getTransitionMap().keySet()) {
            TransitionGraph transition = graph.getTransitionMap().get(transKey);
            transitions.put(transition.toJSON());
        }
        // 泳道
        JSONArray swims = new JSONArray();
        for (String swimKey : graph.getSwimMap().keySet()) {
            BpmSwimLineGraph swim = graph.getSwimMap().get(swimKey);
            swims.put(swim.toJSON());
        }
        jsonObj.put("nodes", nodes);
        jsonObj.put("transitions", transitions);
        // 泳道
        jsonObj.put("swims", swims);
        // 经过节点
        jsonObj.put("transPath", graph.getTransBPMPath() == null ? "" : graph.getTransBPMPath().toJSON());
    }

}
