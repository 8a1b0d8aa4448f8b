/*
 * Adds one CacheDataMap to the global data-map list in the design cache for each Map element in
 * the document. Each entry gets its attributes plus the resource, project and solution path it was
 * read from. Every other element is ignored.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.datamap.CacheDataMap;
import com.vellelia.yes.design.basis.cache.datamap.CacheDataMapList;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;

import org.xml.sax.Attributes;

final class DesignMetaDataMapSAXListener implements IDomSAXReaderListener {

	private DesignMetaDataMapScanLoad load;
	
	DesignMetaDataMapSAXListener(DesignMetaDataMapScanLoad load){
		this.load = load;
	}

	@Override
	public void startElement(Object allDoc, String namespaceURI, String localName, String qName, String expName, Attributes att) {
		// Only the Map element is handled; its children add nothing to the cache.
		if("Map".equals(expName)) {
			CacheDataMapList cacheDataMapList = Cache.getInstance().getDataMapList();
			CacheDataMap cacheDataMap = new CacheDataMap();
			
			// Absent attributes become empty strings rather than null.
			String key = DomHelper.readAttr(att, "Key", "");
			String caption = DomHelper.readAttr(att, "Caption", "");
			String srcDataObjectKey = DomHelper.readAttr(att, "SrcDataObjectKey", "");
			String tgtDataObjectKey = DomHelper.readAttr(att, "TgtDataObjectKey", "");
			
			cacheDataMap.setKey(key);
			cacheDataMap.setCaption(caption);
			cacheDataMap.setSrcDataObjectKey(srcDataObjectKey);
			cacheDataMap.setTgtDataObjectKey(tgtDataObjectKey);
			// The namespaceURI argument is what gets recorded as the entry's resource.
			cacheDataMap.setResource(namespaceURI);
			// The project and solution path come from the load, so entries from different projects
			// stay distinguishable in the single shared list.
			cacheDataMap.setProject(load.getMetaProject());
			cacheDataMap.setSolutionPath(load.solutionPath);
			
			// Nothing here checks whether the same key is already in the list.
			cacheDataMapList.add(cacheDataMap);
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {

	}

	@Override
	public boolean stopParse(boolean added, String allContentString) {
		return false;
	}

}
