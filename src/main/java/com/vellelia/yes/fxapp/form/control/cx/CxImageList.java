/*
 * Shows an image sized to fill a padded region's content area, aligned top-left. Each layout pass
 * sets the view's fit size to the current content size. By default the ImageView does not preserve
 * the aspect ratio, so the image stretches unless a caller turns preserving the ratio on.
 * requestFocus does nothing.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class CxImageList extends Region{
	
	private ImageView imageView = null;
	
	private boolean enable = true;
	
	
	public CxImageList(){
		this.getStyleClass().addAll("picture", "picture_border");
		
		this.imageView = new ImageView();
		this.getChildren().add(this.imageView);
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
	
	/**
	 * A strech of true turns off aspect-ratio preservation. The opposite flag keeps the ratio and
	 * fits the image inside the area.
	 */
	public void setImage(Image image, boolean strech) {
		this.imageView.setImage(image);
		this.imageView.setPreserveRatio(!strech);
	}
	
	public void setEnable(boolean enable){
		this.enable = enable;
	}
	
	public boolean isEnable(){
		return this.enable;
	}
	
	/**
	 * The constructor already adds "picture_border", so the border shows until this is called with
	 * false.
	 */
	public void setHasBorder(boolean hasBorder) {
		if (hasBorder) {
			this.getStyleClass().add("picture_border");
		} else {
			this.getStyleClass().remove("picture_border");
		}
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
			// Take a 200 by 100 area and a 400 by 400 image. Stretched, the image becomes 200 by
			// 100; with its ratio kept, it becomes 100 by 100 at the top-left.
			double fitWidth = width;
			double fitHeight = height;
			this.imageView.setFitWidth(fitWidth);
			this.imageView.setFitHeight(fitHeight);
	        
	        this.layoutInArea(this.imageView, left, top, width, height, 0.0, offsetIns, HPos.LEFT, VPos.TOP);
	    }
	
	 public void setStretch(boolean stretch){
		 this.imageView.setPreserveRatio(!stretch);
	 }
	 
	 /**
	  * The control holds only one onMouseClicked handler, so this replaces any handler set before.
	  */
	 public void setImageClick(EventHandler<MouseEvent> eventHandler){
		 this.setOnMouseClicked(eventHandler);
	 }
}
