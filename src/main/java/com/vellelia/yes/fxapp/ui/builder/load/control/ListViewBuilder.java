/*
 * Builds a ListView from list metadata. After the base build it attaches the view and cell value
 * handlers. It then fills a ListModel with a leading sequence column followed by one column per
 * metadata column, picking the column class from the column type and copying the converter,
 * format, caption, width, style and selection settings. Each metadata column is registered with
 * the form as a cell location, and the table is mapped to the view in the form's lookup. Nonzero
 * page load types set up paging much as GridBuilder does, but with a fixed indicator count.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.converter.IUnitConverter;
import com.vellelia.yes.fxapp.form.listview.ButtonListColumn;
import com.vellelia.yes.fxapp.form.listview.CheckBoxListColumn;
import com.vellelia.yes.fxapp.form.listview.DataNodeListColumn;
import com.vellelia.yes.fxapp.form.listview.HyperLinkListColumn;
import com.vellelia.yes.fxapp.form.listview.ListColumn;
import com.vellelia.yes.fxapp.form.listview.ListModel;
import com.vellelia.yes.fxapp.form.listview.ListView;
import com.vellelia.yes.fxapp.form.listview.SequenceListColumn;
import com.vellelia.yes.fxapp.form.listview.UnitConverterFactory;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.view.handler.ListCellValueHandler;
import com.vellelia.yes.view.handler.ListViewHandler;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.component.grid.PageRange;

import java.util.Iterator;

public class ListViewBuilder extends BaseComponentBuilder<ListView, MetaListView> {

    @SuppressWarnings("rawtypes")
	@Override
    public ListView build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaListView pojo, Object layoutParam, IComponentBuilderHook hook) throws Throwable {
        ListView listView = super.build(builder, form, parent, pojo, layoutParam, hook);

        listView.setHandler(new ListViewHandler(form, listView));
        listView.setCellValueHandler(new ListCellValueHandler(form, listView));

        // The model holds the sequence column at position 0, so the metadata index is shifted by
        // one: a select field at metadata index 2 becomes model column 3.
        listView.setSelectFieldIndex(pojo.getSelectFieldIndex() + 1);
        listView.setPageLoadType(pojo.getPageLoadType());
        listView.setTableKey(pojo.getTableKey());

        ListModel model = new ListModel(form);
        ListColumn<?> column;
        MetaListViewColumnCollection metaColumnCollection = pojo.getColumnCollection();
        // With no column collection the model stays empty, without even the sequence column, and
        // no cell locations are registered.
        if (metaColumnCollection != null) {
            Iterator<MetaListViewColumn> it = metaColumnCollection.iterator();
            MetaListViewColumn metaColumn = null;

            // 添加一列序列号
            SequenceListColumn noColumn = new SequenceListColumn(listView, "_rowNo", 209);
            model.appendColumn(noColumn);
            noColumn.setText(StringTable.getString(form, "", "Seq"));

            // Starts at 1 because the sequence column holds position 0; it follows each metadata
            // column's position in the model.
            int columnIndex = 1;
            while (it.hasNext()) {
                metaColumn = it.next();
                AbstractMetaObject properties = metaColumn.getProperties();
                column = null;
                switch (metaColumn.getColumnType()) {
                    case 200:
                        // The double cast assumes a type 200 column carries MetaButtonProperties;
                        // any other properties object throws ClassCastException here.
                        MetaButtonProperties buttonProperties = (MetaButtonProperties) (Object) properties;
                        column = new ButtonListColumn(listView, metaColumn.getKey(), metaColumn.getColumnType(), buttonProperties.getIcon());
                        model.appendColumn(column);
                        break;
                    case 201:
                        column = new CheckBoxListColumn(listView, metaColumn.getKey(), metaColumn.getColumnType());
                        model.appendColumn(column);
                        break;
                    case 205:
                        column = new DataNodeListColumn(listView, metaColumn.getKey(), metaColumn.getColumnType());
                        model.appendColumn(column);
                        break;
                    case 208:
                        column = new HyperLinkListColumn(listView, metaColumn.getKey(), metaColumn.getColumnType());
                        model.appendColumn(column);
                        break;
                    // Unlisted types fall back to DataNodeListColumn, the same class as type 205,
                    // so every branch appends exactly one column.
                    default:
                        column = new DataNodeListColumn(listView, metaColumn.getKey(), metaColumn.getColumnType());
                        model.appendColumn(column);
                }
                
                IUnitConverter iuc = UnitConverterFactory.newConverter(form, metaColumn.getKey(), metaColumn.getColumnType(), properties);
                column.setUnitConverter(iuc);
                
                column.setMetaObject(metaColumn);
                column.setRowHeight(pojo.getRowHeight());
                
                MetaFormat format = metaColumn.getMetaFormat();
                // Without a format the column gets horizontal alignment 0 and vertical alignment
                // 1.
                column.setHAlign(format == null ? 0 : format.getHAlign());
                column.setVAlign(format == null ? 1 : format.getVAlign());
                column.setText(ViewI18NUtil.checkString(form, "ListViewColumn", metaColumn.getKey(), metaColumn.getCaption()));
                column.setSortable(metaColumn.isSortable());
                
                DefSize width = metaColumn.getWidth();
                // Only size types 0 and 5 take the metadata size; every other size type leaves the
                // preferred width at 0.
                double columnWidth = 0d;
                switch(width.getSizeType()) {
                case 0:
                case 5:
                    columnWidth = width.getSize();
                    break;
                default:
                    break;
                }
                column.setPrefWidth(columnWidth);
                
                column.setCssStyle(getStyle(metaColumn));
                
                column.setSelect(metaColumn.isSelect());
                column.setSingleSelect(metaColumn.singleSelect());
                // Each selecting column overwrites the view's single-select flag, so when there
                // are several, the last in iteration order wins.
                if (metaColumn.isSelect()) {
                    listView.setSingleSelect(metaColumn.singleSelect());
                }
                
                // The first metadata column maps to index 1 because of the sequence column; -1 is
                // passed as the last coordinate.
                form.addCellLocation(metaColumn.getKey(), new CellLocation(pojo.getKey(), columnIndex, -1));
                columnIndex++;
            }
        }
        listView.setModel(model);
        
        form.getLookup().addTable2Grid(pojo.getTableKey(), listView);
        
        // List也要有分页控制
        if(pojo.getPageLoadType() != 0) {
            // Type 2 seeds the form's filter map for the table with start row 0, max rows from the
            // page row count, and an indicator count fixed at 5 rather than taken from metadata.
            if(pojo.getPageLoadType() == 2) {
                String tableKey = pojo.getTableKey();
                form.getFilterMap().setStartRow(tableKey, 0);
                form.getFilterMap().setMaxRows(tableKey, pojo.getPageRowCount());
                form.getFilterMap().getTableFilterNotNull(tableKey).setPageIndicatorCount(5);
            }

            // There is no row range here, so the page size is always the configured page row
            // count.
            PageRange range = new PageRange(0, pojo.getPageRowCount());
            listView.setPageRange(range);
        }
        
        return listView;
    }
    
    @Override
	public ListView create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaListView pojo, Object layoutParam) throws Throwable {
        return new ListView(form, parent);
    }
    
	/**
	 * Builds inline JavaFX CSS, adding -fx-text-fill for a non-empty fore color and
	 * -fx-background-color for a non-empty back color. With fore color red and no back color it
	 * returns "-fx-text-fill:red;", and with no format it returns an empty string.
	 */
	private String getStyle(MetaListViewColumn metaColumn) {
		String style = "";
		MetaFormat format = metaColumn.getMetaFormat();
		if(format == null){
			return style;
		}

		String foreColor = format.getForeColor();
		String backColor = format.getBackColor();
		if(foreColor != null && !foreColor.isEmpty()){
			style += "-fx-text-fill:"+foreColor+";";
		}
		if(backColor != null && !backColor.isEmpty()){
			style += "-fx-background-color:"+backColor+";";
		}

		return style;
	}

}
