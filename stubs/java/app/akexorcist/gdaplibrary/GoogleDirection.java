// Stand-in for GoogleDirectionLibrary (akexorcist): GoogleDirection (not served by any registry reachable here).
package app.akexorcist.gdaplibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Directions without the Google Directions service: the route is the straight line from start to
 * end, answered as a Directions-style XML document (status, one leg with start_location and
 * end_location).
 */
public class GoogleDirection {

    private static final String TAG = "GoogleDirection";

    private boolean logging;
    private OnDirectionResponseListener listener;

    public interface OnDirectionResponseListener {
        void onResponse(String status, Document doc, GoogleDirection gd);
    }

    public GoogleDirection(Context context) {
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    public void setOnDirectionResponseListener(OnDirectionResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Answers the listener on the main thread, as the service's reply would be.
     */
    public void request(LatLng start, LatLng end, String mode) {
        if (logging) {
            Log.i(TAG, "Request " + start + " -> " + end + " (" + mode + ")");
        }
        final Document doc = buildRoute(start, end);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResponse(doc.getElementsByTagName("status").item(0).getTextContent(), doc, GoogleDirection.this);
                }
            }
        });
    }

    /**
     * The leg's start and end points as a line of the given width and colour.
     */
    public PolylineOptions getPolyline(Document doc, int width, int color) {
        return new PolylineOptions()
                .add(readPoint(doc, "start_location"))
                .add(readPoint(doc, "end_location"))
                .width(width)
                .color(color);
    }

    private static Document buildRoute(LatLng start, LatLng end) {
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
        Element response = doc.createElement("DirectionsResponse");
        doc.appendChild(response);
        // The status is always OK in this stub, so the listener never gets a failure status. The
        // Directions service can answer with one, such as ZERO_RESULTS.
        appendText(doc, response, "status", "OK");
        Element leg = doc.createElement("leg");
        response.appendChild(doc.createElement("route")).appendChild(leg);
        appendPoint(doc, leg, "start_location", start);
        appendPoint(doc, leg, "end_location", end);
        return doc;
    }

    private static void appendPoint(Document doc, Element parent, String name, LatLng point) {
        Element location = doc.createElement(name);
        parent.appendChild(location);
        appendText(doc, location, "lat", String.valueOf(point.latitude));
        appendText(doc, location, "lng", String.valueOf(point.longitude));
    }

    private static void appendText(Document doc, Element parent, String name, String text) {
        parent.appendChild(doc.createElement(name)).setTextContent(text);
    }

    private static LatLng readPoint(Document doc, String name) {
        Element location = (Element) doc.getElementsByTagName(name).item(0);
        return new LatLng(Double.parseDouble(location.getElementsByTagName("lat").item(0).getTextContent()),
                Double.parseDouble(location.getElementsByTagName("lng").item(0).getTextContent()));
    }
}
