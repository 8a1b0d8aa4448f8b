/*
 * Holds lazily evaluated data items for each workflow node, keyed by node ID and then by item key.
 * Items are registered with put and read with getData, which returns the item's cached value. For
 * persistent items it first syncs that value with input data stored on the node record of the
 * active instance's main instance. Both clear methods reset cached values but keep the items
 * registered.
 */
package com.vellelia.yes.bpm.extdata;

import com.vellelia.yes.bpm.engine.data.row.RNode;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.bpm.common.BPMContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class DataInputOutputHandler {
	private Map<Integer, Map<String, DataItem>> datas = new HashMap<Integer, Map<String, DataItem>>();

	/**
	 * Adds an empty map for an unknown node, so contains turns true after any call that goes
	 * through here, even keySet or getData.
	 */
	private Map<String, DataItem> getNodeDataMap(int nodeID) {
		Map<String, DataItem> nodeDatas = datas.get(nodeID);
		if (nodeDatas == null) {
			nodeDatas = new HashMap<String, DataItem>();
			datas.put(nodeID, nodeDatas);
		}
		return nodeDatas;
	}

	public boolean contains(int nodeID) {
		return datas.containsKey(nodeID);
	}

	public void put(int nodeID, String key, DataItem dataItem) {
		Map<String, DataItem> nodeDatas = getNodeDataMap(nodeID);
		nodeDatas.put(key, dataItem);
	}

	public void clear() {
		Collection<Map<String, DataItem>> allDatas = datas.values();
		Iterator<Map<String, DataItem>> it1 = allDatas.iterator();
		while (it1.hasNext()) {
			Map<String, DataItem> nodeDatas = it1.next();
			Collection<DataItem> dataItems = nodeDatas.values();
			for (DataItem dataItem : dataItems) {
				dataItem.clear();
			}
		}
	}

	public void clear(int nodeID) {
		Map<String, DataItem> nodeDatas = getNodeDataMap(nodeID);
		Collection<DataItem> dataItems = nodeDatas.values();
		for (DataItem dataItem : dataItems) {
			dataItem.clear();
		}
	}

	public Object getData(BPMContext context, int nodeID, String key) throws Throwable {
		Map<String, DataItem> nodeDatas = getNodeDataMap(nodeID);
		Object result = null;
		if (nodeDatas.containsKey(key)) {
			DataItem dataItem = nodeDatas.get(key);
			// The first call finds no stored text, so it evaluates the item and saves its JSON on
			// the node. Later calls restore the item from that text, so the saved value replaces a
			// fresh evaluation.
			if (dataItem.isPersistance()) {
				RNode nodeData = context.getActiveBPMInstance().getMainInstance().getInstanceData().getNode()
						.getNodeData(nodeID);
				String value = nodeData.getInputData(key);
				if (StringUtil.isBlankOrNull(value)) {
					dataItem.getData(context);
					String json = dataItem.toJSON().toString();
					nodeData.addInputData(key, json);
				} else {
					String json = value;
					dataItem.fromJSON(new JSONObject(json));
				}
			}
			result = dataItem.getData(context);
		}
		return result;
	}

	public Set<String> keySet(int nodeID) {
		Map<String, DataItem> nodeDatas = getNodeDataMap(nodeID);
		return nodeDatas.keySet();
	}
}
