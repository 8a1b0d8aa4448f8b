/*
 * Holds the layout, appearance, display state and outgoing transitions of one diagram node, and
 * turns them to and from a JSONObject on top of the common header written by TransBPMObject.
 * Subclasses supply only the node type code, which toJSON writes under "nodeType". Transitions are
 * kept in a list created on first add. fromJSON rebuilds them by choosing the concrete transition
 * class from each entry's tag name before that entry is read.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

import com.vellelia.yes.common.json.SerializationException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the diagram nodes: layout box, caption, images, style, display state (ElementState)
 * and the outgoing transitions, written after the common header of TransBPMObject in the shape
 * BPMCompleteGraphConvertor produces.
 */
public abstract class TransBPMNode extends TransBPMObject {
	private int x = 0;
	private int y = 0;
	/**
	 * The 100 by 40 default size holds only for nodes built in code; fromJSON reads width and
	 * height with optInt, so an entry without them yields 0 by 0.
	 */
	private int width = 100;
	private int height = 40;
	private String caption = null;
	private String image = "";
	private String lastImage = "";
	private String pastImage = "";
	private String style = "";
	private int elementState = ElementState.NORMAL;

	/**
	 * Stays null until the first addTransition, which lets toJSON leave out the transitions key
	 * for a node without transitions.
	 */
	private ArrayList<TransBPMTransition> transitionArray = null;

	public abstract int getNodeType();

	public void addTransition(TransBPMTransition transition) {
		if (transitionArray == null) {
			transitionArray = new ArrayList<TransBPMTransition>();
		}
		transitionArray.add(transition);
	}

	public int getTransitionCount() {
		return transitionArray == null ? 0 : transitionArray.size();
	}

	/**
	 * Needs an index below getTransitionCount; with no transition added the list is still null and
	 * any call throws.
	 */
	public TransBPMTransition getTransition(int index) {
		return transitionArray.get(index);
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getX() {
		return x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getY() {
		return y;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public void setLastImage(String lastImage) {
		this.lastImage = lastImage;
	}

	public String getLastImage() {
		return lastImage;
	}

	public void setPastImage(String pastImage) {
		this.pastImage = pastImage;
	}

	public String getPastImage() {
		return pastImage;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getStyle() {
		return style;
	}

	public void setElementState(int elementState) {
		this.elementState = elementState;
	}

	public int getElementState() {
		return elementState;
	}

	public static final String tag_x = "x";
	public static final String tag_y = "y";
	public static final String tag_width = "width";
	public static final String tag_height = "height";
	public static final String tag_caption = "caption";
	public static final String tag_image = "image";
	public static final String tag_pastimage = "image_past";
	public static final String tag_lastimage = "image_last";
	public static final String tag_style = "style";
	public static final String tag_transitions = "transitions";

	public JSONObject toJSON() throws SerializationException {
		JSONObject json = super.toJSON();
		json.put(tag_x, x);
		json.put(tag_y, y);
		json.put(tag_width, width);
		json.put(tag_height, height);
		// org.json drops a key whose value is null, so a caption never set is not written and
		// fromJSON reads it back as the empty string.
		json.put(tag_caption, caption);
		json.put(tag_image, image);
		json.put(tag_pastimage, pastImage);
		json.put(tag_lastimage, lastImage);
		json.put(tag_style, style);
		json.put(tag_state, elementState);
		json.put("nodeType", getNodeType());
		// Entries are written in the order they were added, each by its own toJSON.
		if (transitionArray != null) {
			JSONArray transitions = new JSONArray();
			for (TransBPMTransition transition : transitionArray) {
				transitions.put(transition.toJSON());
			}
			json.put(tag_transitions, transitions);
		}
		return json;
	}

	/**
	 * Matches the tag name against the TAG_NAME constants of the three transition classes; any
	 * other name, including the empty string optString gives for a missing tag, yields null.
	 */
	private TransBPMTransition createTransition(String tagName) {
		if (TransBPMAssociation.TAG_NAME.equals(tagName)) {
			return new TransBPMAssociation();
		} else if (TransBPMSequenceFlow.TAG_NAME.equals(tagName)) {
			return new TransBPMSequenceFlow();
		} else if (TransBPMExceptionFlow.TAG_NAME.equals(tagName)) {
			return new TransBPMExceptionFlow();
		}
		return null;
	}

	/**
	 * A node without a "state" entry is shown as NORMAL. Transitions of unknown kind (the
	 * converter writes no tag name for them) are skipped.
	 */
	public void fromJSON(JSONObject json) throws SerializationException {
		super.fromJSON(json);
		x = json.optInt(tag_x);
		y = json.optInt(tag_y);
		width = json.optInt(tag_width);
		height = json.optInt(tag_height);
		caption = json.optString(tag_caption);
		image = json.optString(tag_image);
		pastImage = json.optString(tag_pastimage);
		lastImage = json.optString(tag_lastimage);
		style = json.optString(tag_style);
		elementState = json.optInt(tag_state, ElementState.NORMAL);
		JSONArray transitions = json.optJSONArray(tag_transitions);
		if (transitions != null) {
			for (int i = 0; i < transitions.length(); i++) {
				JSONObject jt = transitions.getJSONObject(i);
				// Entries are read in array order and appended through addTransition after any
				// transitions the node already holds, since the list is not cleared first.
				TransBPMTransition transition = createTransition(jt.optString(tag_tag_name));
				if (transition != null) {
					transition.fromJSON(jt);
					addTransition(transition);
				}
			}
		}
	}
}
