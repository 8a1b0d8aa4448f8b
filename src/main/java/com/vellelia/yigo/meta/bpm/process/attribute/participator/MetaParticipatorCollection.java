/*
 * Describes a keyless BPM collection of participators and picks the concrete participator type
 * from each child tag name.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMNoKeyCollection;

public class MetaParticipatorCollection extends AbstractBPMNoKeyCollection<Participator> {

	public static final String TAG_NAME = "ParticipatorCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaParticipatorCollection();
	}

	@Override
	protected Participator createChildMetaElement(String tagName) {
		Participator child = null;
		// The tags "Dictionary", "MidFormula", "Query", "Relation" and "ExternalLink" are matched
		// ignoring case. Each creates its own participator subclass, and any other tag gives null.
		if (tagName.equalsIgnoreCase("Dictionary")) {
			child = new MetaDictionary();
		} else if (tagName.equalsIgnoreCase(MetaMidFormula.TAG_NAME)) {
			child = new MetaMidFormula();
		} else if (tagName.equalsIgnoreCase("Query")) {
			child = new MetaQuery();
		} else if (tagName.equalsIgnoreCase("Relation")) {
			child = new MetaRelation();
		} else if (tagName.equalsIgnoreCase("ExternalLink")) {
			child = new MetaExternalLink();
		}
		return child;
	}

}
