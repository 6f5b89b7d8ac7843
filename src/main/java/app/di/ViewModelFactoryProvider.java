/*
 * Wraps a provider of the view-model map and, on each get, asks it for the current map and returns
 * a new MapViewModelFactory built over that map.
 */
package app.di;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactoryProvider implements Provider {
    public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMap;

    public ViewModelFactoryProvider(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMap) {
        this.providerMap = providerMap;
    }

    @Override
    public Object get() {
        Map map = this.providerMap.get();
        return new MapViewModelFactory(map);
    }
}
