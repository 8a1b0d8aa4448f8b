/*
 * Collects the ErrorInfo messages of a data map. Each ErrorInfo node met while the tree is built
 * becomes a preprocessed MetaDataMapErrorInfo that is added here and returned. Any other tag
 * returns null and adds nothing. The class declares no fields of its own and does not override
 * clone.
 */
package com.vellelia.yigo.meta.datamap.error;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDataMapErrorInfoCollection extends GenericKeyCollection<MetaDataMapErrorInfo> {
	
	public final static String TAG_NAME = "ErrorInfoCollection";
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> children) {
		
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object node, String tagName, Object attribute, int addtionInf) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		// This literal is the same string as MetaDataMapErrorInfo.TAG_NAME.
		if ("ErrorInfo".equals(tagName)) {
			MetaDataMapErrorInfo errorInfo = new MetaDataMapErrorInfo();
			// The child is preprocessed from the node before it is added, and the same object is
			// returned to the caller.
			errorInfo.preProcessMetaObject(context, doc, node, attribute, addtionInf);
			resultMetaObject = errorInfo;
			add(errorInfo);
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataMapErrorInfoCollection();
	}

}
