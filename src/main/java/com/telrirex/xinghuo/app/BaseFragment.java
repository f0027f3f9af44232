/*
 * Empty subclass of the support Fragment that adds no fields, lifecycle code or methods.
 */
package com.telrirex.xinghuo.app;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
