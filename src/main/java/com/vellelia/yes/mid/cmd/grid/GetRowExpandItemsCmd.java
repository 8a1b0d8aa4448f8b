/*
 * Runs the row-expand query defined for one grid cell of a form and returns the query's first
 * column as a JSON array of strings. dealArguments fills the form key, cell key and parameter list
 * from the request, and doCmd then reads them. Each parameter is converted to the data type
 * declared at the same position in the query's parameter collection before the prepared query
 * runs.
 */
package com.vellelia.yes.mid.cmd.grid;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GetRowExpandItemsCmd extends DefaultServiceCmd{

	private String formKey,cellKey;
	private JSONArray array=null;
	private List<Object> paras=null;
	
	public GetRowExpandItemsCmd() {}
	
	public GetRowExpandItemsCmd(String formKey,String cellKey,List<Object> o) {
		this.formKey=formKey;
		this.cellKey=cellKey;
		this.paras=o;
	}
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> p)throws Throwable {
		this.formKey=TypeConvertor.toString(p.get("formKey"));
		this.cellKey=TypeConvertor.toString(p.get("cellKey"));
		// The list starts empty so that doCmd's size check still works when "param" is missing or
		// an empty string, in which case the query runs with no parameters.
		paras = new ArrayList();
		String s=TypeConvertor.toString(p.get("param"));
		if(s!=null&&s.length()>0){
			array=new JSONArray(s);
			for(int i=0;i<array.length();i++){
				paras.add(array.get(i));
			}
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaQueryDef  mtype= context.getVE().getMetaFactory().getMetaForm(formKey).metaGridCellByKey(cellKey)
				.getRowExpand().getQuery();
		List list=new ArrayList();
		// doCmd needs paras to be set, either by dealArguments or by the three-argument
		// constructor.
		if(paras.size()>0){
			List datatypes = mtype.getParameterCollection().getDataTypes();
			for (int i = 0; i < paras.size(); i++) {
				// Types are matched by index, so the query must declare at least as many types as
				// parameters are given; for example, "[5,\"a\"]" gives two values, converted with
				// declared types 0 and 1.
				list.add(TypeConvertor.toDataType(((Integer)datatypes.get(i)).intValue(), paras.get(i)));
			}
		}
		
		String sSql = mtype.getStatement().getContent().trim();
		DataTable dt= context.getDBManager().execPrepareQuery(sSql,list);
		
		JSONArray jarray=new JSONArray();
		
		// Rewinds the cursor so that the first next() lands on row one.
		dt.beforeFirst();
		while(dt.next()){
			// Only column 0 is read, and any other columns are ignored.
			String o=TypeConvertor.toString(dt.getObject(0));
			jarray.put(o);
		}
		return jarray;
	}
	
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetRowExpandItemsCmd();
	}

	public String getCmd() {
		return "GetRowExpandItems";
	}

}
