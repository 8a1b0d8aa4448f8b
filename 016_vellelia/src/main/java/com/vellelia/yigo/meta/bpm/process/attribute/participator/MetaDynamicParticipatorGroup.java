package com.vellelia.yigo.meta.bpm.process.attribute.participator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Participator group whose members are worked out when the node is reached.
 */
public class MetaDynamicParticipatorGroup extends MetaParticipatorGroup {

	public static final String TAG_NAME = "DynamicParticipatorGroup";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDynamicParticipatorGroup();
	}
}
