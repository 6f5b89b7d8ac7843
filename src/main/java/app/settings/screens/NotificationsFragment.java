/*
 * Builds the notification settings screen as a recycler of switch rows bound to a
 * NotificationSettingsPresenter. The constructor assembles that presenter with a new
 * PushSubscriptionProvider and SubscriptionSourceImpl. onViewCreated installs a proxy over the
 * listener as the presenter's target and fills loadingState with a line break followed by one
 * switch row and one line break for each handled subscription type. It then asks the push provider
 * to refresh subscription details. The presenter reports back through the listener, which turns
 * those calls into finishing the activity, a progress dialog, toasts, alert dialogs and settings
 * intents. The presenter is registered on subscriptionRepository only between onResume and
 * onPause.
 */
package app.settings.screens;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.di2.AppComponent;
import app.databinding.RecyclerBindingBase;
import app.analytics.tracker.AnalyticsTracker;
import app.push.subscription.PushSubscriptionProvider;
import app.proxy.WeakProxies;
import app.navmenu.logic.NotificationSettingsPresenter;
import app.push.impl.SubscriptionSourceImpl;
import ui.bnz.fragment.ReportingFragment;
import ui.dialog.pdf.PdfProgressDialog;
import app.style.UiUtils;

import nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak.SGCellSectionLineBreakModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.firebasemessaging.providers.contracts.IPushNotificationSubscriptionProvider;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.features.sharedpreferences.logic.BusinessSharedPreferenceKey;

public class NotificationsFragment extends ReportingFragment {
    public static final int sourceId = 0;

    /**
     * View model represents the logic part for the settings.
     */
    public NotificationSettingsPresenter viewModel;

    /**
     * Set in onCreateView and read in onViewCreated for the recycler, so it is null until the view
     * is created.
     */
    public RecyclerBindingBase binding;

    /**
     * Implementation of methods in {@link NotificationSettingsPresenter.NotificationSettingsView}.
     * Used to update changes from the view model
     */
    public final NotificationSettingsPresenter.NotificationSettingsView listener = new NotificationSettingsPresenter.NotificationSettingsView() {
        @Override
        public void finish() {
            // Ends the whole host activity, not only this fragment.
            getActivity().finish();
        }

        @Override
        public void hideProgress() {
            PdfProgressDialog.dismissExisting(getActivity());
        }

        @Override
        public void showMessage(@NonNull String message) {
            // Progress uses PdfProgressDialog attached to the activity: showMessage opens it with
            // the given text, and hideProgress dismisses whichever one is showing.
            PdfProgressDialog.showWithMessage(getActivity(), message);
        }

        @Override
        public void setTitle(@NonNull String title) {
            dispatchMessage(title);
        }

        @Override
        public void showError(@NonNull String message) {
            showToast(message);
        }

        @Override
        public void showDialog(@NonNull String title, @NonNull String message, @NonNull String iconTag, int buttonTag) {
            // The two nulls and false are fixed arguments here; buttonTag goes to showFromActivity
            // rather than to the factory.
            BNZMaterialAlertDialogFragment fragment = BNZMaterialAlertDialogFragment.newSimpleInstance(
                    title,
                    message,
                    iconTag,
                    null,
                    null,
                    false
            );

            fragment.showFromActivity(getActivity(), buttonTag);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.O)
        public void showInfo(@NonNull String type) {
            // With no activity attached, no intent is started and the call has no effect.
            if (getActivity() != null) {
                Intent intent = new Intent();
                intent.setAction(type);
                // The action comes from the presenter as type, and the package goes in
                // Settings.EXTRA_APP_PACKAGE; that extra is an Android O API, hence the TargetApi
                // mark.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());

                startActivity(intent);
            }
        }

        @Override
        public void showSuccess(@NonNull String type) {
            if (getActivity() != null) {
                Intent intent = new Intent();
                intent.setAction(type);
                // Same shape as showInfo but with the literal extras "app_package" and "app_uid",
                // the uid taken from the application info.
                intent.putExtra("app_package", getActivity().getPackageName());
                intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);

                startActivity(intent);
            }
        }
    };

    public NotificationsFragment() {
        AppComponent appComp = UiUtils.getAppComponent();
        // Runs when the fragment is instantiated, before any lifecycle call, so the presenter
        // already exists for onCreateView.
        this.viewModel = new NotificationSettingsPresenter(
                appComp.contextProvider.get(),
                appComp.notificationSettingsSourceProvider.get(),
                new PushSubscriptionProvider(
                        appComp.analyticsTrackerProvider.get(),
                        appComp.secureStoreProvider.get(),
                        appComp.preferenceStore(),
                        appComp.contextProvider.get(),
                        appComp.analyticsLoggerProvider.get(),
                        appComp.userSessionProvider.get(),
                        appComp.pushTokenHandlerProvider.get(),
                        new AnalyticsTracker(appComp.contextProvider.get())),
                appComp.analyticsTrackerProvider.get(),
                appComp.analyticsLoggerProvider.get(),
                appComp.preferenceStore(),
                appComp.remoteConfigProvider.get(),
                new SubscriptionSourceImpl(appComp.notificationSettingsSourceProvider.get()),
                appComp.accountSummaryProvider.get(),
                appComp.biometricStore()
                        );
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = RecyclerBindingBase.inflate(inflater, container, false);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter reference is kept after disconnect.
        viewModel.disconnect();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with addListener in onResume, so the presenter hears repository changes only
        // while the screen is resumed.
        viewModel.subscriptionRepository.removeListener(viewModel);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.subscriptionRepository.addListener(viewModel);

        //Show the empty state when notifications are disabled at OS level
        if (!viewModel.remoteConfig.areNotificationsEnabled2()) {
            // Re-evaluated on every resume, so the state is refreshed whenever the screen returns;
            // an event is tracked each time the check comes back false.
            viewModel.emptyStateVisible.set(true);
            viewModel.analyticsTracker.trackEvent("Notifications", "OSPermissionDisabled");
        }
        else {
            viewModel.emptyStateVisible.set(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Row clicks go to SwitchToggleListener, which reads this fragment's viewModel to flip
        // switch rows.
        binding.recyclerView.initAdapter(new SwitchToggleListener(this));
        // Must precede setTitle below, which calls through viewModel.target.
        viewModel.target = WeakProxies.create(listener, viewModel.targetClass);
        viewModel.analyticsTracker.trackScreen("NotificationSettings");
        viewModel.target.setTitle(viewModel.context.getString(R.string.Notification_SettingsTitle));
        // Stores false for the breadcrumb key once the screen has been shown.
        viewModel.featureToggles.putBoolean(BusinessSharedPreferenceKey.SHOW_NOTIFICATION_SETTINGS_BREAD_CRUMB, false);
        viewModel.loadingState.title.set(viewModel.context.getString(R.string.Notification_SettingsLoading));
        // Cleared so that the list is rebuilt, not appended to, when the view is created again.
        viewModel.loadingState.items.clear();
        // The list opens with a line break, and each handled type adds its switch and another
        // break; for example, ordinals 0 and 3 give break, readyForAuth, break, overduePayment,
        // break, which is five items.
        viewModel.loadingState.items.add(new SGCellSectionLineBreakModel());
        for (IPushNotificationSubscriptionProvider.NotificationType type : viewModel.stringResolver.getSubscriptions()) {
            // Cells are chosen by the ordinal of the notification type
            switch (type.ordinal()) {
                // Each case fills a switch field held by the presenter, so the same model object
                // is reused whenever the rows are rebuilt.
                case 0:
                    viewModel.readyForAuthSwitch.title.set(viewModel.context.getString(R.string.Notification_SettingsReadyForAuth));
                    viewModel.readyForAuthSwitch.highlightable.set(true);
                    viewModel.readyForAuthSwitch.description.set(viewModel.context.getString(R.string.Notification_SettingsReadyForAuthDescription));
                    viewModel.readyForAuthSwitch.value.set(R.dimen.SG_TextSize_Small);
                    viewModel.loadingState.items.add(viewModel.readyForAuthSwitch);
                    viewModel.loadingState.items.add(new SGCellSectionLineBreakModel());
                    break;
                case 1:
                    viewModel.moneyInSwitch.title.set(viewModel.context.getString(R.string.Notification_SettingsMoneyIn));
                    viewModel.moneyInSwitch.highlightable.set(true);
                    viewModel.moneyInSwitch.description.set(viewModel.context.getString(R.string.Notification_SettingsDescription));
                    viewModel.moneyInSwitch.value.set(R.dimen.SG_TextSize_Small);
                    viewModel.loadingState.items.add(viewModel.moneyInSwitch);
                    viewModel.loadingState.items.add(new SGCellSectionLineBreakModel());
                    break;
                case 3:
                    viewModel.overduePaymentSwitch.title.set(viewModel.context.getString(R.string.Notification_SettingsFailedPayment));
                    viewModel.overduePaymentSwitch.highlightable.set(true);
                    viewModel.overduePaymentSwitch.description.set(viewModel.context.getString(R.string.Notification_SettingsFailedPaymentDescription));
                    viewModel.overduePaymentSwitch.value.set(R.dimen.SG_TextSize_Small);
                    viewModel.loadingState.items.add(viewModel.overduePaymentSwitch);
                    viewModel.loadingState.items.add(new SGCellSectionLineBreakModel());
                    break;
                // Types whose ordinal is 2 or greater than 3 add no row.
                default:
                    break;
            }
        }
        // Runs after the rows exist; null and the "pushNotification" tag are passed as they are.
        viewModel.pushSubscriptionProvider.updateSubscriptionDetails(null, "pushNotification");
    }
}
