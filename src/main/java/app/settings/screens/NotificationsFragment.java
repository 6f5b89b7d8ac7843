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
import app.client.mobile.business.databinding.NotificationsConfigurationFragmentBinding;
import app.push.contract.SubscriptionSource;
import app.push.subscription.PushSubscriptionProvider;
import app.proxy.WeakProxies;
import app.navmenu.logic.NotificationSettingsPresenter;
import app.client.mobile.business.features.push.logic.PushStatusProvider;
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

    public NotificationsConfigurationFragmentBinding binding;

    /**
     * Implementation of methods in {@link NotificationSettingsPresenter.NotificationSettingsView}.
     * Used to update changes from the view model
     */
    public final NotificationSettingsPresenter.NotificationSettingsView listener = new NotificationSettingsPresenter.NotificationSettingsView() {
        @Override
        public void finish() {
            getActivity().finish();
        }

        @Override
        public void hideProgress() {
            PdfProgressDialog.dismissExisting(getActivity());
        }

        @Override
        public void showMessage(@NonNull String message) {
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
            if (getActivity() != null) {
                Intent intent = new Intent();
                intent.setAction(type);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());

                startActivity(intent);
            }
        }

        @Override
        public void showSuccess(@NonNull String type) {
            // Same as showInfo, but the package and uid are sent under the plain keys app_package
            // and app_uid, for settings screens that read those keys rather than the API 26 extra.
            if (getActivity() != null) {
                Intent intent = new Intent();
                intent.setAction(type);
                intent.putExtra("app_package", getActivity().getPackageName());
                intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);

                startActivity(intent);
            }
        }
    };

    /**
     * Dependencies are built here because the system recreates fragments through this public
     * no-argument constructor.
     */
    public NotificationsFragment() {
        AppComponent appComp = (AppComponent) UiUtils.getAppComponent();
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
                        new SubscriptionSource(
                                appComp.secureStoreProvider.get(),
                                appComp.analyticsTrackerProvider.get())),
                appComp.analyticsTrackerProvider.get(),
                appComp.analyticsLoggerProvider.get(),
                appComp.preferenceStore(),
                appComp.remoteConfigProvider.get(),
                new PushStatusProvider(appComp.notificationSettingsSourceProvider.get()),
                appComp.accountSummaryProvider.get(),
                appComp.biometricStore()
                        );
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = NotificationsConfigurationFragmentBinding.inflate(inflater, container, false);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The view model listens to the subscription repository only while resumed. This removal
        // pairs with the addListener in onResume, so repeated resumes never register it twice.
        viewModel.subscriptionRepository.removeListener(viewModel);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.subscriptionRepository.addListener(viewModel);

        //Show the empty state when notifications are disabled at OS level
        if (!viewModel.remoteConfig.areNotificationsEnabled()) {
            viewModel.emptyStateVisible.set(true);
            viewModel.analytics.trackEvent("Notifications", "OSPermissionDisabled");
        }
        else {
            // Reset on every resume, so the empty state clears once notifications are enabled
            // again and the user returns.
            viewModel.emptyStateVisible.set(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // SwitchToggleListener treats a clicked position as an index into
        // viewModel.loadingState.items, so the order of the items added below decides which cell a
        // click toggles.
        binding.recyclerView.setItemClickListener(new SwitchToggleListener(this));
        // Must precede setTitle below, which calls through viewModel.view.
        viewModel.view = WeakProxies.create(listener, viewModel.proxies);
        viewModel.analytics.trackScreen("NotificationSettings");
        viewModel.view.setTitle(viewModel.context.getString(R.string.Notification_SettingsTitle));
        // Opening this screen always clears the breadcrumb flag.
        viewModel.preferences.putBoolean(BusinessSharedPreferenceKey.SHOW_NOTIFICATION_SETTINGS_BREAD_CRUMB, false);
        viewModel.loadingState.loadingText.set(viewModel.context.getString(R.string.Notification_SettingsLoading));
        // The list opens with a section break and every notification cell is followed by one, so
        // cells are always separated.
        viewModel.loadingState.items.add(new SGCellSectionLineBreakModel());
        for (IPushNotificationSubscriptionProvider.NotificationType type : viewModel.subscriptionProvider.getAvailableNotificationTypes()) {
            // Cells are chosen by the ordinal of the notification type
            switch (type.ordinal()) {
                case 0:
                    viewModel.readyForAuthCell.title.set(viewModel.context.getString(R.string.Notification_SettingsReadyForAuth));
                    viewModel.readyForAuthCell.descriptionVisible.set(true);
                    viewModel.readyForAuthCell.description.set(viewModel.context.getString(R.string.Notification_SettingsReadyForAuthDescription));
                    viewModel.readyForAuthCell.descriptionTextSize.set(R.dimen.SG_TextSize_Small);
                    viewModel.loadingState.items.add(viewModel.readyForAuthCell);
                    viewModel.loadingState.items.add(new SGCellSectionLineBreakModel());
                    break;
                case 1:
                    viewModel.moneyInCell.title.set(viewModel.context.getString(R.string.Notification_SettingsMoneyIn));
                    viewModel.moneyInCell.descriptionVisible.set(true);
                    viewModel.moneyInCell.description.set(viewModel.context.getString(R.string.Notification_SettingsDescription));
                    viewModel.moneyInCell.descriptionTextSize.set(R.dimen.SG_TextSize_Small);
                    viewModel.loadingState.items.add(viewModel.moneyInCell);
                    viewModel.loadingState.items.add(new SGCellSectionLineBreakModel());
                    break;
                case 3:
                    viewModel.failedPaymentCell.title.set(viewModel.context.getString(R.string.Notification_SettingsFailedPayment));
                    viewModel.failedPaymentCell.descriptionVisible.set(true);
                    viewModel.failedPaymentCell.description.set(viewModel.context.getString(R.string.Notification_SettingsFailedPaymentDescription));
                    viewModel.failedPaymentCell.descriptionTextSize.set(R.dimen.SG_TextSize_Small);
                    viewModel.loadingState.items.add(viewModel.failedPaymentCell);
                    viewModel.loadingState.items.add(new SGCellSectionLineBreakModel());
                    break;
                // Ordinal 2 and any ordinal above 3 add no cell. Reordering the NotificationType
                // enum changes which cell each type gets.
                default:
                    break;
            }
        }
        // Loading starts only after all cells are in the list.
        viewModel.subscriptions.load(null, "pushNotification");
    }
}
