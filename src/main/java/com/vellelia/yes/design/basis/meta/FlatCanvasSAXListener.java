/*
 * Turns each Paper element met while SAX-reading a flat canvas file into a MetaFlatCanvasProfile
 * with the loader's project and the resource path. Keys must be unique across the loader's
 * flatCanvasList: a repeat aborts with a MetaException. Otherwise the loader's doFind adds a tree
 * item under the current folder, and the profile is stored in the list.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.flatcanvas.MetaFlatCanvasProfile;
import com.vellelia.yigo.meta.intf.IMetaProject;

import org.xml.sax.Attributes;

class FlatCanvasSAXListener implements IDomSAXReaderListener {
	final String parentPath;
	final String filePath;
	final String fileName;
	final ResFlatCanvasSAXScanLoad loader;

	FlatCanvasSAXListener(ResFlatCanvasSAXScanLoad loader, String _parentPath, String _filePath,
			String _fileName) {
		this.loader = loader;
		parentPath = _parentPath;
		filePath = _filePath;
		fileName = _fileName;
	}

	public void startElement(Object parent, String resource, String uri, String localName, String qName,
			Attributes attributes) {
		if ("Paper".equals(qName)) {
			MetaFlatCanvasProfile profile = new MetaFlatCanvasProfile();

			// Attribute names here are lower-case "key" and "caption", unlike the capitalised
			// names read by the other listeners in this package.
			profile.setKey(attributes.getValue("key"));
			profile.setCaption(attributes.getValue("caption"));

			profile.setProject(loader.getMetaProject());
			profile.setResource(resource);

			// The check runs before doFind, so a duplicate gets no tree item and is not stored.
			// The message is filled with the current project key, the canvas key and the key of
			// the project that already defined it.
			if (this.loader.flatCanvasList.containsKey(profile.getKey())) {
				MetaFlatCanvasProfile tmpFlatCanvasProfile = this.loader.flatCanvasList.get(profile.getKey());
				IMetaProject tmpProject = tmpFlatCanvasProfile.getProject();
				throw new MetaException(MetaException.REPEAT_FLATCANVAS_DEFINED,
						SimpleStringFormat.format(StringTable.getString(null, "", "RepeatFlatCanvasDefined"),
								new Object[] {
								loader.getMetaProject().getKey(),
								profile.getKey(),
								tmpProject.getKey()}));
			}
			
			loader.doFind(parent, parentPath, filePath, fileName, profile);
			loader.flatCanvasList.add(profile);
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
