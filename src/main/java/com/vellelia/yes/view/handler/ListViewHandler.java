/*
 * Handles list-view events for one form: button or hyperlink clicks, row clicks, double-clicks and
 * focus changes each read a script from the list view's metadata and evaluate it on the form with
 * a location context built from the list view key and row index. Paging either reloads the view
 * from data already in the form's document or fetches one page of the bound table through a
 * service proxy and swaps that table into the form's document. Row selection writes a SelectField
 * value either into the bound table or, for database-paged views, into a shadow table that keeps
 * checked rows across pages. Every instance method works on the form and list view given to the
 * constructor.
 */
package com.vellelia.yes.view.handler;

import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yes.struct.document.TotalRowCountUtil;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.SolrMap;
import com.vellelia.yigo.struct.document.TableFilterDetail;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.base.SimpleLocationCtxHack;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;
import com.vellelia.yigo.view.model.component.grid.PageRange;
import com.vellelia.yigo.view.model.component.listview.IListView;
import com.vellelia.yigo.view.model.component.listview.IListViewHandler;
import com.vellelia.yigo.view.model.component.listview.IListViewRow;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.regex.Pattern;

public class ListViewHandler implements IListViewHandler {

    private IImplForm form;
    private IListView listView;

    /**
     * Key under which a document's expand data holds a SolrMap; loadFromDB passes the form's map
     * into the filter before querying and stores the one returned by the query back on the form's
     * document.
     */
    private static final String SOLRMAP = "solrMap";

    /**
     * Matches a literal six-digit hex colour such as #1A2B3C; refreshRowBackColor returns an empty
     * string for such values instead of evaluating them.
     */
    private static final Pattern REG4COLOR = Pattern.compile("^#[0-9a-fA-F]{6}$");

    public ListViewHandler(IImplForm form, IListView listView) {
        super();
        this.form = form;
        this.listView = listView;
    }

    // 类似按钮或者超链接的点击事件
    public void onClick(int rowIndex, String columnKey) throws Throwable {
        MetaListView listMeta = (MetaListView) listView.getMetaObject();
        MetaListViewColumn columnMeta = listMeta.getColumnCollection().get(columnKey);
        MetaBaseScript onClick = null;
        // Only button and hyperlink columns supply a script here; any other column type leaves
        // onClick null, so the click does nothing.
        switch (columnMeta.getColumnType()) {
            case 200: // 按钮
                onClick = ((MetaButtonProperties) columnMeta.getProperties()).getOnClick();
                break;
            case 208: // 超链接
                onClick = ((MetaHyperLinkProperties) columnMeta.getProperties()).getOnClick();
                break;
        }
        if (onClick != null && !onClick.isEmpty()) {
            // Evaluating with a context built from this list view's key and the clicked row index
            // places the script at that row.
            SimpleLocationCtxHack hack = new SimpleLocationCtxHack(listView.getKey(), rowIndex, -1);
            form.eval(onClick.getType(), onClick.getContent(), null, (IHackEvalContext) hack);
        }
    }

    public void rowClick(int rowIndex) throws Throwable {
        MetaListView metaListview = (MetaListView) listView.getMetaObject();
        MetaBaseScript rowClick = metaListview.getRowClick();

        if (rowClick != null && !rowClick.isEmpty()) {
            SimpleLocationCtxHack hack = new SimpleLocationCtxHack(listView.getKey(), rowIndex, -1);
            form.eval(rowClick.getType(), rowClick.getContent(), null, (IHackEvalContext) hack);
        }
    }

    public void rowDblClick(int rowIndex) throws Throwable {
        MetaListView metaListview = (MetaListView) listView.getMetaObject();
        MetaBaseScript rowDblClick = metaListview.getRowDblClick();

        if (rowDblClick != null && !rowDblClick.isEmpty()) {
            SimpleLocationCtxHack hack = new SimpleLocationCtxHack(listView.getKey(), rowIndex, -1);
            form.eval(rowDblClick.getType(), rowDblClick.getContent(), null, (IHackEvalContext) hack);
        }
    }

    /**
     * The focus-changed script is evaluated at the newly focused row.
     */
    public void rowChanged(int oldRowIndex, int newRowIndex) throws Throwable {
        MetaListView metaListview = (MetaListView) listView.getMetaObject();
        MetaBaseScript focusRowChanged = metaListview.getFocusRowChanged();

        if (focusRowChanged != null && !focusRowChanged.isEmpty()) {
            SimpleLocationCtxHack hack = new SimpleLocationCtxHack(listView.getKey(), newRowIndex, -1);
            form.eval(focusRowChanged.getType(), focusRowChanged.getContent(), null, (IHackEvalContext) hack);
        }
    }

    public void gotoPage(int pageIndex) throws Throwable {
        MetaListView metaView = (MetaListView) listView.getMetaObject();
        int loadType = metaView.getPageLoadType();
        // Any load type other than 1 or 2 throws a ViewException and skips the status reset below.
        switch (loadType) {
            case 1: // 从界面加载
                loadFromUI(form, listView, pageIndex);
                break;
            case 2: // 从数据库加载
                loadFromDB(form, listView, pageIndex);
                break;
            default:
                throw new ViewException(10,
                        ViewException.formatMessage(this.form, 10,
                                new Object[] { this.form.getKey() }));
        }
        // Runs after either load path so the component status reflects the newly loaded page.
        form.getUIProcess().resetComponentStatus(listView);
    }

    /**
     * Queries one page of the view's table from the server and replaces only that table in the
     * form's document, leaving its other tables untouched.
     */
    private static void loadFromDB(IImplForm form, IListView listView, int pageIndex) throws Throwable {
        MetaListView metaView = (MetaListView) listView.getMetaObject();

        FilterMap filterMap = form.getFilterMap();
        filterMap.setType(2);
        String curTableKey = metaView.getTableKey();
        PageRange pageRange = listView.getPageRange();
        TableFilterDetail tableFilter = filterMap.getTableFilterNotNull(curTableKey);
        int pageRowCount = pageRange.getPageRowcount();
        // Row offset of the requested page: with 20 rows per page, page 3 starts at row 60; any
        // page index of 0 or less starts at row 0.
        int startRow = pageIndex <= 0 ? 0 : pageRowCount * pageIndex;
        Object expandData = form.getDocument().getExpandData(SOLRMAP);
        // The SolrMap from the previous load, if the document holds one, goes into the table
        // filter so the query can continue from it.
        if (expandData != null && expandData instanceof SolrMap) {
            tableFilter.setSolrMap((SolrMap) expandData);
        }
        tableFilter.setStartRow(startRow);
        tableFilter.setMaxRows(pageRowCount);

        // 三层加载数据
        Document doc = ServiceProxyFactory.getInstance().newProxy(form.getVE())
                .loadByForm(form, form.getMetaForm(), filterMap.getOID(), filterMap, form.getCondParas());

        Object mapInfo = doc.getExpandData(SOLRMAP);
        if (mapInfo != null && mapInfo instanceof SolrMap) {
            SolrMap solrMap = (SolrMap) mapInfo;
            form.getDocument().putExpandData(SOLRMAP, solrMap);
        }

        DataTable table = doc.get(curTableKey);
        Document docF = form.getDocument();
        // Removing then adding under the same key replaces the old page's table with the newly
        // loaded one.
        docF.remove(curTableKey);
        docF.add(curTableKey, table);
        int startIndex = startRow;
        // The stored row count is the page offset plus the count read from the loaded document,
        // e.g. offset 60 plus 15 gives 75.
        TotalRowCountUtil.setRowCount(docF, curTableKey, startIndex + TotalRowCountUtil.getRowCount(doc, curTableKey));

        // The page index is updated and the view reloaded only after the new table is in the
        // document, so load reads the fresh page.
        pageRange.setCurPageIndex(pageIndex);
        listView.load();
    }

    @Override
    public void selectRow(int rowIndex, Object checked) throws Throwable {
        Document doc = form.getDocument();
        IListViewRow row = listView.getRow(rowIndex);
        String curTableKey = listView.getTableKey();
        IRowBkmk bkmkObj = row.getRowBookmark();
        // Without a row bookmark or a table key there is no document row to write, so nothing
        // happens.
        if (bkmkObj == null || curTableKey.isEmpty())
            return;

        DataTable table = doc.get(curTableKey);
        // The checked value is converted to SelectField's declared data type before any write.
        Object selectValue = TypeConvertor.toDataType(
                table.getMetaData().getColumnInfo("SelectField").getDataType(), checked);
        // Moving the table to the row's bookmark makes the following getObject and setObject calls
        // act on that row.
        table.setBookmark(bkmkObj.getBookmark());
        int viewPageLoadType = listView.getPageLoadType();
        // For database-paged views, selections live in a shadow table, since the bound table only
        // holds the current page; a table state of 1 returns without recording anything.
        if (viewPageLoadType == 2) {
            int viewTableState = table.getState();
            if (viewTableState == 1) {
                return;
            }

            // The shadow table is created on first use as an empty table built from the binding
            // metadata of the view's table.
            DataTable shadowTable = doc.getShadowTable(curTableKey);
            if (shadowTable == null) {
                MetaTable viewMetaTable = MetaUtil.getBindingMetaTable(form.getVE().getMetaFactory(), form.getMetaForm(), curTableKey);
                shadowTable = DataTableUtil.newEmptyDataTable(viewMetaTable);
                doc.addShadowTable(curTableKey, shadowTable);
            }

            boolean check = TypeConvertor.toBoolean(checked);
            if (check) {
                // A row already found in the shadow table is not appended again, so checking twice
                // makes no duplicate.
                int shadowBookmark = ViewUtil.findShadowBkmk(form, table);
                if (shadowBookmark != -1) {
                    return;
                }

                // Appends a new shadow row and copies every column of the current row into it by
                // index, then sets SelectField and the row's state.
                shadowTable.append();
                int columnCount = table.getMetaData().getColumnCount();
                for (int i = 0; i < columnCount; i++) {
                    Object value = table.getObject(i);
                    shadowTable.setObject(i, value);
                }
                shadowTable.setObject("SelectField", selectValue);
                shadowTable.setState(table.getState());
            } else {
                // Unchecking deletes the matching shadow row, if any, and batch-updates the shadow
                // table.
                int shadowBookmark = ViewUtil.findShadowBkmk(form, table);
                if (shadowBookmark != -1) {
                    shadowTable.setBookmark(shadowBookmark);
                    shadowTable.delete();
                    shadowTable.batchUpdate();
                }
            }
        } else {
            // For other load types the selection is written straight into the bound table row.
            table.setObject("SelectField", selectValue, false);
        }
    }

    /**
     * endIndex is exclusive: start 2 and end 5 set rows 2, 3 and 4, and a start at or past the end
     * sets nothing.
     */
    public void selectRange(int startIndex, int endIndex, int columnIndex, boolean selected) throws Throwable {
        for (; startIndex < endIndex; startIndex++) {
            listView.setValueAt(startIndex, columnIndex, selected, true);
        }
    }

    public void selectSingle(int rowIndex, int columnIndex, boolean selected) throws Throwable {
        // Selecting clears the column on every other row and empties the shadow table, so only
        // this row stays selected across pages; deselecting touches only this row.
        if (selected) {
            int rowCount = listView.getRowCount();
            for (int i = 0; i < rowCount; i++) {
                if (i != rowIndex)
                    listView.setValueAt(i, columnIndex, false, true);
            }
            DataTable shadowTable = form.getDocument().getShadowTable(listView.getTableKey());
            if (shadowTable != null) {
                shadowTable.clear();
            }
        }
        listView.setValueAt(rowIndex, columnIndex, selected, true);
    }

    /**
     * Paging from the UI only moves the page index and reloads the view; no server call is made.
     */
    private static void loadFromUI(IImplForm form, IListView listView, int pageIndex) throws Throwable {
        PageRange pageRange = listView.getPageRange();
        pageRange.setCurPageIndex(pageIndex);

        listView.load();
    }

    @Override
    public void rowOpt(int type, int rowIndex, boolean check) throws Throwable {
        // Nothing runs when check is false, and type 1 is the only operation handled.
        if (!check)
            return;
        switch (type) {
            case 1: // 刷新行数据
                this.form.getUIProcess().doCalcOneRow(listView, rowIndex);
                break;
        }
    }

    @Override
    public String refreshRowBackColor(int rowIndex) throws Throwable {
        String backColor = "";
        MetaListView metaView = (MetaListView) listView.getMetaObject();

        String expr = metaView.getRowBackColor();
        // An empty string is returned when there is no expression or when it is a fixed colour, so
        // only computed colours come back from this method.
        if (expr == null || expr.isEmpty()) {
            return backColor;
        }

        // 固定颜色值不需要计算
        if (REG4COLOR.matcher(expr).matches()) {
            return backColor;
        }

        ViewEvalContext exprContext = new ViewEvalContext(this.form);
        // The expression is evaluated at the given row of this list view.
        exprContext.updateLocation(this.listView.getKey(), rowIndex);

        // The result is cast to String, so an expression yielding another type throws a
        // ClassCastException.
        backColor = (String) this.form.eval(0, expr, exprContext, null);

        return backColor;
    }

}
