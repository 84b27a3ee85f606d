/*
 * Draws a profile screen as a list of rows, each described by a Map whose keys choose what the row
 * shows and what its icon does. Rows holding a followButton or twitterShare key get a switch
 * layout, and all others get a text layout with a value label, an edit icon and a hidden location
 * editor. The two layouts are kept apart as separate view types so recycled views match their row.
 * User actions go out through an OnProfileEditListener that may be null, and the isUserProfile and
 * isEditingLocation flags change how text rows are drawn; setNewDataSet and setEditingLocation
 * both redraw every row.
 */
package com.daldetor.letitguide.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomizedEditTextView;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.customviews.components.FontAwesomeTextView;
import com.daldetor.letitguide.listeners.OnProfileEditListener;
import com.daldetor.letitguide.utils.Utils;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Map;

public class ProfileAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Map> items;
    private LayoutInflater mInflater;
    private ViewGroup container;
    private int textColorID;
    /**
     * isUserProfile is fixed at construction; isEditingLocation starts false and changes only
     * through setEditingLocation.
     */
    private boolean isUserProfile, isEditingLocation;
    /**
     * May stay null; every callback checks it before use, so switches and icons then do nothing.
     */
    private OnProfileEditListener onProfileEditListener;

    public void setOnProfileEditListener(OnProfileEditListener onProfileEditListener) {
        this.onProfileEditListener = onProfileEditListener;
    }

    private static class ViewHolder {
        CustomizedTextView title;
        CustomizedEditTextView editTextView;
        CustomizedTextView value;
        SwitchButton switchButton;
        FontAwesomeTextView location;
        FontAwesomeTextView editView;
    }

    public ProfileAdapter(Context context, boolean isUserProfile) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        container = null;
        items = new ArrayList<>();
        textColorID = Utils.getSecondaryColorID(context);
        this.isUserProfile = isUserProfile;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getViewTypeCount() {
        // One type per layout, row_profile_switcher and row_profile_text, as chosen in getView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a switch row and 0 a text row; with an empty list or a null entry the row
        // counts as text. For example, an entry holding twitterShare is type 1 and one holding
        // gender is type 0.
        return !Utils.isArrayListEmpty(items) && items.get(position) != null && hasSwitcher(position)? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (container == null) container = parent;

        if (convertView == null) {
            holder = new ViewHolder();

            // Because getItemViewType keeps the two kinds apart, a recycled convertView has the
            // layout this branch would inflate. Only the fields of the inflated layout are looked
            // up; the others stay null in that holder.
            if (hasSwitcher(position)) {
                convertView = mInflater.inflate(R.layout.row_profile_switcher, null);

                holder.switchButton = (SwitchButton) convertView.findViewById(R.id.row_profile_switch);
            } else {
                convertView = mInflater.inflate(R.layout.row_profile_text, null);

                holder.value = (CustomizedTextView)convertView.findViewById(R.id.row_profile_value);

                //Campo para indicación de la localizacion
                holder.editTextView = (CustomizedEditTextView)convertView.findViewById(R.id.row_profile_edit);
                holder.location = (FontAwesomeTextView) convertView.findViewById(R.id.row_profile_location_icon);
            }

            holder.title = (CustomizedTextView)convertView.findViewById(R.id.row_profile_text);
            // Looked up for both kinds, though only text rows set or use it below.
            holder.editView = (FontAwesomeTextView) convertView.findViewById(R.id.row_profile_edit_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        if (items != null) {
            // Every entry must hold a non-null title value, since it is read with toString.
            holder.title.setText(items.get(position).get("title").toString());
            holder.title.setTextColor(textColorID);

            if (hasSwitcher(position)) {
                // A recycled switch drops the old row's listener before its state is set.
                holder.switchButton.setOnCheckedChangeListener(null);
                // followButton wins when an entry holds both switch keys, and the stored value
                // must be a Boolean for the cast.
                if (items.get(position).containsKey("followButton")) {
                    holder.switchButton.setChecked((Boolean) items.get(position).get("followButton"));
                    holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (onProfileEditListener != null) {
                                onProfileEditListener.onFollowStateChanged(isChecked);
                            }
                        }
                    });

                } else if (items.get(position).containsKey("twitterShare")) {
                    holder.switchButton.setChecked((Boolean) items.get(position).get("twitterShare"));
                    holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (onProfileEditListener != null) {
                                onProfileEditListener.onTwitterShareChanged(isChecked);
                            }
                        }
                    });
                }

                // State colors
                int[][] states = new int[][] {
                    new int[] { android.R.attr.state_enabled}
                };

                // Colors
                int[] colors = new int[] {textColorID};

                // Set thumb color
                holder.switchButton.setThumbColor(new ColorStateList(states, colors));
            } else {
                //Boton editar por defecto
                holder.editView.setText(R.string.fa_pencil_square_o);
                // Visibility is reset on every bind because recycled rows may still have the icon
                // or value hidden, or the location edit form shown, from an earlier item.
                holder.editView.setVisibility(View.VISIBLE);
                holder.value.setVisibility(View.VISIBLE);
                holder.editTextView.setVisibility(View.GONE);
                holder.location.setVisibility(View.GONE);

                // Keys are tested in this order and only the first match is drawn, so an entry
                // holding both birthDate and gender shows the birthDate value. Counter rows such
                // as unreadMentions accept any value type through String.valueOf and hide the edit
                // icon.
                if (items.get(position).containsKey("unreadMentions")) {
                    holder.value.setText(String.valueOf(items.get(position).get("unreadMentions")));
                    holder.editView.setVisibility(View.GONE);
                } else if (items.get(position).containsKey("birthDate")) {
                    // birthDate, gender and location values must be Strings, as they are cast
                    // directly.
                    holder.value.setText((String) items.get(position).get("birthDate"));
                } else if (items.get(position).containsKey("gender")) {
                    holder.value.setText((String) items.get(position).get("gender"));
                } else if (items.get(position).containsKey("location")) {
                    //Se tiene que mostar un icono de localización que determine la localización actual
                    if (!isEditingLocation) {
                        // Outside edit mode the location row looks like any other text row, with
                        // the pencil icon and the stored location as its value.
                        holder.value.setVisibility(View.VISIBLE);
                        //Fuera del modo edicion ocultamos este campo
                        holder.editTextView.setVisibility(View.GONE);
                        holder.location.setVisibility(View.GONE);

                        holder.editView.setText(R.string.fa_pencil_square_o);
                        holder.value.setText((String) items.get(position).get("location"));
                    } else {
                        // In edit mode the value label gives way to the edit field, filled with
                        // the stored location, and the pencil turns into a check icon; the arrow
                        // icon beside it asks the listener to detect the current location.
                        holder.value.setVisibility(View.GONE);

                        holder.editTextView.setVisibility(View.VISIBLE);
                        holder.location.setVisibility(View.VISIBLE);
                        holder.location.setTextColor(textColorID);
                        holder.editView.setText(R.string.fa_check);
                        holder.location.setText(R.string.fa_location_arrow);
                        holder.editTextView.setBackgroundColor(Utils.getBackgroundColorID(context));
                        holder.editTextView.setText((String) items.get(position).get("location"));
                        holder.location.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onProfileEditListener != null) {
                                    onProfileEditListener.onDetectLocationPressed();
                                }
                            }
                        });
                    }
                } else if (items.get(position).containsKey("following")) {
                    holder.value.setText(String.valueOf(items.get(position).get("following")));
                    holder.editView.setVisibility(View.GONE);
                } else if (items.get(position).containsKey("followers")) {
                    holder.value.setText(String.valueOf(items.get(position).get("followers")));
                    holder.editView.setVisibility(View.GONE);
                } else if (items.get(position).containsKey("logout")) {
                    // The logout row shows only its title and a power icon.
                    holder.value.setText(null);
                    holder.location.setVisibility(View.GONE);
                    holder.editTextView.setVisibility(View.GONE);
                    holder.editView.setText(R.string.fa_power_off);
                } else if (items.get(position).containsKey("creditCard")) {
                    // Without a canDeleteCreditCard key the default pencil stays and a tap does
                    // nothing, since the click handler also needs that key. With it, true shows a
                    // trash icon and false the pencil.
                    holder.value.setVisibility(View.GONE);
                    if (items.get(position).containsKey("canDeleteCreditCard")) {
                        if ((Boolean)items.get(position).get("canDeleteCreditCard")) {
                            holder.editView.setText(R.string.fa_trash);
                        } else {
                            holder.editView.setText(R.string.fa_pencil_square_o);
                        }
                    }
                } else if (items.get(position).containsKey("remainingDays")) {
                    holder.editView.setVisibility(View.GONE);
                    holder.value.setVisibility(View.GONE);

                    // This row has no value or edit icon; the remainingDays text replaces the
                    // title set above.
                    holder.title.setText((String) items.get(position).get("remainingDays"));
                }


                //Comprobación de perfil de usuario. En caso de no serlo, ocultamos opción de edición
                if (!isUserProfile) {
                    // Runs after the key branches, so it hides the edit icon for every row kind
                    // when the profile is not the user's own.
                    holder.editView.setVisibility(View.GONE);
                }

                holder.value.setTextColor(textColorID);
                holder.editView.setTextColor(textColorID);
                // Captured so the click handler reads the edit field of the row as bound here.
                final CustomizedEditTextView editTextView = holder.editTextView;
                // The handler looks up the entry by position and reads isEditingLocation when
                // tapped, not when bound, so it acts on the list and edit mode current at that
                // time. Rows with none of the handled keys, such as following or remainingDays, do
                // nothing on a tap.
                holder.editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onProfileEditListener != null) {
                            if (items.get(position).containsKey("birthDate")) {
                                onProfileEditListener.onBirthDateEditPressed();
                            } else if (items.get(position).containsKey("gender")) {
                                onProfileEditListener.onGenderEditPressed();
                            } else if (items.get(position).containsKey("location")) {
                                // While editing, the check icon hands on the text typed in the field.
                                onProfileEditListener.onLocationEditPressed(isEditingLocation, isEditingLocation ? editTextView.getText().toString() : (String)items.get(position).get("location"));
                            } else if (items.get(position).containsKey("logout")) {
                                onProfileEditListener.onLogoutPressed();
                            } else if (items.get(position).containsKey("creditCard") && items.get(position).containsKey("canDeleteCreditCard")) {
                                // true calls onCreditCardDeleted and false calls
                                // onCreditCardPressed, matching the trash or pencil icon chosen
                                // above.
                                if ((Boolean)items.get(position).get("canDeleteCreditCard")) {
                                    onProfileEditListener.onCreditCardDeleted();
                                } else {
                                    onProfileEditListener.onCreditCardPressed();
                                }
                            }
                        }
                    }
                });
            }
        }

        // Applied to both row kinds after binding, with the same half-transparent black as fill
        // and border color.
        int backgroundColor = convertView.getResources().getColor(R.color.color_black_transparent_half);
        // Only the last row gets the value 15 in the last four of its eight corner values; with 5
        // rows, position 4 is that row and positions 0 to 3 get all zeros. Because this runs on
        // every bind, a view that was once last loses those values when it is reused for another
        // position.
        if (position == getCount() - 1) {
            Utils.setBorderBackground(convertView, backgroundColor, backgroundColor, new float[] {0f, 0f, 0f, 0f, 15, 15, 15, 15}, 1);
        } else {
            Utils.setBorderBackground(convertView, backgroundColor, backgroundColor, new float[] {0f, 0f, 0f, 0f, 0, 0, 0, 0}, 1);
        }

        return convertView;
    }


    public void setNewDataSet(ArrayList<Map> items) {
        // Holds the caller's list itself, and a null list gives zero rows in getCount.
        this.items = items;

        notifyDataSetChanged();
    }

    public void setEditingLocation(boolean editingLocation) {
        // Only rows with a location key change their look, but the redraw rebinds them all.
        isEditingLocation = editingLocation;

        notifyDataSetChanged();
    }

    private boolean hasSwitcher(int position) {
        // The layout, the view type and the binding branch all come from these same two keys, so
        // they agree for any entry.
        return items.get(position).containsKey("followButton") || items.get(position).containsKey("twitterShare");
    }
}
