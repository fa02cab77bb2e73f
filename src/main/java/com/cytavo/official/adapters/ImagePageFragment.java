/*
 * Shows one image message full screen in a pager page. The message's image URL comes from
 * setMessage, or from saved state after the fragment is recreated without its message. A remote
 * URL is loaded as it is and a local path is loaded as a file, with a spinner while loading. A
 * broken-picture tip replaces the image when there is no URL or the load fails. The URL is saved
 * on every state save, so it survives repeated recreation.
 */
package com.cytavo.official.adapters;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cytavo.official.cache.im.model.MImage;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * One page of the chat image preview: shows the image of an image message (a server URL, or the
 * local file of a message not yet uploaded); a tap closes the preview.
 */
public class ImagePageFragment extends Fragment {

    private static final String KEY_IMAGE_URL = "image_url";

    /**
     * Set by the pager's creator before the page is shown; it is not saved, so it is null after
     * the fragment is recreated from saved state.
     */
    private MMessage message;
    /**
     * The URL saved before recreation; it is used only while message is null.
     */
    private String restoredUrl;

    public void setMessage(MMessage message) {
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A first creation has no saved state, so restoredUrl stays null and the message alone
        // decides the URL.
        if (savedInstanceState != null) {
            restoredUrl = savedInstanceState.getString(KEY_IMAGE_URL);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whichever URL is current, the message's or the restored one, so a second
        // recreation still finds it.
        outState.putString(KEY_IMAGE_URL, imageUrl());
    }

    /**
     * Returns null when neither a message nor a saved URL exists, or when the message holds no
     * image content; the view then shows the broken-picture tip.
     */
    private String imageUrl() {
        if (message == null) {
            return restoredUrl;
        }
        MImage image = message.getContent(MImage.class);
        return image == null ? null : image.url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_page, container, false);
        final ImageView imageView = (ImageView) view.findViewById(R.id.gesture_image);
        final ImageView tipImage = (ImageView) view.findViewById(R.id.tip_image);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment may already be detached when the tap arrives, and then there is no
                // activity to finish.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        String url = imageUrl();
        // With no URL, nothing is loaded and no loader callback will hide the spinner, so it is
        // hidden here.
        if (url == null) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            tipImage.setImageResource(R.drawable.chat_picture_delete);
            return view;
        }
        String uri = url.contains("http") ? url : "file://" + url;
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(uri, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View v) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
                tipImage.setVisibility(View.GONE);
            }

            // On failure the image view is removed and the tip is shown again, because a
            // successful load elsewhere may have hidden it.
            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                tipImage.setVisibility(View.VISIBLE);
                tipImage.setImageResource(R.drawable.chat_picture_delete);
            }
        });
        return view;
    }
}
