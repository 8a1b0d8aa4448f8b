/*
 * Holds the metadata for a video player control. Its upload progress, source type and path live in
 * a separate properties object, and each accessor here forwards to that object. clone swaps the
 * copy's properties for properties.clone() instead of keeping the reference taken over from
 * super.clone().
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaVideoPlayerProperties;

public class MetaVideoPlayer extends MetaComponent {

	private MetaVideoPlayerProperties properties = new MetaVideoPlayerProperties();
	public static final String TAG_NAME = "VideoPlayer";

	public int getUploadProgress() {
		return this.properties.getUploadProgress();
	}

	public void setUploadProgress(int uploadProgress) {
		this.properties.setUploadProgress(uploadProgress);
	}

	public int getSourceType() {
		return this.properties.getSourceType();
	}

	public void setPath(String path) {
		this.properties.setPath(path);
	}

	public String getPath() {
		return this.properties.getPath();
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		// Fixed control type code that this class reports for video players.
		return 307;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaVideoPlayer newObject = (MetaVideoPlayer) super.clone();
		newObject.setProperties(properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaVideoPlayer();
	}

	@Override
	public MetaVideoPlayerProperties getProperties() {
		return this.properties;
	}

	@Override
	public void setProperties(AbstractMetaObject properties) {
		// The cast throws ClassCastException if any other properties type is passed in.
		this.properties = (MetaVideoPlayerProperties) properties;
	}

}
