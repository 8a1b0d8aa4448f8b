/*
 * Turns a MetaListView definition into a live ListView with its handlers, column model, cell
 * locations, lookup registration and paging setup. build first lets the base builder create the
 * control through create, then fills a ListModel. The model starts with a row-number column,
 * followed by one column per meta column, each typed by its column type code. The finished model
 * is attached only after every column is appended. After that, the list view is registered against
 * its table key in the form's lookup, and paging state is set on both the form's filter map and
 * the control.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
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

/**
 * ListView的装配器。
 */
public class ListViewBuilder extends BaseComponentBuilder<ListView,MetaListView> {
    
	@Override
    public ListView build(IRootComponentBuilder<BaseComponent,MetaComponent> rootbuilder, Form form, BaseComponent parent, MetaListView meta, Object data, IComponentBuilderHook hook) throws Throwable {
        // The base builder produces the control, which comes from create below. Both handlers set
        // next receive the form and this same list view.
        ListView control = super.build(rootbuilder, form, parent, meta, data, hook);
        control.setHandler(new ListViewHandler(form, control));
        control.setCellValueHandler(new ListCellValueHandler(form, control));
        // Shifted by one because the sequence column occupies model index 0. For example, a meta
        // select index of 0 becomes 1, which is the first configured column after "_rowNo".
        control.setSelectFieldIndex(meta.getSelectFieldIndex() + 1);
        control.setPageLoadType(meta.getPageLoadType());
        control.setTableKey(meta.getTableKey());

        // The model is filled column by column and only handed to the control after the loop, so
        // the control never sees a partial column set.
        ListModel model = new ListModel(form);
        MetaListViewColumnCollection columnCollection = meta.getColumnCollection();
        // With no column collection the model stays empty, without even the sequence column.
        if (columnCollection != null) {
			Iterator<MetaListViewColumn> colIt = columnCollection.iterator();
			// 序号列
			SequenceListColumn sequenceListColumn = new SequenceListColumn(control, "_rowNo", 209);
			model.appendColumn(sequenceListColumn);
			sequenceListColumn.setText(StringTable.getString(form, "", "Seq"));// 赋值
			int colIndex = 1;
			while (colIt.hasNext()) {
				MetaListViewColumn column = colIt.next();
				AbstractMetaObject prop = column.getProperties();
				ListColumn listColumn;
				// 按列的控件类型创建对应的列
				switch (column.getColumnType()) {
				case 200:
					// The properties of a type 200 column must be MetaButtonProperties, or this
					// cast throws ClassCastException.
					MetaButtonProperties buttonProp = (MetaButtonProperties)prop;
					listColumn = new ButtonListColumn(control, column.getKey(), column.getColumnType(), buttonProp.getIcon());
					model.appendColumn(listColumn);
					break;
				case 201:
					listColumn = new CheckBoxListColumn(control, column.getKey(), column.getColumnType());
					model.appendColumn(listColumn);
					listColumn.setSelect(column.isSelect());
					listColumn.setSingleSelect(column.singleSelect());
					break;
				case 205:
					listColumn = new DataNodeListColumn(control, column.getKey(), column.getColumnType());
					model.appendColumn(listColumn);
					break;
				case 208:
					listColumn = new HyperLinkListColumn(control, column.getKey(), column.getColumnType());
					model.appendColumn(listColumn);
					break;
				default:
					// Any unlisted type falls back to the same column class as type 205.
					listColumn = new DataNodeListColumn(control, column.getKey(), column.getColumnType());
					model.appendColumn(listColumn);
					break;
				}
				// The converter is chosen after the column class, from the column key, type code
				// and raw properties.
				listColumn.setUnitConverter(UnitConverterFactory.newConverter(form, column.getKey(), column.getColumnType(), prop));
				listColumn.setMetaObject(column);
				
				listColumn.setWrapText(column.isWrapText());
				listColumn.setRowHeight(meta.getRowHeight());
				MetaFormat format = column.getMetaFormat();
				if (format != null) {
					listColumn.setForeColor(format.getForeColor());
					listColumn.setBackColor(format.getBackColor());
					listColumn.setHAlign(format.getHAlign());
					listColumn.setVAlign(format.getVAlign());
				}
				listColumn.setText(ViewI18NUtil.checkString(form, "ListViewColumn", column.getKey(), column.getCaption()));
				
				// 判断列是否可以排序
				listColumn.setSortable(column.isSortable());
				
				DefSize size = column.getWidth();
				double width = 0;
				// 仅类型 0 和 5 使用配置的宽度，其余为 0
				switch (size.getSizeType()) {
				case 0:
				case 5:
					width = size.getSize();
					break;
				default:
					break;
				}
				listColumn.setPrefWidth(width);
				
				// Applied to every column, not just type 201. Whenever a column is a select
				// column, the control's single-select mode follows it, so with several select
				// columns the last one decides.
				listColumn.setSelect(column.isSelect());
				listColumn.setSingleSelect(column.singleSelect());
				if (column.isSelect()) {
				    control.setSingleSelect(column.singleSelect());
				}
				// Maps the column key to this list view and the column's model index, with row -1.
				// For example, the second configured column is registered at index 2.
				form.addCellLocation(column.getKey(), new CellLocation(meta.getKey(), colIndex, -1));
				
				colIndex++;
			}
        }
        control.setModel(model);
        
        // Registers the control under its table key so the form's lookup can find it as the
        // table's grid.
        form.getLookup().addTable2Grid(meta.getTableKey(), control);
        
        // 分页加载类型: 0 表示不分页
        if (meta.getPageLoadType() != 0) {
            if (meta.getPageLoadType() == 2) {
            	String tableKey = meta.getTableKey();
                form.getFilterMap().setStartRow(tableKey, 0);
                form.getFilterMap().setMaxRows(tableKey, meta.getPageRowCount());
                // The page indicator count is fixed at 5 here, whereas GridBuilder takes it from
                // the metadata.
                form.getFilterMap().getTableFilterNotNull(tableKey).setPageIndicatorCount(5);
            }
            // Applied for every non-zero load type. The initial range starts at row 0 and spans
            // pageRowCount rows.
            control.setPageRange(new PageRange(0, meta.getPageRowCount()));
        }
        
        return control;
    }
    
    @Override
    public ListView create(IRootComponentBuilder<BaseComponent,MetaComponent> rootbuilder, Form form, BaseComponent component, MetaListView meta, Object data) throws Throwable {
        // Only constructs the bare control, and build fills in everything else.
        ListView listView = new ListView(form, component);
        return listView;
    }

}
