/*
 * Shows a cancelable list of four recent periods, each mapped by indexToDayCode to a day code,
 * with a check icon on the row whose code matches the current selection. newInstance wraps the
 * caller's listener in a view-less YearListenerFragment, sets it as target fragment, and adds it
 * to the fragment manager under a tag recorded in the arguments. That fragment retains its
 * instance, so it survives activity recreation. Tapping a row sends its day code through the
 * listener fragment and moves the check; dismissing removes the listener fragment. The dialog
 * relies on being built through newInstance so that the arguments and target exist before it is
 * shown.
 */
package jp.selvedex.prosv.android.rbm.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.system.SystemUtils;
import app.dialog.DialogTheme;
import jp.selvedex.prosv.android.rekordbox.R;

public class StockYearDialogFragment extends DialogFragment {
    /**
     * The value passed is a day code from indexToDayCode (0, 1, 6 or 13).
     */
    public interface OnYearSelectedListener {
        /**
         * 年選択時のリスナー
         *
         * @param day 日数
         */
        void onYearSelected(int day);
    }

    /**
     * ダイアログ生成
     *
     * @param defaultDay 選択されている日数
     * @param listener リスナー
     * @param fragmentManager フラグメントマネージャー
     */
    public static StockYearDialogFragment newInstance(
            int defaultDay, OnYearSelectedListener listener, FragmentManager fragmentManager) {
        StockYearDialogFragment f = new StockYearDialogFragment();

        Bundle args = new Bundle();
        // The starting selection is kept in the arguments, and onCreateDialog reads it back under
        // the same key.
        args.putInt("selected_day", defaultDay);
        f.setArguments(args);
        f.setCancelable(true);

        // A null listener gives a null wrapper, so no target is set and taps on rows do nothing.
        f.attachListener(YearListenerFragment.createWithListener(listener), fragmentManager);
        return f;
    }

    /**
     * リスナー保持用フラグメントをタグ付きで登録
     *
     * @param fragmentManager フラグメントマネージャー
     */
    private void registerListenerTag(FragmentManager fragmentManager) {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null
                && targetFragment instanceof YearListenerFragment) {
            Bundle args = getArguments();

            // Registers only a wrapper not yet added and only when no tag is recorded, so repeated
            // calls do not add it twice.
            if (!targetFragment.isAdded() && args.getString("listener_tag") == null) {
                // The tag joins the class names and hex identity hashes of both fragments, e.g.
                // "StockYearDialogFragment@1a2b/YearListenerFragment@3c4d", so it is distinct for
                // each pair while both exist.
                String tag = StockYearDialogFragment.class.getSimpleName() + "@"
                        + (Integer.toHexString(this.hashCode()) + "/"
                                + targetFragment.getClass().getSimpleName() + "@"
                                + Integer.toHexString(targetFragment.hashCode()));

                if (fragmentManager.findFragmentByTag(tag) == null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(targetFragment, tag);
                    transaction.commit();
                    // The tag is recorded only when this call added the fragment; detachListener
                    // later removes the fragment only under this tag.
                    args.putString("listener_tag", tag);
                }
            }
        }
    }

    /**
     * リスナーを設定
     *
     * @param listener リスナー
     * @param fragmentManager フラグメントマネージャー
     */
    private void attachListener(YearListenerFragment listener, FragmentManager fragmentManager) {
        if (listener != null){
            if (!(listener instanceof Fragment)) {
                throw new RuntimeException("StockYearDialogListener must be Fragment.");
            }
            // getTargetFragment later returns this wrapper, which is how clicks and dismissal find
            // it.
            setTargetFragment(listener, 0);

            registerListenerTag(fragmentManager);
        }
    }

    /**
     * 検索日数取得
     *
     * @param index インデックス
     * @return 日数
     */
    static int indexToDayCode(int index) {
        // Maps a list row to its day code in the order rows are added in onCreateDialog: 0 to 0, 1
        // to 1, 2 to 6, 3 to 13; any other index gives 1.
        switch (index) {
        case 0:
            return 0;
        case 1:
            return 1;
        case 2:
            return 6;
        case 3:
            return 13;
        }
        return 1;
    }

    /**
     * 年リスト内表示データを保持するクラス
     */
    static final class YearListAdapter extends BaseAdapter {

        /**
         * Caches the row's views in the row's tag so findViewById runs once per inflated row.
         */
        private static final class YearRowHolder {
            public TextView title;
            public ImageView check;

            public YearRowHolder(View view) {
                title = (TextView) view.findViewById(R.id.view_row_stock_year_text);
                check = (ImageView) view.findViewById(R.id.view_row_stock_year_check_icon);
            }
        }

        /**
         * adapter生成
         *
         * @param context コンテキスト
         * @param list 表示内容
         * @param day 選択されている日数
         */
        public YearListAdapter(Context context, ArrayList<String> list, int day) {
            items = list;
            inflater = LayoutInflater.from(context);
            selectedValue = day;
        }

        /**
         * 選択日数を設定
         *
         * @param day 日数
         */
        public void setSelectedDay(int day) {
            selectedValue = day;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions give null, and getView then leaves the row untouched.
            if (position < 0 || position >= items.size()) {
                return null;
            }

            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row whose tag is not a holder is inflated anew, so a recycled view from elsewhere
            // is never cast wrongly.
            if (convertView == null || convertView.getTag() == null
                    || !(convertView.getTag() instanceof YearRowHolder)) {
                convertView = inflater.inflate(R.layout.view_row_stock_year, parent, false);
                convertView.setTag(new YearRowHolder(convertView));
            }
            YearRowHolder holder = (YearRowHolder) convertView.getTag();

            // データ未取得時は無処理
            String key = (String) getItem(position);
            if (holder != null && key != null) {
                holder.title.setText(key);

                // アイコンの表示状態を更新
                if (selectedValue == StockYearDialogFragment.indexToDayCode(position)) {
                    holder.check.setVisibility(View.VISIBLE);
                } else {
                    holder.check.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }

        /** 表示内容 */
        private ArrayList<String> items;

        /** LAYOUT設定済みインスタンス */
        private LayoutInflater inflater;

        private int selectedValue = 1;
    }

    /**
     * 年リストを表示するダイアログ生成
     *
     * @param savedInstanceState 保存済み、または空のインスタンス
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 選択済日数の取得
        int selectedDay = 1;
        // Missing arguments or key fall back to 1, the code of the second row.
        Bundle args = getArguments();
        if (args != null && args.containsKey("selected_day")) {
            selectedDay = args.getInt("selected_day", 1);
        }

        ArrayList<String> list = new ArrayList<String>();
        list.add(getString(R.string.rbms_recently_added_1day));
        list.add(getString(R.string.rbms_recently_added_2days));
        list.add(getString(R.string.rbms_recently_added_1week));
        list.add(getString(R.string.rbms_recently_added_2weeks));

        //ListViewを生成
        YearListAdapter adapter = new YearListAdapter(getActivity(), list, selectedDay);
        ListView listView = new ListView(getActivity());
        // Dark gray dividers 2 px high.
        listView.setDivider(new ColorDrawable(0xff474747));
        listView.setDividerHeight(2);
        listView.setScrollingCacheEnabled(false);
        listView.setCacheColorHint(Color.TRANSPARENT);

        // ここでも背景色設定
        if (SystemUtils.isHoneycombOrLater()) {
            listView.setDrawSelectorOnTop(true);
            // The selector is only replaced from Honeycomb on.
            listView.setSelector(R.drawable.selector_dummy_holo_list_selector);
        }
        listView.setOnItemClickListener(new YearItemClickListener(this, adapter));
        listView.setAdapter(adapter);

        // OKボタンをのせるダイアログ生成
        AlertDialog.Builder dialog = new AlertDialog.Builder(
                new ContextThemeWrapper(getActivity(), DialogTheme.getDialogTheme()));
        dialog.setTitle(R.string.rbms_recently_added);
        // The button has no listener of its own and only closes the dialog; the choice was already
        // sent when the row was tapped.
        dialog.setPositiveButton(R.string.rbms_ok_button_label, null);

        AlertDialog result = dialog.create();
        result.setView(listView);
        return result;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Removing the listener fragment on dismissal keeps it from staying in the fragment
        // manager after the dialog is gone.
        detachListener();
    }

    /**
     * リスナータグを解除
     */
    private void detachListener() {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null
                && targetFragment instanceof YearListenerFragment) {
            Bundle args = getArguments();

            String tag = args.getString("listener_tag");

            // Removal happens only while the wrapper is attached under the tag this dialog
            // recorded; the comparison ignores case.
            if (targetFragment.isAdded() && tag != null
                    && tag.equalsIgnoreCase(targetFragment.getTag())) {

                // チェック済
                Activity activity = getActivity();
                // Skipped when there is no activity or it is finishing.
                if (activity != null && !activity.isFinishing()) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    if (fragmentManager.findFragmentByTag(tag) != null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(targetFragment);
                        // The state-loss commit keeps removal from throwing when dismissal comes
                        // after the activity saved its state.
                        transaction.commitAllowingStateLoss();
                        // Clearing the tag lets registerListenerTag register a wrapper again.
                        args.putString("listener_tag", null);
                    }
                }
            }
        }
    }

    /**
     * リスナー保持用フラグメント
     */
    public static class YearListenerFragment extends Fragment
            implements OnYearSelectedListener {

        /**
         * 年リストリスナー取得
         *
         * @param listener リスナー
         */
        public static YearListenerFragment createWithListener(OnYearSelectedListener listener) {
            // Returns null for a null listener, which attachListener treats as "no listener".
            YearListenerFragment f = null;
            if (listener != null) {
                f = new YearListenerFragment();
                f.listener = listener;
            }
            return f;
        }

        @Override
        public void onYearSelected(int day) {
            if (listener != null) {
                listener.onYearSelected(day);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps the wrapped listener while the activity is recreated.
            super.setRetainInstance(true);
        }
        private OnYearSelectedListener listener = null;
    }

    /**
     * リスナーを取得
     *
     * @return リスナー
     */
    final YearListenerFragment getYearListener() {
        // Null when the dialog was created without a listener.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null
                && targetFragment instanceof YearListenerFragment) {
            return (YearListenerFragment) targetFragment;
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message keeps the dialog teardown in
        // onDestroyView from reaching onDismiss, so detachListener does not run then.
        if (getRetainInstance()) {
            Dialog dialog = getDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.setDismissMessage(null);
            }
        }
        super.onDestroyView();
    }
}
