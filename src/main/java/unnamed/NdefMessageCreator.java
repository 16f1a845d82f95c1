/*
 * Builds the NFC Beam message on demand from the product currently held by its NfcShareHelper.
 * Returning null when no product is set means nothing is pushed; otherwise the serialized product
 * goes out as a single MIME record.
 */
package unnamed;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

class NdefMessageCreator implements NfcAdapter.CreateNdefMessageCallback {
    final NfcShareHelper owner;

    NdefMessageCreator(NfcShareHelper owner) {
        this.owner = owner;
    }

    @Override
    public NdefMessage createNdefMessage(NfcEvent event) {

        if (owner.product == null) {
            return null;

        } else {
            byte[] payload = NfcShareHelper.serialize(owner.product);
            return new NdefMessage(new NdefRecord[]{owner.createRecord("application/com.elnodor.android.product", payload)});
        }
    }
}
