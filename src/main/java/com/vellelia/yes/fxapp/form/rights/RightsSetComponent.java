/*
 * Builds a split pane for editing rights, with a user or role list on the left and a RightsSetPane
 * on the right. The userData string decides which dictionary the list shows. Clicking an entry
 * passes its item key and OID to RightsSetPane.loadData, which fills the right side. Only toNode
 * returns something real; the value, styling and layout methods return null or do nothing, and the
 * component reports no data binding.
 */
package com.vellelia.yes.fxapp.form.rights;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.rights.def.RightsObjectType;
import com.vellelia.yes.fxapp.form.rightsset.RightsSetPane;
import com.vellelia.yes.fxapp.form.rightsset.UserListPane;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.base.IComponentSite;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.image.Image;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.util.Callback;

public class RightsSetComponent extends BaseComponent {
    private SplitPane rootPane = null;
    /**
     * Defaults to ROLE, then is overwritten by parseType, which gives -1 for unknown text.
     */
    private int type = 1;

    public RightsSetComponent(Form form, String userData, IComponentSite site, BaseComponent parent) {
        super(site, parent);
        try {
            VE ve = form.getVE();
            this.type = RightsObjectType.parseType(userData);
            this.rootPane = new SplitPane();
            // 左边添加角色/用户选择框
            String itemKey = "Role";
            // Only OPERATOR switches the list to operators; ROLE and the -1 from unrecognised
            // userData both keep the role list. For example, userData "Operator" parses to 0 and
            // selects the key "Operator".
            if(this.type == 0) {
                itemKey = "Operator";
            }
            UserListPane pane = new UserListPane(form, itemKey);
            RightsSetPane rightsSetPane = new RightsSetPane(ve);
            pane.addClickCallback(new Callback<BaseItem, Boolean>() {
                public Boolean call(BaseItem param) {
                    long oid = param.getOID();
                    String itemKey = param.getItemKey();
                    // Load failures are printed and swallowed so a click never passes an exception
                    // back to the list; the callback always returns null.
                    try {
                        rightsSetPane.loadData(itemKey, oid);
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    return  null;
                }
            });
            this.rootPane.getItems().addAll(new Node[]{(VBox) pane.toPane(), rightsSetPane});
            // Puts the divider so the list takes about 24% of the width.
            this.rootPane.setDividerPositions(new double[]{0.24D, 0.76D});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public Object getValue() {
        return null;
    }

    public Object getOldValue() {
        return null;
    }

    public String getStringValue() {
        return null;
    }

    public String getText() {
        return null;
    }

    public void setVisible(boolean visible) {
    }

    public void setEnable(boolean enable) {
    }

    public void setError(boolean isError, String errorInfo) {
    }

    public void repaint() {
    }

    public void setForeColor(String fontColor) {
    }

    public void setBackColor(String bkColor) {
    }

    public void requestFocus() {
    }

    public int getComponentType() {
        return 10000;
    }

    public Dimension2D getPreferredSize(int refWidth, int refHeight) {
        return null;
    }

    public boolean isSupportDataBinding() {
        return false;
    }

    public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
    }

    public void setFont(Font font) {
    }

    public void setMaxHeight(double maxHeight) {
    }

    public void setMaxWidth(double maxWidth) {
    }

    public void setPadding(int left, int top, int right, int bottom) {
    }

    public Node toNode() {
        return this.rootPane;
    }
}
