/*
 * Lists medicaments via ContentListFragment, supplying an activity-scoped
 * MedicamentContentListViewModel and the navigation action to the medicament detail screen.
 * Because the view model is scoped to the activity, MedicamentContentFragment gets this same
 * instance after navigation.
 */
package com.lannerex.kompendium.ui.fragments.medicament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.lannerex.android.kompendium.R;

import content.ContentListFragment;
import app.content.ContentViewModel;
import content.MedicamentContentListViewModel;

public final class MedicamentContentListFragment extends ContentListFragment {

    private MedicamentContentListViewModel viewModel;

    @Override
    protected ContentViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public int getDestinationId() {
        // Action id in the navigation graph from this list to MedicamentContentFragment.
        return R.id.action_medicamentContentListFragment_to_medicamentContentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel =
                new ViewModelProvider(requireActivity()).get(MedicamentContentListViewModel.class);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
