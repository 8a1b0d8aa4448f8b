/*
 * Base for grid models that keep string-keyed attributes in an ObservableProperties store and,
 * optionally, a meta object of type T. Subclasses load the model from meta in initModelByMeta,
 * write it back in updateModelToMeta and build a default in createMeta. Attribute observers
 * register on that store, not on this Observable itself.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yes.design.template.base.common.ObservableProperties;
import com.vellelia.yes.design.template.base.common.ObservablePropertyItem;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class BaseObservableModel<T> extends Observable {

	private ObservableProperties attrs;
	public T meta;

	public BaseObservableModel() {
		this.attrs = new ObservableProperties();
		this.meta = null;
	}

	/**
	 * initModelByMeta runs here, during construction, before any subclass field initializers have
	 * run.
	 */
	public BaseObservableModel(T m) {
		this();
		this.setMeta(m, true);
	}

	/**
	 * With needSet false the meta is only stored and the model is not reloaded from it.
	 */
	public void setMeta(T m, boolean needSet) {
		this.meta = m;
		if (needSet) {
			this.initModelByMeta(meta);
		}

	}

	/** 子类不用重写，封装在了内部. */
	public T ensureMeta() {
		if (null != this.meta) {
			return this.meta;
		}
		// Created lazily once; if createMeta returns null, the next call tries again.
		this.meta = this.createMeta();
		return this.meta;
	}

	/** 子类不用重写，封装在了内部. */
	public T getMeta() {
		return this.meta;
	}

	public void addAttrObserver(Observer o) {
		this.attrs.addObserver(o);
	}

	public void removeAttrObserver(Observer o) {
		this.attrs.deleteObserver(o);
	}

	public void clearAttrObserver() {
		this.attrs.deleteObservers();
	}

	public void set(String key, Object value) {
		this.attrs.set(key, value);
	}

	public Object get(String key) {
		return this.attrs.get(key);
	}

	public boolean containAttrName(String key) {
		return this.attrs.containsKey(key);
	}

	public ObservablePropertyItem getAttrItem(String key) {
		return this.attrs.getAttrItem(key);
	}

	public void setAttrChangeNeedNotify(boolean needToUI, boolean needSetDirty) {
		this.attrs.setNeedNotifyChange(needToUI, needSetDirty);
	}

	public boolean isAttrChangeNeedNotify() {
		return this.attrs.isNeedNotifyChange();
	}

	// 子类不重写此方法
	public void initChanged() {
		this.attrs.initChanged();
	}

	// 子类重写此方法，并在方法最后加入子对象的判断
	public boolean isChanged() {
		if (this.attrs.isChanged()) {
			return true;
		}
		return false;
	}

	// 子类重写，把自身要保存的属性的key列出来
	public abstract List<String> getPropItemKeys();

	public abstract void initModelByMeta(T m);

	public abstract T updateModelToMeta();

	public abstract T createMeta();

	/**
	 * 在保存时候检查是否是已经使用（占用空间）的单元格。已经使用的指标：如果model有数据或者有特别设置的属性。
	 */
	public abstract boolean isUsed();

}
