/*
 * Reads Report elements from a report file into MetaReportProfile objects and files each one under
 * the MetaReportSubList of its FormKey in the scan's shared reportList. A key already present in
 * any sub list only queues a prompt on the JavaFX thread; the profile is still added to the tree
 * and the list.
 */
package com.vellelia.yes.dev.meta;

import com.vellelia.yigo.common.dom.IDomSAXReaderListener;
import com.vellelia.yigo.meta.report.MetaReportProfile;
import com.vellelia.yigo.meta.report.MetaReportSubList;

import java.util.Iterator;

import javafx.application.Platform;

import org.xml.sax.Attributes;

class ReportSaxListener implements IDomSAXReaderListener {

	final String parentPath;
	final String filePath;
	final String fileName;
	final ResReportScanLoad scanLoad;

	ReportSaxListener(ResReportScanLoad scanLoad, String parentPath,
			String filePath, String fileName) {
		this.scanLoad = scanLoad;
		this.parentPath = parentPath;
		this.filePath = filePath;
		this.fileName = fileName;
	}

	@Override
	public void startElement(Object parent, String resource, String uri,
			String localName, String qName, Attributes attr) {
		if ("Report".equals(qName)) {
			MetaReportProfile profile = new MetaReportProfile();
			profile.setKey(attr.getValue("Key"));
			profile.setCaption(attr.getValue("Caption"));
			String formKey = attr.getValue("FormKey");
			profile.setFormKey(attr.getValue("FormKey"));
			String group = attr.getValue("Group");// 对group做非空处理
			profile.setGroup(group == null ? "" : group);

			String defautl = attr.getValue("Default");
			// A missing or empty Default attribute leaves the profile's default untouched;
			// otherwise Boolean.parseBoolean gives true only for "true" in any letter case, so
			// "yes" or "1" give false.
			if (defautl != null && !defautl.isEmpty()) {
				profile.setDefault(Boolean.parseBoolean(defautl));
			}

			profile.setProject(this.scanLoad.getMetaProject());
			profile.setResource(resource);

			// Profiles sharing a FormKey land in one sub list; a new sub list keyed by that form
			// key is created for the first report that uses it.
			MetaReportSubList subList = this.scanLoad.reportList.get(formKey);
			if (subList == null) {
				subList = new MetaReportSubList();
				subList.setKey(formKey);
			}

			Iterator<MetaReportSubList> iterator = this.scanLoad.reportList
					.iterator();
			// Every sub list is checked, so a key already present in two sub lists queues two
			// prompts.
			while (iterator.hasNext()) {
				MetaReportSubList rSubList = iterator.next();

				if (rSubList.containsKey(profile.getKey())) {
					Platform.runLater(new ReportDuplicateNotifier(this, profile));
				}
			}

			scanLoad.doFind(parent, parentPath, filePath, fileName, profile);
			subList.add(profile);
			this.scanLoad.reportList.add(subList);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
	}

	@Override
	public boolean stopParse(boolean isStart, String name) {
		return true;
	}

}
