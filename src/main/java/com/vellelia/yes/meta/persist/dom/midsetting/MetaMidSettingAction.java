/*
 * Handles the Setting tag of mid-setting documents. Both methods are empty, so no attribute is
 * read into or written from MetaMidSetting here.
 */
package com.vellelia.yes.meta.persist.dom.midsetting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.midsetting.MetaMidSetting;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMidSettingAction extends BaseDomAction<MetaMidSetting>{

	@Override
	public void load(Document document, Element element, MetaMidSetting meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaMidSetting meta, int runType) {

	}

}
