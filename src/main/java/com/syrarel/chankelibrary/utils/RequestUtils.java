/*
 * Sends form POSTs and loads images through the request queue and image loader held by
 * ImageCacheManager. sendRequest wraps a DTO's map, and optional files, in a FormRequest. The
 * queue then calls getBodyContentType and getBody to encode it, parseNetworkResponse to decode the
 * reply as UTF-8 text, and deliverResponse or the error listener to reach the
 * BaseResponseListener. showImage ties each ImageView to at most one running image request through
 * a view tag.
 */
package com.syrarel.chankelibrary.utils;

import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.syrarel.chankelibrary.R;
import com.syrarel.chankelibrary.cache.ImageCacheManager;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.net.RequestDto;
import com.syrarel.chankelibrary.requestdto.UploadFileRequestDto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** HTTP POST of request DTOs and image loading, both on the shared Volley queue. */
public class RequestUtils {
    /**
     * Used as the socket timeout with zero retries, so a request that gets no answer within 15 s
     * fails once and goes to deliverError.
     */
    private static final int TIMEOUT_MS = 15000;

    /** POSTs every entry of dto.toMap() as a form field; the answer goes to l on the main thread. */
    public static void sendRequest(String url, RequestDto dto, BaseResponseListener<String> l) {
        sendRequest(url, dto, null, l);
    }

    /** Like sendRequest, as multipart/form-data with a file part per entry of files. */
    public static void sendRequest(String url, RequestDto dto, UploadFileRequestDto files,
                                   BaseResponseListener<String> l) {
        // Passing null for files makes isMultipart false, which is the path the two-argument
        // overload takes.
        FormRequest request = new FormRequest(url, dto.toMap(), files, l);
        ImageCacheManager.getInstance().getRequestQueue().add(request);
    }

    public static void showImage(ImageView iv, String url) {
        showImage(iv, url, 0);
    }

    /** Loads url into iv; defaultResId (0 = none) shows while loading, when blank and on error. */
    public static void showImage(final ImageView iv, String url, final int defaultResId) {
        // A reused view, such as a list row, may still have a request running for an earlier URL.
        // Cancelling it stops that late answer from replacing the new image.
        ImageLoader.ImageContainer old = (ImageLoader.ImageContainer) iv.getTag(R.id.lib_image_request);
        if (old != null) {
            old.cancelRequest();
            iv.setTag(R.id.lib_image_request, null);
        }
        if (StringUtils.isBlank(url)) {
            showDefault(iv, defaultResId);
            return;
        }
        // The image loader calls onResponse once straight away, with a null bitmap when the image
        // is not cached. That first call is what shows the default image while the download runs.
        ImageLoader.ImageContainer container = ImageCacheManager.getInstance().getImageLoader().get(url,
                new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        if (response.getBitmap() != null) {
                            iv.setImageBitmap(response.getBitmap());
                        } else {
                            showDefault(iv, defaultResId);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showDefault(iv, defaultResId);
                    }
                });
        // Stores the container on the view, so the next showImage on this view can cancel it.
        iv.setTag(R.id.lib_image_request, container);
    }

    private static void showDefault(ImageView iv, int defaultResId) {
        if (defaultResId != 0) {
            iv.setImageResource(defaultResId);
        } else {
            // With no default image, the view is cleared, so a recycled view does not keep its
            // previous picture.
            iv.setImageDrawable(null);
        }
    }

    /** A form POST (urlencoded, or multipart when files come along) answered with text. */
    private static class FormRequest extends Request<String> {
        private final List<Map.Entry<String, String>> fields;
        private final UploadFileRequestDto files;
        private final BaseResponseListener<String> listener;
        /**
         * The boundary marks each multipart part. nanoTime keeps it different from one request to
         * the next.
         */
        private final String boundary = "----ChankeBoundary" + System.nanoTime();

        FormRequest(String url, Map<String, String> params, UploadFileRequestDto files,
                    final BaseResponseListener<String> listener) {
            // Forwards every Volley failure, including timeouts, to the same listener that
            // receives successful answers.
            super(Method.POST, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.deliverError(error);
                }
            });
            // entrySet keeps the repeated keys of an IdentityHashMap ("fieldName[]").
            this.fields = new ArrayList<>(params.entrySet());
            this.files = files;
            this.listener = listener;
            setShouldCache(false);
            // DefaultRetryPolicy arguments are the timeout, 0 retries and a backoff multiplier of
            // 1, so each request makes exactly one attempt.
            setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        }

        private boolean isMultipart() {
            // Multipart is used only when at least one file is present. An upload DTO with an
            // empty map sends a plain urlencoded form.
            return files != null && !files.getFiles().isEmpty();
        }

        @Override
        public String getBodyContentType() {
            return isMultipart() ? "multipart/form-data; boundary=" + boundary
                    : "application/x-www-form-urlencoded; charset=UTF-8";
        }

        @Override
        public byte[] getBody() {
            // Volley's getBody cannot throw IOException, so a file read failure is rethrown as an
            // unchecked exception.
            try {
                return isMultipart() ? multipartBody() : formBody();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private byte[] formBody() throws UnsupportedEncodingException {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> field : fields) {
                // Fields with null values are left out of the body completely, not sent as empty
                // strings. The multipart body does the same.
                if (field.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Both key and value are URL-encoded. For example, key "a b" with value "x&y"
                // becomes "a+b=x%26y".
                sb.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            return sb.toString().getBytes(StandardCharsets.UTF_8);
        }

        private byte[] multipartBody() throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Map.Entry<String, String> field : fields) {
                if (field.getValue() == null) {
                    continue;
                }
                // Each text field becomes its own part: a boundary line, headers, a blank line,
                // the value, and then CRLF.
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                        + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + field.getValue() + "\r\n");
            }
            // The map key is the form field name, and the file's own name becomes the filename
            // that the server sees.
            for (Map.Entry<String, File> file : files.getFiles().entrySet()) {
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                        + "\"; filename=\"" + file.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                // Copies the whole file into the in-memory body in 8 KB chunks. try-with-resources
                // closes the file even when a read fails.
                try (InputStream in = new FileInputStream(file.getValue())) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                // The CRLF ends the file's bytes before the next boundary line.
                write(out, "\r\n");
            }
            // The final boundary ends with "--", which closes the multipart body.
            write(out, "--" + boundary + "--\r\n");
            return out.toByteArray();
        }

        private static void write(ByteArrayOutputStream out, String s) throws IOException {
            out.write(s.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            // Always decodes the bytes as UTF-8, whatever charset the response headers state. The
            // null cache entry means nothing is cached.
            return Response.success(new String(response.data, StandardCharsets.UTF_8), null);
        }

        @Override
        protected void deliverResponse(String response) {
            listener.deliverResponse(response);
        }
    }
}
