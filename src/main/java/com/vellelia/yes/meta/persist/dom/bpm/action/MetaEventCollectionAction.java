/*
 * Pairs a MetaEventCollection with its XML element but moves nothing: load and save both have
 * empty bodies, so no attribute is read into the object or written from it.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaEventCollectionAction extends BaseDomAction<MetaEventCollection> {
    
    public MetaEventCollectionAction(){
    }

    @Override
    public void load(Document doc, Element node, MetaEventCollection meta, int refSeq) {
        
    }

    @Override
    public void save(Document doc, Element node, MetaEventCollection meta, int refSeq) {
        
    }

}
