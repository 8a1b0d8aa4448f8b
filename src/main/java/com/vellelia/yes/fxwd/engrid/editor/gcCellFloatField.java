/*
 * Numeric spinner for editing a double in a grid cell, bounded by the given min and max and
 * stepping by step without wrap-around. A text listener rolls back any keystroke that leaves the
 * editor text outside the accepted number shape. Losing focus asks the grid to end editing.
 */
package com.vellelia.yes.fxwd.engrid.editor;

import com.vellelia.yes.fxwd.engrid.EnGrid;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.shape.Rectangle;
import javafx.util.StringConverter;

public class gcCellFloatField extends Spinner<Double> {
	
	private EnGrid grid = null;
	private double min = 0;
	private double max = 0;
	private double init = 0;
	
	private SpinnerValueFactory<Double> svf = null;
	
	/**
	 * @Title: Constructor
	 * @Description: 构造函数
	 * @param grid
	 * @param min
	 * @param max
	 * @param init
	 */
	public gcCellFloatField(EnGrid grid, double min, double max, double init, double step) {
		super();
		
		this.grid = grid;
		this.min = min;
		this.max = max;
		this.init = init;
		
		this.setBorder(null);
		
		focusedProperty().addListener(new ChangeListener<Boolean>() {
			 @Override
			 public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Only the change to unfocused ends editing; gaining focus does nothing.
				if (!newValue) grid.endEdit();
			}
		});
		
		svf = new SpinnerValueFactory.DoubleSpinnerValueFactory(this.min, this.max, this.init, step);
		// Blank or null text converts to 0, and a null value displays as "0"; text that
		// Double.valueOf cannot parse throws NumberFormatException.
		svf.setConverter(new StringConverter<Double>() {
			 @Override
			 public Double fromString(String value) {
			     if (value == null) {
			         return 0d;
			     }
			     value = value.trim();
			     if (value.length() < 1) {
			         return 0d;
			     }
			     return Double.valueOf(value);
			 }
			 @Override
			 public String toString(Double value) {
			     if (value == null) {
			         return "0";
			     }
			     return Double.toString(value.doubleValue());
			 }
		});
		
		setShape(new Rectangle(0.5, 0.5));
		setValueFactory(svf);
		
        this.getValueFactory().setWrapAround(false);
        this.setEditable(true);
        // Calls this class's setValue, so the factory value and the editor text both start at
        // init, for example 1.5 shown as "1.5".
        this.setValue(this.init);
        
		this.getEditor().textProperty().addListener(new ChangeListener<String>() {
			 @Override
			 public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
		        boolean isNumber = checkNumber(newValue);
			    if (!isNumber) {
			    	// Writing the old text back fires this listener again with that text, which
			    	// passes when it was itself accepted.
			    	getEditor().setText(oldValue);
			    	return;
			    }
			 }
		});
	}
	
	/**
	 * Accepts empty text, an optional leading minus, and digits with at most one dot, with a
	 * trailing dot allowed as a partial entry. "-12." passes because split drops the trailing
	 * empty piece and "12" matches, and "1.2" passes, while "-", ".5", "1..", and "1e3" fail.
	 */
	private boolean checkNumber(String str) {
		if (str == null || str.length() == 0) {
			return true;
		}
		
		if (str.length() == 1 && str.charAt(0) == '-') {
			return false;
		}
		
		String numberStr = str;
		if(str.length() > 1 && str.charAt(0) == '-') {
			numberStr = str.substring(1, str.length());
		}
		
		String reg = "^\\d+$";
		String[] strs = numberStr.split("\\.");
		if (strs.length == 2) {
			if (strs[0].matches(reg) && strs[1].matches(reg)) {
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
	
	/**
	 * Writes the editor text straight from the value instead of through the converter, so 3.0
	 * shows as "3.0".
	 */
	public void setValue(Double newValue) {
		svf.setValue(newValue);
		this.getEditor().setText(newValue + "");
	}
}
