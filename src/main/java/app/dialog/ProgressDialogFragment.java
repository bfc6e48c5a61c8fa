/*
 * Shows a ProgressDialog whose whole setup lives in the fragment arguments, so the dialog can be
 * rebuilt from them when it is recreated. Builder copies each set value into that bundle. For each
 * text, a resource id is chosen over a plain string. When a callback is given, Builder wraps it in
 * a retained ListenerFragment, makes it this dialog's target fragment and adds it to the fragment
 * manager under a generated tag stored as "tag" in the arguments. Button clicks (through
 * DialogClickListener2) and cancels reach that fragment with this dialog's tag and the "params"
 * bundle, and onDismiss removes the fragment and clears the stored tag. The support methods change
 * the live dialog and do nothing while none exists.
 */
package app.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextThemeWrapper;

/**
 * 進捗ダイアログ フラグメント
 */
public class ProgressDialogFragment extends DialogFragment {
	
	
	/**
	 * Receiver of dialog events, where tag is the dialog fragment's own tag and params is the
	 * bundle given to the builder, or null when none was set.
	 */
	public interface DialogCallback {

		/**
		 * ボタン押下時のコールバック
		 * @param tag タグ文字列
		 * @param params 初期化パラメータ
		 * @param buttonId ボタンID
		 */
		void onDialogButton(String tag, Bundle params, int buttonId);
		
		/**
		 * ダイアログキャンセル時のコールバック
		 * @param tag タグ文字列
		 * @param params 初期化パラメータ
		 */
		void onDialogCancel(String tag, Bundle params);

	}
	
	
	/**
	 * Fragment with no view that holds the caller's callback and relays each event to it, doing
	 * nothing while the callback is null; it is the object the dialog reaches through
	 * getTargetFragment.
	 */
	public static class ListenerFragment extends Fragment implements DialogCallback {

		/** DIALOG CALLBACK */
		private DialogCallback listener = null;
		
		
		/**
		 * コールバックを保持する通知用フラグメントを生成します。
		 * @param callback コールバック
		 * @return 通知用フラグメント
		 */
		public static ListenerFragment withListener(DialogCallback callback) {
			// A null callback yields null instead of a forwarder with nothing to call.
			if (callback != null) {
				ListenerFragment listenerFragment = new ListenerFragment();
				listenerFragment.listener = callback;
				return listenerFragment;
			}
			return null;
		}
		
		/* (非 Javadoc)
		 * @see app.dialog.ProgressDialogFragment.DialogCallback#onDialogButton(java.lang.String, android.os.Bundle, int)
		 */
		@Override
		public void onDialogButton(String tag, Bundle params, int buttonId) {
			if (listener != null) {
				listener.onDialogButton(tag, params, buttonId);
			}
		}
		
		/* (非 Javadoc)
		 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Retaining the instance keeps the listener field, which is saved in no bundle, across
			// activity recreation; a recreated instance would have a null listener and would
			// silently drop every event.
			super.setRetainInstance(true);
		}
		
		/* (非 Javadoc)
		 * @see app.dialog.ProgressDialogFragment.DialogCallback#onDialogCancel(java.lang.String, android.os.Bundle)
		 */
		@Override
		public void onDialogCancel(String tag, Bundle params) {
			if (listener != null) {
				listener.onDialogCancel(tag, params);
			}
		}
	}
	
	
	/**
	 * メソッドチェインで進捗ダイアログのインスタンスを生成してフラグメントに接続します。
	 */
	public static class Builder {
		
		/**
		 * Only set values reach the bundle: -1 or null means unset. A resource id wins over a
		 * string, e.g. setTitleId(5) together with a title string stores only "title_id" = 5. fm
		 * is used only when callback is non-null.
		 */
		public ProgressDialogFragment build(DialogCallback callback, FragmentManager fm) {
			ProgressDialogFragment dialog = new ProgressDialogFragment();
			Bundle extras = new Bundle();
			if (iconResId != -1) {
				extras.putInt("icon", iconResId);
			}
			if (titleResId != -1) {
				extras.putInt("title_id", titleResId);
			} else if (title != null) {
				extras.putString("title", title);
			}
			if (messageResId != -1) {
				extras.putInt("message_id", messageResId);
			} else if (message != null) {
				extras.putString("message", message);
			}
			if (positiveTextResId != -1) {
				extras.putInt("positive_text_id", positiveTextResId);
			} else if (positiveText != null) {
				extras.putString("positive_text", positiveText);
			}
			if (negativeTextResId != -1) {
				extras.putInt("negative_text_id", negativeTextResId);
			} else if (negativeText != null) {
				extras.putString("negative_text", negativeText);
			}
			if (neutralTextResId != -1) {
				extras.putInt("neutral_text_id", neutralTextResId);
			} else if (neutralText != null) {
				extras.putString("neutral_text", neutralText);
			}
			if (style != -1) {
				extras.putInt("style", style);
			}
			if (max != -1) {
				extras.putInt("max", max);
			}
			if (progress != -1) {
				extras.putInt("progress", progress);
			}
			// Stored even when never set, so onCreateDialog always applies it, false by default.
			extras.putBoolean("indeterminate", indeterminate);
			if (params != null) {
				extras.putBundle("params", params);
			}
			// Must come before attachListener, which reads the arguments bundle and writes "tag"
			// into it.
			dialog.setArguments(extras);
			// Defaults to true. With false, the back key and outside touches do not cancel the
			// dialog, so onCancel is not reached that way.
			dialog.setCancelable(cancelable);
			if (callback != null) {
				
				// A new listener fragment is made on every build, so each dialog gets its own
				// forwarder and its own generated tag.
				ListenerFragment fragment = ListenerFragment.withListener(callback);
				dialog.attachListener(fragment, fm);
			
			}
			return dialog;
		}
		
		/* アイコンID */
		private int iconResId = -1;
		
		/**
		 * アイコンIDを設定します。
		 * @param res アイコンID
		 * @return ビルダー
		 */
		public Builder setIcon(int res) {
			iconResId = res;
			return this;
		}
		
		/* タイトル文字列 */
		private String title = null;

		/**
		 * メッセージ文字列を設定します。
		 * @param s メッセージ文字列
		 * @return ビルダー
		 */
		public Builder setMessage(String s) {
			message = s;
			return this;
		}
		/* タイトルID */
		private int titleResId = -1;
		
		/**
		 * タイトルIDを設定します。
		 * @param id タイトルID
		 * @return ビルダー
		 */
		public Builder setTitleId(int id) {
			titleResId = id;
			return this;
		}
		
		/* メッセージ文字列 */
		private String message = null;
		
		/* メッセージID */
		private int messageResId = -1;
		
		/**
		 * メッセージIDを設定します。
		 * @param id メッセージID
		 * @return ビルダー
		 */
		public Builder setMessageId(int id) {
			messageResId = id;
			return this;
		}
		
		/* 文字列 (POSITIVE ボタン) */
		private String positiveText = null;
		
		/* 文字列ID (POSITIVE ボタン) */
		private int positiveTextResId = -1;
		
		/* 文字列 (NEGATIVE ボタン) */
		private String negativeText = null;
		
		/*
		 * 文字列ID (NEGATIVE ボタン)
		 * setNegativeTextId
		 */
		private int negativeTextResId = -1;
		
		/**
		 * NEGATIVEボタンの文字列IDを設定します。
		 * @param id 文字列ID
		 * @return ビルダー
		 */
		public Builder setNegativeTextId(int id) {
			negativeTextResId = id;
			return this;
		}
		
		/* 文字列 (NEUTRAL ボタン) */
		private String neutralText = null;
		
		/* 文字列ID (NEUTRAL ボタン) */
		private int neutralTextResId = -1;
		
		/* スタイル */
		private int style = -1;
		
		/**
		 * スタイルを設定します。
		 * @param style スタイル
		 * @return ビルダー
		 */
		public Builder setStyle(int style) {
			// Any other value is ignored, leaving the style unset so the ProgressDialog default
			// applies.
			if (style == ProgressDialog.STYLE_SPINNER || style == ProgressDialog.STYLE_HORIZONTAL) {
				this.style = style;
			}
			return this;
		}
		
		// Other names the callers use for the setters above.
		public Builder setTitleRes(int id) { return setTitleId(id); }
		public Builder setMessageRes(int id) { return setMessageId(id); }
		public Builder setMessageText(String s) { return setMessage(s); }
		/**
		 * Cancel button text maps to the NEGATIVE button, whose clicks reach onDialogButton with
		 * BUTTON_NEGATIVE.
		 */
		public Builder setCancelButtonRes(int id) { return setNegativeTextId(id); }

		/* 進捗最大値 */
		private int max = -1;
		
		/**
		 * 進捗最大値を設定します。
		 * @param number 進捗最大値
		 * @return ビルダー
		 */
		public Builder setMax(int number) {
			// Because -1 means unset, setMax(-1) leaves the dialog's own default maximum.
			max = number;
			return this;
		}
		
		/* 進捗 */
		private int progress = -1;
		
		/* 不確定フラグ */
		private boolean indeterminate = false;

		/* 追加パラメータ */
		private Bundle params = null;
		
		/* キャンセル可能フラグ */
		private boolean cancelable = true;
		
		/**
		 * キャンセルを設定します。
		 * @param cancelable 設定状態
		 * @return ビルダー
		 */
		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}
	}
	
	
	/**
	 * ダイアログフラグメントをコールバックに接続します。
	 * @param callback コールバック
	 * @param fm フラグメントマネージャー
	 */
	private void attachListener(ListenerFragment callback, FragmentManager fm) {
		// Links dialog and listener through setTargetFragment with request code 0. The listener is
		// then added once under a tag built from both simple class names and identity hashes in
		// hex, e.g. "ProgressDialogFragment@1a2b/ListenerFragment@3c4d".
		if (callback != null) {
			if (!(callback instanceof Fragment)) {
				throw new RuntimeException("OnProgressListener must be Fragment.");
			} else {
				setTargetFragment(callback, 0);
				Bundle params = getArguments();
				// Skipped when the listener is already added or a tag was already recorded, so one
				// listener is not added twice.
				if (!callback.isAdded() && params.getString("tag") == null) {
					String tag = new StringBuilder()
							.append(ProgressDialogFragment.class.getSimpleName())
							.append("@").append(Integer.toHexString(this.hashCode()))
							.append("/").append(callback.getClass().getSimpleName())
							.append("@").append(Integer.toHexString(callback.hashCode()))
							.toString();
					
					// If the tag is already in use, nothing is added and no tag is recorded, so
					// onDismiss will not remove anything.
					if (fm.findFragmentByTag(tag) == null) {
						FragmentTransaction ft = fm.beginTransaction();
						ft.add(callback, tag);
						// commit() runs the transaction later on the main thread, so isAdded() is
						// still false right after build returns.
						ft.commit();
						params.putString("tag", tag);
					}
				}
			}
		}
	}
	
	
	/**
	 * リスナーを取得します。
	 * @return リスナー
	 */
	final ListenerFragment getListener() {
		// Only a ListenerFragment counts; callers treat null as "no receiver" and drop the event.
		Fragment fragment = getTargetFragment();
		if (fragment != null && fragment instanceof ListenerFragment) {
			return (ListenerFragment) fragment;
		} else {
			return null;
		}
	}
	
	/**
	 * 進捗ダイアログを取得します。
	 * @return 進捗ダイアログ
	 */
	private ProgressDialog getProgressDialog() {
		// getDialog() is null before onCreateDialog has run and after the dialog is gone, which is
		// why each support method below checks for null.
		Dialog dialog = getDialog();
		if (dialog != null && dialog instanceof ProgressDialog) {
			return (ProgressDialog) dialog;
		} else {
			return null;
		}
	}
	
	// ===== サポートメソッド =====
	
	/**
	 * ボタン文字列を設定します。
	 * @param id ボタンID
	 * @param textId 文字列ID
	 */
	public void setButtonText(int id, int textId) {
		ProgressDialog dialog = getProgressDialog();
		// getButton returns null for a button that was never set, so changing the text of a
		// missing button does nothing.
		if (dialog != null && dialog.getButton(id) != null) {
			dialog.getButton(id).setText(textId);
		}
	}
	
	/**
	 * メッセージを設定します。
	 * @param text 文字列
	 */
	public void setMessage(String text) {
		ProgressDialog dialog = getProgressDialog();
		if (dialog != null) {
			dialog.setMessage(text);
		}
	}
	
	/**
	 * 進捗最大値を設定します。
	 * @param num 進捗最大値
	 */
	public boolean isShowing() {
		// False while no dialog exists yet.
		Dialog dialog = getDialog();
		return dialog != null && dialog.isShowing();
	}

	public void setMax(int num) {
		ProgressDialog dialog = getProgressDialog();
		if (dialog != null) {
			dialog.setMax(num);
		}
	}
	
	/**
	 * 進捗を設定します。
	 * @param num 進捗
	 */
	public void setProgress(int num) {
		ProgressDialog dialog = getProgressDialog();
		if (dialog != null) {
			dialog.setProgress(num);
		}
	}
	
	@SuppressWarnings("deprecation")
	public void setIndeterminate(boolean _boolean) {
		ProgressDialog dialog = getProgressDialog();
		if (dialog != null) {
			dialog.setIndeterminate(_boolean);
		}
	}
	
	// ============================
	
	/* (非 Javadoc)
	 * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// One click listener serves all three buttons; the clicked one is told apart by the which
		// argument.
		DialogClickListener2 clickListener = new DialogClickListener2(this);
		
		// The ProgressDialog is built on the activity wrapped in the theme from DialogTheme.
		int theme = DialogTheme.getDialogTheme();
		ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), theme);
		ProgressDialog dialog = new ProgressDialog(ctw);
			
		// Every setting comes from the arguments alone, so a dialog recreated after rotation gets
		// the same setup; absent keys leave ProgressDialog defaults.
		Bundle extras = getArguments();
		
		if (extras.containsKey("icon")) {
			dialog.setIcon(extras.getInt("icon"));
		}
		if (extras.containsKey("title_id")) {
			dialog.setTitle(extras.getInt("title_id"));
		} else if (extras.containsKey("title")) {
			dialog.setTitle(extras.getString("title"));
		}
		if (extras.containsKey("message_id")) {
			// Message and button text ids are resolved to strings through the activity, while the
			// title id is passed to setTitle directly.
			dialog.setMessage(getActivity().getString(extras.getInt("message_id")));
		} else if (extras.containsKey("message")) {
			dialog.setMessage(extras.getString("message"));
		}
		if (extras.containsKey("positive_text_id")) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getString(extras.getInt("positive_text_id")), clickListener);
		} else if (extras.containsKey("positive_text")) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, extras.getString("positive_text"), clickListener);
		}
		if (extras.containsKey("negative_text_id")) {
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getString(extras.getInt("negative_text_id")), clickListener);
		} else if (extras.containsKey("negative_text")) {
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, extras.getString("negative_text"), clickListener);
		}
		if (extras.containsKey("neutral_text_id")) {
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getActivity().getString(extras.getInt("neutral_text_id")), clickListener);
		} else if (extras.containsKey("neutral_text")) {
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, extras.getString("neutral_text"), clickListener);
		}
		if (extras.containsKey("style")) {
			dialog.setProgressStyle(extras.getInt("style"));
		}
		if (extras.containsKey("max")) {
			dialog.setMax(extras.getInt("max"));
		}
		if (extras.containsKey("progress")) {
			dialog.setProgress(extras.getInt("progress"));
		}
		// Always true, since build always stores this key.
		if (extras.containsKey("indeterminate")) {
			dialog.setIndeterminate(extras.getBoolean("indeterminate"));
		}
		return dialog;
	}
	
	/* (非 Javadoc)
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
    public void onCancel(DialogInterface dialog) {
		// A cancel (back key or outside touch) is reported with the same tag and params as a
		// button click; with no listener it is ignored.
		ListenerFragment fragment = getListener();
		if (fragment != null) {
			fragment.onDialogCancel(getTag(), getArguments().getBundle("params"));
		}
	}
	
	/**
	 * ダイアログ終了時に通知用フラグメントを取り外します。
	 */
	@Override
    public void onDismiss(DialogInterface dialog) {
		// super first, so the normal dismissal runs. Then the listener fragment is removed, but
		// only when it is still added, its tag matches the recorded one and the activity exists
		// and is not finishing; clearing "tag" lets a later attach add a new listener.
		super.onDismiss(dialog);
		
		Fragment callback = getTargetFragment();
		if (callback != null && callback instanceof ListenerFragment) {
		
			Bundle props = getArguments();
			String tag = props.getString("tag");
			
			// 接続中 AND タグテキスト!=NULL AND タグが一致
			if (callback.isAdded() && tag != null
					&& tag.equalsIgnoreCase(callback.getTag())) {
				FragmentActivity activity = getActivity();
				if (activity != null && !activity.isFinishing()) {
					FragmentManager fm = activity.getSupportFragmentManager();
					if (fm.findFragmentByTag(tag) != null) {
						FragmentTransaction ft = fm.beginTransaction();
						ft.remove(callback);
						ft.commit();
						props.putString("tag", null);
					}
				}
			}
		}
	}
}
