/*
 * Handles a picture control's click and image storage for one form. A click runs the control's
 * click script on that form. Images are uploaded, loaded and deleted through a file-service proxy
 * that is created once per handler from the form's VE. Uploads pass the form itself, while
 * downloads and deletions pass the form's key plus an image path or name. Load prints any failure
 * and returns null, but the other operations pass exceptions to the caller.
 */
package com.vellelia.yes.fxapp.ui.handle;

import com.vellelia.yes.fxapp.ImageUtil;
import com.vellelia.yes.fxapp.form.control.IPictureHandler;
import com.vellelia.yes.fxapp.form.control.Picture;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaImage;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.FileServiceProxyFactory;
import com.vellelia.yigo.view.proxy.IFileServiceProxy;

import java.io.File;

import javafx.scene.image.Image;

public class PictureHandler implements IPictureHandler {
	
	private IForm form = null;
	private IFileServiceProxy proxy = null;
	public PictureHandler(IForm form) {
		this.form = form;
		// The proxy is built eagerly here, so the form must already have its VE when the handler
		// is constructed.
		proxy = FileServiceProxyFactory.getInstance().newProxy(form.getVE());
	}
	/**
	 * on picture click
	 */
	@Override
	public void click(Picture source) throws Throwable {
		
		MetaImage metaPicture = (MetaImage) source.getMetaObject();
		MetaBaseScript action = metaPicture.getOnClick();
		
		if(action != null && !action.isEmpty()) {
			this.form.eval(action.getType(), action.getContent());
		}
	}

	@Override
	public String upload(File file) throws Throwable {
		return proxy.uploadImage(form, file, true);
	}

	@Override
	public Image load(int sourceType, String path) {
		// An empty path returns before any proxy or file access.
		if(path == null || path.isEmpty()) return null;
		Image image = null;
		
		try {
			switch(sourceType) {
			// image stored on the server, relative to the form
			case 1: image = proxy.downloadImage(form.getKey(), path); break;
			// image at an absolute location
			case 2: image = ImageUtil.getImage(path); break;
			// Any other source type leaves the image null.
			default: break;
			}
		} catch(Throwable e) {
			e.printStackTrace();
		}
		return image;
	}
	@Override
	public void delete(String imageName) throws Throwable {
		proxy.deleteImage(form.getKey(), imageName);
	}
}
