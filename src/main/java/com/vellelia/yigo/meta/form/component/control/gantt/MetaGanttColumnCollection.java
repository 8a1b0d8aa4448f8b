/*
 * An unkeyed, ordered collection of MetaGanttColumn entries for a GanttColumnCollection element.
 * For each GanttColumn tag, createChildMetaObject creates an empty column, appends it and returns
 * it. Any other tag yields null.
 */
package com.vellelia.yigo.meta.form.component.control.gantt;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaGanttColumnCollection extends GenericNoKeyCollection<MetaGanttColumn>{
    public static final String TAG_NAME = "GanttColumnCollection";

    public MetaGanttColumnCollection(){
    }

    @Override
    public void getChildMetaObjects(LinkedList<Object> list) {
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType)
            throws MetaException {
        AbstractMetaObject metaObject = null;
        if( "GanttColumn".equals(tagName) ){
             MetaGanttColumn element = new MetaGanttColumn();
             metaObject = element;
             // The column is added and returned unfilled; a repeated GanttColumn tag simply adds
             // another entry, since the collection has no keys.
             add(element);
        }
        return metaObject;
    }
    

    @Override
    public AbstractMetaObject newInstance() {
        // Returns an empty collection, not a copy of this one.
        return new MetaGanttColumnCollection();
    }
}
