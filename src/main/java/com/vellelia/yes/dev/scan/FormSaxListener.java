/*
 * Builds design-time cache entries from a form definition as a SAX reader streams its start tags.
 * A Form tag creates a new CacheForm and adds it to the global form list at once, so later tags
 * fill an object that is already registered. Nesting is tracked only through fields that hold the
 * most recently opened form, data source, data object, table, status list, query list, grid and
 * list-style container, because endElement does nothing. Each child tag attaches to whatever the
 * matching field holds at that moment, so the order of tags in the document decides where each
 * child lands. Tags seen before the first Form are skipped.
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
import com.vellelia.yes.design.basis.cache.query.CacheQuery;
import com.vellelia.yes.design.basis.cache.query.CacheQueryList;
import com.vellelia.yes.design.basis.cache.status.CacheStatus;
import com.vellelia.yes.design.basis.cache.status.CacheStatusList;
import com.vellelia.yigo.common.def.CellType;
import com.vellelia.yigo.common.def.ColumnType;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DataObjectPrimaryType;
import com.vellelia.yigo.common.def.DataObjectSecondaryType;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.def.FormType;
import com.vellelia.yigo.common.def.TableMode;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;

import org.xml.sax.Attributes;

/**
 * One instance keeps state across every tag it receives. When a second Form arrives, only
 * cacheForm is replaced; each other field keeps its last value until its own opening tag reassigns
 * it.
 */
final class FormSaxListener implements IDomSAXReaderListener {
    
    private CacheForm                   cacheForm;          // 表单扫描信息
    private CacheDataSource             cacheDataSource;    // 数据源扫描信息
    private CacheDataObject             cacheDataObject;    // 数据对象扫描信息
    private CacheTable                  cacheTable;         // 数据表扫描信息
    /**
     * The five list-style containers, cacheListView through cacheRotator, exclude one another:
     * opening one of them nulls the rest through clearListContainers, and ListViewColumn tags go
     * to whichever one is left non-null.
     */
    private CacheListView               cacheListView;
    private CacheTiledList              cacheTiledList;
    private CacheGallery                cacheGallery;
    /**
     * clearListContainers does not touch this field. A grid therefore stays the target of
     * GridColumn and GridCell tags after a list container opens, until the next grid replaces it.
     */
    private CacheGrid                   cacheGrid;
    private CacheWaterFall              cacheWaterFall;
    private CacheRotator                cacheRotator;
    /**
     * Created at each StatusCollection tag and bound to the current data object; Status tags
     * append to it.
     */
    private CacheStatusList             cacheStatusList;
    /**
     * Created at each QueryCollection tag and bound to the current form; Query tags append to it.
     */
    private CacheQueryList              queryList;
    /**
     * Owner of the scan. It supplies the project and solution path stamped on new entries, and it
     * holds the shared cacheRotatorList that the 263 case creates and that ListViewColumn falls
     * back to.
     */
    private DesignMetaFormScanLoad      formScanLoad;

    /**
     * Every container field starts null, so any tag other than Form is ignored until the first
     * Form has been seen.
     */
    FormSaxListener(DesignMetaFormScanLoad formScanLoad) {
        this.formScanLoad = formScanLoad;
        this.cacheForm = null;
        this.cacheDataSource = null;
        this.cacheDataObject = null;
        this.cacheTable = null;
        this.cacheListView = null;
        this.cacheTiledList = null;
        this.cacheGallery = null;
        this.cacheGrid = null;
        this.cacheWaterFall = null;
        this.cacheRotator = null;
        this.cacheStatusList = null;
        this.queryList = null;
    }

    /**
     * Dispatches on tagName alone; source, qName and localName are never consulted. Each branch
     * reads the tag's attributes, builds or fetches a cache object, and links it to the current
     * parent held in a field.
     */
    @Override
    public void startElement(Object source, String resource, String qName, String localName, String tagName, Attributes attributes) {
        // With no form open yet, every non-Form tag returns here. This is why most later branches
        // use cacheForm without checking it.
        if (!"Form".equals(tagName)) {
            if (cacheForm == null) {
                return;
            }
        }
    
        if ("Form".equals(tagName)) {
            String key = DomHelper.readAttr(attributes, "Key", "");
            String caption = DomHelper.readAttr(attributes, "Caption", "");
            int fromType = FormType.parse(DomHelper.readAttr(attributes, "FormType", "Normal"));
            String viewKey = DomHelper.readAttr(attributes, "ViewKey", "");
            String extend = DomHelper.readAttr(attributes, "Extend", "");
            // The global list is fetched on every Form tag. The new form is added to it before any
            // of its child tags are read.
            CacheFormList formList = Cache.getInstance().getFormList();
            
            cacheForm = new CacheForm();
            
            cacheForm.setKey(key);
            cacheForm.setCaption(caption);
            cacheForm.setType(fromType);
            cacheForm.setResource(resource);
            cacheForm.setViewKey(viewKey);
            cacheForm.setProject(formScanLoad.getMetaProject());
            cacheForm.setSolutionPath(formScanLoad.solutionPath);
            cacheForm.setExtend(extend);
            
            // Because registration happens on the opening tag, the form is in the list even if a
            // later child tag throws; it then holds whatever was read up to that point.
            formList.add(cacheForm);
            
        } else if ("DataSource".equals(tagName)) {
            // The data source is owned by the form and fetched from it rather than created. Later
            // DataObject tags attach to this field.
            cacheDataSource = cacheForm.getDataSource();
            // Unlike the other reads, this uses SAX Attributes.getValue directly, which yields
            // null when RefObjectKey is absent.
            String refObjectKey = attributes.getValue("RefObjectKey");
            cacheDataSource.setRefKey(refObjectKey);
            
        } else if ("DataObject".equals(tagName)) {
            if (cacheForm == null) {
                return;
            }
            
            cacheDataObject = new CacheDataObject();
            String key = DomHelper.readAttr(attributes, "Key", "");
            String caption = DomHelper.readAttr(attributes, "Caption", "");
            String primaryTableKey = DomHelper.readAttr(attributes, "PrimaryTableKey", "");
            int primaryType = DataObjectPrimaryType.parse(DomHelper.readAttr(attributes, "PrimaryType", "Virtual"));
            int secondaryType = DataObjectSecondaryType.parse(DomHelper.readAttr(attributes, "SecondaryType", "Normal"));
            String queryFields = DomHelper.readAttr(attributes, "QueryFields", "");
            String displayFields = DomHelper.readAttr(attributes, "DisplayFields", "");
            
            cacheDataObject.setKey(key);
            cacheDataObject.setCaption(caption);
            cacheDataObject.setPrimaryTableKey(primaryTableKey);
            cacheDataObject.setPrimaryType(primaryType);
            cacheDataObject.setSecondaryType(secondaryType);
            cacheDataObject.setStandalone(false);
            cacheDataObject.setResource(resource);
            cacheDataObject.setProject(formScanLoad.getMetaProject());
            cacheDataObject.setSolutionPath(formScanLoad.solutionPath);
            // Links the data object back to the most recently opened form by that form's key.
            cacheDataObject.setFormKey(cacheForm.getKey());
            cacheDataObject.setQueryColumn(queryFields);
            cacheDataObject.setDisplayColumns(displayFields);
            // The data object attaches to the data source read at the last DataSource tag, not to
            // the form directly.
            cacheDataSource.setDataObject(cacheDataObject);
            
            CacheDataObjectList dataObjectList = Cache.getInstance().getDataObjectList();
            // standalone was forced to false a few lines above, so the isStandalone test is false
            // here. Only a primary type code other than 1 adds the object to the global
            // data-object list; with a code of 1, the object is reachable only through its data
            // source.
            if (cacheDataObject.isStandalone() || cacheDataObject.getPrimaryType() != 1) {
                dataObjectList.add(cacheDataObject);
            }

        } else if ("StatusCollection".equals(tagName)) {
            // A new list replaces the previous one and is bound to the most recent data object, so
            // the Status tags that follow belong to that object.
            cacheStatusList = new CacheStatusList();
            cacheDataObject.setStatusList(cacheStatusList);

        } else if ("Status".equals(tagName)) {
            CacheStatus cacheStatus = new CacheStatus();
            String key = DomHelper.readAttr(attributes, "Key", "");
            String caption = DomHelper.readAttr(attributes, "Caption", "");
            int value = DomHelper.readAttr(attributes, "Value", -1);
            boolean standalone = DomHelper.readAttr(attributes, "Standalone", false);

            cacheStatus.setKey(key);
            cacheStatus.setCaption(caption);
            cacheStatus.setValue(value);
            cacheStatus.setStandalone(standalone);

            // Appends to the list created by the most recent StatusCollection tag.
            cacheStatusList.add(cacheStatus);

        } else if ("QueryCollection".equals(tagName)) {
            // Each QueryCollection tag replaces the form's query list with a fresh one.
            queryList = new CacheQueryList();
            cacheForm.setQueryList(queryList);

        } else if ("Query".equals(tagName)) {
            CacheQuery query = new CacheQuery();
            String key = DomHelper.readAttr(attributes, "Key", "");
            String description = DomHelper.readAttr(attributes, "Description", "");
            
            query.setKey(key);
            query.setDescription(description);
            
            // Joins the list created by the latest QueryCollection tag.
            queryList.add(query);
            
        } else if ("Table".equals(tagName)) {
            cacheTable = new CacheTable();
            String key = DomHelper.readAttr(attributes, "Key", "");
            String caption = DomHelper.readAttr(attributes, "Caption", "");
            int tableMode = TableMode.parse(DomHelper.readAttr(attributes, "TableMode", "Head"));
            boolean persist = DomHelper.readAttr(attributes, "Persist", true);
            
            cacheTable.setKey(key);
            cacheTable.setCaption(caption);
            cacheTable.setMode(tableMode);
            cacheTable.setPersist(persist);
            
            // The table joins the current data object and becomes the target for the Column tags
            // that follow.
            cacheDataObject.add(cacheTable);
            
        } else if ("Column".equals(tagName)) {
            CacheColumn cacheColumn = new CacheColumn();
            String key = DomHelper.readAttr(attributes, "Key", "");
            String caption = DomHelper.readAttr(attributes, "Caption", "");
            int dataType = DataType.parse(DomHelper.readAttr(attributes, "DataType", "-1"));
            boolean cache = DomHelper.readAttr(attributes, "Cache", false);
            
            cacheColumn.setKey(key);
            cacheColumn.setCaption(caption);
            cacheColumn.setDataType(dataType);
            cacheColumn.setCache(cache);
            
            // Each Column joins the table from the most recent Table tag.
            cacheTable.add(cacheColumn);
            
        } else if ("ListViewColumn".equals(tagName)) {
            // The type comes from ControlType parsing of the ColumnType attribute. GridColumn
            // reads the same attribute name but parses it with ColumnType.
            CacheComponent cacheComponent = new CacheComponent();
            String key = DomHelper.readAttr(attributes, "Key", "");
            String caption = DomHelper.readAttr(attributes, "Caption", "");
            int type = ControlType.parse(DomHelper.readAttr(attributes, "ColumnType", "Label"));

            cacheComponent.setKey(key);
            cacheComponent.setCaption(caption);
            cacheComponent.setType(type);

            // Opening a container clears the others, so the columns go to the most recently
            // opened one of these kinds.
            if (cacheListView != null) {
                cacheListView.addComponent(cacheComponent);

            } else if (cacheTiledList != null) {
                cacheTiledList.addComponent(cacheComponent);

            } else if (cacheGallery != null) {
                cacheGallery.addComponent(cacheComponent);

            } else if (cacheWaterFall != null) {
                cacheWaterFall.addComponent(cacheComponent);

            } else if (cacheRotator != null) {
                cacheRotator.addComponent(cacheComponent);

            } else {
                // Reached when all five list fields are null, as happens right after the 263 case
                // clears them and creates the rotator list on the scan load.
                formScanLoad.cacheRotatorList.addComponent(cacheComponent);
            }

        } else if ("GridColumn".equals(tagName)) {
            CacheComponent cacheComponent = new CacheComponent();
            String key = DomHelper.readAttr(attributes, "Key", "");
            String caption = DomHelper.readAttr(attributes, "Caption", "");
            int columnType = ColumnType.parse(DomHelper.readAttr(attributes, "ColumnType", "Fix"));

            cacheComponent.setKey(key);
            cacheComponent.setCaption(caption);
            cacheComponent.setType(columnType);

            // Grid columns and grid cells go into the same component list of the latest grid.
            cacheGrid.addComponent(cacheComponent);

        } else if ("GridCell".equals(tagName)) {
            String key = DomHelper.readAttr(attributes, "Key", "");
            String caption = DomHelper.readAttr(attributes, "Caption", "");
            // A cell whose key is null or empty adds nothing. For example, a GridCell with
            // Key="A1" adds a component keyed A1, while one with an empty Key is dropped before
            // any object is built.
            if (key == null || key.isEmpty()) {
                return;
            }

            CacheComponent component = new CacheComponent();
            int cellType = CellType.parse(DomHelper.readAttr(attributes, "CellType", "Label"));

            component.setKey(key);
            component.setCaption(caption);
            component.setType(cellType);

            cacheGrid.addComponent(component);

        } else {
            // Any other tag is looked up in the scan load's tag-to-type map, and tags missing from
            // it are ignored. A found code both picks the branch below and is stored as the
            // component's type.
            Integer componentType = DesignMetaFormScanLoad.typeMap.get(tagName);
            if (componentType != null) {
                switch (componentType) {
                    case 263: {
                        clearListContainers();
                        // The rotator list lives on the scan load rather than in this listener.
                        // Once the other containers are cleared, it is the fallback target for
                        // ListViewColumn tags.
                        formScanLoad.cacheRotatorList = new CacheRotatorList();
                        String key = DomHelper.readAttr(attributes, "Key", "");
                        String caption = DomHelper.readAttr(attributes, "Caption", "");
                        formScanLoad.cacheRotatorList.setKey(key);
                        formScanLoad.cacheRotatorList.setCaption(caption);
                        formScanLoad.cacheRotatorList.setType(componentType);
                        // Each container is also added to the form's component list, so the form
                        // holds it while the field keeps it as the target for columns.
                        cacheForm.addComponent(formScanLoad.cacheRotatorList);
                        
                    } break;
                    case 256: {
                        clearListContainers();
                        cacheRotator = new CacheRotator();
                        String key = DomHelper.readAttr(attributes, "Key", "");
                        String caption = DomHelper.readAttr(attributes, "Caption", "");
                        cacheRotator.setKey(key);
                        cacheRotator.setCaption(caption);
                        cacheRotator.setType(componentType);
                        cacheForm.addComponent(cacheRotator);
                        
                    } break;
                    // Opening a grid does not call clearListContainers, so a list container opened
                    // earlier remains the ListViewColumn target.
                    case 217: {
                        cacheGrid = new CacheGrid();
                        String key = DomHelper.readAttr(attributes, "Key", "");
                        String caption = DomHelper.readAttr(attributes, "Caption", "");
                        cacheGrid.setKey(key);
                        cacheGrid.setCaption(caption);
                        cacheGrid.setType(componentType);
                        cacheForm.addComponent(cacheGrid);
                        
                    } break;
                    case 216: {
                        clearListContainers();
                        cacheListView = new CacheListView();
                        String key = DomHelper.readAttr(attributes, "Key", "");
                        String caption = DomHelper.readAttr(attributes, "Caption", "");
                        cacheListView.setKey(key);
                        cacheListView.setCaption(caption);
                        cacheListView.setType(componentType);
                        cacheForm.addComponent(cacheListView);

                    } break;
                    case 258: {
                        clearListContainers();
                        cacheTiledList = new CacheTiledList();
                        String key = DomHelper.readAttr(attributes, "Key", "");
                        String caption = DomHelper.readAttr(attributes, "Caption", "");
                        cacheTiledList.setKey(key);
                        cacheTiledList.setCaption(caption);
                        cacheTiledList.setType(componentType);
                        cacheForm.addComponent(cacheTiledList);
                        
                    } break;
                    case 257: {
                        clearListContainers();
                        cacheGallery = new CacheGallery();
                        String key = DomHelper.readAttr(attributes, "Key", "");
                        String caption = DomHelper.readAttr(attributes, "Caption", "");
                        cacheGallery.setKey(key);
                        cacheGallery.setCaption(caption);
                        cacheGallery.setType(componentType);
                        cacheForm.addComponent(cacheGallery);
                        
                    } break;
                    case 259: {
                        clearListContainers();
                        cacheWaterFall = new CacheWaterFall();
                        String key = DomHelper.readAttr(attributes, "Key", "");
                        String caption = DomHelper.readAttr(attributes, "Caption", "");
                        cacheWaterFall.setKey(key);
                        cacheWaterFall.setCaption(caption);
                        cacheWaterFall.setType(componentType);
                        cacheForm.addComponent(cacheWaterFall);
                        
                    } break;
                    // Every other mapped tag becomes a plain component on the form and changes no
                    // container field, so columns keep going to the last opened container.
                    default: {
                        CacheComponent cacheComponent = new CacheComponent();
                        String key = DomHelper.readAttr(attributes, "Key", "");
                        String caption = DomHelper.readAttr(attributes, "Caption", "");
                        cacheComponent.setKey(key);
                        cacheComponent.setCaption(caption);
                        cacheComponent.setType(componentType);
                        cacheForm.addComponent(cacheComponent);
                        
                    } break;
                }
            }
        }
    }

    /**
     * Resets the five list-style targets but not cacheGrid or the rotator list on the scan load.
     * Each list-style case calls it before assigning its own field, so only the new container
     * stays non-null.
     */
    private void clearListContainers() {
        cacheListView = null;
        cacheTiledList = null;
        cacheGallery = null;
        cacheWaterFall = null;
        cacheRotator = null;
    }

    /**
     * Does nothing, so leaving an element never closes a scope; targets change only when a later
     * opening tag replaces them.
     */
    @Override
    public void endElement(String uri, String localName, String qName) {
    
    }

    /**
     * Returns false on every call, whatever the values of finished and resource.
     */
    @Override
    public boolean stopParse(boolean finished, String resource) {
        return false;
    }
}
