/*
 * Handles two elements met while SAX-reading a form file. A Form element becomes a MetaFormProfile
 * that gets a tree item through doFind and is stored in the loader's formList. A CellTypeTable
 * element makes the same resource be loaded again as a cell type table, which is merged into the
 * loader's table.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.meta.persist.dom.form.dynamic.MetaDynamicCellLoad;
import com.vellelia.yigo.common.def.FormType;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeTable;

import javafx.application.Platform;

import org.xml.sax.Attributes;

class FormSAXListener implements IDomSAXReaderListener {
	final String parentPath;
	final String filePath;
	final String fileName;
	final ResFormSAXScanLoad loader;

	FormSAXListener(ResFormSAXScanLoad loader, String _parentPath, String _filePath, String _fileName) {
		this.loader = loader;
		parentPath = _parentPath;
		filePath = _filePath;
		fileName = _fileName;
	}

	public void startElement(Object parent, String resource, String uri, String localName, String qName,
			Attributes attributes) {
		if ("Form".equals(qName)) {
			MetaFormProfile formProfile = new MetaFormProfile();
			formProfile.setKey(attributes.getValue("Key"));
			formProfile.setCaption(attributes.getValue("Caption"));
			formProfile.setResource(resource);
			// The FormType attribute text is turned into a FormType by FormType.parse.
			formProfile.setFormType(FormType.parse(attributes.getValue("FormType")));
			formProfile.setProject(loader.getMetaProject());
			// A repeated key does not stop loading: the notice is queued on the JavaFX application
			// thread through Platform.runLater, and the duplicate profile is still given a tree
			// item and added below.
			if (loader.formList.containsKey(formProfile.getKey())) {
				Platform.runLater(new FormDuplicateNotifier(this, formProfile));
			}
			loader.doFind(parent, parentPath, filePath, fileName, formProfile);
			loader.formList.add(formProfile);
		} else if ("CellTypeTable".equals(qName)) {
			// The whole resource is loaded a second time with the loader's resolver, separately
			// from the SAX pass.
			MetaDynamicCellLoad cellLoad = new MetaDynamicCellLoad(1);
			try {
				cellLoad.load(loader.getResolver(), resource);
				MetaCellTypeTable cellTypeTable = (MetaCellTypeTable) cellLoad.getRootMetaObject();
				MetaCellTypeTable meta = this.loader.getCellTypeTable();
				// The merge is skipped when either the loaded root or the loader's table is null.
				if (cellTypeTable != null && meta != null) {
					meta.merge(cellTypeTable);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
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
