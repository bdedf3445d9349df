/*
 * Common base for the app's fragments. refresh either runs loadData at once or, while no view
 * exists, sets refreshPending so that onViewCreated runs it once the view is built. onAttach
 * stores the application context and keeps the host as indicatorActivity only when it is exactly
 * MainHome. loadData is empty here, so a refresh does nothing unless a subclass overrides it.
 */
package com.vallarex.general.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallarex.app.jianfei.R;
import com.vallarex.general.ui.mainui.IndicatorFragmentActivity;

/**
 * Base fragment that inflates the shared fragment_base layout. Subclasses override loadData when
 * needed.
 */
public class BaseFragment extends Fragment {

    protected View rootView;
    protected Integer pageIndex;
    protected Context context;

    private IndicatorFragmentActivity indicatorActivity;

    public IndicatorFragmentActivity getIndicatorActivity() {
        return indicatorActivity;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Set by refresh while getView() is null; onViewCreated clears it before calling loadData, so
     * any number of early refresh calls yields a single load.
     */
    private boolean refreshPending;

    public void loadData() {

    }

    /**
     * Loads now when the view exists, otherwise once it has been created.
     */
    public void refresh() {
        if (getView() == null) {
            refreshPending = true;
        } else {
            loadData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (refreshPending) {
            refreshPending = false;
            loadData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity.getApplicationContext();
        // Compares exact classes, so a subclass of MainHome does not match; for any other host
        // indicatorActivity stays null and getIndicatorActivity returns null.
        if (getActivity().getClass() == MainHome.class) {
            indicatorActivity = (IndicatorFragmentActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_base, container, false);
        return rootView;
    }
}
