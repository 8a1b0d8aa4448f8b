/*
 * Shared base for layout panels: a component without data binding or focus that owns an ordered
 * list of child components. It also keeps a title, a layout name, overflow settings and background
 * image settings. Children are appended with addChild to one collection created in the
 * constructor. getChildMetaObjects passes that collection on after the parent's own entries, and
 * the children can be read back by index, by key or as a copied list. Subclasses set the layout
 * field to their own name after this constructor runs.
 */
package com.vellelia.yes.mid.web.form.component.panel;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BasePanel extends BaseComponent {
	/**
	 * Null means the panel has no title of its own, and getTitle then falls back to the caption.
	 */
	protected String title = null;
	/**
	 * Default layout name, which the subclass constructors overwrite.
	 */
	protected String layout = "auto";
	private int overflowX = 0;
	private int overflowY = 0;
	private String backImage = "";
	private int backImagePosition = 4;
	private boolean backImageRepeatX = false;
	private boolean backImageRepeatY = false;
	private ComponentCollection childArray = null;

	public BasePanel(IComponentSite componentSite, AbstractModelObject parent) {
		super(componentSite, parent);
		// The collection exists from construction, so the child methods work before any child is
		// added. It is given the name items in its parent.
		this.childArray = new ComponentCollection();
		this.childArray.setNameInParent("items");
	}

	public void setTitle(String value) {
		this.title = value;
	}

	public String getTitle() {
		return this.title != null ? this.title : this.getCaption();
	}

	public void setLayout(String value) {
		this.layout = value;
	}

	public void setRequiredMark(boolean isRequired){
	}
	
	public void requestFocus(){
		
	}
	
	public Object getValue() {
		return null;
	}
	
	public String getTagName() {
		return null;
	}
	
	public int getComponentType() {
		return 0;
	}
	
	public String getLayout() {
		return this.layout;
	}

	public int getOverflowX() {
		return this.overflowX;
	}

	public void setOverflowX(int overflowX) {
		this.overflowX = overflowX;
	}
	
	public int getOverflowY() {
		return this.overflowY;
	}

	public void setOverflowY(int overflowY) {
		this.overflowY = overflowY;
	}

	public String getBackImage() {
		return this.backImage;
	}

	public void setBackImage(String backImage) {
		this.backImage = backImage;
	}

	public int getBackImagePosition() {
		return this.backImagePosition;
	}

	public void setBackImagePosition(int backImagePosition) {
		this.backImagePosition = backImagePosition;
	}

	public boolean isBackImageRepeatX() {
		return this.backImageRepeatX;
	}

	public void setBackImageRepeatX(boolean backImageRepeatX) {
		this.backImageRepeatX = backImageRepeatX;
	}

	public boolean isBackImageRepeatY() {
		return this.backImageRepeatY;
	}

	public void setBackImageRepeatY(boolean backImageRepeatY) {
		this.backImageRepeatY = backImageRepeatY;
	}

	public boolean canReceiveFocus(){
		return false;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> para) throws Throwable {
	}

	public void addChild(BaseComponent childModel) {
		this.childArray.add(childModel);
	}

	public int getChildCount() {
		return this.childArray.size();
	}

	public BaseComponent getChild(int index) {
		return this.childArray.get(index);
	}
	
	/**
	 * Scans the children in order and returns the first one whose key equals the given key. A null
	 * key, or no match, returns null.
	 */
	public BaseComponent getChild(String key) {
		if (key != null) {
			for (int i = 0; i < this.childArray.size(); i++) {
				BaseComponent com = this.childArray.get(i);
				if (key.equals(com.getKey()))
					return com;
			}
		}

		return null;
	}

	/**
	 * Returns a new list on each call, so adding to it or removing from it leaves the panel's
	 * children unchanged.
	 */
	public List<BaseComponent> getChildren() {
		List<BaseComponent> list = new ArrayList<BaseComponent>();
		for (int i = 0; i < this.childArray.size(); i++) {
			BaseComponent com = this.childArray.get(i);
			list.add(com);
		}
		return list;
	}

	/**
	 * Appends the child collection after whatever the parent class listed, so the children are
	 * counted among this panel's child meta objects.
	 */
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		list.add(this.childArray);
	}
	
	@Override
	public boolean isSupportDataBinding() {
		return false;
	}
	
}
