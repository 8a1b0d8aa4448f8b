/*
 * Describes a hyperlink control. Its URL, click script, target show type and authentication flag
 * are kept in one MetaHyperLinkProperties object, and each accessor forwards to it. Two static
 * helpers convert the target show type between its text form (New, NewTab, Current) and the int
 * constants declared here. This keeps the metadata text and the stored Integer in step.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;

public class MetaHyperLink extends MetaComponent {
	
	/**
	 * These are the target show type codes; parseTargetShowType and getTargetShowTypeStr map
	 * between these values and their names.
	 */
	public static final int TARGETSHOWTYPE_NEW = 0;
	public static final int TARGETSHOWTYPE_NEWTAB = 1;
	public static final int TARGETSHOWTYPE_CURRENT = 2;
	
	public static final String TAG_NAME = "HyperLink";
	
	private MetaHyperLinkProperties properties = new MetaHyperLinkProperties();

	public void setOnClick(MetaBaseScript onClick) {
		properties.setOnClick(onClick);
	}

	public MetaBaseScript getOnClick() {
		return properties.getOnClick();
	}

	public void setURL(String url) {
		properties.setURL(url);
	}

	public String getURL() {
		return properties.getURL();
	}

	public void setTargetShowType(Integer type) {
		properties.setTargetShowType(type);
	}

	public Integer getTargetShowType() {
		return properties.getTargetShowType();
	}
	
	public void setNeedAuthenticate(Boolean needAuthenticate) {
		properties.setNeedAuthenticate(needAuthenticate);
	}
	
	public Boolean isNeedAuthenticate() {
		return properties.isNeedAuthenticate();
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
		MetaHyperLink newObject = (MetaHyperLink) super.clone();
		newObject.setProperties((MetaHyperLinkProperties) properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaHyperLink();
	}

	@Override
	public MetaHyperLinkProperties getProperties() {
		return properties;
	}

	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaHyperLinkProperties) properties;
	}
	
	/**
	 * Matches case-insensitively, so "newtab" gives 1 and "CURRENT" gives 2. Any other text gives
	 * -1, and a null argument throws NullPointerException at the first comparison.
	 */
	public static int parseTargetShowType(String type) {
		int showType = -1;
		if (type.equalsIgnoreCase("New")) {
			showType = TARGETSHOWTYPE_NEW;
		} else if (type.equalsIgnoreCase("Current")) {
			showType = TARGETSHOWTYPE_CURRENT;
		}
		else if (type.equalsIgnoreCase("NewTab")) {
			showType = TARGETSHOWTYPE_NEWTAB;
		}
		return showType;
	}
	
	/**
	 * Reverses parseTargetShowType. A null argument, or a code outside the three constants such as
	 * -1, gives an empty string, so unrecognised text parsed earlier comes back as empty.
	 */
	public static String getTargetShowTypeStr(Integer type) {
		if (type == null) return "";
		switch (type.intValue()) {
		case TARGETSHOWTYPE_NEW:
			return "New";
		case TARGETSHOWTYPE_CURRENT:
			return "Current";
		case TARGETSHOWTYPE_NEWTAB:
			return "NewTab";
		}
		return "";
	}
}
