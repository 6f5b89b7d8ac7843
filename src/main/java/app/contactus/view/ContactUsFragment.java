/*
 * Hosts the contact-us screen. The constructor builds the presenter from app component providers.
 * onCreateView binds the presenter to the layout and routes each cell tap, by model type, to an
 * activity, a phone URI or a web URI. onViewCreated attaches the navigator as the presenter's
 * target, sets the title, logs the screen name and can schedule a delayed intent. onResume
 * rebuilds the cells and subscribes to events, and onPause unsubscribes. Taps and the delayed
 * intent go through presenter.target, so they depend on onViewCreated having set it.
 */
package app.contactus.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import app.core.main.shared.modules.features.contactus.data.source.ContactUsViewModelMapper;
import app.contactus.presenter.ContactUsPresenter;
import app.contactus.presenter.DeferredNavigation;
import app.contactus.presenter.nav.ContactUsCellProvider;
import app.databinding.ContactUsFragmentBinding;
import app.di2.AppComponent;
import app.style.UiUtils;
import app.proxy.WeakProxies;
import ui.bnz.fragment.BaseFragment;
import app.ui.fenleto.header.ActionBarHost;
import ui.cell.holder.CellViewHolder;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.contactus.models.ContactUsCellModelNavigation;
import nz.co.belretro.droidbusinessbanking.common.features.contactus.models.ContactUsCellModelPhoneNumber;
import nz.co.belretro.droidbusinessbanking.common.features.contactus.models.ContactUsCellModelWebLink;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public class ContactUsFragment extends BaseFragment {

    // Presenter related
    public ContactUsPresenter presenter;
    /**
     * The view side of the presenter. It is never called directly: onViewCreated wraps it in a
     * proxy and stores that proxy as presenter.target.
     */
    public ContactUsPresenter.ContactUsView navigator = new ContactUsPresenter.ContactUsView() {
        @Override
        public void setTitle(@NonNull String title) {
            // getActivity() can be null when the fragment is detached. The instanceof test is then
            // false, so the toolbar setup is skipped, but dispatchMessage still runs.
            FragmentActivity activity = getActivity();
            if (activity instanceof ActionBarHost) {
                ((ActionBarHost) activity).setupToolbarPanel();
            }
            dispatchMessage(title);
        }

        @Override
        public void openIntent(@NonNull Intent intent) {
            // Requires the fragment to be attached, because the activity is dereferenced with no
            // check.
            getActivity().startActivity(intent);
        }
    };

    // Fragment related
    public ContactUsFragment() {
        // The presenter is built in the constructor, so it exists before any lifecycle callback.
        // The arguments bind by position to the presenter constructor's parameters.
        AppComponent appCmp = UiUtils.getAppComponent();
        presenter = new ContactUsPresenter(
                appCmp.contextProvider.get(),
                new ContactUsViewModelMapper(
                        appCmp.contextProvider.get(),
                        appCmp.getDeviceInfo.get(),
                        new ContactUsCellProvider(appCmp.getPasswordStore.get())
                ),
                appCmp.getPasswordStore.get(),
                appCmp.getBiometric.get(),
                appCmp.sessionStoreProvider.get(),
                appCmp.getEncryption.get()
        );
    }

    @Override
    @Nullable
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        ContactUsFragmentBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.contact_us_fragment,
                container,
                false
        );
        // The tap position indexes presenter.cells. This works because updateCells fills that list
        // and the bound list in the same order. Items that match none of the three model types get
        // no action.
        binding.cellsView.initAdapter(new CellViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ContactUsPresenter presenter = ContactUsFragment.this.presenter;
                SGCellModel item = presenter.cells.get(position);
                if (item instanceof ContactUsCellModelNavigation) {
                    ContactUsCellModelNavigation navModel = (ContactUsCellModelNavigation) item;
                    // An explicit intent for the activity class that the navigation cell carries.
                    presenter.target.openIntent(new Intent(presenter.context, navModel.targetActivity));
                } else if (item instanceof ContactUsCellModelPhoneNumber) {
                    ContactUsCellModelPhoneNumber phoneModel = (ContactUsCellModelPhoneNumber) item;

                    // This cleaned number is used only for logging; the intent below parses the
                    // raw value. For example, "tel:+1 555 0100" becomes "15550100", and a blank
                    // number becomes "".
                    String phoneNumber = StringUtil.isBlank(phoneModel.phoneNumber) ? "" : phoneModel.phoneNumber.replace("tel:", "")
                            .replace(" ", "")
                            .replace("+", "");
                    presenter.analytics.logError("ContactUs", "Phone", phoneNumber);
                    Intent intent = null;
                    // Any parse failure is swallowed and leaves intent null, so the tap does
                    // nothing.
                    try {
                        intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(phoneModel.phoneNumber));
                    } catch (Exception e) {
                        // Ignore
                    }
                    if (intent != null) {
                        presenter.target.openIntent(intent);
                    }
                }else if (item instanceof ContactUsCellModelWebLink) {
                    ContactUsCellModelWebLink phoneModel = (ContactUsCellModelWebLink) item;
                    // Logs the link's title before the URL is opened.
                    presenter.analytics.logWarning("ContactUs", phoneModel.linkTitle);
                    Intent intent = null;
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(phoneModel.url));
                    } catch (Exception e) {
                        // Ignore
                    }
                    if (intent != null) {
                        presenter.target.openIntent(intent);
                    }
                }
            }
        });
        // Gives the layout the presenter, which includes cellsHolder.cellList for the cell view.
        binding.setPresenter(presenter);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        presenter.refresh();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with addListener in onResume, so cache events that arrive while the screen is
        // paused do not rebuild the cells.
        presenter.eventBus.removeListener(presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt before the listener is added, so it is current on each return, even
        // if no event arrived while paused.
        presenter.updateCells();
        presenter.eventBus.addListener(presenter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialise base presenter and open screen
        presenter.target = WeakProxies.newProxy(navigator, presenter.targetClass);
        presenter.target.setTitle(presenter.context.getString(R.string.Contact));
        // A different screen name is logged depending on session.isSessionLoaded().
        if (presenter.session.isSessionLoaded()) {
            presenter.analytics.logInfo("AuthenticatedContactUs");
        } else {
            presenter.analytics.logInfo("ContactUs");
        }

        // Open the provided intent after a delay
        final Intent intent = presenter.cellFactory.getIntent();
        if (intent != null) {
            new Handler().postDelayed(
                    new DeferredNavigation(presenter, intent),
                    presenter.context.getResources().getInteger(R.integer.WhatsNewActivity_OpenDelay)
            );
        }
    }
}
