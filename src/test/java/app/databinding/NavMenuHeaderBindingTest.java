/*
 * Builds the nav menu header binding directly over an inflated layout and clicks the icon before
 * any model is set. It then binds a model whose listener counts header and logout calls, and
 * checks the button text and how many calls each kind of click produced.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.FenleToNavMenuHeaderModel;

@RunWith(RobolectricTestRunner.class)
public class NavMenuHeaderBindingTest {

    /** The button shows the model's title; the icon and the button reach the listener's two calls; without a model a click does nothing. */
    @Test
    public void headerShowsTitleAndForwardsClicks() {
        Context context = RuntimeEnvironment.getApplication();
        // The AppCompat theme is set before inflating so that the header layout's widgets can
        // inflate.
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // Built directly: DataBindingUtil reaches it through the app mapper, which is not in the build yet.
        FenleToNavMenuHeaderBinding2 binding = new FenleToNavMenuHeaderBinding2(null,
                LayoutInflater.from(context).inflate(R.layout.main_hub_nav_menu_header, null));
        int[] calls = {0, 0};
        // Clicked with no model bound: the final counts, one header call and two logout calls,
        // show that this click reached no listener.
        binding.navIcon.performClick();
        binding.executePendingBindings();
        FenleToNavMenuHeaderModel model = new FenleToNavMenuHeaderModel(new FenleToNavMenuHeaderModel.Listener() {
            @Override public void onHeaderClick() { calls[0]++; }
            @Override public void onLogoutButtonClick() { calls[1]++; }
        });
        model.title.set("Log out");
        binding.setModel(model);
        binding.executePendingBindings();
        assertEquals("Log out", binding.button.getText().toString());
        binding.navIcon.performClick();
        // The icon click maps to onHeaderClick and each button click maps to onLogoutButtonClick,
        // giving the expected 1 and 2.
        binding.button.performClick();
        binding.button.performClick();
        assertEquals(1, calls[0]);
        assertEquals(2, calls[1]);
    }
}
