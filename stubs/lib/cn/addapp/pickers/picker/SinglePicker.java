// Small working replacement for the pickers library's SinglePicker: a list dialog of the items (toString),
// the selected index checked, that hands the tapped index and item to the OnItemPickListener.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.List;

import cn.addapp.pickers.listeners.OnItemPickListener;

public class SinglePicker<T> {
    private final Activity mActivity;
    private final List<T> mItems;
    private int mSelectedIndex;
    private OnItemPickListener<T> mListener;

    public SinglePicker(Activity activity, List<T> items) {
        mActivity = activity;
        mItems = items;
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        mListener = listener;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[mItems.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(mItems.get(i));
        }
        new AlertDialog.Builder(mActivity)
                .setSingleChoiceItems(labels, mSelectedIndex, (dialog, which) -> {
                    dialog.dismiss();
                    mSelectedIndex = which;
                    if (mListener != null) {
                        mListener.onItemPicked(which, mItems.get(which));
                    }
                })
                .show();
    }
}
