/*
 * Transfers a relation node's caption, data object key, relation key, ID and X/Y position between
 * its element and the node object, boxing the numeric values as Integer on load.
 */
package com.vellelia.yes.meta.persist.dom.relation.relationset;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.path.relation.MetaRelationNodeB;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRelationNodeBAction extends BaseDomAction<MetaRelationNodeB> {
	
	public MetaRelationNodeBAction() {
	    super();
    }
	
	@Override
    public void load(Document doc, Element ele, MetaRelationNodeB meta, int versionFlag) {
       meta.setCaption(DomHelper.readAttr(ele, "Caption",""));
       meta.setDataobjectkey(DomHelper.readAttr(ele, "DataObjectKey",""));
       meta.setRelationkey(DomHelper.readAttr(ele, "RelationKey",""));
       // A missing ID loads as 1, but save passes -1 as its ID default, so the two sides use
       // different ID defaults.
       meta.setId(new Integer(DomHelper.readAttr(ele, "ID", 1)));
       // X and Y default to -1 on both load and save.
       meta.setX(new Integer(DomHelper.readAttr(ele, "X",-1)));
       meta.setY(new Integer(DomHelper.readAttr(ele, "Y",-1)));
    }
	
	@Override
    public void save(Document doc, Element ele, MetaRelationNodeB meta, int versionFlag) {
        DomHelper.writeAttr(ele, "Caption", meta.getCaption(), "");
    	DomHelper.writeAttr(ele, "DataObjectKey", meta.getDataobjectkey(), "");
        DomHelper.writeAttr(ele, "RelationKey", meta.getRelationkey(), "");
        // ID, X and Y must be non-null, because intValue() is called on each.
        DomHelper.writeAttr(ele, "ID", meta.getId().intValue(), -1);
        DomHelper.writeAttr(ele, "X", meta.getX().intValue(), -1);
        DomHelper.writeAttr(ele, "Y", meta.getY().intValue(), -1);
    }
	
}
