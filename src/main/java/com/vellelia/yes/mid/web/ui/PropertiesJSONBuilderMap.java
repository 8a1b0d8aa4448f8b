/*
 * Static registry from integer control-type codes to properties JSON builders. The static block
 * turns a table of code-and-builder pairs into a HashMap once, when the class loads, and
 * getBuilder then serves lookups from it. Each code gets a single builder instance that every
 * caller shares. The table holds 28 pairs with distinct codes, so no entry overwrites another.
 */
package com.vellelia.yes.mid.web.ui;

import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.ButtonPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.CheckBoxPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.CheckListBoxPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.ComboBoxPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.CountDownViewPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.DatePickerPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.DateRangePickerPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.DictPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.DynamicDictPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.HyperLinkPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.IconPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.ImageListPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.ImagePropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.LabelPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.MonthPickerPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.NumberEditorPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.NumberInfoEditorPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.ScoreBarPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.SearchBoxPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.SegmentedControlPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.SliderPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.SwitchPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.TextAreaPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.TextButtonPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.TextEditorPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.TimePickerPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.UTCDatePickerPropertiesJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.UploadButtonPropertiesJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import java.util.HashMap;
import java.util.Map;

public class PropertiesJSONBuilderMap {
    /**
     * Written only in the static block below; getBuilder only reads it.
     */
    private static Map<Integer, PropertiesJSONBuilder<AbstractMetaObject>> propertiesBuilderMap = null;

    static{
        propertiesBuilderMap = new HashMap<Integer, PropertiesJSONBuilder<AbstractMetaObject>>();

        // control type -> properties builder
        Object[][] objArray = new Object[][]{
            {209, new LabelPropertiesJSONBuilder()},
            {200, new ButtonPropertiesJSONBuilder()},
            {215, new TextEditorPropertiesJSONBuilder()},
            {214, new TextButtonPropertiesJSONBuilder()},
            {210, new NumberEditorPropertiesJSONBuilder()},
            {201, new CheckBoxPropertiesJSONBuilder()},
            {206, new DictPropertiesJSONBuilder()},
            {205, new DatePickerPropertiesJSONBuilder()},
            {289, new DateRangePickerPropertiesJSONBuilder()},
            {254, new UTCDatePickerPropertiesJSONBuilder()},
            {204, new ComboBoxPropertiesJSONBuilder()},
            {202, new CheckListBoxPropertiesJSONBuilder()},
            {211, new ImagePropertiesJSONBuilder()},
            {208, new HyperLinkPropertiesJSONBuilder()},
            {241, new DynamicDictPropertiesJSONBuilder()},
            {255, new SearchBoxPropertiesJSONBuilder()},
            {246, new TextAreaPropertiesJSONBuilder()},
            {270, new IconPropertiesJSONBuilder()},
            {272, new ScoreBarPropertiesJSONBuilder()},
            {275, new SwitchPropertiesJSONBuilder()},
            {260, new SegmentedControlPropertiesJSONBuilder()},
            {278, new NumberInfoEditorPropertiesJSONBuilder()},
            {277, new SliderPropertiesJSONBuilder()},
            {281, new CountDownViewPropertiesJSONBuilder()},
            {284, new MonthPickerPropertiesJSONBuilder()},
            {285, new TimePickerPropertiesJSONBuilder()},
            {218, new ImageListPropertiesJSONBuilder()},
            {240, new UploadButtonPropertiesJSONBuilder()}
        };
        // Copies each pair into the map in table order; if a code appeared twice, put would keep
        // the later builder.
        int i = 0;
        int size = objArray.length;
        for (i = 0; i < size; i++){
            Object[] obj = objArray[i];
            // Unboxing cast, so the first cell of each row must be an Integer, or the static
            // initializer throws.
            int key = (Integer) obj[0];
            // Unchecked cast, so every second cell must be an instance of a PropertiesJSONBuilder
            // subclass.
            PropertiesJSONBuilder<AbstractMetaObject> builder = (PropertiesJSONBuilder<AbstractMetaObject>) obj[1];
            // The HashMap is not synchronized, but after class initialization it is only read.
            propertiesBuilderMap.put(key, builder);
        }
    }

    /**
     * Instances carry no state; all lookups go through the static getBuilder.
     */
    public PropertiesJSONBuilderMap() {
        super();
    }

    /**
     * The int key is boxed to an Integer for the lookup. For example, getBuilder(215) returns the
     * same TextEditorPropertiesJSONBuilder created in the table on every call. getBuilder(203)
     * returns null because 203 is absent from the table, so callers must handle a missing builder.
     */
    public static PropertiesJSONBuilder<AbstractMetaObject> getBuilder(int key){
        return propertiesBuilderMap.get(key);
    }
}
