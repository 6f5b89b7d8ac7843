/*
 * Drives a current-password form. It builds one SGCellFormModel, checks what the user typed and
 * publishes results through two single-shot LiveData events. Any call to the form's predicate runs
 * emitPassword. That fires uiStateTransition first and then fires passwordEntered with the input,
 * but only if the formatter check passes. PasswordEvents exposes both events as plain LiveData,
 * and the show/hide listener reports the toggle state to the analytics sink.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.logic;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;

import app.core.SingleLiveEvent;
import analytics.tracking.LogSink;
import app.style.UiUtils;

import kotlin.jvm.internal.Intrinsics;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGBaseCellFormModel;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbusinessbanking.R;

import kotlin.text.Regex;

/**
 * ViewModel for the screen that collects the user's current password.
 */
public final class EnterPasswordViewLogic extends AndroidViewModel implements LifecycleObserver {

    /**
     * Accepts only letters and digits with at least one of each, because the leading group needs a
     * letter run followed by a digit, or a digit run followed by a letter. For example abc123 and
     * 1abcde match, while abcdefg and 123456 do not.
     */
    public static final Regex PASSWORD_PATTERN = new Regex("^([A-Za-z]+[0-9]|[0-9]+[A-Za-z])[A-Za-z0-9]*$");

    public final SingleLiveEvent<Void> uiStateTransition;
    public final SingleLiveEvent<String> passwordEntered;
    public final Context context;
    public final LogSink analytics;
    public final PasswordEvents events;
    public final FormHolder formHolder;

    /**
     * Constructor for the {@link EnterPasswordViewLogic} that initializes the cells and the events livedata
     *
     * @param app               the application passed to the {@link AndroidViewModel}
     * @param context           context for the logic used to retrieve strings
     * @param analyticsProvider tracks the screen and the password visibility toggle
     */
    public EnterPasswordViewLogic(Application app, Context context, LogSink analyticsProvider) {
        super(app);

        this.context = context;
        this.analytics = analyticsProvider;
        this.formHolder = new FormHolder();
        this.passwordEntered = new SingleLiveEvent<>();
        this.uiStateTransition = new SingleLiveEvent<>();
        this.events = new PasswordEvents(this.passwordEntered, this.uiStateTransition);

        // Configure the password form cell
        formHolder.form.text.set(context.getString(R.string.Current_password));
        // Limits typing to the alphanumeric character set and at most 8 characters, the same upper
        // bound the formatter checks.
        formHolder.form.inputFilters.set(UiUtils.createInputFilters(context.getString(R.string.AlphaNumericCharacterSet), 8));
        formHolder.form.inputType.set(524417);
        formHolder.form.enabledOverride.set(true);
        formHolder.form.imeAction.set(268435462);
        formHolder.form.formatOnChange.set(false);

        formHolder.form.setFormatter(new SGBaseCellFormModel.InputFormatter() {
            @Override
            public final String format(String it) {
                // Returns an empty string for empty input, the 6-to-8 alphanumeric error text when
                // the length is outside 6..8 or the pattern fails, and null otherwise. For example
                // abc12 gives the error because it is 5 long, and abc123 gives null.
                return (it == null || it.length() == 0) ? "" :
                        it.length() < 6 || it.length() > 8 || !PASSWORD_PATTERN.matches(it)
                                ? context.getString(R.string.FirstLogin_6To8Alphanumeric)
                                : null;
            }
        });

        // Both int arguments are ignored; any call submits the current input and reports true.
        formHolder.form.pairPredicate = new SGCellFormModel.IntPairPredicate() {
            @Override
            public final boolean matches(int beginOrOldValue, int lengthOrNewValue) {
                EnterPasswordViewLogic.this.emitPassword();
                return true;
            }
        };
        formHolder.form.changeListener = new SGCellFormModel.StateListener() {

            @Override
            public final void onChanged(boolean isChecked) {

                // True is logged as Unmasked and false as Masked, under the EnterPassword screen
                // and the ShowHidePassword event.
                String label = isChecked ? "Unmasked" : "Masked";
                EnterPasswordViewLogic.this.analytics.logError("EnterPassword", "ShowHidePassword", label);
            }
        };

        // Records the screen once, when the view model is constructed.
        analyticsProvider.logInfo("EnterPassword");
    }

    /**
     * Validates the user input before submitting it
     */
    public final void emitPassword() {
        // Fires on every submission, before validation and whatever its outcome; setValue must run
        // on the main thread.
        uiStateTransition.setValue(null);

        if (formHolder.form.applyFormatter()) {
            passwordEntered.setValue(formHolder.form.input.get());
        }
    }


    public static final class PasswordEvents {

        public final LiveData<String> passwordEntered;

        public final LiveData<Void> uiStateTransition;

        public PasswordEvents(LiveData<String> passwordEntered, LiveData<Void> uiStateTransition) {
            this.passwordEntered = passwordEntered;
            this.uiStateTransition = uiStateTransition;
        }

        /**
         * Two PasswordEvents are equal when both pairs of LiveData references are equal, compared
         * null-safely through Intrinsics.areEqual.
         */
        public boolean equals(Object object) {
            if (this != object) {
                if (object instanceof PasswordEvents) {
                    PasswordEvents eventsObject = (PasswordEvents) object;
                    if (Intrinsics.areEqual(this.passwordEntered, eventsObject.passwordEntered) &&
                            Intrinsics.areEqual(this.uiStateTransition, eventsObject.uiStateTransition)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            LiveData<String> passwordLiveData = this.passwordEntered;
            int livePassword = (passwordLiveData != null) ? passwordLiveData.hashCode() : 0;
            int liveUIData = (this.uiStateTransition != null) ? this.uiStateTransition.hashCode() : 0;
            // Combines the two hashes as 31*a+b, with null counted as 0; hashes 2 and 5 give 67.
            // This stays consistent with equals.
            return livePassword * 31 + liveUIData;
        }

        public String toString() {
            return new StringBuilder().append("Events(passwordEntered=").append(this.passwordEntered).append(", uiStateTransition=").append(this.uiStateTransition).append(")").toString();
        }
    }

    public static final class FormHolder {
        public final SGCellFormModel form;

        public FormHolder() {
            form = new SGCellFormModel();
        }
    }

}
