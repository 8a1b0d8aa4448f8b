/*
 * Holds the drawing attributes of a transition: an integer line style and a free-form style
 * string. It has no child objects and parses none from tags. clone copies both fields onto a new
 * instance from newInstance. toJSON and fromJSON read and write the same two fields under the keys
 * "line-style" and "style".
 */
package com.vellelia.yigo.meta.bpm.process.attribute;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

import org.json.JSONObject;

/***************************************
 * @Description {Transition图例属性}
 ***************************************/
public class MetaTransitionGraphic extends AbstractMetaObject {
	public static final String TAG_NAME = "TransitionGraphic";
	/**
	 * Defaults to 0, the same value as LineStyle.STEAIGHT_LINE, so a new graphic is a straight
	 * line until set.
	 */
	private Integer lineStyle = 0;
	private String style = "";

	/**
	 * 获取子对象
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> aAllChildObjs) {

	}

	/**
	 * 获取标签名
	 */
	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Returns null for every tag because this element has no nested child elements.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv aContext, Object aDocument, Object aParentNode,
			String aTagName, Object aFactory, int aParseFlag) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Going through newInstance and the setters means both fields are carried over.
		MetaTransitionGraphic newTransitionGraphic = (MetaTransitionGraphic) this.newInstance();
		newTransitionGraphic.setLineStyle(lineStyle);
		newTransitionGraphic.setStyle(style);
		return newTransitionGraphic;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTransitionGraphic();
	}

	public Integer getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(Integer lineStyle) {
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
		JSONObject obj = new JSONObject();
		obj.put("line-style", this.lineStyle);
		obj.put("style", this.style);
		return obj;
	}

	@Override
	public void fromJSON(JSONObject json) {
		// optInt gives 0 when "line-style" is missing or not numeric, so such input reads as the
		// default straight line. optString gives "" when "style" is absent.
		this.lineStyle = json.optInt("line-style");
		this.style = json.optString("style");
	}

}
