/*
 * Leaf item of the tree menu: a plain model object holding a key, caption, item type, form key,
 * parameters string and display settings, which TreeMenuBar reads when an item is chosen. Type 0
 * opens the form named by formKey, with the parameters parsed as name=value pairs separated by
 * ';'.
 */
package com.vellelia.yes.mid.mobile.web.form.component.bar.treemenubar;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

public class TreeMenuEntryItem extends AbstractModelObject implements ITreeMenuBarItem {

    @Override
    public String getTagName() {
        return TAGNAME;
    }

    /**
     * Has no child meta objects; the method adds nothing to the list.
     */
    @Override
    public void getChildMetaObjects(LinkedList<Object> metaObjectList) {

    }

    private String nameInParent;

    @Override
    public void setNameInParent(String name) {
        this.nameInParent = name;
    }

    @Override
    public String getNameInParent() {
        // Without an explicit name, falls back to the lower-cased tag, for example
        // "treemenuentryitem".
        if (nameInParent != null && !nameInParent.isEmpty())
            return nameInParent;
        else
            return this.getTagName().toLowerCase();
    }

    /**
     * Item kind constants; TreeMenuBar tests the type against 0, the value of TREEMENUENTRYITEM.
     */
    public static final int TREEMENUENTRYITEM = 0;
    public static final int TREEMENUENTRY = 1;
    public static final String TAGNAME = "TreeMenuEntryItem";

    private String key = "";
    private String caption = "";
    private String shortKeys = "";
    /**
     * Stays -1 until set, which matches no case in TreeMenuBar, so an unset item opens nothing.
     */
    private int type = -1;
    private String formKey = "";
    private MetaBaseScript action = null;
    private String enable = "";
    private String visible = "";
    /**
     * TreeMenuBar reads this as "name=value" pairs joined by ';', for example "a=1;b=2".
     */
    private String parameters = "";

    private String icon = "";

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return this.caption;
    }

    public void setShortKeys(String shortKeys) {
        this.shortKeys = shortKeys;
    }

    public String getShortKeys() {
        return this.shortKeys;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    public String getFormKey() {
        return this.formKey;
    }

    public void setAction(MetaBaseScript action) {
        this.action = action;
    }

    public MetaBaseScript getAction() {
        return this.action;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getEnable() {
        return this.enable;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public String getVisible() {
        return this.visible;
    }

    public String getParameters() {
        return this.parameters;
    }

    public void setParameters(String sParameters) {
        this.parameters = sParameters;
    }


}
