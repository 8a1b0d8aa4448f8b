/*
 * Ties MetaGridRowCollection into the BaseDomAction framework; load and save both have empty
 * bodies, so this action changes neither the element nor the collection object.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGridRowCollectionAction extends BaseDomAction<MetaGridRowCollection> {

    @Override
    public void load(Document doc, Element element, MetaGridRowCollection obj, int serviceType) {
    }

    @Override
    public void save(Document doc, Element element, MetaGridRowCollection obj, int serviceType) {
    }
}
