/*
 * Declares insert, delete and update operations on an EntityView, each returning an int.
 */
package com.iflytek.bla.db.common.templates;

public interface BLADBInf {
	public interface BaseInf {
		int insert(EntityView data);
		int delete(EntityView data);
		int update(EntityView data);
	}
}
