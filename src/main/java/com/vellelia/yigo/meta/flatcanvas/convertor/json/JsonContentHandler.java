package com.vellelia.yigo.meta.flatcanvas.convertor.json;

import com.vellelia.yigo.meta.flatcanvas.convertor.IContentHandler;
import com.vellelia.yigo.meta.flatcanvas.convertor.INode;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes flat canvas objects as JSON: an object is a JSON object of its attributes (and
 * "tagName"), its children stand under their tag names, and a collection is an array of its
 * items. The content is the JSON text of the first object saved under the root.
 */
public class JsonContentHandler implements IContentHandler {

	/**
	 * A plain object node; whatever is saved under it lands under its own tag name.
	 */
	private JsonNode root = new JsonNode("Root", false);

	@Override
	public INode createNode(String tagName, boolean isCollection) {
		return new JsonNode(tagName, isCollection);
	}

	@Override
	public INode getRoot() {
		return root;
	}

	/**
	 * "{}" when nothing was saved under the root.
	 */
	@Override
	public String getContent() {
		JSONObject data = (JSONObject) root.getData();
		// Skips the root's own tagName entry. If several objects were saved, the one found first
		// follows JSONObject's key order, not the saving order.
		for (String key : data.keySet()) {
			if (!"tagName".equals(key)) {
				return data.get(key).toString();
			}
		}
		return "{}";
	}

	private static class JsonNode implements INode {

		private String tagName;

		private Object data;

		private JsonNode(String tagName, boolean isCollection) {
			this.tagName = tagName;
			if (isCollection) {
				data = new JSONArray();
			} else {
				JSONObject object = new JSONObject();
				// tagName is held as an ordinary key, so an attribute named tagName overwrites it.
				object.put("tagName", tagName);
				data = object;
			}
		}

		/**
		 * A collection has no attributes of its own, so they are dropped.
		 */
		@Override
		public void setAttribute(String key, Object value) {
			if (data instanceof JSONObject) {
				((JSONObject) data).put(key, value);
			}
		}

		@Override
		public void appendChild(INode node) {
			// In an object, children are keyed by tag, so a second child with the same tag
			// replaces the first.
			if (data instanceof JSONArray) {
				((JSONArray) data).put(node.getData());
			} else {
				((JSONObject) data).put(node.getTagName(), node.getData());
			}
		}

		@Override
		public Object getData() {
			return data;
		}

		@Override
		public String getTagName() {
			return tagName;
		}
	}
}
