/*
 * Records the BPM deploy-info and process-map entries of one document in the design cache, under
 * the load's project. The BPM start tag creates a CacheBPM and attaches it to the project's entry
 * in its solution. The collection tags then fetch that CacheBPM's own lists, and each DeployInfo
 * or ProcessMap element adds one entry to the matching list.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.bpm.CacheBPM;
import com.vellelia.yes.design.basis.cache.bpm.CacheDeployInfo;
import com.vellelia.yes.design.basis.cache.bpm.CacheDeployInfoList;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcessMap;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcessMapList;
import com.vellelia.yes.design.basis.cache.project.CacheSolution;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;
import com.vellelia.yigo.meta.bpm.total.ProcessMapType;
import com.vellelia.yigo.meta.solution.MetaSolution;

import org.xml.sax.Attributes;

final class DesignMetaBPMSAXListener implements IDomSAXReaderListener {

	private DesignMetaBPMScanLoad load;
	
	/**
	 * Set only by a BPM start tag that has a project; the collection tags below read their lists
	 * from it.
	 */
	private CacheBPM bpm;
	private CacheDeployInfoList deployInfoList;
	private CacheProcessMapList processMapList;
	
	DesignMetaBPMSAXListener(DesignMetaBPMScanLoad load){
		this.load = load;
		
		this.bpm = null;
		this.deployInfoList = null;
		this.processMapList = null;
	}

	@Override
	public void startElement(Object allDoc, String namespaceURI, String localName, String qName, String expName, Attributes att) {
		if("BPM".equals(expName)) {
			Cache cache = Cache.getInstance();
			// Without a project no CacheBPM is created, so any collection element in the same
			// document would find bpm null.
			if(load.project != null) {
				MetaSolution meta = load.project.getSolution();
				// The solution is looked up by the key of the project's MetaSolution, not by a
				// path as the other scans do.
				CacheSolution solution = cache.getSolutionList().getBy(meta.getKey());
				bpm = new CacheBPM();
				solution.getBy(load.project.getKey()).setBpm(bpm);
			}
		} else if("DeployInfoCollection".equals(expName)) {
			// The list is not created here; it belongs to the CacheBPM attached above, so entries
			// added to it end up in the cached project.
			deployInfoList = this.bpm.getDeployInfoList();
		} else if("ProcessMapCollection".equals(expName)) {
			this.processMapList = this.bpm.getProcessMapList();
		} else if("DeployInfo".equals(expName)) {
			CacheDeployInfo deployInfo = new CacheDeployInfo();
			this.deployInfoList.addDeployInfo(deployInfo);

			String key = DomHelper.readAttr(att, "Key", "");
			// Version defaults to 1 when the attribute is absent.
			int version = DomHelper.readAttr(att, "Version", 1);
			
			deployInfo.setKey(key);
			deployInfo.setVersion(version);
		} else if("ProcessMap".equals(expName)) {
			CacheProcessMap processMap = new CacheProcessMap();

			String key = DomHelper.readAttr(att, "Key", "");
			String processKey = DomHelper.readAttr(att, "ProcessKey", "");
			// Type defaults to "Form" before ProcessMapType.parse turns it into the enum value.
			String type = DomHelper.readAttr(att, "Type", "Form");
			
			processMap.setType(ProcessMapType.parse(type));
			processMap.setKey(key);
			processMap.setProcessKey(processKey);

			this.processMapList.addProcessMap(processMap);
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
