/*
 * Copies property values from a MetaDomain or MetaDataElement reference onto those fields of an
 * object that carry a DomainAttribute or DataElementAttribute annotation. Each mergeProperty
 * collects the annotated fields of the instance's class and all its superclasses once, and caches
 * that list per class and annotation kind. For each field, doMerge reads the reference's property
 * through its JavaBeans getter and writes it through the instance's setter. Accessors are found
 * with PropertyDescriptor and cached in methodCache, and reflection failures are rethrown as
 * RuntimeException.
 */
package com.vellelia.yigo.meta.util;

import com.vellelia.yigo.meta.annotation.DataElementAttribute;
import com.vellelia.yigo.meta.annotation.DomainAttribute;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.meta.domain.MetaDomain;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetaAnnotationUtil {
	/**
	 * Shared by both mergeProperty overloads; the key suffix keeps their lists apart, e.g.
	 * "com.x.Foo_MetaDomain" vs "com.x.Foo_MetaDataElement".
	 */
	private static Map<String,List<Field>> fieldCache = new HashMap<String,List<Field>>();

	public static void mergeProperty(Object instance, MetaDomain ref) {
		Field[] fields = null;
		Class<?> clazz = instance.getClass();
		String key = clazz.getName() + "_MetaDomain";

		List<Field> list = fieldCache.get(key);
		if (list == null) {
			list = new ArrayList<Field>();
			// Walks up to Object so inherited fields are merged too; subclass fields come first in
			// the list.
			while (clazz != null) {
				fields = clazz.getDeclaredFields();
				for (Field field : fields) {
					DomainAttribute annotation = field.getAnnotation(DomainAttribute.class);
					if (annotation != null) {
						list.add(field);
					}
				}
				clazz = clazz.getSuperclass();
			}
			fieldCache.put(key, list);
		}

		// Reset because the scan above leaves clazz at null; setters are looked up on the
		// instance's runtime class.
		clazz = instance.getClass();
		for (Field field : list) {
			DomainAttribute annotation = field.getAnnotation(DomainAttribute.class);
			// Each annotated field name must also be a bean property with a getter and setter, or
			// PropertyDescriptor fails and the error surfaces as a RuntimeException.
			doMerge(clazz, instance, ref, field.getName(), annotation.refName(), annotation.allowNull());
		}		
	}

	public static void mergeProperty(Object instance, MetaDataElement ref) {
		Field[] fields = null;
		Class<?> clazz = instance.getClass();
		String key = clazz.getName() + "_MetaDataElement";

		List<Field> list = fieldCache.get(key);
		if (list == null) {
			list = new ArrayList<Field>();
			while (clazz != null) {
				fields = clazz.getDeclaredFields();
				for (Field field : fields) {
					DataElementAttribute annotation = field.getAnnotation(DataElementAttribute.class);
					if (annotation != null) {
						list.add(field);
					}
				}
				clazz = clazz.getSuperclass();
			}
			fieldCache.put(key, list);
		}

		clazz = instance.getClass();
		for (Field field : list) {
			DataElementAttribute annotation = field.getAnnotation(DataElementAttribute.class);
			int overwriteType = annotation.overwriteType();

			// 2: only fill fields that are still empty; 3: unsupported; otherwise always overwrite
			if (overwriteType == 2) {
				Object old = null;
				try {
					// Emptiness is judged by the instance's own getter, so only null or an empty
					// string counts as unfilled; a value such as 0 is kept.
					old = getFieldValue(field.getName(), clazz, instance);
				}
				catch (Throwable e) {
					throw new RuntimeException(e);
				}
				if (old == null || "".equals(old)) {
					doMerge(clazz, instance, ref, field.getName(), annotation.refName(), annotation.allowNull());
				}	
			} else if (overwriteType == 3) {
				throw new RuntimeException("mergeProperty merge not impl");
			} else {
				doMerge(clazz, instance, ref, field.getName(), annotation.refName(), annotation.allowNull());
			}
		}
	}

	private static void doMerge(Class<?> instanceClazz, Object instance, Object ref, String srcFieldName, String refFieldName, boolean allowNull){
		Object value = null;

		try {
			// A blank refName means the reference property has the same name as the target field.
			if (refFieldName == null || refFieldName.isEmpty()) {
				refFieldName = srcFieldName;
			}
			value = getFieldValue(refFieldName, ref.getClass(), ref);
			// With allowNull false a null reference value leaves the target untouched; with true
			// it overwrites the target with null.
			if (allowNull || value != null) {
				setFieldValue(instanceClazz, instance, srcFieldName, value);
			}
		}
		catch (Throwable e) {
			// Wraps checked reflection errors, including exceptions thrown inside the getter or
			// setter.
			throw new RuntimeException(e);
		}
	}

	private static Object getFieldValue(String fieldName, Class<?> clazz, Object ref) throws Throwable {
		Method getMethod = getReadMethod(fieldName, clazz);

		Object value=null;
		if(getMethod!=null){
			value= getMethod.invoke(ref);
		}
		else{
			throw new RuntimeException("Field:"+fieldName+" getValue is error");
		}
		return value;
	}

	private static Map<String,Method> methodCache = new HashMap<String,Method>();

	private static Method getReadMethod(String fieldName, Class<?> clazz) throws Throwable {
		// Key combines class, access kind and property, e.g. "com.x.Foo_rm_name", so read and
		// write methods share one cache without clashing.
		String key = clazz.getName() + "_rm_"+fieldName;
		Method method = methodCache.get(key);
		if(method==null){
			// Introspects the class each time the key is not yet cached, including when a null
			// method was stored for it.
			PropertyDescriptor pd=new PropertyDescriptor(fieldName, clazz);
			method=pd.getReadMethod();
			methodCache.put(key, method);
		}
		return method;
	}

	private static void setFieldValue(Class<?> instanceClazz, Object instance, String fieldName, Object value) throws Throwable{
		Method setMethod = getWriteMethod(fieldName, instanceClazz);
		if(setMethod!=null){
			setMethod.invoke(instance, value);
		}else{
			throw new RuntimeException("Field:"+fieldName+" setValue is error");
		}
	}

	private static Method getWriteMethod(String fieldName, Class<?> clazz) throws Throwable{
		String key = clazz.getName() + "_wm_" + fieldName;
		Method method = methodCache.get(key);
		if(method==null){
			PropertyDescriptor pd=new PropertyDescriptor(fieldName, clazz);
			method=pd.getWriteMethod();
			methodCache.put(key, method);
		}
		return method;
	}

}
