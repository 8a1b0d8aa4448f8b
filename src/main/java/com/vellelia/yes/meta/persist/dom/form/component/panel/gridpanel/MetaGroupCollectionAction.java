/*
 * Acts as the DOM action for MetaGroupCollection, with load and save both empty, so no attribute
 * of the collection's element is read into or written from the object.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGroupCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGroupCollectionAction extends BaseDomAction<MetaGroupCollection> {

    @Override
    public void load(Document doc, Element ele, MetaGroupCollection obj, int version) {
        
    }
    
    @Override
    public void save(Document doc, Element ele, MetaGroupCollection obj, int version) {
        
    }
}
