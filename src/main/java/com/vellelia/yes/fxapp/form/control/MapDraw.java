/*
 * Embeds a web map page in a WebView and drives it through JavaScript calls. init builds the page
 * URL and loads it, and once loading succeeds it exposes a JavaApp object to the page as
 * window.app. Script calls made through executeScript run at once if the page has loaded;
 * otherwise they are queued in cmdList. JavaApp.initialize replays that queue in order and then
 * empties it. The component's value, text and styling methods are no-ops or return null.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.proxy.ProxySetting;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.control.IMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

public class MapDraw extends BaseComponent implements IMap{
	private WebView impl = null;
	private int type = 1;
	private String url = "";
	/**
	 * Insertion-ordered so the query string lists parameters in the order they were first added;
	 * re-adding a key overwrites its value but keeps its original position.
	 */
	private Map<String, String> paras = new LinkedHashMap<String, String>();
	
	public MapDraw(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		this.impl = new WebView();
	}

	public Node toNode() {
		return this.impl;
	}

	public int getComponentType() {
		return 227;
	}
	
	public void init() {
		WebEngine engine = this.impl.getEngine();
		// An explicit URL wins. Otherwise type 1 and type 2 each select a page under the proxy
		// base URL, and any other type leaves the URL empty.
		if(url == null || url.isEmpty()) {
			if(type == 1) {	//百度
				url = ProxySetting.getURL() + "/bdmap.jsp";
			} else if(type == 2) {	//高德
				url = ProxySetting.getURL() + "/gdmap.jsp";
			}
		}
		String s = "";
		String v = null;
		for(String key : paras.keySet()) {
			v = paras.get(key);
			if(v != null && !v.isEmpty()) {
				try {
					s += ("&" + key + "=" + URLEncoder.encode(v, "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		// Each kept pair is prefixed with '&', so the first one is stripped before appending. For
		// example, paras {a="x y", b=""} gives "&a=x+y" and then url + "?a=x+y"; b is dropped
		// because it is empty.
		if(!s.isEmpty()) {
			s = s.substring(1);
			url += ("?" + s);
		}
		engine.load(url);
		engine.getLoadWorker().stateProperty().addListener(new ChangeListener<Worker.State>() {
            public void changed(ObservableValue<? extends Worker.State> ov, Worker.State oldState, Worker.State newState) {
                // Registers the bridge object only once the page has finished loading; other state
                // changes are ignored.
                if (newState == Worker.State.SUCCEEDED) {
                        JSObject window = (JSObject) engine.executeScript("window");
                        window.setMember("app", new JavaApp());
                }
            }
        });
	}
	
	public class JavaApp {
        public void initialize() {
        		System.out.println("app.initialize......");
            // Runs queued scripts in the order they were queued. A failing script is printed and
            // skipped so the rest still run, and then the queue is cleared.
            if(!cmdList.isEmpty()) {
            		for(String cmd : cmdList) {
            			try {
	            			WebEngine engine = impl.getEngine();
		            		System.out.println("......" + cmd);
	            			engine.executeScript(cmd);
            			} catch(Throwable e) {
            				e.printStackTrace();
            			}
            		}
            		cmdList.clear();
            }
        }
    }
	
	public void setPara(String key, String value) {
		addPara(key, value);
	}

	public java.util.HashMap<String, String> getParas() {
		// The cast succeeds because LinkedHashMap extends HashMap. The caller receives the live
		// map, so changes to it alter the parameters that init will use.
		return (java.util.HashMap<String, String>) this.paras;
	}

	public String getTagName() {
		return "MapDraw";
	}

	public void addPara(String key, String value) {
		this.paras.put(key, value);
	}
	
	public String getPara(String key) {
		return this.paras.get(key);
	}

	public String getURL() {
		return this.url;
	}

	public void setURL(String url) {
		this.url = url;
	}
	
	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void drawOverlay(String overlay) {
		this.executeScript("drawOverlay('" + escapeScriptString(overlay) + "')");
	}

	public void showMapInfo(String mapInfo) {
		this.executeScript("showMapInfo('" + escapeScriptString(mapInfo) + "')");
	}

	public String getMapInfo() {
		Object ret = this.executeScript("getMapInfo()");
		return TypeConvertor.toString(ret);
	}
	
	public void clearMap() {
		this.executeScript("clearMap()");
	}
	
	/**
	 * Escapes a value for use inside a single-quoted JavaScript string literal.
	 */
	private static String escapeScriptString(String value) {
		if(value == null) {
			return null;
		}
		// Backslashes are doubled first so the backslashes added for quotes and line breaks are
		// not escaped again; for example, it's becomes it\'s.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
	}
	
	private List<String> cmdList = new ArrayList<String>();
	
	private Object executeScript(String script) {
		Object ret = null;
		if(this.impl != null) {
			WebEngine engine = this.impl.getEngine();
			// Before the page has loaded, the script is queued rather than run and null is
			// returned, so a result is only available once loading has succeeded.
			if(engine.getLoadWorker().getState() == Worker.State.SUCCEEDED) {
				try {
					ret = engine.executeScript(script);
				}catch(Throwable e) {
					e.printStackTrace();
				}
			} else {
				cmdList.add(script);
			}
		}
		return ret;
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

	@Override
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
	}
	
	public void setEnable(boolean b) {
		// Goes through executeScript, so before the page loads the setEnable call is queued and
		// replayed later.
		this.executeScript("setEnable(" + b + ")");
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
