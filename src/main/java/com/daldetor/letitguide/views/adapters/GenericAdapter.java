/*
 * Turns a list of arbitrary model objects into list rows whose layout is chosen at run time from a
 * Template. The template's cell type names a layout resource, and that same prefix plus fixed
 * suffixes names each view inside it. A setNewDataSet overload that takes a Template must run
 * before any row is drawn, because it resolves every layout and view id through initVariables.
 * getView then inflates that layout, caches the found views in a ViewHolder and fills each slot by
 * calling, through reflection, the getter the template names for it. Attraction items also get up
 * to two tag badges, and an optional favourite button adds or removes the item on the server and
 * drops it from the list once the request succeeds.
 */
package com.daldetor.letitguide.views.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.customviews.components.FontAwesomeTextView;
import com.daldetor.letitguide.listeners.OnModifyFavouritesListener;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.model.categories.Template;
import com.daldetor.letitguide.model.literals.TagsModule;
import com.daldetor.letitguide.model.properties.app_properties.Theme;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.AppConstants;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.ws.Request;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Adapter that allows to build templates dynamically
 */

public class GenericAdapter<T> extends BaseAdapter {

    /**
     * Views looked up once per inflated row and kept in the row's tag, so recycled rows skip the
     * lookups. A field is null when the current template's layout has no view under the expected
     * id name.
     */
    private static class ViewHolder {
        CustomizedTextView primaryText;
        CustomizedTextView secondaryText;
        CustomizedTextView tertiaryText;
        CustomizedTextView quaternaryText;
        CustomizedTextView quinaryText;
        CustomizedTextView senaryText;
        ImageView icon;
        ImageView background;
        LinearLayout textBackground;
        RelativeLayout tertiaryLayout;
        RelativeLayout quaternaryLayout;
        RelativeLayout quinaryLayout;
        RelativeLayout senaryLayout;
        FontAwesomeTextView featured;
        FontAwesomeTextView favourite;
        View tertiaryBackground;
        View quaternaryBackground;
        View quinaryBackground;
        View senaryBackground;
    }

    private boolean featured;

    //Resource name parts of the template layouts
    private String BASE_TEMPLATE = "template_row_";
    /**
     * Resource type names passed to getIdentifier: layouts are looked up under "layout" and every
     * view inside them under "id".
     */
    private String STRING_LAYOUT = "layout";
    private String STRING_ID = "id";
    private String STRING_PRIMARY_TEXT = "_content_primary_text";
    private String STRING_SECONDARY_TEXT = "_content_secondary_text";
    private String STRING_TERTIARY = "_content_tertiary";
    private String STRING_QUATERNARY = "_content_quaternary";
    private String STRING_QUINARY = "_content_quinary";
    private String STRING_SENARY = "_content_senary";
    /**
     * The element suffix and the row background suffix have the same value. So "_content_tertiary"
     * plus this gives "_content_tertiary_background", while the whole-row background id is the
     * cell prefix plus "_background" alone.
     */
    private String STRING_ELEM_BACKGROUND = "_background";
    private String STRING_ELEM_TEXT = "_text";
    private String STRING_ICON = "_content_icon";
    private String STRING_TEXT_BACKGROUND = "_content";
    private String STRING_BACKGROUND = "_background";
    private String STRING_FEATURED="_featured";
    private String STRING_FAVOURITE="_content_favourite";

    /**
     * Cell prefix built in initVariables, for example cell type "1" gives "template_row_1"; every
     * view suffix is appended to it.
     */
    private String layoutIDName;
    /**
     * Resource ids resolved by initVariables. getIdentifier yields 0 for a name the resources
     * lack, so a view slot that a template leaves out finds no view, and getView's null checks
     * skip it.
     */
    private int layoutID;
    private int primaryTextID;
    private int secondaryTextID;
    private int tertiaryLayoutID;
    private int tertiaryTextID;
    private int quaternaryTextID;
    private int quinaryTextID;
    private int senaryTextID;
    private int iconID;
    private int backgroundID;
    private int textBackgroundID;
    private int featuredID;
    private int tertiaryBackgroundID;
    private int quaternaryBackgroundID;
    private int quinaryBackgroundID;
    private int senaryBackgroundID;
    private int quinaryLayoutID;
    private int senaryLayoutID;
    private int quaternaryLayoutID;
    private int favouriteID;
    /**
     * Text colours, assigned only when a theme was loaded. Without a theme they keep their earlier
     * values, which are 0 before any assignment.
     */
    private int primaryTextColorID;
    private int secondaryTextColorID;
    private int tertiaryTextColorID;
    private int textBackgroundColorID;

    private Context context;
    private LayoutInflater mInflater;

    /**
     * Holds the first parent passed to getView; later parents do not replace it.
     */
    private ViewGroup container;
    private ArrayList<T> items;
    private Template template;
    /**
     * Primary colour read in the constructor. It is used as both fill and border of the tertiary
     * and quaternary badges, and for the text panel background.
     */
    private int backgroundColorId;
    /**
     * Three-state switch for the favourite button: null hides it, true shows a minus sign whose
     * tap removes the item from favourites, and false shows a plus sign whose tap adds it. Every
     * setNewDataSet overload resets or sets it.
     */
    private Boolean favourite=null;
    private String packageName;
    /**
     * When true, getView does not paint the text panel background, so a recycled row keeps
     * whatever background it already had.
     */
    private boolean hideTextBackground;
    private Theme theme;
    private OnModifyFavouritesListener onModifyFavouritesListener;

    /**
     * Reads the primary colour, package name and theme once, so changes to them after construction
     * do not reach this adapter. The item list starts empty, so getCount is 0 and no row is built
     * until a data set is supplied.
     */
    public GenericAdapter(Context context, boolean featured) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        container = null;
        items =new ArrayList<>();
        this.featured=featured;
        this.backgroundColorId= Utils.getPrimaryColorID(context);
        this.packageName= context.getApplicationInfo().packageName;
        this.theme= Preferences.getInstance(context).getAppProperties().getTheme();
    }

    /**
     * The listener is called after a favourite add or remove succeeds, inside the server response
     * callback.
     */
    public void setOnModifyFavouritesListener(OnModifyFavouritesListener onModifyFavouritesListener){
        this.onModifyFavouritesListener=onModifyFavouritesListener;
    }


    public void setHideTextBackground(boolean hideTextBackground){
        this.hideTextBackground=hideTextBackground;
    }

    @Override
    public int getCount() {
        // A null list, which setNewDataSet can store, counts as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id does not tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // holder is assigned exactly once on each branch, which keeps it effectively final so the
        // image-loading callbacks below can refer to it.
        ViewHolder holder;
        if (container == null) {
            container = parent;
        }

        // A null convertView means no row is available for reuse: inflate the template's layout
        // and look up every slot once. This needs initVariables to have run, since layoutID is 0
        // until then.
        if (convertView == null) {
            convertView = mInflater.inflate(layoutID, null);
            holder = new ViewHolder();
            holder.primaryText = (CustomizedTextView) convertView.findViewById(primaryTextID);
            holder.secondaryText = (CustomizedTextView) convertView.findViewById(secondaryTextID);
            holder.tertiaryText = (CustomizedTextView) convertView.findViewById(tertiaryTextID);
            holder.quaternaryText = (CustomizedTextView) convertView.findViewById(quaternaryTextID);
            holder.quinaryText = (CustomizedTextView) convertView.findViewById(quinaryTextID);
            holder.senaryText = (CustomizedTextView) convertView.findViewById(senaryTextID);
            holder.icon = (ImageView) convertView.findViewById(iconID);
            holder.background = (ImageView) convertView.findViewById(backgroundID);
            holder.textBackground = (LinearLayout) convertView.findViewById(textBackgroundID);
            holder.featured= (FontAwesomeTextView) convertView.findViewById(featuredID);
            holder.tertiaryBackground = convertView.findViewById(tertiaryBackgroundID);
            holder.quaternaryBackground = convertView.findViewById(quaternaryBackgroundID);
            holder.quinaryBackground = convertView.findViewById(quinaryBackgroundID);
            holder.senaryBackground = convertView.findViewById(senaryBackgroundID);
            holder.tertiaryLayout = (RelativeLayout) convertView.findViewById(tertiaryLayoutID);
            holder.quaternaryLayout = (RelativeLayout) convertView.findViewById(quaternaryLayoutID);
            holder.quinaryLayout = (RelativeLayout) convertView.findViewById(quinaryLayoutID);
            holder.senaryLayout = (RelativeLayout) convertView.findViewById(senaryLayoutID);
            holder.favourite= (FontAwesomeTextView) convertView.findViewById(favouriteID);

            // Storing the holder on the row lets the else branch recover the cached views when the
            // row is recycled.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A slot is filled only when its view exists in the layout and the template names a getter
        // for it. Otherwise the view keeps whatever a recycled row last showed.
        if (items != null) {
            String text;
            // getText turns the template's field name into a getter call, for example "name"
            // becomes getName() on the item.
            if (holder.primaryText != null && template.getPrimaryText()!=null) {
                text = getText(items.get(position), template.getPrimaryText());
                if (!Utils.isStringEmpty(text)) {
                    holder.primaryText.setText(text);
                    // A recycled row may have hidden it for an item with empty text.
                    holder.primaryText.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the empty line's space, so the rest of the
                    // row does not shift.
                    holder.primaryText.setVisibility(View.INVISIBLE);
                }

                // The primary line takes its colour from AppConstants on every bind, not from the
                // theme colours set in initVariables.
                holder.primaryText.setTextColor(AppConstants.getSecondaryColor());

            }
            if (holder.secondaryText != null && template.getSecondaryText()!=null) {
                text = getText(items.get(position), template.getSecondaryText());
                if (!Utils.isStringEmpty(text)) {
                    holder.secondaryText.setText(text);
                    holder.secondaryText.setVisibility(View.VISIBLE);
                } else {
                    holder.secondaryText.setVisibility(View.INVISIBLE);
                }

                holder.secondaryText.setTextColor(secondaryTextColorID);

            }

            // The tertiary and quaternary values are drawn as badges: text on a bordered
            // background sized to the text. The whole badge layout is removed with GONE when the
            // value is empty, unlike the INVISIBLE used for the first two lines.
            if (holder.tertiaryLayout != null && holder.tertiaryText != null && template.getTertiaryText()!=null) {
                text = getText(items.get(position), template.getTertiaryText());
                if (!Utils.isStringEmpty(text)) {
                    holder.tertiaryText.setText(text);
                    if (holder.tertiaryBackground != null) {

                        // Get the wrapped content width

                        holder.tertiaryText.measure(0, 0);
                        // measure(0, 0) passes two UNSPECIFIED specs, so the measured width is the
                        // text's natural width. For example, text that needs 80 px gets an 80 px
                        // wide background behind it.
                        holder.tertiaryBackground.getLayoutParams().width = holder.tertiaryText.getMeasuredWidth();
                        // Fill and border both use the primary colour, so the badge reads as a
                        // solid block behind the text.
                        Utils.setBorderBackground(holder.tertiaryBackground, backgroundColorId, backgroundColorId);
                    }

                    holder.tertiaryLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.tertiaryLayout.setVisibility(View.GONE);
                }

                // Colour from initVariables, which depends on a theme having been loaded.
                holder.tertiaryText.setTextColor(tertiaryTextColorID);
            }
            if(holder.quaternaryLayout!=null && holder.quaternaryText !=null && template.getQuaternaryText()!=null){
                text = getText(items.get(position), template.getQuaternaryText());
                if (!Utils.isStringEmpty(text)) {
                    holder.quaternaryText.setText(text);
                    if (holder.quaternaryBackground != null) {

                        // Get the wrapped content width

                        holder.quaternaryText.measure(0, 0);
                        holder.quaternaryBackground.getLayoutParams().width = holder.quaternaryText.getMeasuredWidth();
                        Utils.setBorderBackground(holder.quaternaryBackground, backgroundColorId, backgroundColorId);
                    }
                    holder.quaternaryLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.quaternaryLayout.setVisibility(View.GONE);
                }
                // The quaternary badge reuses the tertiary text colour.
                holder.quaternaryText.setTextColor(tertiaryTextColorID);
            }

            //Tags
            T item=items.get(position);
            // Only Attraction items get tag badges. For other item types the quinary and senary
            // layouts keep whatever the layout file or a recycled row left them with.
            if (item instanceof Attraction){
                // Tag codes on the attraction are translated through the stored literal map, and a
                // code with no entry yields null and hides its badge. For example, tags ["x", ""]
                // show the first badge only if "x" has a literal, and always hide the second
                // because its code is empty.
                TagsModule literalsTags=Preferences.getInstance(context).getLiteralsTags();
                Attraction attraction=(Attraction)items.get(position);
                String textLiteral;
                if(literalsTags!=null && attraction!=null && attraction.getTags()!=null && !attraction.getTags().isEmpty()){
                    if(!attraction.getTags().get(0).isEmpty()){
                        if(holder.quinaryLayout!=null && holder.quinaryText !=null){

                            textLiteral = literalsTags.getMap().get(attraction.getTags().get(0));
                            if (!Utils.isStringEmpty(textLiteral)) {
                                holder.quinaryText.setText(textLiteral);
                                if (holder.quinaryBackground != null) {
                                    // Get the wrapped content width

                                    holder.quinaryText.measure(0, 0);

                                    holder.quinaryBackground.getLayoutParams().width = holder.quinaryText.getMeasuredWidth();
                                    // Tag badges use a fixed resource colour for fill and border
                                    // and white text, unlike the primary-coloured template badges.
                                    int tagsColor=context.getResources().getColor(R.color.item_features);
                                    Utils.setBorderBackground(holder.quinaryBackground, tagsColor, tagsColor);
                                }
                                holder.quinaryLayout.setVisibility(View.VISIBLE);
                            } else {
                                holder.quinaryLayout.setVisibility(View.GONE);
                            }
                            holder.quinaryText.setTextColor(context.getResources().getColor(R.color.color_white));
                        }else if(holder.quinaryLayout!=null){
                            holder.quinaryLayout.setVisibility(View.GONE);
                        }
                    }else if(holder.quinaryLayout!=null){
                        holder.quinaryLayout.setVisibility(View.GONE);
                    }
                    // The second badge shows the second tag; further tags get no badge.
                    if(attraction.getTags().size()>=2){
                        if(!attraction.getTags().get(1).isEmpty()){
                            if(holder.senaryLayout!=null && holder.senaryText !=null){

                                textLiteral = literalsTags.getMap().get(attraction.getTags().get(1));
                                if (!Utils.isStringEmpty(textLiteral)) {
                                    holder.senaryText.setText(textLiteral);
                                    if (holder.senaryBackground != null) {
                                        // Get the wrapped content width

                                        holder.senaryText.measure(0, 0);

                                        holder.senaryBackground.getLayoutParams().width = holder.senaryText.getMeasuredWidth();
                                    int tagsColor=context.getResources().getColor(R.color.item_features);
                                    Utils.setBorderBackground(holder.senaryBackground, tagsColor, tagsColor);
                                    }
                                    holder.senaryLayout.setVisibility(View.VISIBLE);
                                } else {
                                    holder.senaryLayout.setVisibility(View.GONE);
                                }
                                holder.senaryText.setTextColor(context.getResources().getColor(R.color.color_white));
                            }else if(holder.senaryLayout!=null){
                                holder.senaryLayout.setVisibility(View.GONE);
                            }
                        }else if(holder.senaryLayout!=null){
                            holder.senaryLayout.setVisibility(View.GONE);
                        }
                    }else if(holder.senaryLayout!=null){
                        holder.senaryLayout.setVisibility(View.GONE);
                    }
                }else{
                    // No literal map, a null attraction, or a null or empty tag list hides both
                    // tag badges.
                    if(holder.quinaryLayout!=null){
                        holder.quinaryLayout.setVisibility(View.GONE);
                    }
                    if(holder.senaryLayout!=null){
                        holder.senaryLayout.setVisibility(View.GONE);
                    }
                }
            }


            // The icon getter must return an image URI for the image loader. A null value hides
            // the icon but keeps its space.
            if (holder.icon != null && template.getIcon()!=null) {
                text = getText(items.get(position), template.getIcon());
                if (text != null) {
                    ImageLoader.getInstance().displayImage(text, holder.icon,new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // The launcher image stands in while the download runs, so a recycled
                            // row does not keep showing the previous item's icon.
                            holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_launcher));
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The loaded bitmap is handed to Utils.getRoundedImage with the target
                            // view instead of being shown as is.
                            Utils.getRoundedImage((ImageView) view, context, loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                    // The icon and the favourite button take turns: showing the icon hides the
                    // button, and the favourite block below can reverse that.
                    holder.icon.setVisibility(View.VISIBLE);
                    if(holder.favourite!=null){
                        holder.favourite.setVisibility(View.GONE);
                    }
                }else{
                    holder.icon.setVisibility(View.INVISIBLE);
                }
            }else{
                if(holder.favourite!=null){
                    holder.favourite.setVisibility(View.GONE);
                }
            }

            // Runs after the icon block, so in favourite mode the button replaces the icon
            // whatever the icon step decided. Favourite mode uses holder.icon and holder.favourite
            // directly, so its layout needs both views.
            if(favourite!=null){
                holder.icon.setVisibility(View.GONE);
                holder.favourite.setVisibility(View.VISIBLE);

                holder.favourite.setTextColor(tertiaryTextColorID);
                if(favourite){
                    holder.favourite.setText(context.getResources().getString(R.string.fa_minus_circle));

                    // The position captured at bind time is turned into an item only when the
                    // button is tapped.
                    holder.favourite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final T clicked = items.get(position);
                            // The id getter named by STRING_ID, that is getId(), must yield a
                            // decimal integer string for Integer.parseInt. The request runs
                            // asynchronously, and its callbacks act on the list as it is when the
                            // reply arrives.
                            Request.deleteRequestFavourites(context, Integer.parseInt(getText(clicked, STRING_ID)), new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    if(items!=null){
                                        // The tapped item is removed wherever it now is; a list
                                        // replaced since the tap no longer holds it.
                                        items.remove(clicked);
                                        notifyDataSetChanged();
                                        if(onModifyFavouritesListener!=null){
                                            onModifyFavouritesListener.onFavouriteModified();
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On failure the list is left unchanged and the error is
                                    // passed to Request.showError.
                                    Request.showError(context, error);
                                }
                            });
                        }
                    });
                }else{
                    // Add mode: a tap posts the item to the favourites endpoint instead of
                    // deleting it.
                    holder.favourite.setText(context.getResources().getString(R.string.fa_plus_circle));

                    holder.favourite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final T clicked = items.get(position);
                            Request.postRequestFavourites(context, Integer.parseInt(getText(clicked, STRING_ID)), new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    if(items!=null){
                                        if(onModifyFavouritesListener!=null){
                                            onModifyFavouritesListener.onFavouriteModified();
                                        }
                                        // Unlike the delete path, the listener is notified before
                                        // the list changes rather than after. The tapped item is
                                        // removed wherever it now is.
                                        items.remove(clicked);
                                        notifyDataSetChanged();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Request.showError(context, error);
                                }
                            });
                        }
                    });
                }
            }else{
                if(holder.favourite!=null){
                    holder.favourite.setVisibility(View.GONE);
                }
            }

            // The URI from the background getter is loaded into the row's background image. A very
            // light grey fill stands in while loading, and completion or failure leaves whatever
            // the loader shows.
            if (template.getBackground()!=null) {
                text = getText(items.get(position), template.getBackground());
                if (text != null) {
                    ImageLoader.getInstance().displayImage(text, holder.background,new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.background.setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.color_very_light_grey)));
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
                }
            }

            if(!hideTextBackground){
                // The text panel gets Utils.setRectAlphaBackground with the primary colour on each
                // bind unless hiding was requested.
                Utils.setRectAlphaBackground(holder.textBackground, backgroundColorId, backgroundColorId, 156);
            }

            // The featured marker is hidden on every row whenever the layout has one.
            if(holder.featured!=null){
                holder.featured.setVisibility(View.INVISIBLE);
            }

        }
        return convertView;
    }

    /**
     * Replaces the list and template, clears favourite mode and re-resolves every id for the new
     * cell type before the redraw. The template must be non-null, since initVariables reads its
     * cell type. The list reference is stored as given, so later changes the caller makes to it
     * appear on the next redraw.
     */
    public void setNewDataSet(ArrayList<T> items, Template template) {
        this.items = items;
        this.template = template;
        this.favourite=null;
        initVariables();
        notifyDataSetChanged();
    }

    /**
     * Keeps the current template and resolved ids, so it suits only rows of the same cell type and
     * must come after a template-carrying overload. Favourite mode is cleared.
     */
    public void setNewDataSet(ArrayList<T> items) {
        this.items = items;
        this.favourite=null;
        notifyDataSetChanged();
    }

    /**
     * Like the two-argument form but also sets favourite mode; for example, passing true turns
     * every row's button into a remove button.
     */
    public void setNewDataSet(ArrayList<T> items, Template template, Boolean favourite) {
        this.items = items;
        this.template = template;
        this.favourite=favourite;
        initVariables();
        notifyDataSetChanged();
    }


    /**
     * Builds a getter name by upper-casing the first letter of field and prefixing "get" (for
     * example "id" becomes getId()), calls it on the item and returns its toString(). A missing or
     * inaccessible getter, a getter that throws, or a null value yields null, and the first three
     * also print a stack trace. An empty field string throws StringIndexOutOfBoundsException from
     * substring, and a getter with a non-null value runs twice.
     */
    private String getText(T item, String field) {
        Method method;
        String result = null;
        try {
            method = item.getClass().getMethod("get" + field.substring(0, 1).toUpperCase() + field.substring(1));
            if (method.invoke(item) != null) {
                result = method.invoke(item).toString();
            } else {
                result = null;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Uses the same getter lookup as getText but casts the value to Boolean. It returns false for
     * a missing getter, a thrown exception or a null value, and a non-Boolean value throws
     * ClassCastException.
     */
    private Boolean getBoolean(T item, String field) {
        Method method;
        Boolean result = false;
        try {
            method = item.getClass().getMethod("get" + field.substring(0, 1).toUpperCase() + field.substring(1));
            if (method.invoke(item) != null) {
                result = (Boolean) method.invoke(item);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parses a colour string with Color.parseColor, for example "#FF0000" gives opaque red. A null
     * string falls back to the black colour resource, and a malformed one throws
     * IllegalArgumentException.
     */
    private int getColorId(String color){
        int colorId = 0;
        if(color!=null) {
            colorId = Color.parseColor(color);
        }else{
           colorId= context.getResources().getColor(R.color.color_black);
        }
        return colorId;
    }

    /**
     * Must run whenever the template changes and before any row is inflated, since every cached id
     * depends on the cell type.
     */
    private void initVariables(){
        if (theme!=null ) {
            // Primary and secondary text become white, and tertiary text takes the secondary
            // colour from Utils.
            primaryTextColorID = secondaryTextColorID= context.getResources().getColor(R.color.color_white);
            tertiaryTextColorID=Utils.getSecondaryColorID(context);
            textBackgroundColorID=context.getResources().getColor(R.color.color_black_transparent_seventy);
        }
        // Every id comes from the cell type. With cell type "1", the layout is template_row_1, the
        // tertiary badge layout is template_row_1_content_tertiary, its text is
        // template_row_1_content_tertiary_text and its background is
        // template_row_1_content_tertiary_background.
        layoutIDName = BASE_TEMPLATE + template.getCellType();
        // getIdentifier returns 0 when no layout has that name, and inflating id 0 throws
        // Resources.NotFoundException, so each cell type needs a matching template_row_ layout.
        layoutID = context.getResources().getIdentifier(layoutIDName, STRING_LAYOUT, packageName);
        tertiaryLayoutID = context.getResources().getIdentifier(layoutIDName + STRING_TERTIARY, STRING_ID, packageName);
        quaternaryLayoutID = context.getResources().getIdentifier(layoutIDName + STRING_QUATERNARY, STRING_ID, packageName);
        quinaryLayoutID = context.getResources().getIdentifier(layoutIDName + STRING_QUINARY, STRING_ID, packageName);
        senaryLayoutID = context.getResources().getIdentifier(layoutIDName + STRING_SENARY, STRING_ID, packageName);
        primaryTextID = context.getResources().getIdentifier(layoutIDName + STRING_PRIMARY_TEXT, STRING_ID, packageName);
        secondaryTextID = context.getResources().getIdentifier(layoutIDName + STRING_SECONDARY_TEXT, STRING_ID, packageName);
        tertiaryTextID = context.getResources().getIdentifier(layoutIDName + STRING_TERTIARY + STRING_ELEM_TEXT, STRING_ID, packageName);
        quaternaryTextID = context.getResources().getIdentifier(layoutIDName + STRING_QUATERNARY + STRING_ELEM_TEXT, STRING_ID, packageName);
        quinaryTextID = context.getResources().getIdentifier(layoutIDName + STRING_QUINARY + STRING_ELEM_TEXT, STRING_ID, packageName);
        senaryTextID = context.getResources().getIdentifier(layoutIDName + STRING_SENARY + STRING_ELEM_TEXT, STRING_ID, packageName);
        iconID = context.getResources().getIdentifier(layoutIDName + STRING_ICON, STRING_ID, packageName);
        // With cell type "1", the row background is template_row_1_background and the text panel
        // is template_row_1_content.
        backgroundID = context.getResources().getIdentifier(layoutIDName + STRING_BACKGROUND, STRING_ID, packageName);
        textBackgroundID = context.getResources().getIdentifier(layoutIDName + STRING_TEXT_BACKGROUND, STRING_ID, packageName);
        featuredID= context.getResources().getIdentifier(layoutIDName + STRING_FEATURED, STRING_ID, packageName);
        favouriteID= context.getResources().getIdentifier(layoutIDName + STRING_FAVOURITE, STRING_ID, packageName);
        tertiaryBackgroundID = context.getResources().getIdentifier(layoutIDName + STRING_TERTIARY + STRING_ELEM_BACKGROUND, STRING_ID, packageName);
        quaternaryBackgroundID = context.getResources().getIdentifier(layoutIDName + STRING_QUATERNARY + STRING_ELEM_BACKGROUND, STRING_ID, packageName);
        quinaryBackgroundID = context.getResources().getIdentifier(layoutIDName + STRING_QUINARY + STRING_ELEM_BACKGROUND, STRING_ID, packageName);
        senaryBackgroundID = context.getResources().getIdentifier(layoutIDName + STRING_SENARY + STRING_ELEM_BACKGROUND, STRING_ID, packageName);
    }

}
