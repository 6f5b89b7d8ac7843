/*
 * Holds one ActivityClasses instance, passed in once and kept in a final field.
 */
package app.garvelix.activation;

import androidx.annotation.NonNull;

import app.navigation.ActivityClasses;

public class ServiceHolder {
    public final ActivityClasses networkClient;

    public ServiceHolder(@NonNull ActivityClasses networkClient) {
        this.networkClient = networkClient;
    }
}
