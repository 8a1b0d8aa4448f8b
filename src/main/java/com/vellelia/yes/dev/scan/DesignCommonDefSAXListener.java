/*
 * Fills the shared design cache with the status, parameter and query definitions read from one
 * document. A StatusCollection, ParaTable or QueryCollection start tag creates a new list and
 * attaches it to the cached solution found by the scan's solution path. When the scan has a
 * project, the list goes to that project's entry in the solution instead. The list is also kept in
 * a field, and the child elements that follow are added to whichever list that field holds. End
 * tags do nothing, and parsing never stops early.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.group.CacheParaGroup;
import com.vellelia.yes.design.basis.cache.group.CacheParaGroupList;
import com.vellelia.yes.design.basis.cache.group.CacheParaItem;
import com.vellelia.yes.design.basis.cache.project.CacheSolution;
import com.vellelia.yes.design.basis.cache.query.CacheQuery;
import com.vellelia.yes.design.basis.cache.query.CacheQueryList;
import com.vellelia.yes.design.basis.cache.status.CacheStatus;
import com.vellelia.yes.design.basis.cache.status.CacheStatusList;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;

import org.xml.sax.Attributes;

final class DesignCommonDefSAXListener implements IDomSAXReaderListener {
	
	/**
	 * The scan supplies solutionPath and project, which are read again at each collection element.
	 */
	private DesignCommonDefSAXScan scan;
	
	/**
	 * Null until its collection start tag is seen, so Status elements must come after a
	 * StatusCollection or the add below has no list to use.
	 */
	private CacheStatusList cacheStatusList;
	private CacheParaGroupList paraGroupList;
	/**
	 * The ParaGroup opened most recently. It stays set after that group's end tag, so a later
	 * ParaItem without a new ParaGroup still lands in it.
	 */
	private CacheParaGroup paraGroup;
	private CacheQueryList queryList;
	
	DesignCommonDefSAXListener(DesignCommonDefSAXScan scan){
		this.scan = scan;
		
		this.cacheStatusList = null;
		this.paraGroupList = null;
		this.paraGroup = null;
		this.queryList = null;
	}

	@Override
	public void startElement(Object allDoc, String namespaceURI, String localName, String qName, String expName, Attributes att) {
		if("StatusCollection".equals(expName)) {
			// The cached solution must already exist for this path, because its result is used
			// with no null check.
			CacheSolution cacheSolution = Cache.getInstance().getSolutionList().getByPath(scan.solutionPath);
			this.cacheStatusList = new CacheStatusList();
			this.cacheStatusList.setProject(scan.project);

			// With a project the list is stored on the project entry looked up by project key,
			// otherwise on the solution itself; the same branching is repeated for ParaTable and
			// QueryCollection.
			if(scan.project != null) {
				cacheSolution.getBy(scan.project.getKey()).setStatusList(this.cacheStatusList);
			} else {
				cacheSolution.setStatusList(this.cacheStatusList);
			}
		} else if("Status".equals(expName)) {
			CacheStatus cacheStatus = new CacheStatus();

			String key = DomHelper.readAttr(att, "Key", "");
			String caption = DomHelper.readAttr(att, "Caption", "");
			// Missing attributes fall back to defaults: Value becomes -1 and Standalone becomes
			// false.
			int value = DomHelper.readAttr(att, "Value", -1);
			boolean standalone = DomHelper.readAttr(att, "Standalone", false);

			cacheStatus.setKey(key);
			cacheStatus.setCaption(caption);
			cacheStatus.setValue(value);
			cacheStatus.setStandalone(standalone);

			this.cacheStatusList.add(cacheStatus);
		} else if("ParaTable".equals(expName)) {
			CacheSolution cacheSolution = Cache.getInstance().getSolutionList().getByPath(scan.solutionPath);
			this.paraGroupList = new CacheParaGroupList();

			if(scan.project != null) {
				cacheSolution.getBy(scan.project.getKey()).setParaGroupList(this.paraGroupList);
			} else {
				cacheSolution.setParaGroupList(this.paraGroupList);
			}
		} else if("ParaGroup".equals(expName)) {
			// The new group becomes the target for the ParaItem elements that follow until the
			// next ParaGroup.
			this.paraGroup = new CacheParaGroup();

			this.paraGroupList.addGroup(paraGroup);

			String key = DomHelper.readAttr(att, "Key", "");
			String caption = DomHelper.readAttr(att, "Caption", "");

			this.paraGroup.setKey(key);
			this.paraGroup.setCaption(caption);
		} else if("ParaItem".equals(expName)) {
			CacheParaItem cacheParaItem = new CacheParaItem();

			String key = DomHelper.readAttr(att, "Key", "");
			String caption = DomHelper.readAttr(att, "Caption", "");
			String value = DomHelper.readAttr(att, "Value", "");

			cacheParaItem.setKey(key);
			cacheParaItem.setCaption(caption);
			cacheParaItem.setValue(value);

			// A ParaItem seen before any ParaGroup is dropped instead of failing.
			if(this.paraGroup != null) {
				this.paraGroup.add(cacheParaItem);
			}
		} else if("QueryCollection".equals(expName)) {
			CacheSolution cacheSolution = Cache.getInstance().getSolutionList().getByPath(scan.solutionPath);
			this.queryList = new CacheQueryList();
			// Like the status list, and unlike the parameter group list, the query list records
			// the scan's project, which may be null.
			this.queryList.setProject(scan.project);

			if(scan.project != null) {
				cacheSolution.getBy(scan.project.getKey()).setQueryList(this.queryList);
			} else {
				cacheSolution.setQueryList(this.queryList);
			}
		} else if("Query".equals(expName)) {
			CacheQuery cacheQuery = new CacheQuery();

			String key = DomHelper.readAttr(att, "Key", "");
			String description = DomHelper.readAttr(att, "Description", "");

			cacheQuery.setKey(key);
			cacheQuery.setDescription(description);

			this.queryList.add(cacheQuery);
		}
	}

	/**
	 * Nesting is tracked only through the fields set on start tags, so end tags need no handling.
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) {

	}

	@Override
	public boolean stopParse(boolean added, String allContentString) {
		// Returning false lets the reader go through the whole document.
		return false;
	}

}
