/*
 * Declares an empty public class with no fields or methods.
 */
package com.iflytek.bla.utils;

public class PlayError {
}
