/*
 * Row model holding a key, a caption and its own TextField, whose text is the live translation.
 * The package-visible language field keeps the last committed text, which LanguageFocusListener
 * compares against the field on focus loss. setLanguage updates both at once, so values set by
 * code do not look like user edits.
 */
package com.vellelia.yes.dev.multiLanguagedesign.tool;

import com.vellelia.yes.dev.multiLanguagedesign.MultiLanguageEditor;

import javafx.scene.control.TextField;

public class MultiLanguageItem {
	private String key = "";;
	private String caption = "";;
	/**
	 * Package-visible so LanguageFocusListener can read and commit it directly.
	 */
	String language = "";;
	private boolean isCollection = false;
	private boolean isShowCollectionLanguage = true;
	TextField languageTxt = null;

	public MultiLanguageItem(MultiLanguageEditor editor) {
		this.languageTxt = new TextField();
		languageTxt.focusedProperty().addListener(new LanguageFocusListener(this, editor));
	}

	public String getKey() {
		return this.key;
	}

	public void setIsCollection() {
		this.isCollection = true;
	}

	public boolean isCollection() {
		return isCollection;
	}

	public void cancelShowCollectionLanguage() {
		this.isShowCollectionLanguage = false;
	}

	public boolean isShowCollectionLanguage() {
		return isShowCollectionLanguage;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * Reads the text field, so the result includes typing not yet committed to the language field.
	 */
	public String getLanguage() {
		return languageTxt.getText();
	}

	public void setLanguage(String language) {
		this.language = language;
		languageTxt.setText(language);
	}

	public TextField getLanguageTxt() {
		// Visibility is reapplied each time the table asks for the field, which hides it on group
		// rows.
		languageTxt.setVisible(isShowCollectionLanguage);
		return languageTxt;
	}
}
