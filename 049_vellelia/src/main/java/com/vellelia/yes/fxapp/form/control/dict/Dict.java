/*
 * Binds a dictionary picker to a form unit's data. The DictPicker sits inside a ControlWrap, which
 * is the node placed on the form and which shows error text and the required mark. The
 * FxDictBehavior keeps the dictionary handler, the cached filter and a refresh flag.
 * dependedValueChange reacts to changes in related fields by marking the filter for recomputation
 * and the tree for rebuild. getDictFilter recomputes the filter only when marked, and autoComplete
 * sends the editor text, filter, root and state mask to the handler.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.behavior.FxDictBehavior;
import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yes.fxapp.form.control.utils.FxStyleUtils;
import com.vellelia.yes.view.dependency.FilterDependency;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.control.IDict;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.context.UnitContext;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.List;

import javafx.event.EventHandler;
import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Font;

import org.json.JSONArray;

public class Dict extends BaseComponent implements IDict{
	protected DictPicker impl;
	protected InnerDictTreeDataSource innerTreeDataSource=null;
	protected ControlWrap warpedImpl=null;
	/**
	 * One-shot flag: each autoComplete call clears it before doing anything else, so a lookup runs
	 * at most once per setting.
	 */
	boolean needAutoComplete=false;
	/**
	 * Secondary type; 5 routes mouse releases on the picker to mouseReleasedHandler, and every
	 * other value removes that routing.
	 */
	private int dictType = 3;
	VE ve;
	/**
	 * Default is replaced in the constructor by the metadata's mask, which is then passed to the
	 * handler on auto-complete.
	 */
	int stateMask = 7;
	/**
	 * While true, setControlValue writes only the caption and does not push the selection into the
	 * picker; dependedValueChange sets it back to true.
	 */
	boolean needRebuild=true;
	
	private EventHandler<MouseEvent> mouseReleasedHandler = new DictAutoCompleteHandler(this);
	/**
	 * Cached item key from the handler; refreshed on each dependedValueChange and filled lazily by
	 * getFilter when still null.
	 */
	String itemKey = null;
	/**
	 * Root item handed to auto-complete; reloaded from the handler when the root field or the
	 * dynamic reference changes.
	 */
	ItemData root = null;
	
	/**
	 * The casts of behavior to FxDictBehavior rely on it being the instance createBehavior
	 * returns.
	 */
	public Dict(IComponentSite site, BaseComponent parent,MetaDictProperties props) throws Throwable {
		super(site,parent);
		this.ve = site.getVE();
		this.stateMask = props.getStateMask();
		this.impl = new DictPicker();
		this.impl.setShowCheckBox( props.isAllowMultiSelection() );
		this.impl.setIndependent(props.isIndependent());
		this.warpedImpl=new ControlWrap(this.impl);	
		this.innerTreeDataSource = new InnerDictTreeDataSource();
		((FxDictBehavior)behavior).setAllowMultiSelection(props.isAllowMultiSelection());
		((FxDictBehavior)behavior).setIndependent(props.isIndependent());
		// 事件相关
		initDictComboEventHandle( props );
	}

	protected void initDictComboEventHandle(MetaDictProperties metaProps) {
		// Registered as a filter rather than a handler, so it sees mouse presses before the
		// picker's own handlers do.
		this.impl.addEventFilter(MouseEvent.MOUSE_PRESSED, new DictRebuildHandler( this ));
		this.impl.setOnShowing(new DictTreeBuildHandler( this ));
		this.impl.setOnHiding(new DictSelectionHandler( this ));
		this.impl.getEditor().textProperty().addListener(new AutoCompleteTextListener( this ));
		this.impl.getEditor().setOnMousePressed(new FocusOwnerHandler( this ));
		this.impl.getEditor().setOnKeyPressed(new DictKeyHandler( this ));
		this.impl.getEditor().focusedProperty().addListener(new DictCheckBoxListener( this ));
	}

	/**
	 * Returns the cached filter unless the behavior is marked for refresh. In that case it asks
	 * the handler for a new filter, refreshes it when it is non-null, caches the result (null
	 * included) and clears the mark. A null result therefore stays cached until the next refresh
	 * is requested.
	 */
	final IDictFilter getDictFilter(String itemKey) throws Throwable {
		IDictFilter result = null;
		if( ((FxDictBehavior)this.behavior).isNeedRefreshFilter() ) {
			// 计算filter结果  返回值可能为空 空表示条件不存在
			final IDictFilter tmpFilter = this.getHandler().getDictFilter(UnitContext.EMPTYCONTEXT, itemKey);
			
			if( tmpFilter != null ) {
				this.getHandler().refreshFilter(UnitContext.EMPTYCONTEXT, tmpFilter);
				result = tmpFilter;
			}
			
			( (FxDictBehavior)this.behavior).setDictFilter(tmpFilter);
			( (FxDictBehavior)this.behavior).setNeedRefreshFilter(false);
		} else {
			result = ((FxDictBehavior)this.behavior).getDictFilter();
		}
		
		return result;
	}
	
	/**
	 * Returns true only when the handler was asked to complete. Example: with caption "Oslo",
	 * typing "oslo" matches ignoring case, so nothing runs and false is returned. An empty editor
	 * clears the value instead, and any exception is printed and yields false.
	 */
	final boolean autoComplete() {
		if( !this.needAutoComplete ) {
			return false;
		}
		// Cleared before the lookup, so a failing lookup is not retried on the next call.
		this.needAutoComplete = false;
		String text = TypeConvertor.toString( this.impl.getEditor().getText() );
		try {
			if( !text.equalsIgnoreCase( this.unitData.getCaption() ) && text.length() > 0 ) {
				final IDictFilter filter = getDictFilter( itemKey );

				// 调用自动完成
				this.getHandler().autoComplete(this, UnitContext.EMPTYCONTEXT, text, filter, root, stateMask);
				return true;
			} else if(text.isEmpty()) {
				this.setValue(null, true, true, true);
			}
		} catch(Throwable e) {
			e.printStackTrace();
		}
		
		return false;
	}

	/**
	 * Acts only on a real change, so with the initial value 3 a call with 3 installs or removes
	 * nothing.
	 */
	public void setSecondaryType( int dictType ) {
		
		if(this.dictType != dictType) {
			this.dictType = dictType;
			if(this.dictType == 5) {
				this.impl.setOnMouseReleasedHandler(this.mouseReleasedHandler);
			}else {
				this.impl.removeMouseReleasedHandler();
			}
		}
	}
	
	@Override
	protected IUnitBehavior createBehavior(){
		return new FxDictBehavior(site.getVE());
	}

	@Override
	public Node toNode() {
		return this.warpedImpl;
	}
	
	/**
	 * The handler lives in the behavior, where getDictFilter and dependedValueChange also reach
	 * it.
	 */
	public void setHandler( IDictHandler listener ){
	    ( (FxDictBehavior)this.behavior ).setDictHandler(listener);
	}

    public IDictHandler getHandler() {
        return ( (FxDictBehavior)this.behavior ).getDictHandler();
    }

	public boolean isDynamic() {
		return false;
	}

	public boolean isCompDict(){
        return false;
	}
    @Override
    public int getComponentType() {
    	return 206;
    }

    @Override
    public Dimension2D getPreferredSize(int w, int h) {
        return null;
    }

	@Override
	public boolean isSupportDataBinding() {
		return true;
	}
	
	@Override
	public void setMaxWidth(double maxWidth)
	{
		this.impl.setMaxWidth(maxWidth);
	}
	
	@Override
	public void setMaxHeight(double maxHeight)
	{
		this.impl.setMaxHeight(maxHeight);
	}
	
	@Override
	public boolean setValue(Object value, boolean isInit, boolean fireEvent, boolean useDataType) throws Throwable{
		return super.setValue(value, isInit, fireEvent, useDataType);
	}
	
	@Override
	public Object getValue() {
		// Comes from the unit data, not from the picker's current selection.
		return this.unitData.getValue();
	}
	
	/**
	 * Ignores the argument and reads value and caption from the unit data; the selection is synced
	 * only once the tree has been built.
	 */
	@Override
	protected void setControlValue( Object value ) {
		if( !this.needRebuild ) {
			try {
				this.impl.setSelectionValue(this.unitData.getValue());
			} catch(Throwable e) {
				e.printStackTrace();
			}
		}
		this.impl.getEditor().setText( this.unitData.getCaption() );
	}
	
	/**
	 * An ItemData becomes its JSON object text, and a List becomes a JSON array of each item's
	 * JSON, e.g. two items give "[{…},{…}]". Null, other types and failures give "".
	 */
	public String getStringValue(){
		Object value = this.unitData.getValue();
		String retValue = "";
		try {
			if (value instanceof ItemData) {
				ItemData item = (ItemData) value;
				retValue = item.toJSON().toString();
			} else if (value instanceof List) {
				@SuppressWarnings("unchecked")
				List<ItemData> list = (List<ItemData>) value;
				JSONArray array = new JSONArray();
				for (ItemData item : list) {
					array.put(item.toJSON());
				}
				retValue = array.toString();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return retValue;
	}
	
    @Override
    public String getText() {
        return this.impl.getEditor().getText();
    }


	@Override
	public void setVisible(boolean visible) {
		super.impl_setVisible( visible );
		this.impl.setVisible( visible );
		// Requests a new layout so the space used by the picker is recomputed after the visibility
		// change.
		this.impl.requestLayout();
	}

	public void setEnable(boolean enable) {
		super.impl_setEnable( enable );
		this.impl.setDisable( !enable );
	}

	@Override
	public void setBackgroundImage( Image img, int method, boolean isAutoChangeSize, boolean isAutoMirror ) {
	}

	public void setError(boolean hasError, String errText) {
		super.impl_setError( hasError, errText );
		this.warpedImpl.setErrorText( hasError, errText );
	}

    @Override
    public void setFont( Font font ) {
        this.impl.getEditor().setFont( font );
    }

    @Override
    public void setPadding(int top, int right, int bottom, int left) {
    }

	@Override
	public void setMargin(int top, int right, int bottom, int left)
	{
		super.setMargin(top, right, bottom, left);
	}
	
	// 是否重要
	@Override
	public void setRequiredMark( boolean requiredflag ) {
		// The mark is kept both in the base component state and on the wrapper, which is what the
		// user sees.
		super.setRequiredMark( requiredflag );
		this.warpedImpl.setRequiredFlag( requiredflag );
	}

	public void repaint() {
		this.impl.requestLayout();
	}

	@Override
	public void requestFocus() {
		super.requestFocus();
		// Focus goes to the text editor inside the picker so typing reaches it directly.
		this.impl.getEditor().requestFocus();
	}

	/**
	 * The parameter itemKey names the field that changed, while this.itemKey is this dictionary's
	 * own key. Matches ignore case. A value is set only when the changed field is the dynamic
	 * reference, the root, or a dependency of the filter.
	 */
	@Override
	public void dependedValueChange(String formKey, String itemKey, Object obj) throws Throwable {
		final MetaDictProperties props = (MetaDictProperties)( (MetaComponent) this.getMetaObject() ).getProperties();
		
		this.itemKey = this.getHandler().getItemKey(UnitContext.EMPTYCONTEXT);
		
		// Both Dict and CompDict return false from isDynamic, so this branch is taken only by
		// subclasses that override it.
		if( isDynamic() && props.getRefKey().equalsIgnoreCase( itemKey ) ) {
			this.setValue(obj, true, true);
			( (FxDictBehavior)this.behavior).setNeedRefreshFilter(true);
			this.needRebuild = true;
			//更新字典树的 树根
			if( this.itemKey != null && !this.itemKey.isEmpty() ) {
				this.root = ( (FxDictBehavior)this.behavior ).getDictHandler().getRoot(UnitContext.EMPTYCONTEXT);
			}
		} else if( props.getRoot().equalsIgnoreCase( itemKey ) ) {
			this.setValue(obj, true, true);
			this.root = ( (FxDictBehavior)this.behavior ).getDictHandler().getRoot(UnitContext.EMPTYCONTEXT);
			this.needRebuild = true;
		} else { // 判断filter 中是否有这个属性
			// Asks the handler afresh rather than using the cache, so the dependency check
			// reflects the current filter definition.
			final IDictFilter filter = this.getHandler().getDictFilter(UnitContext.EMPTYCONTEXT, this.itemKey);
			
			if( filter  != null ) {
				final FilterDependency dependency = filter.getDependency();
				if( dependency != null ) {
					// Only a field listed in the filter's dependency sets the value and
					// invalidates the cached filter and tree.
					if( dependency.contains(itemKey) ) {
						this.setValue(obj, true, true);
						( (FxDictBehavior)this.behavior).setNeedRefreshFilter(true);
						this.needRebuild = true;
					}
				}
			} else if( ( (FxDictBehavior)this.behavior).getDictFilter() != null ) {
				// 针对范围值同时更新值的属性
				this.setValue(obj, true, true);
				( (FxDictBehavior)this.behavior).setNeedRefreshFilter(true);
				// Reached when the handler now reports no filter but one is still cached, so the
				// stale filter is marked for recomputation.
				this.needRebuild = true;
			}
		}
	}

	public Object getOldValue() {
		return this.unitData.getOldValue();
	}
	
	@Override
	public void setForeColor(String colorStr) {
		// Merges the color into the editor's existing inline style instead of replacing it, so
		// other style entries are kept.
		String oldStyle = this.impl.getEditor().getStyle();
		String newStyle = FxStyleUtils.getForeColor(oldStyle, colorStr);
		this.impl.getEditor().setStyle(newStyle);
	}

	@Override
	public void setBackColor(String colorStr) {
		String oldStyle = this.impl.getEditor().getStyle();
		String newStyle = FxStyleUtils.getBackColor(oldStyle, colorStr);
		this.impl.getEditor().setStyle(newStyle);
	}

	/**
	 * Fills itemKey on first use, then returns the same cached or recomputed filter as
	 * getDictFilter.
	 */
	public IItemFilter getFilter() throws Throwable {
		
		if(this.itemKey == null) {
			this.itemKey = this.getHandler().getItemKey(UnitContext.EMPTYCONTEXT);
		}
		
		return this.getDictFilter( this.itemKey );
	}
	
	  
	@Override
	public void setTip(String tip) {
		super.setTip(tip);
		// Also sets the tip on the picker itself, so it appears when hovering over the control.
		this.impl_setTip(this.impl, tip);
	}
}
