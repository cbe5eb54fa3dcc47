/*
 * Wraps one property for ExReflection, reading it either through a getter Method or directly
 * through a Field, and keeps the field's annotations for lookups by type. Which path is used
 * depends on the constructor, and get and getType take the method whenever it is set.
 */
package com.pelvavik.common.reflection;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * フィールドのラッパークラス<br>
 * 必要なメソッドを1つに集約。
 *
 */
public class RFieldWrapper {
	private String fieldName;
	private Field field;
	/**
	 * getterメソッド
	 */
	private Method method;
	/**
	 * アノテーション
	 */
	private Annotation[] annotations;
	
	public RFieldWrapper(Field field) {
		this.field = field;
		this.annotations = field.getAnnotations();
		this.fieldName = field.getName();
	}
	
	/**
	 * Stores only the method, the name and the annotations, and field stays null. As a result, get
	 * and getType for this wrapper always go through the method.
	 */
	public RFieldWrapper(Method method, Field field) {
		this.method = method;
		this.fieldName = field.getName();
		this.annotations = field.getAnnotations();
	}
	/**
	 * 値が取得できるか。
	 */
	public boolean canRead() {
		if(field==null && method==null) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * 値を取得する
	 */
	public Object get(Object obj) {
		// Every reflection failure, including an exception thrown inside the getter, is rethrown
		// as an unchecked RuntimeException that wraps the original.
		try {
			if(method != null) {
				return method.invoke(obj);
			} else {
				return field.get(obj);
			}
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * タイプを返す
	 */
	public Class<?> getType() {
		return method!=null ? method.getReturnType() : field.getType();
	}
	public Annotation[] getAnnotation() {
		return annotations;
	}
	
	public String getFieldName() {
		return fieldName;
	}
	public boolean hasAnnotation(Class<? extends Annotation> annoClass) {
		for(Annotation anno : annotations) {
			if(anno.annotationType()==annoClass) {
				return true;
			} 
		}
		return false;
	}
	
	/**
	 * Returns the first annotation whose type equals annoClass, or null if none does. The cast to
	 * T is unchecked, so a mismatched T fails only at the caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getAnnotation(Class<? extends Annotation> annoClass) {
		for(Annotation anno : annotations) {
			if(anno.annotationType()==annoClass) {
				return (T)anno;
			} 
		}
		return null;
	}
	
}
