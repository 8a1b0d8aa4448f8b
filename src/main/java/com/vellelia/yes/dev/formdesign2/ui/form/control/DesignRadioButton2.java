package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.FileChoosePropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.ControlDescription;
import com.vellelia.yes.dev.prop.propitem.IconLocationItem;
import com.vellelia.yes.dev.prop.propitem.RadioButtonGroupKeyItem;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;

import javafx.geometry.Pos;
import javafx.scene.control.RadioButton;
import javafx.scene.paint.Color;

public class DesignRadioButton2 extends BaseDesignControl2<RadioButton> {

    /**
     * Matched by exact name in supportCommonProp for every device type, so DisableKeyboard is
     * hidden on all devices here.
     */
    protected String[] nonsupportCommonProps = { "IsRequired", "CheckRule", "ErrorInfo", "CheckDependency",
            "ConditionTarget", "Clearable", "CopyNew", "ValueChanging", "BindingCellKey", "ValueValidation",
            "ClickAnim", "DisableKeyboard"
    };

    public DesignRadioButton2(IDesignComponentSite2 site) {
        super(site);
        this.metaObject = new MetaRadioButton();
    }

    @Override
    protected RadioButton createNode() {
        RadioButton radio = new RadioButton();
        radio.setMaxWidth(Double.MAX_VALUE);
        radio.setMaxHeight(Double.MAX_VALUE);
        return radio;
    }

    @Override
    public void setCaption(String caption) {
        super.setCaption(caption);
        // Writing the caption into the node keeps the canvas text in step with the stored caption.
        inner.setText(caption);
    }

    @Override
    public double computePrefHeight(double width) {
        return impl.prefHeight(width);
    }

    @Override
    public double computePrefWidth(double height) {
        // A value of -1 means no height constraint, so the preferred width tracks the caption
        // length.
        return impl.prefWidth(-1);
    }

    @Override
    public int getComponentType() {
        return 213;
    }

    @Override
    public PropertyList getPropertyList() {
        if (propertyList == null) {
            propertyList = super.getPropertyList();

            // Seven group and icon properties, each editor object receiving this twice. The array
            // passes through PropertyUtil.newProperties before joining the list, after the base
            // entries and before padding/margin.
            Property[] tmpList = {

                    new Property(ControlDescription.isGroupHead(),
                            new RadioButtonGroupHeadProperty(this,
                                    new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this)),
                    // 单选按钮组GroupKey属性
                    new Property(ControlDescription.groupHeadGroupKey(),
                            new RadioButtonGroupKeyProperty(this, new TextPropEditorFactory(), this)),
                    new Property(ControlDescription.groupKey(),
                            new RadioButtonGroupKeyTextProperty(this,
                                    new ComboBoxPropEditorFactory(new RadioButtonGroupKeyItem()), this)),

                    new Property(ControlDescription.selectedValue(),
                            new RadioButtonSelectedValueProperty(this, TextPropEditorFactory.getInstance(), this)),

                    new Property(ControlDescription.radioButtonIcon(),
                            new RadioButtonIconProperty(this, FileChoosePropEditorFactory.getInstance(), this)),
                    new Property(ControlDescription.radioButtonSelectedIcon(),
                            new RadioButtonSelectedIconProperty(this, FileChoosePropEditorFactory.getInstance(), this)),
                    new Property(ControlDescription.radioButtonIconLocation(), new RadioButtonIconLocationProperty(
                            this, new ComboBoxPropEditorFactory(IconLocationItem.getInstance()), this)) };
            propertyList.getProperties().addAll(PropertyUtil.newProperties(tmpList));

            propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
        }
        return propertyList;
    }

    @Override
    public boolean supportCommonProp(String propName) {
        for (String p : nonsupportCommonProps) {
            if (p.equals(propName)) {
                return false;
            }
        }
        // Null or unlisted names fall through to true.
        return true;
    }

    @Override
    public boolean supportDataBinding() {
        return false;
    }

    @Override
    public BaseDesignComponent2 clone() {
        DesignRadioButton2 newobj = new DesignRadioButton2(site);
        newobj.setMetaObject(this.metaObject.clone());
        return newobj;
    }

    @Override
    public void setAlignment(Pos value) {
        // Alignment lives on the node itself rather than in separate state, so getAlignment reads
        // it back from the same place.
        inner.setAlignment(value);
    }

    @Override
    public Pos getAlignment() {
        return inner.getAlignment();
    }

    @Override
    public void setForeColor(String value) {
        // Null or empty resets to black; otherwise Color.web parses the string and throws
        // IllegalArgumentException if it cannot.
        if (value == null || value.isEmpty()) {
            inner.setTextFill(Color.BLACK);
        } else {
            inner.setTextFill(Color.web(value));
        }
    }

    @Override
    public void setBackColor(String value) {
        if (value == null || value.isEmpty()) {
            // An empty inline style drops the background override. The else branch replaces the
            // whole inline style string, for example "red" becomes "-fx-background-color:red", so
            // any other inline style on the node is lost.
            inner.setStyle("");
        } else {
            inner.setStyle("-fx-background-color:" + value);
        }
    }

}
