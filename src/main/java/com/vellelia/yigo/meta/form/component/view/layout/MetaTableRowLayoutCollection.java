/*
 * Parses a table view layout's list of row layouts: each TableRowLayout child tag becomes a
 * preprocessed MetaTableRowLayout appended in document order, and any other tag yields null.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaTableRowLayoutCollection extends GenericNoKeyCollection<MetaTableRowLayout> {

	public static final String TAG_NAME = "TableRowLayoutCollection";

	/**
	 * Contributes no child meta objects to the list it is given.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> childMetaObjects) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public AbstractMetaObject createChildMetaObject(IMetaEnv xmlConverter, Object parent, Object xmlNode, String tagName, Object info, int level) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		
		if(MetaTableRowLayout.TAG_NAME.equals(tagName)) {
			MetaTableRowLayout metaTableRowLayout = new MetaTableRowLayout();
			
			metaTableRowLayout.preProcessMetaObject(xmlConverter, parent, xmlNode, info, level);
			this.add(metaTableRowLayout);
			resultMetaObject = metaTableRowLayout;
		}
		return resultMetaObject;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTableRowLayoutCollection();
	}
}
