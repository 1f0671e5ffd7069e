/*
 * Runtime field annotation giving the zero-based result column that findAllBeanBySql copies into
 * the field; orders outside the column range are ignored there.
 */
package com.iflytek.bla.kjframe.database.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 查询结果第 order 列(从0开始)赋给该字段，见 KJDB.findAllBeanBySql
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldOrder {
	public int order();
}
