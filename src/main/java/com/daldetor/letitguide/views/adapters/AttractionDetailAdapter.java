/*
 * Shows the detail page of one attraction as a list of rows. Each Template entry picks a row
 * layout by its type and cell type, and the single Attraction supplies what every row shows.
 * setNewDataSet stores both, builds shared LinearLayouts for schedule lines, rates, comments and
 * related attractions, rebuilds a StarsScoring view, then calls notifyDataSetChanged. getView then
 * inflates or recycles a row, caches its child views in a ViewHolder, and fills it by the
 * template's type string, moving the matching shared view into the row's content area. Theme
 * colors and header labels come from stored app properties and literals, read once in the
 * constructor.
 */
package com.daldetor.letitguide.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.attraction_detail.CommentElem;
import com.daldetor.letitguide.customviews.attraction_detail.RateElem;
import com.daldetor.letitguide.customviews.attraction_detail.RelatedElem;
import com.daldetor.letitguide.customviews.attraction_detail.ScheduleEvent;
import com.daldetor.letitguide.customviews.attraction_detail.StarsScoring;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.customviews.components.FontAwesomeTextView;
import com.daldetor.letitguide.library.CustomWebView;
import com.daldetor.letitguide.listeners.OpenWebViewListener;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.model.comments.Comment;
import com.daldetor.letitguide.model.attractions.Rate;
import com.daldetor.letitguide.model.attractions.ScheduleLine;
import com.daldetor.letitguide.model.categories.Template;
import com.daldetor.letitguide.model.literals.AttractionModule;
import com.daldetor.letitguide.model.literals.CommonModule;
import com.daldetor.letitguide.model.properties.app_properties.AppProperties;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.AppConstants;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.GalleryActivity;
import com.daldetor.letitguide.views.fragments.items.ItemDetailFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AttractionDetailAdapter extends BaseAdapter {
    /**
     * Passed as the fragment tag when a tap on a related attraction opens its detail fragment.
     */
    private String TAG = "AttractionDetail";
    /**
     * getView appends the template type, "_" and the cell type to this prefix, then resolves that
     * name as a resource of type STRING_LAYOUT in the app package.
     */
    private String BASE_TEMPLATE = "row_attraction_";
    private String STRING_LAYOUT = "layout";
    /**
     * getView joins these parts with URL_PARAM_SEPARATOR into a static map image URL for the
     * address row: zoom, size, scale, one marker at the attraction's coordinates, and the key
     * string resource.
     */
    private final String GOOGLE_MAPS_BASE_PATH = "https://maps.googleapis.com/maps/api/staticmap?";
    private final String GOOGLE_MAPS_ZOOM = "zoom=14";
    private final String GOOGLE_MAPS_SIZE = "size=";
    private final String GOOGLE_MAPS_SCALE = "scale=2";
    private final String GOOGLE_MAPS_MARKER = "markers=";
    private final String GOOGLE_MAPS_KEY = "key=";
    private final String URL_PARAM_SEPARATOR = "&";

    private Context context;
    private LayoutInflater mInflater;
    /**
     * One Template per row, in display order. Its type string selects both the layout and the
     * binding branch in getView.
     */
    private ArrayList<Template> items;
    /**
     * The attraction that every row displays. It starts as an empty Attraction so the adapter has
     * an object to read before setNewDataSet runs.
     */
    private Attraction data;
    private ViewGroup container;
    /**
     * Each setNewDataSet call builds these anew, and getView moves them into whichever row shows
     * them. They are null until the first call, so schedule, comments, related and rates rows need
     * that call to have happened before they are bound.
     */
    private LinearLayout commentContainer, scheduleContainer, rateContainer, relatedContainer;
    /**
     * The one view the scoring row shows. The constructor builds a default one; setNewDataSet
     * replaces it whenever it gets a non-null attraction.
     */
    private StarsScoring starsScoring;

    /**
     * textColorID and backgroundColorID come from Utils' secondary and primary colors and style
     * the contact and gallery rows. titleTextColorID comes from the theme text color and tints
     * headers and every prebuilt element.
     */
    private int textColorID, backgroundColorID, titleTextColorID, secondaryTextColorID;

    private OnChatClickListener chatClickListener;
    private OpenWebViewListener openWebViewListener;

    /**
     * Header and weekday labels copied from stored literals. They stay null when the matching
     * literals module is absent.
     */
    private String descriptionLabel, addressLabel, scheduleLabel, commentsLabel, relatedLabel, scoringLabel, ratesLabel,
    mondayLabel, tuesdayLabel, wednesdayLabel, thursdayLabel, fridayLabel, saturdayLabel, sundayLabel;

    /**
     * Callback type for a chat button press; an instance is stored through setChatClickListener.
     */
    public interface OnChatClickListener {
        void onChatButtonPressed();
    }

    public AttractionDetailAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        container = null;
        this.items = new ArrayList<>();
        this.data = new Attraction();
        this.starsScoring = new StarsScoring(context);
        this.textColorID = Utils.getSecondaryColorID(context);
        this.backgroundColorID = Utils.getPrimaryColorID(context);

        // Each theme color falls back to a color resource when the theme or that color string is
        // missing. Color.parseColor throws IllegalArgumentException for a string it cannot parse,
        // which would fail construction.
        AppProperties appProperties = Preferences.getInstance(context).getAppProperties();
        if (appProperties != null && appProperties.getTheme() != null) {
            if (appProperties.getTheme().getTextColor() != null) {
                titleTextColorID = Color.parseColor(appProperties.getTheme().getTextColor());
            }
            else {
                titleTextColorID = context.getResources().getColor(R.color.color_text_standard);
            }

            if (appProperties.getTheme().getPrimaryColor() != null) {
                secondaryTextColorID = Color.parseColor(appProperties.getTheme().getPrimaryColor());
            }
            else {
                secondaryTextColorID = context.getResources().getColor(R.color.color_grey);
            }
        }
        else {
            titleTextColorID = context.getResources().getColor(R.color.color_text_standard);
            secondaryTextColorID = context.getResources().getColor(R.color.color_grey);
        }

        // When no attraction literals are stored, these labels stay null and header text views are
        // given null text.
        AttractionModule attractionLiterals = Preferences.getInstance(context).getLiteralsAttraction();
        if (attractionLiterals != null) {
            descriptionLabel = attractionLiterals.getAttrDescription();
            addressLabel = attractionLiterals.getAttrAddress();
            scheduleLabel = attractionLiterals.getAttrSchedule();
            commentsLabel = attractionLiterals.getAttrComments();
            relatedLabel = attractionLiterals.getAttrRelated();
            scoringLabel = attractionLiterals.getAttrScoring();
            ratesLabel = attractionLiterals.getAttrRates();
        }

        // Weekday labels come from the common literals module and, like the attraction labels,
        // stay null if it is absent.
        CommonModule commonLiterals = Preferences.getInstance(context).getLiteralsCommon();
        if (commonLiterals != null) {
            mondayLabel = commonLiterals.getMonday();
            tuesdayLabel = commonLiterals.getTuesday();
            wednesdayLabel = commonLiterals.getWednesday();
            thursdayLabel = commonLiterals.getThursday();
            fridayLabel = commonLiterals.getFriday();
            saturdayLabel = commonLiterals.getSaturday();
            sundayLabel = commonLiterals.getSunday();
        }
    }

    /**
     * The listener gets the contact web URL with flag false, and the description HTML with flag
     * true from a description touch. With no listener set, both taps do nothing.
     */
    public void setOpenWebViewListener(OpenWebViewListener openWebViewListener) {
        this.openWebViewListener = openWebViewListener;
    }

    public int getCount() {
        // A null list counts as zero rows, so the ListView asks for no views.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return, so the ListView only hands back
        // recycled views of the same type. getView relies on that, because a recycled row's holder
        // only has the fields of its own type filled.
        return Attraction.getQuantityTypes();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for an empty list or a null entry. Otherwise Attraction.getIntType maps the
        // template's type string to the int the recycler groups by.
        return Utils.isArrayListEmpty(items) || items.get(position) == null ? 0 : Attraction.getIntType(items.get(position).getType());
    }

    public Object getItem(int position) {
        // Rows carry no item object and no stable id; getView reads items and data directly by
        // position.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds or reuses a row in two passes. The first pass, run only for a new view, inflates the
     * layout and caches its children in a ViewHolder. The second pass, run every time, binds the
     * current data into those cached views by type.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (container == null) {
            container = parent;
        }

        final ViewHolder holder;

        if (convertView == null) {
            // For a template of type "address" and cell type "1", this looks up
            // "row_attraction_address_1". getIdentifier returns 0 when no layout has that name,
            // and inflating 0 throws Resources.NotFoundException.
            int layoutID = context.getResources().getIdentifier(BASE_TEMPLATE + items.get(position).getType() + "_" + items.get(position).getCellType(), STRING_LAYOUT, context.getApplicationInfo().packageName);
            convertView = mInflater.inflate(layoutID, null);

            holder = new ViewHolder();

            // Each case fills only the holder fields its layout has. An unknown type leaves the
            // holder empty, and the binding switch below also does nothing for it.
            switch (items.get(position).getType()) {
                case "gallery":
                    holder.content = (LinearLayout) convertView.findViewById(R.id.row_attraction_detail_gallery_content);
                    holder.text1 = (CustomizedTextView) convertView.findViewById(R.id.row_attraction_detail_gallery_content_title);
                    holder.text2 = (CustomizedTextView) convertView.findViewById(R.id.row_attraction_detail_gallery_content_subtitle);
                    holder.image = (ImageView) convertView.findViewById(R.id.row_attraction_detail_gallery_image);

                    // The listener reads data when tapped, not when bound, so it always sees the
                    // attraction from the latest setNewDataSet. GalleryActivity gets the full
                    // image list under "galleryImages".
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data.getImages() != null && data.getImages().size() > 0) {
                                Intent i = new Intent(context, GalleryActivity.class);
                                i.putStringArrayListExtra("galleryImages", data.getImages());
                                context.startActivity(i);
                            }
                        }
                    });
                    break;
                case "contact":
                    holder.content = (LinearLayout) convertView.findViewById(R.id.row_attraction_detail_contact_phone_layout);
                    holder.text1 = (CustomizedTextView) convertView.findViewById(R.id.row_attraction_detail_contact_phone_number);
                    holder.icon3 = (CustomizedTextView) convertView.findViewById(R.id.row_attraction_detail_contact_web_icon);

                    holder.icon1 = (FontAwesomeTextView) convertView.findViewById(R.id.row_attraction_detail_contact_phone_icon);
                    holder.icon2 = (FontAwesomeTextView) convertView.findViewById(R.id.row_attraction_detail_contact_email_icon);
                    break;
                case "description":
                    holder.text1 = (CustomizedTextView) convertView.findViewById(R.id.row_attraction_detail_description_title);
                    holder.webView = (CustomWebView) convertView.findViewById(R.id.row_attraction_detail_description_content);
                    holder.icon0 = (FontAwesomeTextView) convertView.findViewById(R.id.row_attraction_detail_description_icon);
                    holder.icon1 = (FontAwesomeTextView) convertView.findViewById(R.id.row_attraction_detail_description_open);
                    break;
                case "address":
                    holder.text1 = (CustomizedTextView) convertView.findViewById(R.id.row_attraction_detail_address_title);
                    holder.text2 = (CustomizedTextView) convertView.findViewById(R.id.row_attraction_detail_address_content);
                    holder.icon0 = (FontAwesomeTextView) convertView.findViewById(R.id.row_attraction_detail_address_icon);
                    holder.icon1 = (FontAwesomeTextView) convertView.findViewById(R.id.row_attraction_detail_address_open);
                    holder.image = (ImageView) convertView.findViewById(R.id.row_attraction_detail_address_map);
                    break;
                case "schedule":
                    holder.text1 = (CustomizedTextView) convertView.findViewById(R.id.row_attraction_detail_schedule_title);
                    holder.content = (LinearLayout) convertView.findViewById(R.id.row_attraction_detail_schedule_content);
                    holder.icon0 = (FontAwesomeTextView) convertView.findViewById(R.id.row_attraction_detail_schedule_icon);
                    holder.icon1 = (FontAwesomeTextView) convertView.findViewById(R.id.row_attraction_detail_schedule_open);
                    break;
                case "comments":
                    holder.text1 = (CustomizedTextView) convertView.findViewById(R.id.row_attraction_detail_comments_title);
                    holder.content = (LinearLayout) convertView.findViewById(R.id.row_attraction_detail_comments_content);
                    holder.icon0 = (FontAwesomeTextView) convertView.findViewById(R.id.row_attraction_detail_comments_icon);
                    holder.icon1 = (FontAwesomeTextView) convertView.findViewById(R.id.row_attraction_detail_comments_open);
                    break;
                case "related":
                    holder.text1 = (CustomizedTextView) convertView.findViewById(R.id.row_attraction_detail_related_title);
                    holder.content = (LinearLayout) convertView.findViewById(R.id.row_attraction_detail_related_content);
                    holder.icon0 = (FontAwesomeTextView) convertView.findViewById(R.id.row_attraction_detail_related_icon);
                    holder.icon1 = (FontAwesomeTextView) convertView.findViewById(R.id.row_attraction_detail_related_open);
                    break;
                case "rates":
                    holder.text1 = (CustomizedTextView) convertView.findViewById(R.id.row_attraction_detail_rates_title);
                    holder.content = (LinearLayout) convertView.findViewById(R.id.row_attraction_detail_rates_content);
                    holder.icon0 = (FontAwesomeTextView) convertView.findViewById(R.id.row_attraction_detail_rates_icon);
                    holder.icon1 = (FontAwesomeTextView) convertView.findViewById(R.id.row_attraction_detail_rates_open);
                    break;
                case "scoring":
                    holder.text1 = (CustomizedTextView) convertView.findViewById(R.id.row_attraction_detail_scoring_title);
                    holder.content = (LinearLayout) convertView.findViewById(R.id.row_attraction_detail_scoring_content);
                    holder.icon0 = (FontAwesomeTextView) convertView.findViewById(R.id.row_attraction_detail_scoring_icon);
                    holder.icon1 = (FontAwesomeTextView) convertView.findViewById(R.id.row_attraction_detail_scoring_open);
                    break;
                default:
                    break;
            }

            if (convertView != null) {
                // The tag keeps the holder with the view so the recycling branch can get it back
                // without repeating findViewById.
                convertView.setTag(holder);
            }
        }
        else {
            // Assumes the recycled view was built for the same type as this position;
            // getItemViewType and getViewTypeCount are what make that hold.
            holder = (ViewHolder) convertView.getTag();
        }

        if (items != null) {
            switch (items.get(position).getType()) {
                case "gallery":
                    //Pon la imagen de galería más visible como fondo del elemento en la vista de listado de tema.  Si no tiene, pillar la primera de la galería.
                    //Si no tiene imagen, ocultá la imagen de la cabecera.
                    String url = "";
                    // The attraction's first-image URL wins. If it is empty, the first entry of
                    // the image list is used. If there is neither, the header image view is
                    // hidden.
                    if (data != null && !Utils.isStringEmpty(data.getFirstImageUrl())) {
                        url = data.getFirstImageUrl();
                    }
                    else if (!Utils.isArrayListEmpty(data.getImages())) {
                        url = data.getImages().get(0);
                    }
                    else {
                        holder.image.setVisibility(View.GONE);
                    }

                    // While loading, the image view shows the white color resource as a
                    // placeholder. Failure, completion and cancel add no handling of their own.
                    ImageLoader.getInstance().displayImage(url, holder.image, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            if (view != null) {
                                ((ImageView) view).setImageResource(R.color.color_white);
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });

                    // The gallery title takes its color from AppConstants, not from the theme
                    // colors read in the constructor.
                    holder.text1.setTextColor(AppConstants.getSecondaryColor());

                    holder.text1.setText(data.getName());
                    holder.text2.setText(data.getCategories());

                    // The gallery layout has no icon view, so holder.icon stays null and nothing
                    // loads.
                    if (holder.icon != null) {
                        ImageLoader.getInstance().displayImage(data.getIconUrl(), holder.icon);
                    }

                    // The content strip behind the title and subtitle gets the primary color
                    // through Utils.setRectAlphaBackground, with 156 as its alpha argument.
                    Utils.setRectAlphaBackground(holder.content, backgroundColorID, backgroundColorID, 156);
                    break;
                case "contact":
                    // Contact text and icons use the secondary color. The phone layout and the
                    // mail and web icons get a border background in the primary color.
                    holder.text1.setTextColor(textColorID);
                    holder.icon1.setTextColor(textColorID);
                    holder.icon2.setTextColor(textColorID);
                    holder.icon3.setTextColor(textColorID);

                    Utils.setBorderBackground(holder.content, backgroundColorID, backgroundColorID);
                    Utils.setBorderBackground(holder.icon2, backgroundColorID, backgroundColorID);
                    Utils.setBorderBackground(holder.icon3, backgroundColorID, backgroundColorID);

                    // The number is set even when empty, because the visibility check that follows
                    // hides the whole phone layout in that case.
                    holder.text1.setText(data.getPhone());
                    // Each contact action is wired and shown only when its value is non-empty;
                    // otherwise its control is hidden.
                    if (!Utils.isStringEmpty(data.getPhone())) {
                        holder.content.setVisibility(View.VISIBLE);
                        holder.content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the phone when tapped, so a row rebound for new data dials
                                // the current number.
                                Utils.openPhoneIntentChooser(context, data.getPhone());
                            }
                        });
                    } else {
                        holder.content.setVisibility(View.GONE);
                    }

                    if (!Utils.isStringEmpty(data.getUrl())) {
                        holder.icon3.setVisibility(View.VISIBLE);
                        holder.icon3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (openWebViewListener != null) {
                                    // Flag false tells the listener this is a URL; the description
                                    // row sends HTML with true.
                                    openWebViewListener.onOpenWebViewItemPressed(data.getUrl(), false);
                                }
                            }
                        });
                    } else {
                        holder.icon3.setVisibility(View.GONE);
                    }

                    if (!Utils.isStringEmpty(data.getMail())) {
                        holder.icon2.setVisibility(View.VISIBLE);
                        holder.icon2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.openMailIntentChooser(context, data.getMail());
                            }
                        });
                    } else {
                        holder.icon2.setVisibility(View.GONE);
                    }
                    break;
                case "description":
                    //cabecera de description
                    holder.icon0.setTextColor(titleTextColorID);
                    holder.text1.setText(descriptionLabel);
                    holder.text1.setTextColor(titleTextColorID);
                    // The description is passed through Utils.justifyTextInWebView and loaded as
                    // UTF-8 HTML. The android_asset base URL makes relative references in that
                    // HTML resolve against the app's assets folder.
                    holder.webView.loadDataWithBaseURL("file:///android_asset/", Utils.justifyTextInWebView(context, data.getDescription()), "text/html", "UTF-8", "");

                    // Returning true consumes every touch, so the WebView neither scrolls nor
                    // follows links itself. Only ACTION_UP forwards the raw description, with flag
                    // true, to the listener.
                    holder.webView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_UP:
                                    if (openWebViewListener != null) {
                                        openWebViewListener.onOpenWebViewItemPressed(data.getDescription(), true);
                                    }
                                    break;
                            }

                            return true;
                        }
                    });

                    // The open indicator is set visible again on every bind, including on recycled
                    // rows.
                    holder.icon1.setVisibility(View.VISIBLE);
                    holder.icon1.setTextColor(titleTextColorID);
                    break;
                case "address":
                    //cabecera de address
                    holder.icon0.setTextColor(titleTextColorID);
                    holder.text1.setText(addressLabel);
                    holder.text1.setTextColor(titleTextColorID);
                    holder.text2.setText(data.getAddress());
                    holder.text2.setTextColor(titleTextColorID);

                    // If spacing_xl is 40 px, hSize is 80 and the URL asks for size=80x40 with
                    // scale=2, so the served image has twice that pixel count per side. The marker
                    // goes at "latitude,longitude".
                    int vSize = context.getResources().getDimensionPixelSize(R.dimen.spacing_xl);
                    int hSize = vSize * 2;

                    String mapsUrl = GOOGLE_MAPS_BASE_PATH + GOOGLE_MAPS_ZOOM + URL_PARAM_SEPARATOR
                            + GOOGLE_MAPS_SIZE + hSize + "x" + vSize + URL_PARAM_SEPARATOR
                            + GOOGLE_MAPS_SCALE + URL_PARAM_SEPARATOR
                            + GOOGLE_MAPS_MARKER + data.getLatitude() + "," + data.getLongitude() + URL_PARAM_SEPARATOR
                            + GOOGLE_MAPS_KEY + context.getResources().getString(R.string.google_maps_id);
                    // Only a failed load changes the view, setting it to the white color resource;
                    // other callbacks do nothing.
                    ImageLoader.getInstance().displayImage(mapsUrl, holder.image, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            if (view != null) {
                                ((ImageView) view).setImageResource(R.color.color_white);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });

                    holder.icon1.setVisibility(View.VISIBLE);
                    holder.icon1.setTextColor(titleTextColorID);
                    break;
                case "schedule":
                    holder.icon0.setTextColor(titleTextColorID);
                    holder.text1.setText(scheduleLabel);
                    holder.text1.setTextColor(titleTextColorID);
                    // Clears what a recycled row showed before, without requesting a layout pass.
                    // The shared container is then detached from its current parent, because a
                    // View can have only one parent and addView throws IllegalStateException
                    // otherwise.
                    holder.content.removeAllViewsInLayout();

                    // The cast assumes the current parent is a LinearLayout. That holds while the
                    // container is only ever added to holder.content, which is one.
                    if (scheduleContainer.getParent() != null) {
                        ((LinearLayout) scheduleContainer.getParent()).removeView(scheduleContainer);
                    }

                    // Lines are added only when the attraction has schedule lines; otherwise the
                    // header shows over an empty body.
                    if (!Utils.isArrayListEmpty(data.getScheduleLines())) {
                        holder.content.addView(scheduleContainer);
                    }
                    break;
                case "comments":
                    holder.icon0.setTextColor(titleTextColorID);
                    holder.text1.setText(commentsLabel);
                    holder.text1.setTextColor(titleTextColorID);
                    // Same detach-then-attach sequence as the schedule row, using the shared
                    // comments container.
                    holder.content.removeAllViewsInLayout();
                    if (commentContainer.getParent() != null) {
                        ((LinearLayout) commentContainer.getParent()).removeView(commentContainer);
                    }
                    if (!Utils.isArrayListEmpty(data.getComments())) {
                        holder.content.addView(commentContainer);
                    }

                    // The comments row also shows its open indicator tinted with the title color,
                    // as do description and address.
                    holder.icon1.setVisibility(View.VISIBLE);
                    holder.icon1.setTextColor(titleTextColorID);
                    break;
                case "related":
                    holder.icon0.setTextColor(titleTextColorID);
                    holder.text1.setText(relatedLabel);
                    holder.text1.setTextColor(titleTextColorID);
                    // Related attractions follow the same pattern: clear, detach the shared
                    // container, and add it only when the related list is non-empty.
                    holder.content.removeAllViewsInLayout();
                    if (relatedContainer.getParent() != null) {
                        ((LinearLayout) relatedContainer.getParent()).removeView(relatedContainer);
                    }
                    if (!Utils.isArrayListEmpty(data.getRelated())) {
                        holder.content.addView(relatedContainer);
                    }
                    break;
                case "rates":
                    holder.icon0.setTextColor(titleTextColorID);
                    holder.text1.setText(ratesLabel);
                    holder.text1.setTextColor(titleTextColorID);
                    // Rates follow the same pattern with the shared rates container.
                    holder.content.removeAllViewsInLayout();

                    if (rateContainer.getParent() != null) {
                        ((LinearLayout) rateContainer.getParent()).removeView(rateContainer);
                    }

                    if (!Utils.isArrayListEmpty(data.getRates())) {
                        holder.content.addView(rateContainer);
                    }
                    break;
                case "scoring":
                    holder.icon0.setTextColor(titleTextColorID);
                    holder.text1.setText(scoringLabel);
                    holder.text1.setTextColor(titleTextColorID);
                    // Unlike the other sections, the scoring view is always added, even when the
                    // attraction has no score set.
                    holder.content.removeAllViewsInLayout();
                    if (starsScoring.getParent() != null) {
                        ((LinearLayout) starsScoring.getParent()).removeView(starsScoring);
                    }
                    holder.content.addView(starsScoring);
                    break;
                default:
                    break;
            }
        }

        return convertView;
    }

    /**
     * Replaces the rows and the attraction, then rebuilds every shared section view from the new
     * data. The views from the previous call are dropped, but rows keep showing them until
     * notifyDataSetChanged makes getView rebind. A null data yields empty containers and keeps the
     * previous scoring view.
     */
    public void setNewDataSet(ArrayList<Template> items, Attraction data) {
        this.items = items;
        this.data = data;

        // Schedule lines stack vertically; each ScheduleEvent gets the days, start and end hours
        // of one line.
        scheduleContainer = new LinearLayout(context);
        scheduleContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        scheduleContainer.setOrientation(LinearLayout.VERTICAL);
        scheduleContainer.setGravity(Gravity.CENTER);

        if (data != null && !Utils.isArrayListEmpty(data.getScheduleLines())) {
            for (ScheduleLine scheduleLine : data.getScheduleLines()) {
                ScheduleEvent scheduleEvent = new ScheduleEvent(context);
                scheduleEvent.setDays(scheduleLine.getDays());
                scheduleEvent.setStartHour(scheduleLine.getStartHour());
                scheduleEvent.setEndHour(scheduleLine.getEndHour());
                scheduleEvent.setColor(titleTextColorID);

                scheduleContainer.addView(scheduleEvent);
            }
        }

        rateContainer = new LinearLayout(context);
        rateContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rateContainer.setOrientation(LinearLayout.VERTICAL);
        rateContainer.setGravity(Gravity.CENTER);

        if (data != null && !Utils.isArrayListEmpty(data.getRates())) {
            for (Rate rate : data.getRates()) {
                RateElem rateElem = new RateElem(context);
                rateElem.setName(rate.getDescription());
                rateElem.setPrice(rate.getAdmission());
                // The currency symbol is stored URL-encoded and is decoded before display. The
                // one-argument URLDecoder.decode uses the platform default charset. A null symbol
                // leaves RateElem's own default.
                if (rate.getSymbol() != null) {
                    rateElem.setSymbol(URLDecoder.decode(rate.getSymbol()));
                }
                // Tells the element whether the symbol goes before the price or after it.
                rateElem.setSymbolToLeft(rate.isSymbolBeforeNumber());
                rateElem.setColor(titleTextColorID);

                rateContainer.addView(rateElem);
            }
        }

        commentContainer = new LinearLayout(context);
        commentContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Comments are laid out side by side horizontally, while the schedule, rate and related
        // containers stack vertically.
        commentContainer.setOrientation(LinearLayout.HORIZONTAL);
        commentContainer.setGravity(Gravity.CENTER);

        if (data != null && !Utils.isArrayListEmpty(data.getComments())) {
            // Supplies the minute, hour, day and month abbreviations used to label each comment's
            // age.
            CommonModule common = Preferences.getInstance(context).getLiteralsCommon();

            for (Comment comment : data.getComments()) {
                CommentElem commentElem = new CommentElem(context);

                String name = "";
                Date currentDate = new Date();
                // Comment times are parsed as day/month/year with 24-hour time of day, in the
                // device's default time zone.
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                try {
                    Date date = format.parse(comment.getTime());
                    // Elapsed whole minutes since the comment, truncated: for example, 5,400,000
                    // ms of difference gives 90.
                    int minutes = (int) ((currentDate.getTime() - date.getTime()) / 1000 / 60);

                    if (minutes < 60) {
                        name = minutes + common.getAbrevMinutes();
                    } else if ((minutes / 60) < 24) {
                        name = (minutes / 60) + common.getAbrevHours();

                        if ((minutes % 60) != 0) {
                            name += " " + (minutes % 60) + common.getAbrevMinutes();
                        }
                    } else if ((minutes / 60) / 24 < 31) {
                        name = (minutes / 60) / 24 + " " + common.getAbrevDays();

                        if (((minutes / 60) % 24) != 0) {
                            name += " " + ((minutes / 60) % 24) + common.getAbrevHours();
                        }
                    } else {
                        name = ((minutes / 60) / 24) / 31 + " " + common.getAbrevMonths();

                        if ((((minutes / 60) / 24) % 31) != 0) {
                            name += " " + (((minutes / 60) / 24) % 31) + common.getAbrevDays();
                        }
                    }

                    // This chain sets the final label. Under 60 minutes it shows minutes; under 24
                    // hours it shows whole hours, so 90 minutes gives "1 " plus the hour
                    // abbreviation. From 24 hours up it shows whole days, so 1500 minutes gives "1
                    // " plus the day abbreviation.
                    if (minutes < 60) {
                        name = minutes + " " + common.getAbrevMinutes();
                    } else if ((minutes / 60) < 24) {
                        name = (minutes / 60) + " " + common.getAbrevHours();
                    } else {
                        name = (minutes / 60) / 24 + " " + common.getAbrevDays();
                    }

                } catch (ParseException e) {
                    // On a parse failure, name stays "" and the comment element shows an empty
                    // label.
                    e.printStackTrace();
                }

                commentElem.setName(name);
                commentElem.setColor(titleTextColorID);

                // The avatar loads only when the comment has a user with a photo URL. On
                // completion, Utils.getRoundedImage draws the bitmap rounded into the image view.
                if (comment.getAppUser() != null && comment.getAppUser().getPhotoUrl() != null) {
                    ImageLoader.getInstance().displayImage(comment.getAppUser().getPhotoUrl(), commentElem.getImage(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            if (view != null) {
                                ((ImageView) view).setImageResource(R.color.color_white);
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            Utils.getRoundedImage((ImageView) view, context, loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }

                commentContainer.addView(commentElem);
            }
        }

        relatedContainer = new LinearLayout(context);
        relatedContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        relatedContainer.setOrientation(LinearLayout.VERTICAL);
        relatedContainer.setGravity(Gravity.CENTER);

        if (data != null && !Utils.isArrayListEmpty(data.getRelated())) {
            // Declared final so the click listener below can capture each related attraction.
            for (final Attraction related : data.getRelated()) {
                RelatedElem relatedElem = new RelatedElem(context);

                relatedElem.setTitle(related.getName());
                relatedElem.setSubtitle(related.getCategories());

                if (related.getIconUrl() != null) {
                    // The icon loads only when a URL exists, with a white placeholder while
                    // loading and rounding on completion, as for comment avatars.
                    ImageLoader.getInstance().displayImage(related.getIconUrl(), relatedElem.getImage(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            if (view != null) {
                                ((ImageView) view).setImageResource(R.color.color_white);
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            Utils.getRoundedImage((ImageView) view, context, loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }

                relatedElem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail fragment for the tapped related attraction. The cast
                        // requires the adapter's context to be a FragmentActivity; otherwise it
                        // throws ClassCastException when tapped.
                        Fragment f = ItemDetailFragment.newInstance(related);
                        Utils.loadFragment((FragmentActivity) context, f, TAG);
                    }
                });

                relatedElem.setColor(titleTextColorID);

                relatedContainer.addView(relatedElem);
            }
        }

        if (data != null) {
            // A fresh StarsScoring is built for the new attraction's score; getView detaches the
            // old one from its row before adding this one.
            starsScoring = new StarsScoring(context);
            starsScoring.setStarsColor(titleTextColorID);
            starsScoring.setScoring(data.getScore());
        }

        // Triggers getView for the visible rows, which is when the new containers and the scoring
        // view replace the ones from the previous data set.
        notifyDataSetChanged();
    }

    public void setChatClickListener(OnChatClickListener chatClickListener) {
        this.chatClickListener = chatClickListener;
    }

    /**
     * Caches one row's child views. Field meanings differ by row type: icon1 is the phone icon in
     * contact rows but the open indicator in section rows, and icon3 is a CustomizedTextView used
     * as the web icon. Fields a type does not use stay null.
     */
    private static class ViewHolder {
        ImageView image, icon;
        CustomWebView webView;
        CustomizedTextView text1, text2, icon3, chatButton;
        FontAwesomeTextView icon0, icon1, icon2, icon3FA, icon4;
        LinearLayout content;
    }
}
