package com.braririx.ncm;

public final class Manifest {

	public static final class permission {
		/**
		 * The value begins with this package's own name, com.braririx.ncm.
		 */
		public static final String JPUSH_MESSAGE = "com.braririx.ncm.permission.JPUSH_MESSAGE";
	}
}
