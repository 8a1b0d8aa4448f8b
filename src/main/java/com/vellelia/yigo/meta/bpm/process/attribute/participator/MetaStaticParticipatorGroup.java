/*
 * Only names its tag and makes new instances. Everything else, members and cloning included, comes
 * from MetaParticipatorGroup unchanged.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Participator group whose members are fixed in the definition.
 */
public class MetaStaticParticipatorGroup extends MetaParticipatorGroup {

	public static final String TAG_NAME = "StaticParticipatorGroup";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaStaticParticipatorGroup();
	}
}
