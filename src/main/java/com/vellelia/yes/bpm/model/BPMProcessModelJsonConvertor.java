/*
 * Builds the JSON graph of a process and enriches it for display. Each node and swimlane caption
 * is replaced by the localized string for its key. Nodes also get their type from the process
 * model, and the graph gets the model's begin node ID.
 */
package com.vellelia.yes.bpm.model;

import com.vellelia.yes.bpm.meta.transform.graph.BPMCompleteGraphConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The graph of a process as JSON (the shape of BPMCompleteGraphConvertor, with no path), its
 * captions in the VE's language, each node with its model type (BPMNodeModelType) and the
 * process with its begin node ID.
 */
public class BPMProcessModelJsonConvertor {
	private final VE ve;
	private final BPMProcessModel model;

	public BPMProcessModelJsonConvertor(VE ve, BPMProcessModel model) {
		this.ve = ve;
		this.model = model;
	}

	public JSONObject convert(MetaProcess process) throws Throwable {
		JSONObject graph = new BPMCompleteGraphConvertor().toJSON(process, null);
		IMetaFactory factory = ve.getMetaFactory();
		// The profile key joins process key and version, for example key Leave at version 3 gives
		// Leave_V3; the profile map must hold it, or the lookup of the project fails.
		String defineKey = process.getKey() + "_V" + process.getVersion();
		String projectKey = factory.getMetaBPM().getProfileMap().get(defineKey).getProject().getKey();
		String locale = ve.getEnv().getLocale();
		graph.put("caption", MetaUtil.getProcessString(factory, projectKey, defineKey, locale, "BPM_Node", process.getKey(), process.getCaption()));
		graph.put("beginNodeID", model.getBeginNodeID());
		for (String array : new String[] { "nodes", "swims" }) {
			JSONArray items = graph.optJSONArray(array);
			for (int i = 0; items != null && i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				item.put("caption", MetaUtil.getProcessString(factory, projectKey, defineKey, locale, "BPM_Node", item.optString("key"),
						item.optString("caption")));
				// Only entries of the nodes array are looked up in the model, by their id;
				// swimlanes, and nodes the model lacks, get no modelType.
				BPMNodeModel node = "nodes".equals(array) ? model.getNode(item.getInt("id")) : null;
				if (node != null) {
					item.put("modelType", node.getType());
				}
			}
		}
		return graph;
	}
}
