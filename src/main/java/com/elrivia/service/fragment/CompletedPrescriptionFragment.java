/*
 * Shows the completed prescriptions for the stored user_id. getCompletedList() sends a GET tagged
 * "PRESCRIPTION", and result() closes the progress dialog and routes the reply by its tag to
 * prescriptionListResponse(). That method rebuilds appointmentList and hands it to
 * CompletedPrescriptionAdapter. The broadcast receiver behind reloads is registered in
 * postEffort() and unregistered in onDestroy(). viewReport() and prescribe() open an entry's link
 * through ACTION_VIEW, and an image path (request code 1002) leaves the picked picture as Base64
 * in image_data and image_name; a "SAVE_PRESCRIPTION" reply removes the entry at donePosition.
 */
package com.elrivia.service.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.service.R;
import com.elrivia.service.adapter.CompletedPrescriptionAdapter;
import com.elrivia.service.adapter.PendingFeatureAdapter;
import com.elrivia.service.apisupport.API_Get;
import com.elrivia.service.interfaces.API_Result;
import com.elrivia.service.modal.AppointmentModal;
import com.elrivia.service.modal.login.UserModal;
import com.elrivia.service.modal.order.Speciality;
import com.elrivia.service.support.SupportFragment;
import com.elrivia.service.utils.AppSettings;
import com.elrivia.service.utils.ImagePicker;
import com.elrivia.service.utils.JSON_Names;
import com.elrivia.service.utils.NetworkConnection;
import com.elrivia.service.utils.URL_Class;
import com.elrivia.service.utils.Utility;
import com.elrivia.service.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists completed prescriptions from the server. The list reloads on swipe, on a
 * "receiverNotification" local broadcast, or through refresh(), and the search box filters it
 * through the adapter.
 */
public class CompletedPrescriptionFragment extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener, PendingFeatureAdapter.OnItemClickListener, API_Result {
    /**
     * ButterKnife fills these three views from the inflated layout in onCreateView(); they are
     * null before that bind.
     */
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fragment_player_list_rvList)
    RecyclerView rvPlayerList;
    @BindView(R.id.etSearch)
    EditText etSearch;

    UserModal userModal;
    AppSettings appSettings;
    private CompletedPrescriptionAdapter appointmentAdapter;
    private long mLastClickTime = 0;
    private Dialog mProgressDialog;
    API_Result api_result;
    /**
     * Backing list for the rows: prescriptionListResponse() rebuilds it and
     * savePrescriptionResponse() removes one entry from it.
     */
    private List<AppointmentModal> appointmentList = new ArrayList<>();
    private String consultation_id = "";
    /**
     * Index removed from appointmentList and passed to the adapter when a save reply reports
     * success; it must be below the list size at that moment or remove() throws.
     */
    int donePosition = 0;
    /**
     * Bottom sheet that savePrescriptionResponse() dismisses after a successful save.
     */
    BottomSheetDialog dialog;
    /**
     * Shows the bitmap read back from imageUri in onActivityResult().
     */
    ImageView iv_presciption_image;
    /**
     * Temporary file created by openBottomView() before the picker starts; onActivityResult()
     * writes the picked bitmap into it, so openBottomView() has to run first.
     */
    File imageUri;

    /**
     * Set by onActivityResult() to the temp file's name and its JPEG bytes as Base64; when no
     * bitmap comes back both keep their previous values.
     */
    String image_name = "";
    String image_data = "";

    /**
     * All three codes lead to the same branch of onRequestPermissionsResult().
     */
    private final int STORAGE_PERMISSION_REQUEST_CODE_CAMERA = 0;
    private final int STORAGE_PERMISSION_REQUEST_CODE_GALLERY = 1;
    private final int MY_CAMERA_REQUEST_CODE = 100;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ButterKnife.bind() has to come before clickListener(), which uses the bound swipe
        // layout, list and search box.
        preEffort();
        View view = inflater.inflate(R.layout.fragment_prescription_list, container, false);
        ButterKnife.bind(this, view);
        clickListener();
        postEffort();

        return view;
    }

    @Override
    public void preEffort() {

    }

    @Override
    public void postEffort() {
        // While registered, any local broadcast with the action "receiverNotification" triggers a
        // reload; onDestroy() removes it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiverNotification, new IntentFilter("receiverNotification"));
    }

    @Override
    public void clickListener() {
        // Must be set before getCompletedList() below, which passes api_result as the response
        // callback.
        api_result = this;
        appSettings = new AppSettings(getActivity());
        userModal = appSettings.getPersonDetail();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The refresh spinner cycles through these four colours.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        rvPlayerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the same list object that prescriptionListResponse() clears and refills,
        // so both work on one backing list.
        appointmentAdapter = new CompletedPrescriptionAdapter(this, appointmentList);
        rvPlayerList.setAdapter(appointmentAdapter);
        // Initial load when the view is created.
        getCompletedList();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change passes the whole current search text, not only the typed characters,
                // to the adapter's Filter, which decides which rows remain.
                if (appointmentAdapter != null) {
                    appointmentAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public CompletedPrescriptionFragment() {
    }

    private BroadcastReceiver receiverNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getCompletedList() opens the one progress dialog when online, and result() dismisses
            // it.
            getCompletedList();
            Utils.Log("----Broadcast---Family", " Call notification Receiver");
        }
    };

    /**
     * Reloads the list the same way the broadcast receiver does, with the same log line.
     */
    public void refresh() {
        getCompletedList();
        Utils.Log("----Broadcast---Family", " Call notification Receiver");

    }

    @Override
    public void onRefresh() {
        // No list clearing happens here; prescriptionListResponse() clears the list when it sees
        // the refresh indicator still active.
        getCompletedList();
    }

    @Override
    public void onItemClick(View view, Speciality item) {
    }

    /**
     * Sends the request only when NetworkConnection reports a connection. The user id comes from
     * the AppSettings singleton's "user_id" entry, not from userModal, and is appended to the list
     * URL as an extra "&" query parameter.
     */
    private void getCompletedList() {
        if (NetworkConnection.connectionChecking(getActivity())) {
            mProgressDialog = Utils.callTransparentDialog(getActivity());
            AppSettings settings = AppSettings.getInstance(getActivity());
            String user_id = settings.getString("user_id");
            String[] strUrl = {URL_Class.mURL + URL_Class.COMPLETED_PRESCRIPTION_LIST + "&user_id=" + user_id};
            // The "PRESCRIPTION" tag is what routes the response to prescriptionListResponse() in
            // result().
            new API_Get().get_method(strUrl, api_result, "", JSON_Names.KEY_GET_TYPE, true, getActivity().getBaseContext(), "PRESCRIPTION");
        } else {
            // Offline nothing is sent, so a pull-to-refresh spinner is stopped here.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in postEffort(); after this the fragment no longer reloads
        // on the broadcast.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiverNotification);
        super.onDestroy();
    }

    /**
     * Hands the entry's report link to whichever app handles ACTION_VIEW for it.
     */
    public void viewReport(AppointmentModal modal, int position) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(modal.getReport()));
        startActivity(browserIntent);
    }

    /**
     * Same as viewReport(), but for the entry's prescription link.
     */
    public void prescribe(AppointmentModal modal, int position) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(modal.getPrescription()));
        startActivity(browserIntent);
    }
/**
 * When every permission in list is already granted, calls requestCallback at once with allGranted
 * true and an empty denied list; otherwise asks through PermissionX and forwards the outcome. The
 * explanation text is picked by count: a single requested permission, or one denied out of
 * several, gets the camera or microphone text, and two or more denied get the combined text. For
 * example, asking for CAMERA and RECORD_AUDIO with only the microphone denied gives a deniedList
 * of size 1 and the microphone text. A denied permission that is neither leaves the message empty.
 */
private void requestPermissionIfNeeded(
        @NonNull List<String> list,
        @Nullable RequestCallback requestCallback
) {
    boolean isAllGranted = true;
    for (String permission : list) {
        if (ContextCompat.checkSelfPermission(requireActivity(), permission)
                != PackageManager.PERMISSION_GRANTED) {
            isAllGranted = false;
        }
    }
    if (isAllGranted) {
        requestCallback.onResult(
                true,
                list,
                new ArrayList<>()
        );
        return;
    }

    PermissionX.init(this)
            .permissions(list)
            .onExplainRequestReason((scope, deniedList) -> {
                String message = "";
                if (list.size() == 1) {
                    if (deniedList.contains(Manifest.permission.CAMERA)) {
                        message = getString(R.string.permission_explain_camera);
                    } else if (deniedList.contains(Manifest.permission.RECORD_AUDIO)) {
                        message = getString(R.string.permission_explain_mic);
                    }
                } else if (deniedList.size() == 1) {
                    if (deniedList.contains(Manifest.permission.CAMERA)) {
                        message = getString(R.string.permission_explain_camera);
                    } else if (deniedList.contains(Manifest.permission.RECORD_AUDIO)) {
                        message = getString(R.string.permission_explain_mic);
                    }
                } else {
                    message = getString(R.string.permission_explain_camera_mic);
                }
                scope.showRequestReasonDialog(deniedList, message, getString(R.string.ok));
            })
            .onForwardToSettings((scope, deniedList) -> {
                // Same choice of text as the explanation above, but for permissions PermissionX
                // forwards to the settings screen; the dialog offers the settings and cancel
                // buttons.
                String message = "";
                if (list.size() == 1) {
                    if (deniedList.contains(Manifest.permission.CAMERA)) {
                        message = getString(R.string.settings_camera);
                    } else if (deniedList.contains(Manifest.permission.RECORD_AUDIO)) {
                        message = getString(R.string.settings_mic);
                    }
                } else if (deniedList.size() == 1) {
                    if (deniedList.contains(Manifest.permission.CAMERA)) {
                        message = getString(R.string.settings_camera);
                    } else if (deniedList.contains(Manifest.permission.RECORD_AUDIO)) {
                        message = getString(R.string.settings_mic);
                    }
                } else {
                    message = getString(R.string.settings_camera_mic);
                }
                scope.showForwardToSettingsDialog(deniedList, message, getString(R.string.settings), getString(R.string.cancel));
            })
            .request(new RequestCallback() {
                @Override
                public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                    // The PermissionX result is passed on unchanged when a callback was given.
                    if (requestCallback != null) {
                        requestCallback.onResult(allGranted, grantedList, deniedList);
                    }
                }
            });
}
    /**
     * Creates the temp file on every call. When external storage is not mounted, no picker is
     * launched and the new file goes unused.
     */
    private void openBottomView() {
        String state = Environment.getExternalStorageState();
        imageUri = Utility.createTempImageFile(getActivity()).getAbsoluteFile();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // onActivityResult() handles the picked image by matching request code 1002.
            startActivityForResult(ImagePicker.getPickImageIntent(getActivity(), imageUri), 1002);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1002) {
            // When ImagePicker returns no bitmap, the branch is skipped and image_data and
            // image_name stay unchanged.
            Bitmap bm = ImagePicker.getImageFromResult(getActivity(), resultCode, data);
            if (bm != null) {
                if (!imageUri.exists()) {
                    imageUri.mkdirs();
                }
                try {
                    // The picked bitmap is written to the temp file at JPEG quality 100, then read
                    // back from disk and compressed again at quality 90 into memory; only that
                    // second, in-memory encoding becomes image_data.
                    FileOutputStream out = new FileOutputStream(imageUri);
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();

                    Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(imageUri));
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    // Base64.DEFAULT wraps its output with line breaks, so image_data is
                    // multi-line text.
                    image_data = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    image_name = imageUri.getName();
                    iv_presciption_image.setImageBitmap(bitmap);


                } catch (Exception e) {
                    // Any exception from writing, decoding or encoding is logged and swallowed, so
                    // no error reaches the user.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case STORAGE_PERMISSION_REQUEST_CODE_CAMERA:
            case STORAGE_PERMISSION_REQUEST_CODE_GALLERY:
            case MY_CAMERA_REQUEST_CODE:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, counts as a denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openBottomView();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.cant_load_image), Toast.LENGTH_SHORT).show();
                }
        }
    }

    /*
     * Handle all the server-response data after decode here
     */
    @Override
    public void result(String[] strJson, String type) {
        // Assumes mProgressDialog was set before the request; getCompletedList() does this before
        // calling the API.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // A null reply array or null first element skips routing, though the dialog was already
        // dismissed above; an unknown type tag is ignored.
        if (strJson != null && strJson[0] != null) {
            switch (type) {
                case "SAVE_PRESCRIPTION":
                    savePrescriptionResponse(strJson[0]);
                    break;
                case "PRESCRIPTION":
                    prescriptionListResponse(strJson[0]);
                    break;
            }
        }
    }

    private void savePrescriptionResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws if either key is missing; the catch then logs the error and no
            // toast appears.
            String content = jsonObject.getString("response");
            String response_text = jsonObject.getString("response_text");

            // Only the text "1", in any letter case, counts as success; the server's response_text
            // is shown either way.
            if (content.equalsIgnoreCase("1")) {
                dialog.dismiss();
                // With an empty list nothing is removed, but the success toast still shows.
                if (appointmentList.size() > 0) {
                    appointmentList.remove(donePosition);
                    appointmentAdapter.removeAtFilteredPosition(donePosition);
                }
                Toast.makeText(getActivity(), "" + response_text, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "" + response_text, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void prescriptionListResponse(String response) {
        try {
            // The list is emptied before parsing. A swipe reload whose reply lacks
            // appointment_list or fails to parse therefore leaves the screen empty, while other
            // reloads keep the old rows.
            if (mSwipeRefreshLayout.isRefreshing()) {
                appointmentList.clear();
                // The adapter shows the emptied list too, whatever the reply then holds.
                appointmentAdapter.addRecord(appointmentList);
                mSwipeRefreshLayout.setRefreshing(false);
            }
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArrayData = jsonObject.getJSONArray("appointment_list");

            // An empty appointment_list keeps whatever appointmentList held and only shows a
            // toast; for example, a broadcast reload that returns [] leaves the previous rows on
            // screen.
            if (jsonArrayData.length() > 0) {
                appointmentList.clear();
                for (int i = 0; i < jsonArrayData.length(); i++) {
                    // Every field is read with getString, so an entry missing any key throws. With
                    // three entries and the third lacking "report", appointmentList ends up
                    // holding the first two, addRecord() is not reached, and the catch logs the
                    // error.
                    String Patient_ID = jsonArrayData.getJSONObject(i).getString("Patient_ID");
                    String Patient_Name = jsonArrayData.getJSONObject(i).getString("Patient_Name");
                    String Mobile = jsonArrayData.getJSONObject(i).getString("Mobile");
                    String Appointment_Time = jsonArrayData.getJSONObject(i).getString("Appointment_Time");
                    String Appointment_ID = jsonArrayData.getJSONObject(i).getString("Appointment_ID");
                    String report = jsonArrayData.getJSONObject(i).getString("report");
                    String prescription = jsonArrayData.getJSONObject(i).getString("prescription");

                    AppointmentModal appointmentModal = new AppointmentModal(Patient_ID, Patient_Name, Mobile, Appointment_Time, Appointment_ID, report, prescription);
                    appointmentList.add(appointmentModal);
                }
                appointmentAdapter.addRecord(appointmentList);
            } else {
                Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
