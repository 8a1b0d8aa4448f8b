/*
 * Describes a video-player control as metadata, keeping its path, upload progress and source type
 * in a MetaVideoPlayerProperties object that the accessors forward to. The source type has a
 * getter only. The properties object can be replaced through setProperties and is cloned along
 * with the control.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaVideoPlayerProperties;

public class MetaVideoPlayer extends MetaComponent {

	private MetaVideoPlayerProperties properties = new MetaVideoPlayerProperties();

	public static final String TAG_NAME = "VideoPlayer";

	public Integer getUploadProgress() {
		return properties.getUploadProgress();
	}

	public void setUploadProgress(Integer uploadProgress) {
		properties.setUploadProgress(uploadProgress);
	}

	public Integer getSourceType() {
		return properties.getSourceType();
	}

	public void setPath(String path) {
		properties.setPath(path);
	}

	public String getPath() {
		return properties.getPath();
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 307;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaVideoPlayer newObject = (MetaVideoPlayer) super.clone();
		// Passes the properties clone without a cast, since setProperties accepts any
		// AbstractMetaObject and casts it back.
		newObject.setProperties(properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaVideoPlayer();
	}

	@Override
	public MetaVideoPlayerProperties getProperties() {
		return properties;
	}

	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaVideoPlayerProperties) properties;
	}

	
}
