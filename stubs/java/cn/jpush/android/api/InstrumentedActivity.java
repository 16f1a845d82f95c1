// Stands in for cn.jpush.android.api.InstrumentedActivity of the JPush SDK (not available here): a plain Activity.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
