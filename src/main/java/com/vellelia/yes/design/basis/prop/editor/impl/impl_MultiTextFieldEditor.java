/*
 * Provides a property editor that shows one, two or four text fields stacked beside a cycling
 * button, and reports them as a single space-separated string. A click counter is the shared
 * state. The button cycles it 0, 1, 2 and back to 0, refreshVisible turns it into field
 * visibility, and layout, preferred height and getValue all follow that visibility. setValue works
 * the other way, splitting a string on spaces to choose the mode and fill the fields. A button
 * click, Enter or focus loss each end in editor.flush(), so the owning CombinationEditor can read
 * the new value.
 */
package com.vellelia.yes.design.basis.prop.editor.impl;

import com.vellelia.yes.design.basis.i18n.ImageTable;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.CombinationEditor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

/**
 * 多个文本框组合编辑器实现类
 * 
 */
public class impl_MultiTextFieldEditor extends Pane implements ICombinationEditorImpl {

	/**
	 * Mode selector: 0 shows only the first field, 1 shows two, and 2 shows all four.
	 */
	private int clickCount = 0;

	private Button refresh = new Button();
	private TextField oneTxt = newTextField();
	private TextField twoTxt = newTextField();
	private TextField threeTxt = newTextField();
	private TextField fourTxt = newTextField();

	private Image image = null;

	private static final double leftW = 25;
	private static final double rightW = 70;
	private static final double MinHeight = 30;
	private static final double vgap = 3;

	private String defalutText = "none";

	private CombinationEditor editor = null;

	public impl_MultiTextFieldEditor(CombinationEditor editor) {
		this.editor = editor;

		image = ImageTable.getImageIcon("click");
		ImageView imageView = new ImageView(image);
		refresh.setGraphic(imageView);
		// With the region's default shape scaling, this small rectangle is stretched to the
		// button's bounds, giving it a plain rectangular outline.
		refresh.setShape(new Rectangle(1, 1, 1, 1));

		// Applies the starting mode 0 before the fields are added, so the three extra fields start
		// hidden.
		refreshVisible();

		getChildren().addAll(refresh, oneTxt, twoTxt, threeTxt, fourTxt);

		setManaged(true);

		refresh.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// Cycles the mode 0 → 1 → 2 → 0.
				if (clickCount < 2) {
					clickCount++;
				} else {
					clickCount = 0;
				}

				// Visibility must be updated first, because refreshValue decides which fields get
				// the placeholder from isVisible().
				refreshVisible();
				refreshValue();

				// The preferred height depends on the mode, so the parent must measure this pane
				// again.
				requestLayout();

				editor.flush();
			}
		});
	}

	private TextField newTextField() {
		TextField txt = new TextField();

		txt.textProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// In a multi-field mode a field cannot stay empty: clearing it puts the
				// placeholder back. getValue then keeps one segment per visible field, e.g. "10
				// none" rather than "10 " in the two-field mode.
				if (clickCount > 0 && (newValue == null || newValue.isEmpty())) {
					txt.setText(defalutText);
				}
			}
		});
		// Losing focus commits the text, as Enter does below.
		txt.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					editor.flush();
				}
			}
		});

		txt.setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				if (event.getCode() == KeyCode.ENTER) {
					editor.flush();
				}
			}
		});

		return txt;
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

		// The button takes a fixed 25 x 30 cell at the top left, and each visible field sits to
		// its right, filling the rest of the inner width.
		refresh.resizeRelocate(left, offY, leftW, MinHeight);
		oneTxt.resizeRelocate(left + leftW, offY, insideWidth - leftW, MinHeight);

		// Each visible field moves down by one row plus the gap; hidden fields keep their last
		// position.
		if (twoTxt.isVisible()) {
			offY = offY + MinHeight + vgap;
			twoTxt.resizeRelocate(left + leftW, offY, insideWidth - leftW, MinHeight);
		}

		if (threeTxt.isVisible()) {
			offY = offY + MinHeight + vgap;
			threeTxt.resizeRelocate(left + leftW, offY, insideWidth - leftW, MinHeight);
		}

		if (fourTxt.isVisible()) {
			offY = offY + MinHeight + vgap;
			fourTxt.resizeRelocate(left + leftW, offY, insideWidth - leftW, MinHeight);
		}
	}

	@Override
	protected double computePrefHeight(double width) {
		final Insets insets = getInsets();

		double h = 0;

		// Matches the rows placed by layoutChildren: 30 for mode 0, 30+3+30 = 63 for mode 1, and
		// 4×30+3×3 = 129 for mode 2, before insets.
		if (clickCount == 0) {
			h += MinHeight;
		} else if (clickCount == 1) {
			h += (MinHeight * 2) + vgap;
		} else {
			h += (MinHeight * 4) + (vgap * 3);
		}

		return h + insets.getTop() + insets.getBottom();
	}

	@Override
	protected double computePrefWidth(double height) {
		final Insets insets = getInsets();

		double w = 0;
		double oneSpnW = oneTxt.prefWidth(height);
		// Sums the button width, the first field's preferred width and a further 70.
		w = leftW + oneSpnW + rightW;

		return w + insets.getLeft() + insets.getRight();
	}

	private void refreshVisible() {
		if (clickCount == 0) {
			twoTxt.setVisible(false);
			threeTxt.setVisible(false);
			fourTxt.setVisible(false);
		} else if (clickCount == 1) {
			twoTxt.setVisible(true);
			threeTxt.setVisible(false);
			fourTxt.setVisible(false);
		} else {
			twoTxt.setVisible(true);
			threeTxt.setVisible(true);
			fourTxt.setVisible(true);
		}
	}

	/**
	 * Visible extra fields are reset to the placeholder and hidden ones are cleared, so each click
	 * discards what was typed in the extra fields.
	 */
	private void refreshValue() {
		if (twoTxt.isVisible()) {
			twoTxt.setText(defalutText);
		} else {
			twoTxt.setText("");
		}

		if (threeTxt.isVisible()) {
			threeTxt.setText(defalutText);
		} else {
			threeTxt.setText("");
		}

		if (fourTxt.isVisible()) {
			fourTxt.setText(defalutText);
		} else {
			fourTxt.setText("");
		}

		// The first field keeps its text and only gets the placeholder when it is empty.
		if (clickCount > 0 && (oneTxt.getText() == null || oneTxt.getText().isEmpty())) {
			oneTxt.setText(defalutText);
		}
	}

	@Override
	public Object getValue() {
		// Joins the visible fields in order with single spaces, e.g. "12 none" in mode 1; hidden
		// fields are left out.
		String value = oneTxt.getText();

		if (twoTxt.isVisible()) {
			value = value + " " + twoTxt.getText();
		}
		if (threeTxt.isVisible()) {
			value = value + " " + threeTxt.getText();
		}
		if (fourTxt.isVisible()) {
			value = value + " " + fourTxt.getText();
		}

		return value;
	}

	@Override
	public void setValue(Object value) {
		// The mode is reset to 0 before the fields are cleared, so the text listener does not
		// refill them with the placeholder.
		clickCount = 0;
		refreshVisible();
		requestLayout();
		oneTxt.setText("");
		twoTxt.setText("");
		threeTxt.setText("");
		fourTxt.setText("");

		if (value != null) {
			String strValue = value.toString();

			// An empty string leaves the editor in single-field mode with every field empty.
			if (strValue.isEmpty()) {
				return;
			}

			String[] splitValue = strValue.split(" ");

			// The number of segments sets the mode: "a" gives 0, "a b" gives 1, and three or more
			// give the four-field mode. Three segments in that mode leave the fourth field on the
			// placeholder text.
			clickCount = splitValue.length - 1;
			refreshVisible();
			requestLayout();

			if (splitValue.length == 0) {
				return;
			}

			String size1 = splitValue[0];
			oneTxt.setText(size1);

			// Fields two and three become visible only when the split gave enough segments to
			// reach their index, so these reads stay in range.
			if (twoTxt.isVisible()) {
				String size2 = splitValue[1];
				twoTxt.setText(size2);
			}
			if (threeTxt.isVisible()) {
				String size3 = splitValue[2];
				threeTxt.setText(size3);
			}
			if (fourTxt.isVisible()) {
				String size4 = splitValue.length > 3 ? splitValue[3] : defalutText;
				fourTxt.setText(size4);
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
	public void updateEditorContent(IConfigEnv env, IPropertyObject object, Property property) {

	}

}
