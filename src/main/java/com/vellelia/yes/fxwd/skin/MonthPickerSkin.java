/*
 * Builds and runs the drop-down of a month picker. A header row holds previous, title and next
 * buttons above two grids that share one cell: twelve month buttons and twelve year buttons, with
 * only one grid shown at a time. The title text holds either one year (month view) or a
 * "start-end" range (year view), and the three header handlers choose their action by checking for
 * a '-'. Choosing a month writes a yyyyMM integer into the control and sets its hide flag, which
 * closes the popup. popupOnHiding then puts the "yyyy-MM" text into the editor. The fields
 * monthData, yearData, defaultM and defaultY carry the state between these steps.
 */
package com.vellelia.yes.fxwd.skin;

import com.vellelia.yes.fxwd.control.ComboBoxBase;
import com.vellelia.yes.fxwd.control.MonthPicker;
import com.vellelia.yes.fxwd.i18n.StringTable;
import javafx.scene.layout.GridPane;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.Calendar;
import java.util.Date;

import javafx.beans.InvalidationListener;
import javafx.event.ActionEvent;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Priority;
import javafx.stage.WindowEvent;

public class MonthPickerSkin extends ComboBoxBaseSkin<Date> {
	private MonthPicker monthPicker;
	private GridPane gridPane = null;
	private GridPane monthPane = null;
	private GridPane yearPane = null;
	/**
	 * Shared scratch reference: the loops assign each new or reused button here before calling
	 * initPosition, which places whatever this field holds.
	 */
	private Button button = null;
	private Button monthYear = null;
	private Button pre = null;
	private Button next = null;
	/**
	 * Two-digit month of the current choice, such as "03", or null when no month is chosen;
	 * popupOnHiding treats null as nothing picked.
	 */
	private String monthData = null;
	private String yearData = null;
	/**
	 * Zero-based month index that gets the "today" style, shown only while the title year equals
	 * defaultY.
	 */
	private int defaultM;
	private String defaultY;

	public MonthPickerSkin(final MonthPicker control) {
		super(control);
		monthPicker = control;
		this.arrow.getStyleClass().setAll("month_arrow");
	}

	@Override
	public TextField getEditor() {
		MonthPicker picker = (MonthPicker) getSkinnable();
		return picker.getEditor();
	}

	@Override
	public Node getPopupContent() {
		if (gridPane == null) {
			// Registered only once, inside the null check. When the control's hide flag turns true
			// the popup closes and the flag goes back to false, so the next setHide(true) is a
			// real change again.
			monthPicker.hideProperty().addListener((InvalidationListener) v -> {

				if (monthPicker.hideProperty().getValue().booleanValue()) {
					popup.hide();
					monthPicker.setHide(false);
				}
			});

			gridPane = new GridPane();
			gridPane.getStyleClass().add("calendar-picker-popup");
			gridPane.setPadding(new Insets(10));
			gridPane.setVgap(10);
			gridPane.setHgap(10);

			pre = new Button();
			pre.setMinWidth(30);
			GridPane.setHalignment(pre, HPos.LEFT);
			gridPane.add(pre, 0, 0);
			pre.getStyleClass().add("pre");
			monthYear = new Button();
			monthYear.setMinWidth(100);
			GridPane.setHgrow(monthYear, Priority.ALWAYS);
			GridPane.setHalignment(monthYear, HPos.CENTER);
			gridPane.add(monthYear, 1, 0);
			next = new Button();
			next.setMinWidth(30);
			GridPane.setHalignment(next, HPos.RIGHT);
			gridPane.add(next, 2, 0);
			next.getStyleClass().add("next");

			monthPane = new GridPane();
			// Month and year grids sit in the same cell spanning all three columns; setShowPane
			// and setHidePane decide which one is seen.
			gridPane.add(monthPane, 0, 1, 3, 1);
			monthPane.setVgap(10);
			monthPane.setHgap(10);

			yearPane = new GridPane();
			gridPane.add(yearPane, 0, 1, 3, 1);
			yearPane.setVgap(10);
			yearPane.setHgap(10);

			setHidePane(yearPane);

			initButton();
		}

		TextField editor = getEditor();
		String text = editor.getText();
		// Dashes are removed so the editor's "yyyy-MM" text becomes six plain digits before it is
		// split.
		text = text.replace("-", "");
		int value = 0;
		// Empty or all-zero text opens on the current month, with no month chosen.
		if (text.isEmpty() || (TypeConvertor.toInteger(text)).intValue() == 0) {
			setDefaultValue();
			initMonths(defaultY);
		} else if (text.length() == 6) {
			this.yearData = text.substring(0, 4);
			this.monthData = text.substring(4, 6);
			// The two-digit month is one-based while the highlight index is zero-based, hence the
			// minus one.
			this.defaultM = TypeConvertor.toInteger(this.monthData);
			this.defaultM -= 1;
			this.defaultY = this.yearData;
			initMonths(yearData);
		} else {
			// Editor text that is neither empty nor six digits falls back to the control's value,
			// which is then cast to Integer.
			Object defaultValue = this.monthPicker.getDefaultValue();
			Object current = this.monthPicker.getValue();
			if (defaultValue != null && current != null && String.valueOf(current).length() == 6) {
				// The year and month are taken from the control's value, not the default value.
				// The value must hold a six-digit yyyyMM number.
				value = ((Integer) current).intValue();
				String str = String.valueOf(value);
				this.yearData = str.substring(0, 4);
				this.monthData = str.substring(4, 6);
				this.defaultM = (TypeConvertor.toInteger(this.monthData)).intValue() - 1;
				this.defaultY = this.yearData;
				initMonths(yearData);
			} else {
				setDefaultValue();
				initMonths(defaultY);
			}
		}

		return gridPane;
	}

	@Override
	public void popupOnHiding(WindowEvent e) {
		TextField editor = getEditor();
		String value = null;
		int month = 0;
		if (this.monthData == null) {
			value = "";
		} else {
			value = this.yearData + this.monthData;
			month = (TypeConvertor.toInteger(value)).intValue();
		}

		if ((editor.getText() != null) && (value == "")) {
			value = editor.getText();
			value = value.replace("-", "");
			if (!value.isEmpty()) {
				month = (TypeConvertor.toInteger(value)).intValue();
			}
		}

		if ((value != "") && (value.indexOf("-") == -1)) {
			if (month != 0) {
				// For example "123456" becomes "1234-56": the greedy first group takes all but the
				// final two digits.
				value = value.replaceAll("(\\d*)(\\d{2})", "$1-$2");
			} else {
				value = "";
			}
		}
		editor.setText(value);
		monthPicker.setValue(Integer.valueOf(month));
		monthPicker.setEditValue(Integer.valueOf(month));
		monthPicker.refreshButton();
	}

	@Override
	public void popupOnShowing(WindowEvent e) {

	}

	@Override
	public void mousePressed(MouseEvent e) {
		((ComboBoxBase) getSkinnable()).requestFocus();

	}

	/**
	 * Setting managed as well as visible keeps a hidden pane from taking layout space in the
	 * shared cell.
	 */
	public void setShowPane(GridPane gridPane) {
		gridPane.setVisible(true);
		gridPane.setManaged(true);
	}

	public void setHidePane(GridPane gridPane) {
		gridPane.setVisible(false);
		gridPane.setManaged(false);
	}

	/**
	 * Sets the title to a single year and shows the month grid. The twelve buttons are built on
	 * the first call; later calls only move the "today" style.
	 */
	public void initMonths(String str) {
		monthYear.setText(str);
		String monthValue = monthYear.getText();
		setHidePane(this.yearPane);
		setShowPane(this.monthPane);
		// Names are looked up through StringTable, and a click maps the button text back to its
		// index with getIndex, so the twelve looked-up names must all differ.
		String month[] = new String[] { StringTable.getString(null, "", "Janurary"),
				StringTable.getString(null, "", "February"), StringTable.getString(null, "", "March"),
				StringTable.getString(null, "", "April"), StringTable.getString(null, "", "May"),
				StringTable.getString(null, "", "June"), StringTable.getString(null, "", "July"),
				StringTable.getString(null, "", "August"), StringTable.getString(null, "", "September"),
				StringTable.getString(null, "", "October"), StringTable.getString(null, "", "November"),
				StringTable.getString(null, "", "December") };
		if (this.monthPane.getChildren().size() > 0) {
			for (int i = 0; i < this.monthPane.getChildren().size(); i++) {
				this.button = ((Button) this.monthPane.getChildren().get(i));
				this.button.getStyleClass().remove("today");
				if ((this.defaultM == i) && (this.defaultY.equals(monthValue))) {
					this.button.getStyleClass().add("today");
				}
			}
		} else {
			for (int i = 0; i < month.length; i++) {
				this.button = new Button();
				this.button.setText(month[i]);
				if ((this.defaultM == i) && (this.defaultY.equals(monthValue))) {
					this.button.getStyleClass().add("today");
				}
				initPosition(i, this.monthPane);
				// A click stores the month and year, pushes yyyyMM to the control, and asks for
				// the popup to close. The month becomes the new highlight.
				this.button.setOnAction(event -> {
					Button btn = (Button) event.getSource();
					this.monthData = MonthPickerSkin.getIndex(month, btn.getText());
					this.defaultM = (TypeConvertor.toInteger(this.monthData)).intValue() - 1;
					this.yearData = this.monthYear.getText();
					String valueStr = this.yearData + this.monthData;
					int value = (TypeConvertor.toInteger(valueStr)).intValue();
					this.monthPicker.setValue(Integer.valueOf(value));
					((MonthPicker) getSkinnable()).setHide(true);
					initMonths(this.yearData);
				});
			}
		}
	}

	/**
	 * Shows twelve years starting at str and sets the title to the range. With str "40" the title
	 * is "40-51". Only the first button, the start year, gets the "today" style.
	 */
	public void initYears(String str) {
		int years = (TypeConvertor.toInteger(str)).intValue();
		String monthYears = str + "-" + String.valueOf(years + 11);
		this.monthYear.setText(monthYears);
		setHidePane(this.monthPane);
		setShowPane(this.yearPane);
		if (this.yearPane.getChildren().size() > 0) {
			for (int i = 0; i < this.yearPane.getChildren().size(); i++) {
				this.button = ((Button) this.yearPane.getChildren().get(i));
				this.button.setText(String.valueOf(years + i));
				this.button.getStyleClass().remove("today");
				if (years + i == years) {
					this.button.getStyleClass().add("today");
				}
			}
		} else {
			for (int i = 0; i < 12; i++) {
				this.button = new Button();
				this.button.setText(String.valueOf(years + i));
				if (years + i == years) {
					this.button.getStyleClass().add("today");
				}
				initPosition(i, this.yearPane);
				// Picking a year leads back to that year's months; monthData is cleared when the
				// year differs from defaultY.
				this.button.setOnAction(event -> {
					Button button = (Button) event.getSource();
					this.yearData = button.getText();
					if (this.defaultY != this.yearData) {
						this.monthData = null;
					}
					initMonths(this.yearData);
				});
			}
		}
	}

	/**
	 * Lays buttons out three per row: j = 7 gives column 1, row 2. The middle column is centred
	 * and every button is fixed at 80 by 28.
	 */
	public void initPosition(int j, GridPane pane) {
		int x = j % 3;
		int y = j / 3;
		if (x == 1) {
			GridPane.setHalignment(this.button, HPos.CENTER);
		}
		this.button.setMinSize(80.0D, 28.0D);
		this.button.setMaxSize(80.0D, 28.0D);
		pane.add(this.button, x, y);
	}

	/**
	 * Returns the one-based position as two digits: "March" at index 2 gives "03", and a name that
	 * is not found gives "00".
	 */
	public static String getIndex(String a[], String value) {
		for (int i = 0; i < a.length; i++) {
			if (a[i].equals(value)) {
				Integer num = Integer.valueOf(i + 1);
				if (i + 1 < 10) {
					return "0" + String.valueOf(num);
				}
				return String.valueOf(num);
			}
		}
		return "00";
	}

	public void initButton() {
		// In year view the range moves back by 11, so the new range ends at the old start:
		// "100-111" becomes "89-100". Each year button gets its label and click handler set again.
		// In month view the title year goes down by one.
		this.pre.setOnAction(event -> {
			String m = this.monthYear.getText();
			if (m.indexOf("-") != -1) {
				setHidePane(this.monthPane);
				setShowPane(this.yearPane);
				String min = m.substring(0, m.indexOf("-"));
				int value = TypeConvertor.toInteger(min).intValue();
				String preY = String.valueOf(value - 11) + "-" + min;
				value -= 11;
				this.monthYear.setText(preY);
				for (int i = 0; i < this.yearPane.getChildren().size(); i++) {
					this.button = ((Button) this.yearPane.getChildren().get(i));
					this.button.setText(String.valueOf(value + i));
					this.button.setOnAction(e -> {
						Button button = (Button) e.getSource();
						this.yearData = button.getText();
						if (this.defaultY != this.yearData) {
							this.monthData = null;
						}
						initMonths(yearData);
					});
				}
			} else {
				int preM = TypeConvertor.toInteger(m).intValue();
				initMonths(String.valueOf(preM - 1));
			}
		});
		// In year view the title goes back to the months of the range's start year; in month view
		// it opens the year grid starting at the shown year.
		this.monthYear.setOnAction(event -> {
			String m = this.monthYear.getText();
			if (m.indexOf("-") != -1) {
				String str1 = m.substring(0, m.indexOf("-"));
				initMonths(str1);
			} else {
				initYears(m);
			}
		});
		// The next range starts at the old end year: "100-111" becomes "111-122".
		this.next.setOnAction(event -> {
			String m = this.monthYear.getText();
			if (m.indexOf("-") != -1) {
				setHidePane(this.monthPane);
				setShowPane(this.yearPane);
				String max = m.substring(m.indexOf("-") + 1, m.length());
				int value = TypeConvertor.toInteger(max).intValue();
				String nextY = max + "-" + String.valueOf(value + 11);
				this.monthYear.setText(nextY);
				for (int i = 0; i < this.yearPane.getChildren().size(); i++) {
					this.button = ((Button) this.yearPane.getChildren().get(i));
					this.button.setText(String.valueOf(value + i));
					this.button.setOnAction(e -> {
						Button button = (Button) e.getSource();
						this.yearData = button.getText();
						if (this.defaultY != this.yearData) {
							this.monthData = null;
						}
						initMonths(yearData);
					});
				}
			} else {
				int nextM = (TypeConvertor.toInteger(m)).intValue();
				initMonths(String.valueOf(nextM + 1));
			}
		});
	}

	public void setDefaultValue() {
		// Field 1 is Calendar.YEAR and field 2 is Calendar.MONTH, which is zero-based like
		// defaultM. Any chosen month and year are cleared.
		Calendar calendar = Calendar.getInstance();
		this.defaultY = String.valueOf(calendar.get(1));
		this.defaultM = calendar.get(2);
		this.monthData = null;
		this.yearData = null;
	}

	/**
	 * Null or 0 resets to the current month. A six-digit value is split into year and month, and a
	 * value of any other length changes nothing.
	 */
	public void setMonthPickerValue(Integer value) {
		if ((value == null) || (value.intValue() == 0)) {
			setDefaultValue();
			initMonths(this.defaultY);
		} else {
			String str = String.valueOf(value);
			if (str.length() == 6) {
				this.yearData = str.substring(0, 4);
				this.monthData = str.substring(4, 6);
				this.defaultM = (TypeConvertor.toInteger(this.monthData)).intValue() - 1;
				initMonths(this.yearData);
			}
		}
	}
}
