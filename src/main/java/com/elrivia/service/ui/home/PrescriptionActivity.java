/*
 * Lists the user's prescriptions fetched from the server and opens DiagnosisActivity either for a
 * new entry or for a chosen row. onCreate binds the views and calls ClickTabListener, which picks
 * the ReviewData to pass on, sets up the RecyclerView, creates a progress dialog and starts
 * getPrescription. The asynchronous response is turned into MainPrescription rows. For each
 * record, the medicine and lab-test JSON strings are parsed into lists and comma-joined summaries.
 * The rows are then handed to a new PrescriptionAdapter. Every DiagnosisActivity launch carries
 * the same review data and from_chat value.
 */
package com.elrivia.service.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrivia.service.R;
import com.elrivia.service.adapter.PrescriptionAdapter;
import com.elrivia.service.apisupport.ApiError;
import com.elrivia.service.apisupport.RestClient;
import com.elrivia.service.db.DatabaseHelper;
import com.elrivia.service.modal.perscreption.FinalClass;
import com.elrivia.service.modal.perscreption.LabTestModel;
import com.elrivia.service.modal.perscreption.MainPrescription;
import com.elrivia.service.modal.perscreption.MedicineDetailsModel;
import com.elrivia.service.modal.perscreption.PercerptionData;
import com.elrivia.service.modal.perscreption.PrescriptionModal;
import com.elrivia.service.modal.perscreption.ReviewData;
import com.elrivia.service.support.PermissionActivity;
import com.elrivia.service.ui.perscreption.DiagnosisActivity;
import com.elrivia.service.utils.Utils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrescriptionActivity extends PermissionActivity {

    @BindView(R.id.txt_hometitle)
    TextView txt_hometitle;

    @BindView(R.id.txt_no_prescription)
    TextView txt_no_prescription;

    @BindView(R.id.fragment_player_list_rvList)
    RecyclerView rvPlayerList;

    @BindView(R.id.card_add_medicine)
    CardView add_new_prescription;

    private Dialog mProgressDialog;

    /**
     * Passed to every DiagnosisActivity launch; it comes from the intent when the screen is opened
     * from chat, and is otherwise a new empty object.
     */
    private ReviewData reviewData;
    /**
     * Rebuilt on each successful response and given to the adapter.
     */
    private ArrayList<MainPrescription> mainPrescriptionList = new ArrayList<>();
    private List<PrescriptionModal> prescriptionModalList = new ArrayList<>();
    int pageNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription);
        ButterKnife.bind(this);
        ClickTabListener();
    }

    @Override
    public void ClickTabListener() {
        txt_hometitle.setText("Prescriptions");

        // The launching intent must carry a from_chat extra, since equals is called on its value;
        // only the exact string "true" reads review_data from the intent.
        if (getIntent().getStringExtra("from_chat").equals("true")) {
            reviewData = (ReviewData) getIntent().getSerializableExtra("review_data");
        } else {
            reviewData = new ReviewData();
        }

        // A static flag set elsewhere asks this screen to close. It is cleared so the next launch
        // is not closed too, and RESULT_OK goes back to the caller.
        if (FinalClass.is_close_prescription) {
            FinalClass.is_close_prescription = false;
            setResult(RESULT_OK, new Intent());
            finish();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        RecyclerView.ItemAnimator animator = rvPlayerList.getItemAnimator();
        // Turning off change animations stops rows from cross-fading when an item is rebound.
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        rvPlayerList.setLayoutManager(linearLayoutManager);
        // Created before the request so that each callback outcome can dismiss it.
        mProgressDialog = Utils.callTransparentDialog(PrescriptionActivity.this);
        getPrescription();
    }

    @OnClick({R.id.img_back, R.id.card_add_medicine})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_back:
                finish();
                break;

            case R.id.card_add_medicine:
                // from_chat is forwarded unchanged so DiagnosisActivity sees the same origin as
                // this screen.
                startActivity(new Intent(PrescriptionActivity.this, DiagnosisActivity.class).putExtra("review_data", reviewData).putExtra("from_chat", getIntent().getStringExtra("from_chat")));
                break;
        }
    }

    /**
     * Appends every row of the local main table to the current list and shows the empty-state text
     * only when the resulting list is empty.
     */
    private void addData() {

        DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());

        mainPrescriptionList.addAll(databaseHelper.getAllDataTABLE_MAIN());

        if (mainPrescriptionList.size() > 0) {
            txt_no_prescription.setVisibility(View.GONE);
        } else {
            txt_no_prescription.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens DiagnosisActivity for an existing row with from_select set to true and the row itself
     * under MyClass, plus the same review data and from_chat value used for a new entry.
     */
    public void on_select_click(MainPrescription model) {
        startActivity(new Intent(getApplicationContext(), DiagnosisActivity.class).putExtra("review_data", reviewData).putExtra("from_select", true).putExtra("from_chat", getIntent().getStringExtra("from_chat")).putExtra("MyClass", model));
    }

    private void getPrescription() {
        // The request sends an empty parameter map; only getUserAuth identifies the user.
        HashMap<String, Object> params = new HashMap<>();

        Call<PercerptionData> call = RestClient.getService().getPrescriptions(getUserAuth(), params);
        call.enqueue(new Callback<PercerptionData>() {
            @Override
            public void onResponse(Call<PercerptionData> call, Response<PercerptionData> response) {
                if (response.isSuccessful()) {

                    // The dialog is closed before the body is examined, so it goes away on both
                    // the success and the message branches.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }

                    PercerptionData percerptionData = response.body();

                    // Data is read only when messages equals success, in any letter case; any
                    // other message is shown as a toast.
                    if (percerptionData.messages.equalsIgnoreCase("success")) {
                        // A fresh list replaces the old one so that a repeated call does not
                        // append duplicate rows.
                        mainPrescriptionList = new ArrayList<>();
                        prescriptionModalList = percerptionData.getData().getPrescription();
                        for (int i = 0; i < prescriptionModalList.size(); i++) {
                            MainPrescription mainPrescription = new MainPrescription();
                            mainPrescription.M_ID = prescriptionModalList.get(i).getId();
                            mainPrescription.str_diagnosis = prescriptionModalList.get(i).getDiagnosis();
                            mainPrescription.str_description = prescriptionModalList.get(i).getDescription();
                            mainPrescription.str_special_instruction = prescriptionModalList.get(i).getSpecialInstruction();
                            mainPrescription.str_follow_up = prescriptionModalList.get(i).getFollowUp();
                            mainPrescription.drugs_description = prescriptionModalList.get(i).getDrugAllergies();
                            mainPrescription.drugs_Type = prescriptionModalList.get(i).getIsDrugAllergies();


                            // Parse the medicine JSON; on a bad entry, keep what was read so far
                            JSONArray jsonArray_medicine = null;
                            String str_med_title = "";
                            try {
                                // getMedicine holds a JSON array string. Each object needs
                                // med_name, med_detail, med_dos, med_instruction, med_daytype and
                                // med_noofdays, or getString throws and the loop stops there.
                                jsonArray_medicine = new JSONArray(prescriptionModalList.get(i).getMedicine());

                                for (int j = 0; j < jsonArray_medicine.length(); j++) {
                                    JSONObject medicine = jsonArray_medicine.getJSONObject(j);
                                    // Entries without med_issyrup are typed "Tab" with an empty
                                    // syrup value; entries that have it also read med_issyrup and
                                    // med_syrpvalue.
                                    if (!medicine.has("med_issyrup")) {
                                        mainPrescription.array_medicine.add(new MedicineDetailsModel("1", "1", medicine.getString("med_name"), medicine.getString("med_detail"), medicine.getString("med_dos"), medicine.getString("med_instruction"), medicine.getString("med_daytype"), medicine.getString("med_noofdays"), "Tab", ""));
                                    } else {
                                        mainPrescription.array_medicine.add(new MedicineDetailsModel("1", "1", medicine.getString("med_name"), medicine.getString("med_detail"), medicine.getString("med_dos"), medicine.getString("med_instruction"), medicine.getString("med_daytype"), medicine.getString("med_noofdays"), medicine.getString("med_issyrup"), medicine.getString("med_syrpvalue")));
                                    }
                                    // Names build up with a comma after each one, so Para followed
                                    // by Amox gives "Para,Amox,".
                                    str_med_title = String.format("%s%s,", str_med_title, medicine.getString("med_name"));
                                }

                            } catch (Exception e) {
                            }


                            JSONArray jsonArray_lab_test = null;
                            String str_lab_test_title = "";
                            try {
                                // Lab tests follow the same pattern: each object needs test_name,
                                // and a bad entry stops the loop while keeping the earlier ones.
                                jsonArray_lab_test = new JSONArray(prescriptionModalList.get(i).getLabTest());
                                for (int j = 0; j < jsonArray_lab_test.length(); j++) {
                                    JSONObject lab_test = jsonArray_lab_test.getJSONObject(j);
                                    mainPrescription.array_lab_test.add(new LabTestModel("1", "1", lab_test.getString("test_name")));

                                    str_lab_test_title = String.format("%s%s,", str_lab_test_title, lab_test.getString("test_name"));
                                }
                            } catch (Exception e) {
                            }

                            // Drop the trailing comma
                            if (str_med_title.length() > 0) {
                                // "Para,Amox," becomes "Para,Amox"; when no name was read, the
                                // summary field is not assigned.
                                mainPrescription.str_full_medicine = str_med_title.substring(0, str_med_title.length() - 1);
                            }
                            if (str_lab_test_title.length() > 0) {
                                mainPrescription.str_full_lab_test = str_lab_test_title.substring(0, str_lab_test_title.length() - 1);
                            }

                            mainPrescriptionList.add(mainPrescription);
                        }
                        // A new adapter is set on every successful load, so the list shown matches
                        // this response.
                        PrescriptionAdapter prescriptionAdapter = new PrescriptionAdapter(PrescriptionActivity.this, mainPrescriptionList);
                        rvPlayerList.setAdapter(prescriptionAdapter);


                    } else {
                        Utils.showToast(PrescriptionActivity.this, percerptionData.messages);
                    }

                } else {

                    // A response outside the 2xx range shows a fixed server-error message instead
                    // of any data.
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    Utils.showMessageDialog(PrescriptionActivity.this, "", ApiError.SERVER_ERROR);
                }
            }

            @Override
            public void onFailure(Call<PercerptionData> call, Throwable t) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Cancelled calls end quietly; other failures are logged and passed to ApiError
                // with this activity.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    new ApiError(PrescriptionActivity.this, t);
                    if (t instanceof ConnectException) {
                    }
                }
            }
        });
    }
}
