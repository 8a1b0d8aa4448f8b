/*
 * Transition variant for associations that differs only in its tag name and instance factory; its
 * JSON methods just pass through to the superclass.
 */
package com.vellelia.yigo.meta.bpm.process.transition;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.json.JSONObject;

public class MetaAssociation extends MetaTransition {

	public static final String TAG_NAME = "Association";

	@Override
	public String getTagName() {
		return MetaAssociation.TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAssociation();
	}

	@Override
	public org.json.JSONObject toJSON() {
		return super.toJSON();
	}

	@Override
	public void fromJSON(JSONObject object) {
		super.fromJSON(object);
	}
}
