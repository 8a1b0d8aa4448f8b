/*
 * Shows a page setup dialog with three titled sections: paper size (a predefined JavaFX Paper or a
 * custom width and height, plus a virtual page check box), four margins, and landscape or portrait
 * orientation. A caller builds it, seeds the controls through the public setters, shows it, and
 * after the user confirms calls flush to copy the control values into private fields, which the
 * getters then return. The two size radio buttons switch which size controls are enabled, and
 * choosing a predefined paper writes its size into the width and height fields.
 */
package com.vellelia.yes.dev.report.dlg;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.print.Paper;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.controlsfx.tools.Utils;

public class ReportBasePageSettingDialog extends Dialog<ButtonType> {
	
	/**
	 * Java runs the field initializers below before this body, so the controls that initDialog
	 * assigns are not reset to null afterward, and the result fields hold their defaults from the
	 * start.
	 */
	public ReportBasePageSettingDialog(Object owner, String title) {
		Window window = Utils.getWindow(owner);

		initOwner(window);
		setTitle(title);
		setResizable(false);

		initDialog();
	}
	
	protected RadioButton predefinedButton = null;
	protected RadioButton customButton = null;

	protected TextField widthField = null;
	protected TextField heightField = null;
	
	protected CheckBox virtualPageChk = null;

	protected TextField leftMarginField = null;
	protected TextField rightMarginField = null;
	protected TextField topMarginField = null;
	protected TextField bottomMarginField = null;
	
	protected RadioButton landscapeButton = null;
	protected RadioButton portraitButton = null;

	protected ComboBox<Paper> predefinedComboBox = null;
	
	private void initDialog() {
		// The dialog's result is the button type pressed; no values are copied out until flush is
		// called.
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

		VBox vBox = new VBox();
		// Paper
		EnGridPane sizePane = new EnGridPane();
		sizePane.setPadding(new Insets(5, 5, 5, 5));
		
		TitledPane sizeTitledPane = new TitledPane(StringTable.getString("Report", "Paper"), sizePane);
		sizeTitledPane.setCollapsible(false);
		
		sizePane.addColumn(new DefSize(0, 150));// 纸张设置-项目名称
		sizePane.addColumn(new DefSize(0, 350));// 纸张设置-内容
		sizePane.setHgap(5);
		sizePane.setVgap(5);
		// Predefined size
		int index = sizePane.addRow(new DefSize(0, 30));
		// Putting both radio buttons in one group lets only one of predefined or custom size be
		// selected at a time.
		ToggleGroup sizeGroup = new ToggleGroup();
		predefinedButton = new RadioButton(StringTable.getString("Report", "PredefinedSize"));
		sizeGroup.getToggles().add(predefinedButton);
		sizePane.addNode(predefinedButton, 0, index);
		
		predefinedComboBox = new ComboBox<Paper>();
		// The index the user selects points straight into this list in predefinedChanged, and
		// setSelectedPaper searches it by paper name.
		predefinedComboBox.getItems().addAll( 
				Paper.A0,
		        Paper.A1,
		        Paper.A2,
		        Paper.A3,
		        Paper.A4,
		        Paper.A5,
		        Paper.A6,
		        Paper.DESIGNATED_LONG,
		        Paper.NA_LETTER,
		        Paper.LEGAL,
		        Paper.TABLOID,
		        Paper.EXECUTIVE,
		        Paper.NA_8X10,
		        Paper.MONARCH_ENVELOPE,
		        Paper.NA_NUMBER_10_ENVELOPE,
		        Paper.C,
		        Paper.JIS_B4,
		        Paper.JIS_B5,
		        Paper.JIS_B6,
		        Paper.JAPANESE_POSTCARD);
		
		sizePane.addNode(predefinedComboBox, 1, index);
		
		// Custom Size
		index = sizePane.addRow(new DefSize(0, 30));
		
		customButton = new RadioButton(StringTable.getString("Report", "CustomSize"));
		sizeGroup.getToggles().add(customButton);
		sizePane.addNode(customButton, 0, index);
		
		// Nested grid holding the width and height labels and fields, placed in the content column
		// of the custom size row.
		EnGridPane customSizePane = new EnGridPane();
		customSizePane.addColumn(new DefSize(0, 80));
		customSizePane.addColumn(new DefSize(0, 80));
		customSizePane.addColumn(new DefSize(0, 80));
		customSizePane.addColumn(new DefSize(0, 80));
		
		customSizePane.setHgap(5);
		customSizePane.setVgap(5);
		customSizePane.addRow(new DefSize(0, 30));
		
		customSizePane.addNode(new Label(StringTable.getString("Report", "Width")), 0, 0);// 纸张设置-宽度
		widthField = new TextField();
		customSizePane.addNode(widthField, 1, 0);
		
		customSizePane.addNode(new Label(StringTable.getString("Report", "Height")), 2, 0);// 纸张设置-高度
		heightField = new TextField();
		customSizePane.addNode(heightField, 3, 0);
		
		sizePane.addNode(customSizePane, 1, index);
		
		// Virtual Page
		index = sizePane.addRow(new DefSize(0, 30));
		virtualPageChk = new CheckBox(StringTable.getString("Report", "VirtualPage"));
		sizePane.addNode(virtualPageChk, 0, index);
		
		vBox.getChildren().add(sizeTitledPane);
		
		// Margin
		EnGridPane marginPane = new EnGridPane();
		marginPane.setHgap(5);
		marginPane.setVgap(5);
		marginPane.setPadding(new Insets(5, 5, 5, 5));
		TitledPane marginTitledPane = new TitledPane(StringTable.getString("Report", "Margin"), marginPane);
		marginTitledPane.setCollapsible(false);
		marginPane.addColumn(new DefSize(0, 80));
		marginPane.addColumn(new DefSize(0, 80));
		marginPane.addColumn(new DefSize(0, 80));
		marginPane.addColumn(new DefSize(0, 80));
		
		// Row 0 holds the left and right margins, and the second row added below holds top and
		// bottom.
		marginPane.addRow(new DefSize(0, 30));
		
		marginPane.addNode(new Label(StringTable.getString("Report", "LeftMargin")), 0, 0);// 纸张设置-左页边距
		leftMarginField = new TextField();
		marginPane.addNode(leftMarginField, 1, 0);
		
		marginPane.addNode(new Label(StringTable.getString("Report", "RightMargin")), 2, 0);// 纸张设置-右页边距
		rightMarginField = new TextField();
		marginPane.addNode(rightMarginField, 3, 0);
		
		marginPane.addRow(new DefSize(0, 30));
		
		marginPane.addNode(new Label(StringTable.getString("Report", "TopMargin")), 0, 1);// 纸张设置-上页边距
		topMarginField = new TextField();
		marginPane.addNode(topMarginField, 1, 1);
		
		marginPane.addNode(new Label(StringTable.getString("Report", "BottomMargin")), 2, 1);// 纸张设置-下页边距
		bottomMarginField = new TextField();
		marginPane.addNode(bottomMarginField, 3, 1);
		
		vBox.getChildren().add(marginTitledPane);
		
		// Orientation
		EnGridPane orientationPane = new EnGridPane();
		orientationPane.setPadding(new Insets(5, 5, 5, 5));
		
		TitledPane orientationTitledPane = new TitledPane(StringTable.getString("Report", "Orientation"), orientationPane);
		
		orientationPane.addColumn(new DefSize(1, 50));
		orientationPane.addColumn(new DefSize(1, 50));
		
		orientationPane.addRow(new DefSize(0, 30));
		
		// A separate toggle group from the size group, so choosing an orientation does not clear
		// the size choice.
		ToggleGroup orientationGroup = new ToggleGroup();
		landscapeButton = new RadioButton(StringTable.getString("Report", "Landscape"));
		orientationGroup.getToggles().add(landscapeButton);
		orientationPane.addNode(landscapeButton, 0, 0);
		
		portraitButton = new RadioButton(StringTable.getString("Report", "Portrait"));
		orientationGroup.getToggles().add(portraitButton);
		orientationPane.addNode(portraitButton, 1, 0);
		
		vBox.getChildren().add(orientationTitledPane);
		

		// Nothing here selects a size radio button, so until one is clicked or
		// setPredefinedSizeSelected runs, the combo box and both size fields all stay enabled.
		getDialogPane().setContent(vBox);
		
		// Events 
		predefinedButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				setPredefinedSizeSelected(true);
			}
		});
		
		// Each size radio button calls setPredefinedSizeSelected with its own choice, which flips
		// the enabled state of the combo box and the size fields.
		customButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				setPredefinedSizeSelected(false);
			}
		});
		
		predefinedComboBox.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				if (newValue != null) {
					int index = newValue.intValue();
					predefinedChanged(index);
				}
			}
		});
	}
	
	/**
	 * Copies the chosen paper's width and height into the text fields, each truncated to an int;
	 * for example a width of 595.3 points is written as 595.
	 */
	void predefinedChanged(int index) {
		Paper p = predefinedComboBox.getItems().get(index);
		
		widthField.setText(Integer.toString((int)p.getWidth()));
		heightField.setText(Integer.toString((int)p.getHeight()));
	}
	
	/**
	 * Also selects the matching radio button, so a call from code leaves the buttons in step; true
	 * enables only the combo box, false enables only the width and height fields.
	 */
	protected void setPredefinedSizeSelected(boolean b) {
		if (b) {
			predefinedButton.setSelected(true);
			predefinedComboBox.setDisable(false);
			widthField.setDisable(true);
			heightField.setDisable(true);
		} else {
			customButton.setSelected(true);
			predefinedComboBox.setDisable(true);
			widthField.setDisable(false);
			heightField.setDisable(false);
		}
	}
	
	/**
	 * Searches the combo list in order for a paper whose name equals paperID, selects the first
	 * match and fills the size fields from it; with no match, including a null paperID, the combo
	 * box and fields are left unchanged. The size radio buttons are not touched here.
	 */
	public void setSelectedPaper(String paperID) {
		ObservableList<Paper> items = predefinedComboBox.getItems();
		Paper p = null;
		
		for (int i = 0, size = items.size(); i < size; i++) {
			p = items.get(i);
			if (p.getName().equals(paperID)){
				// If this changes the index, the listener has already written the same width and
				// height before the lines below write them again.
				predefinedComboBox.getSelectionModel().select(i);

				// set paper size
				int width = (int)p.getWidth();
				int height = (int)p.getHeight();
				widthField.setText(Integer.toString(width));
				heightField.setText(Integer.toString(height));

				break;
			}
		}
	}
	
	/**
	 * Writes only the two text fields; the radio buttons and the combo selection are left as they
	 * are.
	 */
	public void setPaperSize(int width, int height) {
		widthField.setText(Integer.toString(width));
		heightField.setText(Integer.toString(height));
	}
	
	/**
	 * Only 1 selects landscape; any other value, such as 0 or -1, selects portrait.
	 */
	public void setOrientation(int orientation) {
		if (orientation == 1) {
			landscapeButton.setSelected(true);
		} else {
			portraitButton.setSelected(true);
		}
	}
	
	/**
	 * The argument order is left, top, right, bottom, while the screen shows left and right in the
	 * first row and top and bottom in the second.
	 */
	public void setPaperMargin(int left, int top, int right, int bottom) {
		leftMarginField.setText(Integer.toString(left));
		topMarginField.setText(Integer.toString(top));
		rightMarginField.setText(Integer.toString(right));
		bottomMarginField.setText(Integer.toString(bottom));
	}
	
	/**
	 * Only false has an effect, disabling all four margin fields; true never re-enables them.
	 */
	public void setPaperMarginEnable(boolean b) {
		if (!b) {
			leftMarginField.setDisable(true);
			topMarginField.setDisable(true);
			rightMarginField.setDisable(true);
			bottomMarginField.setDisable(true);
		}
	}
	
	public void setVirtualPage(boolean b) {
		virtualPageChk.setSelected(b);
	}
	
	/**
	 * As with the margins, only false has an effect, disabling the check box.
	 */
	public void setVirtualPageEnable(boolean b) {
		if (!b) {
			virtualPageChk.setDisable(true);
		}
	}
	
	/**
	 * Result fields filled only by flush; until it runs, the getters return these defaults, such
	 * as an empty paper ID and an orientation of -1.
	 */
	private String paperID = "";
	private int paperWidth = 0;
	private int paperHeight = 0;
	private boolean virtualPage = false;
	private int leftMargin = 0;
	private int topMargin = 0;
	private int rightMargin = 0;
	private int bottomMargin = 0;
	private int orientation = -1;
	
	public String getPaperID() {
		return paperID;
	}

	public int getPaperWidth() {
		return paperWidth;
	}

	public int getPaperHeight() {
		return paperHeight;
	}

	public boolean isVirtualPage() {
		return virtualPage;
	}

	public int getLeftMargin() {
		return leftMargin;
	}

	public int getTopMargin() {
		return topMargin;
	}

	public int getRightMargin() {
		return rightMargin;
	}

	public int getBottomMargin() {
		return bottomMargin;
	}
	
	public int getOrientation() {
		return orientation;
	}
	
	/**
	 * Returns 0 for any text Integer.parseInt rejects, so an empty field, "12.5" or " 10" with a
	 * leading space all become 0, as does a null string.
	 */
	private int parseInt(String s) {
		int result = 0;
		try {
			result = Integer.parseInt(s);
		} catch (Throwable e) {}
		return result;
	}
	
	/**
	 * Call after the user confirms and before reading the getters. The predefined size is used
	 * only when its radio button is selected and the combo box has a selected item; otherwise the
	 * typed width and height are used.
	 */
	public void flush() {
		if (predefinedButton.isSelected() && predefinedComboBox.getSelectionModel().getSelectedItem() != null) {
			// Reached only when a paper is selected; with no selection the custom branch below
			// is used.
			Paper p = predefinedComboBox.getSelectionModel().getSelectedItem();
			paperID = p.getName();
			paperWidth = (int)p.getWidth();
			paperHeight = (int)p.getHeight();
		} else {
			// The paper ID becomes the fixed text Custom in this branch, and width or height text
			// that does not parse becomes 0.
			paperID = "Custom";
			paperWidth = parseInt(widthField.getText());
			paperHeight = parseInt(heightField.getText());
		}
		
		virtualPage = virtualPageChk.isSelected();

		leftMargin = parseInt(leftMarginField.getText());
		topMargin = parseInt(topMarginField.getText());
		rightMargin = parseInt(rightMarginField.getText());
		bottomMargin = parseInt(bottomMarginField.getText());
		
		// Landscape maps to 1 and anything else, including neither button being selected, maps to
		// 0, so a value read here selects the same button when passed back to setOrientation.
		if (landscapeButton.isSelected()) {
			orientation = 1;
		} else {
			orientation = 0;
		}
	}
}
