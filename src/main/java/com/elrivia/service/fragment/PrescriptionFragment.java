/*
 * Lists the appointments that still need a prescription and lets the user send one as a photo plus
 * optional text. clickListener prepares the list and calls getPrescriptionList, which sends a GET
 * through API_Get with this fragment as the callback; result() closes the progress dialog and
 * routes the reply by its tag to prescriptionListResponse or savePrescriptionResponse. prescribe
 * opens a bottom sheet. Tapping its image asks for the camera permission, openBottomView starts
 * the picker, and onActivityResult stores the picture in a file and as Base64 in image_data and
 * image_name, which the submit button then posts. A local broadcast named "receiverNotification"
 * reloads the list; the receiver is registered in postEffort and unregistered in onDestroy.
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
import android.os.Bundle;
import android.os.Environment;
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

import com.elrivia.service.PDFViewer;
import com.elrivia.service.R;
import com.elrivia.service.adapter.PendingFeatureAdapter;
import com.elrivia.service.adapter.Prescription2Adapter;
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
 * The fragment is its own API_Result, so every request made here reports back through result() and
 * is told apart only by its tag string.
 */
public class PrescriptionFragment extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener, PendingFeatureAdapter.OnItemClickListener, API_Result {


    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Filled by PrescriptionFragment_ViewBinding when onCreateView calls ButterKnife.bind, so it
     * is null before that call and after unbind.
     */
    @BindView(R.id.fragment_player_list_rvList)

    RecyclerView rvPlayerList;

    /**
     * Holds this fragment once clickListener has run, and is the callback passed to every API_Get
     * request.
     */
    API_Result api_result;

    private long mLastClickTime = 0;
    private Prescription2Adapter appointmentAdapter;
    /**
     * Filled only by prescriptionListResponse and shrunk by savePrescriptionResponse; the adapter
     * reads the same object.
     */
    private List<AppointmentModal> appointmentList = new ArrayList<>();
    AppSettings appSettings;
    BottomSheetDialog dialog;
    /**
     * A temp file made by openBottomView for each pick; onActivityResult writes the chosen picture
     * into it and takes the upload name from it.
     */
    File imageUri;
    ImageView iv_presciption_image;
    UserModal userModal;
    /**
     * Opened before each request and closed in result(); a newer request replaces the reference,
     * so result() closes only the dialog opened last.
     */
    private Dialog mProgressDialog;
    private String consultation_id = "";
    /**
     * Set by prescribe and then found again by savePrescriptionResponse from
     * prescribedAppointment, so its first value is not what chooses the row that is removed.
     */
    int donePosition = 0;
    /** The appointment of the sheet submitted last, whose row goes once the server saves it. */
    AppointmentModal prescribedAppointment;
    /**
     * Empty until a picture is stored for the open sheet; the submit button refuses to send while
     * it is empty.
     */
    String image_name = "";
    /**
     * The Base64 text of the picked picture, sent as "image_data" in the save request.
     */
    String image_data = "";

    /**
     * Request codes compared in onRequestPermissionsResult; each of them leads to the same
     * handling there.
     */
    private final int STORAGE_PERMISSION_REQUEST_CODE_CAMERA       = 0;
    private final int STORAGE_PERMISSION_REQUEST_CODE_GALLERY      = 1;
    private final int MY_CAMERA_REQUEST_CODE  = 100;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // clickListener uses the bound views, so it has to run after ButterKnife.bind and not
        // before it.
        preEffort();
        View view = inflater.inflate(R.layout.fragment_pataintlist_list, container, false);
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
        // Registered each time the view is created and removed in onDestroy; the action string
        // must match the one used by whoever sends the broadcast.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver((receiverNotification),
                new IntentFilter("receiverNotification"));
    }

    @Override
    public void clickListener() {
        // Must be set before getPrescriptionList() at the end of this method, because api_result is
        // the callback handed to API_Get.
        api_result=this;
        appSettings=new AppSettings(getActivity());
        // Loads the stored person details once per view creation.
        userModal = appSettings.getPersonDetail();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark
        );

        rvPlayerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets this same list object. savePrescriptionResponse removes from it by
        // position and notifies the adapter, so the field must not be reassigned to another list.
        appointmentAdapter = new Prescription2Adapter(this, appointmentList);
        rvPlayerList.setAdapter(appointmentAdapter);
        getPrescriptionList();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Public way to reload the list; it takes the same path as the broadcast receiver.
     */
    public void refresh() {
        getPrescriptionList();
        Utils.Log("----Broadcast---Family", " Call notification Receiver");
    }

    @Override
    public void onRefresh() {
        // Called by the swipe gesture; prescriptionListResponse sees that a refresh is running,
        // empties the list and stops the spinner when the reply arrives.
        getPrescriptionList();
    }




    @Override
    public void onItemClick(View view, Speciality speciality) {

    }


    /**
     * With no connection nothing is requested and no dialog is shown, and a swipe refresh already
     * running is stopped.
     */
    private void getPrescriptionList() {
        if (NetworkConnection.connectionChecking(getActivity())) {
            // Opened before the request; result() closes it whatever the reply holds, even when
            // the reply is null.
            mProgressDialog = Utils.callTransparentDialog(getActivity());
            // The user id comes from the shared AppSettings instance, not from the userModal field
            // loaded in clickListener.
            String user_id = AppSettings.getInstance(getActivity()).getString("user_id");

            String[] url = {URL_Class.mURL + URL_Class.PRESCRIPTION_LIST + "&user_id=" + user_id};
            // The tag "PRESCRIPTION" routes the response to prescriptionListResponse() in result().
            new API_Get().get_method(url, api_result, "", JSON_Names.KEY_GET_TYPE, true, getActivity().getBaseContext(), "PRESCRIPTION");
        } else {
            // Offline nothing is sent, so a pull-to-refresh spinner is stopped here.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiverNotification);
        super.onDestroy();

    }

    /**
     * Reloads the list on a local broadcast, with the progress dialog that getPrescriptionList
     * opens for result() to dismiss.
     */
    private BroadcastReceiver receiverNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getPrescriptionList();
            Utils.Log("----Broadcast---Family", " Call notification Receiver");

        }
    };

    /**
     * Opens PDFViewer with the appointment's report address under the "url" extra; the position
     * argument is not read.
     */
    public void viewReport(AppointmentModal appointmentModal,int pos) {
        Intent intent=new Intent(getActivity(), PDFViewer.class);
        intent.putExtra("url",appointmentModal.getReport());
        startActivity(intent);
    }

    /**
     * Builds a new sheet on every call and overwrites dialog and donePosition, so
     * savePrescriptionResponse closes and removes the row of the latest sheet. Each sheet starts
     * with no picture.
     */
    public void prescribe(AppointmentModal appointmentModal,int pos) {
        // Inflated with no parent because the BottomSheetDialog supplies the container through
        // setContentView.
        View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_sheet_prescription, null);
        dialog = new BottomSheetDialog(requireActivity());
        dialog.setContentView(sheetView);
        EditText et_prescription = sheetView.findViewById(R.id.et_prescription);
        iv_presciption_image = sheetView.findViewById(R.id.iv_presciption_image);
        TextView tv_submit = sheetView.findViewById(R.id.tv_submit);
        donePosition=pos;
        prescribedAppointment = appointmentModal;
        image_name = "";
        image_data = "";

        iv_presciption_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the camera permission is requested, so requestPermissionIfNeeded always
                // takes its single-permission branch for this request.
                List<String> permissions = Arrays.asList(Manifest.permission.CAMERA);
                requestPermissionIfNeeded(
                        permissions,
                        new RequestCallback() {
                            @Override
                            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                                if (allGranted) {
                                    openBottomView();
                                } else {
                                    // When the user refuses, only a toast is shown and the picker
                                    // does not open.
                                    Toast.makeText(
                                            getActivity(),
                                            "Some permissions have not been granted.",
                                            Toast.LENGTH_LONG
                                    ).show();
                                }
                            }
                        }
                );
            }
        });
        tv_submit.setOnClickListener(view -> {
            // The text is trimmed and may be empty; only the picture is required before sending.
            String strETCaseResume = et_prescription.getText().toString().trim();
            // image_name stays empty until onActivityResult stores a picture, so without one the
            // request is never sent.
            if (image_name.length()==0) {
                Toast.makeText(getActivity(), "Upload Image", Toast.LENGTH_SHORT).show();
            }
            else {
                // Without a connection the tap does nothing: there is no request and no message.
                if (NetworkConnection.connectionChecking(requireActivity())) {
                    mProgressDialog = Utils.callTransparentDialog(getActivity());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The appointment id is read from the appointment this sheet was opened
                        // for; prescribedAppointment may point to a newer sheet if prescribe runs
                        // again.
                        jsonObject.put("appointment_id", appointmentModal.getAppointmentID());
                        jsonObject.put("image_name", image_name);
                        jsonObject.put("image_data", image_data);
                        jsonObject.put("description", strETCaseResume);
                        String[] url = {URL_Class.SAVE_PRESCRIPTION};
                        // Sent as a JSON body tagged "SAVE_PRESCRIPTION", which result() routes to
                        // savePrescriptionResponse().
                        new API_Get().get_method(url, api_result, jsonObject.toString(), JSON_Names.KEY_POST_TYPE, true, getActivity().getBaseContext(), "SAVE_PRESCRIPTION");
                    } catch (JSONException e) {
                        // On a JSON error the progress dialog opened above stays up, because no
                        // request reaches result().
                        e.printStackTrace();
                    }
                }
            }
        });
        // The sheet is shown only after every listener is attached.
        dialog.show();
    }





    /**
     * Calls the callback at once with an empty denied list when every permission is already
     * granted, and PermissionX is skipped in that case; otherwise PermissionX asks, shows a reason
     * dialog after a denial and a settings dialog after a permanent denial, then forwards its
     * result.
     */
    private void requestPermissionIfNeeded(List<String> permissions, RequestCallback requestCallback){

        boolean granted = true;
        for (String p : permissions) {
            // A single missing permission is enough to send the whole list through PermissionX.
            if (ContextCompat.checkSelfPermission(requireActivity(), p) != PackageManager.PERMISSION_GRANTED)
                granted = false;
        }

        if (granted) {
            requestCallback.onResult(true, permissions, new ArrayList<>());
            return;
        }

        PermissionX.init(this)
                .permissions(permissions)
                .onExplainRequestReason((scope, deniedList) -> {
                    // The message depends on what was asked and what was denied: with permissions
                    // [CAMERA] and deniedList [CAMERA], permission_explain_camera is chosen; with
                    // two permissions that were both denied, permission_explain_camera_mic is
                    // chosen; a denied permission that matches neither case leaves the message
                    // empty.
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
                    // The dialog asks again for the denied permissions and has only an OK button.
                    scope.showRequestReasonDialog(deniedList, message, getString(R.string.ok));
                })
                .onForwardToSettings((scope, deniedList) -> {
                    // Chosen by the same rules as the reason message, but from the settings
                    // strings.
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
                    // Offers to open the app's system settings when asking again would no longer
                    // show the system prompt.
                    scope.showForwardToSettingsDialog(deniedList, message, getString(R.string.settings), getString(R.string.cancel));
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                         // The callback passed in is forwarded unchanged; the null check covers
                         // callers that pass none.
                         if (requestCallback != null) {
                            requestCallback.onResult(allGranted, grantedList, deniedList);
                        }
                    }
                });


    }

    private void openBottomView() {
        // The temp file is created before the storage check, and when storage is not mounted the
        // picker is not started and no message is shown.
        String state = Environment.getExternalStorageState();
        imageUri = Utility.createTempImageFile(getActivity()).getAbsoluteFile();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = ImagePicker.getPickImageIntent(getActivity(), imageUri);
            // Request code 1002 is the one that onActivityResult checks for.
            startActivityForResult(intent, 1002);
        }


    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            // ImagePicker turns the result into a bitmap; a cancel that gives null leaves
            // image_name and image_data as they were.
            Bitmap bitmap = ImagePicker.getImageFromResult(getActivity(), resultCode, data);
            if (bitmap != null) {
                if (!imageUri.exists()) {
                    imageUri.mkdirs();
                }
                try {
                    FileOutputStream imageOut = new FileOutputStream(imageUri);
                    // The picture is first written to the temp file at JPEG quality 100, then read
                    // back and compressed again at quality 90 for the upload, so the bytes sent
                    // are the quality-90 copy.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageOut);
                    imageOut.flush();
                    imageOut.close();
                    Bitmap myBitmap = BitmapFactory.decodeFile(String.valueOf(imageUri));

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                    byte[] imageBytes = byteArrayOutputStream.toByteArray();
                    // Base64.DEFAULT wraps the text into lines, and each 3 bytes become 4
                    // characters, so a 30,000-byte JPEG gives 40,000 characters plus line breaks.
                    image_data = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    // If an exception is thrown before this step, image_name keeps its previous
                    // value, so a sheet with no picture still refuses to submit.
                    image_name = imageUri.getName();
                    iv_presciption_image.setImageBitmap(myBitmap);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code reads grantResults[0], so only the first permission of a request
        // decides whether the picker opens.
        switch (requestCode) {

            case STORAGE_PERMISSION_REQUEST_CODE_CAMERA:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openBottomView();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.cant_load_image), Toast.LENGTH_SHORT).show();
                }
                break;

            case STORAGE_PERMISSION_REQUEST_CODE_GALLERY:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openBottomView();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.cant_load_image), Toast.LENGTH_SHORT).show();
                }
                break;
            case MY_CAMERA_REQUEST_CODE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openBottomView();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.cant_load_image), Toast.LENGTH_SHORT).show();
                }
                break;

        }

    }

    @Override
    public void result(String[] responseStrings, String methodType) {
        // Closes whichever dialog was opened last, before the reply is checked.
        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        // A null reply or a null first entry gets no further handling, so a swipe spinner that is
        // running keeps spinning.
        if (responseStrings != null && responseStrings[0] != null)
            switch (methodType) {
                case "PRESCRIPTION":
                    prescriptionListResponse(responseStrings[0]);
                    break;
                case "SAVE_PRESCRIPTION":
                    savePrescriptionResponse(responseStrings[0]);
                    break;
            }
    }

    /**
     * Response "1" closes the sheet and removes the submitted row. Any other code only shows
     * response_text. A missing key throws JSONException, which is printed, and nothing else
     * happens.
     */
    private void savePrescriptionResponse(String responseStrings) {
        try {
            JSONObject jsonObject = new JSONObject(responseStrings);
            // getString throws when "response" or "response_text" is missing, which skips the
            // toast as well.
            String responseCode = jsonObject.getString("response");
            String message=jsonObject.getString("response_text");
            if (responseCode.equalsIgnoreCase("1")) {
                // Closes the sheet from the latest prescribe call.
                dialog.dismiss();
                // The submitted row is found again, since the list may have been reloaded since
                // the sheet opened.
                donePosition = appointmentList.indexOf(prescribedAppointment);
                if(donePosition >= 0){
                    appointmentList.remove(donePosition);
                    // Telling the adapter the exact index lets it animate only that row, which
                    // works because it reads the same list object.
                    appointmentAdapter.notifyItemRemoved(donePosition);
                }
                Toast.makeText(getActivity(), ""+message, Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(getActivity(), ""+message, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the list with the appointments in the reply's "appointment_list" array. While a
     * swipe refresh is running, the list is first emptied and the spinner stopped. An empty array
     * shows "ERROR" and keeps the old rows unless the refresh had already cleared them. If any
     * entry lacks a field, the exception is printed, the entries parsed before it stay in
     * appointmentList, and addRecord is not called for them.
     */
    private void prescriptionListResponse(String responseStrings) {
        try {
            if (mSwipeRefreshLayout.isRefreshing()) {
                appointmentList.clear();
                // The adapter shows the emptied list too, whatever the reply then holds.
                appointmentAdapter.addRecord(appointmentList);
                mSwipeRefreshLayout.setRefreshing(false);
            }
            JSONObject jsonObject = new JSONObject(responseStrings);
            JSONArray jsonArray = jsonObject.getJSONArray("appointment_list");
            if (jsonArray.length() > 0) {
                String userid = "", name = "", service = "", timing = "", appID="";
               String report="";
                // Cleared again here so that a reload without a swipe refresh replaces the rows
                // instead of adding to them.
                appointmentList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    userid = jsonArray.getJSONObject(i).getString("Patient_ID");
                    name = jsonArray.getJSONObject(i).getString("Patient_Name");
                    // The variable named service receives the "Mobile" field and passes it as the
                    // third constructor argument.
                    service =  jsonArray.getJSONObject(i).getString("Mobile");
                    timing = jsonArray.getJSONObject(i).getString("Appointment_Time");
                    appID = jsonArray.getJSONObject(i).getString("Appointment_ID");
                    report = jsonArray.getJSONObject(i).getString("report");

                    // The arguments go in this order: patient id, name, mobile, time, appointment
                    // id, report.
                    AppointmentModal appointmentModal = new AppointmentModal(userid, name, service, timing, appID,report);
                    appointmentList.add(appointmentModal);
                }
                appointmentAdapter.addRecord(appointmentList);
            }else {
                // Shown when the array has no entries; a missing "appointment_list" key instead
                // throws and is only printed.
                Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
