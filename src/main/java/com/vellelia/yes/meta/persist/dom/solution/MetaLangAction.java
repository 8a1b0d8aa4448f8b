/*
 * Reads a Lang element's text attributes and EnableTranslate flag into a MetaLang and writes them
 * back; WidthMultiple is stored as text in the file and turned into a number only on load.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.solution.MetaLang;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Lang element.
 */
public class MetaLangAction extends BaseDomAction<MetaLang> {

	@Override
	public void load(Document document, Element element, MetaLang meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setDescription(DomHelper.readAttr(element, "Description", ""));
		meta.setSuffix(DomHelper.readAttr(element, "Suffix", ""));
		meta.setBaseLang(DomHelper.readAttr(element, "BaseLang", ""));
		String sWidthMultiple = DomHelper.readAttr(element, "WidthMultiple", "");
		// An absent or empty WidthMultiple leaves the meta's value untouched; any other text must
		// parse as a double, or Double.parseDouble throws NumberFormatException.
		if (!sWidthMultiple.isEmpty()) {
			meta.setWidthMultiple(Double.parseDouble(sWidthMultiple));
		}
		meta.setEnableTranslate(DomHelper.readAttr(element, "EnableTranslate", false));
	}

	@Override
	public void save(Document document, Element element, MetaLang meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
		DomHelper.writeAttr(element, "Suffix", meta.getSuffix(), "");
		DomHelper.writeAttr(element, "BaseLang", meta.getBaseLang(), "");
		// String.valueOf gives text such as "1.5", which the parse in load turns back into 1.5.
		DomHelper.writeAttr(element, "WidthMultiple", String.valueOf(meta.getWidthMultiple()), "");
		DomHelper.writeAttr(element, "EnableTranslate", meta.isEnableTranslate(), false);
	}
}
