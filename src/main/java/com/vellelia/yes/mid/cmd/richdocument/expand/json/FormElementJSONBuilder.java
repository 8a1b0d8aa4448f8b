/*
 * Turns form metadata objects into JSON by choosing a builder from each object's tag: "Grid" goes
 * to GridJSONBuilderEx and every other tag goes to the builder registered in UIJSONBuilderMap. It
 * passes itself as the root builder, so nested builders call back into it for localized strings.
 * The relation, buddy-key and sub-detail callbacks do nothing, and there is no matching view or
 * theme.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.json;

import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.UIJSONBuilderMap;
import com.vellelia.yigo.common.def.GroupKeyTable;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.theme.MetaTheme;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class FormElementJSONBuilder implements IRootJSONBuilder<AbstractMetaObject> {

    private MetaForm form = null;
    private VE ve = null;
    /**
     * Static, so one grid builder instance serves every FormElementJSONBuilder.
     */
    private static AbstractJSONBuilder gridJSONBuilderEx = new GridJSONBuilderEx();

    public FormElementJSONBuilder(MetaForm form, VE ve) {
        this.form = form;
        this.ve = ve;
    }

    /**
     * Builds with the form and VE given to the constructor. A null object gives null.
     */
    public JSONObject build(AbstractMetaObject obj) throws Throwable {
        if (obj == null) {
            return null;
        }
        return this.build(this.ve, this, this.form, obj);
    }

    public MetaView getMatchView() {
        return null;
    }

    public MetaTheme getMatchTheme() {
        return null;
    }

    public void addRelation(String from, String to) {
    }

    public void addBuddyKey(String key) {
    }

    public void addSubDetail(String parentMainTableKey, String table) {
    }

    @Override
    public void addRelations(String tableKey, List<String> dependCells) {
    }

    /**
     * If the solution does not enable multiple languages, the original caption expression comes
     * back unchanged. Otherwise the prefix is joined to the key, so key "Name" with prefix
     * "Caption" becomes "Name-Caption". The lookup goes from the form's string table to the
     * project strings, then the solution strings, then oriCaptionExpr, and moves on only while the
     * previous step gave null.
     */
    public String getString(String key, String prefix, String defValue, String oriCaptionExpr) throws Throwable {

        String caption = null;
        IMetaFactory factory = this.ve.getMetaFactory();
        if (!factory.getSolution().isEnableMultiLang()) {
            return oriCaptionExpr;
        }

        String locale = this.ve.getEnv().getLocale();
        String fullKey = key;
        if (prefix != null && !prefix.isEmpty()) {
            fullKey += "-" + prefix;
        }

        // the group is determined by the key without the prefix
        switch(GroupKeyTable.parse(key)) {
            // There is no break here: when the form has no UI-language caption, control falls
            // through to the string-table lookups below.
            case 2:
                caption = this.form.getUILangCaption(locale, fullKey);
                if (caption != null) {
                    return caption;
                }
            default:
                MetaStringTable stringTable;
                MetaProject project;
                stringTable = factory.getMetaStringTable(this.form.getKey(), locale);
                if(stringTable != null) {
                    caption = stringTable.getString(locale, fullKey, defValue);
                }

                if (caption == null) {
                    project = this.form.getProject();
                    caption = project.getStrings().getString(locale, fullKey, defValue);
                    if(caption == null) {
                        stringTable = ve.getMetaFactory().getSolution().getStrings();
                        if(Objects.nonNull(stringTable)) {
                            caption = stringTable.getString(locale, fullKey, defValue);
                        }
                    }
                }

                if(caption == null) {
                    caption = oriCaptionExpr;
                }

                return caption;
        }
    }

    /**
     * Passes this builder as the root, not the root argument. A tag with no registered builder
     * gives null.
     */
    @Override
    public JSONObject build(VE vece, IRootJSONBuilder<AbstractMetaObject> root, MetaForm form, AbstractMetaObject metaObj) throws Throwable {
        if (metaObj == null) {
            return null;
        } else {
            String tagName = metaObj.getTagName();
            AbstractJSONBuilder jbuilder = null;
            if("Grid".equals(tagName)) {
                jbuilder = gridJSONBuilderEx;
            } else {
                jbuilder = UIJSONBuilderMap.getBuilder(tagName);
            }
            JSONObject json = null;
            if (jbuilder != null) {
                json = jbuilder.build(vece, this, form, metaObj);
            }
            return json;
        }
    }
}
