/*
 * Serves as the DOM action for MetaCollapseCollection; both load and save have empty bodies, so
 * neither reads nor writes anything on the element or the object.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel.collapsepanel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.panel.collapsepanel.MetaCollapseCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaCollapseCollectionAction extends BaseDomAction<MetaCollapseCollection> {

    @Override
    public void load(Document doc, Element ele, MetaCollapseCollection obj, int version) {
        
    }

    @Override
    public void save(Document doc, Element ele, MetaCollapseCollection obj, int version) {
        
    }

}
