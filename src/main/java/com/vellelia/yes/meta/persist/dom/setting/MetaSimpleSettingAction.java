package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.setting.MetaSimpleSetting;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The MetaSimpleSetting element carries no attributes of its own; its children go through the action map.
 */
public class MetaSimpleSettingAction extends BaseDomAction<MetaSimpleSetting> {

	/**
	 * No attributes of its own to read; child elements go through their own actions.
	 */
	@Override
	public void load(Document document, Element element, MetaSimpleSetting meta, int runType) {

	}

	/**
	 * Nothing to write.
	 */
	@Override
	public void save(Document document, Element element, MetaSimpleSetting meta, int runType) {

	}
}
