/*
 * Turns the children of a WizardItemCollection element into MetaWizardItem entries held in a keyed
 * collection, which newInstance can recreate empty.
 */
package com.vellelia.yigo.meta.form.component.control.wizardlist;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaWizardItemCollection extends GenericKeyCollection<MetaWizardItem> {

	public void getChildMetaObjects(LinkedList<Object> metaObjectList)
	{
	}


	public String getTagName()
	{
		return TAG_NAME;
	}

	/**
	 * Only a WizardItem tag, matched ignoring case, yields a child; it is preprocessed from the
	 * node before add, so it enters the collection already filled in. Any other tag returns null
	 * and adds nothing.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object parent, Object node, String tagName, Object tag, int status) throws MetaException
	{
		AbstractMetaObject child = null;
		if(tagName.equalsIgnoreCase("WizardItem"))
		{
			child = new MetaWizardItem();		
			child.preProcessMetaObject(context, parent, node, tag, status);
			add((MetaWizardItem)child);
		}
		return child;
	}
	
	public AbstractMetaObject newInstance()
	{
		return new MetaWizardItemCollection();
	}
	
	public static final String TAG_NAME = "WizardItemCollection"; 
}
