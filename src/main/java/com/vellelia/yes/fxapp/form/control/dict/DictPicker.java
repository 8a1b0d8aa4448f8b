/*
 * Combo-style control whose value is an ItemData chosen from a dictionary tree shown by
 * DictPickerSkin. Most calls delegate to one lazily created skin, which owns the DictTree, so the
 * data source and selection value can be set before the control is displayed. An editor TextField
 * is created on first access and exposed read-only, and focus requests go to it. Two custom
 * events, fired by the skin when its popup shows or hides, reach the handlers registered through
 * the onShowing and onHiding properties.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yes.fxwd.control.ComboBoxBase;
import com.vellelia.yigo.struct.dict.ItemData;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ObjectPropertyBase;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.css.PseudoClass;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.control.Skin;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;

public class DictPicker  extends ComboBoxBase<ItemData>{
	private DictPickerSkin skin = null;
	private ReadOnlyObjectWrapper<TextField> editor;
	public DictPicker(){
		getStyleClass().add("dict-picker");
	}
	public TextField getEditor() {
		return editorProperty().get();
	}
	/**
	 * Builds the editor on the first call. Its focus listener stores the state under "FOCUSED" in
	 * the control's properties and toggles the contains-focus pseudo class, so styling follows the
	 * inner field rather than the control.
	 */
	public final ReadOnlyObjectProperty<TextField> editorProperty() {
		if (editor == null) {
			editor = new ReadOnlyObjectWrapper<TextField>(this, "editor");
			TextField textField = new TextField();
			textField.focusedProperty().addListener(new ChangeListener<Boolean>() {
				public void changed(ObservableValue<? extends Boolean> ov, Boolean t, Boolean hasFocus) {
					getProperties().put("FOCUSED",hasFocus);
					if (!hasFocus) {
						pseudoClassStateChanged(CONTAINS_FOCUS_PSEUDOCLASS_STATE,false);
					}
					else {
						pseudoClassStateChanged(CONTAINS_FOCUS_PSEUDOCLASS_STATE,true);
					}
				}
			});
			editor.set(textField);
		}
		return editor.getReadOnlyProperty();
	}
	static PseudoClass CONTAINS_FOCUS_PSEUDOCLASS_STATE = PseudoClass.getPseudoClass("contains-focus");
    @Override
    public Skin<?> createDefaultSkin() {
        return this.getDictPickerSkin();
    }
    @Override
	public void requestFocus() {
	     // Focus goes to the editor, not the control itself, so typing lands in the text field.
	     this.getEditor().requestFocus();
	}
    /**
     * Cached so that createDefaultSkin and every delegating method work on the same skin and
     * therefore the same tree.
     */
    private DictPickerSkin getDictPickerSkin(){
        if(this.skin == null){
            this.skin = new DictPickerSkin(this);
        }
        return this.skin;
    }
    public void setOnMouseReleasedHandler( final EventHandler<MouseEvent> mouseReleasedHandler) {
    	this.getDictPickerSkin().setOnMouseReleasedHandler(mouseReleasedHandler);
    }
    public void removeMouseReleasedHandler(){
    	this.getDictPickerSkin().removeMouseReleasedHandler();
    }
	/**
	 * Goes through the skin's tree, building both the skin and the tree if they do not exist yet.
	 */
	public void setTreeDataSource(final IDictTreeDataSource dataSource) {
		this.getDictPickerSkin().getDictTree().setTreeDataSource(dataSource);
	}
	public IDictTreeDataSource getTreeDataSource() {
		return this.getDictPickerSkin().getDictTree().getTreeDataSource();
	}
	private boolean showCheckBox = false;
	private boolean independent = false;

	/**
	 * Plain fields with no listener: setting them triggers nothing by itself, and they take effect
	 * only where other code reads them.
	 */
	public void setShowCheckBox(boolean showCheckBox) {
		this.showCheckBox = showCheckBox;
	}
	public void setIndependent(boolean independent) {
		this.independent =  independent;
	}
	public boolean isShowCheckBox() {
		return this.showCheckBox;
	}
	public boolean isIndependent() {
		return this.independent;
	}
	public void setSelectionValue(Object value) throws Throwable {
		this.getDictPickerSkin().getDictTree().setSelectionValue(value);
	}
	public Object getSelectionValue() {		
		return this.getDictPickerSkin().getDictTree().getSelectionValue();
	}
    
    /**
     * Both types have Event.ANY as supertype, so handlers and filters on Event.ANY also receive
     * them.
     */
    public final static EventType<javafx.event.Event> ON_SHOWING = new EventType<Event>(Event.ANY, "DICTPICKER_ON_SHOWING");
    public final static EventType<javafx.event.Event> ON_HIDING = new EventType<Event>(Event.ANY, "DICTPICKER_ON_HIDING");
    
    public final ObjectProperty<EventHandler<Event>> onShowingProperty() { return onShowing; }
   	public final void setOnShowing(EventHandler<Event> value) { 
   		onShowingProperty().set(value); 
   	}
    public final EventHandler<Event> getOnShowing() { return onShowingProperty().get(); }    
    /**
     * Whenever the property changes, its current handler is registered for ON_SHOWING, replacing
     * any earlier one.
     */
    private ObjectProperty<EventHandler<Event>> onShowing = new ObjectPropertyBase<EventHandler<Event>>() {
        @Override protected void invalidated() {
             setEventHandler(ON_SHOWING, get());
        }
        @Override
        public Object getBean() {
            return DictPicker.this;
        }
        @Override
        public String getName() {
            return "onShowing";
        }
    };
    
    public final ObjectProperty<EventHandler<Event>> onHidingProperty() { return onHiding; }
   	public final void setOnHiding(EventHandler<Event> value) { 
   		onHidingProperty().set(value); 
   	}
    public final EventHandler<Event> getOnHiding() { return onHidingProperty().get(); }    
    /**
     * Same pattern as onShowing, registering the current handler for ON_HIDING.
     */
    private ObjectProperty<EventHandler<Event>> onHiding = new ObjectPropertyBase<EventHandler<Event>>() {
        @Override protected void invalidated() {
             setEventHandler(ON_HIDING, get());
        }
        @Override
        public Object getBean() {
            return DictPicker.this;
        }
        @Override
        public String getName() {
            return "onHiding";
        }
    };

}
