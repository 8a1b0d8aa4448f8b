package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.Node;
import javafx.scene.web.HTMLEditor;
import javafx.scene.web.WebView;

/**
 * HTML editor of the rich editor control: its web view holds the document, its tool bars the
 * formatting commands.
 */
public class CxRichEditor extends HTMLEditor {

	public CxRichEditor() {
		// The skin makes the web view and tool bars; it is made now so that they can be reached
		// before the editor is shown.
		setSkin(createDefaultSkin());
	}

	public WebView getWebView() {
		return (WebView) lookup("WebView");
	}

	/**
	 * A disabled editor keeps showing its document but takes no edits: the document is not
	 * editable and the tool bars are disabled.
	 */
	public void setEnable(boolean enabled) {
		WebView webView = getWebView();
		if (webView != null && webView.getEngine().getDocument() != null) {
			webView.getEngine().executeScript("document.body.contentEditable = " + enabled + ";");
		}
		for (Node toolBar : lookupAll(".tool-bar")) {
			toolBar.setDisable(!enabled);
		}
	}
}
