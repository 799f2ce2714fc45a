/*
 * Full-screen picture viewer fed by the shared Volley image loader. The thumbnail and the original
 * are requested together. Whichever bitmap arrives is shown, except that once the original is
 * shown the thumbnail is ignored. A failed load leaves whatever image is already shown.
 */
package com.syrarel.chankelibrary.component;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.syrarel.chankelibrary.R;
import com.syrarel.chankelibrary.cache.ImageCacheManager;

/**
 * Shows one picture full screen. Extras: "remote_path" (the original) and "default_remote_path"
 * (the thumbnail, shown until the original arrives and kept when it fails). A tap closes it.
 */
public class ShowBigImageActivity extends Activity {
    private ImageView imageView;
    /**
     * Becomes true once the original bitmap is displayed and never returns to false.
     */
    private boolean originalShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_show_big_image);
        imageView = (ImageView) findViewById(R.id.iv_big_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String remotePath = getIntent().getStringExtra("remote_path");
        String defaultPath = getIntent().getStringExtra("default_remote_path");
        ImageLoader loader = ImageCacheManager.getInstance().getImageLoader();
        // The thumbnail is skipped when it is empty or the same URL as the original.
        if (!TextUtils.isEmpty(defaultPath) && !defaultPath.equals(remotePath)) {
            loader.get(defaultPath, new Listener(false));
        }
        if (!TextUtils.isEmpty(remotePath)) {
            loader.get(remotePath, new Listener(true));
        }
    }

    private class Listener implements ImageLoader.ImageListener {
        private final boolean original;

        Listener(boolean original) {
            this.original = original;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // Volley calls onResponse at once with a null bitmap when the image is not cached yet,
            // so null responses are ignored.
            Bitmap bitmap = response.getBitmap();
            // the thumbnail never replaces the original
            if (bitmap != null && (original || !originalShown)) {
                imageView.setImageBitmap(bitmap);
                originalShown |= original;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }
}
