/*
 * Describes one ExtClass entry: a key, a caption, a platform number, an extension class path and
 * an initialization class name, each held as a plain field with a getter and setter. It has no
 * child elements, so createChildMetaObject always returns null. clone builds a fresh instance
 * through newInstance and copies all five fields across.
 */
package com.vellelia.yigo.meta.mobiledef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaExtClass extends KeyPairMetaObject {

	public static final String TAG_NAME = "ExtClass";

	/**
	 * The key is kept in this class's own field, and the overridden setKey and getKey read and
	 * write only this field.
	 */
	private String key = "";
	private String caption = "";
	/**
	 * Starts at -1 and stays so unless setPlatform is called; clone carries the value over
	 * unchanged.
	 */
	private int platform = -1;
	private String path = "";
	private String initClass = "";

	/**
	 * 获取标题
	 * 
	 * @return
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * 设置标题
	 * 
	 * @param caption
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * 获取操作系统
	 * 
	 * @return
	 */
	public int getPlatform() {
		return platform;
	}

	/**
	 * 设置操作系统
	 * 
	 * @param platform
	 */
	public void setPlatform(int platform) {
		this.platform = platform;
	}

	/**
	 * 获取扩展类路径
	 * 
	 * @return
	 */
	public String getPath() {
		return path;
	}

	/**
	 * 设置扩展类路径
	 * 
	 * @param path
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * 获取初始化类名
	 * 
	 * @return
	 */
	public String getInitClass() {
		return initClass;
	}

	/**
	 * 设置初始化类名
	 * 
	 * @param initClass
	 */
	public void setInitClass(String initClass) {
		this.initClass = initClass;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {

	}

	@Override
	public String getTagName() {
		return MetaExtClass.TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast holds because newInstance here returns a MetaExtClass.
		MetaExtClass meta = (MetaExtClass) this.newInstance();
		meta.setKey(key);
		meta.setCaption(caption);
		meta.setPath(path);
		meta.setPlatform(platform);
		meta.setInitClass(initClass);

		return meta;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExtClass();
	}

}
