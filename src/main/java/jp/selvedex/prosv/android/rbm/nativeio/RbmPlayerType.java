/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package jp.selvedex.prosv.android.rbm.nativeio;

public class RbmPlayerType {
}
