/*
 * Describes one navigation bar entry: a key, a caption, an integer location and a root component,
 * each kept through a plain getter and setter. As a model object it is tagged BarItem and always
 * gives items as its name in the parent, the same name as the item list field in NavigationBar.
 * setNameInParent ignores its argument.
 */
package com.vellelia.yes.mid.mobile.web.form.component.bar;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;

import java.util.LinkedList;

public class NavigationBarItem extends AbstractModelObject{
	
	private String key = "";
	
	private String caption = "";
	
	/**
	 * Stays -1 until setLocation is called.
	 */
	private int location = -1;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public BaseComponent getRoot() {
		return root;
	}

	public void setRoot(BaseComponent root) {
		this.root = root;
	}


	private BaseComponent root;
	

	
	@Override
	public String getTagName() {
		return "BarItem";
	}

	@Override
	public void setNameInParent(String nameInParent) {
		
	}

	@Override
	public String getNameInParent() {
		return "items";
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> objectList) {
		
	}
	
}
