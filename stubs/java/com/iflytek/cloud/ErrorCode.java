/*
 * Stand-in for com.iflytek.cloud.ErrorCode of the maker's speech SDK, which no registry serves here.
 * Only the two codes the app compares against (the app writes 21001 as a literal in one place).
 */
package com.iflytek.cloud;

public class ErrorCode {

	public static final int SUCCESS = 0;

	public static final int ERROR_COMPONENT_NOT_INSTALLED = 21001;
}
