/*
 * Holds the per-row settings of a Gantt control. It stores two strings, relationships and drag
 * progress, both defaulting to empty, and two optional children, a base shape and a relationship.
 * While loading, createChildMetaObject creates the matching child for a BaseShape or Relationship
 * tag and stores it in its field, and getChildMetaObjects reports both children. clone copies the
 * strings and deep-clones each non-null child, so the copy shares no child objects with the
 * original.
 */
package com.vellelia.yigo.meta.form.component.control.gantt;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaGanttRowSetting extends AbstractMetaObject {
    
    public static final String TAG_NAME = "GanttRowSetting";
    private String relationships = "";
    private String dragProgress = "";
    private MetaRelationship relationship = null;
    private MetaBaseShape baseShape = null;

    public MetaGanttRowSetting(){
    }

    public void setRelationships(String relationships) {
        this.relationships = relationships;
    }

    public String getRelationships() {
        return relationships;
    }

    public MetaRelationship getRelationship() {
        return relationship;
    }

    public void setRelationship(MetaRelationship relationship) {
        this.relationship = relationship;
    }

    public String getDragProgress() {
        return dragProgress;
    }

    public void setDragProgress(String dragProgress) {
        this.dragProgress = dragProgress;
    }

    public MetaBaseShape getBaseShape() {
        return baseShape;
    }

    public void setBaseShape(MetaBaseShape baseShape) {
        this.baseShape = baseShape;
    }

    @Override
    public void getChildMetaObjects(LinkedList<Object> list) {
        // Both children are added even when null, so the list always grows by two, base shape
        // first.
        list.add(baseShape);
        list.add(relationship);
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType)
            throws MetaException {
        AbstractMetaObject metaObj = null;
        
        if("BaseShape".equals(tagName)){
            // A repeated BaseShape tag replaces the earlier child, so only the last one is kept;
            // the same holds for Relationship.
            baseShape =  new MetaBaseShape();
            metaObj = baseShape;
        }else if("Relationship".equals(tagName)){
            relationship =  new MetaRelationship();
            metaObj = relationship;
        }
        
        // Null for any other tag; a new child is returned empty and is not filled here.
        return metaObj;
    }

    @Override
    public AbstractMetaObject clone() {
        MetaGanttRowSetting newObject = new MetaGanttRowSetting();
        newObject.setRelationships(this.relationships);
        newObject.setDragProgress(this.dragProgress);
        // A null child stays null in the copy instead of being cloned.
        newObject.setBaseShape(this.baseShape == null ? null : (MetaBaseShape)this.baseShape.clone());
        newObject.setRelationship(this.relationship == null ? null : (MetaRelationship)this.relationship.clone());
        return newObject;
    }
    
    @Override
    public AbstractMetaObject newInstance() {
        // Gives a blank setting with default values, not a copy; clone makes the copy.
        return new MetaGanttRowSetting();
    }

}
