/*
 * Binds a dictionary picker to form unit data; ControlWrap places the picker on screen and shows
 * error text and the required mark. The picker's tree data source is built lazily when the popup
 * shows, guarded by needRebuild, which dependedValueChange raises when the root, the ref key or a
 * filter dependency changes. Filters are cached in FxDictBehavior and fetched from the dictionary
 * handler again only after a refresh is flagged. Typed text sets needAutoComplete, and Enter or
 * loss of focus then hands that text to the handler's autoComplete. Closing the popup commits the
 * picker's selection through setValue.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.view.model.unit.context.IUnitContext;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.behavior.FxDictBehavior;
import com.vellelia.yes.fxapp.form.control.skin.ControlWrap;
import com.vellelia.yes.fxapp.form.control.utils.FxStyleUtils;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.fxapp.ui.handle.dict.DictTreeDataSource;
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

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Font;

import org.json.JSONArray;

public class Dict extends BaseComponent implements IDict {
    /**
     * The picker the user works with; warpedImpl wraps it and is the node that toNode returns.
     */
    protected DictPicker impl = null;
    protected InnerDictTreeDataSource innerTreeDataSource = null;
    protected ControlWrap warpedImpl = null;
    /**
     * Any editor text change sets this, including the setText call in setControlValue; in that
     * case autoComplete's caption check then skips the text.
     */
    boolean needAutoComplete = false;
    VE ve = null;
    /**
     * Starts at 7, is replaced from meta in the constructor, and is passed unchanged to
     * DictTreeDataSource and to every autoComplete call.
     */
    int stateMask = 7;

    /**
     * The casts of behavior assume it is the FxDictBehavior that createBehavior returns. The
     * multi-selection and independent flags go to both the picker and the behavior, and the
     * setters below keep the two in step.
     */
    public Dict(IComponentSite site, BaseComponent parent, MetaDictProperties meta) throws Throwable {
        super(site, parent);
        this.ve = site.getVE();
        this.stateMask = meta.getStateMask();
        this.impl = new DictPicker();
        this.impl.setShowCheckBox(meta.isAllowMultiSelection());
        this.impl.setIndependent(meta.isIndependent());
        this.warpedImpl = new ControlWrap(this.impl);
        this.innerTreeDataSource = new InnerDictTreeDataSource();
        ((FxDictBehavior) this.behavior).setAllowMultiSelection(meta.isAllowMultiSelection());
        ((FxDictBehavior) this.behavior).setIndependent(meta.isIndependent());
        // Runs last because the handlers it installs reference impl and the behavior.
        this.initDictComboEventHandle(meta);
    }

    /**
     * Starts true, so the first showing builds a data source. Only a successful build in onShowing
     * clears it, and while it is true setControlValue leaves the picker's selection alone.
     */
    boolean needRebuild = true;

    protected void initDictComboEventHandle(MetaDictProperties meta) {
        // This is an event filter, so it runs in the capture phase before the picker's own press
        // handling and before the popup shows. It resolves the item key if needed and sets the
        // secondary type: 3 for a null or empty key, otherwise the type the handler reports.
        this.impl.addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
            public void handle(MouseEvent event) {
                try {
                    if (needRebuild) {
                        if (itemKey == null) {
                            itemKey = Dict.this.getHandler().getItemKey(UnitContext.EMPTYCONTEXT);
                        }
                        if (itemKey == null || itemKey.isEmpty()) {
                            setSecondaryType(3);
                        } else {
                            int type = Dict.this.getHandler().getDictType(itemKey);
                            Dict.this.setSecondaryType(type);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // The exception is wrapped so that it leaves the event dispatch instead of
                    // being swallowed.
                    throw new RuntimeException(e);
                }
            }
        });
        this.impl.setOnShowing(new EventHandler<Event>() {
            public void handle(Event event) {
                DictPicker dictPicker = (DictPicker) event.getSource();
                try {
                    // A picker that has no data source is rebuilt even when the flag is clear.
                    needRebuild = needRebuild || (dictPicker.getTreeDataSource() == null);
                    if (!needRebuild) {
                        return;
                    }
                    // With no item key nothing is built and needRebuild stays true, so the next
                    // showing tries again.
                    if (itemKey != null && !itemKey.isEmpty()) {
                        IDictFilter filter = getDictFilter(itemKey);
                        // root may still be null here if no root dependency has fired yet.
                        DictTreeDataSource dataSource = new DictTreeDataSource(ve, itemKey, root, stateMask);
                        dataSource.setDictFilter(filter);
                        dataSource.setFormKey(((FxDictBehavior) behavior).getFormKey());
                        dataSource.setFieldKey(((FxDictBehavior) behavior).getFieldKey());
                        dictPicker.setTreeDataSource(dataSource);
                        // Once this is cleared, setControlValue also pushes later values into the
                        // picker. The current unit value is then restored into the new tree.
                        needRebuild = false;
                        dictPicker.setSelectionValue(unitData.getValue());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            }
        });

        this.impl.setOnHiding(new EventHandler<Event>() {
            public void handle(Event event) {
                DictPicker dictPicker = (DictPicker) event.getSource();
                try {
                    // A null selection leaves the unit value as it was, so closing the popup
                    // without a pick clears nothing.
                    Object value = dictPicker.getSelectionValue();
                    if (value != null) {
                        Dict.this.setValue(value, true, true, true);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Unlike the showing handlers, this one reports the error in a dialog and does
                    // not rethrow.
                    ExceptionDialog.showException(impl, e);
                }
            }
        });

        this.impl.getEditor().textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                needAutoComplete = true;
            }
        });

        this.impl.getEditor().setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // focusManager comes from the base component; clicking into the editor marks this
                // component as the focus owner.
                focusManager.setFocusOwner(Dict.this);
            }
        });

        this.impl.getEditor().setOnKeyPressed(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                // Both keys are consumed, so default traversal does not also run. Enter moves
                // focus only when autoComplete handed no text to the handler, so an Enter that
                // starts a completion keeps focus here. Other keys pass through untouched.
                switch (event.getCode()) {
                    case TAB: {
                        focusManager.requestNextFocus();
                        event.consume();
                        break;
                    }
                    case ENTER: {
                        if (!autoComplete()) {
                            focusManager.requestNextFocus();
                        }
                        event.consume();
                        break;
                    }
                }

            }
        });

        this.impl.getEditor().focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                // Focus loss triggers the same completion as Enter, but its result is ignored and
                // focus is not moved.
                if (!newValue) {
                    autoComplete();
                }
            }
        });
    }

    /**
     * While the refresh flag is set, this asks the handler for the filter of itemKey, refreshes
     * it, and caches the result in the behavior, even when it is null, before clearing the flag.
     * Otherwise it returns the cached filter, so the handler is consulted once per refresh
     * request.
     */
    IDictFilter getDictFilter(String itemKey) throws Throwable {
        IDictFilter filter = null;
        boolean needRefreshFilter = ((FxDictBehavior) behavior).isNeedRefreshFilter();
        if (needRefreshFilter) {
            IDictFilter curfilter = this.getHandler().getDictFilter(UnitContext.EMPTYCONTEXT, itemKey);
            if (curfilter != null) {
                this.getHandler().refreshFilter(UnitContext.EMPTYCONTEXT, curfilter);
                filter = curfilter;
            }
            ((FxDictBehavior) behavior).setDictFilter(curfilter);
            ((FxDictBehavior) behavior).setNeedRefreshFilter(false);
        } else {
            filter = ((FxDictBehavior) behavior).getDictFilter();
        }
        return filter;
    }

    /**
     * Returns true only when the text went to the handler. Clearing the flag first keeps a second
     * Enter without new typing from resending. For example, with caption Apple, the text apple
     * does nothing because case is ignored, ap is sent to the handler and returns true, and empty
     * text clears the value and returns false, so Enter then moves focus.
     */
    boolean autoComplete() {
        if (!this.needAutoComplete) {
            return false;
        }
        this.needAutoComplete = false;
        String text = TypeConvertor.toString(this.impl.getEditor().getText());
        try {
            String caption = unitData.getCaption();
            if (!text.equalsIgnoreCase(caption) && text.length() > 0) {
                IDictFilter filter = getDictFilter(itemKey);
                this.getHandler().autoComplete(this, UnitContext.EMPTYCONTEXT, text, filter, root, stateMask);
                return true;
            } else if (text.isEmpty()) {
                this.setValue(null, true, true, true);
            }
        } catch (Throwable e) {
            // Errors are only printed, and the method falls through to return false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts at 3, the value that the press filter uses for an empty item key, so a first call
     * with 3 changes nothing.
     */
    private int dictType = 3;

    /**
     * Acts only on a change. Type 5 reroutes the picker's mouse release to mouseReleasedHandler,
     * and any other type restores the default release handling.
     */
    public void setSecondaryType(int dictType) {
        if (this.dictType != dictType) {
            this.dictType = dictType;
            if (this.dictType == 5) {
                this.impl.setOnMouseReleasedHandler(this.mouseReleasedHandler);
            } else {
                this.impl.removeMouseReleasedHandler();
            }
        }
    }

    /**
     * As a field initializer this runs before the constructor body, so it is set by the time
     * setSecondaryType can pass it on. It sends empty text with a null root, and it clears
     * needAutoComplete so that a pending edit is not completed again afterwards.
     */
    private EventHandler<MouseEvent> mouseReleasedHandler = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            try {
                IDictFilter filter = getDictFilter(itemKey);
                needAutoComplete = false;
                Dict.this.getHandler().autoComplete(Dict.this, UnitContext.EMPTYCONTEXT, "", filter, null,
                        Dict.this.stateMask);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected IUnitBehavior createBehavior() {
        // Supplies the FxDictBehavior that every cast of behavior in this class relies on; it
        // holds the handler, the cached filter, the refresh flag and the form and field keys.
        return new FxDictBehavior(this.site.getVE());
    }

    @Override
    public Node toNode() {
        return warpedImpl;
    }

    public void setHandler(IDictHandler handler) {
        ((FxDictBehavior) this.behavior).setDictHandler(handler);
    }

    /**
     * The handler lives on the behavior, not on this component.
     */
    public IDictHandler getHandler() {
        return ((FxDictBehavior) this.behavior).getDictHandler();
    }

    /**
     * dependedValueChange reads dynamic; compDict and ignoreRights are only stored and returned
     * here.
     */
    private boolean dynamic = false;
    private boolean compDict = false;
    private boolean ignoreRights = false;

    public boolean isDynamic() {
        return dynamic;
    }

    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    public boolean isCompDict() {
        return compDict;
    }

    public void setCompDict(boolean compDict) {
        this.compDict = compDict;
    }

    public boolean isIgnoreRights() {
        return ignoreRights;
    }

    public void setIgnoreRights(boolean ignoreRights) {
        this.ignoreRights = ignoreRights;
    }

    public void setIndependent(boolean independent) {
        this.impl.setIndependent(independent);
        ((FxDictBehavior) this.behavior).setIndependent(independent);
    }

    public int getSecondaryType() {
        return dictType;
    }

    /**
     * A key set here is replaced on the next dependedValueChange, which always fetches the key
     * from the handler again.
     */
    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public String getTagName() {
        return "Dict";
    }

    @Override
    public int getComponentType() {
        return 206;
    }

    @Override
    public Dimension2D getPreferredSize(int refWidth, int refHeight) {
        return null;
    }

    @Override
    public boolean isSupportDataBinding() {
        return true;
    }

    @Override
    public void setMaxWidth(double maxWidth) {
        this.impl.setMaxWidth(maxWidth);
    }

    @Override
    public void setMaxHeight(double maxHeight) {
        this.impl.setMaxHeight(maxHeight);
    }

    @Override
    public boolean setValue(Object value, boolean editing, boolean commitValue, boolean fireEvent) throws Throwable {
        boolean changed = super.setValue(value, editing, commitValue, fireEvent);
        return changed;
    }

    @Override
    public Object getValue() {
        return this.unitData.getValue();
    }

    @Override
    protected void setControlValue(Object value) {
        // The value argument is not used; the picker and editor are both refreshed from unitData.
        // The selection is pushed only after a tree exists, while the caption text is always
        // written.
        if (!this.needRebuild) {
            try {
                this.impl.setSelectionValue(this.unitData.getValue());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        this.impl.getEditor().setText(this.unitData.getCaption());
    }

    /**
     * A single ItemData becomes one JSON object and a List becomes a JSON array of the items'
     * JSON, so two items give an array of two objects. Any other value, including null, or an
     * error gives an empty string.
     */
    public String getStringValue() {
        Object value = this.unitData.getValue();
        String str = "";
        try {
            if (value instanceof ItemData) {
                str = ((ItemData) value).toJSON().toString();
            } else if (value instanceof List) {
                JSONArray array = new JSONArray();
                List<ItemData> list = (List<ItemData>) value;
                for (ItemData itemData : list) {
                    array.put(itemData.toJSON());
                }
                str = array.toString();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public String getText() {
        return impl.getEditor().getText();
    }

    @Override
    public void setVisible(boolean b) {
        super.impl_setVisible(b);
        this.impl.setVisible(b);
        // Layout is requested again so that the visibility change takes effect in the layout.
        this.impl.requestLayout();
    }

    public void setEnable(boolean b) {
        super.impl_setEnable(b);
        // Enable maps to the inverse JavaFX disable flag.
        this.impl.setDisable(!b);
    }

    @Override
    public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
    }

    @Override
    public void setError(boolean flag, String error) {
        super.impl_setError(flag, error);
        // The error text is shown by the wrapper, not by the picker itself.
        warpedImpl.setErrorText(flag, error);
    }

    @Override
    public void setFont(Font font) {
        this.impl.getEditor().setFont(font);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
    }

    @Override
    public void setMargin(int left, int top, int right, int bottom) {
        super.setMargin(left, top, right, bottom);
    }

    @Override
    public void setRequiredMark(boolean flag) {
        super.setRequiredMark(flag);
        warpedImpl.setRequiredFlag(flag);
    }

    public void repaint() {
        impl.requestLayout();
    }

    @Override
    public void requestFocus() {
        super.requestFocus();
        // After the base bookkeeping, keyboard focus goes into the editor text field.
        impl.getEditor().requestFocus();
    }

    /**
     * The item key is fetched lazily by the press filter and by getFilter, and refetched by each
     * dependedValueChange.
     */
    String itemKey = null;
    /**
     * This root is used to build the data source and to run autoComplete from the editor; only
     * dependedValueChange sets it.
     */
    ItemData root = null;

    @Override
    public void dependedValueChange(String targetField, String dependedField, Object value) throws Throwable {
        MetaDictProperties dictProperties = (MetaDictProperties) (((MetaComponent) this.getMetaObject())
                .getProperties());
        this.itemKey = this.getHandler().getItemKey(UnitContext.EMPTYCONTEXT);

        if (this.isDynamic()) {
            String refKey = dictProperties.getRefKey();
            if (refKey.equalsIgnoreCase(dependedField)) {
                this.setValue(value, true, true);
                ((FxDictBehavior) this.behavior).setNeedRefreshFilter(true);
                this.needRebuild = true;
                if (itemKey != null && !itemKey.isEmpty()) {
                    // The root is refetched only when there is an item key.
                    root = ((FxDictBehavior) this.behavior).getDictHandler().getRoot(UnitContext.EMPTYCONTEXT);
                }
                return;
            }
        }

        {
            String rootKey = dictProperties.getRoot();
            if (rootKey.equalsIgnoreCase(dependedField)) {
                this.setValue(value, true, true);
                // The root branch forces a rebuild but does not flag the filter for refresh.
                root = ((FxDictBehavior) this.behavior).getDictHandler().getRoot(UnitContext.EMPTYCONTEXT);
                this.needRebuild = true;
                return;
            }
        }
        IDictFilter newFilter = this.getHandler().getDictFilter(UnitContext.EMPTYCONTEXT, itemKey);
        if (newFilter != null) {
            FilterDependency dependency = newFilter.getDependency();
            if (dependency != null && dependency.contains(dependedField)) {
                this.setValue(value, true, true);
                ((FxDictBehavior) this.behavior).setNeedRefreshFilter(true);
                this.needRebuild = true;
            }
        } else {
            IDictFilter curFilter = ((FxDictBehavior) this.behavior).getDictFilter();
            // The handler now has no filter but one is still cached, so the refresh flag makes the
            // next getDictFilter replace the cached filter with null.
            if (curFilter != null) {
                this.setValue(value, true, true);
                ((FxDictBehavior) this.behavior).setNeedRefreshFilter(true);
                this.needRebuild = true;
            }
        }
    }

    public Object getOldValue() {
        return this.unitData.getOldValue();
    }

    @Override
    public void setForeColor(String color) {
        String style = this.impl.getEditor().getStyle();
        // Colours apply to the editor's inline style, not to the picker as a whole.
        this.impl.getEditor().setStyle(FxStyleUtils.getForeColor(style, color));
    }

    @Override
    public void setBackColor(String color) {
        String style = this.impl.getEditor().getStyle();
        this.impl.getEditor().setStyle(FxStyleUtils.getBackColor(style, color));
    }

    public IItemFilter getFilter() throws Throwable {
        // Resolves the key lazily and then goes through the same cache, so this call can consume a
        // pending filter refresh.
        if (itemKey == null) {
            itemKey = this.getHandler().getItemKey(UnitContext.EMPTYCONTEXT);
        }
        return getDictFilter(itemKey);
    }

    @Override
    public void setTip(String tip) {
        super.setTip(tip);
        impl_setTip(this.impl, tip);
    }

	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}

	public int getStateMask() {
		return this.stateMask;
	}

	/**
	 * The dictionary of the item at that unit context, as the handler works it out.
	 */
	public String getItemKey(IUnitContext unitContext) throws Throwable {
		// Unlike the itemKey field, this asks the handler on every call with the given context and
		// caches nothing.
		return this.getHandler().getItemKey(unitContext);
	}

	public boolean isAllowMultiSelection() {
		// The multi-selection state is read back from the picker's checkbox flag.
		return this.impl.isShowCheckBox();
	}

	public void setAllowMultiSelection(boolean allowMultiSelection) {
		this.impl.setShowCheckBox(allowMultiSelection);
		((FxDictBehavior) this.behavior).setAllowMultiSelection(allowMultiSelection);
	}

	public boolean isIndependent() {
		return this.impl.isIndependent();
	}
}
