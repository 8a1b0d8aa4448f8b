package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.setting.MetaBPMMTable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The Table element carries no attributes of its own; its children go through the action map.
 */
public class MetaBPMMTableAction extends BaseDomAction<MetaBPMMTable> {

	/**
	 * Nothing to read here; child elements are handled by their own actions.
	 */
	@Override
	public void load(Document document, Element element, MetaBPMMTable meta, int runType) {

	}

	/**
	 * Likewise, nothing to write.
	 */
	@Override
	public void save(Document document, Element element, MetaBPMMTable meta, int runType) {

	}
}
