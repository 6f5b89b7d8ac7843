/*
 * Holds the list of challenge response strings that Gson reads from the JSON key
 * "challenge-responses".
 */
package app.garvelix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ChallengeResponses implements Serializable {

    @SerializedName("challenge-responses")
    private List<String> challengeResponses = new ArrayList<>();

    /**
     * Returns the field's own list rather than a copy, so changes made by callers show up in this
     * object.
     */
    public final List<String> getChallengeResponses() {
        return challengeResponses;
    }
}
