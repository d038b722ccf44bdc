/*
 * Exercises the prescription writer: the list of saved prescriptions, then a five-step chain from
 * diagnosis through medicines, lab tests and instructions to a review that saves to the backend.
 * Each step is started by a button on the one before, and the next activity is built from that
 * started intent, so the prescription carried as an extra passes along the chain. Medicines are
 * entered through a dialog filled by dialog, medicine and type, and serverPrescriptions reads back
 * what the backend stored. The backend starts with one saved prescription, "Viral fever" with id
 * 1, which each test builds on, and entered names are kept in a local database that later screens
 * offer again.
 */
package com.elrivia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.service.ui.home.PrescriptionActivity;
import com.elrivia.service.ui.perscreption.DiagnosisActivity;
import com.elrivia.service.ui.perscreption.InstructionActivity;
import com.elrivia.service.ui.perscreption.MedicineActivity;
import com.elrivia.service.ui.perscreption.ReviewActivity;
import com.elrivia.service.ui.perscreption.TestActivity;
import com.elrivia.service.utils.URL_Class;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class WriterTest extends BackendTest {

    @Before
    public void doctor() {
        // Every test runs with a doctor signed in.
        signedIn();
    }

    private static PrescriptionActivity list() {
        // "from_chat" set to "false" opens the list as a standalone screen rather than from a
        // chat.
        PrescriptionActivity list = Robolectric.buildActivity(PrescriptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrescriptionActivity.class).putExtra("from_chat", "false"))
                .setup().get();
        return list;
    }

    private static RecyclerView rows(Activity screen, int count) {
        RecyclerView rows = screen.findViewById(R.id.fragment_player_list_rvList);
        // The adapter may still be null while the list loads, so it is checked before the count is
        // read.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count);
        shadowOf(Looper.getMainLooper()).idle();
        rows.measure(0, 0);
        // Laying out a tall area binds every visible row so inRow can reach it.
        rows.layout(0, 0, 1080, 5000);
        return rows;
    }

    private static View inRow(RecyclerView rows, int row, int id) {
        // Throws NullPointerException if the row has not been bound by a layout through rows.
        return rows.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static View dialog() {
        // Found through et_medicine, so this works only while the medicine dialog is the latest
        // dialog.
        return ShadowDialog.getLatestDialog().findViewById(R.id.et_medicine).getRootView();
    }

    /** Fills the open medicine dialog and adds the medicine. */
    private static void medicine(String brand, String composition, int type, String days) {
        View dialog = dialog();
        type(dialog, R.id.et_medicine, brand);
        type(dialog, R.id.et_instruction, composition);
        ((RadioButton) dialog.findViewById(type)).setChecked(true);
        if (type == R.id.radio_syrp) {
            type(dialog, R.id.et_typesyrp, "5");
        }
        type(dialog, R.id.et_noofdays, days);
        dialog.findViewById(R.id.btn_add).performClick();
    }

    /**
     * Asks the backend for doctor 7's saved prescriptions with a POST that has an empty body.
     */
    private static String serverPrescriptions() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(URL_Class.mURL + "prescriptions.php").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("auth-token", "7");
        connection.setDoOutput(true);
        // Opening and closing the output stream sends the empty body before the reply is read.
        connection.getOutputStream().close();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Taps a button on one step and builds the activity it started.
     */
    private static <T extends Activity> T next(Activity from, int button, Class<T> step) {
        from.findViewById(button).performClick();
        return startNext(from, step);
    }

    @Test
    public void listOpensSavedPrescriptionsAndStartsNewOnes() {
        PrescriptionActivity list = list();
        RecyclerView rows = rows(list, 1);
        // The single saved prescription is listed by its problem.
        assertEquals("Viral fever", ((TextView) inRow(rows, 0, R.id.txt_problem)).getText().toString());
        inRow(rows, 0, R.id.btn_select).performClick();
        DiagnosisActivity edit = startNext(list, DiagnosisActivity.class);
        // Selecting a saved row opens the diagnosis step filled from it.
        assertEquals("Viral fever", ((EditText) edit.findViewById(R.id.et_diagnosis)).getText().toString());

        list.onClick(list.findViewById(R.id.card_add_medicine));
        DiagnosisActivity fresh = startNext(list, DiagnosisActivity.class);
        // Starting a new prescription opens the diagnosis step empty.
        assertEquals("", ((EditText) fresh.findViewById(R.id.et_diagnosis)).getText().toString());
    }

    @Test
    public void newPrescriptionGoesThroughEveryStepAndIsSaved() throws Exception {
        PrescriptionActivity list = list();
        rows(list, 1);
        list.onClick(list.findViewById(R.id.card_add_medicine));
        DiagnosisActivity diagnosis = startNext(list, DiagnosisActivity.class);
        type(diagnosis.getWindow().getDecorView(), R.id.et_diagnosis, "Tonsillitis");
        type(diagnosis.getWindow().getDecorView(), R.id.et_description, "Sore throat, fever");
        // The allergy box is ticked before its text is typed.
        diagnosis.findViewById(R.id.chk_drug_allergies).performClick();
        type(diagnosis.getWindow().getDecorView(), R.id.et_drug_allergies, "Penicillin");

        MedicineActivity medicines = next(diagnosis, R.id.btn_next, MedicineActivity.class);
        medicines.findViewById(R.id.card_add_medicine).performClick();
        AutoCompleteTextView brand = dialog().findViewById(R.id.et_medicine);
        ((Filterable) brand.getAdapter()).getFilter().filter("azi");
        waitFor(() -> brand.getAdapter().getCount() == 1);
        assertEquals("Azithral 250", brand.getAdapter().getItem(0));
        medicine("Azithral 250", "Azithromycin", R.id.radio_cap, "5");
        medicines.findViewById(R.id.card_add_medicine).performClick();
        medicine("Paracip Syrup", "Paracetamol", R.id.radio_syrp, "3");
        medicines.findViewById(R.id.card_add_medicine).performClick();
        medicine("Cetirizine 10", "Cetirizine", R.id.radio_tab, "2");
        RecyclerView medicineRows = rows(medicines, 3);
        // A row shows form, brand and days: capsule Azithral 250 for 5 days reads "Cap. Azithral
        // 250  x 5", with two spaces.
        assertTrue(((TextView) inRow(medicineRows, 0, R.id.txt_med_name)).getText().toString().startsWith("Cap. Azithral 250  x 5"));
        // Edits the second row, the syrup, changing its days from 3 to 4 through the same dialog.
        inRow(medicineRows, 1, R.id.btn_edit).performClick();
        type(dialog(), R.id.et_noofdays, "4");
        dialog().findViewById(R.id.btn_add).performClick();
        // Deleting the third row, Cetirizine, leaves 2 medicines.
        inRow(rows(medicines, 3), 2, R.id.btn_delete).performClick();
        rows(medicines, 2);

        TestActivity tests = next(medicines, R.id.btn_next, TestActivity.class);
        type(tests.getWindow().getDecorView(), R.id.et_add_lab_test, "CBC");
        tests.findViewById(R.id.btn_add).performClick();
        type(tests.getWindow().getDecorView(), R.id.et_add_lab_test, "Throat swab");
        tests.findViewById(R.id.btn_add).performClick();
        type(tests.getWindow().getDecorView(), R.id.et_add_lab_test, "X-ray");
        tests.findViewById(R.id.btn_add).performClick();
        // Deleting "X-ray" leaves 2 lab tests.
        inRow(rows(tests, 3), 2, R.id.img_del).performClick();
        rows(tests, 2);

        InstructionActivity instructions = next(tests, R.id.btn_next, InstructionActivity.class);
        type(instructions.getWindow().getDecorView(), R.id.et_special_instruction, "Warm fluids");
        type(instructions.getWindow().getDecorView(), R.id.et_follow_up, "After 5 days");
        ReviewActivity review = next(instructions, R.id.btn_next, ReviewActivity.class);
        assertEquals("Tonsillitis", ((TextView) review.findViewById(R.id.txt_diagnosis)).getText().toString());
        // A ticked allergy box is shown as "Yes" with the allergy in brackets.
        assertEquals("Yes (Penicillin)", ((TextView) review.findViewById(R.id.txt_drugs)).getText().toString());
        assertEquals("Warm fluids", ((TextView) review.findViewById(R.id.str_special_instruction)).getText().toString());
        RecyclerView reviewed = review.findViewById(R.id.list_medicine);
        reviewed.measure(0, 0);
        reviewed.layout(0, 0, 1080, 5000);
        assertEquals(2, reviewed.getAdapter().getItemCount());
        assertTrue(((TextView) inRow(reviewed, 0, R.id.txt_med_name)).getText().toString().startsWith("Cap. Azithral 250"));
        assertEquals(2, ((RecyclerView) review.findViewById(R.id.list_lab)).getAdapter().getItemCount());

        review.findViewById(R.id.btn_done).performClick();
        waitFor(() -> shadowOf(review).peekNextStartedActivity() != null);
        // Saving returns to the list, which now holds 2 prescriptions.
        rows(startNext(review, PrescriptionActivity.class), 2);

        // The new prescription comes second, after the one already saved.
        JSONObject saved = new JSONObject(serverPrescriptions()).getJSONObject("data").getJSONArray("prescription").getJSONObject(1);
        assertEquals("Tonsillitis", saved.getString("diagnosis"));
        assertEquals("1", saved.getString("is_drug_allergies"));
        // The medicines are stored as a JSON string inside the record, so they are parsed a second
        // time.
        JSONArray savedMedicines = new JSONArray(saved.getString("medicine"));
        assertEquals("Cap", savedMedicines.getJSONObject(0).getString("med_issyrup"));
        assertEquals("Paracip Syrup", savedMedicines.getJSONObject(1).getString("med_name"));
        assertEquals("Syrup", savedMedicines.getJSONObject(1).getString("med_issyrup"));
        // The saved syrup keeps the edited 4 days, not the 3 first entered.
        assertEquals("4", savedMedicines.getJSONObject(1).getString("med_noofdays"));
        assertEquals("Throat swab", new JSONArray(saved.getString("lab_test")).getJSONObject(1).getString("test_name"));
    }

    @Test
    public void editedPrescriptionIsSavedUnderItsId() throws Exception {
        PrescriptionActivity list = list();
        inRow(rows(list, 1), 0, R.id.btn_select).performClick();
        DiagnosisActivity diagnosis = startNext(list, DiagnosisActivity.class);
        type(diagnosis.getWindow().getDecorView(), R.id.et_diagnosis, "Dengue");
        MedicineActivity medicines = next(diagnosis, R.id.btn_next, MedicineActivity.class);
        // The saved prescription's one medicine is carried into the medicine step.
        assertEquals(1, rows(medicines, 1).getAdapter().getItemCount());
        TestActivity tests = next(medicines, R.id.btn_next, TestActivity.class);
        InstructionActivity instructions = next(tests, R.id.btn_next, InstructionActivity.class);
        ReviewActivity review = next(instructions, R.id.btn_next, ReviewActivity.class);
        review.findViewById(R.id.btn_done).performClick();
        waitFor(() -> shadowOf(review).peekNextStartedActivity() != null);

        JSONArray saved = new JSONObject(serverPrescriptions()).getJSONObject("data").getJSONArray("prescription");
        // Saving an edit updates the record in place: there is still one record, under id 1.
        assertEquals(1, saved.length());
        assertEquals("1", saved.getJSONObject(0).getString("id"));
        assertEquals("Dengue", saved.getJSONObject(0).getString("diagnosis"));
        // The lab test from the original record survives the edit.
        assertEquals("CBC", new JSONArray(saved.getJSONObject(0).getString("lab_test")).getJSONObject(0).getString("test_name"));
    }

    @Test
    public void medicineSearchAnsweredWithoutJsonOffersNothing() throws Exception {
        // The server answers with HTML instead of JSON.
        HttpServer page = answeringServer("<html>Down for maintenance</html>", new AtomicReference<>());
        try {
            MedicineActivity medicines = Robolectric.buildActivity(MedicineActivity.class, new Intent(RuntimeEnvironment.getApplication(), MedicineActivity.class)
                    .putExtra("from_chat", "false").putExtra("MyClass", new com.elrivia.service.modal.perscreption.MainPrescription())).setup().get();
            medicines.findViewById(R.id.card_add_medicine).performClick();
            AutoCompleteTextView brand = dialog().findViewById(R.id.et_medicine);
            AtomicBoolean searched = new AtomicBoolean();
            ((Filterable) brand.getAdapter()).getFilter().filter("azi", count -> searched.set(true));
            waitFor(searched::get);
            // A reply that is not JSON leaves no suggestions.
            assertEquals(0, brand.getAdapter().getCount());
        } finally {
            page.stop(0);
        }
    }

    @Test
    public void enteredNamesAreKeptAndOfferedAgainAndEmptyEntriesRefused() {
        Intent step = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("from_chat", "false").putExtra("MyClass", new com.elrivia.service.modal.perscreption.MainPrescription());
        TestActivity tests = Robolectric.buildActivity(TestActivity.class, step).setup().get();
        // Adding with the field empty shows a toast and adds no row.
        tests.findViewById(R.id.btn_add).performClick();
        assertEquals("Add Lab Test", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(tests, 0).getAdapter().getItemCount());
        type(tests.getWindow().getDecorView(), R.id.et_add_lab_test, "Lipid profile");
        tests.findViewById(R.id.btn_add).performClick();

        // A new lab test screen built from the same intent offers the name entered on the earlier
        // one.
        TestActivity again = Robolectric.buildActivity(TestActivity.class, step).setup().get();
        AutoCompleteTextView suggestions = again.findViewById(R.id.et_add_lab_test);
        assertEquals("Lipid profile", suggestions.getAdapter().getItem(0));

        MedicineActivity medicines = Robolectric.buildActivity(MedicineActivity.class,
                new Intent(step).setClass(RuntimeEnvironment.getApplication(), MedicineActivity.class)).setup().get();
        medicines.findViewById(R.id.card_add_medicine).performClick();
        // Adding an empty medicine is refused with an error on the brand field.
        dialog().findViewById(R.id.btn_add).performClick();
        assertEquals("Enter Brand Name", ((EditText) dialog().findViewById(R.id.et_medicine)).getError().toString());
        medicine("Zincovit", "Zinc", R.id.radio_tab, "10");
        // The added medicine is kept in the local database with its brand and composition.
        assertTrue(new com.elrivia.service.db.DatabaseHelper(RuntimeEnvironment.getApplication()).getAllDataMedicine()
                .stream().anyMatch(m -> "Zincovit".equals(m.MEDICINE_C_NAME) && "Zinc".equals(m.MEDICINE_C_COM)));
    }
}
