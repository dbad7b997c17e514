/*
 * Binds each name the screens look up to the generated id of a view in their layouts, grouped by
 * the layout that holds the view. Several names differ from the id they bind, and some onboarding
 * and list ids are shared by more than one layout. So a layout change must keep the id in the
 * right-hand side, not the field name.
 */
package com.lannerex.kompendium.util;

import com.lannerex.android.kompendium.R;

/**
 * The view ids that the screens look up, each name bound to the id its layout gives the view.
 */
public final class ViewIds {
    /**
     * Private and empty, so the class only holds constants and is never instantiated.
     */
    private ViewIds() {
    }

    // activity_main
    public static final int toolbar = R.id.toolbar;
    public static final int bottom_nav_view = R.id.bottom_nav_view;

    // activity_maintenance
    public static final int message_view = R.id.message_view;
    public static final int primary_button = R.id.primary_button;

    // activity_bar_code
    public static final int cameraPreview = R.id.camera_preview;
    public static final int graphicOverlay = R.id.graphic_overlay;

    // fragment_onboarding_language, fragment_onboarding_offline, fragment_onboarding_terms
    public static final int french_button = R.id.french_button;
    public static final int german_button = R.id.german_button;
    /**
     * The three onboarding layouts share this group, so one layout may hold only some of these
     * ids.
     */
    public static final int downloadButton = R.id.download_button;
    public static final int progressBar = R.id.progress_bar;
    public static final int statusText = R.id.status_text;
    public static final int continueButton = R.id.continue_button;
    public static final int continueCheckbox = R.id.continue_checkbox;
    public static final int terms = R.id.terms;

    // the list screens: fragment_medicament, fragment_category, fragment_substance,
    // fragment_substance_medicament_list, fragment_history, fragment_list_content
    public static final int recyclerView = R.id.recycler_view;
    /**
     * Bound to the view whose layout id is filter; renaming that id in any list layout breaks this
     * lookup.
     */
    public static final int searchInput = R.id.filter;
    public static final int emptyText = R.id.empty_text;
    public static final int fastScrollLayout = R.id.fast_scroll_layout;
    /**
     * The short names message and progress belong to the list screens, not to the maintenance or
     * settings screens.
     */
    public static final int message = R.id.message;
    public static final int progress = R.id.progress;

    // fragment_settings
    public static final int noSubscriptionMessage = R.id.no_subscription_message;
    public static final int subscriptionList = R.id.subscription_list;
    public static final int subscriptionPanel = R.id.subscription_panel;
    public static final int offeringsList = R.id.offerings_list;
    public static final int manageSubscriptionButton = R.id.manage_subscription_button;
    public static final int emailButton = R.id.email_button;
    public static final int termsButton = R.id.terms_button;
    public static final int privacyButton = R.id.privacy_button;
    public static final int lastUpdateText = R.id.last_update_text;
    public static final int checkUpdateButton = R.id.check_update_button;
    public static final int updateProgress = R.id.update_progress;
    public static final int updateContainer = R.id.update_container;
    public static final int downloadStatusText = R.id.download_status_text;
    public static final int downloadProgress = R.id.download_progress;
}
