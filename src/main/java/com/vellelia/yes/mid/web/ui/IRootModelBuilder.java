/*
 * Top-level builder that, besides building, exposes the matched view and theme and resolves toggle
 * groups by group ID; builders receive it as their rootModelBuilder argument.
 */
package com.vellelia.yes.mid.web.ui;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.ToggleGroup;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.theme.MetaTheme;
import com.vellelia.yigo.meta.form.component.view.MetaView;

public interface IRootModelBuilder<M extends AbstractModelObject, T extends AbstractMetaObject> extends IModelBuilder<M, T> {

	MetaView getMatchView();

	MetaTheme getMatchTheme();

	ToggleGroup getToggleGroup(String groupID);

}
