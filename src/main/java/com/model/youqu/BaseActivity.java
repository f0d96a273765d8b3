package com.model.youqu;

import android.app.Activity;

/**
 * Base of the app's own screens: a plain Activity under the application theme.
 */
public class BaseActivity extends Activity {
}
