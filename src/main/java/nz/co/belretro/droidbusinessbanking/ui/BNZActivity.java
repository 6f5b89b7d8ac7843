package nz.co.belretro.droidbusinessbanking.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that take the old navigation menu's button clicks.
 */
public abstract class BNZActivity extends AppCompatActivity {
}
