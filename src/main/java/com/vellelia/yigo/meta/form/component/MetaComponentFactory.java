/*
 * Turns a metadata tag name into a new, empty component object of the class that tag stands for.
 * The name "Block" is checked first and handled directly. Every other name goes through
 * ControlType.parse, and a single switch maps the resulting integer code to one constructor call.
 * Callers get the shared factory through getInstance and then call newComponent once per element.
 * Each call hands back a separate object for the caller to fill in. Codes with no case end in a
 * MetaException whose message is looked up through StringTable and filled in by
 * SimpleStringFormat.
 */
package com.vellelia.yigo.meta.form.component;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaPopView;
import com.vellelia.yigo.meta.form.component.bar.MetaMenuBar;
import com.vellelia.yigo.meta.form.component.bar.MetaStatusBar;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.meta.form.component.bar.MetaTreeMenuBar;
import com.vellelia.yigo.meta.form.component.chart.MetaChart;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.MetaAttachment;
import com.vellelia.yigo.meta.form.component.control.MetaBPMGraph;
import com.vellelia.yigo.meta.form.component.control.MetaBarCoder;
import com.vellelia.yigo.meta.form.component.control.MetaBatchImageUploader;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaCalendar;
import com.vellelia.yigo.meta.form.component.control.MetaCarousel;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;
import com.vellelia.yigo.meta.form.component.control.MetaColorPicker;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaComboView;
import com.vellelia.yigo.meta.form.component.control.MetaCompDict;
import com.vellelia.yigo.meta.form.component.control.MetaCountDownView;
import com.vellelia.yigo.meta.form.component.control.MetaCountUp;
import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;
import com.vellelia.yigo.meta.form.component.control.MetaDateRangePicker;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaDictPane;
import com.vellelia.yigo.meta.form.component.control.MetaDictSearchBox;
import com.vellelia.yigo.meta.form.component.control.MetaDrawerBox;
import com.vellelia.yigo.meta.form.component.control.MetaDropdownButton;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;
import com.vellelia.yigo.meta.form.component.control.MetaEmpty;
import com.vellelia.yigo.meta.form.component.control.MetaFileChooser;
import com.vellelia.yigo.meta.form.component.control.MetaFlatCanvas;
import com.vellelia.yigo.meta.form.component.control.MetaFontPicker;
import com.vellelia.yigo.meta.form.component.control.MetaGIFImage;
import com.vellelia.yigo.meta.form.component.control.MetaGridDesigner;
import com.vellelia.yigo.meta.form.component.control.MetaHoverButton;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;
import com.vellelia.yigo.meta.form.component.control.MetaIcon;
import com.vellelia.yigo.meta.form.component.control.MetaImage;
import com.vellelia.yigo.meta.form.component.control.MetaImageButton;
import com.vellelia.yigo.meta.form.component.control.MetaImageList;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.control.MetaMonthPicker;
import com.vellelia.yigo.meta.form.component.control.MetaMultiStateButton;
import com.vellelia.yigo.meta.form.component.control.MetaNoticeBar;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.MetaNumberInfoEditor;
import com.vellelia.yigo.meta.form.component.control.MetaPasswordEditor;
import com.vellelia.yigo.meta.form.component.control.MetaPopButton;
import com.vellelia.yigo.meta.form.component.control.MetaPriceLabel;
import com.vellelia.yigo.meta.form.component.control.MetaProgressBar;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.meta.form.component.control.MetaRelativeTime;
import com.vellelia.yigo.meta.form.component.control.MetaRichEditor;
import com.vellelia.yigo.meta.form.component.control.MetaScoreBar;
import com.vellelia.yigo.meta.form.component.control.MetaSegmentedControl;
import com.vellelia.yigo.meta.form.component.control.MetaSeparator;
import com.vellelia.yigo.meta.form.component.control.MetaSlider;
import com.vellelia.yigo.meta.form.component.control.MetaSplitButton;
import com.vellelia.yigo.meta.form.component.control.MetaStepEditor;
import com.vellelia.yigo.meta.form.component.control.MetaSubForm;
import com.vellelia.yigo.meta.form.component.control.MetaSwitch;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;
import com.vellelia.yigo.meta.form.component.control.MetaTextArea;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.MetaTimeCountDown;
import com.vellelia.yigo.meta.form.component.control.MetaTimePicker;
import com.vellelia.yigo.meta.form.component.control.MetaTimeZoneDatePicker;
import com.vellelia.yigo.meta.form.component.control.MetaToggleButton;
import com.vellelia.yigo.meta.form.component.control.MetaUTCDatePicker;
import com.vellelia.yigo.meta.form.component.control.MetaUploadButton;
import com.vellelia.yigo.meta.form.component.control.MetaValidateBox;
import com.vellelia.yigo.meta.form.component.control.MetaVideoPlayer;
import com.vellelia.yigo.meta.form.component.control.MetaWebBrowser;
import com.vellelia.yigo.meta.form.component.control.buttongroup.MetaButtonGroup;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionView;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditView;
import com.vellelia.yigo.meta.form.component.control.gantt.MetaGantt;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaListLayoutView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaGallery;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotatorList;
import com.vellelia.yigo.meta.form.component.control.listview.MetaTiledList;
import com.vellelia.yigo.meta.form.component.control.listview.MetaWaterFall;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapDraw;
import com.vellelia.yigo.meta.form.component.control.moduleeditor.MetaModuleEditor;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationList;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressIndicator;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaShrinkView;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;
import com.vellelia.yigo.meta.form.component.control.treeview.MetaTreeView;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardList;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.html.MetaHtml_A;
import com.vellelia.yigo.meta.form.component.html.MetaHtml_H1;
import com.vellelia.yigo.meta.form.component.html.MetaHtml_H2;
import com.vellelia.yigo.meta.form.component.html.MetaHtml_P;
import com.vellelia.yigo.meta.form.component.html.MetaHtml_UL;
import com.vellelia.yigo.meta.form.component.panel.FlexBoxPanel.MetaFlexBoxPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaBorderLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaColumnLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaFlexFlowLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaFlowLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaGeneralPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaLinearLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaPagePanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSlidingLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaWizardPanel;
import com.vellelia.yigo.meta.form.component.panel.collapsepanel.MetaCollapsePanel;
import com.vellelia.yigo.meta.form.component.panel.customlayoutpanel.MetaCustomLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.flexgridpanel.MetaFlexGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaFluidTableLayoutPanel;

/**
 * Maps a metadata tag name to a new, empty MetaComponent of the matching concrete class. Every
 * call to newComponent returns a fresh object; no component instance is cached or shared.
 */
public class MetaComponentFactory {
	/**
	 * Holds the instance that getInstance hands out. It starts as null, so nothing is built until
	 * the first call. No constructor is declared, so the implicit public one still lets other code
	 * use new MetaComponentFactory(). Those extra instances give the same results, because
	 * newComponent reads no fields.
	 */
	private static MetaComponentFactory factory = null;

	/**
	 * Creates the single factory lazily on first use. The null check and assignment are not
	 * synchronized, so two threads racing on the first call can each build their own instance. The
	 * factory holds no state, so either instance behaves the same.
	 */
	public static MetaComponentFactory getInstance() {
		// Only the first call finds null here. Every later call skips construction and reuses the
		// stored reference.
		if (factory == null) {
			factory = new MetaComponentFactory();
		}
		// Every caller after the first gets the same reference that the first call stored.
		return factory;
	}

	/**
	 * Precondition: tagName must not be null, because equalsIgnoreCase is called on it directly.
	 * Unknown names raise MetaException and never yield null. The result is a new instance every
	 * time, so the caller owns it and fills its properties afterwards.
	 */
	public MetaComponent newComponent(String tagName) throws MetaException {
		// The initial null is never returned. Each case below either overwrites it or the default
		// branch throws.
		MetaComponent component = null;
		// "Block" is matched case-insensitively before ControlType is consulted. MetaBlock
		// therefore never depends on ControlType.parse knowing this name.
		if (tagName.equalsIgnoreCase("Block")) {
			// Because equalsIgnoreCase ignores case, "block", "BLOCK" and "Block" all produce a
			// MetaBlock. MetaBlock is imported from the form package, not from this component
			// package.
			component = new MetaBlock();
		} else {
			// ControlType.parse turns the tag into an integer code that selects the class below.
			// Each code must appear in exactly one case. Adding a control needs both a parse entry
			// and a case here, otherwise the default branch throws.
			int controlType = ControlType.parse(tagName);
			// The codes fall into groups: 0–17 are layout panels, 200–316 are controls, 1001–1011
			// are HTML elements, and 10000 and 30000 stand alone. Gaps such as 6, 10, 219, 235 or
			// 292–299 have no case. A tag that parses to one of those codes reaches the default
			// branch and is rejected like an unknown name.
			switch (controlType) {
			// Code 0 maps to MetaGeneralPanel. Each case only calls the class's no-argument
			// constructor and breaks. Any default property values therefore come from the class
			// itself, and nothing here sets a key, caption or parent.
			case 0: {
				component = new MetaGeneralPanel();
				break;
			}
			case 1: {
				component = new MetaColumnLayoutPanel();
				break;
			}
			case 2: {
				component = new MetaGridLayoutPanel();
				break;
			}
			case 3: {
				component = new MetaSplitPanel();
				break;
			}
			case 4: {
				component = new MetaPagePanel();
				break;
			}
			case 5: {
				component = new MetaTabPanel();
				break;
			}
			case 7: {
				component = new MetaFlowLayoutPanel();
				break;
			}
			case 8: {
				component = new MetaBorderLayoutPanel();
				break;
			}
			case 9: {
				component = new MetaFlexFlowLayoutPanel();
				break;
			}
			// Code 11 resumes the panel run after the gap at 10. From here the panel codes
			// continue without further gaps through 17.
			case 11: {
				component = new MetaFluidTableLayoutPanel();
				break;
			}
			case 12: {
				component = new MetaWizardPanel();
				break;
			}
			case 13: {
				component = new MetaLinearLayoutPanel();
				break;
			}
			case 14: {
				component = new MetaSlidingLayoutPanel();
				break;
			}
			case 15: {
				component = new MetaCustomLayoutPanel();
				break;
			}
			case 16: {
				component = new MetaFlexBoxPanel();
				break;
			}
			// Code 17 closes the panel range. No code from 18 to 199 has a case, so any of those
			// values falls through to the default branch.
			case 17: {
				component = new MetaCollapsePanel();
				break;
			}
			// The codes from here on are ordinary controls and data views. Their order in the
			// switch carries no meaning, because each case breaks right away.
			case 200: {
				// Java rejects a duplicate case label at compile time, so two classes can never
				// share code 200 or any other code. A code that parse can return but that has no
				// label here is not caught until run time.
				component = new MetaButton();
				break;
			}
			case 201: {
				component = new MetaCheckBox();
				break;
			}
			case 202: {
				component = new MetaCheckListBox();
				break;
			}
			case 203: {
				component = new MetaColorPicker();
				break;
			}
			case 204: {
				component = new MetaComboBox();
				break;
			}
			case 205: {
				component = new MetaDatePicker();
				break;
			}
			case 206: {
				component = new MetaDict();
				break;
			}
			case 207: {
				component = new MetaFontPicker();
				break;
			}
			case 208: {
				component = new MetaHyperLink();
				break;
			}
			case 209: {
				component = new MetaLabel();
				break;
			}
			case 210: {
				component = new MetaNumberEditor();
				break;
			}
			case 211: {
				component = new MetaImage();
				break;
			}
			case 212: {
				component = new MetaProgressBar();
				break;
			}
			case 213: {
				component = new MetaRadioButton();
				break;
			}
			case 214: {
				component = new MetaTextButton();
				break;
			}
			case 215: {
				component = new MetaTextEditor();
				break;
			}
			case 216: {
				component = new MetaListView();
				break;
			}
			case 217: {
				// MetaGrid is the only class taken from the grid package. It sits at 217 between
				// the list and image-list codes rather than in a range of its own.
				component = new MetaGrid();
				break;
			}
			case 218: {
				component = new MetaImageList();
				break;
			}
			case 220: {
				component = new MetaTreeView();
				break;
			}
			case 221: {
				// Codes 221, 222, 223 and 229 each build a type from the bar package.
				// MetaStatusBar is separated from the other three by the codes 224 to 228.
				component = new MetaMenuBar();
				break;
			}
			case 222: {
				component = new MetaTreeMenuBar();
				break;
			}
			case 223: {
				component = new MetaToolBar();
				break;
			}
			case 224: {
				component = new MetaCalendar();
				break;
			}
			case 225: {
				component = new MetaRichEditor();
				break;
			}
			case 226: {
				component = new MetaChart();
				break;
			}
			case 227: {
				component = new MetaMapDraw();
				break;
			}
			case 228: {
				// Code 228 builds MetaContainer from the container package. The only other class
				// imported from that package is MetaSubDetail at code 247.
				component = new MetaContainer();
				break;
			}
			case 229: {
				component = new MetaStatusBar();
				break;
			}
			case 230: {
				component = new MetaButtonGroup();
				break;
			}
			case 231: {
				component = new MetaSeparator();
				break;
			}
			case 232: {
				component = new MetaToggleButton();
				break;
			}
			case 233: {
				component = new MetaWebBrowser();
				break;
			}
			case 234: {
				component = new MetaPasswordEditor();
				break;
			}
			case 236: {
				component = new MetaSplitButton();
				break;
			}
			case 237: {
				component = new MetaDropdownButton();
				break;
			}
			case 239: {
				// Code 238 has no case. A tag that parses to 238 therefore ends in the default
				// branch even though 237 and 239 both work.
				component = new MetaBPMGraph();
				break;
			}
			case 240: {
				component = new MetaUploadButton();
				break;
			}
			case 241: {
				component = new MetaDynamicDict();
				break;
			}
			case 242: {
				component = new MetaCompDict();
				break;
			}
			case 244: {
				// Code 243 has no case. Only the neighbouring codes 242 and 244 produce objects.
				component = new MetaDictView();
				break;
			}
			case 245: {
				component = new MetaAttachment();
				break;
			}
			case 246: {
				component = new MetaTextArea();
				break;
			}
			// MetaTextArea has its own code, 246, and its own class, separate from MetaTextEditor
			// at 215. Mapping one tag to the other would change which meta class parses that
			// element's attributes.
			case 247: {
				component = new MetaSubDetail();
				break;
			}
			case 250: {
				// Codes 248 and 249 have no case, so the run jumps from MetaSubDetail at 247
				// straight to MetaSubForm at 250.
				component = new MetaSubForm();
				break;
			}
			case 251: {
				component = new MetaFileChooser();
				break;
			}
			case 252: {
				component = new MetaGridDesigner();
				break;
			}
			// MetaEmbed, MetaFrame (273) and MetaCustom (10000) are not imported. They resolve
			// from this same package.
			case 253: {
				component = new MetaEmbed();
				break;
			}
			case 254: {
				component = new MetaUTCDatePicker();
				break;
			}
			case 256: {
				// Code 255 has no case. The list-view family from the listview package starts
				// here: 256 is MetaRotator, 257 MetaGallery, 258 MetaTiledList, 259 MetaWaterFall
				// and 263 MetaRotatorList.
				component = new MetaRotator();
				break;
			}
			case 257: {
				component = new MetaGallery();
				break;
			}
			case 258: {
				component = new MetaTiledList();
				break;
			}
			case 259: {
				component = new MetaWaterFall();
				break;
			}
			case 260: {
				component = new MetaSegmentedControl();
				break;
			}
			case 262: {
				// Code 261 has no case. From 262 the codes run without gaps through 291.
				component = new MetaTabGroup();
				break;
			}
			case 263: {
				component = new MetaRotatorList();
				break;
			}
			case 264: {
				component = new MetaTableView();
				break;
			}
			case 265: {
				component = new MetaStepEditor();
				break;
			}
			// MetaPopView comes from the form package rather than the component package, yet it is
			// created here like any other component.
			case 266: {
				component = new MetaPopView();
				break;
			}
			case 267: {
				component = new MetaWizardList();
				break;
			}
			case 268: {
				component = new MetaRefreshControl();
				break;
			}
			case 269: {
				component = new MetaGantt();
				break;
			}
			case 270: {
				component = new MetaIcon();
				break;
			}
			case 271: {
				component = new MetaImageButton();
				break;
			}
			case 272: {
				component = new MetaScoreBar();
				break;
			}
			case 273: {
				component = new MetaFrame();
				break;
			}
			case 274: {
				component = new MetaFlatCanvas();
				break;
			}
			case 275: {
				component = new MetaSwitch();
				break;
			}
			case 276: {
				component = new MetaPopButton();
				break;
			}
			case 277: {
				component = new MetaSlider();
				break;
			}
			case 278: {
				component = new MetaNumberInfoEditor();
				break;
			}
			case 279: {
				component = new MetaProgressIndicator();
				break;
			}
			case 280: {
				component = new MetaShrinkView();
				break;
			}
			case 281: {
				component = new MetaCountDownView();
				break;
			}
			case 282: {
				component = new MetaGIFImage();
				break;
			}
			case 283: {
				component = new MetaValidateBox();
				break;
			}
			case 284: {
				component = new MetaMonthPicker();
				break;
			}
			case 285: {
				component = new MetaTimePicker();
				break;
			}
			case 286: {
				component = new MetaEmpty();
				break;
			}
			case 287: {
				component = new MetaCountUp();
				break;
			}
			case 288: {
				component = new MetaTimeZoneDatePicker();
				break;
			}
			case 289: {
				component = new MetaDateRangePicker();
				break;
			}
			case 290: {
				component = new MetaCarousel();
				break;
			}
			case 291: {
				component = new MetaBatchImageUploader();
				break;
			}
			case 300: {
				// Codes 300 through 316 form one run with no gaps. Each value in that range has
				// exactly one case.
				component = new MetaListLayoutView();
				break;
			}
			case 301: {
				component = new MetaMultiStateButton();
				break;
			}
			case 302: {
				component = new MetaComboView();
				break;
			}
			case 303: {
				component = new MetaDictPane();
				break;
			}
			case 304: {
				component = new MetaDictSearchBox();
				break;
			}
			case 305: {
				component = new MetaEditView();
				break;
			}
			case 306: {
				component = new MetaCollectionView();
				break;
			}
			case 307: {
				component = new MetaVideoPlayer();
				break;
			}
			case 308: {
				component = new MetaBarCoder();
				break;
			}
			case 309: {
				component = new MetaModuleEditor();
				break;
			}
			case 310: {
				component = new MetaNoticeBar();
				break;
			}
			case 311: {
				component = new MetaTimeCountDown();
				break;
			}
			case 312: {
				component = new MetaPriceLabel();
				break;
			}
			case 313: {
				component = new MetaRelativeTime();
				break;
			}
			case 314: {
				component = new MetaHoverButton();
				break;
			}
			case 315: {
				component = new MetaDrawerBox();
				break;
			}
			case 316: {
				// Code 316 builds a layout panel from the panel package's flexgridpanel
				// subpackage, even though its number lies in the control range and not among 0 to
				// 17. The code range alone does not tell a caller whether the object is a panel.
				component = new MetaFlexGridLayoutPanel();
				break;
			}
			// The HTML element codes start at 1001 and are not contiguous: 1001, 1002, 1003, 1010
			// and 1011.
			case 1001: {
				// Each HTML code builds a class from the html package. Their tag names go through
				// ControlType.parse like other controls, so a new HTML element needs a parse entry
				// as well as a case here.
				component = new MetaHtml_A();
				break;
			}
			case 1002: {
				component = new MetaHtml_H1();
				break;
			}
			case 1003: {
				component = new MetaHtml_H2();
				break;
			}
			case 1010: {
				component = new MetaHtml_UL();
				break;
			}
			case 1011: {
				component = new MetaHtml_P();
				break;
			}
			case 10000: {
				// Every class built in this switch must be assignable to MetaComponent, the
				// declared type of component. A new case whose class is outside that type fails to
				// compile instead of failing at run time.
				component = new MetaCustom();
				break;
			}
			case 30000: {
				// 30000 is the largest code with a case. Any larger value, and any negative one,
				// reaches the default branch.
				component = new MetaNavigationList();
				break;
			}
			// Error code 2 carries a localized "UnsupportedTagName" message with the offending tag
			// substituted in. The original tag text is reported, not the parsed code, so a name
			// that ControlType does not recognize and a known code without a case produce the same
			// message.
			default: {
				// The message is fetched from StringTable with the arguments null, an empty string
				// and the key UnsupportedTagName. SimpleStringFormat then fills in tagName as its
				// single argument. The exception leaves newComponent directly, so no partly built
				// object reaches the caller.
				throw new MetaException(MetaException.UNSUPPORTED_TAG_NAME,
						SimpleStringFormat.format(StringTable.getString(null, "", "UnsupportedTagName"), new Object[] { tagName }));
			}
			}
		}
		// Reaching this line means component is non-null. Every non-default path assigns it, and
		// the default path throws.
		return component;
	}
}
