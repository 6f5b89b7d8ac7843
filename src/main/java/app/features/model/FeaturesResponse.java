/*
 * Gson reads only @Expose fields into this reply, and getFeatures replaces a missing "features"
 * list with an empty one, so callers never receive null.
 */
package app.features.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FeaturesResponse {

    @Expose
    @SerializedName("features")
    private List<Object> features;

    @NonNull
    public List<Object> getFeatures() {
        if (features == null) {
            features = new ArrayList<>();
        }
        return features;
    }
}
