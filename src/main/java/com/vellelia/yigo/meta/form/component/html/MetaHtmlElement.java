/*
 * Abstract base for HTML-style components. It stores an ID, a text, a hidden flag and strings for
 * ten key and mouse events, all empty or false by default. It reports ControlType.OTHER and
 * returns null from getProperties. The li and ul kinds build on it, and its clone sets every
 * stored value on the copy made by the superclass.
 */
package com.vellelia.yigo.meta.form.component.html;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public abstract class MetaHtmlElement extends MetaComponent {
	private String iD = "";
	private String text = "";
	private boolean hidden = false;
	/**
	 * Each event field holds a string for its key or mouse event and is empty when none is set;
	 * this class only stores and copies it, never reading or running it.
	 */
	private String keyDownEvent = "";
	private String keyUpEvent = "";
	private String keyPressEvent = "";
	private String onClickEvent = "";
	private String onDblClickEvent = "";
	private String onMouseDownEvent = "";
	private String onMouseUpEvent = "";
	private String onMouseOverEvent = "";
	private String onMouseOutEvent = "";
	private String onMouseMoveEvent = "";

	public String getID() {
		return iD;
	}

	public void setID(String iD) {
		this.iD = iD;
	}

	/**
	 * MetaHtml_LI overrides this getter and its setter with a text field of its own, so on an li
	 * item these calls never reach this field.
	 */
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public String getKeyDownEvent() {
		return keyDownEvent;
	}

	public void setKeyDownEvent(String keyDownEvent) {
		this.keyDownEvent = keyDownEvent;
	}

	public String getKeyUpEvent() {
		return keyUpEvent;
	}

	public void setKeyUpEvent(String keyUpEvent) {
		this.keyUpEvent = keyUpEvent;
	}

	public String getKeyPressEvent() {
		return keyPressEvent;
	}

	public void setKeyPressEvent(String keyPressEvent) {
		this.keyPressEvent = keyPressEvent;
	}

	public String getOnClickEvent() {
		return onClickEvent;
	}

	public void setOnClickEvent(String onClickEvent) {
		this.onClickEvent = onClickEvent;
	}

	public String getOnDblClickEvent() {
		return onDblClickEvent;
	}

	public void setOnDblClickEvent(String onDblClickEvent) {
		this.onDblClickEvent = onDblClickEvent;
	}

	public String getOnMouseDownEvent() {
		return onMouseDownEvent;
	}

	public void setOnMouseDownEvent(String onMouseDownEvent) {
		this.onMouseDownEvent = onMouseDownEvent;
	}

	public String getOnMouseUpEvent() {
		return onMouseUpEvent;
	}

	public void setOnMouseUpEvent(String onMouseUpEvent) {
		this.onMouseUpEvent = onMouseUpEvent;
	}

	public String getOnMouseOverEvent() {
		return onMouseOverEvent;
	}

	public void setOnMouseOverEvent(String onMouseOverEvent) {
		this.onMouseOverEvent = onMouseOverEvent;
	}

	public String getOnMouseOutEvent() {
		return onMouseOutEvent;
	}

	public void setOnMouseOutEvent(String onMouseOutEvent) {
		this.onMouseOutEvent = onMouseOutEvent;
	}

	public String getOnMouseMoveEvent() {
		return onMouseMoveEvent;
	}

	public void setOnMouseMoveEvent(String onMouseMoveEvent) {
		this.onMouseMoveEvent = onMouseMoveEvent;
	}

	@Override
	public int getControlType() {
		return ControlType.OTHER;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// After the superclass copy, each of the thirteen stored values is set on the copy through
		// its setter; because the setters can be overridden, an override such as the li kind's
		// setText receives the value instead.
		MetaHtmlElement newObject = (MetaHtmlElement) super.clone();
		newObject.setID(iD);
		newObject.setText(text);
		newObject.setHidden(hidden);
		newObject.setKeyDownEvent(keyDownEvent);
		newObject.setKeyUpEvent(keyUpEvent);
		newObject.setKeyPressEvent(keyPressEvent);
		newObject.setOnClickEvent(onClickEvent);
		newObject.setOnDblClickEvent(onDblClickEvent);
		newObject.setOnMouseDownEvent(onMouseDownEvent);
		newObject.setOnMouseUpEvent(onMouseUpEvent);
		newObject.setOnMouseOverEvent(onMouseOverEvent);
		newObject.setOnMouseOutEvent(onMouseOutEvent);
		newObject.setOnMouseMoveEvent(onMouseMoveEvent);
		return newObject;
	}
}
