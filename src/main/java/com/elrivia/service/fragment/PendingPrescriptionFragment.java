/*
 * Loads the signed-in user's pending appointments from the server and shows them in a list the
 * user can search, pull to refresh, or reload by local broadcast. It also lets the user attach a
 * picture and a description to one row and post them. Both the list GET and the save POST send
 * their replies through result(), which routes each by its request tag. appointmentList is the one
 * list the adapter also holds, so both replies change what the list shows. prescribe() sets the
 * sheet state: donePosition, a fresh dialog, the image view and the emptied picture fields. The
 * picture path then runs through the camera permission check, openBottomView() and
 * onActivityResult(), which fills image_name and image_data for the Submit button.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrivia.service.R;
import com.elrivia.service.adapter.PendingFeatureAdapter;
import com.elrivia.service.adapter.PendingPrescriptionAdapter;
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
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment listens to its own swipe refresh, item clicks and API replies. The adapter calls
 * back into viewReport() and prescribe() with a row and its position.
 */
public class PendingPrescriptionFragment extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener, PendingFeatureAdapter.OnItemClickListener, API_Result {
    /**
     * Set to this in clickListener() and passed to every API_Get call, so both replies come back
     * to result().
     */
    API_Result api_result;
    private long mLastClickTime = 0;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fragment_player_list_rvList)
    RecyclerView rvPlayerList;
    private PendingPrescriptionAdapter appointmentAdapter;
    private List<AppointmentModal> appointmentList = new ArrayList<>();
    private String consultation_id = "";
    @BindView(R.id.etSearch)
    EditText etSearch;
    AppSettings appSettings;
    BottomSheetDialog dialog;
    /**
     * Adapter position of the row whose prescription sheet was opened last.
     * savePrescriptionResponse() removes this row when the save succeeds.
     */
    int donePosition = 0;
    /**
     * Both are empty when a sheet opens, until a picture is saved in onActivityResult. Submit
     * refuses to send while image_name is empty.
     */
    String image_name = "", image_data = "";
    /**
     * Temp file made anew each time the picker opens. onActivityResult() writes the chosen picture
     * here and reads it back, and its file name becomes image_name.
     */
    File imageUri;
    /**
     * Points at the image view of the sheet opened last, so onActivityResult() can show the
     * picture there.
     */
    ImageView iv_presciption_image;
    UserModal userModal;
    /**
     * These three codes are only matched in onRequestPermissionsResult(). The camera request in
     * prescribe() goes through PermissionX, and the picker uses code 1002.
     */
    private final int STORAGE_PERMISSION_REQUEST_CODE_CAMERA = 0;
    private final int STORAGE_PERMISSION_REQUEST_CODE_GALLERY = 1;
    private final int MY_CAMERA_REQUEST_CODE = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preEffort();
        View fragmentView = inflater.inflate(R.layout.fragment_prescription_list, container, false);
        // Fills the @BindView fields through PendingPrescriptionFragment_ViewBinding.
        // clickListener() uses those views, so it must run after this line.
        ButterKnife.bind(this, fragmentView);
        clickListener();
        postEffort();
        return fragmentView;
    }

    @Override
    public void preEffort() {

    }

    @Override
    public void postEffort() {
        // Paired with the unregister in onDestroy(). Any local broadcast with the action
        // "receiverNotification" triggers a reload.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiverNotification, new IntentFilter("receiverNotification"));
    }

    @Override
    public void clickListener() {
        // Must be set before getPendingList() below, which hands api_result to API_Get.
        api_result = this;
        appSettings = new AppSettings(getActivity());
        userModal = appSettings.getPersonDetail();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        rvPlayerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the same list instance that prescriptionListResponse() fills and
        // savePrescriptionResponse() shrinks.
        appointmentAdapter = new PendingPrescriptionAdapter(PendingPrescriptionFragment.this, appointmentList);
        rvPlayerList.setAdapter(appointmentAdapter);
        // First load. Its reply fills appointmentList through prescriptionListResponse().
        getPendingList();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (appointmentAdapter != null) {
                    // Each change to the search text filters the adapter's rows. How rows match is
                    // decided inside the adapter.
                    appointmentAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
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

    // Reloads the pending list when a notification broadcast arrives
    private BroadcastReceiver receiverNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getPendingList();
            Utils.Log("----Broadcast---Family", " Call notification Receiver");
        }
    };

    /**
     * Does the same as the notification receiver: reloads, with getPendingList's progress dialog.
     */
    public void refresh() {
        getPendingList();
        Utils.Log("----Broadcast---Family", " Call notification Receiver");
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh. prescriptionListResponse() clears the list and stops the spinner when
        // the reply arrives.
        getPendingList();
    }

    @Override
    public void onItemClick(View view, Speciality speciality) {

    }

    private Dialog mProgressDialog;

    private void getPendingList() {
        if (NetworkConnection.connectionChecking(getActivity())) {
            // Kept in a field so result() can dismiss it when the reply comes back.
            mProgressDialog = Utils.callTransparentDialog(getActivity());
            // This local AppSettings, from getInstance, hides the field of the same name. The user
            // id is read from its "user_id" string.
            AppSettings appSettings = AppSettings.getInstance(getActivity());
            String user_id = appSettings.getString("user_id");
            // The id is added as one more query parameter. For an id of 42 the URL ends in
            // "&user_id=42".
            String url = URL_Class.mURL + URL_Class.PENDING_PRESCRIPTION_LIST + "&user_id=" + user_id;
            // GET with an empty body. The "PRESCRIPTION" tag sends the reply to
            // prescriptionListResponse().
            new API_Get().get_method(new String[]{url}, api_result, "", JSON_Names.KEY_GET_TYPE, true, getActivity().getBaseContext(), "PRESCRIPTION");
        } else {
            // Offline nothing is sent, so a pull-to-refresh spinner is stopped here.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register in postEffort(), so the receiver stops getting broadcasts once the
        // fragment is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiverNotification);
        super.onDestroy();
    }

    @Override
    public void result(String[] serverResponse, String requestCode) {
        // The dialog is dismissed before any parsing, whichever request this reply belongs to.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // If the reply or its first element is null, only the dialog is dismissed. The list and
        // the refresh spinner stay as they are.
        if (serverResponse != null && serverResponse[0] != null) {
            // Any tag other than these two is ignored.
            switch (requestCode) {
                case "PRESCRIPTION":
                    prescriptionListResponse(serverResponse[0]);
                    break;
                case "SAVE_PRESCRIPTION":
                    savePrescriptionResponse(serverResponse[0]);
                    break;
            }

        }
    }

    private void savePrescriptionResponse(String s) {
        JSONObject responseObject = null;
        try {
            responseObject = new JSONObject(s);
            // getString throws JSONException when a key is missing. The catch below then leaves
            // the sheet open and the list unchanged.
            String response = responseObject.getString("response");
            String response_text = responseObject.getString("response_text");
            // Only a "response" of "1", compared ignoring case, counts as success. Any other value
            // just shows the server's response_text.
            if (response.equalsIgnoreCase("1")) {
                // Closes the sheet that prescribe() opened for this row.
                dialog.dismiss();
                if (appointmentList.size() > 0) {
                    // The same donePosition is removed from the backing list and from the adapter.
                    // The size check skips both when the list is already empty.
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

    private void prescriptionListResponse(String s) {
        JSONObject responseObject = null;
        try {
            // Only a pull-to-refresh empties the list first. A first load or a broadcast reload
            // keeps the old rows until the reply has been parsed.
            if (mSwipeRefreshLayout.isRefreshing()) {
                appointmentList.clear();
                // The adapter shows the emptied list too, whatever the reply then holds.
                appointmentAdapter.addRecord(appointmentList);
                mSwipeRefreshLayout.setRefreshing(false);
            }
            responseObject = new JSONObject(s);
            // If "appointment_list" is missing, getJSONArray throws and the catch leaves the list
            // as it was.
            JSONArray appointmentArray = responseObject.getJSONArray("appointment_list");

            // An empty array keeps the current rows, or the emptied list after a pull-to-refresh,
            // and shows an "ERROR" toast.
            if (appointmentArray.length() > 0) {
                // Cleared again so that a reload replaces the rows instead of adding to them.
                appointmentList.clear();
                for (int i = 0; i < appointmentArray.length(); i++) {
                    // Every key is read by its exact name. If one row lacks any of them, the loop
                    // stops before addRecord(), and appointmentList keeps only the rows parsed
                    // before that one.
                    String patient_Id = appointmentArray.getJSONObject(i).getString("Patient_ID");
                    String patient_Name = appointmentArray.getJSONObject(i).getString("Patient_Name");
                    String mobile = appointmentArray.getJSONObject(i).getString("Mobile");
                    String appointment_Time = appointmentArray.getJSONObject(i).getString("Appointment_Time");
                    String appointment_Id = appointmentArray.getJSONObject(i).getString("Appointment_ID");
                    String report = appointmentArray.getJSONObject(i).getString("report");
                    AppointmentModal model = new AppointmentModal(patient_Id, patient_Name, mobile, appointment_Time, appointment_Id, report);
                    appointmentList.add(model);
                }
                // The adapter is given the same list instance it already holds.
                appointmentAdapter.addRecord(appointmentList);
            } else {
                Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void viewReport(AppointmentModal appointmentModal, int adapterPosition) {
        // The report string is parsed as a URI and opened with ACTION_VIEW, so whichever app
        // handles that URI shows it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appointmentModal.getReport())));
    }

    /**
     * Builds a new bottom sheet on every call, with no picture yet. The position is remembered so
     * the row can be removed after a successful save.
     */
    public void prescribe(final AppointmentModal appointmentModal, int adapterPosition) {
        // Inflated with no parent, because the bottom sheet becomes its container through
        // setContentView().
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_sheet_prescription, null);
        dialog = new BottomSheetDialog(requireActivity());
        dialog.setContentView(view);
        iv_presciption_image = view.findViewById(R.id.iv_presciption_image);

        EditText et_prescription = view.findViewById(R.id.et_prescription);
        TextView tv_submit = view.findViewById(R.id.tv_submit);
        donePosition = adapterPosition;
        // Clearing both fields drops any picture from an earlier sheet, so Submit needs a new
        // picture for this row.
        image_name = "";
        image_data = "";
        iv_presciption_image.setOnClickListener(v -> {
            // Only CAMERA is asked for here. The other branches in requestPermissionIfNeeded()
            // cover requests that prescribe() never makes.
            requestPermissionIfNeeded(Arrays.asList(Manifest.permission.CAMERA), new RequestCallback() {
                @Override
                public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                    if (allGranted) {
                        openBottomView();
                    } else {
                        Toast.makeText(getActivity(), "Some permissions have not been granted.", Toast.LENGTH_LONG).show();
                    }
                }
            });

        });
        tv_submit.setOnClickListener(v -> {
            String description = et_prescription.getText().toString().trim();
            // The description may be empty. Only the picture is required.
            if (image_name.length() == 0) {
                Toast.makeText(getActivity(), "Upload Image", Toast.LENGTH_SHORT).show();
            } else {
                // When offline, nothing is sent and no message is shown. The sheet stays open.
                if (NetworkConnection.connectionChecking(requireActivity())) {
                    // Shares the field with the list load, so result() dismisses whichever dialog
                    // was stored last.
                    mProgressDialog = Utils.callTransparentDialog(getActivity());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("appointment_id", appointmentModal.getAppointmentID());
                        jsonObject.put("image_name", image_name);
                        jsonObject.put("image_data", image_data);
                        jsonObject.put("description", description);
                        String url = URL_Class.SAVE_PRESCRIPTION;
                        // POST with a JSON body. The reply goes to savePrescriptionResponse() under
                        // the "SAVE_PRESCRIPTION" tag.
                        new API_Get().get_method(new String[]{url}, api_result, jsonObject.toString(), JSON_Names.KEY_POST_TYPE, true, getActivity().getBaseContext(), "SAVE_PRESCRIPTION");
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }

        });
        dialog.show();
    }

    private void requestPermissionIfNeeded(List<String> permissions, RequestCallback requestCallback) {
        // When every permission is already granted, the callback gets true, the full list as
        // granted and an empty denied list, and PermissionX is never called.
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            requestCallback.onResult(true, permissions, new ArrayList<>());
            return;
        }
        PermissionX.init(this)
                .permissions(permissions)
                .onExplainRequestReason((scope, deniedList) -> {
                    String message = "";
                    if (permissions.size() == 1) {
                        if (deniedList.contains(Manifest.permission.CAMERA)) {
                            message = getString(R.string.permission_explain_camera);
                        } else if (deniedList.contains(Manifest.permission.RECORD_AUDIO)) {
                            message = getString(R.string.permission_explain_mic);
                        }
                    } else {
                        if (deniedList.size() == 1) {
                            if (deniedList.contains(Manifest.permission.CAMERA)) {
                                message = getString(R.string.permission_explain_camera);
                            } else if (deniedList.contains(Manifest.permission.RECORD_AUDIO)) {
                                message = getString(R.string.permission_explain_mic);
                            }
                        } else {
                            message = getString(R.string.permission_explain_camera_mic);
                        }
                    }
                    scope.showRequestReasonDialog(deniedList, message, getString(R.string.ok));
                })
                .onForwardToSettings((scope, deniedList) -> {
                    String message = "";
                    if (permissions.size() == 1) {
                        if (deniedList.contains(Manifest.permission.CAMERA)) {
                            message = getString(R.string.settings_camera);
                        } else if (deniedList.contains(Manifest.permission.RECORD_AUDIO)) {
                            message = getString(R.string.settings_mic);
                        }
                    } else {
                        if (deniedList.size() == 1) {
                            if (deniedList.contains(Manifest.permission.CAMERA)) {
                                message = getString(R.string.settings_camera);
                            } else if (deniedList.contains(Manifest.permission.RECORD_AUDIO)) {
                                message = getString(R.string.settings_mic);
                            }
                        } else {
                            message = getString(R.string.settings_camera_mic);
                        }
                    }
                    scope.showForwardToSettingsDialog(deniedList, message, getString(R.string.settings), getString(R.string.cancel));
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        // Passes PermissionX's outcome on unchanged, so prescribe() shows a toast
                        // for any denial.
                        if (requestCallback != null) {
                            requestCallback.onResult(allGranted, grantedList, deniedList);
                        }
                    }
                });

    }

    private void openBottomView() {
        String state = Environment.getExternalStorageState();
        // The temp file is created even when storage is not mounted. In that case the picker is
        // not started and no message is shown.
        imageUri = Utility.createTempImageFile(getActivity()).getAbsoluteFile();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Request code 1002 is the one onActivityResult() waits for.
            startActivityForResult(ImagePicker.getPickImageIntent(getActivity(), imageUri), 1002);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is handled only by super.
        if (requestCode == 1002) {
            // A null bitmap leaves image_name, image_data and the image view unchanged.
            Bitmap imageFromResult = ImagePicker.getImageFromResult(getActivity(), resultCode,
                    data);
            if (imageFromResult != null) {
                if (!imageUri.exists()) {
                    imageUri.mkdirs();
                }
                try {
                    // The picture is saved to the temp file as JPEG at quality 100, then decoded
                    // from that file and compressed again at quality 90 into memory for the
                    // upload.
                    FileOutputStream out = new FileOutputStream(imageUri);
                    imageFromResult.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(imageUri));
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    byte[] byteFormat = stream.toByteArray();
                    // Base64.DEFAULT wraps the text with line breaks. If anything above throws,
                    // both fields keep their old values, so Submit still refuses when no picture
                    // was saved earlier.
                    image_data = Base64.encodeToString(byteFormat, Base64.DEFAULT);
                    // The name sent to the server is the temp file's name.
                    image_name = imageUri.getName();
                    iv_presciption_image.setImageBitmap(bitmap);
                } catch (Exception ex) {
                    ex.printStackTrace();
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
            case MY_CAMERA_REQUEST_CODE: {
                // All three request codes are handled alike. The first grant result decides
                // between opening the picker and showing the cannot-load-image toast.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openBottomView();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.cant_load_image), Toast.LENGTH_SHORT).show();
                }
                return;
            }


        }
    }
}
