package com.syrarel.chankelibrary.listener;

/**
 * Called with the URL of a tapped picture, to show it large.
 */
public interface ImagePreviewOnClickListener {
    void onClick(String imageUrl);
}
