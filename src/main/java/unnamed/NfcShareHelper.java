/*
 * Shares a Product between devices over NFC Beam. The constructor checks for an enabled adapter
 * and, only then, registers a message creator and a push-complete listener on the activity. The
 * creator later reads the product set by setProduct, serializes it with Java serialization, and
 * wraps it in a MIME record built by createRecord. deserialize is the receiving side: it turns a
 * payload back into an object and accepts only the product's own classes.
 */
package unnamed;

import android.app.Activity;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;

import com.mall.common.bean.Product;
import com.mall.common.bean.ProductAttribute;
import com.mall.common.bean.ProductSecondAttribute;
import com.mall.common.bean.ShopcarProductAttr;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NfcShareHelper {
    Activity activity;
    /**
     * Read by NdefMessageCreator each time a push is prepared, so setProduct changes what the next
     * push carries; null means no message.
     */
    Product product;
    NfcAdapter adapter;

    NfcAdapter.CreateNdefMessageCallback createCallback;

    NfcAdapter.OnNdefPushCompleteCallback pushCallback;

    // Whether this device supports NFC and have it turned ON.
    public boolean nfcEnabled = false;

    private static NfcShareHelper instance = null;

    // The classes that a beamed Product holds; a payload naming any other class is not read.
    private static final List<String> PRODUCT_CLASSES = Arrays.asList(Product.class.getName(),
            ProductAttribute.class.getName(), ProductSecondAttribute.class.getName(),
            ShopcarProductAttr.class.getName(), ArrayList.class.getName(),
            Integer.class.getName(), Number.class.getName());

    public NfcShareHelper(Activity activity) {
        // isNfcEnabled returns 1 only for an enabled adapter on API 14 or higher; any other value
        // leaves NFC off and registers no callbacks.
        switch (isNfcEnabled(activity)) {
            case 0:
                nfcEnabled = false;
                break;
            case 1:
                nfcEnabled = true;
                setupNfc(activity);
                break;
            default:
                nfcEnabled = false;
        }
    }


    public static Object deserialize(byte[] sBytes) {
        ByteArrayInputStream bis = new ByteArrayInputStream(sBytes);
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(bis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Each class named in the stream, including nested ones such as ArrayList or
                    // Integer, is checked before loading. Any class outside the list aborts the
                    // read with InvalidClassException, which the catch turns into null.
                    if (!PRODUCT_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "not part of a product");
                    }
                    return super.resolveClass(desc);
                }
            };
            // The caller must cast the result; null covers both a rejected class and a malformed
            // stream.
            return ois.readObject();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * An object that is not Serializable makes writeObject throw NotSerializableException, an
     * IOException, so null is returned.
     */
    public static byte[] serialize(Object obj) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream os;
        try {
            os = new ObjectOutputStream(bos);
            os.writeObject(obj);
            return bos.toByteArray();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static int isNfcEnabled(Activity activity) {
        int ret = 0;

        // If the device is below API level 14, return 0
        int apiLevel = Integer.parseInt(Build.VERSION.SDK);
        if (apiLevel < 14)
            return ret;

        // Check to see if the device has NFC capabilities by fetching the
        // adapter
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        // A null adapter means the device has no NFC hardware; an adapter that is present but
        // disabled also gives 0.
        if (adapter != null) {
            if (adapter.isEnabled())
                ret = 1;
        }

        return ret;
    }

    public NdefRecord createRecord(String mimeType, byte[] payload) {
        // The MIME type is encoded as ASCII bytes to form the record type, and the record gets an
        // empty id.
        byte[] mimeBytes = mimeType.getBytes(Charset.forName("US-ASCII"));
        return new NdefRecord(NdefRecord.TNF_MIME_MEDIA, mimeBytes, new byte[0], payload);
    }

    protected void setupNfc(Activity activity) {
        this.activity = activity;
        adapter = NfcAdapter.getDefaultAdapter(activity);
        createCallback = new NdefMessageCreator(this);
        pushCallback = new NdefPushCompleteListener(this);
        // Both callbacks are bound to this one activity; the adapter fetched here was already
        // checked non-null by isNfcEnabled.
        adapter.setNdefPushMessageCallback(createCallback, activity);
        adapter.setOnNdefPushCompleteCallback(pushCallback, activity);

    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
