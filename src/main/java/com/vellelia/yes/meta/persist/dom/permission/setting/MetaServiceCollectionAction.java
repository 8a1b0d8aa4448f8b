/*
 * Provides the action for the external service collection; it relies on the implicit constructor,
 * and its load and save do nothing.
 */
package com.vellelia.yes.meta.persist.dom.permission.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.permission.setting.MetaServiceCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaServiceCollectionAction extends BaseDomAction<MetaServiceCollection> {

    @Override
    public void load(Document _document, Element _element, MetaServiceCollection _object, int _runType) {
    }

    /**
     * No attributes are written onto the collection element by this action.
     */
    @Override
    public void save(Document _document, Element _element, MetaServiceCollection _object, int _runType) {
    }

}
