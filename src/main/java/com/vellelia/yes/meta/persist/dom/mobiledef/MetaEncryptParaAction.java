/*
 * Moves the SecretKey element's text into and out of MetaEncryptPara content.
 */
package com.vellelia.yes.meta.persist.dom.mobiledef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.mobiledef.encrypt.MetaEncryptPara;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaEncryptParaAction extends BaseDomAction<MetaEncryptPara>{

	@Override
	public void load(Document document, Element element, MetaEncryptPara meta, int runtimeVersion) {
		meta.setContent(element.getTextContent());
	}

	@Override
	public void save(Document document, Element element, MetaEncryptPara meta, int runtimeVersion) {
		// Null or empty content writes nothing and leaves the element's existing text unchanged.
		// Only a non-empty value replaces it.
		if(meta.getContent() == null || meta.getContent().isEmpty()) {
			return ;
		}
		element.setTextContent(meta.getContent());
	}

}
