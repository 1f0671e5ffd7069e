/*
 * Returns a random UUID as 32 hex characters with its four hyphens removed.
 */
package com.iflytek.bla.utils;

import java.util.UUID;

public class BLAUuidUtil {

	public static String getUuid() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
