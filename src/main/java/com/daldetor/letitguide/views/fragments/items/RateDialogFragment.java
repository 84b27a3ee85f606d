/*
 * Shows a dialog where the user picks a star score for one attraction and sends it. StarsScoring
 * reports each choice back through onScoringChanged, because the fragment registers itself as its
 * ScoringListener. The button posts the latest value when a connection is available. On a
 * successful response the dialog shows a confirmation toast, reads the new score from the
 * response, passes it to the RateDialogListener if one is set, and closes.
 */
package com.daldetor.letitguide.views.fragments.items;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.connection.ConnectionManager;
import com.daldetor.letitguide.customviews.attraction_detail.StarsScoring;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.listeners.RateDialogListener;
import com.daldetor.letitguide.listeners.ScoringListener;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.ws.Request;

import org.json.JSONObject;

public class RateDialogFragment extends DialogFragment implements ScoringListener{

    private StarsScoring starsScoring;
    private CustomizedTextView button;
    private int attractionId, backgroundColorId, textColorId;
    /**
     * Score sent when the button is pressed; stays 0 if the user never touches the stars.
     */
    private int value = 0;
    /**
     * Set after creation through setOnRateDialogListener; it is not kept in the arguments.
     */
    private RateDialogListener listener;

    public static RateDialogFragment newInstance(int atractionID) {
        RateDialogFragment f = new RateDialogFragment();
        Bundle bundle = new Bundle();
        // The key spelling must match the one read in onCreate.
        bundle.putInt("atractionID", atractionID);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null)
            attractionId = getArguments().getInt("atractionID");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title area; requestFeature has to be called before the dialog's content view
        // is set, and this hook runs before that happens.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_rate, container, false);
        starsScoring = (StarsScoring) v.findViewById(R.id.fragment_dialog_rate_stars);
        button = (CustomizedTextView) v.findViewById(R.id.fragment_dialog_rate_button);
        backgroundColorId = Utils.getPrimaryColorID(getActivity());
        textColorId = Utils.getSecondaryColorID(getActivity());
        button.setText(Preferences.getInstance(getActivity()).getLiteralsAttraction().getRateButton());
        button.setTextColor(textColorId);
        button.setBackgroundColor(backgroundColorId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only a toast is shown and nothing is sent.
                if(ConnectionManager.hasInternetConnection(getActivity()))
                    postRate();
                else
                    Utils.showToast(getActivity(), R.string.no_internet);
            }
        });
        starsScoring.setStarsColor(backgroundColorId);
        // Registers this fragment as the listener for score changes.
        starsScoring.setClickable(this);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies a fixed window size from dimension resources once the dialog has started and
        // getDialog() returns it.
        int width = getResources().getDimensionPixelSize(R.dimen.dialog_rate_width);
        int height = getResources().getDimensionPixelSize(R.dimen.dialog_rate_height);
        getDialog().getWindow().setLayout(width, height);
    }

    private void postRate(){
        // The score sent is whatever value holds at the moment the button is pressed.
        Request.postRequestVote(getActivity(), attractionId, value, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Falls back to the bundled rate_ok string when the activity, the preferences, the
                // literals or the sent-rate text is missing; otherwise the text from preferences
                // is shown.
                if(getActivity() == null || Preferences.getInstance(getActivity()) == null
                        || Preferences.getInstance(getActivity()).getLiteralsAttraction() == null || Preferences.getInstance(getActivity()).getLiteralsAttraction().getSentRate() == null)
                    Utils.showToast(getActivity(), R.string.rate_ok);
                else
                    Utils.showToast(getActivity(), Preferences.getInstance(getActivity()).getLiteralsAttraction().getSentRate());
                // The new score parsed from the response goes to the listener, if any, before the
                // dialog closes.
                double score = Request.convertResponseToScore(response);
                if(listener != null)
                    listener.onRateSelection(score);
                // The dialog closes only after a successful response. On error it stays open so
                // the user can try again. A dialog already detached, as after a rotation, has no
                // manager to close it with.
                if(isAdded())
                    dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                 Request.showError(getActivity(), error);
            }
        });
    }

    @Override
    public void onScoringChanged(int value) {
        this.value = value;
    }

    public void setOnRateDialogListener(RateDialogListener listener){
        this.listener = listener;
    }
}
