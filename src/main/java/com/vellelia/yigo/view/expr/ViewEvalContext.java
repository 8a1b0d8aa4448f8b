package com.vellelia.yigo.view.expr;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.LocationInfo;
import com.vellelia.yigo.view.model.component.container.IContainer;

/**
 * The context a formula of a form is evaluated in: the form, the location (row and column) in each
 * grid or list view, and the flags of the evaluation (inside a grid pass, in the background).
 * A context made for the active pane of a container also knows the container and the form that
 * holds it.
 */
public class ViewEvalContext implements IEvalContext {

	private IForm form = null;

	private IForm parent = null;

	private IContainer container = null;

	/** component key -> the row and column the formula is evaluated at */
	private Map<String, LocationInfo> locations = null;

	/** component key -> the data of the row (a tree node) the formula is evaluated at */
	private Map<String, Object> rowDatas = null;

	private boolean inside = false;

	private boolean background = false;

	private EvalScope scope = null;

	private String tag = null;

	private MetaBaseScript expHandler = null;

	/**
	 * parent and container start null; set both when the context is made for a container's active
	 * pane.
	 */
	public ViewEvalContext(IForm form) {
		this.form = form;
	}

	public IForm getForm() {
		return form;
	}

	/** The form that holds the container this context was made for (see setContainer). */
	public IForm getParent() {
		return parent;
	}

	public void setParent(IForm parent) {
		this.parent = parent;
	}

	public IContainer getContainer() {
		return container;
	}

	public void setContainer(IContainer container) {
		this.container = container;
	}

	/** The VE of the form; of the holding form when this context has no form. */
	public VE getVE() {
		if (form != null) {
			return form.getVE();
		}
		return parent != null ? parent.getVE() : null;
	}

	public Env getEnv() {
		VE ve = getVE();
		// Null when the context has neither a form nor a parent.
		return ve != null ? ve.getEnv() : null;
	}

	public LocationInfo getLocation(String key) {
		// Null before any location was set, since the map is made only on the first set.
		return locations == null ? null : locations.get(key);
	}

	public void setLocation(String key, LocationInfo location) {
		// Made on first use, so reads before any set give null instead of failing.
		if (locations == null) {
			locations = new HashMap<String, LocationInfo>();
		}
		locations.put(key, location);
	}

	/** Sets the row of the component; the column is kept when the component already has a location. */
	public void updateLocation(String key, int row) {
		// An existing LocationInfo is changed in place, so anyone holding it sees the new row.
		LocationInfo location = getLocation(key);
		if (location == null) {
			// A new location starts with column -1.
			setLocation(key, new LocationInfo(key, row, -1));
		} else {
			location.setRow(row);
		}
	}

	/**
	 * Sets both row and column, changing an existing location in place.
	 */
	public void updateLocation(String key, int row, int column) {
		LocationInfo location = getLocation(key);
		if (location == null) {
			setLocation(key, new LocationInfo(key, row, column));
		} else {
			location.setRow(row);
			location.setColumn(column);
		}
	}

	public Object getRowData(String key) {
		// Null before any row data was set, since the map is made only on the first set.
		return rowDatas == null ? null : rowDatas.get(key);
	}

	public void setRowData(String key, Object data) {
		// Made on first use, like the locations map.
		if (rowDatas == null) {
			rowDatas = new HashMap<String, Object>();
		}
		rowDatas.put(key, data);
	}

	/** Whether the formula is evaluated inside a pass over the rows of a grid. */
	public boolean inSide() {
		return inside;
	}

	public void setInside(boolean inside) {
		this.inside = inside;
	}

	/** Whether the evaluation runs outside the ui thread (a timer task). */
	public boolean isBackground() {
		return background;
	}

	public void setBackground(boolean background) {
		this.background = background;
	}

	/** The scope the evaluation carries its variables in; null for a fresh one each time. */
	public EvalScope getScope() {
		return scope;
	}

	public void setScope(EvalScope scope) {
		this.scope = scope;
	}

	/** The tag of the operation the formula runs for. */
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/** The script that handles the exceptions of the evaluation. */
	public MetaBaseScript getExpHandler() {
		return expHandler;
	}

	public void setExpHandler(MetaBaseScript expHandler) {
		this.expHandler = expHandler;
	}
}
