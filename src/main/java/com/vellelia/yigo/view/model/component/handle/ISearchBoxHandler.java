package com.vellelia.yigo.view.model.component.handle;

import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;

/**
 * What a search box does: on its button (click), on the text typed (autoComplete), and when the
 * field its provider depends on changes (the provider is read again on the next use).
 */
public interface ISearchBoxHandler {
	/**
	 * Declares no Throwable, unlike autoComplete, so its failures must stay unchecked.
	 */
	public void click(IComponent component, IUnitContext context);
	public void autoComplete(IComponent component, IUnitContext context, String text) throws Throwable;
	public void setNeedRefreshProvider(boolean needRefreshProvider);
}
