/*
 * Singleton dialog for picking a shortcut key as a plus-joined string of key names. init lays out
 * three grids of check boxes, for function keys, letters and digits, and records each box in keys
 * by its KeyCode name. Every box's action runs a KeyCodeCheckHandler, which calls getSelectValue
 * and writes the result into the value label. setValue resets every box and ticks the ones named
 * in a given string, and getValue reads the label back. The single instance is reused, so its
 * ticks persist between showings until setValue is called.
 */
package com.vellelia.yes.dev.prop.editor.textbutton;

import com.vellelia.yes.dev.i18n.StringTable;

import java.util.LinkedHashMap;

import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

public class KeyCodeDialog extends Dialog<ButtonType> {
	/**
	 * Created on the first getInstance call and shared afterwards.
	 */
	private static KeyCodeDialog instance = null;
	
	/**
	 * Maps KeyCode names, the same text shown on each box, to their check boxes. The LinkedHashMap
	 * keeps grid order for iteration: function keys, then letters, then digits.
	 */
	private LinkedHashMap<String, CheckBox> keys = new LinkedHashMap<String, CheckBox>();

	/**
	 * Shows the current key string; it is package-visible so KeyCodeCheckHandler can write it.
	 */
	Label value = new Label();

	public static KeyCodeDialog getInstance() {
		if (instance == null) {
			instance = new KeyCodeDialog();
		}
		return instance;
	}

	private KeyCodeDialog() {
		this.setTitle(StringTable.getString("General", "SetShortcutKey"));
		this.init();
	}
	
	private void init() {
		BorderPane borderPane = new BorderPane();
		GridPane functionGridPane;
		KeyCode[] functionKeyCodes;
		{
			functionGridPane = new GridPane();
			functionGridPane.setVgap(10);
			functionGridPane.add(new Label(StringTable.getString("General", "FunctionKey")), 0, 0);
			// The value label sits on the title row at column 4, spanning three columns and one
			// row.
			functionGridPane.add(this.value, 4, 0,3,1);
			// The ten columns match the ten boxes placed per row below.
			for (int i = 0; i < 10; i++) {
				ColumnConstraints column = new ColumnConstraints();
				column.setPercentWidth(58);
				functionGridPane.getColumnConstraints().add(column);
			}
			functionKeyCodes = new KeyCode[] {
				KeyCode.ESCAPE,
				KeyCode.TAB,
				KeyCode.CAPS,
				KeyCode.SHIFT,
				KeyCode.CONTROL,
				KeyCode.ENTER,
				KeyCode.BACK_SPACE,
				KeyCode.ALT,
				KeyCode.PAGE_UP,
				KeyCode.PAGE_DOWN,
				KeyCode.LEFT,
				KeyCode.RIGHT,
				KeyCode.UP,
				KeyCode.DOWN,
				KeyCode.F1,
				KeyCode.F2,
				KeyCode.F3,
				KeyCode.SPACE,
				KeyCode.F4,
				KeyCode.F5,
				KeyCode.F6,
				KeyCode.F7,
				KeyCode.F8,
				KeyCode.F9,
				KeyCode.F10,
				KeyCode.F11,
				KeyCode.F12			
			};
			// row is bumped before the first box, so boxes start at row 2 and row 1 stays empty.
			// The 27 function keys fill rows 2, 3 and 4 with 10, 10 and 7 boxes.
			int row = 1; 
			for (int i = 0, size = functionKeyCodes.length; i < size; i++) {
				int col = i % 10;				
				if (col == 0) {
					row++;
				}
				KeyCode keyCode = functionKeyCodes[i];
				CheckBox checkBox = new CheckBox(keyCode.getName());
				checkBox.setOnAction(new KeyCodeCheckHandler(this));
				functionGridPane.add(checkBox, col, row); 
				// Keyed by getName, the box's own label, which is the text setValue splits out and
				// getSelectValue emits.
				this.keys.put(keyCode.getName(), checkBox);
			}
		}
		GridPane letterGridPane;
		KeyCode[] letterKeyCodes;
		{
			letterGridPane = new GridPane();
			letterGridPane.setVgap(10);
			letterGridPane.add(new Label(StringTable.getString("General", "LetterKey")), 0, 0);
			for (int i = 0; i < 10; i++) {
				ColumnConstraints column = new ColumnConstraints();
				column.setPercentWidth(60);
				letterGridPane.getColumnConstraints().add(column);
			}
			letterKeyCodes = new KeyCode[] {
				KeyCode.A,
				KeyCode.B,
				KeyCode.C,
				KeyCode.D,
				KeyCode.E,
				KeyCode.F,
				KeyCode.G,
				KeyCode.H,
				KeyCode.I,
				KeyCode.J,
				KeyCode.K,
				KeyCode.L,
				KeyCode.M,
				KeyCode.N,
				KeyCode.O,
				KeyCode.P,
				KeyCode.Q,
				KeyCode.R,
				KeyCode.S,
				KeyCode.T,
				KeyCode.U,
				KeyCode.V,
				KeyCode.W,
				KeyCode.X,
				KeyCode.Y,
				KeyCode.Z
			};
			// Same layout as the function keys: the 26 letters take rows 2 to 4 with 10, 10 and 6
			// boxes.
			int row = 1; 
			for (int i = 0, size = letterKeyCodes.length; i < size; i++) {
				int col = i % 10;				
				if (col == 0) {
					row++;
				}
				KeyCode keyCode = letterKeyCodes[i];
				CheckBox checkBox = new CheckBox(keyCode.getName());
				checkBox.setOnAction(new KeyCodeCheckHandler(this));
				letterGridPane.add(checkBox, col, row); 
				this.keys.put(keyCode.getName(), checkBox);
			}
		}
		GridPane digitGridPane;
		KeyCode[] digitKeyCodes;
		{
			digitGridPane = new GridPane();
			digitGridPane.setVgap(10);
			digitGridPane.add(new Label(StringTable.getString("General", "NumberKey")), 0, 0);
			for (int i = 0; i < 10; i++) {
				ColumnConstraints column = new ColumnConstraints();
				column.setPercentWidth(60);
				digitGridPane.getColumnConstraints().add(column);
			}
			digitKeyCodes = new KeyCode[] {
				KeyCode.DIGIT0,
				KeyCode.DIGIT1,
				KeyCode.DIGIT2,
				KeyCode.DIGIT3,
				KeyCode.DIGIT4,
				KeyCode.DIGIT5,
				KeyCode.DIGIT6,
				KeyCode.DIGIT7,
				KeyCode.DIGIT8,
				KeyCode.DIGIT9
			};
			// The 10 digits fill exactly row 2.
			int row = 1; 
			for (int i = 0, size = digitKeyCodes.length; i < size; i++) {
				int col = i % 10;				
				if (col == 0) {
					row++;
				}
				KeyCode keyCode = digitKeyCodes[i];
				CheckBox checkBox = new CheckBox(keyCode.getName());
				checkBox.setOnAction(new KeyCodeCheckHandler(this));
				digitGridPane.add(checkBox, col, row); 
				this.keys.put(keyCode.getName(), checkBox);
			}
		}

		VBox vBox = new VBox();
		vBox.setSpacing(20);
		vBox.getChildren().addAll(functionGridPane,letterGridPane,digitGridPane);
		borderPane.setTop(vBox);
		
		// ButtonBar orders these by their ButtonData, not by insertion order; only the Confirm
		// type carries OK_DONE.
		this.getDialogPane().getButtonTypes().add(new ButtonType(StringTable.getString("General", "Cancel"), ButtonBar.ButtonData.CANCEL_CLOSE));
		this.getDialogPane().getButtonTypes().add(new ButtonType(StringTable.getString("General", "Confirm"), ButtonBar.ButtonData.OK_DONE));
		this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-weight: bold;-fx-font-size: 12;");
		this.getDialogPane().setContent(borderPane);
		this.setResizable(false);
	}

	/**
	 * Unticks every box and clears the label first, so a null or empty argument leaves nothing
	 * selected.
	 */
	public void setValue(String shortcutKey) {
		for (CheckBox checkBox : this.keys.values()) {
			checkBox.setSelected(false);
		}
		this.value.setText("");

		if (shortcutKey == null || shortcutKey.isEmpty()) {
			return;
		}
		
		// Names are split on '+', and names with no matching box are skipped, yet the label still
		// shows the whole argument. For example, "Shift+Foo" ticks only Shift and displays
		// "Shift+Foo".
		String[] keyNames = shortcutKey.split("\\+");
		for (String keyName : keyNames) {
			CheckBox checkBox = this.keys.get(keyName);
			if (checkBox != null) {
				checkBox.setSelected(true);
			}
		}
		
		this.value.setText(shortcutKey);
	}

    /**
     * Joins the labels of ticked boxes with '+' in map order, so ticking A and then Shift gives
     * "Shift+A". With nothing ticked it returns an empty string.
     */
    final String getSelectValue() {
		StringBuffer shortcutKey = new StringBuffer(); 
		for (CheckBox associatedCheckBox : this.keys.values()) {
			if(associatedCheckBox.isSelected()) {
				if (shortcutKey.length() == 0) {
					shortcutKey.append(associatedCheckBox.getText());
				} else {
					shortcutKey.append("+").append(associatedCheckBox.getText());
				}
			}
		}
		
		return shortcutKey.toString();
    }

	/**
	 * Reads the label, which follows the ticks and setValue whichever button closed the dialog;
	 * only the ButtonType result tells Confirm from Cancel.
	 */
	public String getValue() {
		return this.value.getText();
	}
}
