/*
 * Copies three video player settings between the control's element and MetaVideoPlayerProperties:
 * an upload progress and a source type as numbers, and a path string.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaVideoPlayerProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaVideoPlayerProperties attributes on the control's own element.
 */
public class MetaVideoPlayerPropertiesAction extends DomPropertiesAction<MetaVideoPlayerProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaVideoPlayerProperties meta, int runType) {
		// Both numeric attributes go through readInt with a boxed fallback of 0; Path falls back
		// to "".
		meta.setUploadProgress(DomHelper.readInt(element, "UploadProgress", Integer.valueOf(0)));
		meta.setSourceType(DomHelper.readInt(element, "SourceType", Integer.valueOf(0)));
		meta.setPath(DomHelper.readAttr(element, "Path", ""));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaVideoPlayerProperties meta, int runType) {
		// The boxed fallbacks here mirror those in loadImpl, so a saved element reads back to the
		// same values.
		DomHelper.writeAttr(element, "UploadProgress", meta.getUploadProgress(), Integer.valueOf(0));
		DomHelper.writeAttr(element, "SourceType", meta.getSourceType(), Integer.valueOf(0));
		DomHelper.writeAttr(element, "Path", meta.getPath(), "");
	}
}
