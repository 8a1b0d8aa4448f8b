/*
 * Collects permission entries from a PermCollection element into an unkeyed list. The loader
 * offers each child tag to createChildMetaObject, and a Perm tag creates a MetaPerm, appends it
 * and returns it.
 */
package com.vellelia.yigo.meta.bpm.process.perm;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaPermCollection extends GenericNoKeyCollection<MetaPerm>{
	public static final String TAG_NAME = "PermCollection";
	@Override
	public void getChildMetaObjects(LinkedList<Object> list){
	}

    @Override
    public String getTagName() {
    	return TAG_NAME;
    }

	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object initVal, int options) throws MetaException{
        AbstractMetaObject obj = null;
        // The match is case-sensitive, so other tags give null and add nothing.
        if("Perm".equals(tagName)){
        	MetaPerm _item = new MetaPerm();
        	obj = _item;
        	add(_item);
        }
        
		return obj;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaPermCollection();
	}
}
