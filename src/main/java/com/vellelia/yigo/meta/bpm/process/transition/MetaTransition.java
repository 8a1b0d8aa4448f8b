/*
 * Keeps the data shared by every kind of link leaving a node: the target node key, the resolved
 * target node and the graphic. During reading, the only recognised child tag replaces the graphic.
 * clone and the JSON methods carry the key, the ID, the caption, the target key and the graphic,
 * and subclasses extend them by calling super first. targetNode stays null until setTargetNode is
 * called.
 */
package com.vellelia.yigo.meta.bpm.process.transition;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.AbstractBPMElement;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaTransitionGraphic;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Base of the links leaving a node. Only the target node key is stored; the target node itself is
 * set by MetaProcess.doPostProcess.
 */
public abstract class MetaTransition extends AbstractBPMElement {

	private String targetNodeKey = "";

	/**
	 * Not read from XML or JSON, not copied by clone, and not written to JSON; only setTargetNode
	 * fills it.
	 */
	private MetaNode targetNode = null;

	/**
	 * Starts as an empty graphic, so the graphic is present even when a definition has no graphic
	 * tag.
	 */
	private MetaTransitionGraphic graphic = new MetaTransitionGraphic();

	public String getTargetNodeKey() {
		return targetNodeKey;
	}

	public void setTargetNodeKey(String targetNodeKey) {
		this.targetNodeKey = targetNodeKey;
	}

	public MetaNode getTargetNode() {
		return targetNode;
	}

	public void setTargetNode(MetaNode targetNode) {
		this.targetNode = targetNode;
	}

	public MetaTransitionGraphic getGraphic() {
		return graphic;
	}

	public void setGraphic(MetaTransitionGraphic graphic) {
		this.graphic = graphic;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.add(graphic);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// The tag is matched ignoring case. A repeated tag replaces the earlier graphic, and any
		// other tag gives null.
		if (tagName.equalsIgnoreCase(MetaTransitionGraphic.TAG_NAME)) {
			graphic = new MetaTransitionGraphic();
			return graphic;
		}
		return null;
	}

	/**
	 * The resolved target node is not copied; it is set again when the copy's process is post
	 * processed.
	 */
	@Override
	public AbstractMetaObject clone() {
		// Subclasses cast this result to their own type, so super.clone must return an instance of
		// the runtime class.
		MetaTransition newObject = (MetaTransition) super.clone();
		newObject.setTargetNodeKey(targetNodeKey);
		// A graphic set to null stays null in the copy; otherwise the copy gets its own clone.
		newObject.setGraphic(graphic == null ? null : (MetaTransitionGraphic) graphic.clone());
		return newObject;
	}

	@Override
	public JSONObject toJSON() {
		// Starts from a new object rather than from super.toJSON, and writes the tag name, key, ID
		// and caption itself. fromJSON reads all of these keys back except tag-name.
		JSONObject json = new JSONObject();
		json.put("tag-name", getTagName());
		json.put("key", getKey());
		json.put("id", getID());
		json.put("caption", getCaption());
		json.put("targetNodeKey", targetNodeKey);
		if (graphic != null) {
			json.put("graphic", graphic.toJSON());
		}
		return json;
	}

	@Override
	public void fromJSON(JSONObject json) {
		setKey(json.optString("key"));
		setID(json.optInt("id", -1));
		setCaption(json.optString("caption"));
		// A missing entry gives an empty key.
		targetNodeKey = json.optString("targetNodeKey");
		JSONObject graphicJSON = json.optJSONObject("graphic");
		// Without a graphic entry the current graphic, which is an empty one by default, is kept
		// rather than cleared.
		if (graphicJSON != null) {
			graphic = new MetaTransitionGraphic();
			graphic.fromJSON(graphicJSON);
		}
	}
}
