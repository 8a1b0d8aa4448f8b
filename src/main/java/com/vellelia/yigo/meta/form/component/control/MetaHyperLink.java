/*
 * Holds the metadata of the form component tagged "HyperLink". The URL, formula URL, onClick
 * script, authentication flag and target show type forward to one MetaHyperLinkProperties object.
 * Two static helpers convert the target show type between the names New, NewTab and Current and
 * the codes 0 to 2 defined here.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;

public class MetaHyperLink extends MetaComponent {
	
	public static final int TARGETSHOWTYPE_NEW = 0;        //窗口形式打开链接
	public static final int TARGETSHOWTYPE_NEWTAB = 1;     //标签形式打开链接
	public static final int TARGETSHOWTYPE_CURRENT = 2;    //在当前页打开链接
	
	public static final String TAG_NAME = "HyperLink";
	
	private MetaHyperLinkProperties properties = new MetaHyperLinkProperties();
	
	public void setOnClick(MetaBaseScript onClick) {
		this.properties.setOnClick(onClick);
	}
	
	public MetaBaseScript getOnClick() {
		return this.properties.getOnClick();
	}
	
	public void setFormulaURL(String formulaURL) {
		this.properties.setFormulaURL(formulaURL);
	}
	
	public String getFormulaURL() {
		return properties.getFormulaURL();
	}
	
	public void setURL(String url) {
		this.properties.setURL(url);
	}	
	
	public String getURL() {
		return this.properties.getURL();
	}
	
	public void setTargetShowType(int type) {
		this.properties.setTargetShowType(type);
	}
	
	public int getTargetShowType() {
		return this.properties.getTargetShowType();
	}
	
	public void setNeedAuthenticate(Boolean needAuthenticate) {
		this.properties.setNeedAuthenticate(needAuthenticate);
	}
	
	public Boolean isNeedAuthenticate() {
		return this.properties.isNeedAuthenticate();
	}
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 208;
	}
	
	@Override
	public AbstractMetaObject clone() {
		MetaHyperLink newObject = (MetaHyperLink)super.clone();		
		newObject.setProperties((MetaHyperLinkProperties)properties.clone());		
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaHyperLink();
	}
	
	@Override
	public MetaHyperLinkProperties getProperties() {
		return this.properties;
	}
	
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaHyperLinkProperties)properties;
	}
	
	/**
	 * Matches case-insensitively, so "newtab" gives 1, and returns -1 for any other text. A null
	 * argument throws NullPointerException from equalsIgnoreCase.
	 */
	public static int parseTargetShowType(String type){
		int showType = -1;
		if (type.equalsIgnoreCase("New")) {
			showType = TARGETSHOWTYPE_NEW;
		} else if (type.equalsIgnoreCase("Current")) {
			showType = TARGETSHOWTYPE_CURRENT;
		} else if (type.equalsIgnoreCase("NewTab")) {
			showType = TARGETSHOWTYPE_NEWTAB;
		}
		return showType;			
	}
	
	public static String getTargetShowTypeStr(int type) {
		// Inverse of parseTargetShowType for 0 to 2, using literal codes equal to the constants.
		// Any other value, -1 included, gives "", which parses back to -1.
		switch(type) {
			case 0:
				return "New";
			case 1:
				return "NewTab";
			case 2:
				return "Current";
			default:
				return "";
		}
	}
}
