/*
 * Maps the app's screen roles to the activity classes that open them; every result is non-null,
 * and all but the main one are AppCompatActivity subclasses.
 */
package app.navigation;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

public interface ActivityClasses {
        @NonNull Class<? extends AppCompatActivity> getLoginActivityClass();
        @NonNull Class<? extends AppCompatActivity> getSettingsActivityClass();
        @NonNull Class<? extends AppCompatActivity> getHelpActivityClass();
        @NonNull Class getMainActivityClass();
    }
