/*
 * Declares an Activity subclass that adds nothing to Activity itself.
 */
package com.wiyun.sdk.activity;

import android.app.Activity;

public class CustomBorderlessDialog extends Activity {
}
