/*
 * Describes a table view component that adds item and layout animation names and a collection of
 * table rows to the base component. The rows collection comes from a TableRowCollection child tag,
 * is listed after the base children and is cloned along with the view.
 */
package com.vellelia.yigo.meta.form.component.control.tableview;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.LinkedList;

public class MetaTableView extends MetaComponent {
	public static final String TAG_NAME = "TableView";
	private String itemAnim = "";
	private String layoutAnim = "";
	private MetaTableRowCollection rows = null;

	public MetaTableRowCollection getRows() {
		return rows;
	}

	public void setRows(MetaTableRowCollection rows) {
		this.rows = rows;
	}

	public String getItemAnim() {
		return itemAnim;
	}

	public void setItemAnim(String itemAnim) {
		this.itemAnim = itemAnim;
	}

	public String getLayoutAnim() {
		return layoutAnim;
	}

	public void setLayoutAnim(String layoutAnim) {
		this.layoutAnim = layoutAnim;
	}

	@Override
	public int getControlType() {
		return ControlType.TABLEVIEW;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		addAll2(list, rows);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A repeated TableRowCollection tag replaces the earlier collection; all other tags go to
		// the base component.
		if ("TableRowCollection".equals(tagName)) {
			rows = new MetaTableRowCollection();
			return rows;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaTableView newObject = (MetaTableView) super.clone();
		// The rows are cloned, not shared, and a null collection stays null in the copy.
		newObject.setRows(rows == null ? null : (MetaTableRowCollection) rows.clone());
		newObject.setItemAnim(itemAnim);
		newObject.setLayoutAnim(layoutAnim);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTableView();
	}
}
