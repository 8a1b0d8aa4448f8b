/*
 * Base for grid models that pair a metadata object of type T with an observable attribute map.
 * Attribute reads and writes, change tracking and attribute observers all go to the
 * ObservableProperties instance rather than to this Observable itself. Subclasses convert between
 * the attributes and the metadata through the abstract init, update and create methods.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yes.design.template.base.common.ObservableProperties;
import com.vellelia.yes.design.template.base.common.ObservablePropertyItem;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class BaseObservableModel<T> extends Observable {

	private ObservableProperties attrs = new ObservableProperties();

	public T meta = null;

	public BaseObservableModel() {
	}

	/**
	 * This runs the subclass's initModelByMeta during construction, before the subclass's own
	 * field initializers have run.
	 */
	public BaseObservableModel(T meta) {
		this.setMeta(meta, true);
	}

	public void setMeta(T meta, boolean needInitModel) {
		this.meta = meta;
		if (needInitModel) {
			this.initModelByMeta(meta);
		}
	}

	/**
	 * Creates the metadata with createMeta on the first call; later calls return the same object
	 * until setMeta replaces it.
	 */
	public T ensureMeta() {
		if (this.meta == null) {
			this.meta = this.createMeta();
		}
		return this.meta;
	}

	public abstract T updateModelToMeta();

	public abstract void initModelByMeta(T meta);

	public abstract T createMeta();

	public abstract boolean isUsed();

	public abstract List<String> getPropItemKeys();

	public T getMeta() {
		return this.meta;
	}

	/**
	 * Observers registered here watch only the attributes, separately from observers of this
	 * model.
	 */
	public void addAttrObserver(Observer observer) {
		this.attrs.addObserver(observer);
	}

	public void removeAttrObserver(Observer observer) {
		this.attrs.deleteObserver(observer);
	}

	public void clearAttrObserver() {
		this.attrs.deleteObservers();
	}

	public void set(String key, Object v) {
		this.attrs.set(key, v);
	}

	public Object get(String key) {
		return this.attrs.get(key);
	}

	public boolean containAttrName(String key) {
		return this.attrs.containsKey(key);
	}

	public ObservablePropertyItem getAttrItem(String attrName) {
		return this.attrs.getAttrItem(attrName);
	}

	public void setAttrChangeNeedNotify(boolean b, boolean fireImmediately) {
		this.attrs.setNeedNotifyChange(b, fireImmediately);
	}

	public boolean isAttrChangeNeedNotify() {
		return this.attrs.isNeedNotifyChange();
	}

	public void initChanged() {
		this.attrs.initChanged();
	}

	public boolean isChanged() {
		return this.attrs.isChanged();
	}
}
