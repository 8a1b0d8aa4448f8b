/*
 * Holds one session parameter read under the SessionPara tag: a key, a title, an asCluster flag
 * and a provider name, all empty or false by default. It has no child elements. clone returns a
 * new instance holding the same four values.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaSessionPara extends AbstractMetaObject{
    private String paraKey = "";
    private String paraTitle = "";
    private boolean asCluster = false;
    /**
     * Read and written through getProvider and setProvider.
     */
    private String sessionParaItemsProvider = "";

	public static final String TAG_NAME = "SessionPara";

	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
	}

	public String getTagName() {
		return TAG_NAME;
	}

	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object parent, Object sender, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	/**
	 * Builds the copy with the constructor rather than newInstance, then copies each field through
	 * its setter. A field added later must be copied here as well.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaSessionPara sessionPara = new MetaSessionPara();
		sessionPara.setParaKey(this.paraKey);
		sessionPara.setParaTitle(this.paraTitle);
		sessionPara.setAsCluster(this.asCluster);
		sessionPara.setProvider(this.sessionParaItemsProvider);
		
		return sessionPara;
	}
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSessionPara();
	}
		
    public String getParaKey() {
        return paraKey;
    }

    public void setParaKey(String paraKey) {
        this.paraKey = paraKey;
    }
    
    public String getParaTitle() {
        return paraTitle;
    }

    public void setParaTitle(String paraTitle) {
        this.paraTitle = paraTitle;
    }
    
    public String getProvider() {
        return sessionParaItemsProvider;
    }

    public void setProvider(String sessionParaItemsProvider) {
        this.sessionParaItemsProvider = sessionParaItemsProvider;
    }
    
    public boolean isAsCluster() {
        return asCluster;
    }

    public void setAsCluster(boolean asCluster) {
        this.asCluster = asCluster;
    }
}
