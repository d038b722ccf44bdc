/*
 * ClickTabListener shows the saved special instruction and follow-up, and Next trims both back
 * into the prescription before moving on. Both back controls finish without saving.
 */
package com.elrivia.service.ui.perscreption;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.elrivia.service.R;
import com.elrivia.service.modal.perscreption.MainPrescription;
import com.elrivia.service.support.PermissionActivity;

/**
 * Fourth step of the prescription: the special instruction and the follow-up, then ReviewActivity
 * with the same extras.
 */
public class InstructionActivity extends PermissionActivity {

    private MainPrescription prescription;
    private EditText et_special_instruction, et_follow_up;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);
        ClickTabListener();
    }

    @Override
    public void ClickTabListener() {
        ((TextView) findViewById(R.id.txt_hometitle)).setText("Instructions");
        // Unlike DiagnosisActivity there is no fallback here: the "MyClass" extra must be present,
        // or the setText calls below throw a NullPointerException.
        prescription = (MainPrescription) getIntent().getSerializableExtra("MyClass");
        et_special_instruction = findViewById(R.id.et_special_instruction);
        et_follow_up = findViewById(R.id.et_follow_up);
        et_special_instruction.setText(prescription.str_special_instruction);
        et_follow_up.setText(prescription.str_follow_up);

        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            prescription.str_special_instruction = et_special_instruction.getText().toString().trim();
            prescription.str_follow_up = et_follow_up.getText().toString().trim();
            // The whole prescription, with the fields set by the earlier steps, is serialized
            // again here, so ReviewActivity receives everything gathered so far.
            startActivity(new Intent(this, ReviewActivity.class)
                    .putExtra("MyClass", prescription)
                    .putExtra("from_chat", getIntent().getStringExtra("from_chat"))
                    .putExtra("review_data", getIntent().getSerializableExtra("review_data")));
        });
    }
}
