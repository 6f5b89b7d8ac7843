package androidx.databinding;

import android.view.View;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Test support: maps one app layout to its binding class, as the app's DataBinderMapperImpl does,
 * while that mapper is not in the build yet.
 */
public final class AppLayouts {

    /** Layouts mapped so far; one mapper serves them all (the merged mapper adds each mapper class once). */
    private static final Map<Integer, BiFunction<DataBindingComponent, View, ViewDataBinding>> LAYOUTS = new HashMap<>();

    private AppLayouts() {
    }

    public static void map(int layoutId, BiFunction<DataBindingComponent, View, ViewDataBinding> binding) throws Exception {
        LAYOUTS.put(layoutId, binding);
        Method mapper = DataBindingUtil.class.getDeclaredMethod("mapper");
        mapper.setAccessible(true);
        ((MergedDataBinderMapper) mapper.invoke(null)).addMapper(new DataBinderMapper() {
            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int id) {
                BiFunction<DataBindingComponent, View, ViewDataBinding> layout = LAYOUTS.get(id);
                return layout != null ? layout.apply(component, view) : null;
            }

            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int id) {
                return null;
            }

            @Override
            public int getLayoutId(String tag) {
                return 0;
            }

            @Override
            public String convertBrIdToString(int id) {
                return null;
            }
        });
    }
}
