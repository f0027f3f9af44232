/*
 * Shows a comment panel as a fragment. onCreateView inflates the layout, sets a fixed title and
 * wires the close button to remove this fragment through its fragment manager. When the fragment
 * stops, onStop asks CommonUtils.hideInput to hide input tied to the edit box, so closing the
 * panel also goes through that step.
 */
package com.telrirex.xinghuo.video.ui.deprecated;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.util.CommonUtils;

/**
 * | description: 播放详情页的评论悬浮窗
 */

public class FloatingCommentsFragment extends Fragment {
    private TextView mTitle;
    private ImageView mCloseBtn;
    private EditText mEditText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_floating_comments_fragment, container, false);
        mTitle = view.findViewById(R.id.title);
        mCloseBtn = view.findViewById(R.id.close);
        mEditText = view.findViewById(R.id.editText);
        mTitle.setText("评论");

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button removes only this fragment, in its own transaction; removal
                // stops the fragment, which runs onStop below.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(FloatingCommentsFragment.this);
                ft.commit();
            }
        });
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // mEditText is assigned only in onCreateView, so this check covers a stop before any view
        // was created.
        if (mEditText != null) {
            CommonUtils.hideInput(getContext(), mEditText);
        }
    }
}
