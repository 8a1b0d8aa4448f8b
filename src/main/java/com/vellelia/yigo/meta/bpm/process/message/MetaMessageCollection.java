/*
 * Holds message definitions read from a MessageCollection element, without keys. The loader calls
 * createChildMetaObject for each child element, and each Message child becomes a MetaMessage that
 * is prepared from its node and then appended in document order.
 */
package com.vellelia.yigo.meta.bpm.process.message;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaMessageCollection extends GenericNoKeyCollection<MetaMessage>{
	public static final String TAG_NAME = "MessageCollection";
	@Override
	public void getChildMetaObjects(LinkedList<Object> list){
	}

    @Override
    public String getTagName() {
    	return TAG_NAME;
    }

	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object initVal, int options) throws MetaException{
        AbstractMetaObject obj = null;
        // The tag test is case-sensitive, and any other tag returns null and adds nothing.
        if("Message".equals(tagName)){
        	MetaMessage _item = new MetaMessage();
        	_item.preProcessMetaObject(env, doc, node, initVal, options);
        	obj = _item;
        	
        	this.add(_item);
        }
        
		return obj;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMessageCollection();
	}
}
