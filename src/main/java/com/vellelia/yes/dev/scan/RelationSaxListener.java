/*
 * Records relation paths while a SAX reader streams a relation document. Each Path start tag, at
 * any depth, becomes a new CacheRelationPath carrying its Key and Caption, the owning scan load's
 * project and solution path, and the resource being read; it is then added straight to the global
 * relation path list. No state is kept between tags, so nesting and order do not affect the
 * result. Every other tag is ignored, and endElement does nothing.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.relation.CacheRelationPath;
import com.vellelia.yes.design.basis.cache.relation.CacheRelationPathList;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;

import org.xml.sax.Attributes;

final class RelationSaxListener implements IDomSAXReaderListener {

    private DesignMetaRelationScanLoad  relationScanLoad;
    
    RelationSaxListener(DesignMetaRelationScanLoad relationScanLoad) {
        this.relationScanLoad = relationScanLoad;
    }
    
    @Override
    public void startElement(Object source, String resource, String qName, String localName, String tagName, Attributes attributes) {
        if ("Path".equals(tagName)) {
            CacheRelationPathList relationPathList = Cache.getInstance().getRelationPathList();
            String key = DomHelper.readAttr(attributes, "Key", "");
            String caption = DomHelper.readAttr(attributes, "Caption", "");
            
            CacheRelationPath relationPath = new CacheRelationPath();
            relationPath.setKey(key);
            relationPath.setCaption(caption);
            relationPath.setProject(relationScanLoad.getMetaProject());
            relationPath.setSolutionPath(relationScanLoad.solutionPath);
            relationPath.setResource(resource);
            
            relationPathList.add(relationPath);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        
    }

    @Override
    public boolean stopParse(boolean finished, String resource) {
        // Returns false on every call, whatever the arguments.
        return false;
    }
}
