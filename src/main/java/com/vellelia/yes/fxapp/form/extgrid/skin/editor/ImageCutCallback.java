/*
 * The image-cut dialog opened by InplaceImageUploadHandler calls this with the resulting path,
 * which is written into the owning image cell; the call then returns TRUE.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.common.util.Callback;

final class ImageCutCallback implements Callback<String, Boolean> {
	private InplaceImageUploadHandler owner;

	ImageCutCallback(InplaceImageUploadHandler owner) {
		this.owner = owner;
	}

	@Override
	public final Boolean call(String path) throws Throwable {
		this.owner.image.listener.setValue(this.owner.image.context, path);
		return Boolean.TRUE;
	}

}
