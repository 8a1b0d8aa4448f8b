/*
 * Carries one data object's key and four flags for new, save, load and delete rights. The flags
 * stay false and the key stays empty until set. It is a leaf: it reports no children and creates
 * none, and clone copies the key and all four flags into a fresh instance.
 */
package com.vellelia.yigo.meta.permission.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaObject extends KeyPairMetaObject {
	public final static String TAG_NAME = "Object";
	
	/**
	 * Returned by getKey, so an entry whose key is never set reports an empty key to the
	 * collection that holds it.
	 */
	private String key = "";
	private boolean newRights = false;
	private boolean saveRights = false;
	private boolean loadRights = false;
    private boolean deleteRights = false;
	
	
	public boolean isNewRights() {
		return newRights;
	}

	public void setNewRights(boolean newRights) {
		this.newRights = newRights;
	}
	
	public boolean isSaveRights() {
		return saveRights;
	}

	public void setSaveRights(boolean saveRights) {
		this.saveRights = saveRights;
	}

	public boolean isLoadRights() {
		return loadRights;
	}

	public void setLoadRights(boolean loadRights) {
		this.loadRights = loadRights;
	}

	public boolean isDeleteRights() {
		return deleteRights;
	}

	public void setDeleteRights(boolean deleteRights) {
		this.deleteRights = deleteRights;
	}
	
	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public String getKey() {
		return key;
	}
	
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {		
	}	

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object object, String tagName, Object flag, int metaType)
			throws MetaException {
		// Returning null for every tag means elements nested under Object produce no child
		// objects.
		return null;
	}
	
	@Override
	public AbstractMetaObject clone() {
		MetaObject newObj = new MetaObject();
		// All five fields are copied, so a clone keeps the same key and the same rights as the
		// source.
		newObj.key = key;
		newObj.newRights = newRights;
		newObj.saveRights = saveRights;
		newObj.deleteRights = deleteRights;
		newObj.loadRights = loadRights;
		
		return newObj;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaObject();
	}	
}
