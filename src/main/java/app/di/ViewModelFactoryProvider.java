package app.di;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import o.a.a;

/**
 * Each get() builds a new MapViewModelFactory from the map the provider returns at that moment.
 */
public final class ViewModelFactoryProvider implements a {
    public final a<Map<Class<? extends ViewModel>, a<ViewModel>>> providerMap;

    public ViewModelFactoryProvider(a<Map<Class<? extends ViewModel>, a<ViewModel>>> providerMap) {
        this.providerMap = providerMap;
    }

    @Override
    public Object get() {
        Map map = this.providerMap.get();
        return new MapViewModelFactory(map);
    }
}
