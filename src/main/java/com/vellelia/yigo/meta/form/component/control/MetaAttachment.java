/*
 * Describes an attachment component. The preview flag is kept on the object itself, while the
 * allowed types, maximum size and provider are read through the attachment properties object.
 * clone copies the inherited data, then a cloned properties object and the preview flag.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaAttachmentProperties;

public class MetaAttachment extends MetaComponent {
	public static final String TAG_NAME = "Attachment";
	private boolean preview = false;

	private MetaAttachmentProperties properties = new MetaAttachmentProperties();

	public boolean isPreview() {
		return preview;
	}

	public void setPreview(boolean preview) {
		this.preview = preview;
	}

	/**
	 * These three getters delegate to properties, so each throws NullPointerException if
	 * setProperties stored null.
	 */
	public String getAllowedTypes() {
		return properties.getAllowedTypes();
	}

	public int getMaxSize() {
		return properties.getMaxSize();
	}

	public String getProvider() {
		return properties.getProvider();
	}

	@Override
	public int getControlType() {
		return ControlType.ATTACHMENT;
	}

	@Override
	public MetaAttachmentProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaAttachmentProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// Passing another properties type throws ClassCastException; null passes the cast and is
		// stored.
		this.properties = (MetaAttachmentProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaAttachment newObject = (MetaAttachment) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		newObject.setPreview(preview);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAttachment();
	}
}
