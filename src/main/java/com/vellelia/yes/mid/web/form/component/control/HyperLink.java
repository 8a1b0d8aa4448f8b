/*
 * A hyperlink component that keeps a URL and a target show type, converting the type to and from
 * the names New, NewTab and Current. A click event (type 0) runs the meta object's OnClick script
 * on the form if one is present, and a value-change event (type 14) stores the new value. Value,
 * text and old value come from the bound unit data, and are null or empty when none is bound.
 */
package com.vellelia.yes.mid.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.HyperLinkBaseBehavior;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

public class HyperLink extends BaseComponent {
	
	public HyperLink(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	public static final int TARGETSHOWTYPE_NEW = 0;

	public static final int TARGETSHOWTYPE_NEWTAB = 1;

	public static final int TARGETSHOWTYPE_CURRENT = 2;
	private String url = null;
	/**
	 * Starts as TARGETSHOWTYPE_NEW.
	 */
	private int targetType = TARGETSHOWTYPE_NEW;

	public void setURL(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setTargetType(int type) {
		targetType = type;
	}
	/**
	 * Matches regardless of case and falls back to NEWTAB for anything but New or Current, so
	 * "newtab" and "Other" both give 1; a null type throws NullPointerException.
	 */
	public int parseTargetShowType(String type) {
		if (type.equalsIgnoreCase("New")) {
			return TARGETSHOWTYPE_NEW;
		} else if (type.equalsIgnoreCase("Current")) {
			return TARGETSHOWTYPE_CURRENT;
		} else {
			return TARGETSHOWTYPE_NEWTAB;
		}
	}

	public String getTargetShowTypeStr() {
		// The reverse of parseTargetShowType for the three constants; any other int, which
		// setTargetType accepts, gives an empty string.
		switch (targetType) {
		case TARGETSHOWTYPE_NEW:
			return "New";
		case TARGETSHOWTYPE_NEWTAB:
			return "NewTab";
		case TARGETSHOWTYPE_CURRENT:
			return "Current";
		default:
			return "";
		}
	}

	@Override
	public String getTagName() {
		return "HyperLink";
	}

	@Override
	public int getComponentType() {
		return 208;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		switch (eventType) {
		case 0:
			// The cast expects the meta object to be a MetaHyperLink.
			MetaHyperLink hyperLink = (MetaHyperLink) this.getMetaObject();
			MetaBaseScript exp = hyperLink.getOnClick();
			if (exp != null) {
				form.eval(0, exp.getContent());
			}
			break;
		case 14:
			Object value = paras.get("newValue");
			this.setValue(value, true);
			break;
		default:
			break;
		}
	}

	@Override
	public Object getValue() {
		return this.unitData == null ? null : this.unitData.getValue();
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		// Gives the caption of the unit data, not the URL, and an empty string when nothing is
		// bound.
		return this.unitData == null ? "" : this.unitData.getCaption();
	}

	@Override
	public IUnitBehavior createBehavior() {
		return new HyperLinkBaseBehavior(this.site.getVE());
	}

	public void requestFocus() {
	}

	public Object getOldValue() {
		return this.unitData == null ? null : this.unitData.getOldValue();
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}
}
