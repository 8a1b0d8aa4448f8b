/*
 * Chooses a print-mapping object for a form component from its numeric control-type code.
 * createMap parses the component's tag name into that code and builds panels, grids, list views
 * and containers itself. Any other code goes to createMapForProperties, which builds the leaf
 * controls and then attaches the component's properties object to them. A code that matches
 * neither switch produces null, so callers must be ready for a missing mapping.
 */
package com.vellelia.yes.automap.print.template.map;

import com.vellelia.yes.automap.print.template.map.control.AbstractMapComponent;
import com.vellelia.yes.automap.print.template.map.control.MapCheckBox;
import com.vellelia.yes.automap.print.template.map.control.MapCheckListBox;
import com.vellelia.yes.automap.print.template.map.control.MapComboBox;
import com.vellelia.yes.automap.print.template.map.control.MapCompDict;
import com.vellelia.yes.automap.print.template.map.control.MapContainer;
import com.vellelia.yes.automap.print.template.map.control.MapDatePicker;
import com.vellelia.yes.automap.print.template.map.control.MapDict;
import com.vellelia.yes.automap.print.template.map.control.MapDynamicDict;
import com.vellelia.yes.automap.print.template.map.control.MapGrid;
import com.vellelia.yes.automap.print.template.map.control.MapHyperLink;
import com.vellelia.yes.automap.print.template.map.control.MapImage;
import com.vellelia.yes.automap.print.template.map.control.MapImageButton;
import com.vellelia.yes.automap.print.template.map.control.MapLabel;
import com.vellelia.yes.automap.print.template.map.control.MapListView;
import com.vellelia.yes.automap.print.template.map.control.MapNumberEditor;
import com.vellelia.yes.automap.print.template.map.control.MapRadioButton;
import com.vellelia.yes.automap.print.template.map.control.MapTextArea;
import com.vellelia.yes.automap.print.template.map.control.MapTextButton;
import com.vellelia.yes.automap.print.template.map.control.MapTextEditor;
import com.vellelia.yes.automap.print.template.map.control.MapUTCDatePicker;
import com.vellelia.yes.automap.print.template.map.panel.MapBasePanel;
import com.vellelia.yes.automap.print.template.map.panel.MapGridLayoutPanel;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class PrintMapFactory {

	// controlType values are ControlType codes
	public static AbstractMapComponent createMapForProperties(int controlType, AbstractMetaObject meta,
			AbstractMetaObject properties) {
		// Stays null when no case matches, which is what lets createMap tell that a code is not a
		// leaf control.
		AbstractMapComponent comp = null;
		switch (controlType) {
		case 201:
			comp = new MapCheckBox(meta);
			break;
		case 205:
			comp = new MapDatePicker(meta);
			break;
		case 254:
			comp = new MapUTCDatePicker(meta);
			break;
		case 209:
			comp = new MapLabel(meta);
			break;
		case 204:
			comp = new MapComboBox(meta);
			break;
		case 206:
			comp = new MapDict(meta);
			break;
		case 241: // 动态字典
			comp = new MapDynamicDict(meta);
			break;
		case 242: // 组件字典
			comp = new MapCompDict(meta);
			break;
		case 208:
			comp = new MapHyperLink(meta);
			break;
		case 271:
			comp = new MapImageButton(meta);
			break;
		case 202:
			comp = new MapCheckListBox(meta);
			break;
		case 211:
			comp = new MapImage(meta);
			break;
		case 210:
			comp = new MapNumberEditor(meta);
			break;
		case 246:
			comp = new MapTextArea(meta);
			break;
		case 213:
			comp = new MapRadioButton(meta);
			break;
		case 214:
			comp = new MapTextButton(meta);
			break;
		case 215:
			comp = new MapTextEditor(meta);
			break;
		}
		// Properties are attached only after a component exists, so an unknown code returns null
		// without calling setProperties.
		if (comp != null) {
			comp.setProperties(properties);
		}
		return comp;
	}

	/**
	 * Container-like codes are resolved here; everything else falls through to
	 * createMapForProperties with the same parsed code.
	 */
	public static AbstractMap createMap(MetaComponent meta) {
		AbstractMap comp = null;
		// The code parsed here is reused unchanged for the fallback call, so both switches must
		// agree on one numbering.
		int controlType = ControlType.parse(meta.getTagName());
		switch (controlType) {
		// Many layout codes share the generic panel mapping; only code 2 gets the grid-layout
		// panel.
		case 0:
		case 1:
		case 3:
		case 4:
		case 5:
		case 7:
		case 8:
		case 9:
		case 11:
		case 12:
		case 13:
			comp = new MapBasePanel(meta);
			break;
		case 2:
			comp = new MapGridLayoutPanel(meta);
			break;
		case 217:
			comp = new MapGrid(meta);
			break;
		case 216:
			comp = new MapListView(meta);
			break;
		case 228:
			comp = new MapContainer(meta);
			break;
		}
		// Example: code 201 matches nothing in this switch, so the fallback builds a MapCheckBox
		// and sets meta.getProperties() on it; an unlisted code such as 999 returns null.
		if (comp == null) {
			comp = createMapForProperties(controlType, meta, meta.getProperties());
		}
		return comp;
	}
}
