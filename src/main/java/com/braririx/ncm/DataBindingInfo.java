/*
 * Declares an empty public class with no fields or methods.
 */
package com.braririx.ncm;

public class DataBindingInfo {}
