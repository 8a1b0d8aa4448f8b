package com.vellelia.yigo.meta.bpm.process.attribute.participator.extend;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMNoKeyCollection;

/**
 * Which extension stands behind each external link key.
 */
public class MetaExtendItemMapCollection extends AbstractBPMNoKeyCollection<MetaExtendItemMap> {

	public static final String TAG_NAME = "ExtendItemMapCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExtendItemMapCollection();
	}

	@Override
	protected MetaExtendItemMap createChildMetaElement(String tagName) {
		// Only an ExtendItemMap tag, in any letter case, makes an element.
		return tagName.equalsIgnoreCase(MetaExtendItemMap.TAG_NAME) ? new MetaExtendItemMap() : null;
	}

	/**
	 * The first map whose source key is sourceKey (case ignored); null when there is none.
	 */
	public MetaExtendItemMap getExtendItemMap(String sourceKey) {
		// Scans in stored order, so among duplicate source keys the earliest map wins. A null
		// sourceKey argument matches nothing.
		for (MetaExtendItemMap map : this) {
			if (map.getSourceKey().equalsIgnoreCase(sourceKey)) {
				return map;
			}
		}
		return null;
	}
}
