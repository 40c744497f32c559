/*
 * Each page keeps its asset path, title, caption and caption visibility in its arguments bundle,
 * so a page that the fragment manager rebuilds gets them back. The image cache passed to
 * newInstance is not saved with the page, and onCreateView falls back to the shared instance. On a
 * cache hit the photo is shown at once. Otherwise the view stays tagged with the asset path and
 * the callback fills it in later.
 */
package com.mivorio.dev707482.app757913;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of the photo viewer: the photo, with its title and caption in a sliding panel.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private ImageCache cache;
    private SlidingPanel captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageCache cache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // This reference lives only in the field and is gone once the fragment is recreated.
        fragment.cache = cache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        if (cache == null) {
            // A fragment restored by its manager was not made through newInstance.
            cache = ImageCache.getInstance(getActivity());
        }

        String assetPath = args.getString(ASSET_PATH);
        PhotoView photo = view.findViewById(R.id.photo);
        // The tag is set before loadBitmap, so the view already names the asset it waits for when
        // the callback arrives.
        photo.setTag(assetPath);
        BitmapDrawable img = cache.loadBitmap(assetPath, new PhotoViewBitmapCallback(photo, assetPath));
        if (img != null) {
            photo.setImageDrawable(img);
            // On a hit the tag is cleared, marking the view as no longer waiting.
            photo.setTag(null);
        }
        // The activity's context menu methods handle a long press on the photo.
        getActivity().registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setBackground(GradientDrawables.getGradientDrawable());
        // The first state is set without animation, so a rebuilt page shows its captions as they
        // were.
        captionPanel.setPanelShown(args.getBoolean(CAPTIONS_VISIBLE), false);
        return view;
    }

    /**
     * Shows or hides the title and caption; the state is kept with the fragment.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Writing to the arguments keeps the choice for a rebuilt view; before onCreateView,
        // captionPanel is null and only the saved value changes.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (captionPanel != null) {
            captionPanel.setPanelShown(visible, animate);
        }
    }
}
