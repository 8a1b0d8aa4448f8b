/*
 * Gathers referenced-form entries under a RefFormCollection element into a keyed collection. For
 * each child element the loader passes in, a RefForm tag yields a MetaRefForm that is prepared
 * from its node, added and returned.
 */
package com.vellelia.yigo.meta.bpm.process.multipleform;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaRefFormCollection extends GenericKeyCollection<MetaRefForm>{
	public static final String TAG_NAME = "RefFormCollection";
	@Override
	public void getChildMetaObjects(LinkedList<Object> list){
	}

    @Override
    public String getTagName() {
    	return TAG_NAME;
    }

	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object initVal, int options) throws MetaException{
        AbstractMetaObject obj = null;
        // The match is exact and case-sensitive, so other tags return null and leave the
        // collection unchanged.
        if("RefForm".equals(tagName)){
        	MetaRefForm _item = new MetaRefForm();
        	_item.preProcessMetaObject(env, doc, node, initVal, options);
        	add(_item);
        	obj = _item;
        }
        
		return obj;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRefFormCollection();
	}
}
