/*
 * Presents a multi-select list inside a combo-box popup as a data-bound form component, wrapped in
 * a ControlWrap. Items are built lazily: before the popup opens, the behavior rebuilds them if it
 * is flagged for a rebuild. The items are then copied into the control, and the selection is
 * restored from unitData. When the popup closes, the control's value is committed through
 * setValue(value, true). dependedValueChange and reset raise the rebuild flag, so the next opening
 * reloads the items.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxCheckListBox;
import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yes.fxapp.form.control.utils.FxStyleUtils;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.view.behavior.CheckListBoxBaseBehavior;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.control.IComboBoxHandler;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.control.ComboBoxBase;
import javafx.scene.image.Image;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Font;

public class CheckListBox extends BaseComponent {
	
	CxCheckListBox impl = null;
	/**
	 * Node returned by toNode; it also shows error text and the required mark.
	 */
	private ControlWrap warpedImpl = null ;
	
	public CheckListBox(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		
		impl = new CxCheckListBox();
		
		
		// Rebuild the item list if needed before the popup opens
		impl.addEventFilter(ComboBoxBase.ON_SHOWING, new EventHandler<Event>() {
			
			@Override
			public void handle(Event event) {
				try {
					// The cast holds because createBehavior always builds a
					// CheckListBoxBaseBehavior.
					CheckListBoxBaseBehavior bhv = (CheckListBoxBaseBehavior)behavior;
					if( bhv.needBuild()) {
						bhv.refreshItems(null);
					}
					// Items are handed to the control on every opening, even when no rebuild
					// happened.
					impl.setComboBoxItems(bhv.getItems());
					// Selection is reapplied after the items are replaced so the checked entries
					// match the bound value.
					setControlValue(unitData.getValue());
				}
				catch(Throwable e) {
					ExceptionDialog.showException(impl, e);
					e.printStackTrace();					
				}
			}
		});
		
		
		impl.addEventFilter(ComboBoxBase.ON_HIDDEN, new EventHandler<Event>() {
			
			@Override
			public void handle(Event event) {
				// Reading the value only when the popup hides commits one setValue per popup
				// session, not one per checked entry.
				Object value = impl.getValue();
				try {
					setValue(value ,true);
				} catch (Throwable e) {
					e.printStackTrace();
					ExceptionDialog.showException(impl, e);
				}
			}
		});
		
		impl.getComboBox().setOnKeyPressed(new EventHandler<KeyEvent>() {
			
			@Override
			public void handle(KeyEvent event) {
				switch(event.getCode())
				{
				// ENTER falls through to TAB, so both move focus to the next component and are
				// consumed.
				case ENTER:
				case TAB:
					focusManager.requestNextFocus();
					event.consume();
					break;
				}
			}
		});
		
		impl.getComboBox().setOnMousePressed(new EventHandler<MouseEvent>() {
			
			@Override
			public void handle(MouseEvent event) {
				focusManager.setFocusOwner(CheckListBox.this);
			}
		});
		
		warpedImpl = new ControlWrap(impl);
	}

	@Override
	public Node toNode() {
		return warpedImpl;
	}

	@Override
	public int getComponentType() {

		return 202;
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
	public void setMaxWidth(double maxWidth) {
		warpedImpl.setMaxWidth(maxWidth);
		// Width goes to both the wrapper and the inner control; height below goes only to the
		// inner control.
		impl.setMWidth(maxWidth);
		
	}


	@Override
	public void setMaxHeight(double maxHeight) {
		impl.setMHeight(maxHeight);
	}
	
	@Override
	public Object getValue() {
		return unitData == null ? null : unitData.getValue();
	}

	public String getStringValue() {
		return null;
	}


	@Override
	public String getText() {
		// Text shown in the combo box editor, not the bound value.
		return impl.getComboBox().getEditor().getText();
	}

	@Override
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
		impl.setVisible(b);
		impl.requestLayout();
	}


	public void setEnable(boolean b) {
		super.impl_setEnable(b);
		impl.setDisable(!b);
	}


	@Override
	public void setError(boolean flag, String text) {
		super.impl_setError(flag, text);
		// The wrapper displays the error text beside the control as well as the base class
		// recording the error state.
		warpedImpl.setErrorText(flag, text);
	}


	@Override
	public void setFont(Font font) {
	}


	@Override
	public void setPadding(int left, int top, int right, int bottom) {
	}


	@Override
	public void setMargin(int left, int top, int right, int bottom) {
		super.setMargin( left,  top,  right,  bottom);
	}
	
	@Override
	public void setRequiredMark(boolean flag) {
		super.setRequiredMark(flag);
		warpedImpl.setRequiredFlag(flag);
	}

	public void repaint() {
		impl.requestLayout();
		impl.getComboBox().requestLayout();
	}

	public void setHandler(IComboBoxHandler handler) {
		((CheckListBoxBaseBehavior)behavior).setHandler(handler);
	}

	public IComboBoxHandler getHandler() {

		return ((CheckListBoxBaseBehavior)behavior).getHandler() ;
	}

	
	/**
	 * Value currently held by the control, which may differ from the bound value returned by
	 * getValue until the popup hides.
	 */
	public Object getControlValue() { return impl.getValue();}
	
	@Override
	protected void setControlValue(Object value) {
		
		Object v = unitData.getValue();
		// A null value or one whose string form is empty clears every check; otherwise the string
		// form is passed to the control to select.
		if (v != null && !v.toString().isEmpty()) {
			impl.setSelectedValue(v.toString());
		} else {
			impl.cleanSelection();
		}

		// The button cell shows the caption from unitData, so the displayed text comes from the
		// data, not from the checked items.
		impl.getComboBox().getButtonCell().setText(unitData.getCaption());
	}
	
	

	@Override
	public void dependedValueChange(String targetField, String dependedField, Object value)
			throws Throwable {

		// The value is stored first; the item list is flagged for a rebuild only when
		// dependedField is listed in this component's metadata, so unrelated fields do not reload
		// the items.
		this.setValue(value,true);
		
		MetaCheckListBoxProperties mclp = ((MetaCheckListBox)this.getMetaObject()).getProperties();
		if(mclp.getDependedFields().contains(dependedField))
		{
			CheckListBoxBaseBehavior b = ((CheckListBoxBaseBehavior)behavior);
			b.setNeedBuild(true);
		}
			
	}
	
	
	@Override
	public void reset() throws Throwable {
		// After the base reset, the rebuild flag forces fresh items on the next popup opening.
		super.reset();
		((CheckListBoxBaseBehavior)behavior).setNeedBuild(true);		
	}
	
	
	@Override
	public void requestFocus() {
		super.requestFocus();
		impl.requestFocus();
	}

	@Override
	protected IUnitBehavior createBehavior() {

		return new CheckListBoxBaseBehavior(site.getVE());
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
		
	}

	@Override
	public void setTip(String value) {
		super.setTip(value);
		impl_setTip(impl.getComboBox() , value);
		
	}

	public Object getOldValue() {
		return unitData == null ? null : unitData.getOldValue();
	}

	@Override
	public void setForeColor(String foreColor) {
		// Foreground goes on the button cell and background on the combo box; each merges the
		// color into the existing inline style through FxStyleUtils and writes the result back.
		String style = impl.getButtonCell().getStyle();
		style = FxStyleUtils.getForeColor(style, foreColor);
		impl.getButtonCell().setStyle(style);
	}

	@Override
	public void setBackColor(String backColor) {
		String style = impl.getComboBox().getStyle();
		style = FxStyleUtils.getBackColor(style, backColor);
		impl.getComboBox().setStyle(style);
	}

}
