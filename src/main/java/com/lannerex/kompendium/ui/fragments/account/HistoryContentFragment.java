/*
 * Shows a single history entry by giving the shared ContentFragment display an activity-scoped
 * HistoryContentListViewModel. HistoryContentListFragment asks for the same class from the same
 * activity, so both screens work on one shared instance.
 */
package com.lannerex.kompendium.ui.fragments.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import app.content.ContentFragment;
import app.content.ContentViewModel;

import history.HistoryContentListViewModel;

public final class HistoryContentFragment extends ContentFragment {

    private HistoryContentListViewModel viewModel;

    @Override
    protected ContentViewModel getViewModel() {
        // Null until onCreateView has run.
        return viewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(requireActivity()).get(HistoryContentListViewModel.class);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
