/*
 * Declares a class with no fields or behaviour beyond a public no-argument constructor.
 */
package jp.selvedex.prosv.android.rbm.nativeio;

public class DbClientType {

	public DbClientType() {
	}

}
