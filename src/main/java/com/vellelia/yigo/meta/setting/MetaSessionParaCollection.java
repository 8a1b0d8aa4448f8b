/*
 * Gathers MetaSessionPara entries from a SessionParaCollection element. Each nested SessionPara
 * tag yields a new entry, which is preprocessed with the parser's context, added to this
 * collection and returned to the parser.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaSessionParaCollection extends GenericNoKeyCollection<MetaSessionPara> {
	public final static String TAG_NAME = "SessionParaCollection"; 

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}
	
	@Override
	public String getTagName() {
		return MetaSessionParaCollection.TAG_NAME;
	}
	
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object object, String tagName, Object flag, int metaType)
			throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		
		// Only SessionPara creates an entry; any other tag returns null and adds nothing.
		if("SessionPara".equals(tagName)){
			MetaSessionPara proxy = new MetaSessionPara();
			proxy.preProcessMetaObject(context, doc, object, flag, metaType);
			this.add(proxy);
			resultMetaObject = proxy;
		}
		
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSessionParaCollection();
	}
}
