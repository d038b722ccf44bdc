/*
 * Runs the lab test step of the prescription flow. It copies the prescription's lab tests from
 * "MyClass" into array_lab_test, which LabTestlistAdapter shows, and offers suggestions from tests
 * saved in the local database. Add appends the trimmed typed name and saves unseen names to the
 * database, remove_test deletes by position, and Next writes the list back and starts
 * InstructionActivity with "from_chat", "review_data" and "MyClass".
 */
package com.elrivia.service.ui.perscreption;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrivia.service.R;
import com.elrivia.service.adapter.LabTestlistAdapter;
import com.elrivia.service.db.DatabaseHelper;
import com.elrivia.service.modal.perscreption.LabTestModel;
import com.elrivia.service.modal.perscreption.MainPrescription;
import com.elrivia.service.modal.perscreption.ReviewData;
import com.elrivia.service.support.PermissionActivity;

import java.util.ArrayList;

public class TestActivity extends PermissionActivity {
    @BindView(R.id.txt_hometitle)
    TextView txt_hometitle;
    private AppCompatAutoCompleteTextView et_add_lab_test;
    /**
     * Working copy shown by the list; it reaches the prescription only when Next is pressed.
     */
    private ArrayList<LabTestModel> array_lab_test = new ArrayList<>();

    private MainPrescription prescription;
    private LabTestlistAdapter labTestAdapter;

    // lab test database
    private ArrayList<String> list_lab_test = new ArrayList<>();
    private DatabaseHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
        ClickTabListener();
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.img_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }


    @Override
    public void ClickTabListener() {
        txt_hometitle.setText("Lab Test");
        // Requires the "MyClass" extra, which is dereferenced on the next line.
        prescription = (MainPrescription) getIntent().getSerializableExtra("MyClass");//Medicine allready added

        array_lab_test.addAll(prescription.array_lab_test);//labtest allready added
        RecyclerView rvPlayerList = findViewById(R.id.fragment_player_list_rvList);
        et_add_lab_test = findViewById(R.id.et_add_lab_test);
        Button btn_next = findViewById(R.id.btn_next);
        Button btn_add = findViewById(R.id.btn_add);
        rvPlayerList.setLayoutManager(new LinearLayoutManager(TestActivity.this));
        helper = new DatabaseHelper(getApplicationContext());
        // Loaded once when the screen opens; names added later are written to the database but not
        // to this list, so the suggestions and the duplicate check both use this snapshot.
        list_lab_test = helper.getAllDataLab();
        ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list_lab_test);
        //Setting the saved lab test suggestions here
        et_add_lab_test.setAdapter(adapter);
        labTestAdapter = new LabTestlistAdapter(array_lab_test, this, 2);
        rvPlayerList.setAdapter(labTestAdapter);


        Button btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This screen stays on the back stack, so going back returns here with the list unchanged.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prescription.array_lab_test = array_lab_test;
                // Forwarded whatever its value; it is null when this screen received no
                // "review_data", e.g. outside chat mode.
                ReviewData reviewData = (ReviewData) getIntent().getSerializableExtra("review_data");
                startActivity(new Intent(TestActivity.this, InstructionActivity.class).putExtra("from_chat", getIntent().getStringExtra("from_chat")).putExtra("review_data", reviewData).putExtra("MyClass", prescription));
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming rejects whitespace-only input and stores names without surrounding
                // spaces, e.g. "  CBC " becomes "CBC".
                String testName = et_add_lab_test.getText().toString().trim();

                if (testName.equals("")) {
                    Toast.makeText(TestActivity.this, "Add Lab Test", Toast.LENGTH_SHORT).show();
                } else {
                    LabTestModel labTestModel = new LabTestModel("", "", testName);
                    array_lab_test.add(labTestModel);
                    et_add_lab_test.setText("");
                    labTestAdapter.notifyDataSetChanged();
                    // Only names absent from the start-up snapshot, compared exactly and
                    // case-sensitively, are inserted into the database.
                    if (list_lab_test.indexOf(testName) == -1) {
                        helper.insertDataLAB(testName);
                    }
                }
            }
        });
    }

    //lab test name remove
    public void remove_test(int pos) {
        // pos must be a valid index; later entries shift down one and the whole list is rebound.
        array_lab_test.remove(pos);
        labTestAdapter.notifyDataSetChanged();
    }
}
