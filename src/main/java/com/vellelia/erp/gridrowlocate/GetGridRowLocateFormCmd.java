/*
 * Answers a request for a row-locate form for one grid. It takes the form's primary column keys
 * from the project's primaryKeys.xml and turns the matching visible grid cells into editor
 * components on the shared V_OtherEntries form. It returns that form's UI JSON, its formula scope
 * and the chosen cell keys. dealArguments must run before doCmd, because it fills the formKey and
 * gridKey fields that doCmd passes to the static builder, which works on the global meta factory.
 */
package com.vellelia.erp.gridrowlocate;

import com.vellelia.distro.tech.yigosupport.deployment.resource.ResourceMultiSolutionResolver;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.erp.scope.MetaFormAllFormulaScope;
import com.vellelia.yes.erp.scope.ScopeTreeBuilder;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.mid.web.ui.WebJSONUIBuilder;
import com.vellelia.yes.util.FilePathIngoreCase;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.MetaUTCDatePicker;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.json.JSONObject;

public class GetGridRowLocateFormCmd extends RichDocumentDefaultCmd{
    public static final String CMD = "GetGridRowLocateForm";
    private String formKey = null;
    private String gridKey = null;
	/**
	 * Both keys come from the argument map through TypeConvertor.toString, and doCmd relies on
	 * them being set here.
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> objMap)throws Throwable {
		formKey = TypeConvertor.toString(objMap.get("formKey"));
		gridKey = TypeConvertor.toString(objMap.get("gridKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return getFormJsonObject(context,MetaFactory.getGlobalInstance(), formKey,gridKey);
	}
	/**
	 * Static and synchronized, so only one call at a time reloads V_OtherEntries and adds
	 * components to it. The reload runs before any component is added.
	 */
	public static synchronized JSONObject getFormJsonObject(DefaultContext context, IMetaFactory metaFactory, String formKey, String gridKey) throws Throwable {
		metaFactory.reloadMetaForm("V_OtherEntries");
		MetaForm vOtherEntriesMetaForm = metaFactory.getMetaForm("V_OtherEntries");
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		// The component under gridKey is cast to MetaGrid, so gridKey must name a grid on the
		// form.
		MetaGrid grid = (MetaGrid) metaForm.componentByKey(gridKey);
        File file = getPrimaryKeysFile(metaForm.getProjectKey(),metaFactory);
		SAXReader reader = new SAXReader();
		Document document = reader.read(file);
        Element rootElement = document.getRootElement();
        // Selects the PrimaryKey element whose FormKey attribute equals formKey. If there is none,
        // the call fails with a configuration error before any component is added.
        Node pkNode = rootElement.selectSingleNode( "/primaryKeys/PrimaryKey[@FormKey='" + formKey + "']");
        List<String> gridColumnKeys = new ArrayList<String>();
        if (null == pkNode) {
			throw new Throwable("配置错误");
		}
		Element pk = (Element) pkNode;
		String primaryColumnKeys = pk.attributeValue("PrimaryColumnKeys");
    	// An empty or absent PrimaryColumnKeys attribute adds no components, but the form is still
    	// built and returned with an empty columnKeys list.
    	if (StringUtils.isNotEmpty(primaryColumnKeys)) {
    		String[] primaryColumnKey = primaryColumnKeys.split(";");
    		// ix counts only the components actually added, so keys and rows stay consecutive. For
    		// keys A;B;C with B's column hidden, A becomes OtherField0 at Y 0, C becomes
    		// OtherField1 at Y 1, and columnKeys holds the cell keys of A and C.
    		int ix = 0;
    		for (int i = 0; i < primaryColumnKey.length; i++) {
    			// Only the first seven keys are considered, and later ones are skipped.
    			if (i < 7) {
        			MetaGridCell cell = grid.getMetaCellByColumnKey(primaryColumnKey[i]);
        			if (null != cell) {
        				// The cell's position in the detail row is used as the leaf column index,
        				// so the visibility checked is that of the column at the same position.
        				int index = grid.getDetailMetaRow().indexOf(cell);
        				MetaGridColumn column = grid.getLeafColumn(index);
        				// The column's Visible formula is evaluated in the rich document context,
        				// and a null or false result skips the cell.
        				Boolean columnVisible = TypeConvertor.toBoolean(((RichDocumentContext)context).evalFormula(column.getVisible(), ""));
						if (null != columnVisible && columnVisible) {
							MetaComponent metaComponent = createComponentFromCell(cell, vOtherEntriesMetaForm);
        					metaComponent.setKey("OtherField" + ix);
        					gridColumnKeys.add(cell.getKey());
        					metaComponent.setY(ix++);
						}
        			}
				}
    		}
		}
    	// The ID lookup is reloaded and the UI JSON built only after all components are added, so
    	// both reflect the changed form.
    	IDLookup.reloadIDLookup(vOtherEntriesMetaForm);
        MidVEHost venHost = new MidVEHost(context);
    	venHost.setVE(context.getVE());
    	WebJSONUIBuilder uiBuilder = new WebJSONUIBuilder();
    	uiBuilder.setVEHost(venHost);
    	uiBuilder.setMetaForm(vOtherEntriesMetaForm);
        JSONObject metaFormJSONObject = uiBuilder.build();
        JSONObject resultJSON = new JSONObject();
        resultJSON.put("meta", metaFormJSONObject);
        // The formula scope covers every formula of the changed form and is returned next to the
        // UI under formulaScope.
        MetaFormAllFormulaScope formulascpoe = new MetaFormAllFormulaScope(vOtherEntriesMetaForm);
        formulascpoe.processAllFormula(metaFactory);
        JSONObject formscopeJson = ScopeTreeBuilder.builder(context, vOtherEntriesMetaForm, formulascpoe).getJSON();
        resultJSON.put("formulaScope", formscopeJson);
		resultJSON.put("columnKeys", gridColumnKeys);
		return resultJSON;
	}

	/**
	 * Picks a new editor component by cell type code and gives it the cell's properties and
	 * caption, an empty data binding, enabled and visible set to true, and X 0. It then appends
	 * the component to the form's first_head component, and the caller sets its key and Y. Any
	 * code not listed throws.
	 */
	private static MetaComponent createComponentFromCell(MetaGridCell cell, MetaForm form) {
    	MetaComponent mc = null;
    	int cellType = cell.getCellType();
    	AbstractMetaObject properties = cell.getProperties().depthClone();
        // cell type codes of the grid cell
        switch (cellType) {
            case 201:
            	mc = new MetaCheckBox();
                break;
            case 204:
                mc = new MetaComboBox();
                break;
            case 205:
                mc = new MetaDatePicker();
                break;
            // For this code the properties are cast to MetaDictProperties and their filters set to
            // null before they go to the new MetaDict.
            case 206:
            	((MetaDictProperties) properties).setFilters(null);
                mc = new MetaDict();
                break;
            case 210:
                mc = new MetaNumberEditor();
                break;
            case 215:
                mc = new MetaTextEditor();
                break;
            case 241:
				mc = new MetaDynamicDict();
				break;
            case 254:
                mc = new MetaUTCDatePicker();
                break;
            default:
            	throw new RuntimeException("未支持的组件，请联系开发人员支持");
        }
        mc.setProperties(properties);
        mc.setCaption(cell.getCaption());
        mc.setDataBinding(new MetaDataBinding());
        mc.setEnable("true");
        mc.setVisible("true");
        mc.setX(0);
        MetaComponent component = form.componentByKey("first_head");
        component.addComponent(mc);
        return mc;
	}
    
    /**
     * Resolves primaryKeys.xml under the project's initializeData folder through
     * FilePathIngoreCase. It returns null for a ResourceMultiSolutionResolver project or when the
     * file does not exist.
     */
    private static File getPrimaryKeysFile(String projectKey, IMetaFactory factory) {
        IMetaResolver metaResolver = factory.getProjectResolver(projectKey);
        if ((metaResolver instanceof ResourceMultiSolutionResolver)) {
          return null;
        }
        String filePath = metaResolver.getPath("");
        filePath = FilePathIngoreCase.getPath(filePath + File.separator + "initializeData" + File.separator + "primaryKeys.xml");

        File dir = new File(filePath);
        if (!dir.exists()) {
          return null;
        }
        return dir;
    }
	
	/**
	 * Returns a new command whose formKey and gridKey are still null.
	 */
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetGridRowLocateFormCmd();
	}
	
	@Override
	public String getCmd() {
		return CMD;
	}
}
