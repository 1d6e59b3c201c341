/*
 * onCreateView builds a page from the arguments: the photo comes from ImageCache or an
 * ImageLoadTask, and the caption's visibility comes from the stored flag. showCaption records the
 * flag first and touches the view only while one exists.
 */
package com.mivorio.dev672710.app686529;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, its title and its caption. Everything it shows is kept
 * in its arguments, the caption's state included, so a page that the pager restores after a
 * recreation shows the same.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * These are keys into the arguments Bundle, which is saved with the fragment, so values
     * written there later persist as well.
     */
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_SHOW_CAPTION = "show_caption";

    private ImageCache imageCache;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean showCaption, ImageCache cache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_SHOW_CAPTION, showCaption);
        fragment.setArguments(args);
        // This is not part of the arguments, so a fragment the system recreates starts without it,
        // and onCreateView then falls back to the singleton.
        fragment.imageCache = cache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        Bundle args = getArguments();
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }

        String assetPath = args.getString(ARG_ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag is set before get, so a task that finishes later finds its path and shows the
        // photo.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageCache.get(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A cache hit means no task will clear the tag, so it is cleared here.
            photo.setTag(null);
        }
        // Long-pressing the photo opens the activity's context menu.
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // Defaults to shown when the key is absent; animate is false so a new view appears in its
        // final state without a fade.
        showCaption(args.getBoolean(ARG_SHOW_CAPTION, true), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps showCaption from touching a view that no longer exists.
        captionView = null;
    }

    /**
     * Shows or hides the caption, fading it when animate is set. Before the view exists the state
     * is only kept, and applied once the view is made.
     */
    public void showCaption(boolean show, boolean animate) {
        // Written before the null check, so the choice is recorded even for a page without a view;
        // getArguments is non-null for fragments made by newInstance.
        getArguments().putBoolean(ARG_SHOW_CAPTION, show);
        if (captionView == null) {
            return;
        }
        if (animate) {
            Animation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(fade);
        }
        captionView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
