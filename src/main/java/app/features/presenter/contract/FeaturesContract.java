/*
 * The presenter loads features, takes a view and detaches through Disconnectable. The view gets
 * either a load signal or an error code with a non-null message.
 */
package app.features.presenter.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Disconnectable;

public interface FeaturesContract extends Disconnectable {

    void loadFeatures();

    void setView(@Nullable FeaturesView view);

    interface FeaturesView {

        void onFeaturesLoaded();

        void onServerError(int resultCode, @NonNull String message);

        void onNetworkError(int resultCode, @NonNull String message);

    }
}
