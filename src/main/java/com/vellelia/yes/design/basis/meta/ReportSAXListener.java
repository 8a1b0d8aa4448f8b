/*
 * Turns each Report element met while SAX-reading a report file into a MetaReportProfile and files
 * it in a sub-list of the loader's reportList, keyed by the report's FormKey. A repeated report
 * key anywhere in reportList queues a dialog on the JavaFX thread, but loading goes on. The
 * loader's doFind adds a tree item before the profile is stored.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yigo.common.dom.IDomSAXReaderListener;
import com.vellelia.yigo.meta.report.MetaReportProfile;
import com.vellelia.yigo.meta.report.MetaReportSubList;

import java.util.Iterator;

import javafx.application.Platform;

import org.xml.sax.Attributes;

class ReportSAXListener implements IDomSAXReaderListener {
	final String parentPath;
	final String filePath;
	final String fileName;
	final ResReportSAXScanLoad loader;

	ReportSAXListener(ResReportSAXScanLoad loader, String _parentPath, String _filePath, String _fileName) {
		this.loader = loader;
		parentPath = _parentPath;
		filePath = _filePath;
		fileName = _fileName;
	}

	public void startElement(Object parent, String resource, String uri, String localName, String qName,
			Attributes attributes) {
		if ("Report".equals(qName)) {
			MetaReportProfile profile = new MetaReportProfile();
			profile.setKey(attributes.getValue("Key"));
			profile.setCaption(attributes.getValue("Caption"));
			String formKey = attributes.getValue("FormKey");
			profile.setFormKey(attributes.getValue("FormKey"));
			String group = attributes.getValue("Group");
			// A missing Group is stored as an empty string, so the group is never null.
			profile.setGroup(group == null ? "" : group);
			String defalut = attributes.getValue("Default");
			// Default is set only when the attribute has text: Boolean.parseBoolean gives true for
			// "true" in any case and false for anything else, e.g. "yes".
			if ((defalut != null) && (!defalut.isEmpty())) {
				profile.setDefault(Boolean.parseBoolean(defalut));
			}
			profile.setProject(loader.getMetaProject());
			profile.setResource(resource);

			// The sub-list key is the FormKey value, which may be null when the attribute is
			// absent.
			MetaReportSubList rsl = loader.reportList.get(formKey);
			if (rsl == null) {
				rsl = new MetaReportSubList();
				rsl.setKey(formKey);
			}
			// Every sub-list is checked, so a key already present in two sub-lists queues two
			// dialogs.
			for (Iterator<MetaReportSubList> it = loader.reportList.iterator(); it.hasNext();) {
				MetaReportSubList subList = it.next();
				if (subList.containsKey(profile.getKey())) {
					Platform.runLater(new ReportDuplicateNotifier(this, profile));
				}
			}

			loader.doFind(parent, parentPath, filePath, fileName, profile);
			rsl.add(profile);
			loader.reportList.add(rsl);
		}
	}

	public void endElement(String uri, String localName, String qName) {
	}

	/**
	 * Answers true for every element, whatever the flag or name.
	 */
	public boolean stopParse(boolean startElement, String qName) {
		return true;
	}
}
