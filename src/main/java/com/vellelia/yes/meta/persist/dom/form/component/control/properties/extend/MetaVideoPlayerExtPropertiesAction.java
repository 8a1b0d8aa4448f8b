/*
 * Reads upload progress, source type and path for a video player from an extending form's element.
 * All three setters run on every load: the two numbers through readInt with a null default, and
 * the path as a string.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaVideoPlayerProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaVideoPlayerProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaVideoPlayerExtPropertiesAction extends DomPropertiesAction<MetaVideoPlayerProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaVideoPlayerProperties meta, int runType) {
		// A null default instead of 0 means a missing attribute never supplies a numeric progress
		// or source type.
		meta.setUploadProgress(DomHelper.readInt(element, "UploadProgress", null));
		meta.setSourceType(DomHelper.readInt(element, "SourceType", null));
		meta.setPath(DomHelper.readAttr(element, "Path", (String) null));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaVideoPlayerProperties meta, int runType) {

	}
}
