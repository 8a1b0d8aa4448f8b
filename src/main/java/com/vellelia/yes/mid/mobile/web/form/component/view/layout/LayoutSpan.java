/*
 * Places one keyed child in a grid cell: x and y give the cell, xSpan and ySpan give how many
 * columns and rows it covers, and toJson emits these values for GridLayout.
 */
package com.vellelia.yes.mid.mobile.web.form.component.view.layout;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;

import java.util.LinkedList;

import org.json.JSONObject;

public class LayoutSpan extends AbstractModelObject{

	public static final String TAGNAME = "LayoutSpan";

	private String nameInParent;
	
	public String getTagName(){
		return TAGNAME;
	}
	
	public void setNameInParent(String name){
		this.nameInParent = name;
	}
	
	public String getNameInParent(){
		return nameInParent;
	}
	
	public void getChildMetaObjects(LinkedList<Object> coll){}
	
    /**
     * x and y start at -1 until they are set, and both spans start at 1, so a span that is never
     * set covers a single cell.
     */
    private int x = -1;
    
    private int y = -1;
	
	private int xSpan = 1;
		
	private int ySpan = 1;
	
	private String Key;
		
	public void setKey(String Key){
		this.Key = Key;
	}
	
	public String getKey(){
		return Key;
	}
	
	public void setX(int x){
		this.x = x;
	}
	
	public int getX(){
		return x;
	}
	
	public void setY(int y){
		this.y = y;
	}
	
	public int getY(){
		return y;
	} 

	public void setXSpan(int xSpan) {
		this.xSpan = xSpan;
	}
	
	
	public int getXSpan(){
		return xSpan;
	}
	
    public void setYSpan(int ySpan){
    	this.ySpan = ySpan;
    }
    
	public int getYSpan(){
		return ySpan;
	} 

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		// org.json's put removes the key when the value is null, so an unset Key leaves key out of
		// both objects.
		json.put("key", this.Key);

		JSONObject metaJson = new JSONObject();
		metaJson.put("key", this.Key);
		metaJson.put("x", this.x);
		metaJson.put("y", this.y);
		// rowspan comes from ySpan and colspan from xSpan; visible is always the string true, not
		// a boolean.
		metaJson.put("rowspan", this.ySpan);
		metaJson.put("colspan", this.xSpan);
		metaJson.put("visible", "true");
		json.put("metaObj", metaJson);
		return json;
	}
}
