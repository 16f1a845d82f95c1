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

        NdefMessage msg = null;

        if (owner.product == null) {
            return msg;

        } else {
            byte[] payload = NfcShareHelper.serialize(owner.product);
            msg = new NdefMessage(new NdefRecord[]{owner.createRecord("application/com.elnodor.android.product", payload)});
            return msg;
        }
    }
}
