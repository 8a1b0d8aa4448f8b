package com.vellelia.yes.fxapp.ui.handle;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSearchBoxProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.handle.ISearchBoxHandler;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.proxy.ISearchBoxProviderProxy;
import com.vellelia.yigo.view.proxy.SearchBoxProviderProxyFactory;

import java.util.List;
import java.util.Optional;

import javafx.scene.control.ChoiceDialog;

/**
 * The search box of a form (a control, or a cell of a grid) asks the server's search provider for
 * values: the text typed is located to one value; its button lists the values the provider finds
 * for the text and the one chosen becomes the value. The provider is the search box's provider
 * key, else the value of its provider formula, evaluated again after a field it depends on
 * changed.
 */
public class FxSearchBoxHandler implements ISearchBoxHandler {
	/** At most this many values are listed. */
	private static final int MAX_ROWS = 100;

	private IForm form;
	/**
	 * This starts true so the first use evaluates the provider formula. The owner sets it again
	 * when a field the formula depends on changes.
	 */
	private boolean needRefreshProvider = true;
	/**
	 * This caches the provider formula's result. It is used only when the search box has no
	 * provider key.
	 */
	private String formulaProviderKey = null;

	public FxSearchBoxHandler(IForm form) {
		this.form = form;
	}

	@Override
	public void setNeedRefreshProvider(boolean needRefreshProvider) {
		this.needRefreshProvider = needRefreshProvider;
	}

	@Override
	public void click(IComponent component, IUnitContext context) {
		try {
			// The lookup starts at row 0, asks for at most MAX_ROWS values, and uses the current
			// text of the control or cell.
			List<String> values = proxy().lookup(form.getKey(), getProviderKey(component, context), getText(component, context), 0, MAX_ROWS);
			if (values == null || values.isEmpty()) {
				return;
			}
			// The first value found is preselected.
			ChoiceDialog<String> dialog = new ChoiceDialog<String>(values.get(0), values);
			dialog.setHeaderText(null);
			Optional<String> chosen = dialog.showAndWait();
			if (chosen.isPresent()) {
				setValue(component, context, chosen.get());
			}
		} catch (Throwable e) {
			// Unlike autoComplete, failures here never reach the caller; they are only printed.
			e.printStackTrace();
		}
	}

	@Override
	public void autoComplete(IComponent component, IUnitContext context, String text) throws Throwable {
		// Empty text clears the value without asking the provider.
		if (text == null || text.isEmpty()) {
			setValue(component, context, null);
			return;
		}
		setValue(component, context, proxy().locate(form.getKey(), getProviderKey(component, context), text));
	}

	private ISearchBoxProviderProxy proxy() {
		return SearchBoxProviderProxyFactory.getInstance().newProxy(form.getVE());
	}

	private boolean inGrid(IUnitContext context) {
		// The context is treated as a grid cell only with a grid key and a row of 0 or more;
		// otherwise the component itself is the search box.
		return context != null && context.getGridKey() != null && context.getRow() >= 0;
	}

	private MetaSearchBoxProperties getProperties(IComponent component, IUnitContext context) {
		if (inGrid(context)) {
			IGrid grid = (IGrid) component;
			MetaGridCell cell = (MetaGridCell) grid.getCellAt(context.getRow(), context.getColumn()).getMetaObject();
			return (MetaSearchBoxProperties) cell.getProperties();
		}
		return (MetaSearchBoxProperties) ((com.vellelia.yigo.meta.form.component.MetaComponent) component.getMetaObject()).getProperties();
	}

	private String getProviderKey(IComponent component, IUnitContext context) throws Throwable {
		MetaSearchBoxProperties properties = getProperties(component, context);
		String providerKey = properties.getProviderKey();
		if (providerKey != null && !providerKey.isEmpty()) {
			return providerKey;
		}
		// The formula is evaluated once and reused until setNeedRefreshProvider(true). A null
		// result is evaluated again on every call.
		if (needRefreshProvider || formulaProviderKey == null) {
			formulaProviderKey = TypeConvertor.toString(form.eval(0, properties.getProviderFormulaKey()));
			needRefreshProvider = false;
		}
		return formulaProviderKey;
	}

	private String getText(IComponent component, IUnitContext context) {
		Object value = inGrid(context) ? ((IGrid) component).getValueAt(context.getRow(), context.getColumn()) : component.getValue();
		// A null value searches with empty text.
		return value == null ? "" : value.toString();
	}

	private void setValue(IComponent component, IUnitContext context, Object value) throws Throwable {
		if (inGrid(context)) {
			((IGrid) component).setValueAt(context.getRow(), context.getColumn(), value, true);
		} else {
			component.setValue(value, true);
		}
	}
}
