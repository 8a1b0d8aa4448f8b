/*
 * Provides an editable Integer spinner with the same text checking and previous-value tracking as
 * the Double version, limited to whole numbers with an optional leading minus.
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
public class impl_SpinnerIntegerEditor extends Spinner<Integer> {

	private int min = 0;
	private int max = 0;
	private int init = 0;

	private SpinnerValueFactory<Integer> svf = null;
	private int oldValue = 0;
	/**
	 * Marks the change caused by undoing a rejected edit, whose old text is not a number and must
	 * not reach Integer.parseInt.
	 */
	private boolean isUndoText = false;

	/**
	 * Bounds arrive as doubles and are cast to int, which drops any fraction toward zero: 2.9
	 * becomes 2 and -2.9 becomes -2.
	 */
	public impl_SpinnerIntegerEditor(double min, double max, double init) {
		this.min = (int) min;
		this.max = (int) max;
		this.init = (int) init;

		svf = new SpinnerValueFactory.IntegerSpinnerValueFactory(this.min, this.max, this.init, 1);
		svf.setConverter(new StringConverter<Integer>() {
			@Override
			public Integer fromString(String value) {
				if (value == null) {
					return 0;
				}

				value = value.trim();

				if (value.length() < 1) {
					return 0;
				}

				return Integer.valueOf(value);
			}

			@Override
			public String toString(Integer value) {
				if (value == null) {
					return "0";
				}

				return Integer.toString(value);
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

				// Records the text from before the latest accepted edit, e.g. typing "12" then
				// "123" leaves oldValue at 12; an empty old text is skipped.
				if (oldValue != null && !oldValue.isEmpty() && !isUndoText) {
					impl_SpinnerIntegerEditor.this.oldValue = Integer.parseInt(oldValue);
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

		// "-7" and "42" pass; "4.2" and "--1" fail.
		if (numberStr.matches(reg)) {
			return true;
		} else {
			return false;
		}
	}

	public void setValue(Integer newValue) {
		svf.setValue(newValue);
		// Sets the text directly too, so the field shows the new value right away.
		this.getEditor().setText(newValue + "");
	}

	public int getMin() {
		return min;
	}

	public int getOldValue() {
		return oldValue;
	}
}
