/*
 * Describes an image form control whose getters and setters all forward to one MetaImageProperties
 * object, so the control keeps no settings of its own beyond that reference. getTagName and
 * getControlType give the fixed values that identify this control type. clone copies the
 * properties so the copy can be changed on its own, while newInstance yields a control with fresh
 * default properties. Replacing the backing object through setProperties changes every value the
 * accessors report at once.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;

/**
 * Image control covering source, upload, thumbnail, scaling, cropping and viewing settings, all
 * kept on a private properties object.
 */
public class MetaImage extends MetaComponent {
	
	/**
	 * Created with the control, so every accessor works on a new instance before setProperties is
	 * ever called.
	 */
	private MetaImageProperties properties = new MetaImageProperties();
	
	public static final String TAG_NAME = "Image";
	
	public int getUploadProgress(){
		return properties.getUploadProgress();
	}
	
	public void setUploadProgress(int uploadProgress){
		properties.setUploadProgress(uploadProgress);
	}
	
	/**
	 * Like the other accessors, this reads the live properties object, so a value set earlier
	 * through getProperties() shows up here too.
	 */
	public boolean isShowThumbnail() {
        return this.properties.isShowThumbnail();
    }
    
    public void setShowThumbnail(boolean showThumbnail) {
        this.properties.setShowThumbnail(showThumbnail);
    }
	
	public void setSourceType(int type){
		properties.setSourceType(type);
	}
	
	public int getSourceType(){
		return properties.getSourceType();
	}
	
	public void setImage(String image){
		properties.setImage(image);
	}
	
	public String getImage(){
		return properties.getImage();
	}
	
	public void setOnClick(MetaBaseScript onClick){
		properties.setOnClick(onClick);
	}
	
	public MetaBaseScript getOnClick(){
		return properties.getOnClick();
	}
	
	public int getMaxSize(){
		return properties.getMaxSize();
	}
	
	public void setMaxSize(int maxSize){
		properties.setMaxSize(maxSize);
	}
	
	public int getImageScaleType() {
        return properties.getImageScaleType();
    }

    public void setImageScaleType(int imageScaleType) {
    	properties.setImageScaleType(imageScaleType);
    }
    
    public String getPromptImage() {
    	return properties.getPromptImage();
    }
    
    public void setPromptImage(String promptImage) {
    	properties.setPromptImage(promptImage);
    }
    
    public int getRadius(){
    	return properties.getRadius();
    }
    public void setRadius(int radius){
    	properties.setRadius(radius);
    }
    
    public String getFileName() {
    	return properties.getFileName();
    }
    
    public void setFileName(String fileName) {
    	properties.setFileName(fileName);
    }
    
    public int getViewMode() {
    	return properties.getViewMode();
    }
    
    public void setViewMode(int viewMode) {
    	properties.setViewMode(viewMode);
    }
    
    public boolean isViewOpt() {
    	return properties.isViewOpt();
    }
    
    public void setViewOpt(boolean viewOpt) {
    	properties.setViewOpt(viewOpt);
    }
    
    public String getMaskImage() {
    	return properties.getMaskImage();
    }
    
    public void setMaskImage(String maskImage) {
    	properties.setMaskImage(maskImage);
    }
    
    public boolean isImageCut() {
    	return properties.isImageCut();
    }
    
    public void setImageCut(boolean imageCut) {
    	properties.setImageCut(imageCut);
    }
    
    public int  getMaxShowSize() {
    	return properties.getMaxShowSize();
    }
    
    public void setMaxShowSize(int maxShowSize) {
    	properties.setMaxShowSize(maxShowSize);
    }
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	/**
	 * The control type number keeps this apart from MetaGIFImage, which has a similar source and
	 * image pair.
	 */
	/**
	 * Whether the picture is stretched to the control (from its properties).
	 */
	public boolean isStretch() {
		return properties.isStretch();
	}

	@Override
	public int getControlType() {
		// Differs from the 206 returned by MetaDict and the 282 returned by MetaGIFImage, so this
		// number alone tells the three controls apart.
		return 211;
	}
	
	/**
	 * The properties are cloned so the copy and the source can be edited independently; null
	 * properties would throw here.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaImage newObject = (MetaImage)super.clone();
		// The copy returned by properties.clone() is passed through setProperties, whose cast
		// needs it to still be a MetaImageProperties.
		newObject.setProperties(properties.clone());
		return newObject;
	}
	
	@Override
    public AbstractMetaObject newInstance() {
        // Unlike clone, this carries over none of the current settings; the new control starts
        // with default properties.
        return new MetaImage();
    }
	
	@Override
	public MetaImageProperties getProperties() {
		return this.properties;
	}
	
	/**
	 * Any type other than MetaImageProperties throws ClassCastException.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// A null argument passes the cast, but every accessor then throws NullPointerException
		// until a real properties object is set.
		this.properties = (MetaImageProperties)properties;
	}
}
