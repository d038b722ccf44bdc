/*
 * Runs the medicine step of a prescription flow. It reads a MainPrescription from the "MyClass"
 * extra and copies its medicines into array_medicine, which a RecyclerView shows through
 * MedicinelistAdapter. add_medicine opens a dialog that either appends an entry (index -1) or
 * replaces an existing one, and remove_medicine deletes one by position; both refresh the adapter.
 * Next writes the list back into the prescription and starts TestActivity with the same extras.
 * When "from_chat" equals "true", a ReviewData extra is also read, shown as a patient header in
 * the dialog, and forwarded.
 */
package com.elrivia.service.ui.perscreption;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrivia.service.R;
import com.elrivia.service.adapter.AutocompleteAdapter;
import com.elrivia.service.adapter.MedicinelistAdapter;
import com.elrivia.service.db.DatabaseHelper;
import com.elrivia.service.modal.medicine.MedicineModal;
import com.elrivia.service.modal.perscreption.MainPrescription;
import com.elrivia.service.modal.perscreption.Medicine;
import com.elrivia.service.modal.perscreption.MedicineDetailsModel;
import com.elrivia.service.modal.perscreption.ReviewData;
import com.elrivia.service.support.PermissionActivity;
import com.elrivia.service.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MedicineActivity extends PermissionActivity implements AutocompleteAdapter.OnItemClickListener {

    @BindView(R.id.txt_hometitle)
    TextView txt_hometitle;
    @BindView(R.id.btn_next)
    Button btn_next;
    /**
     * Prescription received from the previous screen; its medicine list is replaced by
     * array_medicine only when Next is pressed, so changes made here stay local until then.
     */
    private MainPrescription prescription;
    /**
     * Set only when "from_chat" equals "true"; every read of it sits behind the same check, so it
     * stays null and unused otherwise.
     */
    private ReviewData reviewData;
    @BindView(R.id.fragment_player_list_rvList)
    RecyclerView rvPlayerList;
    private MedicinelistAdapter medicineAdapter;
    @BindView(R.id.card_add_medicine)
    CardView card_add_medicine;
    /**
     * Handed to each AutocompleteAdapter built in add_medicine; the activity's own onItemClick is
     * empty, so picking a suggestion is handled by the AdapterView listener in the dialog instead.
     */
    private AutocompleteAdapter.OnItemClickListener listener = this;
    /**
     * Working copy that the adapter displays; its positions are the indices add_medicine takes for
     * editing and remove_medicine takes for deletion.
     */
    private ArrayList<MedicineDetailsModel> array_medicine = new ArrayList<>();
    /**
     * Replaced by a new MedicineModal each time the dialog opens, then by the picked suggestion;
     * only its name and salt are read.
     */
    MedicineModal medicineModal;

    /**
     * ButterKnife.bind must follow setContentView because it looks views up in the inflated
     * layout, and ClickTabListener then relies on those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine);
        ButterKnife.bind(this);
        ClickTabListener();
    }

    /**
     * Only img_back is routed here; it closes this screen.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.img_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Requires the extras "MyClass" (a MainPrescription) and "from_chat" (a string), since both
     * are read and dereferenced directly.
     */
    @Override
    public void ClickTabListener() {
        txt_hometitle.setText("Medicine");
        prescription = (MainPrescription) getIntent().getSerializableExtra("MyClass");//Medicine allready added
        // Copying rather than keeping the prescription's own list means additions, edits and
        // removals only reach the prescription when Next assigns the list back.
        array_medicine.addAll(prescription.array_medicine);//Medicine allready added
        if (getIntent().getStringExtra("from_chat").equals("true")) {
            reviewData = (ReviewData) getIntent().getSerializableExtra("review_data");
        }
        // Looks up the same ids ButterKnife already bound, so these fields end up holding the same
        // views.
        rvPlayerList = findViewById(R.id.fragment_player_list_rvList);
        card_add_medicine = findViewById(R.id.card_add_medicine);
        btn_next = findViewById(R.id.btn_next);
        rvPlayerList.setLayoutManager(new LinearLayoutManager(MedicineActivity.this));
        medicineAdapter = new MedicinelistAdapter(MedicineActivity.this, array_medicine);
        rvPlayerList.setAdapter(medicineAdapter);

        // Passes -1, the value add_medicine treats as "append a new entry" rather than an index to
        // edit.
        card_add_medicine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_medicine(-1);
            }
        });

        Button btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This screen is not finished before starting TestActivity, so going back returns here
        // with the list as it was.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must run before the intent is built so the prescription carried in "MyClass"
                // holds the current medicines.
                prescription.array_medicine = array_medicine;
                if (getIntent().getStringExtra("from_chat").equals("true")) {
                    // Chat mode also forwards "review_data"; otherwise only "MyClass" and
                    // "from_chat" are passed.
                    startActivity(new Intent(MedicineActivity.this, TestActivity.class).putExtra("review_data", reviewData).putExtra("MyClass", prescription).putExtra("from_chat", getIntent().getStringExtra("from_chat")));
                } else {
                    startActivity(new Intent(MedicineActivity.this, TestActivity.class).putExtra("MyClass", prescription).putExtra("from_chat", getIntent().getStringExtra("from_chat")));
                }
            }
        });
    }

    /**
     * Builds a new dialog on every call. With i == -1, Save appends a new entry; otherwise i must
     * be a valid index into array_medicine, whose values prefill the fields and which Save
     * overwrites.
     */
    public void add_medicine(int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The null parent is fine here because the AlertDialog supplies the container through
        // setView.
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialogue_add_medicine, null);

        AppCompatAutoCompleteTextView et_medicine = dialog.findViewById(R.id.et_medicine);
        EditText et_instruction = dialog.findViewById(R.id.et_instruction);
        AppCompatSpinner spinner_dosage = dialog.findViewById(R.id.spinner_dosage);
        RadioButton radio_before = dialog.findViewById(R.id.radio_before);
        RadioButton radio_noRelation = dialog.findViewById(R.id.radio_noRelation);
        RadioButton radio_after = dialog.findViewById(R.id.radio_after);
        LinearLayout li_header = dialog.findViewById(R.id.li_header);
        RadioButton radio_tab = dialog.findViewById(R.id.radio_tab);
        RadioButton radio_cap = dialog.findViewById(R.id.radio_cap);
        RadioButton radio_syrp = dialog.findViewById(R.id.radio_syrp);
        RadioButton radio_gel = dialog.findViewById(R.id.radio_gel);
        RadioButton radio_sachet = dialog.findViewById(R.id.radio_sachet);
        RadioGroup rgMedType = dialog.findViewById(R.id.rgMedType);
        EditText et_typesyrp = dialog.findViewById(R.id.et_typesyrp);
        RadioButton radio_days = dialog.findViewById(R.id.radio_days);
        RadioButton radio_week = dialog.findViewById(R.id.radio_week);
        EditText et_noofdays = dialog.findViewById(R.id.et_noofdays);
        EditText et_typeData = dialog.findViewById(R.id.et_typeData);
        medicineModal = new MedicineModal();

        builder.setView(dialog);
        final AlertDialog sheetDialog = builder.create();
        // Resizes the dialog window when the soft keyboard opens, so the lower fields and buttons
        // stay reachable; it is applied to the created dialog before show.
        sheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //for set adapter to autocompletetext

        et_medicine.setAdapter(new AutocompleteAdapter(MedicineActivity.this, R.layout.list_item, 1, listener));
        // Reads the chosen item from AutocompleteAdapter's static resultList by the clicked
        // position, then fills the brand name and puts the salt into the composition field.
        et_medicine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                medicineModal = AutocompleteAdapter.resultList.get(position);
                et_medicine.setText(medicineModal.getMedicineName());

                if (position != -1) {
                    et_instruction.setText(medicineModal.getSalt());
                }
            }
        });
        // A syrup-labelled radio (case-insensitive) reveals the syrup quantity field; any other
        // type hides it and clears its text, because Save reads that field whatever type is
        // chosen.
        rgMedType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup rgroup, int checkedId) {
                RadioButton rb = dialog.findViewById(checkedId);
                String text = rb.getText().toString();
                if (text.equalsIgnoreCase("syrup")) {
                    et_typesyrp.setVisibility(View.VISIBLE);
                } else {
                    et_typesyrp.setVisibility(View.GONE);
                    et_typesyrp.setText("");
                }
            }
        });

        // Position 3 is the entry this code treats as a typed dose: selecting it reveals
        // et_typeData, and any other position hides it without clearing it.
        spinner_dosage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 3) {
                    et_typeData.setVisibility(View.VISIBLE);
                } else {
                    et_typeData.setVisibility(View.GONE);
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // In chat mode the dialog shows the patient header from reviewData; otherwise the header
        // is hidden.
        if (getIntent().getStringExtra("from_chat").equals("true")) {
            li_header.setVisibility(View.VISIBLE);
            TextView txt_name = dialog.findViewById(R.id.txt_name);
            TextView txt_age = dialog.findViewById(R.id.txt_age);
            TextView txt_sex = dialog.findViewById(R.id.txt_sex);
            txt_name.setText(reviewData.pat_name);
            txt_age.setText(reviewData.pat_age);
            // A pat_sex of "0" shows Male and any other value shows Female, e.g. "1" gives Female.
            if (reviewData.pat_sex.equalsIgnoreCase("0")) {
                txt_sex.setText("Male");
            } else {
                txt_sex.setText("Female");
            }
        } else {
            li_header.setVisibility(View.GONE);
        }

        Button btn_add = dialog.findViewById(R.id.btn_add);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        // Loads saved medicines from the local database; arr_medicine, a snapshot taken when the
        // dialog opens, decides whether Save stores a new brand name.
        DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
        ArrayList<Medicine> list = helper.getAllDataMedicine();
        ArrayList<String> arr_medicine = new ArrayList<>();
        ArrayList<String> arr_instruction = new ArrayList<>();
        for (int k = 0; k < list.size(); k++) {
            arr_medicine.add(list.get(k).MEDICINE_C_NAME);//brand name save
            arr_instruction.add(list.get(k).MEDICINE_C_COM);//instruction save
        }

        // Edit mode: restores every field from the stored entry.
        if (i != -1) {//edit medicine
            et_medicine.setText(array_medicine.get(i).med_name);//brand name
            et_instruction.setText(array_medicine.get(i).med_detail);//instruction
            List<String> dos_item_list = Arrays.asList(getResources().getStringArray(R.array.medicine_dos));
            et_noofdays.setText(array_medicine.get(i).med_noofdays);
            // The three fixed dose phrases select their spinner entry through indexOf in
            // R.array.medicine_dos; any other value counts as a typed dose, e.g. "1 at night"
            // selects position 3 and is placed in et_typeData.
            if (array_medicine.get(i).med_dos.equalsIgnoreCase("Once a Day") || array_medicine.get(i).med_dos.equalsIgnoreCase("Twice a Day") || array_medicine.get(i).med_dos.equalsIgnoreCase("Three Times a Day")) {
                spinner_dosage.setSelection(dos_item_list.indexOf(array_medicine.get(i).med_dos));// select spinner item
                et_typeData.setText("");
                et_typeData.setVisibility(View.GONE);
            } else {
                spinner_dosage.setSelection(3);
                et_typeData.setText(array_medicine.get(i).med_dos);
                et_typeData.setVisibility(View.VISIBLE);
            }
            //medication type tab/cap/syrup
            if (array_medicine.get(i).med_issyrup == null || array_medicine.get(i).med_issyrup.equalsIgnoreCase("false") || array_medicine.get(i).med_issyrup.equalsIgnoreCase("tab")) {
                radio_tab.setChecked(true);
                et_typesyrp.setVisibility(View.GONE);
            } else if (array_medicine.get(i).med_issyrup == null || array_medicine.get(i).med_issyrup.equalsIgnoreCase("cap")) {
                radio_cap.setChecked(true);
                et_typesyrp.setVisibility(View.GONE);
            } else if (array_medicine.get(i).med_issyrup == null || array_medicine.get(i).med_issyrup.equalsIgnoreCase("Gel/Ointment")) {
                radio_gel.setChecked(true);
                et_typesyrp.setVisibility(View.GONE);
            } else if (array_medicine.get(i).med_issyrup == null || array_medicine.get(i).med_issyrup.equalsIgnoreCase("Sachet")) {
                radio_sachet.setChecked(true);
                et_typesyrp.setVisibility(View.GONE);
            } else {
                radio_syrp.setChecked(true);
                et_typesyrp.setText(array_medicine.get(i).med_syrpvalue);
                et_typesyrp.setVisibility(View.VISIBLE);
            }

            // An exact match with the days radio label selects days; any other stored value
            // selects week.
            if (array_medicine.get(i).med_daytype.equals(radio_days.getText().toString())) {
                radio_days.setChecked(true);
                radio_week.setChecked(false);
            } else {
                radio_days.setChecked(false);
                radio_week.setChecked(true);
            }

            // Exact matches select before food or no relation; any other stored value selects
            // after food.
            if (array_medicine.get(i).med_instruction.equals(radio_before.getText().toString())) {
                radio_before.setChecked(true);
                radio_after.setChecked(false);
                radio_noRelation.setChecked(false);
            } else if (array_medicine.get(i).med_instruction.equals(radio_noRelation.getText().toString())) {
                radio_before.setChecked(false);
                radio_after.setChecked(false);
                radio_noRelation.setChecked(true);
            } else {
                radio_before.setChecked(false);
                radio_after.setChecked(true);
                radio_noRelation.setChecked(false);
            }
            btn_add.setText(R.string.save);
        }
        // Validates brand name, composition and days in that order; the first empty field gets an
        // error and the dialog stays open. The checks compare with the empty string without
        // trimming, so whitespace-only text passes.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_medicine.getText().toString().equals("")) {
                    et_medicine.setError("Enter Brand Name");
                } else if (et_instruction.getText().toString().equals("")) {
                    et_instruction.setError("Enter Composition");
                } else if (et_noofdays.getText().toString().equals("")) {
                    et_noofdays.setError("Enter number of days or week");
                } else {
                    String med_detail = et_instruction.getText().toString();
                    String med_noofdays = et_noofdays.getText().toString();
                    String med_syrpvalue = et_typesyrp.getText().toString();
                    String med_name = et_medicine.getText().toString();
                    String med_dos = spinner_dosage.getSelectedItem().toString();
                    // When the spinner shows "Type yourself", the typed dose replaces it; if that
                    // is empty, the error and return keep the dialog open without saving.
                    if (med_dos.equalsIgnoreCase("Type yourself")) {
                        if (et_typeData.getText().toString().equals("")) {
                            et_typeData.setError(getString(R.string.enter_dose));
                            return;
                        } else {
                            med_dos = et_typeData.getText().toString();

                        }
                    }
                    // Falls through to the after-food label whenever neither before nor
                    // no-relation is checked.
                    String med_instruction = radio_before.isChecked() ? radio_before.getText().toString() : radio_noRelation.isChecked() ? radio_noRelation.getText().toString() : radio_after.getText().toString();
                    String med_daytype = radio_days.isChecked() ? radio_days.getText().toString() : radio_week.getText().toString();
                    // Any state where none of tab, cap, gel or sachet is checked, including
                    // nothing checked at all, stores the syrup label.
                    String med_tab_cap_syrp;
                    if (radio_tab.isChecked()) {
                        med_tab_cap_syrp = radio_tab.getText().toString();
                        et_typesyrp.setVisibility(View.GONE);
                        et_typesyrp.setText("");
                    } else if (radio_cap.isChecked()) {
                        med_tab_cap_syrp = radio_cap.getText().toString();
                        et_typesyrp.setVisibility(View.GONE);
                        et_typesyrp.setText("");
                    } else if (radio_gel.isChecked()) {
                        med_tab_cap_syrp = radio_gel.getText().toString();
                        et_typesyrp.setVisibility(View.GONE);
                        et_typesyrp.setText("");
                    } else if (radio_sachet.isChecked()) {
                        med_tab_cap_syrp = radio_sachet.getText().toString();
                        et_typesyrp.setVisibility(View.GONE);
                        et_typesyrp.setText("");
                    } else {
                        med_tab_cap_syrp = radio_syrp.getText().toString();
                        et_typesyrp.setVisibility(View.VISIBLE);
                    }

                    // A new model is built on each save, so editing replaces the entry object
                    // rather than changing it in place.
                    MedicineDetailsModel medicineDetailsModel = new MedicineDetailsModel("", "", med_name, med_detail, med_dos, med_instruction, med_daytype, med_noofdays, med_tab_cap_syrp, med_syrpvalue);
                    // -1 appends to the end; any other i replaces the entry at that index, leaving
                    // the list length unchanged.
                    if (i == -1) {
                        array_medicine.add(medicineDetailsModel);
                    } else {
                        array_medicine.set(i, medicineDetailsModel);
                    }
                    medicineAdapter.notifyDataSetChanged();
                    // Stores the brand name with its composition only when it is not already in
                    // the snapshot, compared exactly and case-sensitively, so existing names are
                    // not inserted again.
                    if (arr_medicine.indexOf(med_name) == -1) {
                        if (!med_name.equals("") && !med_detail.equals("")) {
                            helper.insertDataMEDICINE(med_name, med_detail);
                        }
                    }
                    // Hides the keyboard before dismissing, so it does not stay open over the
                    // list.
                    Utils.hideSoftKeyboard(MedicineActivity.this);
                    sheetDialog.dismiss();
                }
            }
        });
        // Cancel dismisses without touching array_medicine, so any typing is discarded.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheetDialog.dismiss();
            }
        });
        sheetDialog.show();
    }

    /**
     * Required by AutocompleteAdapter.OnItemClickListener; it does nothing here.
     */
    @Override
    public void onItemClick(MedicineModal modal, int pos, int availableCount) {

    }

    //medicine remove
    public void remove_medicine(int pos) {
        // pos must be within 0..size-1 or ArrayList.remove throws IndexOutOfBoundsException; later
        // entries shift down one and the full refresh rebinds every row.
        array_medicine.remove(pos);
        medicineAdapter.notifyDataSetChanged();
    }

}
