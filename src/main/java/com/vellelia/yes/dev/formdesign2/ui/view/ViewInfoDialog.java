/*
 * Modal dialog for entering a view's key, caption, target media, size and rule. Callers fill it
 * through the setters, show it, and read the values back through the getters; OK and Cancel are
 * its buttons. Media is picked from four checkable platforms. setMedia and getMedia convert
 * between the stored int and the combo box's text value, mapping 0 to 30 and back.
 */
package com.vellelia.yes.dev.formdesign2.ui.view;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.dev.fxext.control.ExCheckComboBox;
import com.vellelia.yes.dev.i18n.StringTable;
import javafx.scene.layout.GridPane;
import com.vellelia.yigo.common.def.Media;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

public class ViewInfoDialog extends Dialog<ButtonType> {

	private TextField keyTextField = null;
	private TextField captionTextField = null;
	/**
	 * Built with the object, before init runs; the text fields stay null until init.
	 */
	private ExCheckComboBox mediaCheckCmb = new ExCheckComboBox();
	private TextField sizeTextField = null;
	private TextField ruleTextField = null;

	public ViewInfoDialog(String title) {
		super();
		this.setTitle(title);
		this.init();
	}

	/**
	 * Lays out five rows, labels in column 0 and editors in column 1: key, caption, media, size,
	 * rule.
	 */
	public void init() {
		GridPane layout = new GridPane();
		layout.setHgap(30);
		layout.setVgap(20);
		layout.setPadding(new Insets(25, 25, 25, 25));

		layout.add(new Label(StringTable.getString("General", "Key")), 0, 0);
		keyTextField = new TextField();
		keyTextField.setMinWidth(320);
		layout.add(keyTextField, 1, 0);
		layout.add(new Label(StringTable.getString("DataObject", "Caption")), 0, 1);
		captionTextField = new TextField();
		layout.add(captionTextField, 1, 1);

		layout.add(new Label(StringTable.getString("Form", "Media")), 0, 2);
		mediaCheckCmb.getItems().addAll(this.getPlatFormItems());
		layout.add(mediaCheckCmb, 1, 2);

		layout.add(new Label(StringTable.getString("Form", "Size")), 0, 3);
		sizeTextField = new TextField();
		layout.add(sizeTextField, 1, 3);

		layout.add(new Label(StringTable.getString("Form", "Rule")), 0, 4);
		ruleTextField = new TextField();
		layout.add(ruleTextField, 1, 4);

		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		this.getDialogPane().setContent(layout);
	}

	/**
	 * Getters return the field text exactly as typed, without trimming.
	 */
	public String getKey() {
		return this.keyTextField.getText();
	}

	public void setKey(String key) {
		this.keyTextField.setText(key);
	}

	public String getCaption() {
		return this.captionTextField.getText();
	}

	public void setCaption(String caption) {
		this.captionTextField.setText(caption);
	}

	public String getSize() {
		return this.sizeTextField.getText();
	}

	public void setSize(String size) {
		this.sizeTextField.setText(size);
	}

	public String getRule() {
		return this.ruleTextField.getText();
	}

	public void setRule(String rule) {
		this.ruleTextField.setText(rule);
	}

	/**
	 * Each item pairs a platform code with its localized label, in the order given in setMedia's
	 * comment.
	 */
	private ObservableList<ComboBoxItem> getPlatFormItems() {
		ObservableList<ComboBoxItem> items = FXCollections.observableArrayList();
		items.add(new ComboBoxItem("WEB", StringTable.getString("Form", "MediaWeb")));
		items.add(new ComboBoxItem("PC", StringTable.getString("Form", "MediaPC")));
		items.add(new ComboBoxItem("ANDROID", StringTable.getString("Form", "MediaAndroid")));
		items.add(new ComboBoxItem("IOS", StringTable.getString("Form", "MediaIOS")));
		return items;
	}

	public void setMedia(int media) {
		// {"WEB","PC","ANDROID","IOS"}, 00011110
		if (media == 0) {
			// Zero is treated as 30, the four-platform value in the comment above.
			media = 30;
		}
		String medias = Media.toString(media);
		this.mediaCheckCmb.setEditorValue(medias);
	}

	public int getMedia() {
		String tmp = TypeConvertor.toString(this.mediaCheckCmb.getEditorValue());
		int media = Media.valueOf(tmp);
		// Reverses setMedia. With all four platforms checked, Media.valueOf gives 30 and 0 is
		// returned, so setMedia(0) followed by getMedia() yields 0; any other selection returns
		// its own value.
		if (media == 30) {
			return 0;
		}
		return media;
	}
}
