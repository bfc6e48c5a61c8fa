/*
 * Declares an empty package-private class with no fields or methods.
 */
package jp.selvedex.prosv.android.rbm.editlist;

class MtpEmpty {

}
