/*
 * Shows one page of a paged sequence by inflating the layout id passed in its arguments. Only the
 * page whose index equals count minus one wires its id_ok view, which opens the main activity and
 * finishes the hosting activity.
 */
package com.telrirex.xinghuo.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.util.JumpUtils;

public class PageFragment extends Fragment {

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Bundle.getInt returns 0 for a missing key, so an absent index, layoutId or count reads
        // as 0.
        int pos = arguments.getInt("index");
        int layoutId = arguments.getInt("layoutId");
        int count = arguments.getInt("count");

        // Inflated without a parent, so the returned view is attached later by the fragment
        // machinery rather than here.
        rootView = inflater.inflate(layoutId, null);

        // Only the last page gets the listener: with count 4, index 3 matches; with count 0 the
        // test needs index -1, so no page gets it.
        if (pos == count - 1) {
            rootView.findViewById(R.id.id_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.jumpToMainActivity(getActivity());
                    // Finishing the host after the jump removes it from the back stack, so going
                    // back from the main activity does not return to these pages.
                    getActivity().finish();
                }
            });
        }

        return rootView;
    }
}
