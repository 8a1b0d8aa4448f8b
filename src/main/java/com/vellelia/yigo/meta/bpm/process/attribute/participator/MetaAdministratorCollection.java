/*
 * Participator collection subtype that reports its own tag name and creates new instances of
 * itself.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaAdministratorCollection extends MetaParticipatorCollection {
	
	public static final String TAG_NAME = "AdministratorCollection";
	
	/**
	 * Builds this subclass, not the parent type, so a new instance keeps this tag.
	 */
	public AbstractMetaObject newInstance() {
		return new MetaAdministratorCollection();
	}

	public String getTagName() {
		return TAG_NAME;
	}

}
