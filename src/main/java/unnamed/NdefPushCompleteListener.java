/*
 * Receives push-complete events for NfcShareHelper and ignores them; no state changes after a
 * push.
 */
package unnamed;

import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

class NdefPushCompleteListener implements NfcAdapter.OnNdefPushCompleteCallback {
    final NfcShareHelper owner;

    NdefPushCompleteListener(NfcShareHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onNdefPushComplete(NfcEvent event) {
    }
}
