/*
 * Shows an image at its natural size inside a padded region, clipped to the content area. The
 * image keeps its aspect ratio. CSS classes "icon" and "icon_border" are added for styling. On
 * each layout pass, an axis is centred when the image is smaller than the area on that axis and
 * top- or left-aligned otherwise, so any overflow is cut at the right or bottom. requestFocus does
 * nothing, so the icon does not take focus through that call.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Region;
import javafx.scene.shape.Rectangle;

public class CxIcon extends Region{
	
	private ImageView imageView = null;
	
	private Rectangle clip = null;
	
	private boolean enable = true;
	
	
	public CxIcon(){
		this.getStyleClass().addAll("icon", "icon_border");
		
		this.imageView = new ImageView();
		this.imageView.setPreserveRatio(true);
		// A fit size of 0 makes the view use the image's own dimensions.
		this.imageView.setFitWidth(0);
		this.imageView.setFitHeight(0);
		this.getChildren().add(imageView);
		
		clip = new Rectangle();
		imageView.setClip(clip);
	}
	
	@Override
	public void requestFocus() {
		return;
	}
	
	public void setImage(Image image){
		this.imageView.setImage(image);
	}
	
	public Image getImage(){
		return this.imageView.getImage();
	}
	
	public void setEnable(boolean enable){
		this.enable = enable;
	}
	
	public boolean isEnable(){
		return this.enable;
	}
	
	 @Override 
	    protected void layoutChildren() {  
	        Insets insets = this.getInsets(); 
	        double width = this.getWidth();  
	        double height = this.getHeight(); 
	        double top = insets.getTop(); 
	        double left = insets.getLeft(); 
	        double bottom = insets.getBottom(); 
	        width -= left + insets.getRight(); 
	        height -= top + bottom; 
	         
	        Insets offsetIns = new Insets(0, 0, 0, 0);
			double fitWidth = this.imageView.getLayoutBounds().getWidth();
			double fitHeight = this.imageView.getLayoutBounds().getHeight();
			
			// The clip uses the view's own coordinates and covers the content area, which hides
			// any part of the image beyond it.
			clip.setWidth(width);
	        clip.setHeight(height);
	        HPos hpos = HPos.LEFT;
	        VPos vpos = VPos.TOP;
	        // Take a 40 by 40 area and a 24 by 60 image. It is centred horizontally and
	        // top-aligned, and its bottom 20 pixels are clipped.
	        if (fitWidth < width) {
	        	hpos = HPos.CENTER;
	        }
	        if (fitHeight < height) {
	        	vpos = VPos.CENTER;
	        }
	        
	        this.layoutInArea(this.imageView, left, top, width, height, 0.0, offsetIns, hpos, vpos);
	    }
}
