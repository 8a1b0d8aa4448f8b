/*
 * Builds a design-time panel matching a layout metadata component, carrying over only gaps, row
 * heights and column sizes. getImportComponent switches on the metadata control type. For the
 * column, grid and fluid table cases it casts the component, gets its layout from newLayout and
 * passes that to a loader, which sizes a new panel. The other listed types get a bare panel built
 * from the site alone, and unlisted types give null.
 */
package com.vellelia.yes.dev.formdesign2.ui.layout.tool;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignBorderLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignColumnLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlexFlowLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlowLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFluidTableLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignLinearLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSplitPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignTabPanel2;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaColumnLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaFluidTableLayoutPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaColumnLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFluidTableLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaGridLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumn;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumnCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;

import java.util.Iterator;

public class DesignLayoutImport {

	/**
	 * Returns null for any control type without a case. For cases 1, 2 and 12 the metaComponent
	 * must be the matching Meta panel class, or the cast throws ClassCastException.
	 */
	public static BaseDesignComponent2 getImportComponent(MetaComponent metaComponent,IDesignComponentSite2 site) {

		BaseDesignComponent2 layoutComponent = null;

		int layoutType = metaComponent.getControlType();
		switch (layoutType) {
		case 1:
			MetaColumnLayoutPanel metaColumnPanel = (MetaColumnLayoutPanel) metaComponent;
			layoutComponent = loadColumnLayout(metaColumnPanel.newLayout(),site);
			break;
		case 2:
			MetaGridLayoutPanel metaGridPanel = (MetaGridLayoutPanel) metaComponent;
			layoutComponent = loadGridLayout(metaGridPanel.newLayout(),site);
			break;
		case 3:
		     layoutComponent = new DesignSplitPanel2(site);
			break;
		case 5:
			 layoutComponent = new DesignTabPanel2(site);
			break;
		case 7:
			 layoutComponent = new DesignFlowLayoutPanel2(site);
			break;
		case 8:
			layoutComponent = new DesignBorderLayoutPanel2(site);
			break;
		case 9:
			layoutComponent = new DesignFlexFlowLayoutPanel2(site);
			break;
		case 12:
			MetaFluidTableLayoutPanel metaFluidTablePanel = (MetaFluidTableLayoutPanel) metaComponent;
			layoutComponent = loadFluidTableLayout(metaFluidTablePanel.newLayout(),site);
			break;
		case 30001:
			layoutComponent = new DesignLinearLayoutPanel2(site);
			break;
		}
		
		return layoutComponent;	
	}
	/**
	 * The row gap and the default row height come from the row collection, and each row definition
	 * is added in iteration order. A row whose size type is 4 is replaced by DefSize(0,
	 * rowHeight). For example, with a row height of 30 and rows sized [type 4, another size], the
	 * panel gets DefSize(0,30) followed by the second row's own size.
	 */
	private static BaseDesignComponent2 loadGridLayout(MetaGridLayout layout,IDesignComponentSite2 site){//导入gridlayout
		DesignGridLayoutPanel2 panel = new DesignGridLayoutPanel2(site);
		MetaRowDefCollection rowCollection = layout.getRowDefCollection();
		panel.setVgap(rowCollection.getRowGap());
		panel.setRowHeight(rowCollection.getRowHeight());
		Iterator<MetaRowDef> itRowDef = rowCollection.iterator();
		MetaRowDef rowDef = null;
		DefSize rowSize = null;
		// A single instance is created before the loop and shared by every replaced row.
		DefSize defaultRowSize = new DefSize(0,rowCollection.getRowHeight());
		while(itRowDef.hasNext()){
			rowDef = itRowDef.next();
			rowSize = rowDef.getHeight();
			panel.addRow(rowSize.getSizeType() == 4 ? defaultRowSize : rowSize);//判断大小
		}
		MetaColumnDefCollection columnCollection = layout.getColumnDefCollection();
		// Each column's width and minimum width are added in the same pass, so the two lists on
		// the panel line up by index.
		panel.setHgap(columnCollection.getColumnGap());
		Iterator<MetaColumnDef> itColumnDef = columnCollection.iterator();
		MetaColumnDef columnDef = null;
		while(itColumnDef.hasNext()){
			columnDef = itColumnDef.next();
			panel.addColumn(columnDef.getWidth());
			panel.addMinColumnWidth(columnDef.getMinWidth());
		}
		return panel;
	}
	
	private static BaseDesignComponent2 loadColumnLayout(MetaColumnLayout layout,IDesignComponentSite2 site) {
		DesignColumnLayoutPanel2 panel = new DesignColumnLayoutPanel2(site);
		// Only the row count is derived, from the largest span Y. Starting at -1 means an empty
		// layout adds no rows. For example, spans with Y values 0, 2 and 1 give a maxY of 2, so
		// the loop adds two rows.
		int maxY = -1;
		Iterator<MetaLayoutSpan> itItem = layout.iterator();
		MetaLayoutSpan span = null;
		while(itItem.hasNext()){
			span = itItem.next();
			maxY = Math.max(maxY, span.getY());
		}
		for (int i = 0; i < maxY; i++) {
			// Each row gets a new DefSize object with the same arguments rather than one shared
			// instance.
			DefSize def = new DefSize(2, -1);
			panel.addRow(-1, def);
		}
		return panel;
	}
	
	private static BaseDesignComponent2 loadFluidTableLayout(MetaFluidTableLayout layout,IDesignComponentSite2 site) {
		DesignFluidTableLayoutPanel2 panel = new DesignFluidTableLayoutPanel2(site);
		// Only the row height and the column widths are copied, with columns added in the
		// collection's iteration order.
		panel.setRowHeight(layout.getRowHeight());
		MetaLayoutColumnCollection columnCollection =  layout.getColumnCollection();
		Iterator<MetaLayoutColumn> itColumn = columnCollection.iterator();
		MetaLayoutColumn column = null;
		while(itColumn.hasNext()){
			column = itColumn.next();
			panel.addColumn(column.getWidth());
		}
		return panel;
	}
}
