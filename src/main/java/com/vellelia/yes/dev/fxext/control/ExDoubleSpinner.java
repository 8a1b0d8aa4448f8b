/*
 * Spinner for decimal numbers limited to a minimum and maximum, with typing allowed in its editor.
 * The constructor builds the value factory and installs a converter, a text listener and a focus
 * listener, each of which receives this spinner. checkNumber tests typed text, and setValueEx
 * clamps a value and writes it to both the factory and the editor. The editor value is the editor
 * text, not the factory's Double.
 */
package com.vellelia.yes.dev.fxext.control;

import com.vellelia.yes.design.basis.fxext.control.IExEditor;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.shape.Rectangle;

public class ExDoubleSpinner extends Spinner<Double> implements IExEditor {

	private double min = 0.0;
	private double max = 0.0;
	private double init = 0.0;
	private SpinnerValueFactory<Double> spinnerValueFactory = null;

	public ExDoubleSpinner(double min, double max, double init, double amountToStepBy) {
		super();
		this.min = min;
		this.max = max;
		this.init = init;
		// Wrap-around is switched off below, so stepping stops at min and max instead of wrapping
		// to the other end.
		spinnerValueFactory = new SpinnerValueFactory.DoubleSpinnerValueFactory(this.min, this.max, this.init,
				amountToStepBy);
		spinnerValueFactory.setConverter(new DoubleSpinnerConverter(this));
		Rectangle rect = new Rectangle(0.5, 0.5);
		setShape(rect);
		setValueFactory(spinnerValueFactory);
		this.getValueFactory().setWrapAround(false);
		this.setEditable(true);
		setValueEx(this.init);
		getEditor().textProperty().addListener(new DoubleSpinnerTextListener(this));
		getEditor().focusedProperty().addListener(new DoubleSpinnerFocusListener(this));
	}

	/**
	 * Accepts text that is still being typed: empty text, an optional leading minus, and digits
	 * with at most one dot. For example, "-3.", "12" and "1.5" pass, while "-", ".5" and "1.2.3"
	 * fail.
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

		// split drops a trailing empty part, so "12." yields one part and is handled by the
		// endsWith branch below.
		String[] vs = value.split("\\.");
		if (vs.length == 2) {
			if (vs[0].matches(reg) && vs[1].matches(reg)) {
				return true;
			}

		} else {
			if (value.endsWith(".")) {
				return value.substring(0, value.length() - 1).matches(reg);
			} else {
				return value.matches(reg);
			}
		}
		return false;
	}

	// 设置 value

	public void setValueEx(Double value) {

		// Clamps to the range. For example, with min 0 and max 10, the value 12.5 becomes 10.0.
		if (value > max) {
			value = max;
		}
		if (value < min) {
			value = min;
		}
		spinnerValueFactory.setValue(value);
		// The editor text is set directly so that it shows the clamped value at once, for example
		// "10.0".
		getEditor().setText(String.valueOf(value));
	}

	// 获取value
	public Double getValueEx() {
		return spinnerValueFactory.getValue();

	}

	public void setEditorValue(Object value) {
		setValueEx(TypeConvertor.toDouble(value));
	}

	@Override
	public Object getEditorValue() {
		// Returns the raw editor text, a String that may be empty or not yet committed to the
		// value factory.
		return getEditor().getText();
	}

	public void setFocusAction(ChangeListener<Boolean> listener) {
		this.focusedProperty().addListener(listener);
	}
}
