/*
 * Hosts a map web page in a JavaFX WebView and controls it through JavaScript calls. Callers set
 * the type, URL and parameters, then call init. Init builds the query string, loads the page and
 * attaches a load listener. Commands such as drawOverlay or clearMap run at once when the page has
 * finished loading. Otherwise executeScript appends them to cmdList, and
 * MapDraw$JavaApp.initialize replays them in order and empties the list.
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

import javafx.concurrent.Worker;
import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

public class MapDraw extends BaseComponent implements IMap {
	/**
	 * Package-visible, like cmdList, because MapDraw$JavaApp reads both fields directly.
	 */
	WebView impl = null;
	/**
	 * Picks the default page in init: 1 picks bdmap.jsp and 2 picks gdmap.jsp. Any other value
	 * leaves url empty unless setURL was called.
	 */
	private int type = 1;
	private String url = "";
	/**
	 * Insertion-ordered, so query parameters appear in the order addPara first added each key.
	 * Adding a key again replaces its value but keeps its position.
	 */
	private Map<String, String> paras = new LinkedHashMap<String, String>();
	/**
	 * Scripts waiting for the page to reach SUCCEEDED, kept in call order.
	 */
	List<String> cmdList = new ArrayList<String>();

	public MapDraw(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		impl = new WebView();
	}

	@Override
	public Node toNode() {
		return impl;
	}

	@Override
	public int getComponentType() {
		return 227;
	}

	public void init() {
		// 获取引擎
		WebEngine engine = impl.getEngine();
		// A URL set through setURL takes precedence. Only a null or empty url falls back to the
		// proxy base plus the page chosen by type.
		if (url == null || url.isEmpty()) {
			if (this.type == 1)
				url = ProxySetting.getURL() + "/bdmap.jsp";
			else if (this.type == 2)
				url = ProxySetting.getURL() + "/gdmap.jsp";
		}
		String params = "";
		// Example: paras {city: "a b", zoom: ""} gives params "&city=a+b", because zoom is skipped
		// as empty. The leading & is cut below, so the url ends with "?city=a+b".
		for (String key : paras.keySet()) {
			String value = paras.get(key);
			if (value == null || value.isEmpty())
				continue;
			try {
				params += "&" + key + "=" + URLEncoder.encode(value, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (!params.isEmpty()) {
			params = params.substring(1);
			url = url + "?" + params;
		}
		// 装载地图页面
		engine.load(url);

		engine.getLoadWorker().stateProperty().addListener(new MapDrawLoadListener(this, engine));
	}

	@Override
	public Dimension2D getPreferredSize(int width, int height) {
		return null;
	}

	public void addPara(String key, String value) {
		paras.put(key, value);
	}

	public String getPara(String key) {
		return this.paras.get(key);
	}

	public void setURL(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void drawOverlay(String geo) {
		// geo is escaped so quotes, backslashes and line breaks in it cannot end the single-quoted
		// JS literal early. A null geo becomes the text null inside the quotes.
		String cmd = "drawOverlay('" + escapeScriptString(geo) + "')";
		this.executeScript(cmd);
	}

	public void showMapInfo(String info) {
		String cmd = "showMapInfo('" + escapeScriptString(info) + "')";
		this.executeScript(cmd);
	}

	public String getMapInfo() {
		String cmd = "getMapInfo()";
		// Before the page has loaded, the call is only queued and executeScript returns null. The
		// result is then whatever TypeConvertor makes of null.
		return TypeConvertor.toString(this.executeScript(cmd));
	}

	public void clearMap() {
		String cmd = "clearMap()";
		this.executeScript(cmd);
	}

	// 转义为JS单引号字符串字面量中的内容
	private static String escapeScriptString(String s) {
		if (s == null)
			return null;
		// Backslashes are doubled first, so the backslashes added by the later replacements are
		// not doubled again. Example: a'b followed by a line break becomes a\'b\n.
		return s.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
	}

	// 页面未加载完成时先缓存脚本，加载完成后再执行
	private Object executeScript(String cmd) {
		Object result = null;
		if (this.impl != null) {
			WebEngine engine = this.impl.getEngine();
			// Only a fully loaded page runs the script. Any other state, including FAILED, queues
			// it, and this call returns null.
			if (engine.getLoadWorker().getState() == Worker.State.SUCCEEDED) {
				try {
					result = engine.executeScript(cmd);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} else
				this.cmdList.add(cmd);
		}
		return result;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	@Override
	public void setMaxWidth(double width) {
	}

	@Override
	public void setMaxHeight(double height) {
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
	public void setVisible(boolean visible) {
		super.impl_setVisible(visible);
	}

	public void setEnable(boolean enable) {
		// enable is written as the JS literal true or false. Like any other command, it is queued
		// while the page is still loading.
		String cmd = "setEnable(" + enable + ")";
		this.executeScript(cmd);
		super.impl_setEnable(enable);
	}

	@Override
	public void setBackgroundImage(Image image, int imageAlign, boolean isTile, boolean isStretch) {
	}

	public void setError(boolean hasError, String errorMsg) {
		super.impl_setError(hasError, errorMsg);
	}

	@Override
	public void setFont(Font font) {
	}

	@Override
	public void setMargin(int top, int right, int bottom, int left) {
		super.setMargin(top, right, bottom, left);
	}

	@Override
	public void setPadding(int top, int right, int bottom, int left) {
	}

	@Override
	public void setRequiredMark(boolean isRequired) {
	}

	@Override
	public void requestFocus() {
	}

	public void repaint() {
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public void setForeColor(String foreColor) {
	}

	@Override
	public void setBackColor(String backColor) {
	}
}
