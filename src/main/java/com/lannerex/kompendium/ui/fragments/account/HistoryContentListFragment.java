/*
 * Lists history entries through the shared ContentListFragment, supplying the view model and the
 * navigation action used to open an entry. The view model comes from the activity, so
 * HistoryContentFragment later receives the same instance holding the list state.
 */
package com.lannerex.kompendium.ui.fragments.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.lannerex.android.kompendium.R;

import content.ContentListFragment;
import app.content.ContentViewModel;

import history.HistoryContentListViewModel;

public final class HistoryContentListFragment extends ContentListFragment {

    private HistoryContentListViewModel viewModel;

    @Override
    protected ContentViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public int getDestinationId() {
        // Navigation action that leads from this list to HistoryContentFragment.
        return R.id.action_historyContentListFragment_to_historyContentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel =
                new ViewModelProvider(requireActivity()).get(HistoryContentListViewModel.class);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
