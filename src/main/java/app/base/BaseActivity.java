package app.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's screens: an AppCompatActivity (and so a FragmentActivity) with nothing
 * added.
 */
public class BaseActivity extends AppCompatActivity {
}
