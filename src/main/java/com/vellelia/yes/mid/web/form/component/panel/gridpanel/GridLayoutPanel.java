/*
 * Models a grid layout panel whose rows and columns come from a RowDefCollection and a
 * ColumnDefCollection. The constructor creates both empty and sets the inherited layout to
 * "GridLayout". Definitions added to those collections are turned into JSON arrays of widths,
 * minimum widths and heights in list order, and the row and column gaps are read through to the
 * collections. The panel holds no value, so its value accessors return null.
 */
package com.vellelia.yes.mid.web.form.component.panel.gridpanel;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import org.json.JSONArray;

public class GridLayoutPanel extends BasePanel {

	private RowDefCollection rowDefCollectionModel;
	private ColumnDefCollection columnDefCollectionModel;
	private String oddColumnColor = null;
	/**
	 * Starts true; nothing in this class reads it apart from its getter.
	 */
	private boolean forceLayout = true;

	public GridLayoutPanel(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);

		this.layout = "GridLayout";
		this.rowDefCollectionModel = new RowDefCollection();
		this.columnDefCollectionModel = new ColumnDefCollection();
	}

	@Override
	public String getTagName() {
		return "GridLayoutPanel";
	}

	public String getOddColumnColor() {
		return oddColumnColor;
	}

	public void setOddColumnColor(String oddColumnColor) {
		this.oddColumnColor = oddColumnColor;
	}

	public boolean isForceLayout() {
		return forceLayout;
	}

	public void setForceLayout(boolean forceLayout) {
		this.forceLayout = forceLayout;
	}

	public RowDefCollection getRowDefCollection() {
		return rowDefCollectionModel;
	}

	public void setRowDefCollectionModel(RowDefCollection rowDefCollectionModel) {
		this.rowDefCollectionModel = rowDefCollectionModel;
	}

	public ColumnDefCollection getColumnDefCollection() {
		return this.columnDefCollectionModel;
	}

	public void setColumnDefCollectionModel(ColumnDefCollection columnDefCollectionModel) {
		this.columnDefCollectionModel = columnDefCollectionModel;
	}

	/**
	 * Reads straight from the collection, so a null passed to setRowDefCollectionModel (or to
	 * setColumnDefCollectionModel for getColumnGap) makes these throw NullPointerException.
	 */
	public int getRowGap() {
		return this.rowDefCollectionModel.getRowGap();
	}

	public int getColumnGap() {
		return this.columnDefCollectionModel.getColumnGap();
	}

	@Override
	public int getComponentType() {
		return 2;
	}

	// Size types: 0 = pixel size, 1 and 6 = textual size
	public JSONArray getWidths() {
		// Each column must have a width. Type 0 adds the size value, and types 1 and 6 add the
		// toString text. Any other type adds nothing, so positions can stop matching columns.
		ColumnDef colDefModel = null;
		JSONArray widths = new JSONArray();
		for (int i = 0; i < this.columnDefCollectionModel.getColumnDefArray().size(); i++) {
			colDefModel = this.columnDefCollectionModel.getColumnDefArray().get(i);
			if (colDefModel.getWidth().getSizeType() == 0) {
				widths.put(colDefModel.getWidth().getSize());
			} else if (colDefModel.getWidth().getSizeType() == 1) {
				widths.put(colDefModel.getWidth().toString());
			} else if (colDefModel.getWidth().getSizeType() == 6) {
				widths.put(colDefModel.getWidth().toString());
			}
		}
		return widths;
	}

	public JSONArray getMinWidths() {
		ColumnDef colDefModel = null;
		JSONArray minWidths = new JSONArray();
		int type = -1;
		for (int i = 0; i < this.columnDefCollectionModel.getColumnDefArray().size(); i++) {
			colDefModel = this.columnDefCollectionModel.getColumnDefArray().get(i);
			// A missing minimum gives the string "-1" rather than a number, so the array can mix
			// types: no minimum, then a type 0 minimum, gives ["-1", size]. Types other than 0, 1
			// and 6 add no entry.
			if (colDefModel.getMinWidth() == null) {
				minWidths.put("-1");
			} else {
				type = colDefModel.getMinWidth().getSizeType();
				if (type == 0) {
					minWidths.put(colDefModel.getMinWidth().getSize());
				} else if (type == 1) {
					minWidths.put(colDefModel.getMinWidth().toString());
				} else if (type == 6) {
					minWidths.put(colDefModel.getMinWidth().toString());
				}
			}
		}
		return minWidths;

	}

	public JSONArray getHeights() {
		RowDef rowDefModel = null;
		JSONArray heights = new JSONArray();

		for (int i = 0; i < this.rowDefCollectionModel.getRowDefArray().size(); i++) {
			rowDefModel = this.rowDefCollectionModel.getRowDefArray().get(i);
			// Type 0 adds the size, and types 1 and 2 add the text. With the default height of 30,
			// rows of type 0 size 40, type -1 and type 4 give [40, 30, 30]. Rows of unlisted types
			// are skipped, and a row without a height throws NullPointerException.
			if (rowDefModel.getHeight().getSizeType() == 0) {
				heights.put(rowDefModel.getHeight().getSize());
			} else if (rowDefModel.getHeight().getSizeType() == 1
					|| rowDefModel.getHeight().getSizeType() == 2) {
				heights.put(rowDefModel.getHeight().toString());
			} else if (rowDefModel.getHeight().getSizeType() == -1
					|| rowDefModel.getHeight().getSizeType() == 4) {
				// falls back to the collection's default row height
				heights.put(this.rowDefCollectionModel.getDefaultRowHeight());
			}
		}

		return heights;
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

	@Override
	public String getText() {

		return null;
	}

	@Override
	public void setRequiredMark(boolean value) {


	}

	@Override
	public void requestFocus() {

	}

	@Override
	public IUnitBehavior createBehavior() {

		return null;
	}

	
	public Object getOldValue() {

		return null;
	}

}
