/*
 * Formula functions that script expressions call against the rich document held by the context
 * given to the constructor. Most document methods resolve a field, grid or table key through the
 * form's IDLookup, take the current bookmark of the resolved table as the row, and read or write
 * the document there. Head fields, which have neither a table key nor a grid key, use bookmark -1
 * instead. Other groups are numeric and string helpers, parameter storage in the context,
 * ERPDateUtil date wrappers, SqlString builders for dictionary filters and queries,
 * expansion-table cells, and UI commands appended to the document. The only state is the context;
 * Sum with a filter and doInvokeService change the context's bookmark or document for a while and
 * put the old one back afterwards, except when a refresh keeps a newly returned document.
 */
package com.vellelia.yes.patches.erp_biz_base;

import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.common.util.NumericUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionRunOnlyInServer;
import com.vellelia.yes.mid.cmd.mid.InvokeExtServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.expand.column.ExpandColumn;
import com.vellelia.yes.mid.cmd.richdocument.expand.item.ExpandItem;
import com.vellelia.yes.mid.cmd.richdocument.expand.model.ExpandDataModel;
import com.vellelia.yes.mid.cmd.richdocument.expand.model.multikey.TableMultiKeyInfo;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.LocationInfo;
import com.vellelia.yes.mid.cmd.richdocument.strut.LocationMap;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.patches.erp_biz_base.simulate.SimulateFormula;
import com.vellelia.yes.util.DictFilterSqlUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.def.FormType;
import com.vellelia.yigo.common.def.RoundingMode;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.env.Env;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ShortNameFunction
{
	/**
	 * The single piece of state. Every instance method reaches the document, environment,
	 * parameters and meta factory through it, and nothing here reassigns the field after
	 * construction.
	 */
	private RichDocumentContext _context;

    private RichDocumentContext getMidContext()
    {
        return this._context;
    }

    /**
     * Same result as getRichDocument. The document is read from the context on each call rather
     * than cached, so it follows whatever document the context holds at that moment.
     */
    private RichDocument getDocument()
    { 
        return this.getMidContext().getRichDocument();
    }
    
    private RichDocument getRichDocument()
    {
        return this.getMidContext().getRichDocument();
    }

    private Env getEnv() throws Throwable
    { 
        return _context.getEnv();
    }

    public ShortNameFunction(RichDocumentContext _context)
    {
        this._context = _context;
    }
    
    /**
     * Only BigDecimal, Long and Integer are converted; any other value, including null, a String
     * or a Double, comes back as passed. Math.abs leaves Integer.MIN_VALUE and Long.MIN_VALUE
     * negative because their positive counterparts do not fit in the type.
     */
    public Object Abs(Object value)
    {
		if (value instanceof BigDecimal) {
			BigDecimal retval = (BigDecimal) value;
			return retval.abs();
		} else if (value instanceof Long) {
			Long retval = (Long) value;
			return Math.abs(retval);
		} else if (value instanceof Integer) {
			int retval = (Integer) value;
			return Math.abs(retval);
		}
		return value;
    }
    
    /**
     * Both arguments must pass StringUtil.isNumeric, so numeric strings are accepted and converted
     * to BigDecimal. The zero check runs before remainder, which lets the caller get the
     * message-keyed error instead of an ArithmeticException. The result keeps the dividend's sign,
     * as BigDecimal.remainder does: Mod(-7, 3) gives -1 and Mod(7, -3) gives 1.
     */
    public Object Mod(Object value1, Object value2) throws Throwable
	{
		BigDecimal result = null;
		if (StringUtil.isNumeric(value1) && StringUtil.isNumeric(value2)) {
			if (BigDecimal.ZERO.compareTo(TypeConvertor.toBigDecimal(value2)) == 0) {
				throw new RuntimeException("MessageConstant._SHORTNAMEFUNCTION009: 除数不能为 0");
			}
			result = TypeConvertor.toBigDecimal(value1).remainder(TypeConvertor.toBigDecimal(value2));
			return result;
		}
		throw new RuntimeException("MessageConstant._SHORTNAMEFUNCTION000: 参数必须为数值");
	}
	
	/**
	 * Blank or null input yields an empty string, not zero. The scale is only ever reduced: if the
	 * converted value already has no more decimals than requested it is returned as converted, so
	 * a value of scale 1 asked for 2 places stays at scale 1. A value with scale 3 asked for 2
	 * places is set to scale 2 with the mode NumericUtil.roundMode(4) gives. A negative
	 * decimalPlaces rounds left of the decimal point, since any non-negative scale exceeds it.
	 */
	public static Object Round(Object num, int decimalPlaces) throws Throwable
	{
		if(ERPStringUtil.isBlankOrNull(num))
		{
			return "";
		}
		if(!StringUtil.isNumeric(num))
		{
			throw new RuntimeException("MessageConstant._SHORTNAMEFUNCTION010: 参数必须为数值");
		}
		BigDecimal bigDecimal = TypeConvertor.toBigDecimal(num);
		if (bigDecimal.scale() > decimalPlaces)
		{   
			bigDecimal = bigDecimal.setScale(decimalPlaces, NumericUtil.roundMode(4));
		}
		return bigDecimal;
	}
	

	/**
	 * Same rules as the two-argument Round, with the mode chosen by RoundingMode.parse. A null or
	 * empty roundingMode falls back to 4, the code the two-argument form always uses, and the
	 * string is parsed only when rounding is actually needed.
	 */
	public static Object Round(Object num, int decimalPlaces, String roundingMode)
	{
		if(ERPStringUtil.isBlankOrNull(num))
		{
			return "";
		}
		if(!StringUtil.isNumeric(num))
		{
			throw new RuntimeException("MessageConstant._SHORTNAMEFUNCTION010: 参数必须为数值");
		}
		BigDecimal bigDecimal= TypeConvertor.toBigDecimal(num);
		if (bigDecimal.scale() > decimalPlaces)
		{
			int rm = 4;
			if (roundingMode != null && roundingMode.length() > 0)
			{
				rm = RoundingMode.parse(roundingMode);
			}
			bigDecimal = bigDecimal.setScale(decimalPlaces, NumericUtil.roundMode(rm));
		}
		return bigDecimal;
	}
    
    /**
     * True only when the current form's IDLookup knows fieldKey; the check is by key and says
     * nothing about whether the field has a value.
     */
    public boolean ExistField(String fieldKey)
    { 
        MetaForm metaForm = getMidContext().getRichDocument().getMetaForm();
        IDLookup idLookup = IDLookup.getIDLookup(metaForm);
        return idLookup.containFieldKey(fieldKey);
	}
	
	/**
	 * Only data types 1003 and 1004 are converted, 1003 through toDate and 1004 through
	 * toDataType. Because result starts as the input and the catch block is empty, any other type,
	 * and any Exception thrown during conversion, returns the value unchanged.
	 */
	public Object AdvancedQueriesConvertValue(int dataType, Object value){
		Object result = value;
        try{ 
	        switch (dataType) {
	        case 1003:
	            result = TypeConvertor.toDate(value);
	            break; 	
	        case 1004:
	            result = TypeConvertor.toDataType(dataType, value);
	            break; 			
	        default:
	            break;
	        }
        }
		catch(Exception e){
        }
		return result;
	}

    /**
     * An empty string, not null, is returned when the context holds no document, so formulas can
     * compare the result as text.
     */
    public Object GetFormKey()
    { 
         RichDocument document = getMidContext().getRichDocument();
         if(document == null)
         {
             return "";
         }
        return document.getMetaForm().getKey();
    }
    
    /**
     * The key is cast to String, so a non-String key throws ClassCastException; it and the varargs
     * are formatted by ERPStringUtil.formatMessage using the current environment.
     */
    public Object LocaleFormat(Object group, Object key, Object... args) throws Throwable
	{
		return ERPStringUtil.formatMessage(getEnv(),(String)key, args);
	}
	
	/**
	 * A form with a non-blank extend value reports that value, otherwise its own key: a form keyed
	 * B that extends A returns A, and a form with no extend returns B.
	 */
	public Object GetSourceFormKey()
	{
		RichDocument document = getMidContext().getRichDocument();
		if(document == null)
         {
             return "";
         }
		MetaForm metaForm = document.getMetaForm();
		return StringUtil.isBlankOrNull(metaForm.getExtend()) ? metaForm.getKey() : metaForm.getExtend();
	}

     
    /**
     * Always writes through setValueNoChanged, the path the three-argument overload uses when its
     * flag is not Boolean true. Head fields go to bookmark -1; detail fields go to the current
     * bookmark of their table.
     */
    public Object SetValue(String fieldKey, Object value) throws Throwable
    {
        RichDocumentContext context = getMidContext();
        RichDocument document = context.getRichDocument();
        IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
        String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
        String gridKey = idLookup.getGridKeyByFieldKey(fieldKey);
        if (StringUtil.isBlankOrNull(tableKey) && gridKey == null)
        {
            // 表头单据字段不改变位置
            document.setValueNoChanged(fieldKey, -1, value);
			return value;
        }
        int bkmk = context.getRichDocument().getCurrentBookMark(tableKey);
        document.setValueNoChanged(fieldKey, bkmk, value);
        return value;
    }

    /**
     * Two call shapes share this signature. When para2 is a String and para1 is not a field key of
     * the form, the call is read as (tableKey, columnKey, value) and writes straight into the
     * DataTable, returning true or false. Otherwise it is (fieldKey, value, flag): only a real
     * Boolean true in para3 takes the setter that reports a change, so SetValue("F", 5, true) does
     * and SetValue("F", 5, "true") does not.
     */
    public Object SetValue(String para1, Object para2, Object para3) throws Throwable 
    {
        RichDocumentContext context = getMidContext();
        RichDocument document = context.getRichDocument();

        IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
        if(para2 instanceof String && !idLookup.containFieldKey(para1))
        {
           String tableKey = TypeConvertor.toString(para1);
           String columnKey = TypeConvertor.toString(para2);
           Object value = para3;
           DataTable dataTable = context.getDocument().get(tableKey);
           if(null != dataTable)
           {
        	   // When the table's isValid() is false the value is written to row 0 by index;
        	   // otherwise setObject without an index writes at the table's current row.
        	   if(!dataTable.isValid())
        	   {
        		   dataTable.setObject(0,columnKey,value);
        	   }
        	   else
        	   {
        		   dataTable.setObject(columnKey, value);
        	   }
        	   
        	   // The write went to the DataTable directly rather than through a document setter,
        	   // so the document is flagged as modified here.
        	   context.getDocument().setModified();
        	   
               return true;
           }
           else
           {
               // A table key the document does not hold is reported as false instead of throwing.
               return false;
           }
        }
        
        String fieldKey = para1;
        Object value = para2;
        // Anything other than a Boolean, including null or the string "true", leaves valueChanged
        // false.
        boolean valueChanged = ((para3 instanceof Boolean) && TypeConvertor.toBoolean(para3));


        String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
        String gridKey = idLookup.getGridKeyByFieldKey(fieldKey);
        // Head field: no table and no grid, so bookmark -1 addresses the single head value.
        if (StringUtil.isBlankOrNull(tableKey) && gridKey == null)
        {
            // 表头单据字段不改变位置
            if (valueChanged)
            {
                document.setHeadFieldValue(fieldKey, value);
            }
            else
            {
                document.setValueNoChanged(fieldKey, -1, value);
            }

			return value;
        }

        // Detail field: the row is the current bookmark of the field's table.
        int bkmk = context.getRichDocument().getCurrentBookMark(tableKey);
        if (valueChanged)
        {
            document.setValue(fieldKey, bkmk, value);
        }
        else
        {
            document.setValueNoChanged(fieldKey, bkmk, value);
        }
        return value;
    }

    /**
     * Only the first argument is used. A numeric value, string or number, is taken as milliseconds
     * since the epoch, so ToDate("12345") is 12,345 ms after the epoch rather than a parsed text.
     * Anything else is converted to a string and parsed by DateUtil.getDate. No arguments give
     * null.
     */
    public Date ToDate(Object... args) throws Throwable
    {
        if (args == null || args.length < 1) 
        {
            return null;
        }
        
        Object d = args[0];
        if (StringUtil.isNumeric(d)) 
        {
            return new Date(TypeConvertor.toLong(d).longValue());
        }
        else 
        {
            return DateUtil.getDate(TypeConvertor.toString(d));
        }

    }

    public Long DateLong()
    {
        return ERPDateUtil.getNowDateLong();
    }

    public Long TimeLong()
    {
        return ERPDateUtil.getTimeLong();
    }

    /**
     * ServerDate and Date return the same ERPDateUtil.getNowTime() value and differ only in name.
     */
    public Date ServerDate()
    {
        return ERPDateUtil.getNowTime();
    }

    public Date Date()
    {
        return ERPDateUtil.getNowTime();
    }

    /**
     * Both expand values are read from the default context's document and cast to String, while
     * the field's data type comes from this context's form. No recorded field key, null or empty,
     * gives null; otherwise the stored text is converted to that field's data type through
     * TypeConvertor.toDataType.
     */
    public Object GetOldValue()
    {
        RichDocumentContext context = this.getMidContext();
        RichDocumentContext richDocumentContext = (RichDocumentContext)context.getDefaultContext();

        String oldValue = (String) richDocumentContext.getRichDocument().getExpandValue("OldValue");
        String oldValueFieldKey  = (String) richDocumentContext.getRichDocument().getExpandValue("OldValueFieldKey");

        if(oldValueFieldKey == null || "".equals(oldValueFieldKey) || oldValueFieldKey.length() == 0){
            return null;
        }
        else {
            MetaForm metaForm = _context.getRichDocument().getMetaForm();
            IDLookup idLookup = IDLookup.getIDLookup(metaForm);
            int dataTypeByFieldKey = idLookup.getDataTypeByFieldKey(oldValueFieldKey);
            return TypeConvertor.toDataType(dataTypeByFieldKey, oldValue);
        }
    }

    /**
     * Current value at the current row; see getValue for how the row is chosen.
     */
    public Object GetValue(String fieldKey) throws Throwable
    {
    	return this.getValue(fieldKey, false);
    }
    
    /**
     * Same row resolution as GetValue, but reads the document's old value for that row instead of
     * the current one.
     */
    @FunctionRunOnlyInServer
    public Object GetOriginalValue(String fieldKey) throws Throwable
    {
    	return this.getValue(fieldKey, true);
    }
    
    /**
     * A missing document or form gives null rather than an exception. Keys IDLookup treats as
     * other fields are read with getHeadFieldValue before any table lookup, and the doReGet choice
     * does not apply to them.
     */
    private Object getValue(String fieldKey, boolean doReGet) throws Throwable
    {
        RichDocumentContext context = getMidContext();
        RichDocument document = context.getRichDocument();
        if (document == null || document.getMetaForm() == null)
        {
            return null;
        }
        
        IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
        if (IDLookup.isOtherField(fieldKey))
        {
            return document.getHeadFieldValue(fieldKey);
        }
        String gridKey = idLookup.getGridKeyByFieldKey(fieldKey);
        String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);

        // Head fields use bookmark -1 for both the current and the old value.
        if (StringUtil.isBlankOrNull(tableKey) && gridKey == null)
        {
            // 表头单据字段不改变位置bookmark=-1
        	return doReGet ?  document.getOldValue(fieldKey, -1) : document.getValue(fieldKey, -1) ;
        }
        int bkmk = context.getRichDocument().getCurrentBookMark(tableKey);
        // With no current row the result is whatever TypeConvertor.toDataType yields for null
        // under the field's data type, so formulas get a typed empty value instead of a read at
        // bookmark -1.
        if (bkmk == -1)
        {
            return TypeConvertor.toDataType(idLookup.getDataTypeByFieldKey(fieldKey), null);
        }
        else
        {
            Object result = doReGet ? document.getOldValue(fieldKey, bkmk) : document.getValue(fieldKey, bkmk);
            return result;
        }
    }

    /**
     * An unknown field throws with the form key and field key in the message. Head fields return
     * their current value. For a detail field the value comes from the row just before the current
     * row in table order; with no current row it comes from the last row, and an empty table gives
     * null.
     */
    public Object GetLastValue(String fieldKey) throws Throwable
    {
        Object result = null;
        
        RichDocumentContext context = getMidContext();
        RichDocument document = context.getRichDocument();
        IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
        if (!idLookup.containFieldKey(fieldKey))
        {
            throw new RuntimeException("表单" + document.getMetaForm().getKey() + "中不存在字段" + fieldKey + ",请检查配置！");
        }
        String gridKey = idLookup.getGridKeyByFieldKey(fieldKey);
        String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);

        if (StringUtil.isBlankOrNull(tableKey) && gridKey == null)
        {
            // 表头单据字段不改变位置
            return document.getValue(fieldKey, -1);
        }
        String strDbColumnName = idLookup.getColumnKeyByFieldKey(fieldKey);
        int bkmk = document.getCurrentBookMark(tableKey);
        DataTable dt = document.get_impl(tableKey);
        if (dt.size() == 0)
        {
            return null;
        }
        if (bkmk < 0)
        { 
            return dt.getObject(dt.size() - 1, strDbColumnName);
        }
        else
        {
            int size = dt.size();
            // The loop finds the current row's index and reads one row earlier: bookmarks 7, 9, 12
            // with current 9 match at index 1, so row 0 is read. A bookmark that matches no row
            // leaves result null.
            for (int rowIndex = 0 ; rowIndex < size; rowIndex++)
            {
                int bookmark = dt.getBookmark(rowIndex);
                if (bookmark == bkmk)
                {
                    result = dt.getObject(rowIndex - 1,strDbColumnName);
                    break;
                }
            }
            return result;
        }
    }

    /**
     * The document's flag is returned boxed as Object.
     */
    public Object isWFMapping()
    {
        RichDocumentContext context = getMidContext();
        RichDocument document = context.getRichDocument();
        return document.isWFMapping();
    }

    public boolean IsNew()
    {
        boolean result = false;
        RichDocumentContext context = getMidContext();
        RichDocument document = context.getRichDocument();
        if (document.isNew())
        {
            result = true;
        }
        return result;
    }
    
    /**
     * A null or empty grid key gives -1. Otherwise the result is the position of the current
     * bookmark in the table; if no row carries it the loop runs to the end and the table size
     * comes back, so three rows and no current row give 3, not -1.
     */
    public int GetRowIndex(String gridKey) throws Throwable
    {   
        if (gridKey == null || "".equalsIgnoreCase(gridKey))
        {
            return -1;
        }
         
        RichDocumentContext context = getMidContext();
        RichDocument document = context.getRichDocument();
        IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
        String tableKey = idLookup.getTableKeyByGridKey(gridKey);
        int bookMark = context.getRichDocument().getCurrentBookMark(tableKey);
        int rowIdx = 0;
        DataTable dt = document.get_impl(tableKey);
        int length = dt.size();
        for (int rowIndex = 0; rowIndex < length; rowIndex++)
        {
        	int tmpBM = dt.getBookmark(rowIndex);
            if (tmpBM == bookMark)
            {
               break;
            }
            rowIdx++;
        }
        
        return rowIdx;
    }
    
    /**
     * The key may name a grid, control type 217, or one of the listed control types whose
     * component carries a table key; any other key, or an unknown one, gives 0. For a grid with a
     * parent grid only the rows under the parent's current row are counted.
     */
    public int GetRowCount(String key) throws Throwable
    {
        if (StringUtil.isBlankOrNull(key))
        {
            return 0;
        }
    
        RichDocumentContext context = getMidContext();
        RichDocument document = context.getRichDocument();
        if (document == null)
        {
            return 0;
        }
    
        MetaForm metaForm = document.getMetaForm();
        IDLookup idLookup = IDLookup.getIDLookup(metaForm);
        String tableKey = null;    
        String parentTableKey = null;
        MetaComponent comp = metaForm.componentByKey(key);
        int controlType = comp == null ? -1 : comp.getControlType();    
        // For grids, errors are raised when the grid or its table cannot be resolved, and the
        // parent grid's table is noted so child rows can be filtered below.
        if(217 == controlType)
        {    
            MetaGrid metaGrid = idLookup.getMetaGridByGridKey(key);
            if (null == metaGrid)
            {
                throw new RuntimeException("MessageConstant._SHORTNAMEFUNCTION007: Grid '" + key + "' 不存在");
            }
            tableKey = idLookup.getTableKeyByGridKey(key);
            if (StringUtil.isBlankOrNull(tableKey))
            {
                throw new RuntimeException("MessageConstant._SHORTNAMEFUNCTION008: Grid Table '" + key + "' 不存在");
            }
            String parentGridKey = metaGrid.getParentGridKey();
            if (!StringUtil.isBlankOrNull(parentGridKey))
            {
                parentTableKey = idLookup.getTableKeyByGridKey(parentGridKey);
            }    
        }
        else if(216 == controlType
			||256 == controlType
			||305 == controlType
			||257 == controlType
	        ||259 == controlType
	        ||258 == controlType
	        ||263 == controlType
	        ||264 == controlType)
        {
            MetaComponent component = MetaComponent.class.cast(idLookup.getMetaObjectByKey(key));
            tableKey = component.getTableKey();
        }
        if(StringUtils.isBlank(tableKey))
        {
            return 0;
        }    
        DataTable dt = document.getDataTable(tableKey);    
        int size = dt.size();
        // Child counting happens only when the table is non-empty. With parent bookmarks 4, 4, 5
        // and the parent's current row 4 the count is 2; a parent with no current row gives 0.
        if(!StringUtil.isBlankOrNull(parentTableKey)
            && size != 0)
        {
            int parentBkmk = document.getCurrentBookMark(parentTableKey);
            if(parentBkmk < 0)
            {
                return 0;
            }
    
            int rowCount = 0;
            for(int rowIndex = 0;rowIndex < size; rowIndex++)
            {
                if(dt.getParentBookmark(rowIndex) == parentBkmk)
                {
                    rowCount++;
                }
            }
            return rowCount;
        }
        else
        {
            return size;
        }
    }
    
    public BigDecimal Sum(String fieldKey) throws Throwable
	{
		RichDocument document = this.getMidContext().getRichDocument();
		// When this context has no document of its own, the parent document is used. The later
		// parent-bookmark lookup reads the same document.
		if (document == null)
		{
			document = this.getMidContext().getParentDocument();
		}
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		DataTable dataTable = document.getDataTable(idLookup.getTableKeyByFieldKey(fieldKey));
		if (dataTable == null || dataTable.size() == 0)
		{
			return BigDecimal.ZERO;
		}

		// The grid decides whether rows are filtered by parent: for a sub-detail grid only rows
		// under the parent grid's current row are added.
		String gridKey = idLookup.getGridKeyByFieldKey(fieldKey);
		MetaGrid metaGrid = idLookup.getMetaGridByGridKey(gridKey);
		String parentGridKey = metaGrid.getParentGridKey();
		boolean isSubDetailGrid = !StringUtil.isBlankOrNull(parentGridKey);
		int parentBookmark = -1;
		if (isSubDetailGrid)
		{
			String parentTableKey = idLookup.getTableKeyByGridKey(parentGridKey);
			parentBookmark = document.getCurrentBookMark(parentTableKey);
		}
		String columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
		BigDecimal result = BigDecimal.ZERO;

		int size = dataTable.size();
		for (int index = 0; index < size; index++)
		{
			// For an ordinary grid both curParentBookmark and parentBookmark stay -1, so every row
			// passes. For a child grid with parent bookmarks 4, 4, 5 and parent current row 4,
			// rows 0 and 1 are added and row 2 is skipped.
			int curParentBookmark = isSubDetailGrid ? dataTable.getParentBookmark(index) : -1;
			if (curParentBookmark == parentBookmark)
			{
				Object tmp = dataTable.getObject(index, columnKey);
				result = result.add(TypeConvertor.toBigDecimal(tmp));
			}
		}
		return result;
	}

	/**
	 * ERPDateUtil.dateLongAdd takes interval and count before the base date, the reverse of this
	 * method's parameter order.
	 */
	public Object DateLongAdd(Long baseDate, String interval, int num)
	{
		Long date = ERPDateUtil.dateLongAdd(interval, num, baseDate);
		return date;
	}
	
	/**
	 * Units and the type of the difference come from ERPDateUtil.dateLongDiff; the result is
	 * passed back as Object.
	 */
	public Object DateLongDiff(Long startDate, Long endDate, String unit)
	{
		Object diff = ERPDateUtil.dateLongDiff(startDate, endDate, unit);
		return diff;
	}

    /**
     * para1 wins only when VarUtil.compare returns exactly 1; equal values or any other result
     * give para2, so Max(3, 3) returns the second argument.
     */
    public Object Max(Object para1, Object para2)
    { 
        int result = VarUtil.compare(para1, para2);
        if (result == 1)
        {
            return para1;
        }
        else
        {
            return para2;
        }
    }
    
    /**
     * The table comes from getTableNameByFieldKey, and only rows whose parent bookmark equals the
     * current bookmark of that table's parent key take part. The first matching row seeds the
     * minimum, so values 5, -2, 8 give -2 even though min starts at zero. A missing table, an
     * empty table, or no matching row gives BigDecimal.ZERO.
     */
    public Object MinValue(String fieldKey) throws Throwable
    { 
        RichDocument doc = this.getDocument();
        RichDocumentContext context = this.getMidContext();
        RichDocument document = context.getRichDocument();
        IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
        String tableKey = idLookup.getTableNameByFieldKey(fieldKey);
        
        DataTable rst = doc.getDataTable(tableKey);
        if(rst == null)
        { 
            return BigDecimal.ZERO;
        }
            
        if (rst.size() == 0)
        { 
             return BigDecimal.ZERO;
        }

        String parentTableKey = document.getMetaForm().getMetaTable(tableKey).getParentKey();
        int parentBkmk = document.getCurrentBookMark(parentTableKey);
        String dbcolName = idLookup.getColumnKeyByFieldKey(fieldKey);
        BigDecimal min = BigDecimal.ZERO;
        boolean first = true;
        for (int rowIndex = 0; rowIndex < rst.size(); rowIndex++)
        {
            if (rst.getParentBookmark(rowIndex) == parentBkmk)
            {
                BigDecimal temp = rst.getNumeric(rowIndex, dbcolName);
                if (first || temp.compareTo(min) < 0)
                {
                    min = temp;
                    first = false;
                }
            }
        }
        return min;
    }
    
    /**
     * Every row is scanned regardless of parent rows. Values are compared as BigDecimal but the
     * stored object of the winning row is returned, so the result keeps the column's own type. The
     * comparison is strictly greater, so with values 3, 7, 7 the first 7 is kept. A missing or
     * empty table gives BigDecimal.ZERO.
     */
    public Object MaxValue(String fieldKey) throws Throwable
    {
        RichDocument doc = this.getDocument();
        RichDocumentContext context = this.getMidContext();
        RichDocument document = context.getRichDocument();
        IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
        String tableKey = idLookup.getTableNameByFieldKey(fieldKey);
        DataTable rst = doc.getDataTable(tableKey);
        if (rst == null)
        {
            return BigDecimal.ZERO;
        }
        else
        {
            if ((rst.size() == 0))
            {
                return BigDecimal.ZERO;
            }
        }
        String dbcolName = idLookup.getColumnKeyByFieldKey(fieldKey);
        Object max = rst.getObject(0,dbcolName);
        for (int rowIndex = 0; rowIndex < rst.size(); rowIndex++)
        {
            Object temp = rst.getObject(rowIndex, dbcolName);
            BigDecimal temp1 = TypeConvertor.toBigDecimal(temp);
            BigDecimal max1 = TypeConvertor.toBigDecimal(max);
            if (temp1.compareTo(max1) > 0)
            {
                max = temp;
            }
        }
        return max;
    }
    
    /**
     * True only when the context has a parent document and that document has a meta form.
     */
    public boolean HasParent() throws Throwable
    {
        MetaForm parentForm = null;
        if (this.getMidContext().getParentDocument() != null)
        {
            parentForm = this.getMidContext().getParentDocument().getMetaForm();
        }

        if (parentForm != null)
            return true;
        else
            return false;
    }

    /**
     * A missing parameter reads as an empty string here, while GetEntryPara returns null for the
     * same case.
     */
    public Object GetPara(String paraKey)
    { 
        Object result = this.getMidContext().getPara(paraKey);
        if(result == null)
        { 
            return "";
        }
        return result;
    }

	/**
	 * A blank context parameter, not only a missing one, falls through to the session parameters,
	 * so a parameter set to an empty string reports false unless the session holds a non-blank
	 * value under the same key.
	 */
	public boolean ExistsVariable(String paraKey)
	{
		Object result = this.getMidContext().getPara(paraKey);
		if(ERPStringUtil.isBlankOrNull(result))
		{
			// 可能是 session 变量
			Object sessionPara = this.getMidContext().getEnv().getSessionParas().get(paraKey);
			if(ERPStringUtil.isBlankOrNull(sessionPara))
			{
				return false; // 不存在这个变量
			}
		}
		return true;
	}
    
    /**
     * The value is returned so that the call can sit inside a larger formula expression.
     */
    public Object SetPara(String paraKey, Object value)
    { 
        this.getMidContext().setPara(paraKey, value);
        return value;
    }
    
    public void RemovePara(String paraKey)
    { 
        this.getMidContext().removePara(paraKey);
    }
    
    /**
     * Reads through GetPara, so a missing parameter returns an empty string, and then removes it
     * from the context.
     */
    public Object GetAndRemovePara(String paraKey) throws Throwable
    {   
    	Object value = this.GetPara(paraKey);
    	this.RemovePara(paraKey);
    	return value;
    }

    /**
     * Uses the same context parameter store as GetPara and SetPara, but returns null rather than
     * an empty string for a missing key.
     */
    public Object GetEntryPara(String paraKey)
    { 
        return this.getMidContext().getPara(paraKey);     
    }    
    
    public Object SetEntryPara(String paraKey, Object value)
    { 
        this.getMidContext().setPara(paraKey, value);
        return value;
    }    

    /** 传入下拉框参数，判断是否有具体值，包括 0（无限制值） -1（QueryDlg 字段取值缺失） */ 
    public boolean CheckItemHasFilter(Object value) 
    {    
        // The test is on toString, so a Long 0 or -1 also counts as no filter, and the comparison
        // is on the exact text, so "00" still counts as a filter.
        if (value == null || StringUtil.isBlankOrNull(value) || "0".equalsIgnoreCase(value.toString()) || "-1".equalsIgnoreCase(value.toString())) 
        {
            return false;
        } 
        return true;    
    }
    
    /**
     * Builds a subquery selecting soid from the dictionary's main table for a multi-valued field.
     * Only a Long or a non-empty String value proceeds; anything else gives null. The value is
     * split on commas, and a first id of 0 or -1 also gives null.
     */
    @FunctionRunOnlyInServer 
    public SqlString GetFilterByMultiDicValue(String fieldKey) throws Throwable 
    { 
        Object value = this.GetValue(fieldKey); // 字符串形式数字
        if (value instanceof Long || (value instanceof String && value.toString().length() > 0)) 
        {
            SqlString filter = new SqlString();
            String[] soids = TypeConvertor.toString(value).split(","); // Oid数组
            if(null != soids && soids.length > 0)
            {
            	if("0".equalsIgnoreCase(soids[0]) || "-1".equalsIgnoreCase(soids[0]))
            	{
            		return null;
            	}
            	else
            	{
        			SqlString soidFilter = new SqlString();

            		try
            		{
            			String itemKey = "";
            			Boolean editValue = false;
            			MetaDict edit = null;
            			IDLookup idLookup = IDLookup.getIDLookup(this.getRichDocument().getMetaForm());
            			MetaComponent metaComponent = idLookup.getComponentByKey(fieldKey);
        				// Only a component of control type 206 is read as a MetaDict, supplying
        				// the dictionary item key and the edit-value flag; otherwise itemKey stays
        				// empty and editValue false.
        				if (metaComponent != null && metaComponent.getControlType() == 206)
            			{
            				edit = (MetaDict) metaComponent;
            				itemKey = edit.getItemKey(); // 找字段
                			editValue = edit.isEditValue();
            			}
            			// Edit-value fields delegate the condition to
            			// GetMultiValueQueryStringIsEditValue and wrap it in a subquery on the
            			// dictionary's main table from this context's meta factory.
            			if(editValue)
            			{
            				RichDocumentContext context = this.getMidContext();
            				MetaDataObject dataObject = context.getMetaFactory().getDataObject(itemKey);
            				
            				SqlString advancedQueryString = GetMultiValueQueryStringIsEditValue((String) value,fieldKey);
            				
            				filter.append(" select soid from ",dataObject.getMainTableKey()," where ",advancedQueryString);
            				return filter;
            			}
            			else
            			{
                			// Each id is looked up as a dictionary item, and one missing item
                			// makes the whole call return null. Items with positive TLeft and
                			// TRight add a range term, others an exact soid term, each followed by
                			// " or ". Item 5 with TLeft 10 and TRight 20 plus item 9 with zeros
                			// give (tleft>=10 and tright<=20) or (soid=9), all values as
                			// parameters.
                			for (String oid : soids) 
                			{
    							RichDocumentContext context = this.getMidContext();
    							Item item = context.getDicItem(itemKey, TypeConvertor.toLong(oid));
    							if(item == null) 
    							{
    								return null;
    							}
    							else 
                				{
    								int tleft = TypeConvertor.toInteger(item.getValue("TLeft"));
    								int tright = TypeConvertor.toInteger(item.getValue("TRight"));
    								if (tleft > 0 && tright >0) 
    								{
    									soidFilter.append("(tleft>=").appendPara(tleft).append(" and tright<=").appendPara(tright) .append(") or ");
    								} 
    								else 
    								{
    									soidFilter.append("(soid=").appendPara(oid).append(") or ");
    								} 
                				}
                			} 
                			if (soidFilter.length() > 0) 
                			{
                				// deleteRight(3) drops the "or " left after the last term.
                				soidFilter = soidFilter.deleteRight(3);
                			}
                			
                			// The main table here comes from the default context's VE meta
                			// factory, unlike the edit-value branch above.
                			RichDocumentContext richContext = (RichDocumentContext)this.getMidContext().getDefaultContext();
                			filter.append(" select soid from ",richContext.getVE().getMetaFactory().getDataObject(itemKey).getMainTableKey()," where ",soidFilter);
            			}
        			} 
        			catch (Exception e) 
        			{
        				// Any Exception while building the subquery falls back to the raw value as
        				// a parameter list from genMultiParameters.
        				filter.append(SqlStringUtil.genMultiParameters(TypeConvertor.toString(value)));
        			}
        			return filter;
            	}
            }
            else
            {
            	return filter;
            }
		} 
		else 
		{
			return null;
		}
    }
    
    @FunctionRunOnlyInServer 
    public SqlString GetMultiDicFldFilter(String fieldKey) throws Throwable 
    {
    	// The component is cast to MetaDict, so the field key must name a dictionary control. A
    	// multi-select field gives either the edit-value condition or oid in (...) with one
    	// parameter per comma-separated value; a single-select field gives null.
    	MetaDict metaDict = (MetaDict) IDLookup.getIDLookup(this.getRichDocument().getMetaForm()).getComponentByKey(fieldKey);
    	    
        /* 多选字段生成 oid in (...) 条件 */ 
        if (metaDict.isAllowMultiSelection()) 
        {
        	String value = (String) this.GetValue(fieldKey); 
        
        	/* 编辑值字段 */ 
        	if (metaDict.isEditValue()) 
        	{
          		SqlString advancedQueryString = GetMultiValueQueryStringIsEditValue(value,fieldKey);
         		return advancedQueryString;
        	} 
        	else 
        	{
        		// 普通的多选字段
        		return new SqlString().append("oid in (", SqlStringUtil.genMultiParameters(value), ")");
        	} 
        } 
         
        // 单选字段返回 null
        return null; 
    }
    
 /**
	 * 多选字典且为编辑值时，返回编辑值查询条件；
	 * 多选字典且选择的项为0时，返回 1 = 1；
	 * 其余情况返回参数化的值列表
	 */
	@FunctionRunOnlyInServer
	public SqlString GetMultiValue4SqlString(String fieldKey) throws Throwable
	{
		// 字符串形式数字
		String value = (String) this.GetValue(fieldKey);
		// The value is read before the key is checked, and a blank key or value gives null before
		// any component lookup. A component that is not a dictionary, or a single-select one,
		// falls through to the plain parameter list.
		if(StringUtil.isBlankOrNull(fieldKey) || StringUtil.isBlankOrNull(value)) {
			return null;
		}
		
		MetaComponent component = IDLookup.getIDLookup(this.getRichDocument().getMetaForm()).getComponentByKey(fieldKey);
		if(component instanceof MetaDict) 
		{
			MetaDict dict = (MetaDict)component;
			if(dict.isAllowMultiSelection()) {
				/* 编辑值字段 */ 
				if (dict.isEditValue()) 
				{
					SqlString advancedQueryString = GetMultiValueQueryStringIsEditValue(value,fieldKey);
					return advancedQueryString;
				} 
				if("0".equals(value)) 
				{
					return new SqlString().append(" 1 = 1 ");
				}
			}
		}
		return SqlStringUtil.genMultiParameters(value);
	}
    
    /**
	 * 多值字段，编辑值字段处理
	 */
	@FunctionRunOnlyInServer
	private SqlString GetMultiValueQueryStringIsEditValue(String value,String fieldKey) throws Throwable
	{
		RichDocumentContext midContext = this.getMidContext();
		// The condition itself is built by DictFilterSqlUtil, given this context so it can reach
		// the current document and form.
		return DictFilterSqlUtil.GetMultiValueQueryStringIsEditValue(value, fieldKey, midContext);
	}
     
	/**
	 * 将字符串转化成参数化的SqlString。
	 * 多值字段，支持编辑值可以调用GetMultiValue4SqlString或GetMultiValueQueryStringIsEditValue
	 */
	@FunctionRunOnlyInServer 
	public SqlString GetNormalValues4SqlString(String values) 
	{
		return SqlStringUtil.genMultiParameters(values);
	}
    
    /**
     * Null or empty text gives an empty string; a len above the text length throws. Right("ABCDE",
     * 2) returns DE. A negative len reaches substring with a start past the end and throws
     * StringIndexOutOfBoundsException.
     */
    public String Right(String str, int len) throws Throwable
    { 
        if(str == null || str.length() == 0)
        { 
            return "";
        }
        if (len <= str.length())
        { 
             return str.substring(str.length() - len); 
        }
        else
        { 
            throw new RuntimeException("MessageConstant._SHORTNAMEFUNCTION001: 长度参数 '" + len + "' 超过字符串长度");
        }
    }
    
    /**
     * Same rules as Right, counted from the start: Left("ABCDE", 2) returns AB.
     */
    public String Left(String str, int len) throws Throwable
    { 
        if (str == null || str.length() == 0)
        {
             return "";
        }
        if (len <= str.length())
        { 
            return str.substring(0, len);
        }
        else
        { 
            throw new RuntimeException("MessageConstant._SHORTNAMEFUNCTION001: 长度参数 '" + len + "' 超过字符串长度");
        }
    }
    
    public boolean IsNumeric(Object value)
    {
        return StringUtil.isNumeric(value);
    }

    /**
     * Null arguments and zero-length ones are skipped, and the connector goes only between kept
     * parts, so empty pieces never leave doubled separators. Non-SqlString parts are appended to
     * the SqlString through append(Object).
     */
    private SqlString JoinSqlString(String connnector, Object[] ses)
    {
        SqlString result = new SqlString(1024);

        for (Object obj : ses)
        {
            if (obj == null)
            {
                continue;
            }

            int length = (obj instanceof SqlString) ? ((SqlString) obj).length() : obj.toString().length();
            if (length > 0)
            {
                if (result.length() > 0)
                {
                    result.append(connnector);
                }
                result.append(obj);
            }
        }
        return result;
    }

    /**
     * Each part is converted with TypeConvertor.toString; null results or empty strings are
     * skipped, so Join(",", "a", "", "b") gives a,b.
     */
    private String JoinString(String connnector, Object[] ses)
    {
        StringBuilder result = new StringBuilder(128);

        for (Object obj : ses)
        {
            String s = TypeConvertor.toString(obj);
            if (s == null || s.length() <= 0)
            {
                continue;
            }

            if (result.length() > 0)
            {
                result.append(connnector);
            }
            result.append(s);
        }

        return result.toString();
    }

    /**
     * One SqlString anywhere among the parts switches the whole join to SqlString, so its
     * parameters are carried into the result; otherwise the result is a plain String.
     */
    public Object Join(String connnector, Object... s)
    {
        boolean hasSqlString = false;
        for (Object obj : s)
        {
            if (obj != null && obj instanceof SqlString)
            {
                hasSqlString = true;
                break;
            }
        }

        Object result = (hasSqlString) ? JoinSqlString(connnector, s) : JoinString(connnector, s);

        return result;
    }
    
    /**
     * allOIDs is a semicolon-separated id list, and a null list gives 0. MovePre and MoveNext stop
     * at the ends instead of wrapping. With "3;8;15" and current 8, MovePre gives 3 and MoveNext
     * 15; with current 3, MovePre stays 3; with a current id not in the list, MovePre gives 3 and
     * MoveNext 15. Any other moveType throws.
     */
    public Long MoveID(String moveType, String allOIDs, Long curOID) throws Throwable
    { 
        Long[] oids  = getLongArrayFromString(allOIDs);
        if (oids == null || oids.length == 0)
        { 
            return 0L;
        }
        if ("MoveFirst".equalsIgnoreCase(moveType)) 
        {    
            return oids[0];
        }
        else if("MovePre".equalsIgnoreCase(moveType)) 
        {    
            int lIdx = ArrayUtils.indexOf(oids, curOID);
            if(lIdx <= 0)
            {    
                return oids[0];
            }    
            else
            {    
                return oids[lIdx - 1];
            }    
        }
        else if("MoveNext".equalsIgnoreCase(moveType)) 
        {    
            int lIdx = ArrayUtils.indexOf(oids, curOID);
            if(lIdx < 0 || lIdx >= oids.length - 1)    
            {    
                return oids[oids.length - 1];
            }    
            else
            {    
                return oids[lIdx + 1];
            }    
        }
        else if("MoveLast".equalsIgnoreCase(moveType)) 
        {
            return oids[oids.length - 1];
        }
        else
        {
            throw new RuntimeException("MessageConstant._SHORTNAMEFUNCTION002: 无效的 MoveType '" + moveType + "'");
        }
    }
    
    /**
     * Uses 0 as the current id, so MovePre and MoveNext return the first and last ids unless 0
     * appears in the list.
     */
    public Long MoveID(String moveType, String allOIDs) throws Throwable
    {
        return MoveID(moveType,allOIDs,0L);
    }

    private static Long[] getLongArrayFromString(String s)
    {
        if (s == null)
        {
            return null;
        }

        // Every piece, including an empty one between two semicolons, is converted through
        // TypeConvertor.toLong.
        String[] ss = s.split(";");
        int length = ss.length;
        Long[] result = new Long[length];
        for (int i = 0; i < length; i++)
        {
            result[i] = TypeConvertor.toLong(ss[i]);
        }
        return result;
    }
    
    /**
     * For each row the table's current bookmark is moved to that row before the filter formula is
     * evaluated, so the formula reads that row's values; the column of matching rows is summed.
     * The bookmark held before the loop is set back afterwards, so callers see their original
     * current row again. A missing or empty table gives zero.
     */
    public BigDecimal Sum(String fieldKey, String filter)throws Throwable
    {
        BigDecimal result = BigDecimal.ZERO;
        
        RichDocument document = this.getMidContext().getRichDocument();
        IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
        String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
        DataTable dataTable = document.getDataTable(tableKey);
        if (dataTable == null || dataTable.size() == 0)
        {
            return BigDecimal.ZERO;
        }

        int size = dataTable.size();
        
        int oldBookMark = document.getCurrentBookMark(tableKey);
        
        for (int index = 0; index < size; index++)
        { 
             int bookmark = dataTable.getBookmark(index); 
             
             document.setCurrentBookMark(tableKey, bookmark);

             boolean contains = TypeConvertor.toBoolean(_context.evalFormula(filter,""));
             if (contains)
             { 
                 Object tmp = dataTable.getObject(index,idLookup.getColumnKeyByFieldKey(fieldKey));
                 result = result.add(TypeConvertor.toBigDecimal(tmp));
             }
        }
        document.setCurrentBookMark(tableKey, oldBookMark);
        return result;
    }
    
    /**
     * The column key comes from the cell whose key equals fldKey, ignoring case, in the grid's
     * rows of type 2. The table is then walked with its cursor, and each row with SelectField 1
     * adds sp plus its value. With sp "," and selected values A and B the text grows to ",A,B",
     * and the leading separator is cut, giving "A,B". The walk leaves the table's cursor after the
     * last row.
     */
    public String GetSelDtlFldValue(String fldKey, String sp)throws Throwable
    { 
        String sFldValue = "";
        MetaForm mForm = this.getRichDocument().getMetaForm();
        IDLookup idLookup = IDLookup.getIDLookup(mForm);
        String gridKey = idLookup.getGridKeyByFieldKey(fldKey);
        String tableKey = idLookup.getTableKeyByGridKey(gridKey);
          
        DataTable tgtDataTable = this.getDocument().getDataTable(tableKey);
        MetaGrid metaGrid = idLookup.getMetaGridByGridKey(gridKey);
        
        String tgtCellColKey = "";
        for (MetaGridRow metaGridRow : metaGrid.getRowCollection())
        {
            int rowType = metaGridRow.getRowType();
            if (rowType == 2)
            { 
                for (int i = 0; i < metaGridRow.size(); i++)
                { 
                    MetaGridCell mCell = metaGridRow.get(i);
                     
                    if (mCell.getKey().equalsIgnoreCase(fldKey))
                    {
                        tgtCellColKey = mCell.getDataBinding().getColumnKey();
                        break;
                    }
               }
           }
       }
       tgtDataTable.beforeFirst();
       while (tgtDataTable.next())
       { 
           if (tgtDataTable.getInt("SelectField") == 1)
           { 
              String data = tgtDataTable.getObject(tgtCellColKey).toString();
              sFldValue = sFldValue + sp + data;
          }
      }
      if(sFldValue.length() > 0)
          sFldValue = sFldValue.substring(sp.length(), sFldValue.length());
      return sFldValue;    
    }
    
    /**
     * Comma is the default separator.
     */
    public String GetSelDtlFldValue(String fldKey)throws Throwable
    {
        String fleValue = GetSelDtlFldValue(fldKey, ",");
        return fleValue;
    }
    
    /**
     * Same text as the two-argument form, also stored as a context parameter under paraKey.
     */
    public String GetSelDtlFldValue(String fldKey, String sp, String paraKey)throws Throwable
    {
        String fleValue = GetSelDtlFldValue(fldKey, sp);
        SetPara(paraKey, fleValue);
        return fleValue;
    }
    
    /**
     * A count of zero or less gives an empty string; Space(3) gives three blanks.
     */
    public String Space(int count)
    { 
        String string = " ";
        String value = "";
        for (int i=0; i<count;i++)
        { 
            value += string;
        }
        return value;
    }
    
    public String GetCaption(String fieldKey)
    { 
        RichDocumentContext context = getMidContext();
        RichDocument document = context.getRichDocument();
        MetaForm metaForm = document.getMetaForm();
         
        IDLookup idlookup  = IDLookup.getIDLookup(metaForm);
        // The caption is whatever IDLookup holds for the key on the current form.
        String caption = idlookup.getFieldCaption(fieldKey);
        return caption;
    }

    /**
     * Deletes the current row of the document's current table and then marks that table dirty.
     */
    public void DeleteRow() throws Throwable
	{
		RichDocument document = this.getDocument();
		String curTableKey = document.getCurTableKey();
		int curBookMark = document.getCurrentBookMark(curTableKey);
		document.deleteDetail(curTableKey, curBookMark);
		document.addDirtyTableFlag(curTableKey);
	}

	/**
	 * Same as DeleteRow() but the table comes from the grid key, and its current row is deleted.
	 */
	public void DeleteRow(String gridkey) throws Throwable
	{
		RichDocument document = this.getDocument();
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		String tableKey = idLookup.getTableKeyByGridKey(gridkey);
		int curBookMark = document.getCurrentBookMark(tableKey);
		document.deleteDetail(tableKey, curBookMark);
		document.addDirtyTableFlag(tableKey);
	}

	public void DeleteRow(String gridkey, int rowIndex) throws Throwable
	{
		RichDocument document = this.getDocument();
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		String tableKey = idLookup.getTableKeyByGridKey(gridkey);

		// The zero-based row index is turned into the row's bookmark before deletion, since
		// deleteDetail is given a bookmark here.
		int bookMark = document.getDataTable(tableKey).getBookmark(rowIndex);
		document.deleteDetail(tableKey, bookMark);
		document.addDirtyTableFlag(tableKey);
	}
	
	/**
	 * False only for operation states 1 and 2 and true for every other state, the exact complement
	 * of IsNewOrEdit.
	 */
	public boolean ReadOnly() throws Throwable
	{
		RichDocument document = this.getDocument();
		int formOperationStatus = document.getForm_OperationState();
		boolean result = (formOperationStatus == 1 || formOperationStatus == 2) ? false
				: true;
		return result;
	}

	public String GetFormType() throws Throwable{
		MetaForm metaForm = this.getDocument().getMetaForm();
		// The form's numeric type is turned into its name through FormType.toString.
		return FormType.toString(metaForm.getFormType());
	}
	
	@FunctionRunOnlyInServer
	public SqlString SqlPara(Object obj) {
		return SqlString.sqlPara(obj);
	}

	@FunctionRunOnlyInServer
	public String SqlString(SqlString sql) {
		return SqlStringUtil.SqlStringToString(sql);
	}
	
	/**
	 * The first argument is turned into a SqlString, and every further argument is appended to its
	 * parameter list in order, filling placeholders after any parameters the SqlString already
	 * carries. At least one argument is required because objs[0] is read unconditionally.
	 */
	@FunctionRunOnlyInServer
	public DataTable DBQuery(Object... objs) throws Throwable {
		
		SqlString sql = SqlStringUtil.ToSqlString(objs[0]);
		
		if(objs.length>1) {
			List<Object> parameterListNotNull = sql.getParameterListNotNull();
			for(int i=1;i<objs.length;i++) {
				parameterListNotNull.add(objs[i]); // 动态参数赋值
			}
		}
		
		RichDocumentContext context = getMidContext();
		return context.getResultSet(sql);
	}
	
	/**
	 * Same parameter handling as DBQuery; only the value at row 0, column 0 of the result is
	 * returned.
	 */
	@FunctionRunOnlyInServer
	public Object DBQueryValue(Object... objs) throws Throwable {

		SqlString sql = SqlStringUtil.ToSqlString(objs[0]);
		
		if(objs.length>1) {
			List<Object> parameterListNotNull = sql.getParameterListNotNull();
			for(int i=1;i<objs.length;i++) {
				parameterListNotNull.add(objs[i]); // 动态参数赋值
			}
		}

		RichDocumentContext context = getMidContext();
		DataTable resultSet = context.getResultSet(sql);
		return resultSet.getObject(0, 0);
	}
	
	/**
	 * 生成金额中文大写
	 * 
	 * @param n 数值型
	 */
	private static final String[] UNIT = { "万", "仟", "佰", "拾", "亿", "仟", "佰", "拾", "万", "仟", "佰", "拾", "圆", "角", "分" };

	private static final String[] NUM = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };

	/**
	 * A negative amount is made positive by splitting its text on the minus sign and is prefixed
	 * with 负 at the end. Cents are truncated with ROUND_DOWN, not rounded, so 1.239 becomes 123
	 * cents and 0.004 gives 零元整. 整 is appended unless the text ends in 角 or 分: 10.50 gives 壹拾圆伍角,
	 * and 1005 gives 壹仟零伍圆整.
	 */
	public Object RMB(Object n) {

		String nstr = n.toString();
		BigDecimal decimal1 = new BigDecimal(nstr);
		String negativeStr = "";

		if (decimal1.compareTo(BigDecimal.ZERO) < 0) {
			String[] str = nstr.split("-");
			decimal1 = new BigDecimal(str[1]);
			negativeStr = "负";
		}

		BigDecimal decimal2 = decimal1.multiply(new BigDecimal(100));
		BigDecimal decimal = decimal2.setScale(0, BigDecimal.ROUND_DOWN);

		if (decimal.equals(new BigDecimal(0))) {
			return "零元整";
		}

		String strMoney = decimal.toString();
		boolean isZero = false;
		int numIndex = 0;
		// Amounts with more digits than there are units are clamped to start at the first unit.
		int unitIndex = UNIT.length - strMoney.length();
		if (unitIndex < 0) {
			unitIndex = 0;
		}

		StringBuilder stringBuilder = new StringBuilder();
		for (; numIndex < strMoney.length(); numIndex++) {
			char num = strMoney.charAt(numIndex);
			if (num == '0') {
				isZero = true;
				// A zero digit still emits the 亿, 万 or 圆 unit so those group markers are written,
				// except a 万 directly after 亿. It also cancels any pending 零, so 100000 yuan reads
				// 壹拾万圆 with no stray 零.
				if ("亿".equals(UNIT[unitIndex]) || ("万".equals(UNIT[unitIndex]) && !stringBuilder.toString().endsWith("亿")) || "圆".equals(UNIT[unitIndex])) {
					stringBuilder.append(UNIT[unitIndex]);
					isZero = false;
				}
			} else {
				// A run of zeros is written as a single 零, and only when a non-zero digit follows;
				// trailing zeros leave nothing.
				if (isZero) {
					stringBuilder.append("零");
					isZero = false;
				}
				stringBuilder.append(NUM[Integer.parseInt(String.valueOf(num))]).append(UNIT[unitIndex]);
			}
			unitIndex++;
		}

		String str = stringBuilder.toString();
		if (!str.endsWith("角") && !str.endsWith("分")) {
			str += "整";
		}

		if (negativeStr.length() > 0) {
			str = negativeStr + str;
		}
		return str;
	}
	
	/**
	 * Looks up the status collection of the form's data object, which is null when the form has no
	 * data source, and returns the value of the first status whose key matches ignoring case. An
	 * unknown key or a missing collection gives 0, which cannot be told apart from a status whose
	 * value is 0.
	 */
	public int StatusValue(String status) throws Throwable
	{
		int result = 0;
		MetaDataSource dataSource = this.getMidContext().getRichDocument().getMetaForm().getDataSource();
		MetaDataObject dataObject = null;
		if(dataSource != null)
		{
			dataObject = dataSource.getDataObject();
		}
		IMetaFactory metaFactory = getMidContext().getMetaFactory();
		
		MetaStatusCollection statusCollection = MetaUtil.getStatusCollection(metaFactory, dataObject);
		if(statusCollection != null)
		{
			MetaStatus metaStatus = null;
			Iterator<MetaStatus> iterator = statusCollection.iterator();
			while(iterator.hasNext())
			{
				metaStatus = iterator.next();
				if(metaStatus.getKey().equalsIgnoreCase(status))
				{
					return metaStatus.getValue();
				}
			}
		}
		
 		return result;
	}
	
	
	
	/**
	 * Each no-argument date helper below passes null, which its one-argument form replaces by
	 * ERPDateUtil.getNowDate(), so all of them default to today.
	 */
	public Long FirstDayOfMonth()  throws Throwable {
		return FirstDayOfMonth(null);
	}
	
	//本月第一天
	public Long FirstDayOfMonth(Object date){
		if(null == date) {
			date = ERPDateUtil.getNowDate();
		}
		return ERPDateUtil.getFirstDayOfMonth(date);
	}
	
	public Long LastDayOfMonth()  throws Throwable {
 		return LastDayOfMonth(null);
	}
	
	//本月最后一天
	public Long LastDayOfMonth(Object date){
		if(null == date) {
			date = ERPDateUtil.getNowDate();
		}
		return ERPDateUtil.getLastDayOfMonth(date);
	}
	
	public Long FirstDayOfWeek()  throws Throwable {
		return FirstDayOfWeek(null);
	}
	
	// 本周第一天
	public Long FirstDayOfWeek(Object date){
		if(null == date) {
			date = ERPDateUtil.getNowDate();
		}
		return ERPDateUtil.getFirstDayOfWeek(date);
	}
	
	public Long LastDayOfWeek()  throws Throwable {
 		return LastDayOfWeek(null);
	}
	
	// 本周最后一天
	public Long LastDayOfWeek(Object date){
		if(null == date) {
			date = ERPDateUtil.getNowDate();
		}
		return ERPDateUtil.getLastDayOfWeek(date);
	}
	
	public int DayOfWeek() throws Throwable {
		return DayOfWeek(null);
	}
	
	// 星期
	public int DayOfWeek(Object date) {
		if(null == date) {
			date = ERPDateUtil.getNowDate();
		}
		return ERPDateUtil.getWeekDay(date);
	}
	
	public int YearOfDate() {
		return YearOfDate(null);
	}
	
	// 返回日期对应的年份
	public int YearOfDate(Object date) {
		if(null == date) {
			date = ERPDateUtil.getNowDate();
		}
		return ERPDateUtil.getYear(date);
	}
	
	public int MonthOfDate() {
		return MonthOfDate(null);
	}
	
	// 返回日期对应的月份
	public int MonthOfDate(Object date) {
		if(null == date) {
			date = ERPDateUtil.getNowDate();
		}
		return ERPDateUtil.getMonth(date);
	}
	
	public boolean ERPShowModal(String formKey) throws Throwable {
		return ERPShowModal(formKey,null);
	}

	public boolean ERPShowModal(String formKey, String onLoad) throws Throwable {
		return ERPShowModal(formKey,onLoad,null);
	}

	/**
	 * Nothing opens here: a UICommand named ERPShowModal carrying the form key, OnLoad and Target
	 * is appended to the document for the client to run. org.json drops a key whose value is null,
	 * so omitted arguments leave those entries out. The method always returns true.
	 */
	public boolean ERPShowModal(String formKey, String onLoad, String target) throws Throwable {
		JSONObject content = new JSONObject();
		content.put("FormKey", formKey);
		content.put("OnLoad", onLoad);
		content.put("Target", target);
		this.getDocument().appendUICommand(new UICommand("ERPShowModal", content));
		return true;
	}

	/**
	 * Same command with an extra OperationState entry for the client.
	 */
	public boolean ERPShowModal(String formKey, String onLoad, String target, String operationState) throws Throwable {
		JSONObject content = new JSONObject();
		content.put("FormKey", formKey);
		content.put("OnLoad", onLoad);
		content.put("Target", target);
		content.put("OperationState", operationState);
		this.getDocument().appendUICommand(new UICommand("ERPShowModal", content));
		return true;
	}
	/**
	 * 判断表格的指定行是否不存在
	 *
	 * @param gridKey
	 * @param rowIndex 从0开始，-1表示当前行
	 */
	public boolean IsEmptyRow(String gridKey,int rowIndex) throws Throwable {
		// An unknown grid throws. For rowIndex -1 the current bookmark decides; for another index
		// the row's bookmark is used, and an index at or beyond the table size leaves bookmark -1,
		// which reports the row as empty.
		RichDocumentContext context = this.getMidContext();
		RichDocument doc = context.getRichDocument();
		MetaForm metaForm = doc.getMetaForm();
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		MetaGrid metaGrid = idLookup.getMetaGridByGridKey(gridKey);
		if (metaGrid==null)
		 	throw new RuntimeException("MessageConstant._SYSTEM0399: Grid '" + gridKey + "' 不存在");
		String tableKey =metaGrid.getTableKey();
		int bookmark=-1;
		if (rowIndex==-1){
		  bookmark=doc.getCurrentBookMark(tableKey);
		}
		else{
			DataTable dataTable=doc.get(tableKey);
			if (dataTable.size()>rowIndex)
				bookmark=dataTable.getBookmark(rowIndex);
		}
		if (bookmark==-1)//如果没有对应的bookmark，则返回true
			return true;
		return false;
	}

    public boolean IsNewOrEdit()
    {
        RichDocumentContext context = this.getMidContext();
        RichDocument doc = context.getRichDocument();
        int operationState = doc.getForm_OperationState();
        // True only for operation states 1 and 2, the states in which ReadOnly returns false.
        return(operationState == 1) || (operationState == 2);
    }

    /**
     * 开始模拟数字表生成
     */
    public void StartSimulate() {
        // The start calls take no context, while the end calls below hand this context to
        // SimulateFormula.
        SimulateFormula.startSimulate();
    }

    /**
     * 开始模拟数字表数据导入生成
     */
    public void StartImportSimulate() {
        SimulateFormula.startImportSimulate();
    }

    /**
     * 结束模拟数据导入生成
     * @throws Throwable
     */
    public void EndImportSimulate() throws Throwable {
        SimulateFormula.endImportSimulate(this.getMidContext());
    }

    /**
     * 结束模拟数字表生成
     * @throws Throwable
     */
    public void EndSimulate() throws Throwable
    {
        SimulateFormula.endSimulate(this.getMidContext());
    }
	/**
	 * 对扩展表当前源数据行中指定单元格的值求和，可按条件过滤
	 */
    public Object SumExpand(String cellKey) throws Throwable {
        return SumExpand(cellKey,"");
    }

	/**
	 * A null or empty condition leaves conditionResult true, so every current source row of the
	 * expansion model is counted; otherwise the condition is evaluated per source bookmark by the
	 * model. Null cell values are skipped, and a table with no expansion model gives zero.
	 */
	public Object SumExpand(String cellKey,String condition) throws Throwable {
		RichDocument document=this.getMidContext().getRichDocument();
		IDLookup idLookup=IDLookup.getIDLookup(document.getMetaForm());
		String tableKey=idLookup.getTableKeyByFieldKey(cellKey);
		BigDecimal result=BigDecimal.ZERO;
		boolean conditionResult=true;
		ExpandDataModel expandModel=document.getExpandModel(tableKey);
		if (expandModel==null) {
			return result;
		}
		for (int bkmk:expandModel.getCurSourceBkmks()){
           if (condition!=null&&condition.length()!=0){
               conditionResult=TypeConvertor.toBoolean(expandModel.evalFormula(tableKey,bkmk,condition));
           }
           if (conditionResult){
               Object v=expandModel.getValue(cellKey,bkmk,0);
               if (v!=null){
                   result=result.add(TypeConvertor.toBigDecimal(v));
               }
           }
		}
		return result;
	}
	
	/**
	 * 获取扩展表中指定单元格的值。
	 * 
	 * @param cellKey
	 * @param strCrossInfo
	 * @param defaultValue 可选参数
	 */
	@FunctionRunOnlyInServer
	public Object GetExpandCellValue(String cellKey,String strCrossInfo,Object defaultValue) throws Throwable {
		//STEP 1. 获取表单和分录信息
		RichDocumentContext context = this.getMidContext();
		RichDocument doc = context.getRichDocument();
		MetaForm metaForm = doc.getMetaForm();
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		String tableKey = idLookup.getTableKeyByFieldKey(cellKey);
		DataTable dataTable = doc.getDataTable(tableKey);
		//STEP 2. 获取扩展模型并取值
		TableMultiKeyInfo crossKeyInfo = TableMultiKeyInfo.newInstance(tableKey, dataTable.getMetaData(), strCrossInfo);
		ExpandDataModel model = doc.getExpandModel(tableKey);
		return model.getValue(cellKey, crossKeyInfo, defaultValue);
	}
	
	/**
	 * 设置扩展表中指定单元格的值。
	 */
	@FunctionRunOnlyInServer
	public void SetExpandCellValue(String cellKey,String strCrossInfo,Object value) throws Throwable {
		//STEP 1. 获取表单和分录信息
		RichDocumentContext context = this.getMidContext();
		RichDocument doc = context.getRichDocument();
		MetaForm metaForm = doc.getMetaForm();
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		String tableKey = idLookup.getTableKeyByFieldKey(cellKey);
		DataTable dataTable = doc.getDataTable(tableKey);
		//STEP 2. 获取扩展模型并设置值
		TableMultiKeyInfo crossKeyInfo = TableMultiKeyInfo.newInstance(tableKey, dataTable.getMetaData(), strCrossInfo);
		ExpandDataModel model = doc.getExpandModel(tableKey);
		model.setValue(cellKey, crossKeyInfo, value, false);
	}
	
	/**
	 * 获取扩展时行列头对应key的值
	 */
	@FunctionRunOnlyInServer
	public Object GetCrossValue(String crossKey,String gridKey) throws Throwable {
		// An empty string is the default when the grid's table has no expansion model.
		return this.GetCrossValue(crossKey, gridKey, "");
	}
	
	@FunctionRunOnlyInServer
	public Object GetCrossValue(String crossKey,String gridKey,Object defaultValue)  throws Throwable {
		RichDocumentContext context = this.getMidContext();
		RichDocument doc = context.getRichDocument();
		MetaForm metaForm = doc.getMetaForm();
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		String tableKey = idLookup.getTableKeyByGridKey(gridKey);
		ExpandDataModel model = doc.getExpandModel(tableKey);
		if(model == null) {
			return defaultValue;
		}
		LocationMap locationMap = context.getUILocationMap(); // 获取前台选中单元格
		LocationInfo loc = (locationMap == null)? null : locationMap.getLocationInfo(gridKey);
		int columnIndex = (loc == null)? -1 : loc.getColumn();
		if (columnIndex != -1) { // 按列指定位置
			ExpandColumn expandColumn = model.getColumnContext().getLeafColumns().get(columnIndex);
			List<ExpandItem> crossItems = expandColumn.getCrossItems();
			for (ExpandItem crossItem : crossItems) {
				if(crossKey.equals(crossItem.getDBColumnKey())) {
					return crossItem.getValue();
				}
			}
		}
		return model.getCurCrossValue(crossKey);
	}
	
	public Long GetEmployeeID() {
		RichDocumentContext context = this.getMidContext();
		// The session value is converted with TypeConvertor.toLong, so a missing entry gives
		// whatever that conversion yields for null.
		Long employeeID = TypeConvertor.toLong(context.getEnv().getSessionParas().get("EmployeeID"));
		return employeeID;
	}
	
	/**
	 * True when the current row of the document's current table has row status 1.
	 */
	public boolean IsNewDtl() throws Throwable
	{
		RichDocument document = this.getDocument();
		String curTableKey = document.getCurTableKey();
		int curBookMark = document.getCurrentBookMark(curTableKey);
		int rowStatus = document.getRowStatus(curTableKey, curBookMark);
		return (rowStatus == 1);
	}
	
	/**
	 * 清除指定grid分录及其子分录
	 * @param gridKey
	 */
	@FunctionRunOnlyInServer
	public void ClearAllRows(String gridKey) throws Throwable {
		//STEP 1. 获取表单和分录信息
		RichDocumentContext context = this.getMidContext();
		RichDocument document = context.getRichDocument();
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		MetaGrid metaGrid = idLookup.getMetaGridByGridKey(gridKey);
		//STEP 2. 计算父OID
		String parentGridKey = metaGrid.getParentGridKey();
		Long parentOID = 0L;
		if(!StringUtil.isBlankOrStrNull(parentGridKey)) {
			parentOID = document.getCurrentOID(idLookup.getTableKeyByGridKey(parentGridKey));
		}
		//STEP 3. 删除数据
		String tableKey = idLookup.getTableKeyByGridKey(gridKey);
		DataTable dataTable = document.get_impl(tableKey);
		document.addDirtyTableFlag(tableKey);
		int length = dataTable.size();
		// Rows are visited from the end so that, if deleteDetail removes a row from the table, the
		// indexes still to be visited stay valid. For a child grid, rows with a POID that is null,
		// zero or negative, or equal to the parent's current OID are deleted by their OID; others
		// stay.
		for (int rowIndex = length - 1; rowIndex >= 0; rowIndex--) {
			Long oid = dataTable.getLong(rowIndex, "OID");
			Long poid = dataTable.getLong(rowIndex, "POID");
			if(StringUtil.isBlankOrStrNull(parentGridKey)) {
				document.deleteDetail(tableKey, oid);
			}else if(poid == null || poid <=0 || poid.equals(parentOID)) {
				document.deleteDetail(tableKey, oid);
			}
    	}
		//STEP 4. 清除下级grid
		List<String> childGridKeys = idLookup.getChildGridKeyByGridKey(gridKey);
		// Each child grid is cleared after this grid's rows, using this grid's current OID as its
		// parent filter.
		for (String childGridKey : childGridKeys) {
			this.ClearAllRows(childGridKey);
    	}
	}
	
	/**
	 * Captions are joined with "|" and the last separator is cut; two keys with captions A and B
	 * give A|B. An empty array leaves an empty buffer, and substring(0, -1) then throws
	 * StringIndexOutOfBoundsException.
	 */
	private String pGetFieldCaption(String[] fieldKeyArray, IDLookup idLookup) {
		StringBuffer fieldCaption = new StringBuffer();

		for (int fieldIndex = 0; fieldIndex < fieldKeyArray.length; fieldIndex++) {
			fieldCaption.append(idLookup.getFieldCaption(fieldKeyArray[fieldIndex])).append("|");
		}
		String fieldCaptions = fieldCaption.toString();
		fieldCaptions = fieldCaptions.substring(0, (fieldCaptions.length() - 1));

		return fieldCaptions;
	}
	
	/**
	 * 调用标准服务，refresh 为 true 且返回表单时刷新界面
	 */
	public Object InvokeService(String extSvrName, boolean withDocument,
            boolean refresh,Object... args) throws Throwable
    {
        // Passes true as the first flag of InvokeExtServiceCmd.
        return this.doInvokeService(true, extSvrName, withDocument, refresh, args);
    }
     
    /**
     * 使用该方法直接调用非标服务
     */
    public Object InvokeUnsafeService(String extSvrName, boolean withDocument,
            boolean refresh, String[] c, String... args) throws Throwable
    {
        // Passes false as the first flag; the cast to Object[] makes the String array spread as
        // separate varargs instead of being wrapped as one element.
        return this.doInvokeService(false, extSvrName, withDocument, refresh, (Object[]) args);
    }
    
    /**
     * Arguments are copied into a list, and the current document goes to the service only when
     * withDocument is true. If refresh is set and the result is a Document, the context keeps that
     * document, a RichDocument is marked full data, and true comes back. In every other case,
     * including an exception from the service, the finally block puts the original document back
     * into the context.
     */
    private Object doInvokeService(boolean safe, String extSvrName, boolean withDocument,
            boolean refresh,Object... args) throws Throwable
    { 
        ArrayList<Object> paras = new ArrayList<Object>();
        for (Object obj : args) {
        	paras.add(obj);
        }
        
        RichDocument document = this.getDocument();
        RichDocument document1 = null;
        
        if (withDocument)
        {
            document1 = document;
        }
         
        boolean needRestore = true;
        try {
        	InvokeExtServiceCmd cmd = new InvokeExtServiceCmd(extSvrName,safe, document1, paras);
        	Object result = cmd.doCmd(getMidContext());
        	if (refresh && (result instanceof Document)) {
        		this.getMidContext().setDocument(Document.class.cast(result));      
        		if(result instanceof RichDocument){
        			((RichDocument)result).setFullData();
        		}
        		needRestore = false;
        		
        		return true; // 刷新界面就不设置返回了
        	}
        	return result;
		} finally {
			if (needRestore) {
				this.getMidContext().setDocument(document);
			}
		}
    }
    
    /**
     * 设置单元格值
     * @param gridKey
     * @param rowIndex
     * @param oCol
     * @param value
     * @throws Throwable
     */
    public void SetCellValue(String gridKey, int rowIndex,  Object oCol, Object value) throws Throwable {
    	// Fires value-change handling by default, through document.setValue.
    	SetCellValue(gridKey, rowIndex, oCol, value, true);
    }
    
	/**
	 * 设置单元格值
	 * @param gridKey
	 * @param rowIndex 从0开始
	 * @param oCol 从0开始,或单元格Key
	 * @param value
	 * @throws Throwable
	 */
	public void SetCellValue(String gridKey, int rowIndex,  Object oCol, Object value, boolean fireEvent)
			throws Throwable {
		// A numeric oCol, number or numeric string, is read as a zero-based column of the grid's
		// detail row; anything else as a cell key. A negative rowIndex targets the current row,
		// and any other index is turned into that row's bookmark.
		if (StringUtil.isNumeric(oCol)) {
			// 如果传过来是数字，则表示是按列坐标设值，否则按单元格key设值
			SetCellValueByColIndex(gridKey, rowIndex, TypeConvertor.toInteger(oCol), value, fireEvent);
		}
		else {
			String cellKey = TypeConvertor.toString(oCol);
	        RichDocument document = this.getRichDocument();

	        IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
	        String tableKey = idLookup.getTableKeyByGridKey(gridKey);
	        
	        DataTable table = document.get_impl(tableKey);
	        int bkmk = (rowIndex < 0) ? document.getCurrentBookMark(tableKey) : table.getBookmark(rowIndex);
	        
	        if (fireEvent){
	       	 document.setValue(cellKey, bkmk, value);
	        } else {
	       	 document.setValueNoChanged(cellKey, bkmk, value);
	        }
		}
	}
	
	/**
	 * 获取单元格值
	 * @param gridKey
	 * @param rowIndex
	 * @param oCol
	 * @return
	 * @throws Throwable
	 */
	public Object GetCellValue(String gridKey, int rowIndex, Object oCol) throws Throwable {
		// Unlike SetCellValue, any rowIndex outside 0 to size-1, not only a negative one, falls
		// back to the current row; with no current row the result is null. The value is read
		// through this context.
		if (StringUtil.isNumeric(oCol)) {
			// 如果传过来是数字，则表示是按列坐标取值，否则按单元格key取值
			return GetCellValueByColIndex(gridKey, rowIndex, TypeConvertor.toInteger(oCol)); 
		}
		
        RichDocument document = this.getRichDocument();

        IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
        String tableKey = idLookup.getTableKeyByGridKey(gridKey);
        
        DataTable table = document.get_impl(tableKey);
        int bkmk = (0 <= rowIndex && rowIndex < table.size()) ? table.getBookmark(rowIndex) : document.getCurrentBookMark(tableKey);
        if(bkmk < 0)
        {
            return null;
        }
        String cellKey = TypeConvertor.toString(oCol);
		return document.getValue(this.getMidContext(), cellKey, bkmk);
    }
	
	/**
	 * 按列数设置单元格值
	 * @param gridKey
	 * @param rowIndex
	 * @param col
	 * @param value
	 * @throws Throwable
	 */
	private void SetCellValueByColIndex(String gridKey, int rowIndex, int col, Object value, boolean fireEvent) throws Throwable {
        // Maps the column index to the cell key of the detail row and calls SetCellValue with that
        // key; a grid without a detail row is left unchanged.
        RichDocument document = this.getRichDocument();

        IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		MetaGrid metaGrid = idLookup.getMetaGridByGridKey(gridKey);
		
		MetaGridRow detailRow = metaGrid.getDetailMetaRow(); 
		if(detailRow != null)
		{
			MetaGridCell metaCell  = detailRow.get(col);
			SetCellValue(gridKey, rowIndex, metaCell.getKey(), value, fireEvent);
		}
	}
	
	/**
	 * 获取单元格值
	 * @param gridKey
	 * @param rowIndex
	 * @param col
	 * @return
	 * @throws Throwable
	 */
	private Object GetCellValueByColIndex(String gridKey, int rowIndex, int col)
			throws Throwable {
        // Maps the column index to the detail row's cell key and reads through GetCellValue; a
        // grid without a detail row gives null.
        RichDocument document = this.getRichDocument();

        IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		MetaGrid metaGrid = idLookup.getMetaGridByGridKey(gridKey);
		
		MetaGridRow detailRow = metaGrid.getDetailMetaRow(); 
		if(detailRow != null)
		{
			MetaGridCell metaCell  = detailRow.get(col);
			return GetCellValue(gridKey, rowIndex, metaCell.getKey());
		}
		return null;
	}
	
	/**
	 * 将Where条件中的特定字符串替换
	 * @param filter
	 * @param target 例如 P1,P2,P3
	 * @param replacement 例如 AA,BB,CC
	 * @return
	 * @throws Throwable
	 */
	@FunctionRunOnlyInServer
	public SqlString ReplaceWhere(SqlString filter,String target, String replacement) throws Throwable {
		// The SQL text is rewritten by plain string replacement, one pair at a time in list order,
		// and converted back to a SqlString. Later pairs also act on earlier output: targets P1,P2
		// with replacements P2,X turn P1 into P2 and then into X. Differing counts throw, and an
		// empty target or replacement returns the filter unchanged.
		if (target.length()>0&&replacement.length()>0){
			String currencyFilterString = SqlStringUtil.SqlStringToString(filter);
			String[] targetArr = target.split(",");
			String[] replacementArr = replacement.split(",");
			if (targetArr.length != replacementArr.length) {
				throw  new RuntimeException("MessageConstant._SHORTNAMEFUNCTION006: 替换目标和替换内容字符串数量不一致");
			}
			int index = 0;
			for (String targetStr : targetArr) {
				currencyFilterString = currencyFilterString.replace(targetStr, replacementArr[index++]);
			}
			return SqlStringUtil.ToSqlString(currencyFilterString);
		}
		return filter;
	}
	
	/**
	 * 获取当前Session的Locale
	 * @return
	 * @throws Throwable
	 */
	public String GetLocale() throws Throwable{
	    // The locale is read from the current environment each call.
	    return this.getEnv().getLocale();
    }
	    
	/**
	 * 根据函数Key和参数生成公式语法
	 * @param funKey
	 * @param args
	 * @return 例如：ListView_X1E5E6FCC6C6CA2AA('AAA')
	 */
	public String GetCallFormula(String funKey,Object... args) {
		// Only String arguments are wrapped in single quotes; others are written through
		// TypeConvertor.toString, so GetCallFormula("F", "A", 3) gives F('A',3) and no arguments
		// give F().
		String strArg;
		StringBuilder callArgs = new StringBuilder();
		for (Object arg : args) {
			strArg = TypeConvertor.toString(arg);
			if(callArgs.length()>0) {
				callArgs.append(",");
			}
			if(arg instanceof String) {
				strArg = "'" + strArg + "'";
			}
			callArgs.append(strArg);
		}
		return funKey + "(" + callArgs + ")";
	}
	
}
