/*
 * Spinner for whole numbers, with the same setup as the decimal spinner but a step of 1 and
 * digits-only checking. A buddy node can be attached so that it is shown and hidden together with
 * the spinner. Its value is clamped to the range whenever setValueEx stores it. The editor value
 * is the editor text.
 */
package com.vellelia.yes.dev.fxext.control;

import com.vellelia.yes.design.basis.fxext.control.IExEditor;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.shape.Rectangle;

public class ExIntegerSpinner extends Spinner<Integer> implements IExEditor {

	private int min = 0;

	private int max = 0;

	private int init = 0;

	private SpinnerValueFactory<Integer> spinnerValueFactory = null;

	private Node buddy = null;

	public ExIntegerSpinner(double min, double max, double init) {
		super();
		// The double bounds are cast to int, which truncates toward zero. For example, 2.9 becomes
		// 2 and -2.9 becomes -2.
		this.min = (int) min;
		this.max = (int) max;
		this.init = (int) init;
		spinnerValueFactory = new SpinnerValueFactory.IntegerSpinnerValueFactory(this.min, this.max, this.init, 1);
		spinnerValueFactory.setConverter(new IntegerSpinnerConverter(this));
		Rectangle rect = new Rectangle(0.5, 0.5);
		this.setShape(rect);
		setValueFactory(spinnerValueFactory);
		this.getValueFactory().setWrapAround(false);
		this.setEditable(true);
		setValueEx(this.init);
		getEditor().textProperty().addListener(new IntegerSpinnerTextListener(this));
		getEditor().focusedProperty().addListener(new IntegerSpinnerFocusListener(this));

	}

	/**
	 * Allows empty text or an optional minus followed by digits only. For example, "-42" passes,
	 * while "-", "4.0" and "--1" fail.
	 */
	final boolean checkNumber(String text) {
		if (text == null || text.length() == 0) {// 允许空
			return true;
		}
		if (text.length() == 1 && text.charAt(0) == '-') {
			return false;
		}
		String value = text;
		if (text.length() > 1 && text.charAt(0) == '-') {
			value = text.substring(1, text.length());
		}
		String reg = "^\\d+$";
		if (value.matches(reg)) {
			return true;
		} else {
			return false;
		}
	}

	public void setValueEx(Integer value) {
		// Clamps to the range. For example, with min 1 and max 5, the value 9 is stored and shown
		// as 5.
		if (value > max) {
			value = max;
		}
		if (value < min) {
			value = min;
		}
		spinnerValueFactory.setValue(value);
		getEditor().setText(String.valueOf(value));
	}

	public int getValueEx() {
		// The factory's Integer is unboxed into the int return value.
		return spinnerValueFactory.getValue();

	}

	public int getMin() {
		return min;
	}

	public void setBuddy(Node buddy) {
		this.buddy = buddy;
	}

	/**
	 * Records the visibility under the "visible" key in the properties of the spinner and of the
	 * buddy, and applies it to both.
	 */
	public void setNodeVisible(boolean value) {
		this.getProperties().put("visible", value);
		super.setVisible(value);
		if (buddy != null) {
			buddy.setVisible(value);
			buddy.getProperties().put("visible", value);
		}
	}

	public void setEditorValue(Object value) {
		setValueEx(TypeConvertor.toInteger(value));
	}

	@Override
	public Object getEditorValue() {
		// Returns the editor text as a String, not the int from getValueEx.
		return getEditor().getText();
	}

	public void setFocusAction(ChangeListener<Boolean> listener) {
		this.focusedProperty().addListener(listener);
	}
}
