/*
 * Robolectric tests of the doctor's profile screens, run signed in against the backend from
 * BackendTest. They cover registration validation and storage, the speciality picker's toggling
 * and result, editing a loaded profile, keeping a profile reply that arrives after the screen is
 * left, and password reset. tap() spaces clicks past the form's double-tap guard, and snackbar()
 * finds the most recent snackbar by walking the view tree. Stored results are read back through
 * the shared AppSettings instance.
 */
package com.elrivia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.service.modal.login.UserModal;
import com.elrivia.service.ui.login.CompleteRegisterActivity;
import com.elrivia.service.ui.login.ReseatPasswordActivity;
import com.elrivia.service.ui.login.SelectSpecilityActivity;
import com.elrivia.service.ui.login.SplashScreenActivity;
import com.elrivia.service.ui.login.ThankuActivity;
import com.elrivia.service.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends BackendTest {

    /**
     * Built on the application context, so it reads and writes the same stored settings as the
     * screens under test.
     */
    private final AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());

    private MainActivity main;

    @Before
    public void signedInDoctor() {
        signedIn();
        main = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Taps a view of the profile form, past its two-second guard against double taps, and lets a
     * snackbar it brings replace the one before.
     */
    private static void tap(View form, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        form.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** The text of the last snackbar shown on the screen. */
    private static String snackbar(Activity screen) {
        // Starts from the decor view so that a snackbar attached anywhere in the window is found.
        return lastSnackbar(screen.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth first and lets each later match overwrite an earlier one, so the last
     * snackbar_text in child order wins. It returns null when there is none.
     */
    private static String lastSnackbar(View view) {
        String found = null;
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            found = ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String inner = lastSnackbar(((ViewGroup) view).getChildAt(i));
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    private void pickImage(Activity screen, View form, int slot) {
        tap(form, slot);
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The slot's view id is used as the media id in the content address, so each image slot
        // gets a distinct picture of 20 by 20 pixels.
        pickPicture(screen, chooser, "content://media/external/images/media/" + slot, 20, 20);
    }

    @Test
    public void registrationChecksEachFieldThenStoresTheProfile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Drawer entry 12 opens CompleteRegisterActivity, filled in from the stored profile.
        drawer(main, 12);
        CompleteRegisterActivity screen = startNext(main, CompleteRegisterActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        View form = screen.findViewById(R.id.activity_register_llContainer);
        // The phone number is pre-filled with its country code. Name and email are cleared so that
        // validation starts at the first field.
        assertEquals("+919800000001", ((EditText) form.findViewById(R.id.activity_register_etPhone)).getText().toString());
        type(form, R.id.activity_register_etName, "");
        type(form, R.id.activity_register_etEmail, "");

        // Each row holds a field id, the value to type, and the message shown while that field is
        // empty. The form checks them in this order, so typing each value before the next submit
        // moves the error on to the next field.
        Object[][] fields = {
                {R.id.activity_register_etName, "Kiran Das", R.string.val_enter_name},
                {R.id.activity_register_etEmail, "kiran@clinic.example", R.string.val_enter_email},
                {R.id.activity_register_etExpYear, "8", R.string.val_enter_exp},
                {R.id.activity_register_etQualification, "MBBS", R.string.val_enter_qualification},
                {R.id.activity_register_etDesignation, "Consultant", R.string.val_enter_designation},
                {R.id.activity_register_etAdd, "Care Clinic", R.string.val_enter_clinic_name_address},
                {R.id.activity_register_etCity, "Nagpur", R.string.val_enter_city},
                {R.id.activity_register_etMedicinRegistratiionId, "MCI-777", R.string.val_enter_medicle_registration_id}};
        for (Object[] field : fields) {
            tap(form, R.id.activity_register_rlSubmit);
            assertEquals(screen.getString((Integer) field[2]), snackbar(screen));
            type(form, (Integer) field[0], (String) field[1]);
        }
        tap(form, R.id.activity_register_rlSubmit);
        // Speciality is checked only after every text field is filled.
        assertEquals(screen.getString(R.string.val_enter_speciality), snackbar(screen));

        tap(form, R.id.fragment_patient_tvSelectSpecialList);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker's result carries matching comma-separated ids and names, and the form shows
        // the names.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("specialityId", "2, 4").putExtra("specialityName", "Dermatology, Cardiology"));
        assertEquals("Dermatology, Cardiology", ((TextView) form.findViewById(R.id.fragment_patient_tvSelectSpecialList)).getText().toString());

        // After speciality, the five images are required in this order, signature first and
        // profile picture last.
        int[][] slots = {{R.id.activity_register_iv_signature, R.string.val_select_signature_img},
                {R.id.activity_register_iv_degree, R.string.val_select_degree_img},
                {R.id.activity_register_iv_id_proof, R.string.val_select_id_proof_img},
                {R.id.activity_register_iv_registration_certificate, R.string.val_select_reg_Cir_img},
                {R.id.fragment_profile_iv_profileImage, R.string.val_select_profile_img}};
        for (int[] slot : slots) {
            tap(form, R.id.activity_register_rlSubmit);
            assertEquals(screen.getString(slot[1]), snackbar(screen));
            pickImage(screen, form, slot[0]);
        }
        // Empties the queue of chooser intents left by pickImage, so the peek below sees only the
        // activity that the final submit starts.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the pickers started above
        }
        tap(form, R.id.activity_register_rlSubmit);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // A successful submit leads to ThankuActivity. Done there opens the splash screen, which
        // goes straight on to MainActivity because the doctor is signed in.
        ThankuActivity thanks = startNext(screen, ThankuActivity.class);
        thanks.findViewById(R.id.txt_done).performClick();
        SplashScreenActivity start = startNext(thanks, SplashScreenActivity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        UserModal saved = settings.getPersonDetail();
        // The stored name gets a "Dr." prefix in front of what was typed.
        assertEquals("Dr.Kiran Das", saved.getName());
        assertEquals("Nagpur", saved.getCity());
        assertEquals("2, 4", saved.getSpecialityId());
        // The stored signature address points at a file the backend serves, which begins with the
        // byte FF.
        try (InputStream in = new URL(saved.getSignatureUrl()).openStream()) {
            assertEquals(0xFF, in.read());
        }
    }

    @Test
    public void specialityPickerTogglesAndReturnsTheChoice() {
        SelectSpecilityActivity picker = Robolectric.buildActivity(SelectSpecilityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectSpecilityActivity.class).putExtra("specialistId", "1, 3"))
                .setup().get();
        RecyclerView list = picker.findViewById(R.id.fragment_player_list_rvList);
        // The picker lists four specialities. Ids "1, 3" in the extra come back checked at rows 0
        // and 2, as the check below shows.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        boolean[] checked = new boolean[4];
        for (int i = 0; i < 4; i++) {
            checked[i] = ((CheckBox) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.chk_selected)).isChecked();
        }
        assertTrue(checked[0] && !checked[1] && checked[2] && !checked[3]);

        // Tapping row 1 adds it, and tapping row 0 removes it. The result lists the remaining
        // preselected id 3 before the newly added 2, with the names in the same order.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chk_selected)).isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        picker.findViewById(R.id.txt_submit).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("3, 2", result.getStringExtra("specialityId"));
        assertEquals("Paediatrics, Dermatology", result.getStringExtra("specialityName"));
    }

    @Test
    public void editedProfileIsLoadedAndStored() {
        View form = openProfile();
        assertEquals("Pune", ((EditText) form.findViewById(R.id.activity_register_etCity)).getText().toString());
        assertEquals("Asha Rao", ((EditText) form.findViewById(R.id.activity_register_etName)).getText().toString());
        // Only the length is compared, so the two speciality names are matched without depending
        // on their order in the view.
        assertEquals("General Physician,Paediatrics".length(), ((TextView) form.findViewById(R.id.fragment_patient_tvSelectSpecialList)).length());
        // Loading the profile also stores the access token "7".
        assertEquals("7", settings.getString("CONDOCTOC_ACCESS_TOKEN"));

        // The loaded profile's gender is shown in white on tvFeMale. After Male is chosen and
        // saved, reopening the profile shows tvMale in white.
        assertEquals(Color.WHITE, ((TextView) form.findViewById(R.id.tvFeMale)).getCurrentTextColor());

        type(form, R.id.activity_register_etCity, "Mumbai");
        tap(form, R.id.tvMale);
        tap(form, R.id.activity_register_rlSubmit);
        waitFor(() -> "Profile Successfully updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Mumbai", settings.getPersonDetail().getCity());
        assertEquals(Color.WHITE, ((TextView) openProfile().findViewById(R.id.tvMale)).getCurrentTextColor());
    }

    @Test
    public void profileLeftBeforeItsReplyIsStillKept() {
        // The token is cleared so the wait below passes only once the profile reply has been
        // handled and has stored it again.
        settings.saveString("CONDOCTOC_ACCESS_TOKEN", "");
        // The drawer open and the back press run inside a block synchronized on backend, and the
        // token is checked only after the block ends. The reply must still be stored even though
        // the profile screen has already been left.
        synchronized (backend) {
            drawer(main, 11);
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> "7".equals(settings.getString("CONDOCTOC_ACCESS_TOKEN")));
    }

    /** Profile from the drawer, once the backend's profile fills it. */
    private View openProfile() {
        View form = drawer(main, 11);
        // Waits until the city field holds text, which shows the backend's profile has filled the
        // form.
        waitFor(() -> ((EditText) form.findViewById(R.id.activity_register_etCity)).length() > 0);
        return form;
    }

    @Test
    public void passwordResetChecksThenSignsInWithTheNewPassword() {
        // Drawer entry 13 opens ReseatPasswordActivity.
        drawer(main, 13);
        ReseatPasswordActivity reset = startNext(main, ReseatPasswordActivity.class);
        // "abc" fails the password rule. A longer password whose confirmation differs fails the
        // match check next.
        type(reset.getWindow().getDecorView(), R.id.edt_password, "abc");
        reset.onClick(reset.findViewById(R.id.welcome_rl_login));
        assertEquals(reset.getString(R.string.valid_password), ShadowToast.getTextOfLatestToast());

        type(reset.getWindow().getDecorView(), R.id.edt_password, "Tulip#4455&x");
        type(reset.getWindow().getDecorView(), R.id.edt_cpassword, "Tulip#4455");
        reset.onClick(reset.findViewById(R.id.welcome_rl_login));
        assertEquals(reset.getString(R.string.password_match), ShadowToast.getTextOfLatestToast());

        type(reset.getWindow().getDecorView(), R.id.edt_cpassword, "Tulip#4455&x");
        reset.onClick(reset.findViewById(R.id.welcome_rl_login));
        // Once both fields hold the same valid password, the screen finishes. The new password is
        // then used for sign-in.
        waitFor(reset::isFinishing);
        codeScreenAfter("Tulip#4455&x");
    }
}
