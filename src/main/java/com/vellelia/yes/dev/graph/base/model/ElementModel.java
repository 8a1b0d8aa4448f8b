/*
 * Base model for flowchart elements that turns JavaFX property changes into java.util.Observable
 * notifications. Caption and status changes notify observers with no argument. Selection changes
 * send an OptAction of type Select or UnSelect carrying this element, which GraphModel uses to
 * keep its selection in step. The id starts at -1 and is assigned by GraphModel.add, which relies
 * on hasID to tell assigned ids from unassigned ones.
 */
package com.vellelia.yes.dev.graph.base.model;

import com.vellelia.yes.dev.graph.base.OptAction;
import com.vellelia.yes.dev.graph.base.type.EElementDataType;
import com.vellelia.yes.dev.graph.base.type.EElementStatus;
import com.vellelia.yes.dev.graph.base.type.EOptType;

import java.util.Observable;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;

/**
 * 模型元素，主要是为了承载数据及与视图的交互
 * 
 *
 */
public abstract class ElementModel extends Observable {

	/**
	 * id，在流程图中是唯一的
	 */
	private int id = -1;
	/**
	 * key
	 */
	private String key = null;
	/**
	 * 是否已被选中
	 */
	private BooleanProperty selected = new SimpleBooleanProperty(false);
	/**
	 * 标题
	 */
	private StringProperty caption = new SimpleStringProperty("");
	/**
	 * 元素的类型
	 */
	protected EElementDataType elementDataType = EElementDataType.None;
	/**
	 * 状态
	 */
	private ObjectProperty<EElementStatus> status = new SimpleObjectProperty<EElementStatus>(EElementStatus.None);

	/**
	 * 构造函数，加入监听者
	 */
	public ElementModel() {
		super();
		// setChanged must come before notifyObservers, otherwise Observable drops the
		// notification; JavaFX calls this listener only when the new value differs from the old,
		// so setting the same caption twice notifies once.
		ChangeListener listener = (e, oldV, newV) -> {
			this.setChanged();
			this.notifyObservers();
		};
		caption.addListener(listener);
		// Sends the selection state as an OptAction rather than null, because GraphModel.update
		// ignores null arguments.
		ChangeListener selectedListener = (e, oldV, newV) -> {
			this.setChanged();
			if ((boolean) newV)
				this.notifyObservers(OptAction.createOptAction(EOptType.Select, this));
			else
				this.notifyObservers(OptAction.createOptAction(EOptType.UnSelect, this));
		};
		selected.addListener(selectedListener);

		// Status reuses the argument-free listener, so a status change reaches observers with a
		// null argument.
		status.addListener(listener);
	}

	/**
	 * 获得id
	 * 
	 * @return
	 */
	public int getID() {
		return id;
	}

	/**
	 * 设置id
	 * @param id
	 */
	public void setID(int id) {
		this.id = id;
	}
	
	/**
	 * 判断是否已经赋予id了
	 * @return
	 */
	public boolean hasID() {
		// Only positive ids count, so both the initial -1 and 0 report false and get a fresh id
		// when added to a GraphModel.
		if (this.id > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获得key
	 * @return
	 */
	public String getKey() {
		return key;
	}

	/**
	 * 设置key
	 * @param key
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * 获取标题
	 * @return
	 */
	public String getCaption() {
		return caption.get();
	}

	/**
	 * 设置标题
	 * @param caption
	 */
	public void setCaption(String caption) {
		this.caption.set(caption);
	}

	/**
	 * 判断是否已经被选中
	 * @return
	 */
	public boolean isSelected() {
		return this.selected.get();
	}

	/**
	 * 标明选中或未选中
	 * @param bSelected
	 */
	public void markSelect(boolean bSelected) {
		this.selected.set(bSelected);
	}

	/**
	 * 获取状态
	 * @return
	 */
	public EElementStatus getStatus() {
		return status.get();
	}

	/**
	 * 设置状态
	 * @param status
	 */
	public void setStatus(EElementStatus status) {
		this.status.set(status);
	}

	/**
	 * 获取元素类型
	 * @return
	 */
	public EElementDataType getElementDataType() {
		return elementDataType;
	}

	/**
	 * 设置元素类型
	 * @param elementDataType
	 */
	public void setElementDataType(EElementDataType elementDataType) {
		this.elementDataType = elementDataType;
	}

	/**
	 * model元素的打印
	 */
	@Override
	public String toString() {
		StringBuilder build = new StringBuilder("");
		// A key of "a" and caption "B" gives "a|B|"; a missing key prints as null.
		build.append(this.getKey()).append("|").append(this.getCaption()).append("|");
		return build.toString();
	}
	
}
