/*
 * Shows a doctor's profile form, fills it from the stored person detail and, when asked, from the
 * server, then uploads the edited fields and picked images as one multipart request. onCreateView
 * binds the views and calls clickListener, which reads the "pageNo" argument that later decides
 * whether the profile is fetched first (4) and whether all five images are required before
 * submitting (3). Tapping an image slot sets imageType and opens a picker with that number as
 * request code; onActivityResult sends codes 1 to 5 to setPickedImage and code 96 to the specialty
 * fields. submitForm validates, and serviceRegister posts the form. Both server calls share
 * mProgressDialog, which must be created before each call because every callback calls isShowing
 * on it.
 */
package com.elrivia.service.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.elrivia.service.R;
import com.elrivia.service.apisupport.ApiError;
import com.elrivia.service.apisupport.RestClient;
import com.elrivia.service.modal.login.UserData;
import com.elrivia.service.modal.login.UserModal;
import com.elrivia.service.support.SupportFragment;
import com.elrivia.service.ui.login.SelectSpecilityActivity;
import com.elrivia.service.ui.login.ThankuActivity;
import com.elrivia.service.utils.AppSettings;
import com.elrivia.service.utils.ImagePicker;
import com.elrivia.service.utils.Utility;
import com.elrivia.service.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form state lives in fields: the view bindings, the text copied from them at submit time, the
 * picked image paths and parts, and the gender and specialty chosen by taps or activity results.
 */
public class DoctorProfileFragment extends SupportFragment {


    @BindView(R.id.activity_register_etAdd)
    EditText etAddress;

    @BindView(R.id.activity_register_etCity)
    EditText etCity;

    /**
     * Person detail read from AppSettings in clickListener and read again after getProfile saves
     * the server copy.
     */
    UserModal userModal;

    AppSettings appSettings;


    @BindView(R.id.activity_register_etDesignation)
    EditText etDesignation;

    @BindView(R.id.activity_register_etEmail)
    EditText etEmail;

    @BindView(R.id.activity_register_etExpYear)
    EditText etExp;

    @BindView(R.id.activity_register_etMedicinRegistratiionId)
    EditText etMedicalRegId;

    @BindView(R.id.activity_register_etName)
    EditText etName;

    @BindView(R.id.activity_register_etPhone)
    EditText etPhone;

    @BindView(R.id.activity_register_etQualification)
    EditText etQualification;

    @BindView(R.id.activity_register_iv_degree)
    ImageView ivDegree;

    @BindView(R.id.activity_register_iv_id_proof)
    ImageView ivIdProof;

    @BindView(R.id.activity_register_iv_registration_certificate)
    ImageView ivRegCer;

    @BindView(R.id.activity_register_iv_signature)
    ImageView ivSignature;

    @BindView(R.id.activity_register_llContainer)
    LinearLayout llContainer;

    @BindView(R.id.fragment_profile_iv_profileImage)
    CircleImageView civProfile;


    @BindView(R.id.activity_register_rlSubmit)
    RelativeLayout rlSubmit;

    @BindView(R.id.tvFeMale)
    TextView tvFemale;
    @BindView(R.id.tvMale)
    TextView tvMale;
    @BindView(R.id.fragment_patient_tvSelectSpecialList)
    TextView tvSelectSpecialist; //select Specialty List

    /**
     * Copies of the form text, taken by submitForm and read by serviceRegister to build the
     * request parts.
     */
    private String address;
    private String city;
    private String designation;
    private String emailAdd;
    private String expYear;
    private String medicalRegId;
    private String name;
    private String phone;
    private String qualification;
    /**
     * Created just before getProfile or serviceRegister runs; both calls' callbacks dismiss it if
     * it is showing.
     */
    private Dialog mProgressDialog;

    // upload files things
    private String imgSignaturePath = "";
    private String imgDegreePath = "";
    private String imgIdProofPath = "";
    private String imgRegCerPath = "";
    private String imgProfilePath = "";

    /**
     * "0" is the value set by the male tap and "1" by the female tap; it is sent as the last form
     * field of the profile request.
     */
    private String gender = "0";
    /**
     * Filled from the specialty screen's result or from the fetched profile; submitForm refuses to
     * send while it is empty.
     */
    private String specialistId = "";
    private Dialog dialogProfilePicture;
    /**
     * Temp file made by checkPermission before each picker launch; setPickedImage writes into
     * whichever file was made last.
     */
    private File mSelectedFile;
    /**
     * Time of the last accepted tap, in elapsedRealtime milliseconds, used by onClick to ignore
     * repeated taps.
     */
    private long mLastClickTime = 0;

    /**
     * Upload parts stay null until setPickedImage fills them, and are passed to completeProfile as
     * they are, null included.
     */
    MultipartBody.Part imgProfilePathPart = null;
    MultipartBody.Part imgDegreePathPart = null;
    MultipartBody.Part imgIdProofPathPart = null;
    MultipartBody.Part imgRegCerPathPart = null;
    MultipartBody.Part imgSignaturePathPart = null;
    @BindView(R.id.fragment_profile_ll_profileImage)
    LinearLayout llProfile;
    /**
     * Token taken from tokenReceiver's broadcast and sent with getProfile; it stays empty until
     * that broadcast arrives.
     */
    String regid="";
    /**
     * Read from the fragment arguments in clickListener; 4 makes it fetch the profile on open, and
     * 3 requires all images and leads to ThankuActivity after a good submit.
     */
    int pageNo = 0;
    /**
     * Called by onCreateView after the listeners are set up; does nothing here.
     */
    @Override
    public void postEffort() {

    }

    /**
     * Called by onCreateView before the layout is inflated; does nothing here.
     */
    @Override
    public void preEffort() {

    }

    /**
     * Only RESULT_OK results are handled; a cancelled pick or specialty selection leaves every
     * field unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Code 96 is the request code used when opening SelectSpecilityActivity; its id
                // and name replace the current specialty.
                case 96:
                    specialistId = data.getStringExtra("specialityId");
                    tvSelectSpecialist.setText(String.format("%s", data.getStringExtra("specialityName")));
                    break;
                // Codes 1 to 5 are the imageType values set in onClick, so the request code names
                // the image slot to fill.
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    setPickedImage(requestCode, data);
                    break;

            }
        }
    }

    /**
     * Creates the fragment without a Bundle; clickListener reads an int "pageNo" from the
     * arguments, and Bundle.getInt gives 0 for a missing key.
     */
    public static DoctorProfileFragment newInstance() {

        DoctorProfileFragment fragment = new DoctorProfileFragment();
        return fragment;
    }

    public DoctorProfileFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ButterKnife must bind before clickListener, since clickListener writes into the bound
        // EditTexts.
        preEffort();
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_doctorprofile, container, false);
        ButterKnife.bind(this, v);

        clickListener();
        postEffort();
        return v;
    }

    /**
     * Fills the form from the stored person detail rather than setting listeners, which
     * ButterKnife's OnClick handles. The phone field is disabled so the number shown cannot be
     * edited.
     */
    @Override
    public void clickListener() {
         pageNo = getArguments().getInt("pageNo");
        appSettings = new AppSettings(getActivity());
        userModal = appSettings.getPersonDetail();
        String name = userModal.getName();
        // A stored "Dr.X" shows as "X"; serviceRegister adds "Dr." back on submit, so the prefix
        // does not pile up on each save.
        if (name.contains("Dr.")) {
            name = name.replace("Dr.","");
            etName.setText(Utils.remove_dr(isNullSet(name)));
        } else {
            etName.setText(Utils.remove_dr(isNullSet(userModal.getName())));
        }
        etPhone.setText(userModal.getPhone());
        etEmail.setText(userModal.getEmail());
        etPhone.setEnabled(false);
        // The dialog is created before getProfile because its callbacks call isShowing on it
        // without a null check.
        if(pageNo==4){

            mProgressDialog = Utils.callTransparentDialog(getActivity());
            getProfile();
        }

    }

    @OnClick({R.id.activity_register_rlSubmit, R.id.tvFeMale, R.id.activity_register_iv_degree, R.id.activity_register_iv_id_proof, R.id.activity_register_iv_registration_certificate, R.id.tvMale, R.id.fragment_patient_tvSelectSpecialList, R.id.activity_register_iv_signature,R.id.fragment_profile_iv_profileImage})
    public void onClick(View v) {
        // Taps within 2000 ms of the last accepted tap are dropped: taps at 0 and 1500 ms run only
        // the first, and a tap at 2100 ms runs. Dropped taps do not move mLastClickTime.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {

            // Each image slot stores its number in imageType before checkPermission, which uses it
            // as the picker request code.
            case R.id.activity_register_iv_degree:
                imageType = 1;
                checkPermission();
                break;
            case R.id.activity_register_iv_id_proof:
                imageType = 2;
                checkPermission();
                break;
            case R.id.activity_register_iv_registration_certificate:
                imageType = 3;
                checkPermission();
                break;
            case R.id.activity_register_iv_signature:
                imageType = 4;
                checkPermission();
                break;
            case R.id.activity_register_rlSubmit:
                submitForm();
                break;
            case R.id.tvFeMale:
                // Female styling: the female half turns green with white text and the male half
                // white with primary-colour text.
                gender = "1";
                tvMale.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                tvFemale.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

                tvMale.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_white_start));
                tvFemale.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_green_end));
                break;
            case R.id.fragment_profile_iv_profileImage:
                imageType = 5;
                checkPermission();
                break;
            case R.id.tvMale:
                // Male styling, the mirror of the female case, which getProfile also applies for a
                // stored gender of "0".
                gender = "0";
                tvMale.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                tvFemale.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                tvMale.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_green_start));
                tvFemale.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_white_end));

                break;
            case R.id.fragment_patient_tvSelectSpecialList:

                // The current specialistId is passed to the selection screen; the choice returns
                // through onActivityResult with code 96.
                Intent i = new Intent(getActivity(), SelectSpecilityActivity.class);
                i.putExtra("specialistId", specialistId);
                startActivityForResult(i, 96);
                break;

        }
    }

    /**
     * Copies every field into the member strings, then runs the checks in a fixed order and shows
     * only the first failure. With both email and city empty, only the email message appears. The
     * request is sent only when every check passes.
     */
    private void submitForm() {
        name = etName.getText().toString();
        emailAdd = etEmail.getText().toString();
        phone = etPhone.getText().toString();
        expYear = etExp.getText().toString();
        qualification = etQualification.getText().toString();
        designation = etDesignation.getText().toString();
        address = etAddress.getText().toString();
        city = etCity.getText().toString();
        medicalRegId = etMedicalRegId.getText().toString();

        if (name.isEmpty()) {

            Utils.snackbar(llContainer, getString(R.string.val_enter_name), true, getActivity());
        } else if (emailAdd.isEmpty()) {
            Utils.snackbar(llContainer, getString(R.string.val_enter_email), true, getActivity());

        } else if (!Utils.isValidEmail(emailAdd)) {
            Utils.snackbar(llContainer, getString(R.string.val_enter_valid_email), true, getActivity());

        } else if (phone.isEmpty()) {
            Utils.snackbar(llContainer, getString(R.string.val_enter_phone), true, getActivity());

        } else if (expYear.isEmpty()) {
            Utils.snackbar(llContainer, getString(R.string.val_enter_exp), true, getActivity());

        }
        else if (qualification.isEmpty()) {
            Utils.snackbar(llContainer, getString(R.string.val_enter_qualification), true, getActivity());

        } else if (designation.isEmpty()) {
            Utils.snackbar(llContainer, getString(R.string.val_enter_designation), true, getActivity());

        } else if (address.isEmpty()) {
            Utils.snackbar(llContainer, getString(R.string.val_enter_clinic_name_address), true, getActivity());

        } else if (city.isEmpty()) {
            Utils.snackbar(llContainer, getString(R.string.val_enter_city), true, getActivity());

        } else if (medicalRegId.isEmpty()) {
            Utils.snackbar(llContainer, getString(R.string.val_enter_medicle_registration_id), true, getActivity());

        } else if (specialistId.isEmpty()) {
            Utils.snackbar(llContainer, getString(R.string.val_enter_speciality), true, getActivity());

        } else if (imgSignaturePath.isEmpty()&&pageNo==3) {
            Utils.snackbar(llContainer, getString(R.string.val_select_signature_img), true, getActivity());

        } else if (imgDegreePath.isEmpty()&&pageNo==3) {
            Utils.snackbar(llContainer, getString(R.string.val_select_degree_img), true, getActivity());

        } else if (imgIdProofPath.isEmpty()&&pageNo==3) {
            Utils.snackbar(llContainer, getString(R.string.val_select_id_proof_img), true, getActivity());

        } else if (imgRegCerPath.isEmpty()&&pageNo==3) {
            Utils.snackbar(llContainer, getString(R.string.val_select_reg_Cir_img), true, getActivity());
        }
        else if (imgProfilePath.isEmpty()&&pageNo==3) {
            Utils.snackbar(llContainer, getString(R.string.val_select_profile_img), true, getActivity());
        } else {
            // The dialog must exist before serviceRegister, whose callbacks dismiss it.
            mProgressDialog = Utils.callTransparentDialog(getActivity());
            serviceRegister();
        }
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
     * Stores the "token" extra in regid, which getProfile sends with its request.
     */
    BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            regid=intent.getStringExtra("token");
        }
    };
    /**
     * Fetches the profile with the auth header, stored phone, the fixed "1" and regid. On
     * "success" it saves the doctor and access token in AppSettings, reloads userModal and fills
     * every view from it; any other message is shown as a toast.
     */
    private void getProfile() {
        RestClient.getService().getProfile(getUserAuth(),userModal.getPhone(),"1",regid).enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {

                if (response.isSuccessful()) {
                    // The dialog is dismissed before the body is read, so it closes whether or not
                    // the message is "success".
                    if (mProgressDialog.isShowing())
                        mProgressDialog.dismiss();
                    UserData responseData = response.body();

                    if (responseData.messages.equalsIgnoreCase("success")) {

                        // The saved copy is read back into userModal so the view filling below
                        // uses the same data that is stored.
                        appSettings.savePersonDetail(responseData.getData().getDoctor());
                        userModal = appSettings.getPersonDetail();
                        appSettings.saveString("CONDOCTOC_ACCESS_TOKEN", responseData.getData().getAuthToken());
                        // The doctor may have left the screen before the reply: the profile is
                        // kept, and there is no screen left to fill.
                        if (getActivity() == null) {
                            return;
                        }

                        // Each image view is loaded only when its URL is non-null and non-empty,
                        // so a missing URL leaves the view as it was.
                        if (userModal.getDegreeUrl() != null && !userModal.getDegreeUrl().isEmpty())
                            Glide.with(getActivity()).load(userModal.getDegreeUrl()).into(ivDegree);
                        if (userModal.getIdProofUrl() != null && !userModal.getIdProofUrl().isEmpty())
                            Glide.with(getActivity()).load(userModal.getIdProofUrl()).into(ivIdProof);
                        if (userModal.getProfileImageUrl() != null && !userModal.getProfileImageUrl().isEmpty())
                            Glide.with(getActivity()).load(userModal.getProfileImageUrl()).into(civProfile);


                        if (userModal.getSignatureUrl() != null && !userModal.getSignatureUrl().isEmpty())
                            Glide.with(getActivity()).load(userModal.getSignatureUrl()).into(ivSignature);
                        if (userModal.getRegistrationCertificateUrl() != null && !userModal.getRegistrationCertificateUrl().isEmpty())
                            Glide.with(getActivity()).load(userModal.getRegistrationCertificateUrl()).into(ivRegCer);

                        String name = userModal.getName();
                        if (name.contains("Dr.")) {
                            name = name.replace("Dr.","");
                            etName.setText(Utils.remove_dr(isNullSet(name)));
                        } else {
                            etName.setText(Utils.remove_dr(isNullSet(userModal.getName())));
                        }
                        etPhone.setText(isNullSet(userModal.getPhone()));
                        etEmail.setText(isNullSet(userModal.getEmail()));
                        etExp.setText(isNullSet(userModal.getExperience()));
                        etMedicalRegId.setText(isNullSet(userModal.getMedicalRegistrationId()));
                        etQualification.setText(isNullSet(userModal.getQualification()));
                        etDesignation.setText(isNullSet(userModal.getDesignation()));
                        etAddress.setText(isNullSet(userModal.getHospitalDetails()));


                        // A stored gender is taken as is: "0" (any case) gets male styling and any
                        // other value female styling. An empty or "null" gender sets "0" without
                        // restyling.
                        if (Utils.isNotEmpty(isNullSet(userModal.getGender()))) {
                            gender = userModal.getGender();
                            if (gender.equalsIgnoreCase("0")) {
                                tvMale.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                                tvFemale.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                                tvMale.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_green_start));
                                tvFemale.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_white_end));

                            } else {
                                tvMale.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                                tvFemale.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                                tvMale.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_white_start));
                                tvFemale.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_green_end));

                            }
                        }else{
                            gender = "0";
                        }
                        etCity.setText(isNullSet(userModal.getCity()));

                        String speciality = "";
                        // Each title is put in front of the string so far, so titles A then B give
                        // "A," then "B,A,", which the trim below turns into "B,A".
                        for(int  a=0; a<userModal.getSpeciality().size(); a++) {
                            speciality = userModal.getSpeciality().get(a).getTitle() +","+ speciality;
                        }

                        // The null check always passes here, because speciality starts as "" and
                        // only grows.
                        if (speciality != null && speciality.length() > 0 && speciality.charAt(speciality.length() - 1) == ',') {
                            speciality = speciality.substring(0, speciality.length() - 1);
                        }                        tvSelectSpecialist.setText(isNullSet(speciality));
                        // Taking the stored id lets a later submit pass the specialty check
                        // without a fresh selection.
                        specialistId = isNullSet(userModal.getSpecialityId());

                    } else {
                        Utils.showToast(getActivity(), responseData.messages);
                    }


                } else {
                    // A non-2xx reply dismisses the dialog and shows the shared server-error
                    // dialog.
                    if (mProgressDialog.isShowing())
                        mProgressDialog.dismiss();
                    Utils.showMessageDialog(getActivity(), "", ApiError.SERVER_ERROR);

                }
            }

            // A cancelled call only closes the dialog; any other failure is printed and handed to
            // ApiError with the activity.
            @Override
            public void onFailure(Call<UserData> call, Throwable t) {

                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    new ApiError(getActivity(), t);
                    if (t instanceof ConnectException) {
                    }
                }
            }
        });
    }

    /**
     * Turns an empty string or the text "null" in any case into "", and returns any other text as
     * it is: "NULL" gives "", "abc" gives "abc".
     */
    private String isNullSet(String data) {
        String result = "";
        if (data.length() > 0) {
            if (data.equalsIgnoreCase("null")) {
                result = "";
            } else {
                result = data;
            }
        }

        return result;
    }

   //register
   private void serviceRegister() {
       // Every text field is wrapped as a multipart/form-data body. The name gets a "Dr." prefix,
       // so "X" is sent as "Dr.X", and the email is sent twice, as email and as alternate email.
       RequestBody reqEmail = RequestBody.create(MediaType.parse("multipart/form-data"), emailAdd);
       RequestBody reqDesignation = RequestBody.create(MediaType.parse("multipart/form-data"), designation);
       RequestBody reqName = RequestBody.create(MediaType.parse("multipart/form-data"), "Dr." + name);
       RequestBody reqExperience = RequestBody.create(MediaType.parse("multipart/form-data"), expYear);
       RequestBody reqPhone = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
       RequestBody reqQualification = RequestBody.create(MediaType.parse("multipart/form-data"), qualification);
       RequestBody reqHospitalDetails = RequestBody.create(MediaType.parse("multipart/form-data"), address);
       RequestBody reqMedical_registration_id = RequestBody.create(MediaType.parse("multipart/form-data"), medicalRegId);
       RequestBody reqSpecialityId = RequestBody.create(MediaType.parse("multipart/form-data"), specialistId);
       RequestBody reqCity = RequestBody.create(MediaType.parse("multipart/form-data"), city);
       RequestBody reqAlternate_email = RequestBody.create(MediaType.parse("multipart/form-data"), emailAdd);


       // Image parts not picked are passed as null, which only the pageNo 3 checks in submitForm
       // rule out. Gender is added as the last part.
       RestClient.getService().completeProfile(getUserAuth(), imgProfilePathPart, imgDegreePathPart, imgIdProofPathPart,imgSignaturePathPart,imgRegCerPathPart, reqEmail, reqDesignation, reqName, reqExperience, reqPhone, reqQualification, reqHospitalDetails, reqMedical_registration_id, reqSpecialityId, reqCity, reqAlternate_email, RequestBody.create(MediaType.parse("multipart/form-data"), gender)).enqueue(new Callback<UserData>() {
           @Override
           public void onResponse(Call<UserData> call, Response<UserData> response) {
               if (response.isSuccessful()) {
                   if (mProgressDialog.isShowing())
                       mProgressDialog.dismiss();
                   UserData responseData = response.body();

                   // On "success" the returned doctor replaces the stored one. With pageNo 3 a
                   // cleared task opens ThankuActivity; otherwise a toast confirms the update.
                   if (responseData.messages.equalsIgnoreCase("success")) {
                       appSettings.savePersonDetail(responseData.getData().getDoctor());
                       if(pageNo==3){

                           Intent intent = new Intent(getActivity(), ThankuActivity.class);
                           intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                           startActivity(intent);
                       }else{
                           Utils.showToast(getActivity(), "Profile Successfully updated");

                       }




                   } else {
                       // A reply other than "success" shows the server's message as a short toast.
                       Toast.makeText(getActivity(), "" + responseData.messages, Toast.LENGTH_SHORT).show();
                   }


               } else {
                   // A non-2xx reply gets the same dismiss and server-error dialog as getProfile.
                   if (mProgressDialog.isShowing())
                       mProgressDialog.dismiss();
                   Utils.showMessageDialog(getActivity(), "", ApiError.SERVER_ERROR);

               }
           }

           @Override
           public void onFailure(Call<UserData> call, Throwable t) {
               // Failures follow getProfile: silent when the call was cancelled, otherwise printed
               // and passed to ApiError.
               if (mProgressDialog.isShowing())
                   mProgressDialog.dismiss();
               if (!call.isCanceled()) {
                   t.printStackTrace();
                   new ApiError(getActivity(), t);
               }
           }
       });
   }


    private void checkPermission() {
        // Checked only on API 23 and above. If any of camera, read or write storage is missing,
        // Utils.checkPermissionCameraGallery is called; otherwise the picker opens for imageType.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity() != null && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                Utils.checkPermissionCameraGallery(getActivity());
                return;
            }
        }
        // A new temp file is made for every launch, and imageType is the request code, so
        // onActivityResult knows which slot the picture belongs to.
        mSelectedFile = Utility.createTempImageFile(getActivity());
        startActivityForResult(ImagePicker.getPickImageIntent(getActivity(), mSelectedFile), imageType);
    }

    /**
     * Keeps the picture picked for slot type (1 degree, 2 ID proof, 3 registration certificate,
     * 4 signature, 5 profile photo) as a JPEG file, shows it and makes it the slot's upload part.
     */
    private void setPickedImage(int type, Intent data) {
        // A null bitmap, such as when nothing is returned, leaves the slot's view, path and part
        // unchanged.
        Bitmap picture = ImagePicker.getImageFromResult(getActivity(), Activity.RESULT_OK, data);
        if (picture == null) {
            return;
        }
        // Saves the picture into the temp file as a JPEG at quality 90; if writing fails, the slot
        // is not updated.
        try (FileOutputStream out = new FileOutputStream(mSelectedFile)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Both arrays are indexed by type - 1 and follow the numbers set in onClick: type 3
        // uploads under "registration_certificate" and shows in ivRegCer.
        String[] names = {"degree", "id_proof", "registration_certificate", "signature", "profile_image"};
        ImageView[] views = {ivDegree, ivIdProof, ivRegCer, ivSignature, civProfile};
        views[type - 1].setImageBitmap(picture);
        String path = mSelectedFile.getAbsolutePath();
        MultipartBody.Part part = MultipartBody.Part.createFormData(names[type - 1], mSelectedFile.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), mSelectedFile));
        // The path and part are stored together, so submitForm's path checks match what
        // serviceRegister sends; any type other than 1 to 4 fills the profile photo slot.
        if (type == 1) {
            imgDegreePath = path;
            imgDegreePathPart = part;
        } else if (type == 2) {
            imgIdProofPath = path;
            imgIdProofPathPart = part;
        } else if (type == 3) {
            imgRegCerPath = path;
            imgRegCerPathPart = part;
        } else if (type == 4) {
            imgSignaturePath = path;
            imgSignaturePathPart = part;
        } else {
            imgProfilePath = path;
            imgProfilePathPart = part;
        }
    }
    /**
     * Request code of the last picker launch, from 1 to 5; it is 0 until an image slot is first
     * tapped.
     */
    private int imageType=0;




}
