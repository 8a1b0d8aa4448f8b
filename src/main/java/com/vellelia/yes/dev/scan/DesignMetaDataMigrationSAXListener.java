/*
 * Adds one CacheDataMigration to the global migration list in the design cache for each
 * DataMigration element. Each entry holds its key, caption, source and target data object keys,
 * and the resource, project and solution path it came from. Every other element is skipped, and
 * parsing runs to the end.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.datamigration.CacheDataMigration;
import com.vellelia.yes.design.basis.cache.datamigration.CacheDataMigrationList;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;

import org.xml.sax.Attributes;

final class DesignMetaDataMigrationSAXListener implements IDomSAXReaderListener {

	private DesignMetaDataMigrationScanLoad load;
	
	DesignMetaDataMigrationSAXListener(DesignMetaDataMigrationScanLoad load){
		this.load = load;
	}

	@Override
	public void startElement(Object allDoc, String namespaceURI, String localName, String qName, String expName, Attributes att) {
		// Child elements of a DataMigration add nothing; only this tag creates an entry.
		if("DataMigration".equals(expName)) {
			CacheDataMigrationList cacheDataMigrationList = Cache.getInstance().getDataMigrationList();
			CacheDataMigration cacheDataMigration = new CacheDataMigration();
			
			String key = DomHelper.readAttr(att, "Key", "");
			String caption = DomHelper.readAttr(att, "Caption", "");
			// The source and target keys default to empty strings when missing.
			String srcDataObjectKey = DomHelper.readAttr(att, "SrcDataObjectKey", "");
			String tgtDataObjectKey = DomHelper.readAttr(att, "TgtDataObjectKey", "");
			
			cacheDataMigration.setKey(key);
			cacheDataMigration.setCaption(caption);
			cacheDataMigration.setSrcDataObjectKey(srcDataObjectKey);
			cacheDataMigration.setTgtDataObjectKey(tgtDataObjectKey);
			// The entry's resource is the namespaceURI argument, and the project and solution path
			// come from the load.
			cacheDataMigration.setResource(namespaceURI);
			cacheDataMigration.setProject(load.getMetaProject());
			cacheDataMigration.setSolutionPath(load.solutionPath);
			
			// The entry is added to the cache-wide list, not one kept per solution or project, and
			// duplicates are not checked here.
			cacheDataMigrationList.add(cacheDataMigration);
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
