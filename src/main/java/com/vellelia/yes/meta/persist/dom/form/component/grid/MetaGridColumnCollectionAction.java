/*
 * Has load and save for a grid column collection, but both bodies are empty, so neither call
 * changes the element or the collection.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGridColumnCollectionAction extends BaseDomAction<MetaGridColumnCollection> {

    @Override
    public void load(final Document document, final Element element, final MetaGridColumnCollection meta, final int runType) {
    }

    @Override
    public void save(final Document document, final Element element, final MetaGridColumnCollection meta, final int runType) {
    }

}
