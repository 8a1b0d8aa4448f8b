/*
 * A root builder that is also a JSON builder. It exposes the matched view and theme, plus methods
 * to record sub-detail, buddy and relation keys. Per-object builders can reach these through the
 * rootBuilder argument of build.
 */
package com.vellelia.yes.mid.web.ui;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.theme.MetaTheme;
import com.vellelia.yigo.meta.form.component.view.MetaView;

import java.util.List;

public interface IRootJSONBuilder<T extends AbstractMetaObject> extends IJSONBuilder<T> {

    public MetaView getMatchView();

    public MetaTheme getMatchTheme();

    public void addSubDetail(String key, String subDetailKey);

    public void addBuddyKey(String buddyKey);

    public void addRelation(String key, String relatedKey);

    public void addRelations(String key, List<String> relatedKeys);

    public String getString(String first, String second, String third, String fourth) throws Throwable;
}
