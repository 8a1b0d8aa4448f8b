/*
 * Builds the JSON for a table view row, which is sent as a panel. It writes the same shared
 * component fields as the list policy into a fresh metaObj and marks the outer object with isPanel
 * and the current value. It then adds panel settings (layout, title, overflow, background image)
 * and reads the row-specific settings from the row's MetaTableRow rather than from the component.
 * Group and detail children, when present, are nested as separately serialized views.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.tableview.TableViewRow;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yigo.common.def.DirectionType;
import com.vellelia.yigo.common.def.ScrollType;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class TableViewRowJsonPolicy extends BaseJsonPolicy<TableViewRow> {

    /**
     * Key names for the row-specific entries in metaObj. They match TableViewListJsonPolicy's
     * strings exactly, so changing one without the other makes the two outputs differ.
     */
    public static String TABLEVIEW_ROWTYPE = "RowType";
    public static String TABLEVIEW_TABLEKEY = "TableKey";
    public static String TABLEVIEW_GROUPCOLUMNKEYS = "GroupColumnKeys";
    public static String TABLEVIEW_STYLE = "Style";
    public static String TABLEVIEW_COLUMNCOUNT = "ColumnCount";
    public static String TABLEVIEW_INDICATOR = "Indictator";// 箭头，先不处理
    public static String TABLEVIEW_SEPARATORSTYLE = "SeparatorStyle";
    public static String TABLEVIEW_SEPARATORCOLOR = "SeparatorColor";
    public static String TABLEVIEW_SELECTCOLOR = "SelectColor";
    public static String TABLEVIEW_HIGHLIGHTCOLOR = "HighLightColor";
    public static String TABLEVIEW_ROWCLICK = "RowClick";

    @Override
    public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, TableViewRow component, Object flag) throws Throwable {
        // A fresh metaObj is created here, because no super.impl call supplies one.
        JSONObject metaObj = new JSONObject();
        // The meta object must be a MetaTableRow: the cast throws ClassCastException for any other
        // type. A null meta object passes the cast but fails with NullPointerException at the
        // first meta call further down.
        MetaTableRow meta = (MetaTableRow) component.getMetaObject();
        metaObj.put("enable", component.isEnable());
        metaObj.put("editable", component.isEnable());
        metaObj.put("visible", component.isVisible());
        // In every writeToJSON call the last argument is the default paired with that field, such
        // as -1 for unset positions, 1 for spans and "" for text.
        JSONHelper.writeToJSON(metaObj, "key", component.getKey(), "");
        JSONHelper.writeToJSON(metaObj, "buddyKey", component.getBuddyKey(), "");
        JSONHelper.writeToJSON(metaObj, "buddy", component.isBuddy(), false);
        JSONHelper.writeToJSON(jsonObj, "type", component.getComponentType(), -1);
        // getTagName must not return null, since toLowerCase is called on it directly.
        JSONHelper.writeToJSON(jsonObj, "tagName", component.getTagName().toLowerCase(), "");
        JSONHelper.writeToJSON(jsonObj, "text", component.getText(), null);
        JSONHelper.writeToJSON(jsonObj, "caption", component.getCaption(), "");
        JSONHelper.writeToJSON(metaObj, "x", component.getX(), -1);
        JSONHelper.writeToJSON(metaObj, "y", component.getY(), -1);
        JSONHelper.writeToJSON(metaObj, "colspan", component.getXSpan(), 1);
        JSONHelper.writeToJSON(metaObj, "rowspan", component.getYSpan(), 1);
        JSONHelper.writeToJSON(metaObj, "backColor", component.getBackColor(), "");
        JSONHelper.writeToJSON(metaObj, "foreColor", component.getForeColor(), "");
        // The area value is converted to its text form by DirectionType.toString before it is
        // written.
        JSONHelper.writeToJSON(metaObj, "region", DirectionType.toString(component.getArea()), "");
        JSONHelper.writeToJSON(metaObj, "position", component.getPosition(), -1);
        JSONHelper.writeToJSON(metaObj, "left", component.getLeft(), -1);
        JSONHelper.writeToJSON(metaObj, "top", component.getTop(), -1);
        JSONHelper.writeToJSON(metaObj, "right", component.getRight(), -1);
        JSONHelper.writeToJSON(metaObj, "bottom", component.getBottom(), -1);
        JSONHelper.writeToJSON(metaObj, "floatType", component.getFloatType(), -1);
        JSONHelper.writeToJSON(metaObj, "padding", component.getPadding(), "");
        JSONHelper.writeToJSON(metaObj, "leftPadding", component.getLeftPadding(), "");
        JSONHelper.writeToJSON(metaObj, "rightPadding", component.getRightPadding(), "");
        JSONHelper.writeToJSON(metaObj, "topPadding", component.getTopPadding(), "");
        JSONHelper.writeToJSON(metaObj, "bottomPadding", component.getBottomPadding(), "");
        JSONHelper.writeToJSON(metaObj, "margin", component.getMargin(), "");
        JSONHelper.writeToJSON(metaObj, "leftMargin", component.getLeftMargin(), "");
        JSONHelper.writeToJSON(metaObj, "rightMargin", component.getRightMargin(), "");
        JSONHelper.writeToJSON(metaObj, "topMargin", component.getTopMargin(), "");
        JSONHelper.writeToJSON(metaObj, "bottomMargin", component.getBottomMargin(), "");
        JSONHelper.writeToJSON(metaObj, "hAlign", component.gethAlign(), -1);
        JSONHelper.writeToJSON(metaObj, "vAlign", component.getvAlign(), -1);
        JSONHelper.writeToJSON(metaObj, "hasBorder", component.isHasBorder(), true);
        JSONHelper.writeToJSON(metaObj, "borderColor", component.getBorderColor(), "");
        JSONHelper.writeToJSON(metaObj, "borderRadius", component.getBorderRadius(), "");
        JSONHelper.writeToJSON(metaObj, "tabOrder", component.getTabOrder(), -1);
        JSONHelper.writeToJSON(metaObj, "defaultValue", component.getDefaultValue(), "");
        JSONHelper.writeToJSON(metaObj, "displayType", component.getDisplayType(), "");
        JSONHelper.writeToJSON(metaObj, "error", component.getErrorMsg(), "");
        JSONHelper.writeToJSON(metaObj, "tip", component.getTip(), "");
        JSONHelper.writeToJSON(metaObj, "columnKey", component.getColumnKey(), "");
        JSONHelper.writeToJSON(metaObj, "tableKey", component.getTableKey(), "");
        JSONHelper.writeToJSON(metaObj, "cssClass", component.getCssClass(), "");
        // required and receiveFocus are put directly as booleans, not through writeToJSON with a
        // default.
        metaObj.put("required", component.isRequired());
        metaObj.put("receiveFocus", component.canReceiveFocus());
        // isPanel is true for every row. The value key is added only when the component has a
        // non-null value.
        jsonObj.put("isPanel", true);
        if (component.getValue() != null)
            jsonObj.put("value", component.getValue());
        // Width: size type 0 writes the numeric size, type 1 writes the size's string form (a
        // percentage), and any other type writes nothing.
        if (component.getWidth() != null) {
            if (component.getWidth().getSizeType() == 0) {// normal
                JSONHelper.writeToJSON(jsonObj, "width", component.getWidth().getSize(), 0);
            } else if (component.getWidth().getSizeType() == 1) {// percent
                JSONHelper.writeToJSON(jsonObj, "width", component.getWidth().toString(), "0");
            }
        }
        // Height uses the same rules as width plus size type 2, which is written as the literal
        // "pref".
        if (component.getHeight() != null) {
            if (component.getHeight().getSizeType() == 0) {// normal
                JSONHelper.writeToJSON(jsonObj, "height", component.getHeight().getSize(), 0);
            } else if (component.getHeight().getSizeType() == 1) {// percent
                JSONHelper.writeToJSON(jsonObj, "height", component.getHeight().toString(), "0");
            } else if (component.getHeight().getSizeType() == 2) {// pref
                JSONHelper.writeToJSON(jsonObj, "height", "pref", "");
            }
        }
        // metaObj is attached here, but it is held by reference, so the panel and row keys written
        // into it afterwards still appear under jsonObj.
        jsonObj.put("metaObj", metaObj);

        // layout is paired with the default "auto", unlike the "" used for the text settings
        // around it.
        JSONHelper.writeToJSON(jsonObj, "layout", component.getLayout(), "auto");

        JSONHelper.writeToJSON(metaObj, "title", component.getTitle(), "");

        // Overflow settings become text through ScrollType.toString; the background image position
        // uses DirectionType in the same way as region.
        JSONHelper.writeToJSON(metaObj, "overflowX", ScrollType.toString(component.getOverflowX()), "");
        JSONHelper.writeToJSON(metaObj, "overflowY", ScrollType.toString(component.getOverflowY()), "");

        JSONHelper.writeToJSON(metaObj, "backImage", component.getBackImage(), "");
        JSONHelper.writeToJSON(metaObj, "backImagePosition", DirectionType.toString(component.getBackImagePosition()), "");
        // Both repeat flags are paired with the default false.
        JSONHelper.writeToJSON(metaObj, "isBackImageRepeatX", component.isBackImageRepeatX(), false);
        JSONHelper.writeToJSON(metaObj, "isBackImageRepeatY", component.isBackImageRepeatY(), false);

        // 加上TableViewRow自己的属性
        JSONHelper.writeToJSON(metaObj, TABLEVIEW_ROWTYPE, meta.getRowType() + "", "");
        // TableKey here is read from the MetaTableRow meta object, while the tableKey written
        // earlier comes from the component.
        JSONHelper.writeToJSON(metaObj, TABLEVIEW_TABLEKEY, meta.getTableKey(), "");
        JSONHelper.writeToJSON(metaObj, TABLEVIEW_GROUPCOLUMNKEYS, meta.getGroupColumnKeys(), "");
        // Style and column count, like row type, come from meta and are turned into strings by
        // concatenation, so a column count of 3 becomes "3".
        JSONHelper.writeToJSON(metaObj, TABLEVIEW_STYLE, meta.getStyle() + "", "");
        JSONHelper.writeToJSON(metaObj, TABLEVIEW_COLUMNCOUNT, meta.getColumnCount() + "", "");
        // A missing RowClick is written as ""; otherwise the value written is the text returned by
        // getContent on the meta's RowClick object.
        JSONHelper.writeToJSON(metaObj, TABLEVIEW_ROWCLICK, meta.getRowClick() == null ? "" : meta.getRowClick().getContent(), "");
        // Each child view is serialized by its own JsonPolicyFactory on the same form and nested
        // under groupView or detailView. A null child leaves that key out.
        if (component.getGroupComp() != null) {
            JsonPolicyFactory factory = new JsonPolicyFactory(form, component.getGroupComp());
            JSONObject o = factory.toJSON();
            jsonObj.put("groupView", o);
        }
        if (component.getDetailComp() != null) {
            JsonPolicyFactory factory = new JsonPolicyFactory(form, component.getDetailComp());
            JSONObject o = factory.toJSON();
            jsonObj.put("detailView", o);
        }
    }
}
