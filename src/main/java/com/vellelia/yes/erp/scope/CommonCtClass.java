/*
 * Resolves once, in a static initializer, the Javassist CtClass handles for common JDK types and
 * platform types from the default ClassPool. Other code can then compare types against these
 * fields. If any class cannot be found, the NotFoundException is rethrown as a RuntimeException.
 * That fails class initialization, so the first use raises ExceptionInInitializerError and later
 * uses raise NoClassDefFoundError. isCompatible treats int-like primitives as one group and
 * Boolean and Integer as another.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.DeleteData;
import com.vellelia.yigo.mid.document.LoadData;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.NotFoundException;

public class CommonCtClass {

	// 常用的类型
	public static CtClass ObjectArrayClass;
	/**
	 * These are public, non-final statics that are assigned only in the static block below.
	 */
	public static CtClass ObjectClass;
	public static CtClass StringClass;
	public static CtClass IntegerClass;
	public static CtClass LongClass;
	public static CtClass BooleanClass;
	public static CtClass BigDecimalClass;
	public static CtClass ClassClass;
	public static CtClass ArrayListClass;
	public static CtClass ListClass;
	public static CtClass MapClass;
	public static CtClass MapEntryClass;
	public static CtClass SetClass;
	public static CtClass CollectionClass;
	public static CtClass IteratorClass;
	
	public static CtClass EntityUtilClass;
	public static CtClass MidContextToolClass;
	public static CtClass DocumentClass;
	public static CtClass DefaultContextClass;
	public static CtClass AbstractBillEntryClass;
	public static CtClass AbstractTableEntryClass;
	public static CtClass EntityContextActionClass;
	public static CtClass AbstractLoader;

	public static CtClass GeneralDBManagerClass;
	public static CtClass DataTableClass;
	public static CtClass RichDocumentContextClass;

	public static CtClass LoadDataClass;
	public static CtClass DeleteDataClass;
	public static CtClass SaveDataClass;

	static {
		// The default pool searches the system class path and caches each CtClass it returns, so
		// the same name yields the same instance and identity comparisons work.
		ClassPool cp = ClassPool.getDefault();
		try {
			ObjectClass = cp.get(Object.class.getName());
			ObjectArrayClass = cp.get(Object[].class.getName());
			StringClass = cp.get(String.class.getName());
			IntegerClass = cp.get(Integer.class.getName());
			LongClass = cp.get(Long.class.getName());
			BooleanClass = cp.get(Boolean.class.getName());
			BigDecimalClass = cp.get(BigDecimal.class.getName());
			ClassClass = cp.get(Class.class.getName());
			ArrayListClass = cp.get(ArrayList.class.getName());
			ListClass = cp.get(List.class.getName());
			MapClass = cp.get(Map.class.getName());
			MapEntryClass = cp.get(Map.Entry.class.getName());
			SetClass = cp.get(Set.class.getName());
			CollectionClass = cp.get(Collection.class.getName());
			IteratorClass = cp.get(Iterator.class.getName());
			
			// These are looked up by name string rather than by class literal, so they only need
			// to be on the pool's class path at runtime, not at compile time.
			EntityUtilClass = cp.get("com.vellelia.erp.entity.util.EntityUtil");
			MidContextToolClass = cp.get(MidContextTool.class.getName());
			DocumentClass = cp.get(Document.class.getName());
			DefaultContextClass = cp.get(DefaultContext.class.getName());
			AbstractBillEntryClass = cp.get("com.vellelia.erp.entity.util.AbstractBillEntity");
			AbstractTableEntryClass = cp.get("com.vellelia.erp.entity.util.AbstractTableEntity");
			EntityContextActionClass = cp.get("com.vellelia.erp.entity.util.EntityContextAction");
			
			// A lookup that fails here, like any other in this block, stops initialization of the
			// whole class.
			AbstractLoader = cp.get("com.vellelia.erp.entity.util.AbstractLoader");

			DataTableClass = cp.get(DataTable.class.getName());
			RichDocumentContextClass = cp.get(RichDocumentContext.class.getName());
			
			LoadDataClass = cp.get(LoadData.class.getName());
			DeleteDataClass = cp.get(DeleteData.class.getName());
			SaveDataClass = cp.get(SaveData.class.getName());
			

		} catch (NotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 这两种类型兼容 布尔类型 int, short, char, byte Boolean Integer
	 */
	public static boolean isCompatible(CtClass target, CtClass source) {
		// Compares with ==, relying on the single CtClass constants Javassist provides for
		// primitive types.
		if ((target == CtClass.booleanType || target == CtClass.intType || 
			target == CtClass.shortType || target == CtClass.charType || target == CtClass.byteType) && 
			(source == CtClass.booleanType || source == CtClass.intType || 
			source == CtClass.shortType || source == CtClass.charType || source == CtClass.byteType)) {
			return true;
		}
		// The wrapper fields are only comparable by identity because they come from the same
		// caching pool as the callers' classes.
		if ((target == BooleanClass || target == IntegerClass) && 
			(source == BooleanClass || source == IntegerClass)) {
			return true;
		}
		return false;
	}
	
}
