/*
 * Action for the ArchiveSetting root tag. Load and save are empty, so the element's own attributes
 * are neither read nor written.
 */
package com.vellelia.yes.meta.persist.dom.archive;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.archive.MetaArchiveSetting;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaArchiveSettingAction extends BaseDomAction<MetaArchiveSetting> {
	@Override
	public void load(Document document, Element objectNode, MetaArchiveSetting object, int runtimeType) {
	}

	@Override
	public void save(Document document, Element objectNode, MetaArchiveSetting object, int runtimeType) {
	}
}
