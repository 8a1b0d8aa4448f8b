/*
 * Holds a process graph's key, caption, version, nodes, swimlanes and optional transpath, and
 * converts all of them to and from org.json objects. `fromJSON` reads each node object's
 * "tag-name" and passes it to `createNode` to get a concrete node type. The node then parses its
 * own object and is appended. Swimlanes are parsed the same way but need no tag lookup. `toJSON`
 * writes the same keys back and leaves out nodes, swims and transpath when they are unset; the two
 * lists are created only on the first add.
 */
package com.vellelia.yes.bpm.meta.transform.graph;

import com.vellelia.yes.bpm.meta.transform.elements.TransBPMAnchor;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMAudit;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMBegin;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMBranchEnd;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMComplexJoin;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMCountersign;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMDataMap;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMDecision;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMEnd;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMEvent;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMExclusiveFork;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMExclusiveJoin;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMFork;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMGateWay;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMInline;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMJoin;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMManualTask;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMMessageReceive;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMMessageSend;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMMultiAudit;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMMultiUserTask;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMNode;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMServiceTask;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMState;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMStateAction;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMSubProcess;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMSwimline;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMTimer;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMUserTask;
import com.vellelia.yigo.common.json.JSONSerializable;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * In-memory graph built from the converter JSON: nodes, swimlanes and an optional run path. The
 * lists stay null until the first add.
 */
public class TransBPMGraph implements JSONSerializable {
	/**
	 * Key, caption and version keep these defaults only for a graph built with the constructor,
	 * since `fromJSON` overwrites all three.
	 */
	private String key = "";
	private String caption = "";
	private int version = 1;
	
	/**
	 * Null means nothing was added yet, and `toJSON` then leaves out the "nodes" key rather than
	 * writing an empty array. Insertion order is kept and becomes the order of the JSON array.
	 */
	private ArrayList<TransBPMNode> nodeArray = null;
	private ArrayList<TransBPMSwimline> swimArray = null;
	/**
	 * This is set only through `setTransPath` or a "transpath" key read in `fromJSON`; while it is
	 * null, `toJSON` writes no "transpath" key.
	 */
	private TransBPMPath path = null;
	
	/**
	 * These JSON keys are shared by `toJSON` and `fromJSON`. The keys "transpath" and the per-node
	 * "tag-name" are written as literals instead.
	 */
	public final static String tag_key = "key";
	public final static String tag_caption = "caption";
	public final static String tag_version = "version";
	public final static String tag_nodes = "nodes";
	public final static String tag_swims = "swims";

	
	public TransBPMGraph() {
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return this.key;
	}
	
	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	public String getCaption() {
		return this.caption;
	}
	
	public void setVersion(int version) {
		this.version = version;
	}
	
	public int getVersion() {
		return this.version;
	}
	
	/**
	 * The list is created on the first call. A null node is accepted here and fails only later,
	 * when `toJSON` calls `node.toJSON()`.
	 */
	public void addNode(TransBPMNode node) {
		if (nodeArray == null) {
			nodeArray = new ArrayList<TransBPMNode>();
		}
		
		nodeArray.add(node);
	}
	
	/**
	 * Among the node accessors, this is the one that checks for the never-created list and reports
	 * 0.
	 */
	public int getNodeCount() {
		if (nodeArray == null) {
			return 0;
		}
		
		return nodeArray.size();
	}
	
	public TransBPMNode getNode(int index) {
		// Throws `NullPointerException` when no node was ever added; check `getNodeCount` first.
		return nodeArray.get(index);
	}
	
	public Iterator<TransBPMNode> iteratorNode() {
		// Like `getNode`, this fails with `NullPointerException` on a graph with no nodes.
		return nodeArray.iterator();
	}
	
	public Iterator<TransBPMSwimline> iteratorSwim() {
		if (swimArray != null) {
			return swimArray.iterator();
		}
		
		// Returns null rather than an empty iterator when no swimlane was added, so callers must
		// check for null.
		return null;
	}
	
	/**
	 * Uses the same lazy creation as `addNode`, so after one add `iteratorSwim` no longer returns
	 * null.
	 */
	public void addSwim(TransBPMSwimline swim) {
		if (swimArray == null) {
			swimArray = new ArrayList<>();
		}
		
		swimArray.add(swim);
	}
	
	/**
	 * Passing null clears the path, so `toJSON` then omits "transpath".
	 */
	public void setTransPath(TransBPMPath p) {
		path = p;
	}
	
	public TransBPMPath getTransPath() {
		return path;
	}
	
	/**
	 * Returns null for an unknown or missing tag name, including tags the converters omit for
	 * unmapped types. "gateway" is accepted here although neither converter writes it.
	 */
	private TransBPMNode createNode(String tagName) {
		// Matching is exact and case-sensitive, so for example "User-Task" or "user_task" gives
		// null. Each hit returns a fresh, empty instance that the caller must fill through its
		// `fromJSON`. Tag spellings do not always follow class names: "multi-task" maps to
		// `TransBPMMultiUserTask`.
		TransBPMNode node = null;
		if ("audit".equals(tagName)) {
			node = new TransBPMAudit();
		} else if ("begin".equals(tagName)) {
			node = new TransBPMBegin();
		} else if ("branch-end".equals(tagName)) {
			node = new TransBPMBranchEnd();
		} else if ("complex-join".equals(tagName)) {
			node = new TransBPMComplexJoin();
		} else if ("countersign".equals(tagName)) {
			node = new TransBPMCountersign();
		} else if ("data-map".equals(tagName)) {
			node = new TransBPMDataMap();
		} else if ("decision".equals(tagName)) {
			node = new TransBPMDecision();
		} else if ("end".equals(tagName)) {
			node = new TransBPMEnd();
		} else if ("event".equals(tagName)) {
			node = new TransBPMEvent();
		} else if ("fork".equals(tagName)) {
			node = new TransBPMFork();
		} else if ("exclusive-fork".equals(tagName)) {
			node = new TransBPMExclusiveFork();
		} else if ("inline".equals(tagName)) {
			node = new TransBPMInline();
		} else if ("join".equals(tagName)) {
			node = new TransBPMJoin();
		} else if ("service-task".equals(tagName)) {
			node = new TransBPMServiceTask();
		} else if ("state".equals(tagName)) {
			node = new TransBPMState();
		}else if ("sub-process".equals(tagName)) {
			node = new TransBPMSubProcess();
		}else if ("timer".equals(tagName)) {
			node = new TransBPMTimer();
		} else if ("user-task".equals(tagName)) {
			node = new TransBPMUserTask();
		} else if ("manual-task".equals(tagName)) {
			node = new TransBPMManualTask();
		} else if ("state-action".equals(tagName)) {
			node = new TransBPMStateAction();
		} else if ("multi-task".equals(tagName)) {
			node = new TransBPMMultiUserTask();
		}else if ("multi-audit".equals(tagName)) {
			node = new TransBPMMultiAudit();
		} else if ("gateway".equals(tagName)) {
			node = new TransBPMGateWay();
		} else if ("message-send".equals(tagName)) {
			node = new TransBPMMessageSend();
		} else if ("message-receive".equals(tagName)) {
			node = new TransBPMMessageReceive();
		} else if ("anchor".equals(tagName)) {
			node = new TransBPMAnchor();
		}else if("exclusive-join".equals(tagName)){
			node = new TransBPMExclusiveJoin();
		}
		return node;
	}

	/**
	 * Swimlanes have a single type, so unlike nodes no tag name is read before creating one.
	 */
	private TransBPMSwimline createSwimLine() {
		return new TransBPMSwimline();
	}
	
	@Override
	public JSONObject toJSON() throws Throwable {
		JSONObject obj = new JSONObject();
		// Key, caption and version are always written, even when key and caption are empty
		// strings.
		obj.put(tag_key, key);
		obj.put(tag_caption, caption);
		obj.put(tag_version, version);
		
		if (nodeArray != null) {
			JSONArray nodes = new JSONArray();
			for (TransBPMNode node : nodeArray) {
				// Each node serializes itself. `fromJSON` can rebuild it later only if that object
				// carries a "tag-name" that `createNode` recognizes.
				nodes.put(node.toJSON());
			}
			obj.put(tag_nodes, nodes);
		}
		
		if (swimArray != null) {
			JSONArray swims = new JSONArray();
			for (TransBPMSwimline swim : swimArray) {
				// Swimlanes come out in the order `addSwim` received them.
				swims.put(swim.toJSON());
			}
			obj.put(tag_swims, swims);
		}
		
		if (path != null) {
			obj.put("transpath", path.toJSON());
		}
		
		return obj;
	}

	@Override
	public void fromJSON(JSONObject obj) throws Throwable {
		// Missing fields fall back to optString/optInt defaults, so a JSON without "version" gives
		// 0, not the field's initial 1.
		key = obj.optString(tag_key);
		caption = obj.optString(tag_caption);
		version = obj.optInt(tag_version);
		
		if (obj.has(tag_nodes)) {
			// `getJSONArray` throws a JSONException when "nodes" is present but not an array, so a
			// malformed value stops the whole load.
			JSONArray nodes = obj.getJSONArray(tag_nodes);
			int n = nodes.length();
			for (int i = 0; i < n; i++) {
				// Every array element must be a JSON object, otherwise `getJSONObject` throws.
				JSONObject nobj = nodes.getJSONObject(i);
				String tag = nobj.optString("tag-name");
				// Each node needs a tag name that `createNode` knows. Otherwise node is null and
				// the next call throws `NullPointerException`.
				TransBPMNode node = createNode(tag);
				node.fromJSON(nobj);
				// Nodes are appended after any already present, so calling `fromJSON` on a filled
				// graph adds to it instead of replacing it. For example, two calls with three
				// nodes each leave six.
				this.addNode(node);
			}
		}
		
		if (obj.has(tag_swims)) {
			JSONArray swims = obj.getJSONArray(tag_swims);
			int n = swims.length();
			for (int i = 0; i < n; i++) {
				JSONObject nobj = swims.getJSONObject(i);
				TransBPMSwimline node = createSwimLine();
				node.fromJSON(nobj);
				// Swimlanes are appended in the same way as nodes, after any existing ones.
				this.addSwim(node);
			}
		}
		
		// The key "transpath" matches what both `toJSON` and `BPMCompleteGraphConvertor` write.
		if (obj.has("transpath")) {
			// Each time the key is present, a new path replaces any earlier one.
			path = new TransBPMPath();
			path.fromJSON(obj.optJSONObject("transpath"));
		}
	}

}
