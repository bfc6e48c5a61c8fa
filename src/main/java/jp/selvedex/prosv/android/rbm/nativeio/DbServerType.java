/*
 * Holds only an empty nested static final class and declares nothing else.
 */
package jp.selvedex.prosv.android.rbm.nativeio;

public class DbServerType {

	public static final class UpdateType {
	}

}
