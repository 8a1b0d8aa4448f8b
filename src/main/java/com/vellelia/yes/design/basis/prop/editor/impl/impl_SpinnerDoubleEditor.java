/*
 * Provides an editable Double spinner bounded by the given min and max and stepping by 1, whose
 * text field rejects anything that is not a decimal number as it is typed. A text listener
 * restores the previous text after each bad edit. For good edits it records the previous text as a
 * number, which getOldValue returns. setValue writes the value factory and the text together.
 */
package com.vellelia.yes.design.basis.prop.editor.impl;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.shape.Rectangle;
import javafx.util.StringConverter;

/**
 * 微调控件编辑器实现
 * 
 */
public class impl_SpinnerDoubleEditor extends Spinner<Double> {

	private double min = 0;
	private double max = 0;
	private double init = 0;

	private SpinnerValueFactory<Double> svf = null;
	private double oldValue = 0;
	/**
	 * Set while a rejected edit is being undone, so the restoring change does not try to parse the
	 * rejected text.
	 */
	private boolean isUndoText = false;

	public impl_SpinnerDoubleEditor(double min, double max, double init) {
		this.min = min;
		this.max = max;
		this.init = init;

		svf = new SpinnerValueFactory.DoubleSpinnerValueFactory(this.min, this.max, this.init, 1);
		svf.setConverter(new StringConverter<Double>() {
			@Override
			public Double fromString(String value) {
				if (value == null) {
					return 0.0;
				}

				value = value.trim();

				if (value.length() < 1) {
					return 0.0;
				}

				return Double.valueOf(value);
			}

			@Override
			public String toString(Double value) {
				if (value == null) {
					return "0";
				}

				return Double.toString(value);
			}
		});

		setShape(new Rectangle(0.5, 0.5));
		setValueFactory(svf);
		getValueFactory().setWrapAround(false);

		setEditable(true);

		getEditor().textProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				boolean isNumber = checkNumber(newValue);

				if (!isNumber) {
					isUndoText = true;
					getEditor().setText(oldValue);
					return;
				}

				// Example: typing "1.5a" after "1.5" is rejected and "1.5" is restored; that
				// restoring change has old text "1.5a", which the flag keeps away from
				// Double.parseDouble.
				if (oldValue != null && !oldValue.isEmpty() && !isUndoText) {
					impl_SpinnerDoubleEditor.this.oldValue = Double.parseDouble(oldValue);
				}

				isUndoText = false;
			}
		});
	}

	private boolean checkNumber(String str) {
		if (str == null || str.length() == 0) {
			return true;
		}

		if (str.length() == 1 && str.charAt(0) == '-') {
			return false;
		}

		String numberStr = str;

		if (str.length() > 1 && str.charAt(0) == '-') {
			numberStr = str.substring(1, str.length());
		}

		// 正则表达式，用于匹配数字
		String reg = "^\\d+$";

		// Accepts "12", "-1.5" and "3.", and rejects ".5", "1.2.3" and "1..".
		String[] strs = numberStr.split("\\.");

		if (strs.length == 2) {
			if (strs[0].matches(reg) == true && strs[1].matches(reg) == true) {
				return true;
			} else {
				return false;
			}

		} else {
			if (numberStr.endsWith(".")) {
				return numberStr.substring(0, numberStr.length() - 1).matches(reg);
			} else {
				return numberStr.matches(reg);
			}
		}
	}

	public void setValue(Double newValue) {
		svf.setValue(newValue);
		// The text is set directly as well, e.g. 2.0 shows as "2.0".
		this.getEditor().setText(newValue + "");
	}

	public Double getMin() {
		return min;
	}

	public Double getOldValue() {
		return oldValue;
	}
}
