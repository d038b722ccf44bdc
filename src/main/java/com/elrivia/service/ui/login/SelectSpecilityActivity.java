/*
 * Shows the full list of specialities from the server as a checkable list and returns the user's
 * choice to the caller as two comma-separated strings. The caller can pass ids chosen earlier in
 * the specialistId extra. ClickTabListener splits those ids, sets up the RecyclerView with an
 * empty adapter and starts getSpecialities. That method marks the matching entries as checked and
 * seeds the selection lists with them. onItemClick then toggles entries in the selection lists,
 * and submit packs both lists into the result intent, while back finishes without a result.
 */
package com.elrivia.service.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrivia.service.R;
import com.elrivia.service.adapter.SpecialistAdapter;
import com.elrivia.service.apisupport.ApiError;
import com.elrivia.service.apisupport.RestClient;
import com.elrivia.service.modal.login.SpecialityData;
import com.elrivia.service.modal.login.SpecialityModal;
import com.elrivia.service.modal.login.UserModal;
import com.elrivia.service.support.PermissionActivity;
import com.elrivia.service.utils.AppSettings;
import com.elrivia.service.utils.Utils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectSpecilityActivity extends PermissionActivity implements SpecialistAdapter.OnItemClickListener {
    @BindView(R.id.fragment_player_list_rvList)
    RecyclerView rvPlayerList;
    @BindView(R.id.txt_hometitle)
    TextView txt_hometitle;
    private SpecialistAdapter specialistAdapter;
    /**
     * This list is handed to the adapter while it is still empty; the fetched entries reach the
     * adapter through addRecord.
     */
    private ArrayList<SpecialityModal> specialityList = new ArrayList<SpecialityModal>();
    UserModal userModal;
    private Dialog mProgressDialog;
    List<SpecialityModal> specialities;
    /**
     * specilityIdList and specilityName are kept in step: each selected speciality puts its id in
     * one and its title in the other, and deselecting removes both.
     */
    List<String> specilityIdList;
    List<String> specilityName;
    /**
     * Holds the preselected ids exactly as split from the extra, and is only read through
     * contains.
     */
    List<String> specilityIdListNew;
    String specialistId = "";
    /**
     * Starts at zero, so the first submit passes the 1.5-second guard once the device has been up
     * for more than 1500 ms.
     */
    private long mLastClickTime = 0;
    AppSettings appSettings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_specility);
        ButterKnife.bind(this);
        ClickTabListener();
    }

    @OnClick({R.id.img_back, R.id.txt_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_submit:
                // Taps within 1500 ms of the last accepted one are dropped, so a quick double tap
                // sends one result.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // With ids 3 and 12 chosen, the list prints as "[3, 12]", so the extra becomes "3,
                // 12", joined by a comma and a space. With nothing chosen, the extra is the empty
                // string.
                Intent intent=new Intent();
                // List.toString() gives "[a, b]"; strip the brackets
                intent.putExtra("specialityId",
                        specilityIdList.toString().substring(1, specilityIdList.toString().length() - 1));
                intent.putExtra("specialityName",
                        specilityName.toString().substring(1, specilityName.toString().length() - 1));
                // The result is set before finish so that it reaches the caller. Back skips this
                // step, so the caller then receives RESULT_CANCELED.
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    public void ClickTabListener() {
        specialistId = getIntent().getStringExtra("specialistId");
        appSettings = new AppSettings(SelectSpecilityActivity.this);
        userModal = appSettings.getPersonDetail();
        txt_hometitle.setText("Select Speciality");
        rvPlayerList.setLayoutManager(new LinearLayoutManager(this));
        specilityIdList = new ArrayList<>();
        specilityName = new ArrayList<>();
        specilityIdListNew = new ArrayList<>();
        // Splitting "3, 12" on "," gives "3" and " 12", the same comma-space form that submit
        // produces. Arrays.asList returns a fixed-size list, and this one is only queried. A null
        // or empty extra leaves the list empty.
        if (specialistId != null && !specialistId.isEmpty()) {
            specilityIdListNew = Arrays.asList(specialistId.split(","));
        }
        specialistAdapter = new SpecialistAdapter(SelectSpecilityActivity.this, specialityList);
        specialistAdapter.setOnItemClickListener(this);
        rvPlayerList.setAdapter(specialistAdapter);
        // The dialog is shown before the request and dismissed in each callback branch.
        mProgressDialog = Utils.callTransparentDialog(this);
        getSpecialities();
    }

    private void getSpecialities() {
        Call<SpecialityData> call = RestClient.getService().getSpecialities(getUserAuth()
        );
        call.enqueue(new Callback<SpecialityData>() {
            @Override
            public void onResponse(Call<SpecialityData> call, Response<SpecialityData> response) {
                if (response.isSuccessful()) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    SpecialityData specialityData = response.body();
                    // Only a messages value of "success", ignoring case, builds the list. Anything
                    // else is logged and shown as a toast, and the adapter receives no records.
                    if (specialityData.messages.equalsIgnoreCase("success")) {
                        specialities = new ArrayList<>();
                        // Each entry that matches a preselected id is created checked and added to
                        // the selection lists, so a submit with no changes returns the
                        // preselection. Preselected ids that the server does not list are dropped
                        // from the result.
                        if (specialistId != null && !specialistId.isEmpty()) {
                            for (int i = 0; i < specialityData.getData().getSpecialities().size(); i++) {
                                // ids may carry a leading space after splitting on ","
                                if (specilityIdListNew.contains(specialityData.getData().getSpecialities().get(i).getId()) ||
                                        specilityIdListNew.contains(" " + specialityData.getData().getSpecialities().get(i).getId())
                                ) {
                                    specialities.add(new SpecialityModal(
                                            specialityData.getData().getSpecialities().get(i).getId(),
                                            specialityData.getData().getSpecialities().get(i).getTitle(),
                                            specialityData.getData().getSpecialities().get(i).getIconUrl(), true));
                                    specilityName.add(specialityData.getData().getSpecialities().get(i).getTitle());
                                    specilityIdList.add(specialityData.getData().getSpecialities().get(i).getId());

                                } else {
                                    specialities.add(new SpecialityModal(
                                            specialityData.getData().getSpecialities().get(i).getId(),
                                            specialityData.getData().getSpecialities().get(i).getTitle(),
                                            specialityData.getData().getSpecialities().get(i).getIconUrl(), false));
                                }
                            }
                        } else {
                            // With no preselection, every entry starts unchecked and the selection
                            // lists stay empty.
                            for (int i = 0; i < specialityData.getData().getSpecialities().size(); i++) {
                                specialities.add(new SpecialityModal(
                                        specialityData.getData().getSpecialities().get(i).getId(),
                                        specialityData.getData().getSpecialities().get(i).getTitle(),
                                        specialityData.getData().getSpecialities().get(i).getIconUrl(), false));
                            }
                        }
                        specialistAdapter.addRecord(specialities);
                    } else {
                        Utils.Log("err", "responce");
                        Utils.showToast(SelectSpecilityActivity.this, specialityData.messages);
                    }
                } else {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    Utils.showMessageDialog(SelectSpecilityActivity.this, "", ApiError.SERVER_ERROR);
                }
            }

            @Override
            public void onFailure(Call<SpecialityData> call, Throwable t) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // A cancelled call only clears the dialog. Other failures are printed and passed
                // to ApiError.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    new ApiError(SelectSpecilityActivity.this, t);
                    if (t instanceof ConnectException) {
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(View v, SpecialityModal item) {
        // Toggles by id: a chosen id is removed along with the first equal title, otherwise both
        // are appended. The returned order is therefore the preselected entries followed by the
        // order in which the user picked the rest.
        if (specilityIdList.contains(item.getId())) {
            specilityName.remove(item.getTitle());
            specilityIdList.remove(item.getId());
        } else {
            specilityName.add(item.getTitle());
            specilityIdList.add(item.getId());
        }
    }
}
