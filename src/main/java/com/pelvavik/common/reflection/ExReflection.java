/*
 * Builds, per class, a list of readable properties from that class's own declared fields and
 * caches it in a static map, so each class is reflected once and later lookups reuse the result.
 * get() creates the entry on first request through createReflectionInfo, which pairs each field
 * with a public no-argument getter when one exists and otherwise keeps only public fields. The
 * lookup methods scan that array linearly and leave the actual reading to RFieldWrapper.
 */
package com.pelvavik.common.reflection;

import com.pelvavik.common.util.StringUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reflectionをラップするクラス<br>
 * 1度Reflectionしたクラスはキャッシュしてパフォーマンスが上がるようにする。
 *
 */
public class ExReflection {

	/**
	 * Entries are added on the first get() for a class and are never removed here.
	 */
	private static Map<Class<?>, ExReflection> cache = new HashMap<Class<?>, ExReflection>();
	
	private RFieldWrapper[] fieldWrappers;
	private Class<?> clazz;
	
	public ExReflection(Class<?> clazz, RFieldWrapper[] fieldWrappers ) {
		this.clazz = clazz;
		this.fieldWrappers = fieldWrappers;
	}
	
	/**
	 * On a miss, the wrapper array is built and stored, so repeated calls for the same class
	 * return the same instance.
	 */
	public static ExReflection get(Class<?> clazz) {
		ExReflection ret = cache.get(clazz);
		if(ret==null) {
			ret = new ExReflection(clazz, createReflectionInfo(clazz));
			cache.put(clazz, ret);
		}
		return ret;
	}
	
	/**
	 * Matches on the Java field name and returns null when nothing matches; getValue and
	 * getAnnotations pass that null on as their result.
	 */
	public RFieldWrapper findByPropertyName(String propName) {
		for(RFieldWrapper f : fieldWrappers) {
			if(f.getFieldName().equals(propName))
				return f;
		}
		return null;
	}
	/**
	 * Returns the cached array itself, so any change to it is seen by every later lookup for this
	 * class.
	 */
	public RFieldWrapper[] findAll() {
		return fieldWrappers;
	}
	@SuppressWarnings("unchecked")
	public <T> T getValue(Object o, String propName) {
		RFieldWrapper fw = findByPropertyName(propName);
		return fw!=null? (T)(fw.get(o)) : null;
	}
	
	public Annotation[] getAnnotations(String propName) {
		RFieldWrapper fw = findByPropertyName(propName);
		return fw!=null? fw.getAnnotation() : null;
	}
	
	public List<RFieldWrapper> findByAnnotation(Class<? extends Annotation> annoClass) {
		List<RFieldWrapper> ret = new ArrayList<RFieldWrapper>();
		for(RFieldWrapper f : fieldWrappers) {
			if(f.hasAnnotation(annoClass))
				ret.add(f);
		}
		return ret;
	}
	
	/**
	 * Fields come in getDeclaredFields order. A field that has a getter is read through the getter
	 * even if the field is public. A non-public field without a getter is left out and cannot be
	 * found by name.
	 */
	private static RFieldWrapper[] createReflectionInfo(Class<?> clazz) {
		List<RFieldWrapper> ret = new ArrayList<RFieldWrapper>();
		for(Field field : clazz.getDeclaredFields()) {
			Method method = getGetter(clazz, field.getName());
			if(method!=null) {
				ret.add(new RFieldWrapper(method, field));
			} else if(Modifier.isPublic(field.getModifiers())) {
				ret.add(new RFieldWrapper(field));
			}
		}
		return ret.toArray(new RFieldWrapper[0]);
	}
	
	/**
	 * The getter name is "get" followed by StringUtil.capitalize of the field name. Only public
	 * methods with no parameters are found, and a missing or inaccessible getter gives null.
	 */
	private static Method getGetter(Class<?> clazz, String propertyName) {
		String getterName = new StringBuilder("get")
			.append(StringUtil.capitalize(propertyName)).toString();
		try {
			return clazz.getMethod(getterName);
		} catch(NoSuchMethodException e) {
			return null;
		} catch(SecurityException e) {
			return null;
		}
	}
	
	public Class<?> getClazz() {
		return clazz;
	}
}
