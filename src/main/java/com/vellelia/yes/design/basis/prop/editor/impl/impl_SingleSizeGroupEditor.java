/*
 * Provides a size editor made of an integer spinner for the amount and a combo box for the unit,
 * read and written as a DefSize of (unit code, amount). The unit list depends on the isFilter flag
 * and the parentType given to the constructor, and updateEditorContent builds it again. Choosing a
 * unit, pressing Enter in the spinner or leaving the spinner calls editor.flush(); some unit
 * choices first reset the amount to 0. The spinner's text is checked as it is typed and must stay
 * empty or be digits with an optional leading minus.
 */
package com.vellelia.yes.design.basis.prop.editor.impl;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.CombinationEditor;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ComboBoxBase;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.util.StringConverter;

/**
 * 一系列的多个编辑器组合编辑 实现
 * 
 */
public class impl_SingleSizeGroupEditor<T> extends Pane implements ICombinationEditorImpl {

	/**
	 * Created by a field initializer, so it exists before the constructor body runs; its handlers
	 * read editor only when they fire.
	 */
	private Spinner<Integer> sizeSpn = newSpinner();
	private ComboBoxEx<Integer> sizeTypeCmb = null;

	private static final double rightW = 70;
	private static final double MinHeight = 30;

	private CombinationEditor editor = null;

	private boolean isFilter = false;
	private int parentType = -1;

	/**
	 * sizeTypeCmb is built here rather than in a field initializer because getItems reads isFilter
	 * and parentType, which initializers would still see as false and -1.
	 */
	public impl_SingleSizeGroupEditor(CombinationEditor editor, boolean isFilter, int parentType) {
		this.editor = editor;
		this.isFilter = isFilter;
		this.parentType = parentType;

		sizeTypeCmb = newComboBox();

		getChildren().addAll(sizeSpn, sizeTypeCmb);
	}

	@Override
	protected void layoutChildren() {
		final Insets insets = getInsets();
		final double left = insets.getLeft();
		final double right = insets.getRight();
		final double top = insets.getTop();
		final double width = getWidth();
		final double insideWidth = width - left - right;
		double offY = top;

		// The spinner fills the inner width except for a 70-pixel column on the right, which holds
		// the unit combo.
		sizeSpn.resizeRelocate(left, offY, insideWidth - rightW, MinHeight);
		sizeTypeCmb.resizeRelocate(width - right - rightW, offY, rightW, MinHeight);
	}

	@Override
	protected double computePrefHeight(double width) {
		final Insets insets = getInsets();
		return MinHeight + insets.getTop() + insets.getBottom();
	}

	@Override
	protected double computePrefWidth(double height) {
		final Insets insets = getInsets();

		double w = 0;
		// Width is the spinner's preferred width plus the unit column.
		double oneSpnW = sizeSpn.prefWidth(-1);
		w = oneSpnW + rightW;

		return w + insets.getLeft() + insets.getRight();
	}

	private ComboBoxEx<Integer> newComboBox() {
		ComboBoxEx<Integer> cmb = new ComboBoxEx<Integer>();
		cmb.getItems().addAll(getItems());
		
		// The filter runs each time the popup starts to close, so it sees the selection the user
		// just made.
		cmb.addEventFilter(ComboBoxBase.ON_HIDING, new EventHandler<Event>() {

			@Override
			public void handle(Event event) {
				int type = TypeConvertor.toInteger(sizeTypeCmb.getSelectedItem().getValue());

				// Example: picking "auto" (code 6) sets the spinner to 0, and getValue then
				// returns DefSize(6, 0); picking "px" (0) keeps the typed amount.
				switch (type) {
				// pref, unit, inherit, auto: the numeric size is reset
				case 2:
				case 3:
				case 4:
				case 6:
					sizeSpn.getValueFactory().setValue(0);
					break;
				default:
					break;
				}

				editor.flush();
			}
		});

		return cmb;
	}

	/**
	 * Builds a new list on each call. Without the filter flag all seven units are offered. With
	 * it, "inherit" and "unit" are never offered, parentType 13 also drops "%", and parentType
	 * 40000 drops both "%" and "dp".
	 */
	private ObservableList<BaseComboItem<Integer>> getItems() {
		ObservableList<BaseComboItem<Integer>> items = FXCollections.observableArrayList();

		if (isFilter) {
			if (parentType == 13) {
				items.add(new BaseComboItem<Integer>(2, "pref"));
				items.add(new BaseComboItem<Integer>(0, "px"));
				items.add(new BaseComboItem<Integer>(6, "auto"));
				items.add(new BaseComboItem<Integer>(5, "dp"));
			} else if (parentType == 264) {
				items.add(new BaseComboItem<Integer>(2, "pref"));
				items.add(new BaseComboItem<Integer>(0, "px"));
				items.add(new BaseComboItem<Integer>(1, "%"));
				items.add(new BaseComboItem<Integer>(6, "auto"));
				items.add(new BaseComboItem<Integer>(5, "dp"));
			} else if (parentType == 40000) {
				items.add(new BaseComboItem<Integer>(2, "pref"));
				items.add(new BaseComboItem<Integer>(0, "px"));
				items.add(new BaseComboItem<Integer>(6, "auto"));
			} else {
				items.add(new BaseComboItem<Integer>(2, "pref"));
				items.add(new BaseComboItem<Integer>(0, "px"));
				items.add(new BaseComboItem<Integer>(1, "%"));
				items.add(new BaseComboItem<Integer>(6, "auto"));
			}
		} else {
			items.add(new BaseComboItem<Integer>(2, "pref"));
			items.add(new BaseComboItem<Integer>(0, "px"));
			items.add(new BaseComboItem<Integer>(1, "%"));
			items.add(new BaseComboItem<Integer>(6, "auto"));
			items.add(new BaseComboItem<Integer>(4, "inherit"));
			items.add(new BaseComboItem<Integer>(3, "unit"));
			items.add(new BaseComboItem<Integer>(5, "dp"));
		}

		return items;
	}

	private Spinner<Integer> newSpinner() {
		Spinner<Integer> spinner = new Spinner<Integer>();

		// The amount ranges from 0 to Integer.MAX_VALUE in steps of 1 and starts at 0.
		SpinnerValueFactory<Integer> svf = new SpinnerValueFactory.IntegerSpinnerValueFactory(0, Integer.MAX_VALUE, 0,
				1);
		svf.setConverter(new StringConverter<Integer>() {
			@Override
			public Integer fromString(String value) {
				// Null or blank text converts to 0 instead of reaching Integer.valueOf.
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

		spinner.getEditor().textProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// Any edit that checkNumber rejects is undone by restoring the previous text; an
				// empty field or a leading minus such as "-4" still passes.
				boolean isNumber = checkNumber(newValue);

				if (!isNumber) {
					spinner.getEditor().setText(oldValue);
					return;
				}
			}
		});

		spinner.getEditor().setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				if (event.getCode() == KeyCode.ENTER) {
					String newValue = spinner.getEditor().getText();
					Object value = newValue;
					// Example: "-4" parses but is negative and becomes 0; "99999999999" overflows
					// int and also becomes 0; "25" is kept.
					if (newValue != null && !newValue.isEmpty()) {
						try {
							int newIntValue = Integer.parseInt(newValue);

							if (newIntValue < 0 || newIntValue > Integer.MAX_VALUE) {
								value = 0;
							}
						} catch (NumberFormatException e) {
							// out of int range
							value = 0;
						}
					}

					// Both the value factory and the editor text are written, so the shown text
					// matches the committed value before flush.
					spinner.getValueFactory().setValue(TypeConvertor.toInteger(value));
					spinner.getEditor().setText(TypeConvertor.toString(value));

					editor.flush();
				}
			}
		});

		spinner.getEditor().focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean lostFocuse, Boolean getFocuse) {
				// Runs when the editor text field loses focus; blank text commits 0.
				if (!getFocuse) {
					String newValue = spinner.getEditor().getText();
					Object value = newValue;
					if (newValue == null || newValue.isEmpty()) {
						value = 0;
					}

					spinner.getValueFactory().setValue(TypeConvertor.toInteger(value));
					spinner.getEditor().setText(TypeConvertor.toString(value));

					editor.flush();
				}
			}
		});

		// Set after the listeners are attached, replacing the spinner's default factory;
		// wrap-around is off, so stepping stops at the bounds.
		spinner.setValueFactory(svf);
		spinner.getValueFactory().setWrapAround(false);

		spinner.setEditable(true);

		return spinner;
	}

	private boolean checkNumber(String str) {
		if (str == null || str.length() == 0) {
			// Empty input counts as valid, so the field can be cleared while typing.
			return true;
		}

		// A lone minus is rejected. After one leading minus is stripped the rest must be all
		// digits, so "1.5" and "--1" fail.
		if (str.length() == 1 && str.charAt(0) == '-') {
			return false;
		}

		String numberStr = str;

		if (str.length() > 1 && str.charAt(0) == '-') {
			numberStr = str.substring(1, str.length());
		}

		// 正则表达式，用于匹配数字
		String reg = "^\\d+$";
		if (numberStr.matches(reg)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Object getValue() {
		// The selected combo item's value is the unit code.
		int sizeType = TypeConvertor.toInteger(sizeTypeCmb.getValue().getValue());
		int size = sizeSpn.getValue();

		return new DefSize(sizeType, size);
	}

	@Override
	public void setValue(Object value) {
		// A null value leaves the editor unchanged; any other value must be a DefSize.
		if (value != null) {
			DefSize size = (DefSize) value;

			sizeTypeCmb.setShowValue(size.getSizeType());
			sizeSpn.getValueFactory().setValue(size.getSize());
		}
	}

	@Override
	public Node toNode() {
		return this;
	}

	@Override
	public void setEditableEx(boolean isEditable) {
		// Only the unit combo is affected; the spinner keeps its own editable and disabled state.
		sizeTypeCmb.setEditable(isEditable);
	}

	@Override
	public void setDisableEx(boolean isDisable) {
		sizeTypeCmb.setDisable(isDisable);
	}

	@Override
	public void updateEditorContent(IConfigEnv env, IPropertyObject object, Property property) {
		if (object != null) {
			// Replaces the unit list with a fresh one built from the same constructor settings.
			sizeTypeCmb.getItems().setAll(getItems());
		}
	}

}
