/*
 * Holds the state of a list cell that shows three statement fields (particulars, code, reference)
 * for each of two sides, plus amount and description, as observable values for data binding. Text
 * watchers copy what the user types into the input fields and pass each real change to an optional
 * listener. Property callbacks, registered at the end of the constructor, recompute the derived
 * values in the inner view state: label text, mandatory-field errors, label styles, copy-button
 * enablement, the details icon and the button colors. A change of color scheme animates the button
 * background from the last fully shown scheme to the new one.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.statementdetails;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import ui.tooltip.TooltipPopup;
import app.scheduler.api.DelayedScheduler;
import app.ui.dialog.AnimationListenerAdapter;
import app.ui.dialog.CharacterWhitelistFilter;
import app.ui.dialog.MaxLengthFilter;
import app.ui.dialog.TextChangeListener;
import app.ui.picker.AccountRecord;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Extends SGCellModel, whose viewType field the constructor sets. State lives in public
 * observables that bindings and tests read and write directly; among the public fields only
 * listener, toggleDelay, currentColorScheme, maxLength, the three focus listeners and the three
 * tooltip helpers can be reassigned.
 */
public class StatementDetailsModel extends SGCellModel {
    /**
     * Stored exactly as passed to the constructor; may be null.
     */
    @Nullable public final DelayedScheduler statement;
    /**
     * Requested scheme. Each change runs updateButtonColors through the callback registered in
     * registerPropertyCallbacks, while currentColorScheme keeps the scheme whose background is
     * fully shown.
     */
    @NonNull public final ObservableField<ButtonColorScheme> colorScheme =
            new ObservableField<>(ButtonColorScheme.Default);

    // UI control states
    public final ObservableBoolean collapsible = new ObservableBoolean(true);
    /**
     * Set to true by showError; nothing in this model sets it back to false, so callers clear it
     * themselves.
     */
    public final ObservableBoolean hasError = new ObservableBoolean(false);
    public final ObservableField<String> errorMessage = new ObservableField<>();
    /**
     * Both sides must be visible for either copy button to be enabled; a change to either flag
     * reruns updateButtonStates.
     */
    public final ObservableBoolean yourSectionVisible = new ObservableBoolean(true);
    public final ObservableBoolean theirSectionVisible = new ObservableBoolean(true);
    /**
     * A change only restyles labels through updateLabelStyles; the enabled flags and inputs keep
     * their values.
     */
    public final ObservableBoolean readOnly = new ObservableBoolean(false);
    /**
     * Section-wide switches, checked together with the per-field enabled flags in
     * updateButtonStates.
     */
    public final ObservableBoolean theirSectionEnabled = new ObservableBoolean(true);
    public final ObservableBoolean yourSectionEnabled = new ObservableBoolean(true);
    /**
     * Flipped by the view state's toggleDetailsVisibility and forced to true when collapsible
     * turns false; each change swaps the details icon.
     */
    public final ObservableBoolean detailsVisible = new ObservableBoolean(false);
    /**
     * One array built in the constructor: a character whitelist read from a string resource, then
     * a 12-character length limit.
     */
    public final ObservableField<InputFilter[]> inputFilters = new ObservableField<>();

    /**
     * Per-field enabled flags. An enabled field shows the fixed label from resources; a disabled
     * one shows the matching custom label. Each change also reruns updateButtonStates, so a side's
     * copy button turns off once all three of its flags are false.
     */
    public final ObservableBoolean yourParticularsEnabled = new ObservableBoolean(true);
    public final ObservableBoolean yourCodeEnabled = new ObservableBoolean(true);
    public final ObservableBoolean yourReferenceEnabled = new ObservableBoolean(true);
    public final ObservableBoolean theirParticularsEnabled = new ObservableBoolean(true);
    public final ObservableBoolean theirCodeEnabled = new ObservableBoolean(true);
    public final ObservableBoolean theirReferenceEnabled = new ObservableBoolean(true);

    // Input values
    public final ObservableField<String> yourParticularsInput = new ObservableField<>();
    /**
     * Inputs mirror the edit fields through the watchers below and are also set by bindStatement.
     * No callback is registered on them, so setting one directly never reruns a section update or
     * its mandatory check.
     */
    public final ObservableField<String> yourCodeInput = new ObservableField<>();
    public final ObservableField<String> yourReferenceInput = new ObservableField<>();
    public final ObservableField<String> theirParticularsInput = new ObservableField<>();
    public final ObservableField<String> theirCodeInput = new ObservableField<>();
    public final ObservableField<String> theirReferenceInput = new ObservableField<>();
    /**
     * Written by their watchers, which report each real change through onAmountChanged and
     * onDescriptionChanged; neither field is validated here.
     */
    public final ObservableField<String> amount = new ObservableField<>();
    public final ObservableField<String> description = new ObservableField<>();
    /** A note under the fields, shown by the payment details screen for some bulk payments. */
    public final ObservableField<String> footerText = new ObservableField<>();
    /**
     * Visibility flags for the footer, the appears-as row and the notes all start false, so those
     * parts stay hidden until a screen sets them.
     */
    public final ObservableBoolean footerVisible = new ObservableBoolean(false);
    /** How the payment appears on the other party's statement, on the copy button row under the fields. */
    public final ObservableField<String> appearsAs = new ObservableField<>();
    public final ObservableBoolean appearsAsVisible = new ObservableBoolean(false);
    /** Free-text notes under each side's fields, shown only where a screen turns them on. */
    public final ObservableField<String> yourNotes = new ObservableField<>();
    public final ObservableField<String> theirNotes = new ObservableField<>();
    public final ObservableBoolean notesVisible = new ObservableBoolean(false);
    /** Milliseconds the statement scheduler waits before the details toggle; 0 toggles at once. */
    public int toggleDelay = 0;

    // Label text
    public final ObservableField<String> yourParticularsLabel = new ObservableField<>();
    /**
     * Custom labels, shown only while the matching field is disabled; setting one while the field
     * is enabled changes nothing visible until the field is disabled.
     */
    public final ObservableField<String> yourCodeLabel = new ObservableField<>();
    public final ObservableField<String> yourReferenceLabel = new ObservableField<>();
    public final ObservableField<String> theirParticularsLabel = new ObservableField<>();
    public final ObservableField<String> theirCodeLabel = new ObservableField<>();
    public final ObservableField<String> theirReferenceLabel = new ObservableField<>();
    /**
     * A required flag produces the mandatory error only while the field is also enabled and its
     * input is empty, meaning null or "".
     */
    public final ObservableBoolean theirParticularsRequired = new ObservableBoolean(false);
    public final ObservableBoolean theirCodeRequired = new ObservableBoolean(false);
    public final ObservableBoolean theirReferenceRequired = new ObservableBoolean(false);
    /**
     * Values are the text shown in the view state and in each tooltip; the mandatory check reads
     * the Input fields instead, so a filled Value with an empty Input still counts as missing.
     */
    public final ObservableField<String> theirParticularsValue = new ObservableField<>();
    public final ObservableField<String> theirCodeValue = new ObservableField<>();
    public final ObservableField<String> theirReferenceValue = new ObservableField<>();
    public final ObservableField<String> yourParticularsValue = new ObservableField<>();
    /**
     * Starts empty and is replaced in the constructor with the resource text.
     */
    public final ObservableField<String> buttonText = new ObservableField<>("");
    public final ObservableBoolean busy = new ObservableBoolean(false);

    /**
     * Model-side copies of the error text, kept equal to the matching view-state error fields; an
     * empty string means no error.
     */
    public final ObservableField<String> theirParticularsError = new ObservableField<>();
    public final ObservableField<String> theirCodeError = new ObservableField<>();
    public final ObservableField<String> theirReferenceError = new ObservableField<>();

    /**
     * Optional; every call site checks for null first, so with no listener edits and toggles only
     * update the model.
     */
    @Nullable public StatementDetailsListener listener;

    /**
     * Created lazily by the matching updateTheir...Section method the first time it runs with the
     * field enabled; later runs with the field enabled refresh its text with the current value.
     */
    @VisibleForTesting public TooltipPopup theirParticularsHelper;
    @VisibleForTesting public TooltipPopup theirCodeHelper;
    @VisibleForTesting public TooltipPopup theirReferenceHelper;

    /**
     * Shows the tooltip while the field has focus and hides it on losing focus, but only when the
     * displayed value is non-empty; with an empty value focus changes leave the tooltip as it is.
     * It expects theirParticularsHelper to exist, which updateTheirParticularsSection ensures once
     * it has run with the field enabled. The isShowing checks keep show and dismiss from being
     * called twice in a row.
     */
    public View.OnFocusChangeListener theirParticularsFocusListener = new View.OnFocusChangeListener() {
        @Override public void onFocusChange(View v, boolean hasFocus) {
            if (StringUtils.isNotEmpty(theirParticularsValue.get())) {
                if (!hasFocus) {
                    if (theirParticularsHelper.isShowing()) {
                        theirParticularsHelper.dismiss();
                    }
                } else {
                    if (!theirParticularsHelper.isShowing()) {
                        theirParticularsHelper.show();
                    }
                }
            }
        }
    };
    /**
     * Same rule as the particulars focus listener, applied to theirCodeValue and the code tooltip.
     */
    public View.OnFocusChangeListener theirCodeFocusListener = new View.OnFocusChangeListener() {
        @Override public void onFocusChange(View v, boolean hasFocus) {
            if (StringUtils.isNotEmpty(theirCodeValue.get())) {
                if (!hasFocus) {
                    if (theirCodeHelper.isShowing()) {
                        theirCodeHelper.dismiss();
                    }
                } else {
                    if (!theirCodeHelper.isShowing()) {
                        theirCodeHelper.show();
                    }
                }
            }
        }
    };
    /**
     * Same rule as the particulars focus listener, applied to theirReferenceValue and the
     * reference tooltip.
     */
    public View.OnFocusChangeListener theirReferenceFocusListener = new View.OnFocusChangeListener() {
        @Override public void onFocusChange(View v, boolean hasFocus) {
            if (StringUtils.isNotEmpty(theirReferenceValue.get())) {
                if (!hasFocus) {
                    if (theirReferenceHelper.isShowing()) {
                        theirReferenceHelper.dismiss();
                    }
                } else {
                    if (!theirReferenceHelper.isShowing()) {
                        theirReferenceHelper.show();
                    }
                }
            }
        }
    };
    /**
     * Used for strings, colors, drawables and tooltip creation; the model keeps this reference for
     * its whole life.
     */
    @NonNull public final Context context;
    /**
     * Scheme whose background was last fully applied. It changes only when a color animation ends,
     * so during a transition it lags colorScheme for the 175 ms the animation runs.
     */
    public ButtonColorScheme currentColorScheme = ButtonColorScheme.Default;
    public int maxLength = 50;

    /**
     * Built in the constructor before any update method runs, because every update method writes
     * into it.
     */
    @NonNull public final StatementDetailsViewState viewState;

    /**
     * Builds the filters and button text, creates the view state, runs every update once so the
     * view state matches the default flags, and registers callbacks last. Because colorScheme and
     * currentColorScheme both start as Default, the first updateButtonColors sets the background
     * drawable directly, with no animation.
     */
    public StatementDetailsModel(@NonNull final Context context,
            @Nullable final DelayedScheduler statement) {
        this.context = context;

        // The whitelist filter comes first in the array, and TextView applies filters in array
        // order, so the length limit sees text that has already passed the whitelist.
        inputFilters.set(new InputFilter[] {
                new CharacterWhitelistFilter(context.getString(R.string.IBCharacterSet)),
                new MaxLengthFilter(12)
        });

        buttonText.set(context.getString(R.string.StatementDetails_ButtonText));
        this.statement = statement;

        viewType = 7;
        viewState = new StatementDetailsViewState();

        // Initial pass: updateButtonColors also sets the details icon, and updateButtonStates ends
        // in updateLabelStyles, so these eight calls give the derived view-state fields their
        // starting values.
        updateButtonColors();
        updateButtonStates();
        updateYourParticularsLabel();
        updateYourCodeLabel();
        updateYourReferenceLabel();
        updateTheirParticularsSection();
        updateTheirCodeSection();
        updateTheirReferenceSection();

        // Registered after the initial updates, so those updates run once here and later ones run
        // only when an observed value actually changes.
        registerPropertyCallbacks();
    }

    /**
     * Convenience method for making all "Their" fields inactive
     */
    public void disableTheirFields(){
        theirParticularsEnabled.set(false);
        theirCodeEnabled.set(false);
        theirReferenceEnabled.set(false);
    }

    /**
     * Convenience method for making all "Your" fields inactive
     */
    public void disableYourFields(){
        yourParticularsEnabled.set(false);
        yourCodeEnabled.set(false);
        yourReferenceEnabled.set(false);
    }

    /**
     * Register all the necessary property callbacks so the UI is updating when the model changes
     */
    public void registerPropertyCallbacks() {
        collapsible.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Only a change to false forces the details open; turning collapsible back on
                // leaves detailsVisible as it is.
                if (!collapsible.get()) {
                    detailsVisible.set(true);
                }
            }
        });

        // The two visibility flags and the two section-enabled flags all feed updateButtonStates,
        // which also restyles labels.
        yourSectionVisible.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                updateButtonStates();
            }
        });

        theirSectionVisible.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                updateButtonStates();
            }
        });

        detailsVisible.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                updateVisibilityIcon();
            }
        });

        theirSectionEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                updateButtonStates();
            }
        });

        yourSectionEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                updateButtonStates();
            }
        });

        // Label changes rerun only the label or section update for that field, and that update
        // shows the new label only while the field is disabled.
        yourParticularsLabel.addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override public void onPropertyChanged(Observable sender, int propertyId) {
                        updateYourParticularsLabel();
                    }
                });

        yourCodeLabel.addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override public void onPropertyChanged(Observable sender, int propertyId) {
                        updateYourCodeLabel();
                    }
                });

        yourReferenceLabel.addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable sender, int propertyId) {
                        updateYourReferenceLabel();
                    }
                });

        theirParticularsLabel.addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override public void onPropertyChanged(Observable sender, int propertyId) {
                        updateTheirParticularsSection();
                    }
                });

        theirCodeLabel.addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override public void onPropertyChanged(Observable sender, int propertyId) {
                        updateTheirCodeSection();
                    }
                });

        theirReferenceLabel.addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override public void onPropertyChanged(Observable sender, int propertyId) {
                        updateTheirReferenceSection();
                    }
                });

        // Value and required changes rerun the whole section, so the displayed text, tooltip text
        // and mandatory error follow them.
        theirParticularsValue.addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override public void onPropertyChanged(Observable sender, int propertyId) {
                        updateTheirParticularsSection();
                    }
                });

        theirCodeValue.addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override public void onPropertyChanged(Observable sender, int propertyId) {
                        updateTheirCodeSection();
                    }
                });

        theirReferenceValue.addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override public void onPropertyChanged(Observable sender, int propertyId) {
                        updateTheirReferenceSection();
                    }
                });

        theirParticularsRequired.addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override public void onPropertyChanged(Observable sender, int propertyId) {
                        updateTheirParticularsSection();
                    }
                });

        theirCodeRequired.addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override public void onPropertyChanged(Observable sender, int propertyId) {
                        updateTheirCodeSection();
                    }
                });

        theirReferenceRequired.addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override public void onPropertyChanged(Observable sender, int propertyId) {
                        updateTheirReferenceSection();
                    }
                });

        // Enabled flags rerun both the field's label or section update and updateButtonStates; the
        // latter also reruns updateLabelStyles, so the style 6 highlight can move to another
        // field.
        yourParticularsEnabled.addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override public void onPropertyChanged(Observable sender, int propertyId) {
                        updateYourParticularsLabel();
                        updateButtonStates();
                    }
                });

        yourCodeEnabled.addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override public void onPropertyChanged(Observable sender, int propertyId) {
                        updateYourCodeLabel();
                        updateButtonStates();
                    }
                });

        yourReferenceEnabled.addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override public void onPropertyChanged(Observable sender, int propertyId) {
                        updateYourReferenceLabel();
                        updateButtonStates();
                    }
                });

        theirParticularsEnabled.addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override public void onPropertyChanged(Observable sender, int propertyId) {
                        updateTheirParticularsSection();
                        updateButtonStates();
                    }
                });

        theirCodeEnabled.addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override public void onPropertyChanged(Observable sender, int propertyId) {
                        updateTheirCodeSection();
                        updateButtonStates();
                    }
                });

        theirReferenceEnabled.addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable sender, int propertyId) {
                        updateTheirReferenceSection();
                        updateButtonStates();
                    }
                });

        // Read-only switches every visible field to style 5; see updateLabelStyles.
        readOnly.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override public void onPropertyChanged(Observable sender, int propertyId) {
                updateLabelStyles();
            }
        });

        colorScheme.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                updateButtonColors();
            }
        });
    }

    /**
     * Text color and details icon switch at once; only the background animates. With the scheme
     * unchanged it just sets the scheme's background drawable; otherwise it fades a plain color
     * from the old scheme's background color to the new one, then swaps in the new scheme's
     * drawable.
     */
    public final void updateButtonColors() {
        updateVisibilityIcon();

        // colorScheme must hold a non-null scheme here, because its resource ids are read
        // directly.
        viewState.textColor.set(context.getResources().getColor(
                colorScheme.get().textColorResourceId));

        // Equal on the first call from the constructor, and again after an animation has finished
        // and recorded the new scheme.
        if (currentColorScheme == colorScheme.get()) {
            viewState.backgroundDrawable.set(context.getResources().getDrawable(
                    colorScheme.get().backgroundDrawableResourceId));
        } else {
            // Example: going from Default to Action fades from SG_White to SG_Midblue;
            // ArgbEvaluator interpolates each ARGB channel, so halfway through the color is an
            // even mix of the two.
            ValueAnimator colorAnimation = ValueAnimator.ofObject(
                    new ArgbEvaluator(),
                    ContextCompat.getColor(context, currentColorScheme.backgroundColorResourceId),
                    ContextCompat.getColor(context, colorScheme.get().backgroundColorResourceId));
            colorAnimation.setDuration(175);
            // Each frame replaces the drawable with a new ColorDrawable of the current color, so
            // the scheme's own drawable is absent until the animation ends.
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    viewState.backgroundDrawable
                            .set(new ColorDrawable((Integer) animator.getAnimatedValue()));
                }

            });
            colorAnimation.addListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Recorded only here. A scheme change during an animation starts a second
                    // animation from the old scheme's color, and each ending animation applies
                    // whatever colorScheme holds at that moment.
                    currentColorScheme = colorScheme.get();
                    viewState.backgroundDrawable.set(ContextCompat
                            .getDrawable(context, colorScheme.get().backgroundDrawableResourceId));
                }
            });
            colorAnimation.start();
        }
    }

    /**
     * Method for populating the model with statement details
     *
     * @param statement The statement to display
     */
    public void bindStatement(@NonNull final AccountRecord statement) {
        yourParticularsInput.set(statement.type);
        yourCodeInput.set(statement.branch);
        yourReferenceInput.set(statement.suffix);
        theirParticularsInput.set(statement.code);
        theirCodeInput.set(statement.name);
        theirReferenceInput.set(statement.number);
    }

    /**
     * The message is set before the flag, so anything reacting to hasError already finds the new
     * text.
     */
    public void showError(@NonNull String message) {
        errorMessage.set(message);
        hasError.set(true);
    }

    /**
     * A side's button is enabled only when both sides are visible, that side's section flag is on
     * and at least one of its three fields is enabled. Example: both visible, theirSectionEnabled
     * true and only theirCode enabled gives an enabled their button; hiding either side turns both
     * buttons off.
     */
    public final void updateButtonStates() {
        if (yourSectionVisible.get() && theirSectionVisible.get()) {
            boolean anyEnabled = theirParticularsEnabled.get() || theirCodeEnabled.get() || theirReferenceEnabled.get();

            if (theirSectionEnabled.get() && anyEnabled) {
                viewState.theirButtonEnabled.set(true);
            } else {
                viewState.theirButtonEnabled.set(false);
            }

            // anyEnabled is reused here for the your side.
            anyEnabled = yourParticularsEnabled.get() || yourCodeEnabled.get() || yourReferenceEnabled.get();

            if (yourSectionEnabled.get() && anyEnabled) {
                viewState.yourButtonEnabled.set(true);
            } else {
                viewState.yourButtonEnabled.set(false);
            }
        } else {
            viewState.theirButtonEnabled.set(false);
            viewState.yourButtonEnabled.set(false);
        }

        // Always ends by restyling labels, so visibility and enabled changes also refresh the
        // styles.
        updateLabelStyles();
    }

    /**
     * Gives style 6 to the first enabled field met, walking their reference, code, particulars,
     * then your reference, code, particulars; every later enabled field gets 5, and disabled
     * fields keep whatever style they had. Example: their section visible, theirReference disabled
     * and the rest enabled gives theirCode 6 and the other enabled fields 5; with the their
     * section hidden, yourReference gets 6.
     */
    public final void updateLabelStyles() {
        // This local copy hides the field of the same name for the rest of the method.
        boolean readOnly = this.readOnly.get();
        // Styled from the bottom up: unless read-only, the first enabled field gets 6, later ones 5
        boolean someEntered = readOnly;

        // A hidden their section leaves its three styles untouched; when not read-only, style 6
        // then passes to the first enabled your field.
        if (theirSectionVisible.get()) {
            // Read-only sets all three their styles to 5 whatever their enabled flags, and since
            // someEntered already starts true the enabled your fields also get 5.
            if (readOnly) {
                viewState.theirReferenceStyle.set(5);
                viewState.theirCodeStyle.set(5);
                viewState.theirParticularsStyle.set(5);
            } else {
                if (theirReferenceEnabled.get()) {
                    viewState.theirReferenceStyle.set(6);
                    someEntered = true;
                }

                if (theirCodeEnabled.get()) {
                    viewState.theirCodeStyle.set(someEntered ? 5 : 6);
                    someEntered = true;
                }

                if (theirParticularsEnabled.get()) {
                    viewState.theirParticularsStyle.set(someEntered ? 5 : 6);
                    someEntered = true;
                }
            }
        }

        // The your side is styled even while its section is hidden; yourSectionVisible is not
        // checked here.
        if (yourReferenceEnabled.get()) {
            viewState.yourReferenceStyle.set(someEntered ? 5 : 6);
            someEntered = true;
        }

        if (yourCodeEnabled.get()) {
            viewState.yourCodeStyle.set(someEntered ? 5 : 6);
            someEntered = true;
        }

        if (yourParticularsEnabled.get()) {
            viewState.yourParticularsStyle.set(someEntered ? 5 : 6);
        }
    }

    /**
     * Picks the current scheme's visible or hidden icon, so it has to run after both a visibility
     * change and a scheme change; the detailsVisible callback and updateButtonColors both lead
     * here.
     */
    public final void updateVisibilityIcon() {
        if (detailsVisible.get()) {
            viewState.detailsIcon.set(context.getResources().getDrawable(
                    colorScheme.get().statementDetailsVisibleIconId));
        } else {
            viewState.detailsIcon.set(context.getResources().getDrawable(
                    colorScheme.get().statementDetailsHiddenIconId));
        }
    }

    /**
     * While enabled, shows the fixed label and theirCodeValue, sets or clears the mandatory error
     * from theirCodeInput, and creates or refreshes the tooltip. While disabled, clears the error
     * and shows the custom label, leaving the displayed text and tooltip as they were.
     */
    public final void updateTheirCodeSection() {
        if (theirCodeEnabled.get()) {
            viewState.theirCodeLabelText
                    .set(context.getString(R.string.StatementDetails_TheirCode));
            viewState.theirCodeText.set(theirCodeValue.get());

            // Example: required true with theirCodeInput null or "" puts the Mandatory text into
            // both error fields; typing one character clears them through theirCodeWatcher.
            if (theirCodeRequired.get() && StringUtils.isEmpty(theirCodeInput.get())) {
                viewState.theirCodeErrorVisible.set(true);
                viewState.theirCodeError.set(context.getString(R.string.Mandatory));
                theirCodeError.set(context.getString(R.string.Mandatory));
            } else {
                viewState.theirCodeErrorVisible.set(false);
                viewState.theirCodeError.set("");
                theirCodeError.set("");
            }

            // This branch creates the tooltip without setting its text; the value is copied in on
            // the next run with the field enabled.
            if (theirCodeHelper == null) {
                theirCodeHelper = new TooltipPopup(context);
            } else {

                // update the copy
                theirCodeHelper.textView.setText(theirCodeValue.get());
            }
        } else {
            viewState.theirCodeErrorVisible.set(false);
            viewState.theirCodeError.set("");
            theirCodeError.set("");
            viewState.theirCodeLabelText.set(theirCodeLabel.get());
        }
    }

    /**
     * Same steps as updateTheirCodeSection, using the particulars label, value, input, required
     * flag and tooltip.
     */
    public final void updateTheirParticularsSection() {
        if (theirParticularsEnabled.get()) {
            viewState.theirParticularsLabelText.set(
                    context.getString(R.string.StatementDetails_TheirParticulars));
            viewState.theirParticularsText.set(theirParticularsValue.get());

            if (theirParticularsRequired.get() && StringUtils.isEmpty(theirParticularsInput.get())) {
                viewState.theirParticularsErrorVisible.set(true);
                viewState.theirParticularsError.set(context.getString(R.string.Mandatory));
                theirParticularsError.set(context.getString(R.string.Mandatory));
            } else {
                viewState.theirParticularsErrorVisible.set(false);
                viewState.theirParticularsError.set("");
                theirParticularsError.set("");
            }

            if (theirParticularsHelper == null) {
                theirParticularsHelper = new TooltipPopup(context);
            } else {

                // update the copy
                theirParticularsHelper.textView.setText(theirParticularsValue.get());
            }
        } else {
            viewState.theirParticularsErrorVisible.set(false);
            viewState.theirParticularsError.set("");
            theirParticularsError.set("");
            viewState.theirParticularsLabelText.set(theirParticularsLabel.get());
        }
    }

    /**
     * Same steps as updateTheirCodeSection, using the reference label, value, input, required flag
     * and tooltip.
     */
    public final void updateTheirReferenceSection() {
        if (theirReferenceEnabled.get()) {
            viewState.theirReferenceLabelText
                    .set(context.getString(R.string.StatementDetails_TheirReference));
            viewState.theirReferenceText.set(theirReferenceValue.get());

            if (theirReferenceRequired.get() && StringUtils.isEmpty(theirReferenceInput.get())) {
                viewState.theirReferenceErrorVisible.set(true);
                viewState.theirReferenceError.set(context.getString(R.string.Mandatory));
                theirReferenceError.set(context.getString(R.string.Mandatory));
            } else {
                viewState.theirReferenceErrorVisible.set(false);
                viewState.theirReferenceError.set("");
                theirReferenceError.set("");
            }

            if (theirReferenceHelper == null) {
                theirReferenceHelper = new TooltipPopup(context);
            } else {

                // update the copy
                theirReferenceHelper.textView.setText(theirReferenceValue.get());
            }
        } else {
            viewState.theirReferenceErrorVisible.set(false);
            viewState.theirReferenceError.set("");
            theirReferenceError.set("");
            viewState.theirReferenceLabelText.set(theirReferenceLabel.get());
        }
    }

    /**
     * Your fields have no displayed value, error or tooltip, so only the label switches between
     * the fixed resource text and the custom label.
     */
    public final void updateYourCodeLabel() {
        if (yourCodeEnabled.get()) {
            viewState.yourCodeLabelText.set(context.getString(R.string.StatementDetails_YourCode));
        } else {
            viewState.yourCodeLabelText.set(yourCodeLabel.get());
        }
    }

    public final void updateYourParticularsLabel() {
        if (yourParticularsEnabled.get()) {
            viewState.yourParticularsLabelText
                    .set(context.getString(R.string.StatementDetails_YourParticulars));
        } else {
            viewState.yourParticularsLabelText.set(yourParticularsLabel.get());
        }
    }

    public final void updateYourReferenceLabel() {
        if (yourReferenceEnabled.get()) {
            viewState.yourReferenceLabelText
                    .set(context.getString(R.string.StatementDetails_YourReference));
        } else {
            viewState.yourReferenceLabelText.set(yourReferenceLabel.get());
        }
    }
    /**
     * Callbacks the model sends to its owner. The field and amount methods fire from the text
     * watchers, only when the new text differs from the stored value, and the two details methods
     * fire around a toggle. onDetailsChanged has an empty default body, so implementers may leave
     * it out.
     */
    public interface StatementDetailsListener {
        void onYourParticularsChanged(@NonNull final String value);

        void onYourCodeChanged(@NonNull final String value);

        void onYourReferenceChanged(@NonNull final String value);

        void onTheirParticularsChanged(@NonNull final String value);

        void onTheirCodeChanged(@NonNull final String value);

        void onTheirReferenceChanged(@NonNull final String value);

        void onAmountChanged(@NonNull final String value);

        void onDescriptionChanged(@NonNull final String value);

        void onBusyChanged(final boolean value);

        void onClearRequested();

        /**
         * Sent before detailsVisible flips, so the listener still sees the old state.
         */
        void onDetailsToggleRequested();

        /**
         * Sent after the flip, with the new value of detailsVisible.
         */
        void onDetailsVisibilityChanged(final boolean visible);

        /** Sent once after a copy between the two sides, whatever it changed. */
        default void onDetailsChanged() {
        }
    }
    /**
     * Derived values the layout binds to, written by the model's update methods. It is a
     * non-static inner class, so toggleDetailsVisibility can reach the outer listener and
     * detailsVisible.
     */
    public final class StatementDetailsViewState {
        public final ObservableField<Drawable> detailsIcon = new ObservableField<>();

        /**
         * Both start enabled; the constructor's updateButtonStates recomputes them straight away.
         */
        public final ObservableBoolean theirButtonEnabled = new ObservableBoolean(true);
        public final ObservableBoolean yourButtonEnabled = new ObservableBoolean(true);
        public final ObservableField<String> yourParticularsLabelText = new ObservableField<>();
        public final ObservableField<String> yourCodeLabelText = new ObservableField<>();
        public final ObservableField<String> yourReferenceLabelText = new ObservableField<>();
        public final ObservableField<String> theirParticularsLabelText = new ObservableField<>();
        public final ObservableField<String> theirCodeLabelText = new ObservableField<>();
        public final ObservableField<String> theirReferenceLabelText = new ObservableField<>();
        public final ObservableField<String> theirParticularsText = new ObservableField<>();
        public final ObservableField<String> theirCodeText = new ObservableField<>();
        public final ObservableField<String> theirReferenceText = new ObservableField<>();

        public final ObservableField<String> theirParticularsError = new ObservableField<>();
        public final ObservableField<String> theirCodeError = new ObservableField<>();
        public final ObservableField<String> theirReferenceError = new ObservableField<>();

        public final ObservableBoolean theirParticularsErrorVisible = new ObservableBoolean(false);
        public final ObservableBoolean theirCodeErrorVisible = new ObservableBoolean(false);
        public final ObservableBoolean theirReferenceErrorVisible = new ObservableBoolean(false);

        /**
         * Starting styles match what updateLabelStyles gives when every field is enabled and
         * nothing is read-only: theirReference 6, the other five 5.
         */
        public final ObservableInt yourParticularsStyle = new ObservableInt(5);
        public final ObservableInt yourCodeStyle = new ObservableInt(5);
        public final ObservableInt yourReferenceStyle = new ObservableInt(5);
        public final ObservableInt theirParticularsStyle = new ObservableInt(5);
        public final ObservableInt theirCodeStyle = new ObservableInt(5);
        public final ObservableInt theirReferenceStyle = new ObservableInt(6);

        /**
         * Holds either the scheme's drawable or, during a scheme change, a plain ColorDrawable for
         * each animation frame.
         */
        public final ObservableField<Drawable> backgroundDrawable = new ObservableField<>();
        public final ObservableInt textColor = new ObservableInt();

        /**
         * The order matters to the listener: the request comes first, then detailsVisible flips,
         * which updates the icon through its callback, and only then does
         * onDetailsVisibilityChanged report the new state.
         */
        public final void toggleDetailsVisibility() {
            if (listener != null) {
                listener.onDetailsToggleRequested();
            }

            detailsVisible.set(!detailsVisible.get());

            if (listener != null) {
                listener.onDetailsVisibilityChanged(detailsVisible.get());
            }
        }
    }

    /**
     * The constructor takes the text color first and the background color second, unlike the field
     * order below. Default draws SG_Blue text on SG_White; Action draws SG_White text on
     * SG_Midblue.
     */
    public enum ButtonColorScheme {
        /**
         * Arguments in order: text color, background color, background drawable, then the icons
         * for details shown and hidden.
         */
        Default(R.color.SG_Blue, R.color.SG_White,
                R.drawable.borderless_button_ripple_white,
                R.drawable.ic_expand_less_blue_24dp, R.drawable.ic_expand_more_blue_24dp),
        Action(R.color.SG_White, R.color.SG_Midblue,
                R.drawable.borderless_button_ripple_action,
                R.drawable.ic_expand_less_white_24dp, R.drawable.ic_expand_more_white_24dp);

        @ColorRes
        public final int backgroundColorResourceId;
        @DrawableRes
        public final int backgroundDrawableResourceId;
        @ColorRes
        public final int textColorResourceId;
        @DrawableRes
        public final int statementDetailsVisibleIconId;
        @DrawableRes
        public final int statementDetailsHiddenIconId;

        ButtonColorScheme(@ColorRes final int textColorResourceId,
                @ColorRes final int backgroundColorResourceId,
                @DrawableRes final int backgroundDrawableResourceId,
                @DrawableRes final int statementDetailsVisibleIconId,
                @DrawableRes final int statementDetailsHiddenIconId) {
            this.textColorResourceId = textColorResourceId;
            this.backgroundColorResourceId = backgroundColorResourceId;
            this.backgroundDrawableResourceId = backgroundDrawableResourceId;
            this.statementDetailsVisibleIconId = statementDetailsVisibleIconId;
            this.statementDetailsHiddenIconId = statementDetailsHiddenIconId;
        }
    }

    /**
     * Ignores text equal to the stored input, so writing the model's value back into the edit
     * field does not echo to the listener; otherwise stores the text first and then informs the
     * listener.
     */
    public final TextWatcher yourParticularsWatcher = new TextChangeListener() {
        @Override public void afterTextChanged(final Editable editable) {
            String newValue = editable.toString();

            if (!StringUtils.equals(yourParticularsInput.get(), newValue)) {
                yourParticularsInput.set(newValue);

                if (listener != null) {
                    listener.onYourParticularsChanged(newValue);
                }
            }
        }
    };

    /**
     * Same guard and order as yourParticularsWatcher, reporting through onYourCodeChanged.
     */
    public final TextWatcher yourCodeWatcher = new TextChangeListener() {
        @Override public void afterTextChanged(final Editable editable) {
            String newValue = editable.toString();

            if (!StringUtils.equals(yourCodeInput.get(), newValue)) {
                yourCodeInput.set(newValue);

                if (listener != null) {
                    listener.onYourCodeChanged(newValue);
                }
            }
        }
    };

    /**
     * Same guard and order as yourParticularsWatcher, reporting through onYourReferenceChanged.
     */
    public final TextWatcher yourReferenceWatcher = new TextChangeListener() {
        @Override public void afterTextChanged(final Editable editable) {
            String newValue = editable.toString();

            if (!StringUtils.equals(yourReferenceInput.get(), newValue)) {
                yourReferenceInput.set(newValue);

                if (listener != null) {
                    listener.onYourReferenceChanged(newValue);
                }
            }
        }
    };

    /**
     * Like the your watchers, but it also refreshes the mandatory error at once, using the same
     * rule as updateTheirParticularsSection; a change to that rule has to be made in both places.
     */
    public final TextWatcher theirParticularsWatcher = new TextChangeListener() {
        @Override public void afterTextChanged(final Editable editable) {
            String newValue = editable.toString();
            if (!StringUtils.equals(theirParticularsInput.get(), newValue)) {
                theirParticularsInput.set(newValue);

                if (listener != null) {
                    listener.onTheirParticularsChanged(newValue);
                }

                // The listener is informed before the error is refreshed, so during its call the
                // error fields still hold their previous state.
                if (theirParticularsEnabled.get() && theirParticularsRequired.get()
                        && StringUtils.isEmpty(newValue)) {
                    viewState.theirParticularsErrorVisible.set(true);
                    viewState.theirParticularsError.set(context.getString(R.string.Mandatory));
                    theirParticularsError.set(context.getString(R.string.Mandatory));
                } else {
                    viewState.theirParticularsErrorVisible.set(false);
                    viewState.theirParticularsError.set("");
                    theirParticularsError.set("");
                }
            }
        }
    };

    /**
     * Same steps as theirParticularsWatcher for the code field, reporting through
     * onTheirCodeChanged.
     */
    public final TextWatcher theirCodeWatcher = new TextChangeListener() {
        @Override public void afterTextChanged(final Editable editable) {
            String newValue = editable.toString();
            if (!StringUtils.equals(theirCodeInput.get(), newValue)) {
                theirCodeInput.set(newValue);

                if (listener != null) {
                    listener.onTheirCodeChanged(newValue);
                }

                if (theirCodeEnabled.get() && theirCodeRequired.get()
                        && StringUtils.isEmpty(newValue)) {
                    viewState.theirCodeErrorVisible.set(true);
                    viewState.theirCodeError.set(context.getString(R.string.Mandatory));
                    theirCodeError.set(context.getString(R.string.Mandatory));
                } else {
                    viewState.theirCodeErrorVisible.set(false);
                    viewState.theirCodeError.set("");
                    theirCodeError.set("");
                }
            }
        }
    };

    /**
     * Same steps as theirParticularsWatcher for the reference field, reporting through
     * onTheirReferenceChanged.
     */
    public final TextWatcher theirReferenceWatcher = new TextChangeListener() {
        @Override public void afterTextChanged(final Editable editable) {
            String newValue = editable.toString();

            if (!StringUtils.equals(theirReferenceInput.get(), newValue)) {
                theirReferenceInput.set(newValue);

                if (listener != null) {
                    listener.onTheirReferenceChanged(newValue);
                }

                if (theirReferenceEnabled.get() && theirReferenceRequired.get()
                        && StringUtils.isEmpty(newValue)) {
                    viewState.theirReferenceErrorVisible.set(true);
                    viewState.theirReferenceError.set(context.getString(R.string.Mandatory));
                    theirReferenceError.set(context.getString(R.string.Mandatory));
                } else {
                    viewState.theirReferenceErrorVisible.set(false);
                    viewState.theirReferenceError.set("");
                    theirReferenceError.set("");
                }
            }
        }
    };

    /**
     * Same echo guard as the field watchers, with no mandatory check.
     */
    public final TextWatcher amountWatcher = new TextChangeListener() {

        @Override public void afterTextChanged(@NonNull final Editable editable) {
            String newValue = editable.toString();

            if (!StringUtils.equals(amount.get(), newValue)) {
                amount.set(newValue);

                if (listener != null) {
                    listener.onAmountChanged(newValue);
                }
            }
        }
    };

    /**
     * Same echo guard as amountWatcher, reporting through onDescriptionChanged.
     */
    public final TextWatcher descriptionWatcher = new TextChangeListener() {

        @Override public void afterTextChanged(@NonNull final Editable editable) {
            String newValue = editable.toString();

            if (!StringUtils.equals(description.get(), newValue)) {
                description.set(editable.toString());

                if (listener != null) {
                    listener.onDescriptionChanged(newValue);
                }
            }
        }
    };

}
