/*
 * Property-dialog adapter for a grid layout. getDialog builds a fresh impl_LayoutDialog, and
 * showInDialog, getResult and updateDialogContent forward to it, so getDialog has to run first.
 * toString flattens a DesignGridLayoutPanel2's gaps, row heights and column widths into a row
 * section and a column section, each ending in a semicolon. toObject parses that text back into
 * the same panel and overwrites its settings in place.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_LayoutDialog;
import com.vellelia.yigo.common.def.DefSize;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class LayoutDialog extends AbstractPropDialog {

	private Object value = null;
	/**
	 * Replaced on every getDialog call; the other dialog methods act on whichever impl was created
	 * last.
	 */
	private impl_LayoutDialog impl = null;
	
	private static LayoutDialog instance = null;

	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject propertyObject, Property property) {
		impl = new impl_LayoutDialog();
		return impl;
	}
	
	@Override
	public boolean isFlush() {
		return false;
	}

	@Override
	public void showInDialog(Object value) {
		this.value = value;
		impl.showContent(value);
	}
	
	@Override
	public Object getResult() {
		this.value = impl.getContent();
		return this.value;
	}

	@Override
	public void updateDialogContent(IConfigEnv env, IPropertyObject parent, Property property) {
		impl.updateDialogContent(env, parent, property);
	}

	/**
	 * Creates one shared instance on the first call and returns that same instance afterwards.
	 */
	public static LayoutDialog getInstance() {
		if (instance == null) {
			instance = new LayoutDialog();
		}
		return instance;
	}

	/**
	 * Output looks like
	 * {RowGap:g,RowHeight:h,RowCount:2,Rows:{r0,r1}};{ColumnGap:c,ColumnCount:1,Columns:{Width:w0,MinWidth:m0}};
	 * with missing sizes printed as null. A value that is not a DesignGridLayoutPanel2 makes the
	 * cast throw.
	 */
	@Override
	public String toString(Object value) {
		StringBuilder b;
		int rc, cc;
		DesignGridLayoutPanel2 grid = (DesignGridLayoutPanel2)value;
		b = new StringBuilder();
		
		// Row
		rc = grid.getRowCount();
		String rg = "" + grid.getVgap();
		String rh = "" + grid.getRowHeight();
		String rcStr = String.valueOf(rc);
		b.append("{RowGap:").append(rg).append(",RowHeight:").append(rh).append(",RowCount:").append(rcStr);
		if (rc > 0) {
			b.append(",Rows:{");
			for (int i = 0; i < rc; i ++) {
				DefSize size;
				if ((size = grid.getRow(i)) == null) {
					b.append("null,");
					continue;
				}
				b.append(size.toString());
				b.append(",");
			}
			b.deleteCharAt(b.length() - 1);
			b.append("}");
		}
		b.append("}");
		b.append(";");
		
		// Column
		String cg = grid.getHgap() + "";
		String cc2 = grid.getColumnCount() + "";
		b.append("{ColumnGap:").append(cg).append(",ColumnCount:").append(cc2);
		if ((cc = grid.getColumnCount()) > 0) {
			b.append(",Columns:{");
			for (int i = 0; i < cc; i ++) {
				DefSize size;
				if ((size = grid.getColumn(i)) == null) {
					b.append("null,");
				} else {
					b.append("Width:" + size.toString()).append(",");
				}
				
				// Each column is written as Width:w,MinWidth:m. When there is no minimum width,
				// the comma appended after the width is deleted, so that column becomes just
				// Width:w followed by its semicolon.
				if ((size = grid.getMinColumnWidth(i)) != null) {
					b.append("MinWidth:" + size.toString());
				} else {
					b.deleteCharAt(b.length() - 1);
				}
				b.append(";");
			}
			b.deleteCharAt(b.length() - 1);
			b.append("}");
		}
		b.append("}");
		b.append(";");
		
		return b.toString();
	}

	/**
	 * Blank text returns null and leaves the panel untouched; otherwise the panel passed as
	 * propertyObject is modified and returned.
	 */
	@Override
	public Object toObject(Object propertyObject, String value) {
		DesignGridLayoutPanel2 grid = (DesignGridLayoutPanel2)propertyObject;
		if (value.trim().isEmpty()) {
			return null;
		}
		
		int s1 = value.indexOf("Row");
		// The first semicolon ends the row section, so rows must come before columns as toString
		// writes them. Without a semicolon the panel is returned unchanged.
		int s2 = value.indexOf(";");
		
		if (s2 != -1) {
			// Row
			String rgh = value.substring(s1, s2);
			// RowGap
			String g1 = "RowGap";
			int gapEnd = 0;
			// Resets gap and height to zero first, so a key absent from the text leaves 0 and not
			// the previous value.
			grid.setVgap(0.0d);
			if (rgh.contains(g1)) {
				int p1 = rgh.indexOf(":") + 1;
				gapEnd = rgh.indexOf(",", p1);
				String vg = rgh.substring(p1, gapEnd);
				grid.setVgap(Double.parseDouble(vg));
			}
			// RowHeight
			String r1 = "RowHeight";
			grid.setRowHeight(0.0d);
			if (rgh.contains(r1)) {
				int p1 = rgh.indexOf(":", gapEnd) + 1;
				int p2 = rgh.indexOf(",", p1);
				grid.setRowHeight(Double.parseDouble(rgh.substring(p1, p2)));
			}
			// Rows
			String r2 = "Rows";
			if (rgh.contains(r2)) {
				// Row entries lie between the last opening brace and the first closing brace of
				// the row section, split on commas.
				int p1 = rgh.lastIndexOf("{") + 1;
				int p2 = rgh.indexOf("}");
				String[] rd = rgh.substring(p1, p2).split(",");
				for (int i = 0; i < rd.length; i ++) {
					String r = rd[i];
					char c = r.charAt(r.length() - 1);
					// An entry whose last character is a digit is skipped, and that row keeps its
					// current definition.
					if (Character.isDigit(c)) {
						continue;
					}
					DefSize rs =  DefSize.parse(r);
					// Existing rows are overwritten by index; entries beyond the current row count
					// are appended.
					if (i < grid.getRowCount()) {
						grid.setRowDef(i, rs);
					} else {
						grid.addRow(rs);
					}
				}
			}
			
			s1 = value.indexOf("Column");
			s2 = value.lastIndexOf("}");
			if (s1 == -1) {
				return grid;
			}
			String cgi = value.substring(s1, s2);
			// ColumnGap
			String g2 = "ColumnGap";
			grid.setHgap(0.0d);
			if (cgi.contains(g2)) {
				int p1 = cgi.indexOf(":") + 1;
				int p2 = cgi.indexOf(",", p1);
				grid.setHgap(Double.parseDouble(cgi.substring(p1, p2)));
			}

			String c1 = "Columns";
			if (cgi.contains(c1)) {
				int p1 = cgi.lastIndexOf("{") + 1;
				int p2 = cgi.indexOf("}");
				String[] cd = cgi.substring(p1, p2).split(";");
				for (int i = 0; i < cd.length; i ++) {
					String str = cd[i];
					int end = 0;
					if (str.contains("Width")) {
						int start = str.indexOf(":") + 1;
						// The width ends at the first comma, or at the end of the entry if no
						// MinWidth follows. For Width:w,MinWidth:m the width text is w.
						end = str.indexOf(",") == -1 ? str.length() : str.indexOf(",");
						DefSize cs =  DefSize.parse(str.substring(start, end));
						if (i < grid.getColumnCount()) {
							grid.setColumnDef(i, cs);
						} else {
							grid.addColumn(cs);
						}
					}

					if (str.contains("MinWidth")) {
						int pos = str.indexOf(":", end) + 1;
						DefSize cs =  DefSize.parse(str.substring(pos, str.length()));
						if (i < grid.getColumnCount()) {
							grid.setMinColumnWidth(i, cs);
						} else {
							grid.addColumn(cs);
						}
					}
				}
			}
		}
		return grid;
	}
}
