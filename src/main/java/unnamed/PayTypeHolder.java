/*
 * Caches the code and name text views of one payment type row.
 */
package unnamed;

import android.widget.TextView;

class PayTypeHolder{
	TextView payCode;
	TextView payName;
}
