/*
 * Puts a 48 dp square view on the left edge of the Activity's content, centred vertically, and a
 * tap on it opens the game page. The picture is fetched and decoded on a new thread and then set
 * on the UI thread. Until then the view shows dark grey, and it stays grey if the fetch fails.
 */
package com.pelvito.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The SDK's floating ball over the game: it shows the picture at pic, and a tap opens the game page.
 */
class SDKFloatBall extends ImageView {

    SDKFloatBall(final PelvitoSDK sdk, final String pic) {
        super(sdk.activity);
        setBackgroundColor(Color.DKGRAY);
        setOnClickListener(v -> sdk.game());
        // Density-independent pixels to pixels: a density of 2.0 gives 96.
        int size = (int) (48 * sdk.activity.getResources().getDisplayMetrics().density);
        sdk.activity.addContentView(this, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        new Thread(() -> {
            try (InputStream in = new URL(pic).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                sdk.activity.runOnUiThread(() -> setImageBitmap(bitmap));
            } catch (IOException e) {
                Log.e("gmh", e.toString());
            }
        }).start();
    }
}
