package com.vellelia.yes.fxapp.ui.builder;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.theme.MetaTheme;
import com.vellelia.yigo.meta.form.component.view.MetaView;

import javafx.scene.control.ToggleGroup;

/**
 * The builder of a whole form, handed to every nested builder: builds any child by its control
 * type and gives the matched view, the matched theme and the radio button groups by key.
 */
public interface IRootComponentBuilder<M extends BaseComponent, T extends MetaComponent> extends IComponentBuilder<M, T> {

	public MetaView getMatchView();

	public MetaTheme getMatchTheme();

	/**
	 * Radio buttons given the same selectGroup key share one ToggleGroup, so only one of them can
	 * be selected at a time.
	 */
	public ToggleGroup getToggleGroup(String selectGroup);

}
