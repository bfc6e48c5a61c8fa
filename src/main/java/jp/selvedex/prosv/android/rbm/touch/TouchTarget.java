/*
 * Interface with no members; MenuBar implements it.
 */
package jp.selvedex.prosv.android.rbm.touch;

public interface TouchTarget {

}
