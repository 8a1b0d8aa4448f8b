/*
 * Panel with layout name "SplitLayout" that keeps an orientation and an ordered list of SplitSize
 * entries, one per non-null addSplitSize call. getChildrenSizes turns that list into a JSONArray
 * of each entry's toJSON result. The orientation can be read as an int or as the text "vertical"
 * or "horizontal".
 */
package com.vellelia.yes.mid.mobile.web.form.component.panel;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.util.ArrayList;

import org.json.JSONArray;

public class SplitPanel extends BasePanel {

	public static final int ORIENTATION_HORIZONTAL = 0;
	public static final int ORIENTATION_VERTICAL = 1;

	/**
	 * Starts as vertical.
	 */
	private int orientation = ORIENTATION_VERTICAL;
	private ArrayList<SplitSize> splitSizeArray;

	public SplitPanel(IComponentSite componentSite, AbstractModelObject parent) {
		super(componentSite,parent);
		
		this.splitSizeArray = new ArrayList<SplitSize>();
		this.layout = "SplitLayout";
	}

	public void addSplitSize(SplitSize sizeModel) {
		// Null sizes are dropped, so the list never holds null and getChildrenSizes can call
		// toJSON on every entry.
		if (sizeModel != null) {
			this.splitSizeArray.add(sizeModel);
		}
	}

	/**
	 * Returns the field itself rather than a copy, so changes made through it show up in
	 * getChildrenSizes.
	 */
	public ArrayList<SplitSize> getSizeArray() {
		return this.splitSizeArray;
	}

	public JSONArray getChildrenSizes() {
		JSONArray childList = new JSONArray();
		// If any toJSON call throws, the trace is printed and the entries added so far are
		// returned, so the array can be shorter than the list.
		try {
			for (int i = 0; i < this.splitSizeArray.size(); i++) {
				SplitSize sizeModel = this.splitSizeArray.get(i);
				childList.put(sizeModel.toJSON());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return childList;
	}

	public int parseOrientation(String orientation) {
		// Case is ignored, so "Vertical" also maps to vertical; any other string, including an
		// empty one, gives horizontal.
		if (orientation.equalsIgnoreCase("vertical"))
			return ORIENTATION_VERTICAL;
		else {
			return ORIENTATION_HORIZONTAL;
		}
	}

	public String getOperationStr() {
		// Any orientation other than vertical, including an int that matches neither constant and
		// was passed to setOrientation, reads as "horizontal".
		if (this.orientation == ORIENTATION_VERTICAL)
			return "vertical";
		else
			return "horizontal";
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getOrientation() {
		return this.orientation;
	}

	public String getTagName() {
		return "SplitPanel";
	}

	@Override
	public int getComponentType() {
		return 3;
	}

	public IUnitBehavior createBehavior() {
		return null;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public boolean isNullValue() {
		return false;
	}

	public String getStringValue() {
		return null;
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setRequiredMark(boolean isRequired) {
	}

	@Override
	public void requestFocus() {
	}
}
