/*
 * Binds the data-specification element to MetaDataSpecification with no attribute handling: load
 * leaves obj as it was, and save adds nothing to parent.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.data;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.bpm.process.data.MetaDataSpecification;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDataSpecificationAction extends BaseDomAction<MetaDataSpecification> {
    @Override
    public void load(Document dom, Element element, MetaDataSpecification obj, int style) {
        // do nothing
    }

    @Override
    public void save(Document dom, Element parent, MetaDataSpecification obj, int style) {
        // do nothing
    }
}
