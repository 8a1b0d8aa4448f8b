/*
 * Reads only the root element of a report file, since stopParse always returns true. When that
 * element is Report, its attributes fill a new MetaReportProfile, which takes the loader's project
 * and the resource being read. The profile then goes into the loader's shared reportList, inside
 * the sub list for its FormKey. scanLoader.doFind puts the item into the tree.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yigo.common.dom.IDomSAXReaderListener;
import com.vellelia.yigo.meta.report.MetaReportProfile;
import com.vellelia.yigo.meta.report.MetaReportSubList;

import org.xml.sax.Attributes;

/**
 * SAX listener that turns the Report element of a file into a report profile, kept in the report
 * list grouped by its form key, and a tree item.
 */
class ReportScanListener implements IDomSAXReaderListener {
	final String parentPath;
	final String filePath;
	final String fileName;

	final ReportScanLoader scanLoader;

	ReportScanListener(ReportScanLoader scanLoader, String parentPath, String filePath, String fileName) {
		this.scanLoader = scanLoader;
		this.parentPath = parentPath;
		this.filePath = filePath;
		this.fileName = fileName;
	}

	public void startElement(Object parent, String resource, String uri, String localName, String qName, Attributes attributes) {
		if ("Report".equals(qName)) {
			MetaReportProfile profile = new MetaReportProfile();
			profile.setKey(attributes.getValue("Key"));
			profile.setCaption(attributes.getValue("Caption"));
			String formKey = attributes.getValue("FormKey");
			profile.setFormKey(formKey);
			String group = attributes.getValue("Group");
			// A missing Group attribute becomes an empty string, so a profile's group is never
			// null.
			profile.setGroup(group == null ? "" : group);
			String dflt = attributes.getValue("Default");
			// Default is set only when the attribute has text; otherwise the profile keeps its own
			// default. Boolean.parseBoolean gives true only for "true" in any letter case, so
			// "yes" sets false.
			if (dflt != null && !dflt.isEmpty()) {
				profile.setDefault(Boolean.parseBoolean(dflt));
			}
			profile.setProject(scanLoader.getMetaProject());
			profile.setResource(resource);

			// Reports with the same FormKey share one sub list. The first report of a form key
			// creates that list and gives it the key.
			MetaReportSubList subList = scanLoader.reportList.get(formKey);
			if (subList == null) {
				subList = new MetaReportSubList();
				subList.setKey(formKey);
			}
			scanLoader.doFind(parent, parentPath, filePath, fileName, profile);
			subList.add(profile);
			scanLoader.reportList.add(subList);
		}
	}

	public void endElement(String uri, String localName, String qName) {
	}

	/**
	 * Only the root element is read.
	 */
	public boolean stopParse(boolean startElement, String tagName) {
		return true;
	}
}
