/*
 * Sequence flow variant under its own tag, carrying a default-flow flag that starts true and is
 * kept when the object is cloned.
 */
package com.vellelia.yigo.meta.bpm.process.transition;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaDefaultSequenceFlow extends MetaSequenceFlow {

	public static final String TAG_NAME = "DefaultSequenceFlow";

	private boolean defaultFlow = true;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDefaultSequenceFlow();
	}

	@Override
	public AbstractMetaObject clone() {
		// The superclass clone makes the copy first; the flag is then copied explicitly, so a flow
		// set to false stays false in its clone.
		MetaDefaultSequenceFlow meta = (MetaDefaultSequenceFlow) super.clone();
		meta.setDefaultFlow(this.defaultFlow);
		return meta;
	}

	public void setDefaultFlow(boolean defaultFlow) {
		this.defaultFlow = defaultFlow;
	}

	public boolean isDefaultFlow() {
		return defaultFlow;
	}
}
