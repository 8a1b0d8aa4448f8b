/*
 * Ties MetaGridFilterCollection into the BaseDomAction framework; both load and save have empty
 * bodies, so this action changes neither the element nor the collection object.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.grid.MetaGridFilterCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGridFilterCollectionAction extends BaseDomAction<MetaGridFilterCollection> {

    @Override
    public void load(Document doc, Element element, MetaGridFilterCollection obj, int serviceType) {
    }

    @Override
    public void save(Document doc, Element element, MetaGridFilterCollection obj, int serviceType) {
    }
}
