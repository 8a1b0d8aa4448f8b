/*
 * Holds one duplicate found while loading: its key, caption and the resource path where it was
 * found, set only by the constructor.
 */
package com.vellelia.yes.design.basis.meta;

public class ResRepeateItem {
	private String key = null;
	private String caption = null;
	private String resource = null;
	
	public ResRepeateItem(String key,String caption,String resource){
		this.key = key;
		this.caption = caption;
		this.resource = resource;
	}
	
	public String getKey(){
		return key;
	}
	
	public String getCaption(){
		return caption;
	}
	
	public String getResource(){
		return resource;
	}
}
