/*
 * Holds the start form, login form and app key chosen for a platform text. The platform text also
 * serves as the key, so items in a key collection are told apart by platform. It is a leaf: it
 * creates no children and lists none. It answers true to needPreLoad, and clone copies all four
 * strings.
 */
package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The start and login forms for some platforms (element StartItem of Solution.xml), keyed by its Platform text.
 */
public class MetaStartItem extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "StartItem";

	/**
	 * The one field behind both getKey and getPlatform.
	 */
	private String platform = "";
	private String startForm = "";
	private String loginForm = "";
	private String appKey = "";

	@Override
	public String getKey() {
		// The key is the platform text, so two items with the same Platform text, for example two
		// "All" items, share one key.
		return this.platform;
	}

	@Override
	public void setKey(String key) {
		// Setting the key overwrites the platform, and setPlatform likewise changes the key.
		this.platform = key;
	}

	/** The platforms the item is for, e.g. "All", "Mobile". */
	public String getPlatform() {
		return this.platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getStartForm() {
		return this.startForm;
	}

	public void setStartForm(String startForm) {
		this.startForm = startForm;
	}

	public String getLoginForm() {
		return this.loginForm;
	}

	public void setLoginForm(String loginForm) {
		this.loginForm = loginForm;
	}

	public String getAppKey() {
		return this.appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	@Override
	public boolean needPreLoad() {
		return true;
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
		// StartItem has no child elements, so every tag gives null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// All four fields are strings, so the copy is independent of this item.
		MetaStartItem newObject = new MetaStartItem();
		newObject.platform = this.platform;
		newObject.startForm = this.startForm;
		newObject.loginForm = this.loginForm;
		newObject.appKey = this.appKey;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaStartItem();
	}
}
