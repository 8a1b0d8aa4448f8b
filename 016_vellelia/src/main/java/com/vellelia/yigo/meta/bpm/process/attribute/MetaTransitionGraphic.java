/*
 * Holds the drawing settings of a transition: an int line style code and a free-form style string.
 * It supports cloning and a JSON round trip, and it has no child meta objects. The fields go to
 * JSON under the keys "line-style" and "style", and fromJSON reads them back from those keys.
 */
package com.vellelia.yigo.meta.bpm.process.attribute;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

import org.json.JSONObject;

public class MetaTransitionGraphic extends AbstractMetaObject {

	public static final String TAG_NAME = "TransitionGraphic";
	private int lineStyle = 0;
	private String style = "";

	@Override
	public void getChildMetaObjects(LinkedList<Object> objs) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaFactory, Object domDocument, Object element,
			String tagName, Object arguments, int version) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The copy is built through newInstance so that it has the exact runtime type, and then
		// both fields are copied onto it.
		MetaTransitionGraphic newTransitionGraphic = (MetaTransitionGraphic) newInstance();
		newTransitionGraphic.setLineStyle(this.lineStyle);
		newTransitionGraphic.setStyle(this.style);
		return newTransitionGraphic;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTransitionGraphic();
	}

	public int getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(int lineStyle) {
		this.lineStyle = lineStyle;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	@Override
	public JSONObject toJSON() {
		JSONObject obj =new JSONObject();
		// These keys must match the ones read in fromJSON, or a round trip loses the values.
		obj.put("line-style", lineStyle);
		obj.put("style", style);
		return obj;
	}

	@Override
	public void fromJSON(JSONObject json) {
		// optInt and optString fall back to 0 and "" when a key is missing, so a JSON object with
		// no keys resets the object to its field defaults.
		this.lineStyle = json.optInt("line-style");
		this.style = json.optString("style");
	}

}
