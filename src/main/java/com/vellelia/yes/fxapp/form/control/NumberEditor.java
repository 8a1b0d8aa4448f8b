/*
 * Wraps a CxNumberEditor in a ControlWrap to make a numeric form field whose formatting is kept in
 * step between the control and a NumberBaseBehavior. When focus leaves, the value moves from the
 * control to the model through setValue. Values come back from the model as the unit's caption in
 * setControlValue. Focus and mouse handlers share needSelectAll so the whole text is selected on
 * the first click after focus arrives. Enter or Tab hands focus to the next component.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxNumberEditor;
import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.view.behavior.NumberBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Dimension2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class NumberEditor extends BaseComponent {

	CxNumberEditor impl = null;

	private ControlWrap warpedImpl = null;

	/**
	 * When true, gaining focus arms needSelectAll so the next click selects all text.
	 */
	boolean selectOnFocus = true;

	/**
	 * Set when focus is gained and cleared by the first mouse press that acts on it.
	 */
	boolean needSelectAll = false;

	public NumberEditor(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		this.impl = new CxNumberEditor();

		this.impl.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
					Boolean newValue) {
				// oldValue true means focus is being lost, so the control's value is committed. A
				// failure is printed and shown in an exception dialog instead of propagating out
				// of the listener.
				if (oldValue) {
					if (valueHandler != null) {
						Object value = getControlValue();
						try {
							NumberEditor.this.setValue(value, true);
						} catch (Throwable e) {
							e.printStackTrace();
							ExceptionDialog.showException(NumberEditor.this.impl, e);
						}
					}
				} else {
					// Focus was gained; selecting all is deferred to the next mouse press in this
					// field.
					needSelectAll = NumberEditor.this.selectOnFocus;
				}
			}
		});

		this.impl.setOnMousePressed(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// Selects all only once per focus gain, because the flag is false for any later
				// click until focus leaves and returns.
				if (needSelectAll) {
					NumberEditor.this.impl.selectAll();
					needSelectAll = false;
				}
				NumberEditor.this.focusManager.setFocusOwner(NumberEditor.this);

			}
		});

		this.impl.setOnKeyPressed(new EventHandler<KeyEvent>() {

			@Override
			public void handle(KeyEvent event) {
				switch (event.getCode()) {
				case ENTER:
				case TAB:
					NumberEditor.this.focusManager.requestNextFocus();
					event.consume();
					break;
				default:
					break;
				}
			}
		});

		this.warpedImpl = new ControlWrap(this.impl);
	}

	@Override
	public Node toNode() {
		return this.warpedImpl;
	}
	
	/**
	 * Each formatting setter updates both the control and the behavior so the displayed text and
	 * the behavior's settings do not diverge. The cast assumes behavior holds the
	 * NumberBaseBehavior made by createBehavior.
	 */
	public void setGroupingSize(int size){
		this.impl.setGroupingSize(size);
		((NumberBaseBehavior)this.behavior).setGroupingSize(size);
	}
	
	public void setUseGroupingSeparator(boolean use){
		this.impl.setUseGroupingSeparator(use);
		((NumberBaseBehavior)this.behavior).setUseGroupingSeparator(use);
	}
	
	public void setGroupingSeparator(String groupingSeparator){
		this.impl.setGroupingSeparator(groupingSeparator);
		((NumberBaseBehavior)this.behavior).setGroupingSeparator(groupingSeparator);
	}
	
	public void setScaleSeparator(String scaleSeparator){
		this.impl.setScaleSeparator(scaleSeparator);
		((NumberBaseBehavior)this.behavior).setScaleSeparator(scaleSeparator);
	}
	
	/**
	 * Rounding mode and zero display are applied only to the behavior; the control has no matching
	 * setting here.
	 */
	public void setRoundingMode(int roundingMode){
		((NumberBaseBehavior)this.behavior).setRoundingMode(roundingMode);
	}
	
	public void setShowZero(boolean show){
		((NumberBaseBehavior)this.behavior).setShowZero(show);
	}

	public void setPrecision(int decPrecision) {
		this.impl.setPrecision(decPrecision);
		((NumberBaseBehavior)this.behavior).setPrecision(decPrecision);
	}

	public void setScale(int decScale) {
		this.impl.setScale(decScale);
		((NumberBaseBehavior)this.behavior).setScale(decScale);
	}
	
	public void setIntegerValue(boolean integerValue){
		this.impl.setIntegerValue(integerValue);
		((NumberBaseBehavior)this.behavior).setIntegerValue(integerValue);
	}

	public void setPromptText(String promptText) {
		this.impl.setPromptText(promptText);
	}

	@Override
	public int getComponentType() {
		return 210;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}

	public void setSelectOnFocus(boolean selectOnFocus) {
		this.selectOnFocus = selectOnFocus;
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}

	@Override
	public void setMaxWidth(double maxWidth) {
		this.impl.setMaxWidth(maxWidth);
	}

	@Override
	public void setMaxHeight(double maxHeight) {
		this.impl.setMaxHeight(maxHeight);
	}

	@Override
	public void setRequiredMark(boolean flag) {
		super.setRequiredMark(flag);
		this.warpedImpl.setRequiredFlag(flag);
	}

	public Object getControlValue() {
		return this.impl.getValue();
	}
	
	@Override
	protected void setControlValue(Object value) {
		// The argument is ignored; the control shows the unit's caption rather than the passed
		// value.
		this.impl.setText(this.unitData.getCaption());
	}
	
	@Override
	public Object getValue() {
		// A null value becomes Integer 0, so getStringValue yields "0" rather than throwing;
		// getOldValue applies the same rule.
		return unitData.getValue() == null ? 0 :  unitData.getValue();
	}

	public String getStringValue() {
		return getValue().toString();
	}

	@Override
	public String getText() {
		return this.impl.getText();
	}

	@Override
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
		this.impl.setVisible(b);
		this.impl.requestLayout();
	}

	public void setEnable(boolean b) {
		super.impl_setEnable(b);
		// Makes the control read-only instead of calling setDisable, and passes the state on to
		// the wrapper.
		this.impl.setEditable(b);
		this.warpedImpl.setEnable(b);
	}
	
	@Override
	public void setAlignment(Pos pos){
		this.impl.setAlignment(pos);
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
	}

	@Override
	public void setError(boolean flag, String error) {
		super.impl_setError(flag, error);
		// The wrapper shows the error text, which is visible because toNode returns the wrapper
		// rather than the bare control.
		this.warpedImpl.setErrorText(flag, error);
	}

	@Override
	public void setFont(Font font) {
		this.impl.setFont(font);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {

	}
	
	@Override
	public void setMargin(int left, int top, int right, int bottom) {
		super.setMargin(left, top, right, bottom);
	}

	public void repaint() {

	}

	@Override
	public void requestFocus() {
		super.requestFocus();
		this.impl.requestFocus();
	}
	
	@Override
	protected IUnitBehavior createBehavior() {
		return new NumberBaseBehavior(this.site.getVE());
	}

	@Override
	public void setTip(String tip) {
		super.setTip(tip);
		this.impl_setTip(this.impl, tip);
	}

	public Object getOldValue() {
		Object value = unitData.getOldValue();
		return value == null ? 0 : value;
	}

	@Override
	public void setForeColor(String color) {
		if (color == null || color.isEmpty()) {
			// setStyle replaces the whole inline style, so clearing or setting the color drops any
			// other inline style on the control.
			this.impl.setStyle("");
		} else {
			this.impl.setStyle("-fx-text-fill:" + color);
		}
	}

	@Override
	public void setBackColor(String color) {
		// A null or empty color leaves the current background unchanged. Otherwise the string goes
		// through Color.web, which throws IllegalArgumentException for values it cannot parse.
		if (color != null && !color.isEmpty()) {
			this.impl.setBackground(new Background(new BackgroundFill[] { new BackgroundFill(Color.web(color), null, null) }));
		}
	}
}
