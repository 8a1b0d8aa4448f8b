/*
 * Wraps a refresh control for the designer. Sizing, hit-testing, visibility and selection calls go
 * to an impl_RefreshControl2 node, and a MetaRefreshControl holds the metadata. It keeps a single
 * root component: addComponent replaces it and either removeComponent clears it. The property
 * sheet is built lazily and cached. It starts with the common key, caption, size and weight
 * entries. If the static deviceType is nonzero on first build, it also gets a header group and a
 * matching footer group of content, alignment, colour and font properties, followed by an
 * orientation choice.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaStringDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.ColorPickerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_RefreshControl2;
import com.vellelia.yes.dev.prop.description.ComponentDescription;
import com.vellelia.yes.dev.prop.propitem.FontNameItem;
import com.vellelia.yes.dev.prop.propitem.FontSizeItem;
import com.vellelia.yes.dev.prop.propitem.HAlignmentItem;
import com.vellelia.yes.dev.prop.propitem.OrientationTypeItem;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yes.dev.prop.propitem.VAlignmentItem;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;

import javafx.geometry.Pos;
import javafx.scene.Node;

public class DesignRefreshControl2 extends BaseDesignComponent2 {
	
	/**
	 * Returned by toNode and used by every delegating call; assigned in the constructor right
	 * after super(site).
	 */
	private impl_RefreshControl2 impl = null;
	
	public DesignRefreshControl2(IDesignComponentSite2 site) {
		super(site);
		this.impl = new impl_RefreshControl2(this);
		this.metaObject = new MetaRefreshControl();
	}

	@Override
	public Node toNode() {
		return this.impl;
	}

	@Override
	public double computePrefHeight(double d) {
		return this.impl.prefHeight(d);
	}

	@Override
	public double computePrefWidth(double d) {
		return this.impl.prefWidth(d);
	}

	@Override
	public DragDropTarget hitTestDragTarget(double x, double y, boolean ancestor) {
		return this.impl.hitTestDragTarget(x, y, ancestor);
	}

	@Override
	public void clearDragTargetMark() {
		this.impl.clearDragTargetMark();
	}

	@Override
	public void setVisible(boolean visible) {
		this.impl.setVisible(visible);
	}

	@Override
	public boolean isVisible() {
		// Visibility here is read back from impl, so it reflects the last setVisible call as impl
		// reports it.
		return this.impl.isVisible();
	}

	@Override
	public int getComponentType() {
		// A fixed type code; other components compare such codes from getComponentType to tell
		// component kinds apart.
		return 268;
	}

	/**
	 * This override and the focus, colour, alignment and layout overrides below accept the call
	 * and do nothing.
	 */
	@Override
	public void endEdit() {
		
	}

	@Override
	public void requestFocus() {
		
	}

	/**
	 * No common property is claimed, whatever name p holds.
	 */
	@Override
	public boolean supportCommonProp(String p) {
		return false;
	}

	@Override
	public void setForeColor(String clr) {
		
	}

	@Override
	public void setBackColor(String clr) {
		
	}

	@Override
	public void setAlignment(Pos pos) {
		
	}

	@Override
	public void requestLayout() {
		
	}

	@Override
	public Pos getAlignment() {
		return null;
	}

	@Override
	public void markSelect(boolean isSelected, boolean isFocused) {
		// The flags are kept in inherited fields before impl is told, so this wrapper's state
		// matches the drawn selection.
		this.selected = isSelected;
		this.focused = isFocused;
		this.impl.markSelect(isSelected, isFocused);
	}

	@Override
	public PropertyList getPropertyList() {
		// The list is built on the first call only, so deviceType is read once. Switching it later
		// leaves the header and footer groups as they were first built.
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			this.propertyList.addProperty(this.getControlTypeProperty());
			this.propertyList.addProperty(this.getKeyProperty());
			this.propertyList.addProperty(this.getCaptionProperty());
			// Width is added before height here, and a weight entry follows them.
			this.propertyList.addProperty(this.getWidthProperty());
			this.propertyList.addProperty(this.getHeightProperty());
			this.propertyList.addProperty(this.getWeightProperty());
			if (BaseDesignComponent2.deviceType != 0) {
				// Header content is edited as a formula string in a dialog bound to the site's
				// form key. The footer content dialog below gets the same second argument, true.
				Property propertyRefreshHeaderContent = new Property(ComponentDescription.refreshHeaderContent(),
						new RefreshHeaderContentProperty(this,
								new TextButtonPropEditorFactory(
										new TextFormulaStringDialog(site.getFormKey(), true)),
								this));
				propertyList.addProperty(propertyRefreshHeaderContent);
				
				// Horizontal alignment uses a new HAlignmentItem(true) for both header and footer.
				// Vertical alignment uses the shared VAlignmentItem instance.
				Property propertyRefreshHeaderHAlign = new Property(
						ComponentDescription.refreshHeaderHAlign(),
						new HeaderHAlignProperty(this, new ComboBoxPropEditorFactory(new HAlignmentItem(true)), this));
				propertyList.addProperty(propertyRefreshHeaderHAlign);
				
				Property propertyRefreshHeaderVAlign = new Property(ComponentDescription.refreshHeaderVAlign(),
						new RefreshVAlignProperty(this, new ComboBoxPropEditorFactory(VAlignmentItem.getInstance()), this));
				propertyList.addProperty(propertyRefreshHeaderVAlign);
				
				// All six colour properties share the one ColorPickerPropEditorFactory instance.
				// Header and footer each get a back colour, a fore colour and a highlight back
				// colour.
				Property propertyBackColor = new Property(ComponentDescription.refreshHeaderBackColor(),
						new RefreshBackColorProperty(this, ColorPickerPropEditorFactory.getInstance(), this));
				propertyList.addProperty(propertyBackColor);
				
				Property propertyForeColor = new Property(ComponentDescription.refreshHeaderForeColor(),
						new RefreshForeColorProperty(this, ColorPickerPropEditorFactory.getInstance(), this));
				propertyList.addProperty(propertyForeColor);
				
				Property propertyHighLightBackColor = new Property(
						ComponentDescription.refreshHeaderHighLightBackColor(), new RefreshHighlightBackColorProperty(
								this, ColorPickerPropEditorFactory.getInstance(), this));
				propertyList.addProperty(propertyHighLightBackColor);
				
				// Font name, size, bold and italic use the shared FontNameItem, FontSizeItem and
				// TrueFalseItem instances. Each one is wrapped in its own new
				// ComboBoxPropEditorFactory.
				Property propertyRefreshHeaderFontName = new Property(ComponentDescription.refreshHeaderFontName(),
						new RefreshFontNameProperty(this, new ComboBoxPropEditorFactory(FontNameItem.getInstance()), this));
				propertyList.addProperty(propertyRefreshHeaderFontName);
				
				Property propertyRefreshHeaderFontSize = new Property(ComponentDescription.refreshHeaderFontSize(),
						new RefreshFontSizeProperty(this, new ComboBoxPropEditorFactory(FontSizeItem.getInstance()), this));
				propertyList.addProperty(propertyRefreshHeaderFontSize);
				
				Property propertyFontIsBold = new Property(ComponentDescription.refreshHeaderFontIsBold(),
						new RefreshFontBoldProperty(this, new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this));
				propertyList.addProperty(propertyFontIsBold);
				
				Property propertyFontIsItalic = new Property(ComponentDescription.refreshHeaderFontIsItalic(),
						new RefreshHeaderItalicProperty(this, new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this));
				propertyList.addProperty(propertyFontIsItalic);
				
				// From here the footer group mirrors the header group, entry for entry and in the
				// same order: content, horizontal and vertical alignment, three colours, then four
				// font settings.
				Property propertyRefreshFooterContent = new Property(ComponentDescription.refreshFooterContent(),
						new RefreshFooterContentProperty(this,
								new TextButtonPropEditorFactory(
										new TextFormulaStringDialog(site.getFormKey(), true)),
								this));
				propertyList.addProperty(propertyRefreshFooterContent);
				
				Property propertyRefreshFooterHAlign = new Property(
						ComponentDescription.refreshFooterHAlign(), new RefreshFooterHAlignProperty(this,
								new ComboBoxPropEditorFactory(new HAlignmentItem(true)), this));
				propertyList.addProperty(propertyRefreshFooterHAlign);
				
				Property propertyRefreshFooterVAlign = new Property(ComponentDescription.refreshFooterVAlign(),
						new RefreshFooterVAlignProperty(this, new ComboBoxPropEditorFactory(VAlignmentItem.getInstance()), this));
				propertyList.addProperty(propertyRefreshFooterVAlign);
				
				Property propertyRefreshFooterBackColor = new Property(ComponentDescription.refreshFooterBackColor(),
						new RefreshFooterBackColorProperty(this, ColorPickerPropEditorFactory.getInstance(), this));
				propertyList.addProperty(propertyRefreshFooterBackColor);
				
				Property propertyRefreshFooterForeColor = new Property(ComponentDescription.refreshFooterForeColor(),
						new RefreshFooterForeColorProperty(this, ColorPickerPropEditorFactory.getInstance(), this));
				propertyList.addProperty(propertyRefreshFooterForeColor);
				
				Property propertyRefreshFooterHighLightColor = new Property(
						ComponentDescription.refreshFooterHighLightBackColor(),
						new FooterHighlightBackColorProperty(this, ColorPickerPropEditorFactory.getInstance(), this));
				propertyList.addProperty(propertyRefreshFooterHighLightColor);
				
				Property propertyRefreshFooterFontName = new Property(ComponentDescription.refreshFooterFontName(),
						new FooterFontNameProperty(this, new ComboBoxPropEditorFactory(FontNameItem.getInstance()), this));
				propertyList.addProperty(propertyRefreshFooterFontName);
				
				Property propertyRefreshFooterFontSize = new Property(ComponentDescription.refreshFooterFontSize(),
						new FooterFontSizeProperty(this, new ComboBoxPropEditorFactory(FontSizeItem.getInstance()), this));
				propertyList.addProperty(propertyRefreshFooterFontSize);
				
				Property propertyRefreshFooterFontIsBold = new Property(ComponentDescription.refreshFooterIsBold(),
						new FooterFontBoldProperty(this, new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this));
				propertyList.addProperty(propertyRefreshFooterFontIsBold);
				
				Property propertyRefreshFooterFontIsItalic = new Property(
						ComponentDescription.refreshFooterIsItalic(), new FooterFontItalicProperty(this,
								new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this));
				propertyList.addProperty(propertyRefreshFooterFontIsItalic);
				
				// Orientation comes last and is offered through an OrientationTypeItem built with
				// Boolean.FALSE.
				Property propertyRefreshOrientation = new Property(ComponentDescription.refreshControlOrientation(),
						new OrientationProperty(this,
								new ComboBoxPropEditorFactory(new OrientationTypeItem(Boolean.FALSE)), this));
				propertyList.addProperty(propertyRefreshOrientation);
			}
		}
		return this.propertyList;
	}

	@Override
	public boolean supportDataBinding() {
		return false;
	}

	/**
	 * impl is updated first. A non-null root is then given this control as its parent, while null
	 * only empties impl.
	 */
	public void setRoot(BaseDesignComponent2 root) {
		this.impl.setRoot(root);
		if (root != null) {
			root.setParent(this);
		}
	}

	public BaseDesignComponent2 getRoot() {
		return this.impl.getRoot();
	}

	@Override
	public void traverse(IDesignComponentAction action) {
		this.impl.traverse(action);
	}

	/**
	 * index is ignored, so any add replaces the current root.
	 */
	@Override
	public void addComponent(int index, BaseDesignComponent2 component) {
		this.setRoot(component);
	}

	/**
	 * Both removal overloads ignore their argument and clear the single root slot.
	 */
	@Override
	public void removeComponent(int index) {
		this.setRoot(null);
	}

	@Override
	public void removeComponent(BaseDesignComponent2 component) {
		this.setRoot(null);
	}

	/**
	 * The single child always sits at position 0, whatever component is asked about.
	 */
	@Override
	public int indexOf(BaseDesignComponent2 component) {
		return 0;
	}
}
