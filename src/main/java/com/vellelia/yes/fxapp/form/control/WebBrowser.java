/*
 * Embeds a JavaFX WebView whose page is chosen through setValue. The value is turned into a string
 * and loaded as a URL, and relative addresses get ProxySetting.getURL() as a prefix. Once a load
 * succeeds, a JavaApp object is placed on window.app. Page scripts can use it to read the client
 * and user IDs from the site's VE, or to send formulas back through callback to the
 * WebBrowserHandler given by setHandler. The component takes no data binding, and most sizing and
 * styling setters do nothing.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.proxy.ProxySetting;
import com.vellelia.yes.fxapp.ui.handle.WebBrowserHandler;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import netscape.javascript.JSObject;

public class WebBrowser extends BaseComponent {
	private WebView impl = null;
	private VE ve = null;
	private WebBrowserHandler handler = null;
	
	public WebBrowser(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		
		impl = new WebView();

		// With no site there is no VE, and the JavaApp getters then fall back to null and -1.
		if ( site != null ) {
			ve = site.getVE();
		}
	}

	@Override
	public Node toNode() {
		return impl;
	}
	
	@Override
	public int getComponentType() {
		return 233;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}
	
	@Override
	public void setMaxWidth(double maxWidth) {
	}
	

	@Override
	public void setMaxHeight(double maxHeight) {
	}

	@Override
	public Object getValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	/**
	 * An empty string loads nothing. A URL that does not start with "http" in any case (so "https"
	 * also passes) is treated as relative. For example, "page.html" becomes ProxySetting.getURL()
	 * + "/page.html".
	 */
	private void setURL(String url) {
		if (url.isEmpty()) {
			return;
		}

		if (!url.toLowerCase().startsWith("http")) {
			url = ProxySetting.getURL() + "/" + url;
		}

		final WebEngine engine = impl.getEngine();
		engine.load(url);


		// Each call registers another state listener on the load worker. When a load reaches
		// SUCCEEDED, the listener puts a new JavaApp on the page's window as "app".
		engine.getLoadWorker().stateProperty().addListener(new ChangeListener<Worker.State>() {  
			@Override
			public void changed(ObservableValue<? extends Worker.State> observable,
					Worker.State oldValue, Worker.State newValue) {
				if (newValue == Worker.State.SUCCEEDED) {
					JSObject window = (JSObject) engine.executeScript("window");
					window.setMember("app", new JavaApp());  
				}  
	        }  
	    });
	}

	/**
	 * Bridge exposed to page JavaScript, so scripts can call app.getClientID(), app.getUserID()
	 * and app.callback(formula).
	 */
	public class JavaApp {   
		public String getClientID() {
			if ( ve == null ) {
				return null;
			}
			return ve.getClientID();
		}

		public long getUserID() {
			if ( ve == null ) {
				// -1 means no user is known because no VE was obtained.
				return -1;
			}
			return ve.getEnv().getUserID();
		}
		
		/**
		 * Evaluates the formula with the handler from setHandler and returns the result converted
		 * to a string. Any Throwable from evaluation, including one raised when no handler is set,
		 * is rethrown wrapped in a RuntimeException.
		 */
		public String callback(String formula) {
			System.out.println("WebBrowser callback :" + formula);	
			Object ret = null;
			try {
				ret = handler.eval(formula);
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}

			return TypeConvertor.toString(ret);
		}
	}
	
	public void setHandler(WebBrowserHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public boolean setValue(Object value, boolean fireEvent) throws Throwable {
		// Both setValue overloads ignore the commit and fire flags: the value only selects the
		// page to load, and true is returned once setURL returns.
		setURL(TypeConvertor.toString(value));
		return true;
	}
	
	@Override
	public boolean setValue(Object value, boolean commitValue, boolean fireEvent) throws Throwable {
		setURL(TypeConvertor.toString(value));
		return true;
	}
	
	
	@Override
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
	}

	public void setEnable(boolean b) {
		super.impl_setEnable(b);
	}
	
	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
	}

	@Override
	public void setError(boolean flag, String error) {
		super.impl_setError(flag, error);
	}

	@Override
	public void setFont(Font font) {
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {

	}
	
	@Override
	public void setMargin(int left, int top, int right, int bottom) {
		super.setMargin(left, top, right, bottom);
	}
	
	@Override
	public void setRequiredMark(boolean flag) {
	}

	public void repaint() {

	}

	@Override
	public void requestFocus() {
	}
	
	public Object getOldValue() {
		return null;
	}

	@Override
	public void setForeColor(String color) {
		
	}

	@Override
	public void setBackColor(String color) {
		
	}

}
