/*
 * Hosts the app's main screen: a toolbar with scan, delete and settings actions, and a bottom
 * navigation bar bound to the nav controller of the fragment container. onCreate sets up the
 * toolbar menu and initializes the data repository through the facade. It also binds the bottom
 * bar, navigates straight to a content list when the launching intent carries a non-empty "ccode"
 * extra, and hides or shows the bottom bar as the keyboard and the destination change. Public
 * helpers expose the shared MainViewModel and let callers toggle the delete action and set the
 * toolbar title. onStart observes maintenance info and opens MaintenanceActivity when an update is
 * forced or the message is new.
 */
package com.lannerex.kompendium.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelLazy;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.lannerex.android.kompendium.R;
import app.repository.KompendiumFacade;
import models.MaintenanceInfo;
import com.lannerex.kompendium.util.ViewIds;
import com.lannerex.kompendium.viewmodels.MainViewModel;

import java.util.Objects;

import kotlin.Lazy;
import kotlin.jvm.JvmClassMappingKt;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

public final class MainActivity extends AppCompatActivity {
    /**
     * Created lazily on the first getValue and scoped to this activity's ViewModelStore, so every
     * getMainViewModel call returns the same instance, which also outlives configuration changes.
     */
    private final Lazy<MainViewModel> mainViewModel = new ViewModelLazy<>(
            JvmClassMappingKt.getKotlinClass(MainViewModel.class),
            this::getViewModelStore,
            this::getDefaultViewModelProviderFactory);

    public final MainViewModel getMainViewModel() {
        return mainViewModel.getValue();
    }

    /**
     * Must run after onCreate has inflated R.menu.menu_toolbar, because before that the delete
     * item is not in the menu.
     */
    public final void setDeleteActionVisible(boolean visible) {
        ((MaterialToolbar) findViewById(ViewIds.toolbar)).getMenu().findItem(R.id.action_delete)
                .setVisible(visible);
    }

    public final void setToolbarTitle(String title) {
        ((MaterialToolbar) findViewById(ViewIds.toolbar)).setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Makes the action bar show only its custom view, with the toolbar as that view; this is
        // skipped when the theme supplies no action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView((MaterialToolbar) findViewById(ViewIds.toolbar));
        }

        ((MaterialToolbar) findViewById(ViewIds.toolbar)).inflateMenu(R.menu.menu_toolbar);
        ((MaterialToolbar) findViewById(ViewIds.toolbar)).setOnMenuItemClickListener(item -> {
            // Handled items return true to consume the click, and unknown items return false so
            // other handlers can still take them.
            int itemId = item.getItemId();
            if (itemId == R.id.action_scan) {
                Intent barCodeActivity = new Intent(this, BarCodeActivity.class);
                startActivity(barCodeActivity);
                return true;
            } else if (itemId == R.id.action_delete) {
                KompendiumFacade.INSTANCE.deleteHistory(getBaseContext());
                return true;
            } else if (itemId == R.id.action_settings) {
                NavController navController = Navigation.findNavController(this, R.id.fragment_container);
                NavDestination currentDestination = navController.getCurrentDestination();
                CharSequence currentLabel = currentDestination == null ? null : currentDestination.getLabel();

                // The check compares the current destination's label with the settings label, so
                // tapping settings while already there does nothing; launchSingleTop also stops a
                // second settings copy at the top of the back stack.
                if (!Objects.equals(currentLabel, getString(R.string.nav_label_settings))) {
                    NavOptions options = new NavOptions.Builder()
                            .setLaunchSingleTop(true)
                            .build();
                    navController.navigate(R.id.settingsFragment, null, options);
                }
                return true;
            }
            return false;
        });

        KompendiumFacade.INSTANCE.initDataRepoIfNeeded(getApplicationContext());

        // Tapping a bottom item navigates to the destination with the same ID, and the checked
        // item follows later destination changes.
        NavigationUI.setupWithNavController(
                (BottomNavigationView) findViewById(ViewIds.bottom_nav_view),
                Navigation.findNavController(this, R.id.fragment_container)
        );

        NavController navController = Navigation.findNavController(this, R.id.fragment_container);

        ((BottomNavigationView) findViewById(ViewIds.bottom_nav_view)).setOnNavigationItemReselectedListener(item -> {
            // Do nothing
        });

        // A null extras bundle yields null, and a missing key yields "", so both cases skip the
        // direct navigation below.
        Bundle extras = getIntent().getExtras();
        String ccode = extras == null ? null : extras.getString("ccode", "");

        if (ccode != null && ccode.length() != 0) {
            // getExtras() hands out a copy, so the extra is removed from the intent itself
            getIntent().removeExtra("ccode");

            Bundle bundle = new Bundle();
            bundle.putString("ccode", ccode);
            bundle.putBoolean("chistory", true);

            // The action is resolved from the current destination, and Navigation throws
            // IllegalArgumentException if that destination does not define it.
            navController.navigate(
                    R.id.action_medicamentFragment_to_medicamentContentListFragment,
                    bundle
            );
        }

        // When the keyboard closes, the bar reappears and the search field loses focus unless
        // settings is showing, where the bar stays hidden; while the keyboard is open the bar is
        // always hidden.
        KeyboardVisibilityEvent.setEventListener(this, isKeyboardOpen -> {
            if (!isKeyboardOpen) {
                NavDestination currentDestination = navController.getCurrentDestination();
                if (!Objects.equals(currentDestination == null ? null : currentDestination.getLabel(),
                        getString(R.string.nav_label_settings))) {
                    ((BottomNavigationView) findViewById(ViewIds.bottom_nav_view)).setVisibility(View.VISIBLE);

                    // The current fragment may have no search input, in which case findViewById
                    // returns null.
                    TextInputEditText searchField = findViewById(ViewIds.searchInput);
                    if (searchField != null) {
                        searchField.clearFocus();
                    }
                } else {
                    ((BottomNavigationView) findViewById(ViewIds.bottom_nav_view)).setVisibility(View.GONE);
                }
            } else {
                ((BottomNavigationView) findViewById(ViewIds.bottom_nav_view)).setVisibility(View.GONE);
            }

            // postValue queues the update for the main thread, so observers see it after this
            // callback returns, not during it.
            getMainViewModel().isInputFieldActive().postValue(isKeyboardOpen);
        });

        // This listener detects settings by destination ID, while the keyboard listener compares
        // labels, so both must stay consistent for the bar to remain hidden on settings.
        navController.addOnDestinationChangedListener((controller, destination, arguments) ->
                ((BottomNavigationView) findViewById(ViewIds.bottom_nav_view)).setVisibility(
                        destination.getId() == R.id.settingsFragment ? View.GONE : View.VISIBLE));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Observed with this activity as lifecycle owner, so values arrive only while it is
        // started, and the observer is removed on destroy.
        getMainViewModel().shouldLaunchMaintenance(getApplicationContext()).observe(this, info -> {
            // A forced update always opens the screen, even with an empty message. Otherwise a
            // non-empty message opens it only if its ID is new: a non-forced info with message "x"
            // and an already stored ID returns early.
            if (info.isForceUpdate() || info.getLocalizedMessage().length() > 0) {
                if (!info.isForceUpdate() && !getMainViewModel().isNewMaintenanceInfo(
                        getApplicationContext(),
                        info.getId()
                )) {
                    return;
                }

                openMaintenanceActivity(info);
            }
        });
    }

    private void openMaintenanceActivity(MaintenanceInfo info) {
        Intent activity = new Intent(this, MaintenanceActivity.class);
        // MaintenanceActivity reads this Parcelable back under the same "data" key.
        activity.putExtra("data", info);
        startActivity(activity);
    }
}
