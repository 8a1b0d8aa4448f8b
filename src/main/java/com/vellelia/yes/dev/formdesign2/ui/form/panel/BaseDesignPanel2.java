/*
 * Shared base for the designer's panel components: it builds the common property list, keeps the
 * cache in step when children come and go, and copies caption changes into an enclosing tab
 * panel's title. Subclasses own the layout-specific child handling and call doAfterAddComponent or
 * doAfterRemoveComponent after changing their children, so CacheManager sees the change under the
 * site's form key. Foreground colour and alignment are ignored for panels. The back colour is
 * written as an inline JavaFX style on the node that toNode returns. Panels report isPanel true,
 * accept every common property and refuse data binding.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaScriptDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.FileChoosePropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.description.PanelDesicription;
import com.vellelia.yes.dev.prop.propitem.DirectionTypeItem;
import com.vellelia.yes.dev.prop.propitem.ScrollTypeItem;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;

import java.util.ArrayList;
import java.util.Arrays;

import javafx.geometry.Pos;
import javafx.scene.Node;

public abstract class BaseDesignPanel2 extends BaseDesignComponent2 {
	private static final long serialVersionUID = 1L;

	public BaseDesignPanel2(IDesignComponentSite2 site) {
		super(site);
	}

	/**
	 * Subclasses call this once a child has left their layout; the component is deleted from the
	 * cache kept under this panel's form key.
	 */
	protected void doAfterRemoveComponent(BaseDesignComponent2 component) {
		CacheManager.deleteComponent(site.getFormKey(), component);
	}

	/**
	 * Counterpart of doAfterRemoveComponent, called by subclasses after a child is placed,
	 * registering it in the cache under the same form key.
	 */
	protected void doAfterAddComponent(BaseDesignComponent2 component) {
		CacheManager.newComponent(site.getFormKey(), component);
	}

	public abstract void setComponent(int index, BaseDesignComponent2 component);

	public abstract ArrayList<BaseDesignComponent2> getComponents();

	public abstract CellID getFocusCell();

	@Override
	public void setCaption(String caption) {
		super.setCaption(caption);
		// This local shadows the field: this.parent is the direct parent, while the local ends up
		// holding the grandparent in the wrapper case below.
		BaseDesignComponent2 parent;
		// With no parent only the base caption step runs; a 247 parent whose own parent is missing
		// or not type 5 also changes no title.
		if (this.parent != null) {
			// 5: tab panel
			if ((this.parent.getComponentType() == 5)) {
				((DesignTabPanel2) this.parent).setItemTitle(this, caption);
			}
			// a 247-type wrapper inside a tab panel carries the tab title
			if ((this.parent.getComponentType() == 247)
					&& ((parent = this.parent.getParent()) != null)
					&& (parent.getComponentType() == 5)) {
				((DesignTabPanel2) parent).setItemTitle(this.parent, caption);
			}
		}
	}

	@Override
	public PropertyList getPropertyList() {
		// Built once and cached in propertyList, so later calls return the same list; subclasses
		// append padding and margin only while it is still null, which keeps entries from being
		// added twice.
		if (propertyList == null) {
			propertyList = new PropertyList();
			// Order of this array is the list order: common properties first, then overflow, the
			// background image settings, the activate script edited in a formula dialog tied to
			// the site's form key, and the CSS class last.
			Property[] propertys = { getControlTypeProperty(), getKeyProperty(), getCaptionProperty(),
					getVisibleProperty(), getBackColorProperty(), getHeightProperty(), getWidthProperty(),
					getWeightProperty(),
					new Property(PanelDesicription.overFlowX(),
							new OverflowXProperty(this, new ComboBoxPropEditorFactory(new ScrollTypeItem()), this)),
					new Property(PanelDesicription.overFlowY(),
							new BasePanelOverflowYProperty(this, new ComboBoxPropEditorFactory(new ScrollTypeItem()),
									this)),
					new Property(PanelDesicription.backImage(), new BasePanelBackImageProperty(this,
							FileChoosePropEditorFactory.getInstance(), this)),
					new Property(PanelDesicription.backImagePosition(),
							new BasePanelBackImagePositionProperty(this,
									new ComboBoxPropEditorFactory(new DirectionTypeItem()), this)),
					new Property(PanelDesicription.backImageRepeatX(),
							new BasePanelBackImageRepeatXProperty(this,
									new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this)),
					new Property(PanelDesicription.backImageRepeatY(), new BasePanelBackImageRepeatYProperty(this,
							new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this)),
					new Property(PanelDesicription.activate(),
							new PanelActivateProperty(this,
									new TextButtonPropEditorFactory(
											new TextFormulaScriptDialog("Activate", getSite().getFormKey())),
									this)),
					getCssClassProperty() };
			propertyList.getProperties().addAll(Arrays.asList(propertys));
		}
		return propertyList;
	}

	@Override
	public void setForeColor(String color) {
	}

	@Override
	public void setAlignment(Pos pos) {
	}

	@Override
	public Pos getAlignment() {
		return null;
	}

	@Override
	public void setBackColor(String color) {
		Node node = toNode();
		// Null or empty clears the whole inline style, not only the background; any other value
		// replaces the inline style outright, e.g. "red" gives "-fx-background-color:red".
		if (color == null || color.isEmpty()) {
			node.setStyle("");
		} else {
			node.setStyle("-fx-background-color:" + color);
		}

	}

	@Override
	public boolean supportCommonProp(String name) {
		return true;
	}

	@Override
	public boolean supportDataBinding() {
		return false;
	}

	@Override
	public boolean isPanel() {
		return true;
	}
}
