/*
 * Generic design-time placeholder shown as a plain JavaFX Label for controls without a dedicated
 * designer class. The caller sets the numeric control type, which becomes the component type. It
 * carries a MetaLabel, offers a short fixed property list, and applies caption and colors straight
 * to the label.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;

import javafx.scene.control.Label;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;

public class DesignOtherControl extends BaseDesignControl2<Label> {

    /**
     * Stays -1 until setControlType is called; getComponentType reports whatever value is held
     * here.
     */
    public int controlType = -1;

    public DesignOtherControl(IDesignComponentSite2 site) {
        super(site);
        this.metaObject = new MetaLabel();
    }

    @Override
    protected Label createNode() {
        Label label = new Label();
        label.setMaxWidth(Double.MAX_VALUE);
        label.setMaxHeight(Double.MAX_VALUE);
        return label;
    }

    @Override
    public void setCaption(String caption) {
        super.setCaption(caption);
        // The label mirrors the caption, so the canvas shows the new text at once.
        inner.setText(caption);
    }

    @Override
    public double computePrefHeight(double width) {
        return impl.prefHeight(width);
    }

    @Override
    public double computePrefWidth(double height) {
        // Passing -1 asks for the width with no height constraint, so the width follows the
        // caption text.
        return impl.prefWidth(-1);
    }

    @Override
    public int getComponentType() {
        return controlType;
    }

    public void setControlType(int newControlType) {
        controlType = newControlType;
    }

    @Override
    public PropertyList getPropertyList() {
        if (propertyList == null) {
            // Starts from an empty list rather than the base class list, so only control type,
            // key, caption and padding/margin appear.
            propertyList = new PropertyList();
            propertyList.getProperties().add(this.getControlTypeProperty());
            propertyList.getProperties().add(this.getKeyProperty());
            propertyList.getProperties().add(this.getCaptionProperty());
            propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
        }
        return propertyList;
    }

    @Override
    public boolean supportCommonProp(String propName) {
        return true;
    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }

    @Override
    public BaseDesignComponent2 clone() {
        // The meta object is cloned and controlType is carried over to the copy.
        DesignOtherControl newobj = new DesignOtherControl(site);
        newobj.setControlType(this.controlType);
        newobj.setMetaObject(this.metaObject.clone());
        return newobj;
    }

    @Override
    public void setForeColor(String value) {
        if (value == null || value.isEmpty()) {
            // Null or empty resets to black. Any other string is parsed by Color.web, for example
            // "#336699", which throws IllegalArgumentException for text it cannot read.
            inner.setTextFill(Color.BLACK);
        } else {
            inner.setTextFill(Color.web(value));
        }
    }

    @Override
    public void setBackColor(String value) {
        if (value == null || value.isEmpty()) {
            inner.setBackground(Background.EMPTY);
        } else {
            // Null radii and insets give a square fill that covers the whole label.
            inner.setBackground(
                    new Background(new BackgroundFill[] { new BackgroundFill(Color.web(value), null, null) }));
        }
    }

}
