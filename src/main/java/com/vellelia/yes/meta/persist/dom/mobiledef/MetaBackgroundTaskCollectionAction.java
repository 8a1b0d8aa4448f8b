/*
 * Persistence action bound to the background-task collection type. Its own load and save read and
 * write no attributes of the collection element.
 */
package com.vellelia.yes.meta.persist.dom.mobiledef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.mobiledef.MetaBackgroundTaskCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaBackgroundTaskCollectionAction extends BaseDomAction<MetaBackgroundTaskCollection> {

	@Override
	public void load(Document doc, Element ele, MetaBackgroundTaskCollection obj, int loadMode) {
	}

	@Override
	public void save(Document doc, Element ele, MetaBackgroundTaskCollection obj, int saveMode) {
	}

}
