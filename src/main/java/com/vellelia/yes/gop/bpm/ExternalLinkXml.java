/*
 * Looks up the path and description for an external key by walking the extend-item configuration.
 * The key selects an item map, and that map's item key selects an extend item. A blank key or any
 * missing link in the chain returns an empty ExternalData instead of failing, so every normal
 * return gives the caller a non-null object.
 */
package com.vellelia.yes.gop.bpm;

import com.vellelia.yigo.gop.bpm.ExternalData;
import com.vellelia.yigo.gop.bpm.IReadExternalLinkInfo;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.extend.MetaExConfiguration;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.extend.MetaExtendItem;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.extend.MetaExtendItemMap;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.extend.MetaExtendItemMapCollection;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ExternalLinkXml implements IReadExternalLinkInfo {

	@Override
	public ExternalData read(DefaultContext _context, String externalKey) throws Throwable {
		// Created up front so each early exit returns the same object with no path or description
		// set.
		ExternalData externalData = new ExternalData();
        if(externalKey == null || externalKey.length() == 0) {
        	return externalData;
        }
        MetaExConfiguration exConfig = _context.getVE().getMetaFactory().getExConfiguration();
        if(exConfig == null) {
        	return externalData;
        }
        MetaExtendItemMapCollection itemMapColl = exConfig.getExtendItemMapCollection();
        if(itemMapColl == null) {
        	return externalData;
        }
        // The external key is resolved in two steps: first to an item map, then through that map's
        // item key to the extend item below.
        MetaExtendItemMap extendItemMap = itemMapColl.getExtendItemMap(externalKey);
        if(extendItemMap == null) {
        	return externalData;
        }
        String extendItemKey = extendItemMap.getExtendItemKey();
        MetaExtendItem extendItem = exConfig.getExtendItemCollection().getExtendItem(extendItemKey);
        if(extendItem == null) {
        	return externalData;
        }
        // Path and description are copied onto the result only when the whole chain resolves.
        externalData.setPath(extendItem.getPath());
        externalData.setDescription(extendItem.getDescription());
		return externalData;
	}
}
