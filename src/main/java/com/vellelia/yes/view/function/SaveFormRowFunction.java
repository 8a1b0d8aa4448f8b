/*
 * Script function that commits a detail form's edits either to the server or back into its parent
 * form's grid. It first runs a UI check queue on the form. With a true first argument it saves the
 * document through the service proxy, keeps the returned document and resets the operation state
 * to 0; a non-standalone form then reloads the parent table and redisplays the parent. Otherwise,
 * and only for a non-standalone form, it copies the form's first source row into the matching
 * parent row and redraws the parent grid.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.opt.UICheckOpt;
import com.vellelia.yes.view.util.GridUtils;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.grid.DetailRowBkmk;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

final class SaveFormRowFunction extends BaseViewFunctionImpl {
	
	private ViewBasisFunction basisFunction;
	
	SaveFormRowFunction(ViewBasisFunction fun) {
		this.basisFunction = fun;
	}

    public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor oper) throws Throwable {
    	boolean shouldSaveToServer = false; //是否save到服务器
        if (args.length > 0) {
            shouldSaveToServer = TypeConvertor.toBoolean(args[0]);
        }
        
        IImplForm selfForm = (IImplForm)context.getForm();
        MetaForm metaForm = selfForm.getMetaForm();
        boolean isStandalone = selfForm.getImplParas().isStandalone();
        
        // 添加表单级检查操作
        OptQueue optQueue = new OptQueue(new IOpt[]{new UICheckOpt(selfForm)});
        // The queue is installed on the form before doOptQueue runs it, so the check runs before
        // either branch below.
        selfForm.setOptQueue(optQueue);
        
        selfForm.doOptQueue();
        if (shouldSaveToServer) {
        	IServiceProxy serviceProxy = ServiceProxyFactory.getInstance().newProxy(selfForm.getVE());
        	Document document = selfForm.getDocument();
        	document.setDocumentType(2);
        	document.setModified();
        	//保存数据
        	document = serviceProxy.saveByForm(selfForm, metaForm.getKey(), document);
        	selfForm.setDocument(document); //save后数据回传，重新赋值document
        	// The write-back branch treats state 1 as a new row, so after a server save a second
        	// call updates in place instead of appending.
        	selfForm.setOperationState(0);

        	if (!isStandalone) { // 非独立页面需要刷新父页面的grid数据
        		IForm parentForm = selfForm.getParentForm();
        		parentForm.reloadTable(metaForm.getDataSource().getRefTableKey());
        		parentForm.showDocument();
        	}
        } else {
        	if (isStandalone == false) { //非独立页面才能回写数据到父页面Grid
        		Document subDocument = selfForm.getDocument();  //子页面document, 是子表格式数据
        		String sourceTableKey = metaForm.getDataSource().getRefTableKey(); //子子表key
        		IForm parentForm = selfForm.getParentForm(); //父页面
        		Document parentDocument = parentForm.getDocument();
        		MetaForm metaParentForm = parentForm.getMetaForm();
        		// The parent grid is found through the metadata component bound to the same table
        		// key, and its runtime grid is then looked up by that component's key.
        		MetaGrid metaParentGrid = (MetaGrid) metaParentForm.findComponentByTable(sourceTableKey);
        		MetaGridRow metaParentRow = metaParentGrid.getDetailMetaRow();
        		IImplGrid parentGrid = (IImplGrid) parentForm.findComponent(metaParentGrid.getKey()); //详情页面引用grid
        		//第一行是子子表数据，下面需要将该行数据回写到父表相对应的Grid循环行中去
        		DataTable subSubDataTable = subDocument.get(sourceTableKey);
        		DataTable parentSubDataTable = parentDocument.get(sourceTableKey);
        		int indexToshowDetailRow;
        		int innerBookmark;
        		int operationState;
            	IGridRow checkedGridRow;
            	//app层新增或者修改操作数据写回父页面grid都需要区分
            	operationState = selfForm.getOperationState();
            	if(1 == operationState) { //页面子子表上数据是新增行，需要给父表Grid新增一行
            		parentSubDataTable.append();
            		//新插入的那条记录的bookmark
            		innerBookmark = parentSubDataTable.getBookmark();
            		//同时添加该新插入记录的grid行
            		DetailRowBkmk newBkmk = new DetailRowBkmk();
            		newBkmk.setBookmark(innerBookmark);
            		parentGrid.removeAutoRowAndGroup();
            		// The returned index is kept so that showDetailRow below renders the newly
            		// inserted row.
            		indexToshowDetailRow = parentGrid.insertRow(-1, metaParentRow, newBkmk, 0, false);
            	}
            	else { //页面子子表上数据修改，直接改父子表对应行
	            	// For an edit, the target is the parent grid's focused row, and that row's
	            	// bookmark leads back to its data table row.
	            	indexToshowDetailRow = parentGrid.getFocusRowIndex();
	            	checkedGridRow = parentGrid.getRowAt(indexToshowDetailRow);
	            	
	        		innerBookmark = ((DetailRowBkmk)checkedGridRow.getBookmark()).getBookmark();
            	}
        		//rgrid对应的datatable切换到当前操作的行上去
            	parentSubDataTable.setBookmark(innerBookmark);
            	
        		//取子子表第一行数据覆盖到父子表相应的行上去
        		subSubDataTable.first();
        		// Columns are copied by position, so column i of the source row lands in column i
        		// of the parent row; with 5 columns, indexes 0 to 4 are overwritten.
        		int columnCount = subSubDataTable.getMetaData().getColumnCount();
        		for(int i=0;i<columnCount;i++){
        			parentSubDataTable.setObject(i, subSubDataTable.getObject(i));
        		}
        		//显示回父Grid
        		GridUtils.showDetailRow((IImplForm)parentForm, parentGrid, indexToshowDetailRow);
        		parentGrid.repaint();
        	}
        }
		return true;
    }
	
}
