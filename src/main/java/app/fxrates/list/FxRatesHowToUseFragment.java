/*
 * Shows the how-to-use screen. After inflating its layout, it applies fonts to four text views. It
 * also turns phone numbers in the call-us text into links handled by a
 * ClickableLinkMovementMethod, whose click listener is a CallUsClickListener. That listener reads
 * this fragment's presenter, an FxRateAnalyticsHolder that is created in the first onViewCreated
 * and kept across view recreation, so analytics for phone taps go through it.
 */
package app.fxrates.list;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import app.di2.AppComponent;
import app.fxrates.ui.FxRateAnalyticsHolder;
import app.style.UiUtils;
import app.ui.ClickableLinkMovementMethod;

import nz.co.belretro.droidbusinessbanking.R;

public class FxRatesHowToUseFragment extends Fragment {

    /**
     * Null until the first onViewCreated. A recreated view reuses the same holder.
     */
    public FxRateAnalyticsHolder presenter;

    /**
     * Both ids are unboxed, and refId must name a TextView inside view, or findViewById returns
     * null and setTypeface throws.
     */
    public final void setTextFont(@NonNull View view, Integer refId, @FontRes Integer resId) {
        TextView textView = view.findViewById(refId);
        textView.setTypeface(ResourcesCompat.getFont(view.getContext(), resId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fx_rates_how_to_use_fragment, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView callUsDetailsText = view.findViewById(R.id.FXRatesHowToUseFragment_CallUsText);
        setTextFont(view, R.id.FXRatesHowToUseFragment_TitleText, R.font.serranopro_semibold);
        setTextFont(view, R.id.FXRatesHowToUseFragment_SignUpText, R.font.serranopro_regular);
        setTextFont(view, R.id.FXRatesHowToUseFragment_CallUsText, R.font.serranopro_regular);
        setTextFont(view, R.id.FXRatesHowToUseFragment_FootnoteText, R.font.serranopro_regular);

        // With setLinksClickable(false), auto-linking does not install the TextView's own
        // LinkMovementMethod. That leaves the custom movement method set below in place to receive
        // link clicks.
        callUsDetailsText.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        callUsDetailsText.setLinksClickable(false);
        ClickableLinkMovementMethod clickableLinkMovementMethod = new ClickableLinkMovementMethod();
        callUsDetailsText.setMovementMethod(clickableLinkMovementMethod);
        // The listener is attached before presenter is created below. Both happen before the view
        // can be tapped, so the listener always finds presenter set.
        clickableLinkMovementMethod.clickListener = new CallUsClickListener(this);

        if (presenter == null) {
            AppComponent appComponent2 = UiUtils.getAppComponent();
            presenter = new FxRateAnalyticsHolder(appComponent2.getPasswordStore.get());
        }
    }
}
