package com.vellelia.yes.meta.persist.dom.iosetting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.iosetting.MetaIOSetting;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The IOSetting element carries no attributes of its own; its children go through the action map.
 */
public class MetaIOSettingAction extends BaseDomAction<MetaIOSetting> {

	/**
	 * IOSetting itself has no attributes; its children are read through the action map.
	 */
	@Override
	public void load(Document document, Element element, MetaIOSetting meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaIOSetting meta, int runType) {

	}
}
