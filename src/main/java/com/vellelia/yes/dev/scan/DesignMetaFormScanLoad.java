/*
 * Builds the shared design cache from form XML files. loadMetaData streams a file through
 * DomSAXReader with a FormSaxListener. loadCacheFormByDocument walks an already parsed DOM tree
 * through loadCacheForm, which handles one element by its tag name and then recurses into its
 * children in document order, so a parent is handled before its children. The instance fields hold
 * the form, data source, data object, table, status list, grid and list container most recently
 * opened, and each later element attaches to the one it needs. A static tag table turns control
 * tag names into the type numbers stored on components.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.CacheDataSource;
import com.vellelia.yes.design.basis.cache.component.CacheComponent;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.cache.component.CacheGallery;
import com.vellelia.yes.design.basis.cache.component.CacheGrid;
import com.vellelia.yes.design.basis.cache.component.CacheListView;
import com.vellelia.yes.design.basis.cache.component.CacheRotator;
import com.vellelia.yes.design.basis.cache.component.CacheRotatorList;
import com.vellelia.yes.design.basis.cache.component.CacheTiledList;
import com.vellelia.yes.design.basis.cache.component.CacheWaterFall;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.cache.status.CacheStatus;
import com.vellelia.yes.design.basis.cache.status.CacheStatusList;
import com.vellelia.yes.meta.persist.dom.solution.BaseMetaScanLoad;
import com.vellelia.yigo.common.def.CellType;
import com.vellelia.yigo.common.def.ColumnType;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DataObjectPrimaryType;
import com.vellelia.yigo.common.def.DataObjectSecondaryType;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.def.FormType;
import com.vellelia.yigo.common.def.TableMode;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javafx.application.Platform;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 表单扫描载入
 *
 */
public class DesignMetaFormScanLoad extends BaseMetaScanLoad {

    /**
     * Tag name to control type number, shared by all instances and filled once by the first
     * constructor call. loadCacheForm looks up every tag it does not handle by name here; a tag
     * missing from it creates nothing, though its children are still visited.
     */
    static HashMap<String, Integer> typeMap = null;

    /**
     * Copied onto each form and data object this loader creates.
     */
    String solutionPath = null;
    /**
     * Current form, replaced on each Form element and read by every later element that adds a
     * component or data object, so none of those may come before a Form.
     */
    private CacheForm cacheForm = null;
    private CacheDataSource cacheDataSource = null;
    private CacheDataObject cacheDataObject = null;
    private CacheTable cacheTable = null;
    /**
     * The six list-container fields act as one slot: clearListContainers runs before any of them
     * is set, so at most one is non-null, and that one receives ListViewColumn elements.
     */
    private CacheListView cacheListView = null;
    private CacheTiledList cacheTiledList = null;
    private CacheGallery cacheGallery = null;
    private CacheWaterFall cacheWaterFall = null;
    private CacheRotator cacheRotator = null;
    CacheRotatorList cacheRotatorList = null;
    /**
     * Current grid for GridColumn and GridCell elements; unlike the list containers it is not
     * reset when a new Form starts.
     */
    private CacheGrid cacheGrid = null;
    /**
     * Current status list, replaced by each StatusCollection; Status elements are appended to it.
     */
    private CacheStatusList cacheStatusList = null;

    public DesignMetaFormScanLoad(IMetaResolver resolver, String solutionPath, MetaProject project, Object parentObject) {
        // "Form" is the category passed to the base loader.
        super(resolver, project, "Form", parentObject);
        this.solutionPath = solutionPath;

        // Only the first instance fills the table; later instances reuse it.
        if (typeMap == null) {
			typeMap = new HashMap<>();
			typeMap.put("ColumnLayoutPanel", Integer.valueOf(1));
			typeMap.put("GridLayoutPanel", Integer.valueOf(2));
			typeMap.put("TabPanel", Integer.valueOf(5));
			typeMap.put("PagePanel", Integer.valueOf(4));
			typeMap.put("SplitPanel", Integer.valueOf(3));
			typeMap.put("BorderLayoutPanel", Integer.valueOf(8));
			typeMap.put("FlowLayoutPanel", Integer.valueOf(7));
			typeMap.put("Panel", Integer.valueOf(0));
			typeMap.put("FluidTableLayoutPanel", Integer.valueOf(11));
			typeMap.put("LinearLayoutPanel", Integer.valueOf(13));
			typeMap.put("Button", Integer.valueOf(200));
			typeMap.put("ToggleButton", Integer.valueOf(232));
			typeMap.put("CheckBox", Integer.valueOf(201));
			typeMap.put("CheckListBox", Integer.valueOf(202));
			typeMap.put("ColorPicker", Integer.valueOf(203));
			typeMap.put("ComboBox", Integer.valueOf(204));
			typeMap.put("DatePicker", Integer.valueOf(205));
			typeMap.put("UTCDatePicker", Integer.valueOf(254));
			typeMap.put("Dict", Integer.valueOf(206));
			typeMap.put("CompDict", Integer.valueOf(242));
			typeMap.put("DynamicDict", Integer.valueOf(241));
			typeMap.put("FontPicker", Integer.valueOf(207));
			typeMap.put("HyperLink", Integer.valueOf(208));
			typeMap.put("Label", Integer.valueOf(209));
			typeMap.put("NumberEditor", Integer.valueOf(210));
			typeMap.put("Image", Integer.valueOf(211));
			typeMap.put("ProgressBar", Integer.valueOf(212));
			typeMap.put("RadioButton", Integer.valueOf(213));
			typeMap.put("TextButton", Integer.valueOf(214));
			typeMap.put("TextEditor", Integer.valueOf(215));
			typeMap.put("ListView", Integer.valueOf(216));
			typeMap.put("TiledList", Integer.valueOf(258));
			typeMap.put("Gallery",  Integer.valueOf(257));
			typeMap.put("WaterFall",  Integer.valueOf(259));
			typeMap.put("Rotator",  Integer.valueOf(256));
			typeMap.put("RotatorList", Integer.valueOf(263));
			typeMap.put("Grid", Integer.valueOf(217));
			typeMap.put("MenuBar", Integer.valueOf(221));
			typeMap.put("ToolBar", Integer.valueOf(223));
			typeMap.put("TreeMenuBar", Integer.valueOf(222));
			typeMap.put("StatusBar", Integer.valueOf(229));
			typeMap.put("Container", Integer.valueOf(228));
			typeMap.put("FlexFlowLayoutPanel", Integer.valueOf(9));
			typeMap.put("Chart", Integer.valueOf(226));
			typeMap.put("TreeView", Integer.valueOf(220));
			typeMap.put("DictView", Integer.valueOf(244));
			typeMap.put("ButtonGroup", Integer.valueOf(230));
			typeMap.put("WebBrowser", Integer.valueOf(233));
			typeMap.put("RichEditor", Integer.valueOf(225));
			typeMap.put("PasswordEditor", Integer.valueOf(234));
			typeMap.put("Separator", Integer.valueOf(231));
			typeMap.put("SplitButton", Integer.valueOf(236));
			typeMap.put("DropdownButton", Integer.valueOf(237));
			typeMap.put("ImageList", Integer.valueOf(218));
			typeMap.put("Empty", Integer.valueOf(286));
			typeMap.put("UploadButton", Integer.valueOf(240));
			typeMap.put("BPMGraph", Integer.valueOf(239));
			typeMap.put("Attachment", Integer.valueOf(245));
			typeMap.put("TextArea", Integer.valueOf(246));
			typeMap.put("SubForm", Integer.valueOf(250));
			typeMap.put("FileChooser", Integer.valueOf(251));
			typeMap.put("GridDesigner", Integer.valueOf(252));
		}
    }

    @Override
    protected Object getRoot() {
        // context is inherited from the base loader and returned as the root object.
        return this.context;
    }

    @Override
    public void loadMetaData(Object top, String _category, String _filePath, String _fileName) throws Exception {
        // Matches a name of at least one character, then a dash, two lowercase letters, a dash,
        // two uppercase letters and .xml; for example "Order-en-US.xml" matches while "Order.xml"
        // and "Order-EN-us.xml" do not.
        Pattern pattern = Pattern.compile(".{1,}\\-[a-z]{2}\\-[A-Z]{2}\\.xml");
        DomSAXReader saxParser = new DomSAXReader(top, new FormSaxListener(this));
        InputStream inputStream = this.resolver.read(_filePath, 0);
        try {
            saxParser.start(inputStream, _filePath);
        } catch (Exception e) {
        	//判断是否自定义多语言文件，不是才提示错误
        	boolean langResFile = pattern.matcher(_fileName).matches();
        	// Parse failures in files matching the pattern are dropped silently; any other failure
        	// is reported.
        	if(!langResFile) {
        		//放在ui画面线程中执行
				FormScanErrorDialog task = new FormScanErrorDialog(this, _filePath, e);
				// runLater queues the dialog on the JavaFX application thread, where UI may be
				// shown, and returns at once, so this method does not wait for the user and does
				// not rethrow the exception.
				Platform.runLater(task);
        	}
        } finally {
        	// Closed in finally so the stream is released whether parsing succeeded or failed.
        	if(inputStream != null)
        		inputStream.close();
        }

    }

    /**
     * Resets every list-container field, so a ListViewColumn can only join a container opened
     * after the last reset. Called when a Form starts and before each list container is set;
     * cacheGrid is left untouched.
     */
    private void clearListContainers() {
        this.cacheListView = null;
        this.cacheTiledList = null;
        this.cacheGallery = null;
        this.cacheWaterFall = null;
        this.cacheRotator = null;
        this.cacheRotatorList = null;
    }

    /**
     * Starts the recursive walk at the root element; the file path given here is stored as the
     * resource of each form and data object created.
     */
    public void loadCacheFormByDocument(Document document, String _filePath) {
        loadCacheForm(document, document.getDocumentElement(), _filePath);
    }

    @SuppressWarnings("unchecked")
    private void loadCacheForm(Document document, Element rootElement, String resource) throws MetaException {
        // Each call handles exactly one element, chosen by its tag, and then recurses into its
        // children at the end of the method.
        String node = rootElement.getTagName();
		if ("Form".equals(node)) {
			String key = DomHelper.readAttr(rootElement, "Key", "");
			String caption = DomHelper.readAttr(rootElement, "Caption", "");
			String formType = DomHelper.readAttr(rootElement, "FormType", "Normal");
			// FormType defaults to "Normal" when the attribute is absent; the cache stores the
			// parsed number.
			int type = FormType.parse(formType);
			String viewKey = DomHelper.readAttr(rootElement, "ViewKey", "");
			String extend = DomHelper.readAttr(rootElement, "Extend", "");

			// The new form is added to the global form list before its children are read; the
			// children fill it in afterwards.
			CacheFormList formList = Cache.getInstance().getFormList();
			this.cacheForm = new CacheForm();
			// Clearing here keeps columns of this form from joining a list container opened by the
			// previous form.
			clearListContainers();
			this.cacheForm.setKey(key);
			this.cacheForm.setCaption(caption);
			this.cacheForm.setType(type);
			this.cacheForm.setResource(resource);
			this.cacheForm.setViewKey(viewKey);
			this.cacheForm.setExtend(extend);
			this.cacheForm.setProject(this.metaProject);
			this.cacheForm.setSolutionPath(solutionPath);
			// 加到Form缓存列表中
			formList.add(cacheForm);

		} else if ("DataSource".equals(node)) {
			// DataSource
			this.cacheDataSource = cacheForm.getDataSource();
			// DataSource reuses the data source the current form already owns and only sets its
			// referenced object key, so a Form element must come first.
			String refKey = DomHelper.readAttr(rootElement, "RefObjectKey", "");
			this.cacheDataSource.setRefKey(refKey);

		} else if ("DataObject".equals(node)) {
			// Needs an earlier DataSource, since the object is attached to cacheDataSource below;
			// it then becomes the current data object for StatusCollection and Table.
			cacheDataObject = new CacheDataObject();

			String key = DomHelper.readAttr(rootElement, "Key", "");
			String caption = DomHelper.readAttr(rootElement, "Caption", "");
			String primaryTableKey = DomHelper.readAttr(rootElement, "PrimaryTableKey", "");
			// PrimaryType defaults to "Virtual" and SecondaryType to "Normal"; both are stored as
			// parsed numbers.
			String primaryType = DomHelper.readAttr(rootElement, "PrimaryType", "Virtual");
			int primaryTypeInt = DataObjectPrimaryType.parse(primaryType);
			String secondaryTypeStr = DomHelper.readAttr(rootElement, "SecondaryType", "Normal");
			int secondaryType = DataObjectSecondaryType.parse(secondaryTypeStr);
			String queryFields = DomHelper.readAttr(rootElement, "QueryFields", "");
			String displayFields = DomHelper.readAttr(rootElement, "DisplayFields", "");

			cacheDataObject.setKey(key);
			cacheDataObject.setCaption(caption);
			cacheDataObject.setPrimaryTableKey(primaryTableKey);
			cacheDataObject.setPrimaryType(primaryTypeInt);
			cacheDataObject.setSecondaryType(secondaryType);
			cacheDataObject.setStandalone(false);
			cacheDataObject.setResource(resource);
			cacheDataObject.setProject(this.metaProject);
			cacheDataObject.setSolutionPath(solutionPath);
			// Tagged with the enclosing form's key.
			cacheDataObject.setFormKey(this.cacheForm.getKey());
			cacheDataObject.setQueryColumn(queryFields);
			cacheDataObject.setDisplayColumns(displayFields);
			this.cacheDataSource.setDataObject(cacheDataObject);

			CacheDataObjectList dataObjectList = Cache.getInstance().getDataObjectList();
			// The object joins the global data-object list when it reports standalone or its
			// primary type number is anything other than 1; otherwise it is reachable only through
			// this form's data source.
			if (cacheDataObject.isStandalone() || cacheDataObject.getPrimaryType() != 1) {
				dataObjectList.add(cacheDataObject);
			}
		} else if ("StatusCollection".equals(node)) {
			// StatusList
			cacheStatusList = new CacheStatusList();
			// Status lists belong to the current data object, so a DataObject element must come
			// first.
			cacheDataObject.setStatusList(cacheStatusList);

		} else if ("Status".equals(node)) {
			CacheStatus cacheStatus = new CacheStatus();
			String key = DomHelper.readAttr(rootElement, "Key", "");
			String caption = DomHelper.readAttr(rootElement, "Caption", "");
			// Value falls back to -1 and Standalone to false when the attribute is missing.
			int value = DomHelper.readAttr(rootElement, "Value", -1);
			boolean standalone = DomHelper.readAttr(rootElement, "Standalone", false);
			cacheStatus.setKey(key);
			cacheStatus.setCaption(caption);
			cacheStatus.setValue(value);
			cacheStatus.setStandalone(standalone);

			// Appended to the status list of the most recent StatusCollection.
			cacheStatusList.add(cacheStatus);
		} else if ("Table".equals(node)) {
			cacheTable = new CacheTable();
			String key = DomHelper.readAttr(rootElement, "Key", "");
			String caption = DomHelper.readAttr(rootElement, "Caption", "");
			// Mode defaults to "Head" and Persist to true.
			String tableMode = DomHelper.readAttr(rootElement, "TableMode", "Head");
			int tableModeInit = TableMode.parse(tableMode);
			boolean persist = DomHelper.readAttr(rootElement, "Persist", true);
			cacheTable.setKey(key);
			cacheTable.setCaption(caption);
			cacheTable.setMode(tableModeInit);
			cacheTable.setPersist(persist);

			// The table joins the current data object and receives the Column elements that
			// follow.
			this.cacheDataObject.add(this.cacheTable);
		} else if ("Column".equals(node)) {
			CacheColumn column = new CacheColumn();
			String key = DomHelper.readAttr(rootElement, "Key", "");
			String caption = DomHelper.readAttr(rootElement, "Caption", "");
			// Without a DataType attribute, DataType.parse receives the string "-1".
			String dataType = DomHelper.readAttr(rootElement, "DataType", "-1");
			int type = DataType.parse(dataType);
			boolean cache = DomHelper.readAttr(rootElement, "Cache", false);
			column.setKey(key);
			column.setCaption(caption);
			column.setDataType(type);
			column.setCache(cache);

			this.cacheTable.add(column);
		} else if ("ListViewColumn".equals(node)) {

			CacheComponent component = new CacheComponent();
			String key = DomHelper.readAttr(rootElement, "Key", "");
			String caption = DomHelper.readAttr(rootElement, "Caption", "");
			// List columns parse ColumnType as a control type, with "Label" as default.
			String type = DomHelper.readAttr(rootElement, "ColumnType", "Label");
			int controlType = ControlType.parse(type);
			component.setKey(key);
			component.setCaption(caption);
			component.setType(controlType);

			// The column goes to the first non-null container, checked in a fixed order. These
			// fields are cleared when a form or a list container begins, so only the most recent
			// list container of the current form is set. If none is set, the column is not added.
			if (this.cacheListView != null)
				this.cacheListView.addComponent(component);
			else if (this.cacheTiledList != null)
				this.cacheTiledList.addComponent(component);
			else if (this.cacheGallery != null)
				this.cacheGallery.addComponent(component);
			else if (this.cacheWaterFall != null)
				this.cacheWaterFall.addComponent(component);
			else if (this.cacheRotator != null)
				this.cacheRotator.addComponent(component);
			else if (this.cacheRotatorList != null)
				this.cacheRotatorList.addComponent(component);
		} else if ("GridColumn".equals(node)) {

			CacheComponent component = new CacheComponent();
			String key = DomHelper.readAttr(rootElement, "Key", "");
			String caption = DomHelper.readAttr(rootElement, "Caption", "");
			// Grid columns read the same ColumnType attribute but parse it with ColumnType and
			// default to "Fix", so the stored number follows a different table from a
			// ListViewColumn's.
			String type = DomHelper.readAttr(rootElement, "ColumnType", "Fix");
			int controlType = ColumnType.parse(type);
			component.setKey(key);
			component.setCaption(caption);
			component.setType(controlType);

			this.cacheGrid.addComponent(component);
		} else if ("GridCell".equals(node)) {

			String key = DomHelper.readAttr(rootElement, "Key", "");
			String caption = DomHelper.readAttr(rootElement, "Caption", "");

			// Cells with an empty Key add no component; a cell's type comes from CellType, default
			// "Label".
			if ((key != null) && (!key.isEmpty())) {
				CacheComponent component = new CacheComponent();
				String type = DomHelper.readAttr(rootElement, "CellType", "Label");
				int controlType = CellType.parse(type);
				component.setKey(key);
				component.setCaption(caption);
				component.setType(controlType);

				this.cacheGrid.addComponent(component);
			}
		} else {
			// Every other tag is looked up in typeMap; tags absent from it add nothing at this
			// level.
			Integer type = typeMap.get(node);
			if (type != null) {
				// The numbered cases are the typeMap values of the list containers and the grid,
				// for example ListView gives 216 and Grid gives 217; every other mapped control
				// becomes a plain component in the default branch.
				switch (type.intValue()) {
				case 216:
					// Each list container first clears the others so that it alone receives the
					// ListViewColumn elements that follow.
					clearListContainers();
					this.cacheListView = new CacheListView();
					String key = DomHelper.readAttr(rootElement, "Key", "");
					String caption = DomHelper.readAttr(rootElement, "Caption", "");
					this.cacheListView.setKey(key);
					this.cacheListView.setCaption(caption);
					this.cacheListView.setType(type.intValue());

					// Containers and controls are added straight to the form, whatever panel
					// encloses them in the XML.
					this.cacheForm.addComponent(this.cacheListView);
					break;
				case 258:
					clearListContainers();
					this.cacheTiledList = new CacheTiledList();
					String tiledKey = DomHelper.readAttr(rootElement, "Key", "");
					String tiledCaption = DomHelper.readAttr(rootElement, "Caption", "");
					this.cacheTiledList.setKey(tiledKey);
					this.cacheTiledList.setCaption(tiledCaption);
					this.cacheTiledList.setType(type.intValue());

					this.cacheForm.addComponent(this.cacheTiledList);
					break;
				case 257:
					clearListContainers();
					this.cacheGallery = new CacheGallery();
					String galleryKey = DomHelper.readAttr(rootElement, "Key", "");
					String galleryCaption = DomHelper.readAttr(rootElement, "Caption", "");
					this.cacheGallery.setKey(galleryKey);
					this.cacheGallery.setCaption(galleryCaption);
					this.cacheGallery.setType(type.intValue());

					this.cacheForm.addComponent(cacheGallery);
					break;
				case 259:
					clearListContainers();
					this.cacheWaterFall = new CacheWaterFall();
					String icKey = DomHelper.readAttr(rootElement, "Key", "");
					String icCaption = DomHelper.readAttr(rootElement, "Caption", "");
					this.cacheWaterFall.setKey(icKey);
					this.cacheWaterFall.setCaption(icCaption);
					this.cacheWaterFall.setType(type.intValue());

					this.cacheForm.addComponent(cacheWaterFall);
					break;
				case 256:
					clearListContainers();
					this.cacheRotator = new CacheRotator();
					String rotatorKey = DomHelper.readAttr(rootElement, "Key", "");
					String rotatorCaption = DomHelper.readAttr(rootElement, "Caption", "");
					this.cacheRotator.setKey(rotatorKey);
					this.cacheRotator.setCaption(rotatorCaption);
					this.cacheRotator.setType(type.intValue());

					this.cacheForm.addComponent(cacheRotator);
					break;
				case 263:
					clearListContainers();
					this.cacheRotatorList = new CacheRotatorList();
					String iclKey = DomHelper.readAttr(rootElement, "Key", "");
					String iclCaption = DomHelper.readAttr(rootElement, "Caption", "");
					this.cacheRotatorList.setKey(iclKey);
					this.cacheRotatorList.setCaption(iclCaption);
					this.cacheRotatorList.setType(type.intValue());

					this.cacheForm.addComponent(cacheRotatorList);
					break;
				case 217:
					// A grid does not clear the list containers, so a ListViewColumn after a Grid
					// still goes to the last list container.
					this.cacheGrid = new CacheGrid();
					String gridKey = DomHelper.readAttr(rootElement, "Key", "");
					String gridCaption = DomHelper.readAttr(rootElement, "Caption", "");
					this.cacheGrid.setKey(gridKey);
					this.cacheGrid.setCaption(gridCaption);
					this.cacheGrid.setType(type.intValue());

					this.cacheForm.addComponent(this.cacheGrid);
					break;
				default:
					// For example a Button tag looks up 200 and yields a plain component of type
					// 200.
					CacheComponent component = new CacheComponent();
					String componentKey = DomHelper.readAttr(rootElement, "Key", "");
					String componentCaption = DomHelper.readAttr(rootElement, "Caption", "");
					component.setKey(componentKey);
					component.setCaption(componentCaption);
					component.setType(type.intValue());

					this.cacheForm.addComponent(component);
				}
			}
		}
		// Children are handled after their parent, depth first in document order, which keeps the
		// current-parent fields valid when a child reads them.
		@SuppressWarnings("rawtypes")
		List<Element> children = DomHelper.getChildList(rootElement);
		for (Iterator<Element> it = children.iterator(); it.hasNext();) {
			Element childElement = it.next();
			// Recursion depth equals the element nesting depth.
			loadCacheForm(document, childElement, resource);
		}

    }

}
