/*
 * Crop-dialog callback that stores the uploaded result as the picture's value and returns
 * setValue's result.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.common.util.Callback;

final class PictureUploadCallback implements Callback<String, Boolean>{

	private PictureUploadHandler owner;
	
	PictureUploadCallback(PictureUploadHandler owner){
		this.owner = owner;
	}
	
	@Override
	public final Boolean call(String t) throws Throwable {
		return this.owner.picture.setValue(t, true);
	}
}
