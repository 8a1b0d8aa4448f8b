/*
 * An image component, tagged Image with type 211. It records where its image comes from (data or
 * packaged resource), the image string, and stretch, cut and maximum-size settings. Source types
 * convert to and from the names Resource and Data. A click runs the MetaImage OnClick script on
 * the form, a value change stores the new value, and value and old value come from the bound unit
 * data.
 */
package com.vellelia.yes.mid.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.PictureBaseBehavior;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaImage;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

public class Picture extends BaseComponent {

	public Picture(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	public static final int SOURCETYPE_DATA = 0;
	/**
	 * 打包资源
	 */
	public static final int SOURCETYPE_RESOURCE = 1;
	/**
	 * Starts as the data source.
	 */
	private int sourceType = SOURCETYPE_DATA;
	private String image = null;
	private boolean stretch = false;
	private boolean imageCut = false;

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public boolean isStretch() {
		return stretch;
	}

	public void setStretch(boolean stretch) {
		this.stretch = stretch;
	}

	public boolean isImageCut() {
		return imageCut;
	}

	public void setImageCut(boolean imageCut) {
		this.imageCut = imageCut;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getSourceType() {
		return sourceType;
	}

	public String getImage() {
		return image;
	}

	/**
	 * Holds -1 until setMaxSize is called.
	 */
	private int maxSize = -1;

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	/**
	 * Only "Resource", in any case, maps to 1; every other string, "Data" or "Image" alike, maps
	 * to 0, and null throws NullPointerException.
	 */
	public int parseSourceType(String type) {
		if (type.equalsIgnoreCase("Resource")) {
			return SOURCETYPE_RESOURCE;
		} else {
			return SOURCETYPE_DATA;
		}
	}

	public String getSourceTypeStr() {
		// Any other stored value, such as 5 given to setSourceType, reads as "Data".
		if (sourceType == SOURCETYPE_RESOURCE) {
			return "Resource";
		}
		return "Data";
	}

	@Override
	public String getTagName() {
		return "Image";
	}

	@Override
	public int getComponentType() {
		return 211;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		switch (eventType) {
		case 0:
			// The cast expects the meta object to be a MetaImage.
			MetaImage img = (MetaImage) this.getMetaObject();
			MetaBaseScript exp = img.getOnClick();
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
		// Null when no unit data is bound.
		return this.unitData == null ? null : this.unitData.getValue();
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	public void requestFocus() {
	}

	@Override
	public IUnitBehavior createBehavior() {

		return new PictureBaseBehavior(this.site.getVE());
	}

	public Object getOldValue() {
		return this.unitData == null ? null : this.unitData.getOldValue();
	}

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}
}
