/*
 * Displays category medicament content by giving ContentFragment an activity-scoped
 * CategoryMedicamentContentViewModel, shared with any fragment of that activity that requests the
 * same class.
 */
package com.lannerex.kompendium.ui.fragments.category;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import java.util.Objects;

import category.CategoryMedicamentContentViewModel;

import app.content.ContentFragment;
import app.content.ContentViewModel;

public final class CategoryMedicamentContentFragment extends ContentFragment {

    private CategoryMedicamentContentViewModel viewModel;

    @Override
    protected ContentViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assigned before calling super, so getViewModel already returns it if the base class
        // reads it during that call.
        viewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(CategoryMedicamentContentViewModel.class);
        super.onViewCreated(view, savedInstanceState);
    }
}
