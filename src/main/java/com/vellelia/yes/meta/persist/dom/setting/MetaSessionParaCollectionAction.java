/*
 * Provides the action for the session parameter collection; it has no explicit constructor, and
 * its empty load and save move no attributes.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.setting.MetaSessionParaCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaSessionParaCollectionAction extends BaseDomAction<MetaSessionParaCollection> {

    @Override
    public void load(Document _document, Element _element, MetaSessionParaCollection _object, int _runType) {
    }

    /**
     * Save writes nothing, so the collection element gets no attributes from this class.
     */
    @Override
    public void save(Document _document, Element _element, MetaSessionParaCollection _object, int _runType) {
    }

}
