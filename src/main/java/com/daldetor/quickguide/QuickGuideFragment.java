package com.daldetor.quickguide;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetor.quickguide.model.Slide;
import com.bumptech.glide.Glide;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

/**
 * Shows one Slide: an image from its URL, text with an optional font, and a background color.
 */
public final class QuickGuideFragment extends Fragment {
    private static final String ARG_LAYOUT_RES_ID = "layoutResId";
    private static final String ARG_SLIDE_OBJ = "slideObj";
    private static final String ARG_FONT_PATH = "fontPath";
    private int layoutResId;
    private String fontPath;
    private Slide slide;
    private RelativeLayout relativeLayout;
    private ImageView imageView;
    private TextView textView;

    /**
     * Creates a QuickGuideFragment
     *
     * @param slide the slide to be shown
     * @return a quick guide fragment
     */
    public static QuickGuideFragment newInstance(Slide slide) {
        // A layout id of 0 selects the default layout in onCreate.
        return newInstance(0, slide, null);
    }

    /**
     * Creates a QuickGuideFragment with font
     *
     * @param slide    the slide to be shown
     * @param fontPath the font path in order to apply it to text view, could create issue if not correct ( null or empty)
     * @return a quick guide fragment
     */
    public static QuickGuideFragment newInstance(Slide slide, String fontPath) {
        return newInstance(0, slide, fontPath);
    }

    /**
     * Creates a QuickGuideFragment with font and custom layoutResId
     *
     * @param layoutResId  the layout as resource in order to use it instead of the default one, it's used to allow
     *                     customization
     * @param slide        the slide to be shown
     * @param fontPath the font path in order to apply it to text view, could create issue if not correct ( null or empty)
     * @return a quick guide fragment
     */
    public static QuickGuideFragment newInstance(int layoutResId, Slide slide, String fontPath) {
        QuickGuideFragment fragment = new QuickGuideFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_RES_ID, layoutResId);
        args.putParcelable(ARG_SLIDE_OBJ, slide);
        args.putString(ARG_FONT_PATH, fontPath);
        // Values go in the arguments bundle so they survive when the system re-creates the
        // fragment.
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing or zero layout id falls back to R.layout.layout_res_id.
            if (getArguments().containsKey(ARG_LAYOUT_RES_ID) && getArguments().getInt(ARG_LAYOUT_RES_ID) != 0) {
                layoutResId = getArguments().getInt(ARG_LAYOUT_RES_ID);
            } else {
                layoutResId = R.layout.layout_res_id;
            }

            if (getArguments().containsKey(ARG_SLIDE_OBJ)) {
                slide = getArguments().getParcelable(ARG_SLIDE_OBJ);
            }

            if (getArguments().containsKey(ARG_FONT_PATH)) {
                fontPath = getArguments().getString(ARG_FONT_PATH);
            }
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // layoutResId is set in onCreate, which runs before this.
        View view = inflater.inflate(layoutResId, container, false);

        // A custom layout may omit any of these ids, and the null checks in onActivityCreated then
        // skip that part.
        relativeLayout = (RelativeLayout) view.findViewById(R.id.slide_layout);

        imageView = (ImageView) view.findViewById(R.id.image_view);

        textView = (TextView) view.findViewById(R.id.text_view);


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are filled here, after onCreateView. Glide.with(this) ties the image load to this
        // fragment's lifecycle.
        if (slide != null) {
            if (imageView != null && slide.getUrl() != null) {
                Glide.with(this).load(slide.getUrl()).centerCrop().crossFade().into(imageView);
            }
            if (textView != null) {
                if (slide.getText() != null) {
                    textView.setText(slide.getText());
                    // The font is applied only when the slide has text and a path was given. A
                    // null path keeps the layout's font.
                    if (fontPath != null) {
                        CalligraphyUtils.applyFontToTextView(getActivity(), textView, fontPath);
                    }
                }
            }

            if (relativeLayout != null && slide.getColor() != null) {
                // The color must be a string Color.parseColor accepts, such as "#RRGGBB"; any
                // other value throws IllegalArgumentException.
                relativeLayout.setBackgroundColor(Color.parseColor(slide.getColor()));
            }
        }
    }


}
