/*
 * Maps a component extension to and from a DOM element by reading and writing two attributes,
 * Description and MatchRule. Both directions use the same attribute names and an empty-string
 * default, so a loaded value can be saved back under the same name.
 */
package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.commondef.MetaComponentExt;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaComponentExtAction extends BaseDomAction<MetaComponentExt> {

	@Override
	public void load(Document document, Element element, MetaComponentExt metaObject, int type) {
		metaObject.setDescription(DomHelper.readAttr(element, "Description", ""));
		metaObject.setMatchRule(DomHelper.readAttr(element, "MatchRule", ""));
	}

	@Override
	public void save(Document document, Element element, MetaComponentExt metaObject, int type) {
		DomHelper.writeAttr(element, "Description", metaObject.getDescription(), "");
		DomHelper.writeAttr(element, "MatchRule", metaObject.getMatchRule(), "");
	}

}
