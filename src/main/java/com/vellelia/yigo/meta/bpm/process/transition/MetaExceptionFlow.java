/*
 * Adds an exception type to a transition and carries it through clone and JSON. super.clone and
 * super.toJSON handle the fields shared by all transitions, and this class then adds its own value
 * on top.
 */
package com.vellelia.yigo.meta.bpm.process.transition;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.json.JSONObject;

/**
 * Link taken when the node fails; the exception type (-1 for any) chooses which failures it
 * handles.
 */
public class MetaExceptionFlow extends MetaTransition {

	public static final String TAG_NAME = "ExceptionFlow";

	/**
	 * -1 is the default both here and in fromJSON, so an unset value and a missing JSON entry mean
	 * the same thing.
	 */
	private int exceptionType = -1;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExceptionFlow();
	}

	public int getExceptionType() {
		return exceptionType;
	}

	public void setExceptionType(int exceptionType) {
		this.exceptionType = exceptionType;
	}

	@Override
	public AbstractMetaObject clone() {
		// The copy is built by MetaTransition.clone, which has already copied the target key and
		// graphic.
		MetaExceptionFlow newObject = (MetaExceptionFlow) super.clone();
		newObject.setExceptionType(exceptionType);
		return newObject;
	}

	@Override
	public JSONObject toJSON() {
		JSONObject json = super.toJSON();
		json.put("exceptionType", exceptionType);
		return json;
	}

	@Override
	public void fromJSON(JSONObject json) {
		super.fromJSON(json);
		// A missing or non-numeric exceptionType entry falls back to -1, so JSON written without
		// it reads back as handling any failure.
		exceptionType = json.optInt("exceptionType", -1);
	}
}
