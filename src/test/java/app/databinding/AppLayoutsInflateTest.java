/*
 * Reads the generated data binding mapper's layout tag map by reflection, and inflates every
 * layout it lists through DataBindingUtil under the app theme into a detached FrameLayout parent.
 * For each binding it walks the class chain up to ViewDataBinding and flags any instance View
 * field left null. All failures are collected and reported in one assertion, so a single run lists
 * every broken layout.
 */
package app.databinding;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nz.co.belretro.droidbusinessbanking.R;

@RunWith(RobolectricTestRunner.class)
public class AppLayoutsInflateTest {

    /**
     * Every layout the app's DataBinderMapperImpl names inflates through DataBindingUtil into its binding, with every
     * view the binding holds found.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void everyMappedLayoutInflatesIntoItsBinding() throws Exception {
        Class<?> tags = Class.forName("nz.co.belretro.droidbusinessbanking.DataBinderMapperImpl$LayoutTagMap");
        // Wrapped in the app theme so that theme attributes used by the layouts resolve during
        // inflation.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        List<String> failures = new ArrayList<>();
        for (Map.Entry<String, Integer> layout : ((Map<String, Integer>) tags.getField("layoutTags").get(null)).entrySet()) {
            try {
                // The parent supplies layout params; passing false keeps the inflated view
                // unattached.
                ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), layout.getValue(), new FrameLayout(context), false);
                if (binding == null) {
                    failures.add(layout.getKey() + ": no binding");
                    continue;
                }
                // Climbing the superclasses also covers fields declared on a generated base
                // binding; ViewDataBinding's own fields are left out.
                for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (View.class.isAssignableFrom(field.getType()) && !Modifier.isStatic(field.getModifiers())) {
                            field.setAccessible(true);
                            if (field.get(binding) == null) {
                                failures.add(layout.getKey() + ": " + c.getSimpleName() + "." + field.getName() + " not found");
                            }
                        }
                    }
                }
            } catch (RuntimeException e) {
                // Inflation errors arrive wrapped, so the innermost cause is recorded because it
                // names the real problem.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(layout.getKey() + ": " + cause);
            }
        }
        // Each failure is on its own line, and the test passes only when there are none.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
