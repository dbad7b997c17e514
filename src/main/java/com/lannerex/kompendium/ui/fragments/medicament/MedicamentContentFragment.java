/*
 * Shows one medicament by backing the shared ContentFragment with the activity-scoped
 * MedicamentContentListViewModel, the same instance MedicamentContentListFragment obtains, so both
 * screens share it.
 */
package com.lannerex.kompendium.ui.fragments.medicament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import app.content.ContentFragment;
import app.content.ContentViewModel;
import content.MedicamentContentListViewModel;

public final class MedicamentContentFragment extends ContentFragment {

    private MedicamentContentListViewModel viewModel;

    @Override
    protected ContentViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before super.onCreateView, so getViewModel is already set if the base class
        // reads it there.
        viewModel = new ViewModelProvider(requireActivity()).get(MedicamentContentListViewModel.class);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
