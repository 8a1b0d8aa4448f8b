/*
 * A map component with a URL, an int type, string parameters set one at a time and read back as a
 * HashMap, overlays drawn from strings, and map info shown and read as strings.
 */
package com.vellelia.yigo.view.model.component.control;

import com.vellelia.yigo.view.model.base.IComponent;
import java.util.HashMap;

/**
 * A map component of a form.
 */
public interface IMap extends IComponent {
	public void clearMap();
	public void drawOverlay(String overlay);
	public String getMapInfo();
	public HashMap<String, String> getParas();
	public String getStringValue();
	public String getTagName();
	public int getType();
	public String getURL();
	public void setPara(String key, String value);
	public void setType(int type);
	public void setURL(String url);
	public void showMapInfo(String mapInfo);
}
