/*
 * Holds the state of a form for editing an account's nickname and passes save outcomes to a
 * NicknameEditListener. The constructor builds a stream listener and installs it as the target of
 * the EditAccountPresenter it is given. The presenter's item, error and warning events then update
 * isSaving, the form flags and analytics here before they reach this object's target. initialise
 * must run after construction: it sets the target, fills the input from the account, and registers
 * the change callback and the clear-on-click listener. saveInstanceState and restoreInstanceState
 * carry the selected index and the typed text when the screen is recreated.
 */
package app.account.nickname;

import android.content.Context;
import android.os.Bundle;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import analytics.tracking.LogSink;
import app.accounts.editaccount.EditAccountPresenter;
import app.accounts.editaccount.view.EditAccountView;
import app.data.StreamSource;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.state.AppState;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;

import kotlin.jvm.internal.Intrinsics;

public final class NicknameEditViewModel extends ServiceProxy<NicknameEditViewModel.NicknameEditListener> {

    public final Context context;
    public final AppState sessionProvider;
    public final EditAccountView editAccountProvider;
    public final LogSink analyticsProvider;
    public final StreamSource.StreamListener listener;

    /**
     * Stays -1 until initialise finds an account; after that it holds the account's count value,
     * saved under "NEVMAI".
     */
    public int selectedIndex;
    public boolean isSaving;
    /**
     * Set to true only by a successful save event; nothing shown here sets it back to false.
     */
    public boolean nicknameChanged;
    public final NicknameEditState formState;

    public NicknameEditViewModel(Context context, AppState sessionProvider, EditAccountView editAccountProvider,
            LogSink analyticsProvider) {
        super(NicknameEditListener.class);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(sessionProvider, "sessionProvider");
        Intrinsics.checkNotNullParameter(editAccountProvider, "editAccountProvider");
        Intrinsics.checkNotNullParameter(analyticsProvider, "analyticsProvider");
        this.context = context;
        this.sessionProvider = sessionProvider;
        this.editAccountProvider = editAccountProvider;
        this.analyticsProvider = analyticsProvider;
        this.formState = new NicknameEditState();
        this.selectedIndex = -1;
        this.listener = new StreamSource.StreamListener() {
            @Override
            public void onItem(Object item) {
                // The item is cast to String first, so an item of any other type throws
                // ClassCastException before the null check runs.
                Intrinsics.checkNotNullParameter((String) item, "message");
                NicknameEditViewModel.this.isSaving = false;
                NicknameEditViewModel.this.analyticsProvider.trackEvent("EditAccount", "AccountNicknameUpdated");
                NicknameEditViewModel.this.nicknameChanged = true;
                NicknameEditViewModel.this.target.onSaveStarted();
            }

            @Override
            public void onError(int code, String errorMessage) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                // On an error, the save button and the form are both disabled and saving ends
                // before the target receives the message.
                NicknameEditViewModel.this.formState.saveEnabled.set(false);
                NicknameEditViewModel.this.formState.enabled.set(false);
                NicknameEditViewModel.this.isSaving = false;
                NicknameEditViewModel.this.target.onNicknameSaved(errorMessage);
            }

            @Override
            public void onWarning(int code, String errorMessage) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                // A warning disables the form the same way an error does, but it forwards the code
                // and message to the target's onError.
                NicknameEditViewModel.this.formState.saveEnabled.set(false);
                NicknameEditViewModel.this.formState.enabled.set(false);
                NicknameEditViewModel.this.isSaving = false;
                NicknameEditViewModel.this.target.onError(code, errorMessage);
            }
        };
        // Route the edit account presenter's events to this listener
        ServiceProxy presenter = (EditAccountPresenter) editAccountProvider;
        // This replaces whatever target the presenter had before. The cast just above throws
        // ClassCastException if editAccountProvider is not an EditAccountPresenter.
        presenter.target = WeakProxies.create(this.listener, presenter.targetClass);
    }

    /**
     * Fills the form with the current name of the account with this hash and sends the save
     * results to the given listener.
     */
    public void initialise(String accountHash, NicknameEditListener listener) {
        // Set first so that presenter events handled by the stream listener reach this listener.
        setTarget(listener);
        // A null hash or an unknown account leaves selectedIndex at -1 and the input unchanged.
        Account account = accountHash == null ? null : sessionProvider.getAccountById(accountHash);
        if (account != null) {
            selectedIndex = account.count;
            formState.cellModel.input.set(account.displayName);
        }
        // The nickname field receives the Save label text, not the account name.
        formState.nickname.set(context.getString(R.string.Save));
        // Registered after the input is filled, so setting the initial name does not run the
        // callback; each further call to initialise adds another callback.
        formState.cellModel.input.addOnPropertyChangedCallback(new NicknameChangeCallback(this));
        formState.cellModel.endClickListener.set(new NicknameEditClickListener(this));
    }

    public void saveInstanceState(Bundle outState) {
        // The keys here must match the ones read in restoreInstanceState.
        outState.putInt("NEVMAI", selectedIndex);
        outState.putString("NEVMNN", formState.cellModel.input.get());
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        // If the key is absent, the current selectedIndex is kept; if the nickname key is absent,
        // Bundle.getString returns null and the input becomes null.
        selectedIndex = savedInstanceState.getInt("NEVMAI", selectedIndex);
        formState.cellModel.input.set(savedInstanceState.getString("NEVMNN"));
    }

    /**
     * Observable values the form binds to: enabled and saveEnabled start false, and hint and
     * nickname start empty.
     */
    public static final class NicknameEditState {
        public final ObservableBoolean enabled = new ObservableBoolean(false);
        public final ObservableField<String> hint = new ObservableField<>("");
        public final ObservableField<String> nickname = new ObservableField<>("");
        public final ObservableBoolean saveEnabled = new ObservableBoolean(false);
        public final SGCellFormModel cellModel = new SGCellFormModel();
    }

    public interface NicknameEditListener {
        void onCancel();

        void onError(int code, String message);

        void onNicknameSaved(String message);

        void onSaveStarted();

        void onSuccess();
    }
}
