/*
 * Builds a search box from a text editor and a button, and routes their events to an
 * FxSearchBoxHandler that is set after construction. Clicking the button, or pressing Enter on it,
 * calls handler.click. Leaving the editor calls handler.autoComplete with the typed text. Enter or
 * Tab in the editor moves focus to the button, and Tab on the button moves to the next component,
 * so keyboard focus goes from editor to button to the next field. The displayed text comes from
 * the unit data caption, while getValue and getText read the editor text directly.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxSearchBox;
import com.vellelia.yes.fxapp.form.extgrid.behavior.SearchBoxBehavior;
import com.vellelia.yes.fxapp.ui.handle.FxSearchBoxHandler;
import com.vellelia.yigo.meta.form.component.control.MetaSearchBox;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.handle.ISearchBoxHandler;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.context.UnitContext;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class SearchBox extends BaseComponent {
 
    CxSearchBox impl;
    /**
     * Held as the concrete FxSearchBoxHandler type; setHandler casts to it, so passing any other
     * ISearchBoxHandler implementation throws ClassCastException there.
     */
    FxSearchBoxHandler handler = null;
    /**
     * Starts true and is cleared on the first editor click; nothing shown sets it back, so only
     * that first click selects all the text.
     */
    boolean needSelectAll = true;
	public SearchBox(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		
		this.impl = new CxSearchBox();
		
		// Shared by the button action and by Enter on the button; it never reads its event and
		// does nothing until a handler is set.
		final EventHandler<ActionEvent> eventHandler = new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				if(handler!=null){
					handler.click(SearchBox.this, UnitContext.EMPTYCONTEXT);
				}
			}
		};
		
		this.impl.getButton().setOnAction(eventHandler);
		
		this.impl.getEditor().setOnMouseClicked(new EventHandler<MouseEvent>(){

			@Override
			public void handle(MouseEvent event) {
				if(needSelectAll){
					impl.getEditor().selectAll();
					needSelectAll = false;
				}
			}
			
		});
		
		this.impl.getEditor().focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Acts only when focus is lost (new value false), sending the current editor text
				// for completion; errors are printed and swallowed.
				if(!newValue){
					String value = getControlValue();
					try {
						handler.autoComplete(SearchBox.this, UnitContext.EMPTYCONTEXT, value);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		this.impl.getEditor().setOnKeyPressed(new EventHandler<KeyEvent>(){

			@Override
			public void handle(KeyEvent event) {
				switch (event.getCode()) {
				// Enter and Tab both send focus to the button rather than to the next component.
				case ENTER:
				case TAB:
					impl.getButton().requestFocus();
					event.consume();
					break;
				default:
					break;
				}
			}
			
		});
		
		this.impl.getButton().setOnKeyPressed(new EventHandler<KeyEvent>(){

			@Override
			public void handle(KeyEvent event) {
				switch (event.getCode()) {
				// There is no break here: Enter runs the click, then falls through to the Tab case
				// and also moves focus to the next component.
				case ENTER:
					// Passing null works because the shared handler never reads its event.
					eventHandler.handle(null);
					event.consume();
				case TAB:
					focusManager.requestNextFocus();
					event.consume();
					break;
				default:
					break;	
				}
			}
			
		});
		
		this.impl.getEditor().setOnMousePressed(new EventHandler<MouseEvent>(){

			@Override
			public void handle(MouseEvent event) {
				focusManager.setFocusOwner(SearchBox.this);
			}
			
		});
		
		this.impl.getButton().setOnMousePressed(new EventHandler<MouseEvent>(){

			@Override
			public void handle(MouseEvent event) {
				focusManager.setFocusOwner(SearchBox.this);
			}
			
		});
	}
	
	String getControlValue(){
		return this.impl.getEditor().getText();
	}
	
	@Override
	public Node toNode() {
		return this.impl;
	}

	@Override
	public int getComponentType() {
		return 255;
	}
	
	public ISearchBoxHandler getHandler() {
		return handler;
	}

	public void setHandler(ISearchBoxHandler handler) {
		this.handler = (FxSearchBoxHandler)handler;
	}
	
	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	@Override
	protected void setControlValue(Object value) {
		// Shows the unit data caption, not the raw value passed in.
		impl.getEditor().setText(this.unitData.getCaption());
	}

	@Override
	public void setMaxWidth(double maxWidth) {
		impl.setMaxWidth(maxWidth);
	}

	@Override
	public void setMaxHeight(double maxHeight) {
		impl.setMaxHeight(maxHeight);
	}

	@Override
	public Object getValue() {
		return impl.getEditor().getText();
	}

	public String getStringValue() {
		return this.unitData.getCaption();
	}

	@Override
	public String getText() {
		return this.impl.getEditor().getText();
	}
	

	@Override
	protected IUnitBehavior createBehavior() {
		return new SearchBoxBehavior(this.site.getVE());
	}
	
	@Override
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
		impl.setVisible(b);
		
		// A layout pass is requested so that the surrounding layout picks up the visibility
		// change.
		impl.requestLayout();
	}

	public void setEnable(boolean b) {
		super.impl_setEnable(b);
		impl.setEnable(b);
	}
	
	public void setPromptText(String text) {
		this.impl.setPromptText(text);
	}
	
	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {

	}
	
	@Override
	public void setError(boolean b, String err) {
		super.impl_setError(b, err);
		impl.setErrorText(b, err);
	}

	@Override
	public void setFont(Font font) {
		this.impl.getEditor().setFont(font);
	}


	@Override
	public void setPadding(int left, int top, int right, int bottom) {
	}
	
	@Override
	public void setMargin(int left, int top, int right, int bottom) {
		super.setMargin(left, top, right, bottom);
	}

	@Override
	public void setRequiredMark(boolean flag) {
		super.setRequiredMark(flag);
		impl.setRequiredFlag(flag);
	}

	public void repaint() {
		
	}

	@Override
	public void requestFocus() {
		super.requestFocus();
		impl.requestFocus();
	}

	@Override
	public void setTip(String tip) {
		 super.setTip(tip);
		 impl_setTip(this.impl.getEditor(), tip);
	}

	public Object getOldValue() {
		// Returns "" instead of failing when no unit data is attached.
		return this.unitData == null ? "" : this.unitData.getOldValue();
	}
	
	@Override
	public void setForeColor(String color) {
		// Null or empty clears the editor's whole inline style; otherwise the style becomes a
		// single text-fill rule, for example "red" gives "-fx-text-fill:red".
		if (color == null || color.isEmpty()) {
			impl.getEditor().setStyle("");
		} else {
			impl.getEditor().setStyle("-fx-text-fill:" + color);
		}
	}

	@Override
	public void setBackColor(String color) {
		// Null or empty leaves the current background in place; Color.web throws
		// IllegalArgumentException for a string it cannot parse.
		if (color != null && !color.isEmpty()) {
			impl.getEditor().setBackground(new Background(new BackgroundFill(Color.web(color), null, null)));
		}
	}
	
	@Override
	public void dependedValueChange(String targetField, String dependedField, Object value) throws Throwable {
		MetaSearchBox meta = (MetaSearchBox)this.getMetaObject();
		// Reacts only when the box has no provider key and its provider dependency names the
		// changed field; any other change is ignored.
		if((meta.getProviderKey() == null || meta.getProviderKey().isEmpty())
				&& meta.getProviderDependency().equals(dependedField)){
			// The value is set first, then the handler's provider-refresh flag is raised.
			setValue(value, false, true);
			handler.setNeedRefreshProvider(true);
		}
	}
}
