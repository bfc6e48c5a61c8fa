/*
 * Forwards a click on any button of the progress dialog to the owner's listener fragment, passing
 * the owner's fragment tag, the "params" bundle from its arguments (null if none was set) and the
 * button id. Clicks are dropped when no listener fragment is the target.
 */
package app.dialog;

import android.content.DialogInterface;

/**
 * ダイアログ クリック リスナー
 */
class DialogClickListener2 implements DialogInterface.OnClickListener {
	
	/** オーナー */
	final ProgressDialogFragment owner;
	
	
	/**
	 * コンストラクタ
	 * @param owner オーナー
	 */
	DialogClickListener2(ProgressDialogFragment owner) {
		this.owner = owner;
	}
	
	
	/* (非 Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
    public void onClick(DialogInterface dialog, int which) {
		ProgressDialogFragment.ListenerFragment fragment = owner.getListener();
		if (fragment != null) {
			fragment.onDialogButton(owner.getTag(), owner.getArguments().getBundle("params"), which);
		}
    }
}
