/*
 * Static predicates that each test a list kind code for equality with one fixed integer from 0 to
 * 6, with no shared state.
 */
package jp.selvedex.prosv.android.rbm.list;

/**
 * リストのタイプ振り分け処理を行う。
 */
public class ListKind {
	
	public static final boolean isKind1(int kind) { return (kind == 1); }
	public static final boolean isKind2(int kind) { return (kind == 2); }
	public static final boolean isKind0(int kind) { return (kind == 0); }
	public static final boolean isKind3(int kind) { return (kind == 3); }
	public static final boolean isKind4(int kind) { return (kind == 4); }
	public static final boolean isKind5(int kind) { return (kind == 5); }
	public static final boolean isKind6(int kind) { return (kind == 6); }
}
