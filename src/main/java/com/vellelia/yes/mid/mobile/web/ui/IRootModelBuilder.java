/*
 * Extends the builder contract with lookups that serve a whole build: the matched view and theme,
 * and toggle groups fetched by string key.
 */
package com.vellelia.yes.mid.mobile.web.ui;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.ToggleGroup;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.theme.MetaTheme;
import com.vellelia.yigo.meta.form.component.view.MetaView;

public interface IRootModelBuilder<M extends AbstractModelObject, T extends AbstractMetaObject> extends IModelBuilder<M, T>{
	
	MetaView getMatchView();
	
	MetaTheme getMatchTheme();
	
	ToggleGroup getToggleGroup(String key);
	
}
