/*
 * Moves a MetaI18nItem's value to and from the text content of its DOM element, with no attributes
 * involved.
 */
package com.vellelia.yes.meta.persist.dom.form.component.i18n;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.i18n.MetaI18nItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaI18nItemAction extends BaseDomAction<MetaI18nItem> {

    @Override
    public void load(Document doc, Element ele, MetaI18nItem obj, int version) {
        // getTextContent joins all descendant text, and intern makes equal values share one String
        // instance.
        obj.setValue(ele.getTextContent().intern());
    }
    
    @Override
    public void save(Document doc, Element ele, MetaI18nItem obj, int version) {
    	ele.setTextContent(obj.getValue());
    }
}
