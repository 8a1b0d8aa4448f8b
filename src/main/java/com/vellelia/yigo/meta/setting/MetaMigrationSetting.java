/*
 * Holds one boolean flag of a MigrationSetting element as a leaf meta object without children;
 * clone copies the flag and newInstance returns an instance with it false.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Data migration settings of a solution (element MigrationSetting of setting.xml).
 */
public class MetaMigrationSetting extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "MigrationSetting";

	/**
	 * False until setUseOptimization sets it, so an instance that is never filled keeps
	 * optimization off.
	 */
	private boolean useOptimization = false;

	public boolean isUseOptimization() {
		return this.useOptimization;
	}

	public void setUseOptimization(boolean useOptimization) {
		this.useOptimization = useOptimization;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// MigrationSetting has no child elements; every tag gives null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaMigrationSetting newObject = new MetaMigrationSetting();
		newObject.useOptimization = this.useOptimization;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMigrationSetting();
	}
}
