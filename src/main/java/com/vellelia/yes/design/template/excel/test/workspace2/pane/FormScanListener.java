package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yigo.common.def.FormType;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import javafx.application.Platform;

import org.xml.sax.Attributes;

/**
 * SAX listener that turns the Form element of a file into a form profile and a tree item; a form
 * key met before is warned about, and the form is still added.
 */
class FormScanListener implements IDomSAXReaderListener {
	/**
	 * These three are passed on unchanged to the loader's doFind.
	 */
	final String parentPath;
	final String filePath;
	final String fileName;

	final FormScanLoader scanLoader;

	FormScanListener(FormScanLoader scanLoader, String parentPath, String filePath, String fileName) {
		this.scanLoader = scanLoader;
		this.parentPath = parentPath;
		this.filePath = filePath;
		this.fileName = fileName;
	}

	public void startElement(Object parent, String resource, String uri, String localName, String qName, Attributes attributes) {
		if ("Form".equals(qName)) {
			MetaFormProfile profile = new MetaFormProfile();
			profile.setKey(attributes.getValue("Key"));
			profile.setCaption(attributes.getValue("Caption"));
			profile.setResource(resource);
			profile.setFormType(FormType.parse(attributes.getValue("FormType")));
			profile.setProject(scanLoader.getMetaProject());
			// The check comes before the profile is added below; otherwise every form would match
			// its own key.
			if (scanLoader.formList.containsKey(profile.getKey())) {
				// The warning is queued on the JavaFX thread with Platform.runLater, so the scan
				// goes on without waiting for it.
				Platform.runLater(new FormDuplicateNotifier(this, profile));
			}
			scanLoader.doFind(parent, parentPath, filePath, fileName, profile);
			scanLoader.formList.add(profile);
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
