/*
 * ClickTabListener loads the prescription, fills the fields from it and wires the buttons. Next
 * copies the trimmed inputs back into the same object and passes it to MedicineActivity. Both back
 * controls only finish, so edits made here since the last Next are dropped. The object is
 * serialized into the Intent, so the next screen works on a copy, and its changes do not come back
 * here.
 */
package com.elrivia.service.ui.perscreption;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elrivia.service.R;
import com.elrivia.service.modal.perscreption.MainPrescription;
import com.elrivia.service.support.PermissionActivity;

/**
 * First step of the prescription: diagnosis, description and drug allergies of the prescription
 * received under "MyClass" (a new one when none), then MedicineActivity with the same extras.
 */
public class DiagnosisActivity extends PermissionActivity {

    private MainPrescription prescription;
    private EditText et_diagnosis, et_description, et_drug_allergies;
    private CheckBox chk_drug_allergies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosis);
        ClickTabListener();
    }

    @Override
    public void ClickTabListener() {
        ((TextView) findViewById(R.id.txt_hometitle)).setText("Diagnosis");
        prescription = (MainPrescription) getIntent().getSerializableExtra("MyClass");
        // A missing extra starts a blank prescription, whose M_ID is null and str_id "0".
        if (prescription == null) {
            prescription = new MainPrescription();
        }
        et_diagnosis = findViewById(R.id.et_diagnosis);
        et_description = findViewById(R.id.et_description);
        et_drug_allergies = findViewById(R.id.et_drug_allergies);
        chk_drug_allergies = findViewById(R.id.chk_drug_allergies);
        et_diagnosis.setText(prescription.str_diagnosis);
        et_description.setText(prescription.str_description);
        // Only "1" checks the box, so any other value, including the "" of a new prescription,
        // leaves it unchecked.
        chk_drug_allergies.setChecked("1".equals(prescription.drugs_Type));
        et_drug_allergies.setText(prescription.drugs_description);

        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            prescription.str_diagnosis = et_diagnosis.getText().toString().trim();
            prescription.str_description = et_description.getText().toString().trim();
            // The flag is written as "1" or "0", the values the checkbox line above reads back.
            prescription.drugs_Type = chk_drug_allergies.isChecked() ? "1" : "0";
            // Unchecking the box discards the typed allergies: e.g. the text "penicillin" with the
            // box off is saved as "".
            prescription.drugs_description = chk_drug_allergies.isChecked() ? et_drug_allergies.getText().toString().trim() : "";
            // from_chat and review_data are passed on unchanged, and are null when this screen did
            // not receive them.
            startActivity(new Intent(this, MedicineActivity.class)
                    .putExtra("MyClass", prescription)
                    .putExtra("from_chat", getIntent().getStringExtra("from_chat"))
                    .putExtra("review_data", getIntent().getSerializableExtra("review_data")));
        });
    }
}
