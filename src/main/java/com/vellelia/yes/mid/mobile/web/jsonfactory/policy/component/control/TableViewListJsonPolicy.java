/*
 * Builds the JSON for a table view list directly, without a base component impl. It fills a fresh
 * metaObj with the shared component fields: state, keys, position, padding, margins, alignment,
 * border and messages. Type, tag, text, caption, width and height go on the outer object. After
 * that come the list-specific keys and, when present, the group and detail child views, each
 * produced by its own JsonPolicyFactory and nested inside this object.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.tableview.TableViewList;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yigo.common.def.DirectionType;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class TableViewListJsonPolicy extends BaseJsonPolicy<TableViewList> {

    /**
     * Public, non-final key names for the list-specific entries in metaObj. TableViewRowJsonPolicy
     * declares the same set with identical strings, so a change here makes the two outputs differ
     * unless it is made in both.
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
    public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, TableViewList component, Object flag) throws Throwable {
        // A new metaObj is created here rather than read from jsonObj, because this impl does not
        // call super.impl to supply one.
        JSONObject metaObj = new JSONObject();
        MetaComponent meta = (MetaComponent) component.getMetaObject();
        metaObj.put("enable", component.isEnable());
        metaObj.put("editable", component.isEnable());
        metaObj.put("visible", component.isVisible());
        // In every writeToJSON call the last argument is the default paired with that field, for
        // example -1 for unset positions, 1 for spans and "" for text.
        JSONHelper.writeToJSON(metaObj, "key", component.getKey(), "");
        JSONHelper.writeToJSON(metaObj, "buddyKey", component.getBuddyKey(), "");
        JSONHelper.writeToJSON(metaObj, "buddy", component.isBuddy(), false);
        JSONHelper.writeToJSON(jsonObj, "type", component.getComponentType(), -1);
        // getTagName must not return null, since toLowerCase is called on it directly; a tag such
        // as "ListView" is written as "listview".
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
        // required and receiveFocus are put directly as booleans rather than through writeToJSON
        // with a default.
        metaObj.put("required", component.isRequired());
        metaObj.put("receiveFocus", component.canReceiveFocus());
        // Width is written only when set. Size type 0 writes the numeric size, type 1 writes the
        // size's string form (a percentage), and any other type writes nothing.
        if (component.getWidth() != null) {
            if (component.getWidth().getSizeType() == 0) {// normal
                JSONHelper.writeToJSON(jsonObj, "width", component.getWidth().getSize(), 0);
            } else if (component.getWidth().getSizeType() == 1) {// percent
                JSONHelper.writeToJSON(jsonObj, "width", component.getWidth().toString(), "0");
            }
        }
        // Height follows the same rules as width and adds size type 2, which is written as the
        // literal "pref"; a type-2 height yields "height":"pref".
        if (component.getHeight() != null) {
            if (component.getHeight().getSizeType() == 0) {// normal
                JSONHelper.writeToJSON(jsonObj, "height", component.getHeight().getSize(), 0);
            } else if (component.getHeight().getSizeType() == 1) {// percent
                JSONHelper.writeToJSON(jsonObj, "height", component.getHeight().toString(), "0");
            } else if (component.getHeight().getSizeType() == 2) {// pref
                JSONHelper.writeToJSON(jsonObj, "height", "pref", "");
            }
        }
        // metaObj is attached before the list-specific keys are added. JSONObject holds it by
        // reference, so the writes that follow still appear under jsonObj.
        jsonObj.put("metaObj", metaObj);

        TableViewList tvl = component;
        // 加上TableViewList自己的属性
        JSONHelper.writeToJSON(metaObj, TABLEVIEW_ROWTYPE, tvl.getRowType() + "", "");
        JSONHelper.writeToJSON(metaObj, TABLEVIEW_TABLEKEY, tvl.getTableKey(), "");
        JSONHelper.writeToJSON(metaObj, TABLEVIEW_GROUPCOLUMNKEYS, tvl.getGroupColumnKeys(), "");
        // Style and column count, like row type, are turned into strings by concatenation, so a
        // column count of 2 is written as "2".
        JSONHelper.writeToJSON(metaObj, TABLEVIEW_STYLE, tvl.getStyle() + "", "");
        JSONHelper.writeToJSON(metaObj, TABLEVIEW_COLUMNCOUNT, tvl.getColumnCount() + "", "");
        JSONHelper.writeToJSON(metaObj, TABLEVIEW_ROWCLICK, tvl.getRowClick(), "");
        JSONHelper.writeToJSON(metaObj, TABLEVIEW_TABLEKEY, tvl.getTableKey(), "");
        // Each child view is serialized by a separate JsonPolicyFactory built on the same form,
        // and its result is nested under groupView or detailView. A null child leaves that key
        // out.
        if (tvl.getGroupComp() != null) {
            JsonPolicyFactory factory = new JsonPolicyFactory(form, tvl.getGroupComp());
            JSONObject o = factory.toJSON();
            jsonObj.put("groupView", o);
        }
        if (tvl.getDetailComp() != null) {
            JsonPolicyFactory factory = new JsonPolicyFactory(form, tvl.getDetailComp());
            JSONObject o = factory.toJSON();
            jsonObj.put("detailView", o);
        }
    }
}
