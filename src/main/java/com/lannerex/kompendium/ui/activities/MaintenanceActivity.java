/*
 * Shows a maintenance message passed in as a MaintenanceInfo extra, with a single button whose
 * role depends on whether the update is forced. For a forced update the button asks the view model
 * to check maintenance again and never leaves the screen itself. Otherwise it becomes a close
 * button that stores the message ID and starts MainActivity. A missing extra is logged and leads
 * back to MainActivity.
 */
package com.lannerex.kompendium.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelLazy;

import com.lannerex.android.kompendium.R;
import models.MaintenanceInfo;
import com.lannerex.kompendium.util.ViewIds;
import com.lannerex.kompendium.viewmodels.MaintenanceViewModel;

import kotlin.Lazy;
import kotlin.jvm.JvmClassMappingKt;

public final class MaintenanceActivity extends AppCompatActivity {

    private final Lazy<MaintenanceViewModel> maintenanceViewModel = new ViewModelLazy<>(
            JvmClassMappingKt.getKotlinClass(MaintenanceViewModel.class),
            this::getViewModelStore,
            this::getDefaultViewModelProviderFactory);

    public final MaintenanceViewModel getMaintenanceViewModel() {
        return maintenanceViewModel.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maintenance);

        // getParcelableExtra gives null when the key is absent, and the instanceof check also
        // turns a Parcelable of another type into null.
        Parcelable parcelableExtra = getIntent().getParcelableExtra("data");
        MaintenanceInfo info = parcelableExtra instanceof MaintenanceInfo ? (MaintenanceInfo) parcelableExtra : null;

        if (info == null) {
            Log.e("Maintenance", "Something went wrong, info data was null!");

            Intent mainActivity = new Intent(this, MainActivity.class);
            startActivity(mainActivity);
        } else {
            ((TextView) findViewById(ViewIds.message_view)).setText(info.getLocalizedMessage());

            // In the forced case the button keeps the text from the layout.
            if (info.isForceUpdate()) {
                ((Button) findViewById(ViewIds.primary_button)).setOnClickListener(view ->
                        getMaintenanceViewModel().checkMaintenance(this));
            } else {
                ((Button) findViewById(ViewIds.primary_button)).setText(getString(R.string.close_btn));
                ((Button) findViewById(ViewIds.primary_button)).setOnClickListener(view -> {
                    // The ID is stored before MainActivity starts, which is what MainActivity's
                    // isNewMaintenanceInfo check is later asked about.
                    getMaintenanceViewModel().storeNewInfoMessage(getApplicationContext(), info.getId());
                    Intent mainActivity = new Intent(this, MainActivity.class);
                    startActivity(mainActivity);
                });
            }
        }
    }
}
