/*
 * ComboBoxBase control whose value is ItemData. It has a TextField editor created on first use and
 * a single DictPickerSkin that owns the DictTree. The data source and selection value calls pass
 * through the skin to its tree, so calling them creates the skin and tree if they do not exist
 * yet. The picker itself is handed to that tree. The skin fires the ON_SHOWING and ON_HIDING
 * events on this control, and the onShowing and onHiding properties hold their handlers.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yes.fxwd.control.ComboBoxBase;
import com.vellelia.yigo.struct.dict.ItemData;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.css.PseudoClass;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.control.Skin;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;

public class DictPicker extends ComboBoxBase<ItemData> {
	private DictPickerSkin skin = null;
	/**
	 * Created on the first call to editorProperty; callers only see the read-only view.
	 */
	private ReadOnlyObjectWrapper<TextField> editor;
	static PseudoClass CONTAINS_FOCUS_PSEUDOCLASS_STATE = PseudoClass.getPseudoClass("contains-focus");
	private boolean showCheckBox = false; // 是否显示checkBox控件
	private boolean independent = false; // checkbox独立的,即父子节点不会存在级联关系

	/**
	 * Custom event types under Event.ANY, fired by DictPickerSkin when its popup window shows or
	 * hides.
	 */
	public static final EventType<Event> ON_SHOWING = new EventType<Event>(Event.ANY, "DICTPICKER_ON_SHOWING");
	public static final EventType<Event> ON_HIDING = new EventType<Event>(Event.ANY, "DICTPICKER_ON_HIDING");

	private ObjectProperty<EventHandler<Event>> onShowing = new DictPickerOnShowingProperty(this);
	private ObjectProperty<EventHandler<Event>> onHiding = new DictPickerOnHidingProperty(this);
	
	public DictPicker() {
		super();
		getStyleClass().add("dict-picker");
	}
	
	public TextField getEditor() {
		return editorProperty().get();
	}
	
	public final ReadOnlyObjectProperty<TextField> editorProperty() {
		// Creates the editor once and attaches the focus listener to it only at that moment.
		if (editor == null) {
			editor = new ReadOnlyObjectWrapper<TextField>(this, "editor");
			final TextField textField = new TextField();
			textField.focusedProperty().addListener(new DictPickerFocusListener(this));
			editor.set(textField);

		}
		return editor.getReadOnlyProperty();
	}
	
	@Override
	public Skin<?> createDefaultSkin() {
		// Returns the cached skin, so repeated calls and the delegating methods below all work on
		// one skin and one tree.
		return getDictPickerSkin();
	}

	@Override
	public void requestFocus() {
		// Focus goes to the editor TextField instead of the control itself.
		getEditor().requestFocus();
	}

	private DictPickerSkin getDictPickerSkin() {
		if (skin == null) {
			skin = new DictPickerSkin(this);
		}
		return skin;
	}

	public void setOnMouseReleasedHandler(EventHandler<MouseEvent> mouseReleasedHandler) {
		// While set, the skin hands mouse releases to this handler instead of the default
		// behaviour.
		getDictPickerSkin().setOnMouseReleasedHandler(mouseReleasedHandler);
	}

	public void removeMouseReleasedHandler() {
		getDictPickerSkin().removeMouseReleasedHandler();
	}

	public void setTreeDataSource(IDictTreeDataSource treeDataSource) {
		// Creates the skin and its tree if needed before setting the source.
		getDictPickerSkin().getDictTree().setTreeDataSource(treeDataSource);
	}

	public IDictTreeDataSource getTreeDataSource() {
		return getDictPickerSkin().getDictTree().getTreeDataSource();
	}
	
	/**
	 * 是否可以多选
	 * @param showCheckBox
	 */
	public void setShowCheckBox(boolean showCheckBox) {
		this.showCheckBox = showCheckBox;
	}

	/**
	 * 父子节点是否相互不影响
	 * @param independent
	 */
	public void setIndependent(boolean independent) {
		this.independent = independent;
	}

	public boolean isShowCheckBox() {
		return showCheckBox;
	}

	public boolean isIndependent() {
		return independent;
	}

	public void setSelectionValue(Object value) throws Throwable {
		// Any Throwable from the tree passes on to the caller.
		getDictPickerSkin().getDictTree().setSelectionValue(value);
	}

	public Object getSelectionValue() {
		return getDictPickerSkin().getDictTree().getSelectionValue();
	}

	public final ObjectProperty<EventHandler<Event>> onShowingProperty() {
		return onShowing;
	}

	public final void setOnShowing(EventHandler<Event> handler) {
		onShowingProperty().set(handler);
	}

	public final EventHandler<Event> getOnShowing() {
		return onShowingProperty().get();
	}

	public final ObjectProperty<EventHandler<Event>> onHidingProperty() {
		return onHiding;
	}

	public final void setOnHiding(EventHandler<Event> handler) {
		onHidingProperty().set(handler);
	}
	
	public final EventHandler<Event> getOnHiding() {
		return onHidingProperty().get();
	}

}
