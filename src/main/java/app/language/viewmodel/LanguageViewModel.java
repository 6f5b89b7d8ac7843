/*
 * Holds the language screen's collaborators and state, with Navigator as its proxied callback
 * type. The fragment fills the language items and cells and reads preferences through it. The tap
 * listener updates the toggles, the stored preference and currentLanguage.
 */
package app.language.viewmodel;

import android.content.Context;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import java.util.ArrayList;

import analytics.tracking.ErrorLogger;
import analytics.tracking.LogSink;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.language.item.LanguageItem;
import app.navigation2.IntentNavigator;
import app.proxy.ServiceProxy;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.features.language.model.LanguageType;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageViewModel extends ServiceProxy<LanguageViewModel.Navigator> {

    public final Context context;
    public final LogSink analyticsProvider;
    public final PreferenceStore sharedPreferenceProvider;
    public final IntentNavigator whatsNewProvider;
    public final ErrorLogger crashlyticsProvider;
    /**
     * Holds one item per toggle row; each item's position is its index in cells.items.
     */
    public final ArrayList<LanguageItem> languages;
    public int selectedIndex;
    /** Taps on the footer so far; the fifth is reported. */
    public int footerTapCount;
    /**
     * Stays null until the fragment's toggle branch sets it from the stored preference; the tap
     * listener throws if it is still null.
     */
    public LanguageType currentLanguage;
    public final LanguageCells cells;

    public LanguageViewModel(Context context, LogSink analyticsProvider, PreferenceStore sharedPreferenceProvider,
                             IntentNavigator whatsNewProvider, ErrorLogger crashlyticsProvider) {
        // Navigator.class is handed to the ServiceProxy base; the fragment later wraps its
        // navigator using this view model's targetClass.
        super(Navigator.class);

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(analyticsProvider, "analyticsProvider");
        Intrinsics.checkNotNullParameter(sharedPreferenceProvider, "sharedPreferenceProvider");
        Intrinsics.checkNotNullParameter(whatsNewProvider, "whatsNewProvider");
        Intrinsics.checkNotNullParameter(crashlyticsProvider, "crashlyticsProvider");
        this.context = context;
        this.analyticsProvider = analyticsProvider;
        this.sharedPreferenceProvider = sharedPreferenceProvider;
        this.whatsNewProvider = whatsNewProvider;
        this.crashlyticsProvider = crashlyticsProvider;
        this.languages = new ArrayList<>();
        this.cells = new LanguageCells();

    }

    /**
     * Observable holders that the layout binds to: items start empty, title and subtitle start as
     * empty strings, and expanded starts false.
     */
    public static final class LanguageCells {
        public final ObservableList<SGCellModel> items = new ObservableArrayList<>();
        public final ObservableField<String> title = new ObservableField<>("");
        public final ObservableField<String> subtitle = new ObservableField<>("");
        public final ObservableBoolean expanded = new ObservableBoolean(false);
    }

    /**
     * Callbacks the view model calls on its target, which the fragment implements.
     */
    public interface Navigator {

        void showTitle(String title);
        void openIntent(String action);
    }
}
