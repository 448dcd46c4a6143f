/*
 * Shows one photo page. newInstance packs the asset path, title, caption and caption visibility
 * into the arguments and hands over the activity's ImageLoader. onCreateView reads them back to
 * fill photo_page. Because a rebuilt view takes its state only from the arguments,
 * setCaptionVisible writes there first and then changes the live panel, if there is one.
 * captionPanel is set only between onCreateView and onDestroyView.
 */
package com.mivorio.dev660523.app791842;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the viewer: the photo, with its title and caption in one panel. */
public class PhotoViewerFragment extends Fragment {
    /**
     * These argument keys are shared by newInstance, onCreateView and setCaptionVisible.
     */
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";
    /**
     * Kept as a plain field outside the arguments, so it does not survive the fragment being
     * recreated.
     */
    private ImageLoader loader;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ImageLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        // The arguments are set right after construction, before the fragment is added anywhere.
        fragment.setArguments(args);
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ImageView photo = view.findViewById(R.id.photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // GONE rather than INVISIBLE, so a hidden panel takes no space.
        captionPanel.setVisibility(args.getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);
        // A page restored after the activity is recreated has no loader handed in.
        if (loader == null)
            loader = ImageLoader.from(getActivity());
        loader.load(args.getString(ASSET_PATH), photo);
        // Registering the photo makes a long press on it ask for a context menu.
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that setCaptionVisible does not touch a view that has been torn down.
        captionPanel = null;
    }

    public void setCaptionVisible(final boolean visible, boolean animate) {
        // Kept in the arguments, which are saved with the page.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        // A local copy, so the end action still acts on this panel even after captionPanel is
        // cleared.
        final View panel = captionPanel;
        if (panel == null)
            return;
        // An end action given with withEndAction runs only when a fade finishes normally.
        // Cancelling therefore stops an earlier fade from overriding the state set here.
        panel.animate().cancel();
        if (!animate) {
            // Alpha is reset because a cancelled fade can leave it part-way.
            panel.setAlpha(1f);
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }
        // A fade-in starts transparent and a fade-out starts opaque. The panel is made visible in
        // both cases so that the fade-out can be seen.
        panel.setAlpha(visible ? 0f : 1f);
        panel.setVisibility(View.VISIBLE);
        panel.animate().alpha(visible ? 1f : 0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Alpha goes back to 1 and a hidden panel ends GONE, so the next show starts
                // opaque.
                panel.setAlpha(1f);
                panel.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }
}
