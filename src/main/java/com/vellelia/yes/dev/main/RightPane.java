/*
 * Shows the properties of the current selection of design objects as an accordion of titled panes,
 * one per property group, and evaluates the visibility and dependency expressions those properties
 * declare. Both showProperty variants take the clusters from PropertyTableUtil.getIntersection,
 * record each in clusterMap by key, evaluate its visible and rely expressions, and fill one
 * PropertyTable per group before panes are added. The typed variant reuses existing tables slot by
 * slot when the type, groups and sections match the last display. The untyped variant rebuilds the
 * panes every time but keeps one table per group key across calls. getPropertyValue answers
 * lookups from clusterMap or derives values from the first selected object, and fireValueChanged
 * turns each edit into a command run through DoCmd.
 */
package com.vellelia.yes.dev.main;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.DoCmd;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.bpm.node.ui.DesignSequenceFlow;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableView2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.DevUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.IPropertyTable;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.base.PropertyCluster;
import com.vellelia.yes.dev.prop2.base.PropertyTable;
import com.vellelia.yes.dev.prop2.cmd.ModifyPropertyCmd;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.dev.prop2.editor1.AbstractPropEditor;
import com.vellelia.yes.dev.prop2.eval.IPropertyEval;
import com.vellelia.yes.dev.prop2.eval.PropertyParser;
import com.vellelia.yes.dev.prop2.util.PropertyTableUtil;
import com.vellelia.yes.dev.relation.pane.DesignRelationLine;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.RowExpandType;
import com.vellelia.yigo.common.def.RowType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaRowExpand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javafx.collections.ObservableList;
import javafx.scene.control.Accordion;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

/**
 * Acts as its own property table and its own expression evaluator, so the parser, the tables it
 * creates and the commands it issues all refer back to this one instance.
 */
public class RightPane extends StackPane implements IPropertyTable, IPropertyEval {
    /**
     * Set only through setRootObject, returned by getRootObject and dropped by clear().
     */
    private IPropertyObject rootObject = null;
    /**
     * The single child of this pane; each TitledPane in it wraps one group's PropertyTable.
     */
    private Accordion accordion = null;
    /**
     * Built once in the constructor and shared by evalBoolean and evalString.
     */
    private PropertyParser parser = null;

    public RightPane() {
        this.getStyleClass().add("right_pane");

        this.accordion = new Accordion();
        // Growing both this pane and the accordion lets the property list fill the height when
        // either sits in a VBox.
        VBox.setVgrow(this, Priority.ALWAYS);
        VBox.setVgrow(accordion, Priority.ALWAYS);
        this.getChildren().add(accordion);

        // The parser is created with this pane, so every expression evaluated through it works
        // against the current selection held here.
        this.parser = new PropertyParser(this);
    }

    /**
     * Group to expand after a rebuild, matched case-insensitively against each table's group; a
     * null or empty value expands the first pane instead.
     */
    private String oldGroup = "";
    /**
     * Control type of the last typed display, compared at the start of the next typed call;
     * setType can overwrite it.
     */
    private int type = -1;
    /**
     * Rows of {group key, localized title} in first-appearance order; a row's position is the
     * group index stored in groupLookup and used for groupCluster.
     */
    private Object[][] groupInfo = null;
    /**
     * Rows of {section key, localized title}; a row's position is the index used by sectionLookup
     * and sectionIndexSeed.
     */
    private Object[][] sectionInfo = null;
    private ObservableList<IPropertyObject> objects = null;
    /**
     * Property key to cluster for the current selection, emptied at the start of each showProperty
     * and read by getPropertyValue and getPropertyCluster.
     */
    private HashMap<String, PropertyCluster> clusterMap = new HashMap<String, PropertyCluster>();
    private HashMap<String, Integer> groupLookup = new HashMap<String, Integer>();
    private HashMap<String, Integer> sectionLookup = new HashMap<String, Integer>();
    /**
     * PropertyTable per group index; it is replaced by a new empty array only on a rebuild, so the
     * reuse path writes into the tables made by the last rebuild.
     */
    private Object[] groupCluster = null;
    /**
     * Next slot to write for each section index during a reuse pass, reset to zero at the start of
     * every such pass.
     */
    private int[] sectionIndexSeed = null;
    /**
     * Tables of the last display, which are the targets of refreshVisible and refreshItemList.
     */
    private ArrayList<PropertyTable> listArray = new ArrayList<PropertyTable>();

    /**
     * Plugin and aspect source for fireValueChanged; set by each showProperty and nulled by
     * clear().
     */
    private IPropContext context = null;

    /**
     * Typed display: rebuilds all panes when the type, groups or sections change, and otherwise
     * rebinds the new clusters into the existing tables and refreshes them.
     */
    @Override
    public void showProperty(IPropContext context, int type, ObservableList<IPropertyObject> objects) {
        // Compare before this.type is overwritten. A different type, or different groups or
        // sections, rebuilds the panes; otherwise the existing tables are reused and only the new
        // clusters are written into existing slots by position.
        boolean typeChanged = this.type != type;
        this.context = context;
        this.clusterMap.clear();
        this.type = type;
        this.objects = objects;

        // With nothing selected, the panes are cleared and type is reset, so the next call
        // rebuilds the panes.
        if (objects.size() == 0) {
            // 无需要显示的属性
            accordion.getPanes().clear();
            this.type = -1;
            return;
        }

        PropertyTableUtil util = new PropertyTableUtil(objects);
        ArrayList<PropertyCluster> intersection = util.getIntersection();

        int size = intersection.size();

        // 计算所有不同的group
        ArrayList<String> groups = new ArrayList<String>();
        ArrayList<String> sections = new ArrayList<String>();

        for (int i = 0; i < intersection.size(); i++) {
            PropertyCluster ps = intersection.get(i);
            // A cluster's first Property supplies the description for the whole cluster. Groups
            // and sections are listed in first-appearance order; for example, clusters in groups
            // General, Layout, General give [General, Layout].
            Property prop = ps.get(0);
            PropertyDescription d = prop.getDescription();
            String group = d.getGroup();
            String section = d.getSection();
            if (!groups.contains(group)) {
                groups.add(group);
            }
            if (!sections.contains(section)) {
                sections.add(section);
            }
        }

        // Reuse the existing tables only when the groups and sections match the previous display.
        if (!sameKeys(groupInfo, groups) || !sameKeys(sectionInfo, sections)) {
            typeChanged = true;
        }

        // Both tables are rebuilt on every non-empty call, so the next call's sameKeys check
        // compares against this display.
        groupInfo = new Object[groups.size()][2];
        for (int i = 0; i < groups.size(); i++) {
            groupInfo[i][0] = groups.get(i);
            // Section titles are looked up under the same "PropertyGroup" string table as group
            // titles.
            groupInfo[i][1] = StringTable.getString("PropertyGroup", groups.get(i));
        }

        sectionInfo = new Object[sections.size()][2];
        for (int i = 0; i < sections.size(); i++) {
            sectionInfo[i][0] = sections.get(i);
            sectionInfo[i][1] = StringTable.getString("PropertyGroup", sections.get(i));
        }

        int groupSize = groupInfo.length;
        int sectionSize = sectionInfo.length;

        if (typeChanged) {
        	System.err.println("typeChange____________________________");
            // 控件类型不同，重置所有数据
            listArray.clear();
            accordion.getPanes().clear();

            groupLookup.clear();
            // A fresh array means each group's table is recreated below by that group's first
            // cluster.
            groupCluster = new Object[groupSize];
            for (int i = 0; i < groupSize; i++) {
                Object[] vg = groupInfo[i];
                String groupKey = (String) vg[0];
                groupLookup.put(groupKey, i);
            }

            // sectionLookup is overwritten rather than cleared, so each current section key maps
            // to its current row in sectionInfo.
            for (int i = 0; i < sectionSize; i++) {
                Object[] vs = sectionInfo[i];
                String sectionKey = (String) vs[0];
                sectionLookup.put(sectionKey, i);
            }
        } else {
        	System.err.println("typeNOtChange____________________________");
            // 控件类型相同，对相同数据进行赋值
            sectionIndexSeed = new int[sectionSize];
            for (int i = 0; i < sectionSize; i++) {
                sectionIndexSeed[i] = 0;
            }
        }

        Integer groupIndex = null;
        Integer sectionIndex = null;
        int propertyIndex = -1;
        for (int i = 0; i < size; i++) {
            PropertyCluster ps = intersection.get(i);
            // calcAllSame runs on each cluster before it is stored or read through
            // getPropertyValue.
            ps.calcAllSame();

            Property p = ps.get(0);
            PropertyDescription d = p.getDescription();
            // The cluster goes into clusterMap before its own expressions are evaluated. Visible
            // and rely expressions can therefore read this cluster and earlier ones, but not
            // clusters later in intersection order.
            clusterMap.put(d.getKey(), ps);
            String visibleWhen = d.getVisible();
            // A missing or empty visible expression makes the cluster visible; otherwise the
            // expression's boolean result decides.
            if(visibleWhen != null && !visibleWhen.isEmpty()){
                ps.setVisible(evalBoolean(visibleWhen));
            }
            else{
                ps.setVisible(true);
            }
            
            String relyKey = d.getRely();
            // Without a rely expression the cluster's rely value is left as it was.
            if(relyKey != null && !relyKey.isEmpty()){
                ps.setRelyValue(evalString(relyKey));
            }

            String groupKey = d.getGroup();
            String sectionKey = d.getSection();

            // Both lookups rely on the group and section having been indexed in the type-changed
            // branch, which runs whenever the groups or sections differ from the previous display.
            groupIndex = groupLookup.get(groupKey);
            sectionIndex = sectionLookup.get(sectionKey);

            // The first cluster of a group creates that group's table and registers it in both
            // listArray and groupCluster.
            PropertyTable table = (PropertyTable) groupCluster[groupIndex];
            if (table == null) {
                table = new PropertyTable(groupKey, this);
                listArray.add(table);
                groupCluster[groupIndex] = table;
            }

            String sectionTitle = (String) sectionInfo[sectionIndex][1];

            if (typeChanged) {
                // 不相同，直接添加
                table.addProperty(sectionKey, sectionTitle, ps);
            } else {
                // 相同，获取指定的属性进行赋值
                propertyIndex = sectionIndexSeed[sectionIndex];
                table.setProperty(sectionKey, propertyIndex, ps);
                sectionIndexSeed[sectionIndex] = ++propertyIndex;
            }
        }

        // 重构属性界面元素
        if (typeChanged) {
        	System.err.println("typeChange____________________________");
            // Panes are added in group order and skip any index without a table.
            for (int i = 0; i < groupSize; i++) {
                PropertyTable table = (PropertyTable) groupCluster[i];
                if (table != null) {
                    Object[] vg = (Object[]) groupInfo[i];
                    String groupTitle = (String) vg[1];
                    
                    table.buildProperties(context,true);

                    TitledPane p = new TitledPane();
                    p.setText(groupTitle);
                    p.setContent(table.getScrollPane());
                    accordion.getPanes().add(p);
                }
            }

            // 展开指定的group
            if (!accordion.getPanes().isEmpty()) {
                // With no remembered group the first pane is expanded; otherwise the first pane
                // whose table group matches is expanded.
                if (oldGroup == null || oldGroup.isEmpty()) {
                    accordion.setExpandedPane(accordion.getPanes().get(0));
                } else {
                    Iterator<TitledPane> it = accordion.getPanes().iterator();
                    while (it.hasNext()) {
                        TitledPane tp = it.next();
                        PropertyTable table = (PropertyTable) tp.getContent();
                        if (oldGroup.equalsIgnoreCase(table.getGroup())) {
                            accordion.setExpandedPane(tp);
                            break;
                        }
                    }
                }
            }
        } else {
        	System.err.println("typeNOtChange____________________________");
            // 刷新属性界面元素
            for (int i = 0; i < groupSize; i++) {
                PropertyTable list = (PropertyTable) groupCluster[i];
                if (list != null) {
                    list.showProperties();
                }
            }
        }
    }

    /**
     * True only when info's first column equals keys position by position. A null info, as on the
     * first call, or a length mismatch gives false. For example, a previous {General, Layout}
     * matches [General, Layout] but not [Layout, General], because order counts.
     */
    private static boolean sameKeys(Object[][] info, ArrayList<String> keys) {
        if (info == null || info.length != keys.size()) {
            return false;
        }
        for (int i = 0; i < info.length; i++) {
            if (!Objects.equals(keys.get(i), info[i][0])) {
                return false;
            }
        }
        return true;
    }

    /**
     * One PropertyTable per group key kept across untyped calls and across clear(); entries are
     * added here and never removed.
     */
    private HashMap<String, PropertyTable> groupMap = new HashMap<String, PropertyTable>();
    /**
     * Distinct group keys of the current untyped display, in first-appearance order; this is also
     * the order the panes are added in.
     */
    private ArrayList<String> groupKeys = new ArrayList<String>();

    /**
     * Untyped display: always rebuilds the accordion, but recycles each group's PropertyTable from
     * groupMap after clearSection instead of creating a new one.
     */
    @Override
    public void showProperty(IPropContext context, ObservableList<IPropertyObject> objects) {
        this.context = context;
        this.clusterMap.clear();
        this.groupKeys.clear();
        this.objects = objects;
        this.listArray.clear();

        // Before the panes are dropped, each pane's content is taken as a ScrollPane wrapping a
        // PropertyTable and that table's children are cleared.
        int titleSize = this.accordion.getPanes().size();
        for (int i = 0; i < titleSize; i++) {
            TitledPane titlePane = (TitledPane) this.accordion.getPanes().get(i);
            ScrollPane scrollPane = (ScrollPane) titlePane.getContent();
            PropertyTable pt = (PropertyTable) scrollPane.getContent();
            pt.getChildren().clear();
        }

        this.accordion.getPanes().clear();

        // listArray was already emptied above, so after an empty selection refreshVisible and
        // refreshItemList reach no table.
        if (objects.size() == 0) {
            // 无需要显示的属性
            return;
        }

        PropertyTableUtil util = new PropertyTableUtil(objects);
        ArrayList<PropertyCluster> intersection = util.getIntersection();

        int size = intersection.size();

        // 计算所有不同的group
        for (int i = 0; i < intersection.size(); i++) {
            PropertyCluster ps = intersection.get(i);
            Property prop = ps.get(0);
            PropertyDescription d = prop.getDescription();
            String group = d.getGroup();
            if (!this.groupKeys.contains(group)) {
                this.groupKeys.add(group);
            }
        }

        PropertyTable table = null;
        // Each group in the selection gets a table in listArray, even one that later has no
        // visible property and so gets no pane; refreshes still reach such tables.
        for (int i = 0; i < this.groupKeys.size(); i++) {
            String groupKey = this.groupKeys.get(i);
            table = this.groupMap.get(groupKey);
            if (table == null) {
                table = new PropertyTable(groupKey, this);
                this.groupMap.put(groupKey, table);
            } else {
                table.clearSection();
            }
            this.listArray.add(table);
        }
        
        String visibleWhen = "";
        String relyKey = "";

        // Same per-cluster steps as the typed variant, with the same rule that an expression sees
        // only clusters already put into clusterMap.
        for (int i = 0; i < size; i++) {
            PropertyCluster ps = intersection.get(i);
            ps.calcAllSame();

            Property p = ps.get(0);
            PropertyDescription d = p.getDescription();
            this.clusterMap.put(d.getKey(), ps);
            
            visibleWhen = d.getVisible();
            if (visibleWhen != null && !visibleWhen.isEmpty()){
                ps.setVisible(evalBoolean(visibleWhen));
            }
            else{
                ps.setVisible(true);
            }
            
            relyKey = d.getRely();
            if (relyKey != null && !relyKey.isEmpty()){
                ps.setRelyValue(evalString(relyKey));
            }

            String groupKey = d.getGroup();
            String sectionKey = d.getSection();

            table = this.groupMap.get(groupKey);

            // The group's table is guaranteed to exist here because the loop above created or
            // recycled one for every key in groupKeys.
            table.addProperty(sectionKey, ps);
        }

        // 重构属性界面元素
        int groupSize = this.groupKeys.size();

        for (int i = 0; i < groupSize; i++) {
            String groupKey = this.groupKeys.get(i);
            table = this.groupMap.get(groupKey);

            // Properties are built before the visible count is read, and only a table with at
            // least one visible property contributes its title pane to the accordion.
            table.buildProperties1(context,true);

            if (table.getCountVisibleProp() > 0) {
                this.accordion.getPanes().add(table.getTitlePane());
            }
        }

        // 展开指定的group
        if (!this.accordion.getPanes().isEmpty()) {
            if (this.oldGroup == null || this.oldGroup.isEmpty()) {
                this.accordion.setExpandedPane(this.accordion.getPanes().get(0));
            } else {
                Iterator<TitledPane> it = this.accordion.getPanes().iterator();
                while (it.hasNext()) {
                    TitledPane tp = it.next();
                    PropertyTable list = (PropertyTable) tp.getContent();
                    if (this.oldGroup.equalsIgnoreCase(list.getGroup())) {
                        this.accordion.setExpandedPane(tp);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Overwrites the type compared by the next typed showProperty; any value other than that
     * call's type forces a rebuild.
     */
    @Override
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Any Throwable from the parser is printed and swallowed, which leaves the result null before
     * it is converted with TypeConvertor.toBoolean.
     */
    @Override
    public boolean evalBoolean(String s){
        Object result = null;
        try {
            result = this.parser.eval(s);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return TypeConvertor.toBoolean(result);
    }
    
    /**
     * A failed evaluation or a null result gives the empty string, so a rely value set from here
     * is never null.
     */
    @Override
    public String evalString(String s){
        Object result = null;
        try {
            result = this.parser.eval(s);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result == null ? "" : result.toString();
    }
    
    /**
     * Returns the selection passed to the last showProperty; this is null after clear().
     */
    @Override
    public ObservableList<IPropertyObject> getObjects() {
        return this.objects;
    }

    /**
     * A key with a cluster returns that cluster's getSameValue. The named keys below are computed
     * only when clusterMap has no entry, so a real property with the same key shadows them. Each
     * branch casts objects.get(0) to the kind of object the key is meant for, so asking it of
     * another selection type throws ClassCastException. Any unknown key gives null.
     */
    @Override
    public Object getPropertyValue(String key) {
        PropertyCluster ps = this.clusterMap.get(key);
        if (ps == null) {
            // 控件树没有该key
            if (key.equals("GridRowType")) {
                // The row type is read from the grid row at the first selected cell's row index
                // and returned in its string form.
                PropDesignGridCell2 cell = (PropDesignGridCell2) objects.get(0);
                int rowIndex = cell.getRowIndex();
                DesignGrid2 grid = cell.getGrid();
                DesignGridRow2 row = grid.getModel().getRow(rowIndex);
                MetaGridRow metaRow = (MetaGridRow) row.getMetaObject();
                return RowType.toString(metaRow.getRowType());
            } else if (key.equals("ParentType")) {
                BaseDesignComponent2 component = (BaseDesignComponent2) objects.get(0);
                BaseDesignComponent2 parent = component.getParent();
                // A missing parent, or one whose component type is -1 or -2, gives the string
                // "null" rather than a control type name.
                return parent == null || parent.getComponentType() == -1 || parent.getComponentType() == -2 ? "null" : ControlType.toString(parent.getComponentType());
            } else if (key.equals("HasRowGroup")) {
                String tagName = objects.get(0).getMetaObject().getTagName();
                // A selected Grid is asked directly; any other tag is treated as a grid cell and
                // its owning grid is asked.
                if (tagName.equals("Grid")) {
                	return ((DesignGrid2) objects.get(0)).hasRowGroup();
        		}
                else {
                    PropDesignGridCell2 cell = (PropDesignGridCell2) objects.get(0);
                    DesignGrid2 grid = cell.getGrid();
                    return grid.hasRowGroup();
                }
            } else if (key.equals("RowExpand")) {
                PropDesignGridCell2 cell = (PropDesignGridCell2) objects.get(0);
                MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
                MetaRowExpand rowExpand = metaCell.getRowExpand();
                // A cell without row expansion gives the string "null"; otherwise the expand type
                // is returned in its string form.
                return rowExpand == null ? "null" : RowExpandType.toString(rowExpand.getExpandType());
            } else if (key.equals("IsLeaf")) {
                PropDesignGridColumn2 column = (PropDesignGridColumn2) objects.get(0);
                return column.getColumn().isLeaf();
            } else if (key.equals("HasDetailRow")) {
            	// HasDetailRow and HasColumnExpand both expect the selected object itself to be a
            	// DesignGrid2.
            	return ((DesignGrid2) objects.get(0)).hasDetailRow();
            }
            else if( key.equals("HasColumnExpand") ){
            	return ((DesignGrid2) objects.get(0)).hasColumnExpand();
            }
            
            else if ("ParentIsSubDetail".equals(key)) {
                IPropertyObject propertyObject = objects.get(0);
                BaseDesignComponent2 component = (BaseDesignComponent2) propertyObject;
                // Both ancestor checks are delegated to DevUtil with the first selected component.
                return DevUtil.ancestorIsSubDetail(component);
            }
            else if ("ParentIsTabPanel".equals(key)) {
                IPropertyObject propertyObject = objects.get(0);
                BaseDesignComponent2 component = (BaseDesignComponent2) propertyObject;
                return DevUtil.ancestorIsTabPanel(component);
            }
            else if ("EditableCellType".equals(key)) {
            	IPropertyObject propertyObject = objects.get(0);
            	PropDesignGridColumn2 c=(PropDesignGridColumn2) propertyObject;
            	DesignGrid2 grid=c.getGrid();
            	DesignGridRow2 row=grid.getDetailRow();
            	// Without a detail row there is no cell to inspect, so the column counts as not
            	// editable.
            	if(row==null){
            		return false;
            	}
            	// The detail row is indexed by leaf position; a grouped (non-leaf) column has no cell.
            	int leafIndex=grid.getModel().leafColumnIndexOf(c.getColumn());
            	if(leafIndex<0){
            		return false;
            	}
            	DesignGridCell2 cell=row.get(leafIndex);
            	MetaGridCell meta=(MetaGridCell)cell.getMetaObject();
                // Editable unless the detail cell's type is one of the codes 200, 201 or 208.
                return meta.getCellType()!=200 && meta.getCellType()!=201 && meta.getCellType()!=208;
            }
            else if ("IsGroupHead".equals(key)) {
                IPropertyObject propertyObject = objects.get(0);
                BaseDesignComponent2 component = (BaseDesignComponent2) propertyObject;
                // Only a RadioButton carries a group-head flag; every other control reports true.
                if(propertyObject.getMetaObject().getTagName().equals("RadioButton")){
                	MetaRadioButton metaRadioButton = (MetaRadioButton)component.getMetaObject();
                	return metaRadioButton.isGroupHead();
                }
                else{
                    return true;
                }
            }
            else if (key.equals("isTreeGrid")) {
            	PropDesignGridCell2 cell = (PropDesignGridCell2) objects.get(0);
            	DesignGrid2 grid = cell.getGrid();
                return grid.isTreeGrid();
            }
            else if ("IsComboBoxOrCheckListBox".equals(key)) {
            	PropDesignGridColumn2 propColumn = (PropDesignGridColumn2) objects.get(0);
            	DesignGridColumn2 column = propColumn.getColumn();
            	// A non-leaf column or a grid without a detail row gives false; otherwise the
            	// result is true only for detail cell type 202 or 204.
            	if ( column.isLeaf() ){
            		DesignGrid2 grid = propColumn.getGrid();
            		int index = grid.getModel().leafColumnIndexOf(propColumn.getColumn());
            		DesignGridRow2 gridRow = grid.getDetailRow();
            		if (gridRow != null) {
                		DesignGridCell2 cell = gridRow.get(index);
                        return cell.getCellType() == 202 || cell.getCellType() == 204;
					}
            		else {
						return false;
					}
				}
            	else {
            		return false;
				}
            }
            else if ("ConditionSourceNode".equals(key)) {
                // A sequence flow without a source node gives the empty string; otherwise the
                // result is the node's tag name.
                DesignSequenceFlow sequenceFlow = (DesignSequenceFlow) objects.get(0);
                DesignBaseNode sourceNode = sequenceFlow.getSourceNode();
                if (sourceNode == null) {
                    return "";
                }
                return sourceNode.getMetaObject().getTagName();
            }
            else if ("LineType".equals(key)) {
                DesignRelationLine line = (DesignRelationLine) objects.get(0);
                return line.getLineType();
            }
            else if ("IsLayout".equals(key)) {
                BaseDesignComponent2 component = (BaseDesignComponent2) objects.get(0);
                // Reports whether the first component's site is a layout.
                return component.getSite().isLayout();
            }
            else if ("TableRowRowType".equals(key)) {
            	BaseDesignComponent2 component = (BaseDesignComponent2) objects.get(0);
            	// Walks to the table-view row root of the first component; with none the result is
            	// null. The root's location is its row index in the parent DesignTableView2, and
            	// that row's type is returned as a string.
            	BaseDesignComponent2 tableRowRoot = component.getTableViewAncestorRowRoot();
            	if (tableRowRoot == null) {
					return null;
				}
            	DesignTableView2 tableView = (DesignTableView2) tableRowRoot.getParent();
            	int rowIndex = (Integer)tableRowRoot.getLocation();
            	DesignTableRow2 row = tableView.getTableRow(rowIndex);
            	return RowType.toString(row.getRowType());
            }
        }
        return ps == null ? null : ps.getSameValue();
    }

    @Override
    public void setPropertyValue(String key, Object value) {
    }

    /**
     * Passes the key to each table in listArray, whether or not that table has a pane showing.
     */
    @Override
    public void refreshVisible(String key) {
        Iterator<PropertyTable> it = this.listArray.iterator();
        PropertyTable l = null;
        while (it.hasNext()) {
            l = it.next();
            l.refreshVisible(key);
        }
    }

    /**
     * Asks each table in listArray to rebuild its item lists.
     */
    @Override
    public void refreshItemList() {
        Iterator<PropertyTable> it = this.listArray.iterator();
        PropertyTable l = null;
        while (it.hasNext()) {
            l = it.next();
            l.refreshItemList();
        }
    }

    /**
     * The pane is its own evaluator, the same one the parser was created with.
     */
    @Override
    public IPropertyEval getEval() {
        return this;
    }

    /**
     * Every pending change is accepted; nothing here vetoes an edit.
     */
    @Override
    public boolean fireValueChanging(PropertyDescription descriptor, Object value) {
        return true;
    }

    /**
     * Each edit becomes a ModifyPropertyCmd run through DoCmd with the context's plugin and
     * aspect. A showProperty call must have set the context first, because clear() nulls it.
     */
    @Override
    public void fireValueChanged(AbstractPropEditor editor, PropertyDescription descriptor, ObservableList<IPropertyObject> objects, ArrayList<Property> properties, Object value) {
        ICmd cmd = new ModifyPropertyCmd(this, editor, descriptor, objects, properties, value);
        DoCmd.doCmd(this.context.getPlugin(), this.context.getAspect(), cmd);
    }

    @Override
    public IPropContext getPropContext() {
        return this.context;
    }

    /**
     * Returns only clusters from the last showProperty, since clusterMap is emptied at the start
     * of each call.
     */
    @Override
    public PropertyCluster getPropertyCluster(String key) {
        return this.clusterMap.get(key);
    }

    public void setRootObject(IPropertyObject rootObject) {
        this.rootObject = rootObject;
    }

    @Override
    public IPropertyObject getRootObject() {
        return this.rootObject;
    }

    /**
     * Empties the accordion and drops the selection, root object and context. The PropertyTable
     * objects in groupMap are cleared but kept, so the next untyped showProperty recycles them.
     */
    public void clear() {
        this.accordion.getPanes().clear();

        this.objects = null;
        this.rootObject = null;
        this.context = null;

        Set<Map.Entry<String, PropertyTable>> set = this.groupMap.entrySet();
        Iterator<Map.Entry<String, PropertyTable>> it = set.iterator();

        PropertyTable table = null;
        while (it.hasNext()) {
            Map.Entry<String, PropertyTable> entry = it.next();
            table = entry.getValue();
            table.clear();
        }
    }
}
