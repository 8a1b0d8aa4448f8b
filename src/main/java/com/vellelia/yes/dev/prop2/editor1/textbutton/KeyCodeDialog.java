/*
 * Lets the user pick a key combination by ticking check boxes for function, letter and digit keys,
 * and shows the result as key names joined with "+". One shared dialog is built on first use.
 * setValue resets every box and ticks those named in a given string. Each tick or untick rebuilds
 * the shown text from all ticked boxes, and getValue reads that text back. Since the instance is
 * reused, callers should call setValue before each showing to clear earlier picks.
 */
package com.vellelia.yes.dev.prop2.editor1.textbutton;

import com.vellelia.yes.dev.i18n.StringTable;

import java.util.Iterator;
import java.util.LinkedHashMap;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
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
	 * Created lazily by getInstance and then kept, so the boxes keep their state between uses.
	 */
	private static KeyCodeDialog instance = null;
	
	public static KeyCodeDialog getInstance() {
		if (instance == null)
			instance = new KeyCodeDialog();
		return instance;
	}
	
	/**
	 * Maps each key's display name to its box. Insertion order is function keys, then letters,
	 * then digits, and that order fixes the order of names in the joined result.
	 */
	private LinkedHashMap<String, CheckBox> keys = new LinkedHashMap<String, CheckBox>();

	/**
	 * Holds the current combination text; getValue returns exactly this, so it is the dialog's
	 * result.
	 */
	private Label value = new Label();

	private KeyCodeDialog() {
		setTitle(StringTable.getString("General", "SetShortcutKey"));
		init();
	}

	private void init() {
		BorderPane content = new BorderPane();

		GridPane funPane = new GridPane();
		funPane.setVgap(10);
		funPane.add(new Label(StringTable.getString("General", "FunctionKey")), 0, 0);
		// The result label sits in row 0, starting at column 4 and spanning three columns.
		funPane.add(this.value, 4, 0, 3, 1);

		for (int i = 0; i < 10; i++) {
			ColumnConstraints column = new ColumnConstraints();
			column.setPercentWidth(58);
			funPane.getColumnConstraints().add(column);
		}

		KeyCode[] funs = { KeyCode.ESCAPE, KeyCode.TAB, KeyCode.CAPS, KeyCode.SHIFT, KeyCode.CONTROL, KeyCode.ENTER,
				KeyCode.BACK_SPACE, KeyCode.ALT, KeyCode.PAGE_UP, KeyCode.PAGE_DOWN, KeyCode.LEFT, KeyCode.RIGHT,
				KeyCode.UP, KeyCode.DOWN, KeyCode.F1, KeyCode.F2, KeyCode.F3, KeyCode.SPACE, KeyCode.F4, KeyCode.F5,
				KeyCode.F6, KeyCode.F7, KeyCode.F8, KeyCode.F9, KeyCode.F10, KeyCode.F11, KeyCode.F12 };

		// Starts at 1 and is bumped when i is 0, so boxes begin in row 2 and each run of ten opens
		// a new row: the 27 function keys fill rows 2 to 4 as 10, 10 and 7.
		int rowIndex = 1;
		for (int i = 0; i < funs.length; i++) {
			int gap = i % 10;
			if (gap == 0) {
				rowIndex++;
			}

			KeyCode code = funs[i];
			CheckBox checkBox = new CheckBox(code.getName());
			checkBox.setOnAction(new CheckHandler());
			funPane.add(checkBox, gap, rowIndex);
			this.keys.put(code.getName(), checkBox);
		}

		GridPane letPane = new GridPane();
		letPane.setVgap(10);
		letPane.add(new Label(StringTable.getString("General", "LetterKey")), 0, 0);

		for (int i = 0; i < 10; i++) {
			ColumnConstraints column = new ColumnConstraints();
			column.setPercentWidth(60);
			letPane.getColumnConstraints().add(column);
		}

		KeyCode[] lets = { KeyCode.A, KeyCode.B, KeyCode.C, KeyCode.D, KeyCode.E, KeyCode.F, KeyCode.G, KeyCode.H,
				KeyCode.I, KeyCode.J, KeyCode.K, KeyCode.L, KeyCode.M, KeyCode.N, KeyCode.O, KeyCode.P, KeyCode.Q,
				KeyCode.R, KeyCode.S, KeyCode.T, KeyCode.U, KeyCode.V, KeyCode.W, KeyCode.X, KeyCode.Y, KeyCode.Z };

		// Reset so letters also start at row 2; the 26 letters take rows 2 to 4.
		rowIndex = 1;
		for (int i = 0; i < lets.length; i++) {
			int gap = i % 10;
			if (gap == 0) {
				rowIndex++;
			}

			KeyCode code = lets[i];
			CheckBox checkBox = new CheckBox(code.getName());
			checkBox.setOnAction(new CheckHandler());
			letPane.add(checkBox, gap, rowIndex);
			this.keys.put(code.getName(), checkBox);
		}

		GridPane digPane = new GridPane();
		digPane.setVgap(10);
		digPane.add(new Label(StringTable.getString("General", "NumberKey")), 0, 0);

		for (int i = 0; i < 10; i++) {
			ColumnConstraints column = new ColumnConstraints();
			column.setPercentWidth(60);
			digPane.getColumnConstraints().add(column);
		}

		KeyCode[] digs = { KeyCode.DIGIT0, KeyCode.DIGIT1, KeyCode.DIGIT2, KeyCode.DIGIT3, KeyCode.DIGIT4,
				KeyCode.DIGIT5, KeyCode.DIGIT6, KeyCode.DIGIT7, KeyCode.DIGIT8, KeyCode.DIGIT9 };

		// Reset again; the ten digits fill row 2 exactly.
		rowIndex = 1;
		for (int i = 0; i < digs.length; i++) {
			int gap = i % 10;
			if (gap == 0) {
				rowIndex++;
			}

			KeyCode code = digs[i];
			CheckBox checkBox = new CheckBox(code.getName());
			checkBox.setOnAction(new CheckHandler());
			digPane.add(checkBox, gap, rowIndex);
			this.keys.put(code.getName(), checkBox);
		}

		VBox vBox = new VBox();
		vBox.setSpacing(20);
		vBox.getChildren().addAll(funPane, letPane, digPane);

		content.setTop(vBox);

		getDialogPane().getButtonTypes().add(new ButtonType(StringTable.getString("General", "Cancel"), ButtonBar.ButtonData.CANCEL_CLOSE));
		getDialogPane().getButtonTypes().add(new ButtonType(StringTable.getString("General", "Confirm"), ButtonBar.ButtonData.OK_DONE));
		getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-weight: bold;-fx-font-size: 12;");
		getDialogPane().setContent(content);
		setResizable(false);
	}

	/**
	 * Runs on every tick or untick and rebuilds the whole text from all boxes, so the label
	 * follows map order, not click order: ticking A and then SHIFT still puts SHIFT's name first.
	 */
	private class CheckHandler implements EventHandler<ActionEvent> {
		public void handle(ActionEvent event) {
			String shortCuts = getSelectValue();
			KeyCodeDialog.this.value.setText(shortCuts);
		}
	}

	/**
	 * Unticks every box and blanks the label first, so null or empty input leaves nothing
	 * selected.
	 */
	public void setValue(String shortCuts) {
		CheckBox key = null;
		for (Iterator<CheckBox> it = this.keys.values().iterator(); it.hasNext();) {
			key = it.next();
			key.setSelected(false);
		}

		this.value.setText("");

		if ((shortCuts == null) || (shortCuts.isEmpty()))
			return;

		// Names are split on "+", and a name with no box is ignored. It still stays in the label,
		// because the given string is shown unchanged rather than rebuilt.
		String[] arr = shortCuts.split("\\+");
		for (String value : arr) {
			key = this.keys.get(value);
			if (key != null) {
				key.setSelected(true);
			}
		}

		this.value.setText(shortCuts);
	}

	/**
	 * 取选中状态的按钮
	 * @return
	 */
	private String getSelectValue() {
		// Walks the boxes in map order and puts "+" only between names, so with nothing ticked the
		// result is an empty string.
		CheckBox key = null;
		StringBuffer shortCuts = new StringBuffer();
		for (Iterator<CheckBox> it = this.keys.values().iterator(); it.hasNext();) {
			key = it.next();
			if (key.isSelected()) {
				if (shortCuts.length() == 0)
					shortCuts.append(key.getText());
				else
					shortCuts.append("+").append(key.getText());
			}
		}
		return shortCuts.toString();
	}

	public String getValue() {
		return this.value.getText();
	}
}
