/*
 * Feeds medicine suggestions to an autocomplete text field by querying a remote medicine search
 * endpoint as the user types. The adapter's Filter runs on a worker thread, reads the stored
 * access token, and calls autocomplete with the typed text. It stores the parsed MedicineModal
 * list in the static resultList. getCount, getItem and getView all read that same static list, so
 * every instance of this adapter shares one result set. publishResults then redraws the dropdown
 * when the search returned any entries.
 */
package com.elrivia.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.service.R;
import com.elrivia.service.modal.medicine.MedicineModal;
import com.elrivia.service.utils.AppSettings;
import com.elrivia.service.utils.Utils;
import com.elrivia.service.utils.URL_Class;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutocompleteAdapter extends ArrayAdapter implements Filterable {
    /**
     * Static and shared by all instances; the filter replaces it wholesale on each query made with
     * connectivity, and keeps the previous results when there is no connection.
     */
    public static ArrayList<MedicineModal> resultList = new ArrayList<MedicineModal>();
    /**
     * Also static, so the most recently constructed adapter sets the value that every instance's
     * autocomplete call reads.
     */
    public static int type;
    AppSettings appSettings;
    private final OnItemClickListener listener;


    public AutocompleteAdapter(Context context, int textViewResourceId, int type, OnItemClickListener listener) {
        super(context, textViewResourceId);
        this.type = type;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int position) {
        // Text handed out for an entry comes from MedicineModal's toString, while getView displays
        // getMedicineName.
        return resultList.get(position).toString();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A new row is inflated on every call with no reuse of convertView, and only the medicine
        // name is filled in.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (position != resultList.size() - 1) {
            view = inflater.inflate(R.layout.auto_complete_layout, null);
        } else {
            view = inflater.inflate(R.layout.auto_complete_layout, null);
        }

        if (position != resultList.size()) {
            ((TextView) view.findViewById(R.id.place_txt)).setText(resultList.get(position).getMedicineName());


        }

        return view;


    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint, as when the field is cleared, returns empty results with
                // count 0 and leaves resultList as it was.
                if (constraint != null) {
                    if (Utils.checkConnectivity(getContext())) {
                        appSettings = new AppSettings(getContext());
                        String auth_token = appSettings.getString("CONDOCTOC_ACCESS_TOKEN");
                        resultList = autocomplete(constraint.toString(), auth_token);
                    } else {
                        Toast.makeText(getContext(), "You have no internet", Toast.LENGTH_LONG).show();
                    }

                    // Runs after both branches, so without connectivity the previous results are
                    // reported again.
                    filterResults.values = resultList;
                    filterResults.count = resultList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only a non-empty result calls notifyDataSetChanged.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                }
            }

        };
        return filter;
    }


    /**
     * Returns an empty list on URL or I/O failure, and when the body is not JSON with
     * data.medicines. The local resultList hides the static field, which only the filter assigns.
     */
    public static ArrayList autocomplete(String input, String authtoken) {

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        ArrayList resultList = new ArrayList();

        try {
            // The typed text is appended as is, and only spaces are escaped below, so an input of
            // "para cet" is sent as name=para%20cet.
            String url = URL_Class.mURL + "medicine_search.php?name=" + input;
            URL obj = null;

            url = url.replaceAll(" ", "%20");
            URLEncoder.encode(url, "UTF-8");
            obj = new URL(url);
            conn = (HttpURLConnection) obj.openConnection();
            conn.setRequestProperty("Content-Type","text/plain; charset=UTF-8");
            // The stored access token travels in an auth-token request header, not in the query
            // string.
            conn.setRequestProperty("auth-token", authtoken);
            conn.disconnect();

            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            return new ArrayList();
        } catch (IOException e) {
            return new ArrayList();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // The body is expected to be an object whose data.medicines is an array of objects, each
        // with id, medicine_name, status and salt strings.
        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());

            JSONArray medicinesJsonArray = jsonObj.getJSONObject("data").getJSONArray("medicines");

            // Extract the medicine entries from the results
            resultList = new ArrayList(medicinesJsonArray.length());
            // A JSONException inside the loop keeps the entries built before the bad element: if
            // the element at index 2 lacks a salt field, the returned list holds only indexes 0
            // and 1.
            try {
                for (int i = 0; i < medicinesJsonArray.length(); i++) {
                    if (type == 1) {
                        resultList.add(new MedicineModal(medicinesJsonArray.getJSONObject(i).getString("id"), medicinesJsonArray.getJSONObject(i).getString("medicine_name"), medicinesJsonArray.getJSONObject(i).getString("status")
                                , medicinesJsonArray.getJSONObject(i).getString("salt")));
                    } else  {
                        resultList.add(new MedicineModal(medicinesJsonArray.getJSONObject(i).getString("id"), medicinesJsonArray.getJSONObject(i).getString("medicine_name"), medicinesJsonArray.getJSONObject(i).getString("status")
                                , medicinesJsonArray.getJSONObject(i).getString("salt")));
                    }
                }
            } catch (JSONException e) {
            }
        } catch (JSONException e) {
        }

        return resultList;
    }


    public interface OnItemClickListener {
        void onItemClick(MedicineModal value, int position, int type);
    }
}
