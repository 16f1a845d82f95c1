/*
 * Downloads an image off the main thread, crops it to a square and shows it as a circle in an
 * ImageView. doInBackground fetches and decodes the bitmap. onPostExecute runs on the UI thread
 * and passes the bitmap through roundCorners before setting it; a failed download leaves the view
 * untouched.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RoundedImageLoader extends AsyncTask<String, byte[], Bitmap> {
    private String url;
    private ImageView imageView;
    private Bitmap bitmap;

    public RoundedImageLoader(String url, ImageView imageView) {
        this.url = url;
        this.imageView = imageView;
    }

    /**
     * The URL comes from the constructor, not from the execute arguments. Any network or decode
     * error is swallowed, so the field stays null and nothing is shown.
     */
    protected Bitmap loadBitmap(String... url) {
        try {
            URL urlconn = new URL(this.url);
            HttpURLConnection connection = (HttpURLConnection) (urlconn.openConnection());
            connection.setDoInput(true);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception ex) {
        }
        return bitmap;
    }

    @Override
    protected Bitmap doInBackground(String... url) {
        return loadBitmap(url);
    }

    protected void showBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.imageView.setImageBitmap(roundCorners(bitmap));
        }
    }

    /**
     * Returns a new square bitmap whose side is the shorter of the two dimensions, with pixels
     * outside the inscribed circle transparent; the input bitmap is only read.
     */
    public Bitmap roundCorners(Bitmap bitmap) {

        int width = bitmap.getWidth();

        int height = bitmap.getHeight();

        final int color = 0xff424242;
        final Paint paint = new Paint();
        float roundPx = 0;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        // A tall image keeps its top square and a wide one keeps its horizontal centre. For 200 by
        // 100, left is 50 and right is 150, so the middle 100 by 100 is copied, and a radius of 50
        // turns the rounded rectangle into a full circle. Integer halving drops the fraction, so
        // an odd side of 101 gives a radius of 50.
        if (width <= height) {
            roundPx = width / 2;
            left = 0;
            top = 0;
            right = width;
            bottom = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            left = (width - height) / 2;
            top = 0;
            right = width - left;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        final Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(output);

        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);

        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);

        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // The output starts fully transparent, so the area outside the circle stays clear.
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(color);

        // The circle is drawn with an opaque colour only as a mask; with SRC_IN the source pixels
        // replace that colour and keep only the circle's coverage.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // 只保留原图与圆形相交部分的像素

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // 根据指定的矩形范围，把bitmap中的对应像素渲染到canvas中dst范围内
        canvas.drawBitmap(bitmap, src, dst, paint);

        return output;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }

}
