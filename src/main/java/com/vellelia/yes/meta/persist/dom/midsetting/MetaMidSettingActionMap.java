/*
 * Lists the actions for the Setting, SchemaProvider and DataObjectProvider tags, with no host
 * table. Loading gets a lazily built instance from getInsance, while the public default
 * constructor lets MetaMidSettingSave build its own.
 */
package com.vellelia.yes.meta.persist.dom.midsetting;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaAction;

public class MetaMidSettingActionMap extends MetaActionMap
{
    @Override
    protected Object[][] getActionLookupTable() 
    {
        return new Object[][]{
    		{"Setting", new MetaMidSettingAction() },
    		{"SchemaProvider", new MetaSchemaProviderAction() },
    		{"DataObjectProvider", new MetaDataObjectProviderAction() }

        };
    }
    private static MetaMidSettingActionMap instance = null;
    public static MetaMidSettingActionMap getInsance()
    {
    	if (instance ==null )
        {
           instance = new MetaMidSettingActionMap();
        }
        return instance ;
    }
	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}
    /**
     * Returns the superclass's lookup result unchanged, so every tag pair resolves exactly as
     * MetaActionMap's getAction would resolve it.
     */
    public IMetaAction<AbstractMetaObject> getAction(String parentTag, String tag) 
    {
        IMetaAction<AbstractMetaObject> action = super.getAction(parentTag, tag);

       
        return action;
    }
}
