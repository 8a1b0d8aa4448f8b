/*
 * A property editor for one, two or four space-separated size values, where each row pairs an
 * integer spinner with a disabled unit combo fixed to "px". The field clickCount is the shared
 * state that decides how many rows show. The refresh button cycles it, hides rows and zeroes
 * hidden spinners; layoutChildren and computePrefHeight read the same visibility to stack rows.
 * getValue joins the visible rows into one string, and setValue splits such a string and derives
 * clickCount from the part count. Clicking the button, pressing Enter in a spinner or leaving a
 * spinner calls the CombinationEditor's flush.
 */
package com.vellelia.yes.design.basis.prop.editor.impl;

import com.vellelia.yes.design.basis.i18n.ImageTable;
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
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;
import javafx.util.StringConverter;

// 可编辑一个、两个或四个尺寸值的组合编辑器
public class impl_MultiSizeGroupEditor extends Pane implements ICombinationEditorImpl {

	/**
	 * 0 shows one row, 1 shows two rows and 2 shows all four; no state shows exactly three.
	 */
	private int clickCount = 0;
	private Button refresh = new Button();
	private Spinner<Integer> oneSpn = newSpinner();
	private ComboBoxEx<Integer> oneCmb = newComboBox();
	private Spinner<Integer> twoSpn = newSpinner();
	private ComboBoxEx<Integer> twoCmb = newComboBox();
	private Spinner<Integer> threeSpn = newSpinner();
	private ComboBoxEx<Integer> threeCmb = newComboBox();
	private Spinner<Integer> fourSpn = newSpinner();
	private ComboBoxEx<Integer> fourCmb = newComboBox();
	private Image image = null;

	/**
	 * Column widths for the refresh button (left) and the unit combo (right), plus the per-row
	 * height and the gap between rows.
	 */
	private static final double leftW = 25;
	private static final double rightW = 70;
	private static final double MinHeight = 30;
	private static final double vgap = 3;
	private CombinationEditor editor = null;

	public impl_MultiSizeGroupEditor(CombinationEditor editor) {
		this.editor = editor;
		this.image = ImageTable.getImageIcon("click");
		ImageView imageView = new ImageView(image);

		this.refresh.setGraphic(imageView);
		refresh.setShape(new Rectangle(1, 1, 1, 1));
		this.refreshVisible();
		this.getChildren().addAll(this.refresh, this.oneSpn, this.oneCmb, this.twoSpn, this.twoCmb, this.threeSpn, this.threeCmb, this.fourSpn,
				this.fourCmb);
		this.setManaged(true);

		this.refresh.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// Cycles 0 → 1 → 2 → 0, i.e. one, two, four, then back to one row.
				if (clickCount < 2) {
					clickCount++;
				} else {
					clickCount = 0;
				}
				refreshVisible();
				// Runs after refreshVisible, so the rows just hidden are the ones reset to 0.
				refreshValue();
				requestLayout();
				editor.flush();
			}

		});
	}

	@Override
	protected void layoutChildren() {
		Insets insets = getInsets();
		double left = insets.getLeft();
		double right = insets.getRight();
		double top = insets.getTop();

		double width = getWidth();

		double insideWidth = width - left - right;

		double offY = top;
		this.refresh.resizeRelocate(left, offY, leftW, MinHeight);

		// The spinner fills the middle; e.g. an inside width of 300 gives it 205 pixels starting
		// at left+25, with the combo in the last 70.
		this.oneSpn.resizeRelocate(left + leftW, offY, insideWidth - leftW - rightW, MinHeight);
		this.oneCmb.resizeRelocate(width - right - rightW, offY, rightW, MinHeight);

		// Only visible rows are placed, each 33 pixels (30 + 3) below the previous one.
		if (this.twoSpn.isVisible()) {
			offY += (MinHeight + vgap);
			this.twoSpn.resizeRelocate(left + leftW, offY, insideWidth - leftW - rightW, MinHeight);
			this.twoCmb.resizeRelocate(width - right - rightW, offY, rightW, MinHeight);
		}
		if (this.threeSpn.isVisible()) {
			offY += (MinHeight + vgap);
			this.threeSpn.resizeRelocate(left + leftW, offY, insideWidth - leftW - rightW, MinHeight);
			this.threeCmb.resizeRelocate(width - right - rightW, offY, rightW, MinHeight);
		}
		if (this.fourSpn.isVisible()) {
			offY += (MinHeight + vgap);
			this.fourSpn.resizeRelocate(left + leftW, offY, insideWidth - leftW - rightW, MinHeight);
			this.fourCmb.resizeRelocate(width - right - rightW, offY, rightW, MinHeight);
		}
	}

	@Override
	protected double computePrefHeight(double width) {
		final Insets insets = getInsets();
		double h = 0;

		// Must match refreshVisible's row counts; e.g. clickCount 2 gives 4*30 + 3*3 = 129 plus
		// the top and bottom insets.
		if (clickCount == 0) {
			h = MinHeight;
		} else if (clickCount == 1) {
			h = MinHeight * 2 + vgap;
		} else {
			h = MinHeight * 4 + vgap * 3;
		}
		return h + insets.getTop() + insets.getBottom();
	}

	@Override
	protected double computePrefWidth(double height) {
		final Insets insets = getInsets();

		double w = 0;
		// The width follows the first spinner's preferred width plus the two fixed columns.
		double oneSpnW = this.oneSpn.prefWidth(-1);

		w = leftW + oneSpnW + rightW;

		return w + insets.getLeft() + insets.getRight();
	}

	private void refreshVisible() {
		if (clickCount == 0) {
			this.twoSpn.setVisible(false);
			this.twoCmb.setVisible(false);
			this.threeSpn.setVisible(false);
			this.threeCmb.setVisible(false);
			this.fourSpn.setVisible(false);
			this.fourCmb.setVisible(false);
		} else if (clickCount == 1) {
			this.twoSpn.setVisible(true);
			this.twoCmb.setVisible(true);
			this.threeSpn.setVisible(false);
			this.threeCmb.setVisible(false);
			this.fourSpn.setVisible(false);
			this.fourCmb.setVisible(false);
		} else {
			this.twoSpn.setVisible(true);
			this.twoCmb.setVisible(true);
			this.threeSpn.setVisible(true);
			this.threeCmb.setVisible(true);
			this.fourSpn.setVisible(true);
			this.fourCmb.setVisible(true);
		}
	}

	private void refreshValue() {
		// Hidden spinners are zeroed, so rows that are shown again start from 0 rather than from
		// an earlier value.
		if (!this.twoSpn.isVisible()) {
			this.twoSpn.getValueFactory().setValue(0);
		}
		if (!this.threeSpn.isVisible()) {
			this.threeSpn.getValueFactory().setValue(0);
		}
		if (!this.fourSpn.isVisible()) {
			this.fourSpn.getValueFactory().setValue(0);
		}
	}

	private ComboBoxEx<Integer> newComboBox() {
		ComboBoxEx<Integer> cmb = new ComboBoxEx<Integer>();
		// The single item has value 0 labelled "px"; it is selected and the combo is disabled, so
		// every row's unit type stays 0.
		cmb.getItems().add(new BaseComboItem(0, "px"));
		cmb.getSelectionModel().select(0);
		cmb.setDisable(true);
		cmb.setPadding(new Insets(0));

		return cmb;
	}

	private Spinner<Integer> newSpinner() {
		final Spinner<Integer> spinner = new Spinner<Integer>();
		// Range 0 to Integer.MAX_VALUE with step 1, and no wrap-around (set below).
		SpinnerValueFactory<Integer> svf = new SpinnerValueFactory.IntegerSpinnerValueFactory(0, Integer.MAX_VALUE, 0, 1);
		// Null or blank text converts to 0, so clearing the field does not fail conversion.
		svf.setConverter(new StringConverter<Integer>() {
			@Override
			public String toString(Integer val) {
				if (val == null) {
					return "0";
				}
				return Integer.toString(val);
			}

			@Override
			public Integer fromString(String text) {
				if (text == null) {
					return 0;
				}
				text = text.trim();
				if (text.length() < 1) {
					return 0;
				}
				return Integer.valueOf(text);
			}
		});

		// Each keystroke is checked, and text that checkNumber rejects is put back to the previous
		// text; e.g. typing "1a" after "1" restores "1".
		spinner.getEditor().textProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observableValue, String oldSource, String newSource) {
				boolean isNumber = checkNumber(newSource);
				if (!isNumber) {
					spinner.getEditor().setText(oldSource);
					return;
				}
			}
		});

		spinner.getEditor().setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				// Enter commits the typed text: a negative entry such as "-5" becomes 0, then the
				// value factory and the text are both set and the editor is flushed.
				if (event.getCode() == KeyCode.ENTER) {
					String newValue = spinner.getEditor().getText();
					Object value = newValue;
					if (!(newValue == null || newValue.isEmpty())) {
						int newIntValue = Integer.parseInt(newValue);
						if (newIntValue < 0 || newIntValue > Integer.MAX_VALUE) {
							value = 0;
						}
					}
					spinner.getValueFactory().setValue(TypeConvertor.toInteger(value));
					spinner.getEditor().setText(TypeConvertor.toString(value));
					editor.flush();
				}
			}
		});

		// The third argument is the new focus state, so this commits the same way as Enter when
		// the field loses focus.
		spinner.getEditor().focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean lostFocuse, Boolean getFocuse) {
				if (!getFocuse) {
					String newValue = spinner.getEditor().getText();
					Object value = newValue;
					if (!(newValue == null || newValue.isEmpty())) {
						int newIntValue = Integer.parseInt(newValue);
						if (newIntValue < 0 || newIntValue > Integer.MAX_VALUE) {
							value = 0;
						}
					}
					spinner.getValueFactory().setValue(TypeConvertor.toInteger(value));
					spinner.getEditor().setText(TypeConvertor.toString(value));
					editor.flush();
				}
			}
		});

		spinner.setValueFactory(svf);
		spinner.getValueFactory().setWrapAround(false);
		spinner.setEditable(true);

		return spinner;
	}

	private boolean checkNumber(String str) {
		// Empty text is accepted so the user can clear the field while typing.
		if (str == null || str.length() == 0) {
			return true;
		}

		// A lone "-" is rejected, but a minus followed by digits passes; the commit handlers then
		// turn such negatives into 0.
		if (str.length() == 1 && str.charAt(0) == '-') {
			return false;
		}

		String numberStr = str;
		if (str.length() > 1 && str.charAt(0) == '-') {
			numberStr = str.substring(1, str.length());
		}

		String reg = "^\\d+$";
		if (numberStr.matches(reg)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Object getValue() {
		String value = "";
		// Each visible row becomes DefSize.toString of its unit type and spinner value; rows are
		// joined by single spaces in order one to four.
		int type = TypeConvertor.toInteger(this.oneCmb.getSelectedItem().getValue());
		DefSize size = new DefSize(type, this.oneSpn.getValue());
		value = DefSize.toString(size);
		if (this.twoSpn.isVisible()) {
			int type1 = TypeConvertor.toInteger(this.twoCmb.getSelectedItem().getValue());
			DefSize size1 = new DefSize(type1, this.twoSpn.getValue());
			value = value + " " + DefSize.toString(size1);
		}
		if (this.threeSpn.isVisible()) {
			int type2 = TypeConvertor.toInteger(this.threeCmb.getSelectedItem().getValue());
			DefSize size2 = new DefSize(type2, this.threeSpn.getValue());
			value = value + " " + DefSize.toString(size2);
		}
		if (this.fourSpn.isVisible()) {
			int type3 = TypeConvertor.toInteger(this.fourCmb.getSelectedItem().getValue());
			DefSize size3 = new DefSize(type3, this.fourSpn.getValue());
			value = value + " " + DefSize.toString(size3);
		}

		// 默认是 0px则取消该属性的保存
		if (value.equals("0px")) {
			value = "";
		}

		return value;
	}

	@Override
	public void setValue(Object value) {
		// All spinners are zeroed first, so a null or empty value leaves them at 0 while
		// clickCount and row visibility stay as they were.
		this.oneSpn.getValueFactory().setValue(0);
		this.twoSpn.getValueFactory().setValue(0);
		this.threeSpn.getValueFactory().setValue(0);
		this.fourSpn.getValueFactory().setValue(0);

		if (value != null) {
			String strValue = value.toString();
			if (strValue.isEmpty()) {
				return;
			}

			String[] splitValue = strValue.split(" ");
			// The part count picks the layout: 1 part gives clickCount 0, 2 parts give 1, and 4
			// parts give 2.
			this.clickCount = splitValue.length - 1;
			this.refreshVisible();
			// Visibility is set before the rows are filled, because the checks below read
			// isVisible to decide which parts to parse.
			this.requestLayout();

			String size1 = splitValue[0];
			DefSize defsize1 = DefSize.parse(size1);
			this.oneSpn.getValueFactory().setValue(defsize1.getSize());
			// The parsed size type selects the matching unit entry in the row's combo.
			this.oneCmb.setShowValue(defsize1.getSizeType());

			if (this.twoSpn.isVisible()) {
				String size2 = splitValue[1];
				DefSize defsize2 = DefSize.parse(size2);
				this.twoSpn.getValueFactory().setValue(defsize2.getSize());
				this.twoCmb.setShowValue(defsize2.getSizeType());
			}
			if (this.threeSpn.isVisible()) {
				String size3 = splitValue[2];
				DefSize defsize3 = DefSize.parse(size3);
				this.threeSpn.getValueFactory().setValue(defsize3.getSize());
				this.threeCmb.setShowValue(defsize3.getSizeType());
			}
			if (this.fourSpn.isVisible()) {
				String size4 = splitValue[3];
				DefSize defsize4 = DefSize.parse(size4);
				this.fourSpn.getValueFactory().setValue(defsize4.getSize());
				this.fourCmb.setShowValue(defsize4.getSizeType());
			}
		}
	}

	@Override
	public Node toNode() {
		return this;
	}

	@Override
	public void setEditableEx(boolean isEditable) {

	}

	@Override
	public void setDisableEx(boolean isDsiable) {

	}

	@Override
	public void updateEditorContent(IConfigEnv env, IPropertyObject propertyObject, Property property) {

	}
}
