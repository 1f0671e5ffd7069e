/*
 * Entity type taken by the BaseInf operations; all four column-building methods have empty bodies.
 */
package com.iflytek.bla.db.common.templates;

public class EntityView {
	public void buildColumn(String column, Object value) {}
	
	public void buildInsertColumnList() {}
	
	public void buildUpdateColumnList() {}
	
	public void cleanColumnList() {}
}
