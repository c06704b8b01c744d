/*
 * Base for fragments that need the shared Manager and a throttled callback when they become
 * visible in a pager. onAttach fetches the Manager. Subclasses that call enableBaseRefresh get
 * visibility tracking through setUserVisibleHint, and on resume while visible they get one
 * onFragmentVisible call. A lock then blocks further calls until a CountDownTimer releases it
 * after refreshTimeLimit milliseconds.
 */
package com.dalrito.chestionareauto.fragment;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.dalrito.chestionareauto.utility.Manager;

public abstract class BaseFragment extends Fragment {

    protected Manager manager;
    protected ActionBar toolbar;
    CountDownTimer refreshTimer;
    boolean isVisibleToUser = false;
    private boolean isRefreshLocked;
    /**
     * Lock length in milliseconds handed to the CountDownTimer; the 500 ms tick interval does
     * nothing because onTick is empty.
     */
    private int refreshTimeLimit = 1000;
    private boolean baseRefresh = false;

    protected void enableBaseRefresh() {
        this.baseRefresh = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When no context is passed, it falls back to the static context from MainActivityF if
        // there is one.
        if (context == null)
            if (MainActivityF.getContext() != null)
                manager = Manager.getInstance(MainActivityF.getContext());
            else
                manager = Manager.getInstance(context);
        else
            manager = Manager.getInstance(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser) {
            callOnFragmentVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Without enableBaseRefresh, isVisibleToUser stays false, so onResume never triggers a
        // refresh.
        if (this.baseRefresh) {
            this.isVisibleToUser = isVisibleToUser;
            if (isVisibleToUser) {
                if (getContext() != null)
                    toolbar = ((AppCompatActivity) getContext()).getSupportActionBar();
            }
        }
    }

    protected void callOnFragmentVisible() {
        if (!isRefreshLocked && this.baseRefresh) {
            onFragmentVisible();
            // The lock is set before the timer starts and cleared only in onFinish, so calls
            // within the first 1000 ms after a refresh are ignored.
            isRefreshLocked = true;
            refreshTimer = new CountDownTimer(refreshTimeLimit, 500) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    isRefreshLocked = false;

                }
            }.start();
        }
    }

    public abstract void onFragmentVisible();

}
