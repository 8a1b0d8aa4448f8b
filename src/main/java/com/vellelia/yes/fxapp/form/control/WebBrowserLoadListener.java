/*
 * Once the web engine finishes loading a page, exposes a new WebBrowser.JavaApp instance to that
 * page's JavaScript as window.app.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.scene.web.WebEngine;

import netscape.javascript.JSObject;

final class WebBrowserLoadListener implements ChangeListener<Worker.State> {
	private WebBrowser browser;
	private WebEngine engine;

	WebBrowserLoadListener(WebBrowser browser, WebEngine engine) {
		this.browser = browser;
		this.engine = engine;
	}

	@Override
	public final void changed(ObservableValue observableValue, Worker.State oldValue, Worker.State newValue) {
		if (newValue == Worker.State.SUCCEEDED) {
			// This runs on every successful load, because each loaded page gets a fresh window
			// object without the app member.
			JSObject jsobj = (JSObject) this.engine.executeScript("window");
			jsobj.setMember("app", (Object) this.browser.new JavaApp());
		}
	}
}
