/*
 * Tests the chat side of the app from a signed-in main screen: the current and expired
 * consultation lists, a consultation's chat thread with texts, pictures and files, and the patient
 * profile and prescription steps reached from the chat. Before each test, sign-in runs through the
 * screens and then the main screen opens. Patient messages are pushed straight into messages/C301
 * in the Firebase database, and helpers lay the lists out by hand so that their rows can be read
 * as text.
 */
package com.elrivia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrivia.service.firebase.ChatRoomActivity;
import com.elrivia.service.firebase.Messages;
import com.elrivia.service.modal.perscreption.ReviewData;
import com.elrivia.service.ui.home.PrescriptionActivity;
import com.elrivia.service.ui.home.UserProfileActivity;
import com.elrivia.service.ui.perscreption.DiagnosisActivity;
import com.elrivia.service.ui.perscreption.InstructionActivity;
import com.elrivia.service.ui.perscreption.MedicineActivity;
import com.elrivia.service.ui.perscreption.ReviewActivity;
import com.elrivia.service.ui.perscreption.TestActivity;
import com.elrivia.service.utils.AppSettings;
import com.elrivia.service.utils.Utils;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends BackendTest {

    /**
     * A fresh main screen for each test, opened after sign-in; the drawer helpers tap its rows.
     */
    private MainActivity main;

    @Before
    public void openMainScreen() {
        signedIn();
        main = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Waits until the adapter holds exactly count rows, then measures and lays the list out by
     * hand. A RecyclerView builds view holders only during layout, so without this,
     * findViewHolderForAdapterPosition returns null, and the 5000-pixel height gives rows further
     * down a holder too.
     */
    private static RecyclerView rows(View screen, int id, int count) {
        RecyclerView rows = screen.findViewById(id);
        waitFor(() -> rows.getAdapter().getItemCount() == count);
        shadowOf(Looper.getMainLooper()).idle();
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 5000);
        return rows;
    }

    private static String text(RecyclerView rows, int row, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** The chat of the first current consultation, opened from its row. */
    private ChatRoomActivity openChat() {
        // Drawer row 7 shows the current consultations: here the list has two rows, and the first
        // one belongs to chat C301.
        View screen = drawer(main, 7);
        rows(screen, R.id.fragment_player_list_rvList, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        return startNext(main, ChatRoomActivity.class);
    }

    /** The chat's messages, each as "me: text" or "patient: text". */
    private static List<String> thread(ChatRoomActivity chat, int count) {
        // A sent row is told apart from a received one by whether it contains the chat_llRight
        // view, and a row whose image card is visible reads as [image], whatever its text.
        RecyclerView rows = rows(chat.getWindow().getDecorView(), R.id.listViewMessages, count);
        List<String> thread = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            boolean mine = row.findViewById(R.id.chat_llRight) != null;
            View image = row.findViewById(mine ? R.id.adp_right_crd_img : R.id.adp_left_crd_img);
            String shown = image.getVisibility() == View.VISIBLE ? "[image]"
                    : ((TextView) row.findViewById(mine ? R.id.adp_right_chat_txt_sent : R.id.adp_left_chat_txt_receive)).getText().toString();
            thread.add((mine ? "me: " : "patient: ") + shown);
        }
        return thread;
    }

    /**
     * Writes a text message from sender P101 under C301, the chat that openChat shows, so it
     * appears in the thread without going through the screen.
     */
    private static void fromPatient(String text) {
        FirebaseDatabase.getInstance().getReference("messages").child("C301").push()
                .setValue(new Messages(text, "text", "P101", "", System.currentTimeMillis(), 0));
    }

    private static void send(ChatRoomActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.messageArea)).setText(text);
        chat.onClick(chat.findViewById(R.id.sendButton));
    }

    /**
     * The current list has two rows, the first being Ravi Kumar (34, Male) and the second in
     * Dermatology, and a refresh reloads the same two. The expired list (drawer row 8) has one
     * row. After the backend stops, refreshing either list must still end the spinner, or waitFor
     * times out.
     */
    @Test
    public void consultationsListCurrentAndExpiredAndRefresh() {
        View current = drawer(main, 7);
        RecyclerView rows = rows(current, R.id.fragment_player_list_rvList, 2);
        assertEquals("Ravi Kumar (34, Male)", text(rows, 0, R.id.tvName));
        assertEquals("Dermatology", text(rows, 1, R.id.tvSpecialis));
        refresh(current);
        rows(current, R.id.fragment_player_list_rvList, 2);

        View expired = drawer(main, 8);
        assertEquals("Lata Iyer (62, Female)", text(rows(expired, R.id.fragment_player_list_rvList, 1), 0, R.id.tvName));
        backend.stop();
        refresh(expired);
        refresh(drawer(main, 7));
    }

    /** Pulls to refresh the shown list and waits for the spinner to stop. */
    private void refresh(View screen) {
        // Turns the spinner on by hand because calling onRefresh directly, as below, does not do
        // so; the fragment in the container is the listener and must turn it off when its reload
        // ends, whether the reload succeeds or fails.
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_container);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
    }

    @Test
    public void unauthorisedReplyLeavesTheListEmpty() {
        // Saving user id 99 before the list opens gets an unauthorised reply; the test waits for
        // the progress dialog to close and then expects no rows.
        new AppSettings(RuntimeEnvironment.getApplication()).saveString("user_id", "99");
        View current = drawer(main, 7);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) current.findViewById(R.id.fragment_player_list_rvList)).getAdapter().getItemCount());
    }

    @Test
    public void chatShowsTheThreadSendsTextsAndFiles() {
        // Posted before the chat opens, so the thread must load existing messages and not only new
        // ones.
        fromPatient("Hello doctor, I still have a fever.");
        ChatRoomActivity chat = openChat();
        assertEquals("Ravi Kumar", ((TextView) chat.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(List.of("patient: Hello doctor, I still have a fever."), thread(chat, 1));

        send(chat, "How high is it?");
        send(chat, "Please take paracetamol.");
        // Blank text is not sent: the expected thread below holds only the two doctor texts and
        // then the next patient message.
        send(chat, "   ");
        fromPatient("38.5 degrees");
        assertEquals(List.of("patient: Hello doctor, I still have a fever.", "me: How high is it?",
                "me: Please take paracetamol.", "patient: 38.5 degrees"), thread(chat, 4));

        // The attach button starts the gallery-and-camera chooser for a result; pickPicture
        // answers it with a 16x16 PNG at a content address, and the sent message shows as an image
        // row.
        chat.onClick(chat.findViewById(R.id.layout_message_area_img_attach));
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        pickPicture(chat, chooser, "content://com.example.files/photo.png", 16, 16);
        assertEquals("me: [image]", thread(chat, 5).get(4));

        RecyclerView rows = rows(chat.getWindow().getDecorView(), R.id.listViewMessages, 5);
        View row = rows.findViewHolderForAdapterPosition(4).itemView;
        // Tapping the picture opens a dialog, and the download button saves it and shows the toast
        // Saved.
        row.findViewById(R.id.adp_right_chat_img).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        row.findViewById(R.id.adp_download_img).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // A received file message shows its file name as its text.
        FirebaseDatabase.getInstance().getReference("messages").child("C301").push()
                .setValue(new Messages("lab-report.docx", "file", "P101", ".docx", System.currentTimeMillis(), 0));
        assertEquals("patient: lab-report.docx", thread(chat, 6).get(5));
    }

    @Test
    public void prescriptionPdfFromTheReviewIsSentOnReturn() throws Exception {
        rows(drawer(main, 7), R.id.fragment_player_list_rvList, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Built through a controller so that the test can pause, stop and bring the chat back, as
        // when leaving for the prescription writer and returning.
        ActivityController<ChatRoomActivity> chat = Robolectric.buildActivity(ChatRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        chat.get().onClick(chat.get().findViewById(R.id.img_rx));
        chat.pause().stop();
        // Puts a small PDF in the cache and its path in Utils.file_name, which the chat reads when
        // it resumes.
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "prescription.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        Utils.file_name = pdf.getPath();
        chat.restart().resume();
        // On return the PDF is sent once: it shows as an image row, and exactly one .pdf file with
        // the same bytes lands under storage/ in the files folder.
        assertEquals(List.of("me: [image]"), thread(chat.get(), 1));
        File[] stored = new File(RuntimeEnvironment.getApplication().getFilesDir(), "storage/" + Utils.FOLDER_STORAGE_IMG)
                .listFiles((folder, name) -> name.endsWith(".pdf"));
        assertEquals(1, stored.length);
        assertEquals("%PDF-1.4\n%%EOF\n", new String(Files.readAllBytes(stored[0].toPath())));
        // By now file_name is empty and the thread still holds one message, so a later return
        // sends nothing.
        chat.pause().resume();
        assertEquals("", Utils.file_name);
        assertEquals(1, chat.get().<RecyclerView>findViewById(R.id.listViewMessages).getAdapter().getItemCount());
    }

    /**
     * Native graphics gives decoded bitmaps real pixels, so the shown picture can be checked by
     * its colour.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void patientsPictureShowsAndDownloads() throws Exception {
        // Builds a 40x20 all-red PNG and makes it readable at a content address, uploads it to the
        // image folder in Firebase Storage, and posts a patient image message that carries its
        // download address.
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        red.compress(Bitmap.CompressFormat.PNG, 100, picture);
        Uri taken = Uri.parse("content://com.example.patient/rash.png");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(taken, new ByteArrayInputStream(picture.toByteArray()));
        StorageReference stored = FirebaseStorage.getInstance().getReferenceFromUrl(Utils.URL_STORAGE_REFERENCE)
                .child(Utils.FOLDER_STORAGE_IMG).child("rash.png");
        stored.putFile(taken);
        FirebaseDatabase.getInstance().getReference("messages").child("C301").push().setValue(
                new Messages(stored.getDownloadUrl().getResult().toString(), "image", "P101", ".png", System.currentTimeMillis(), 2));

        ChatRoomActivity chat = openChat();
        View row = rows(chat.getWindow().getDecorView(), R.id.listViewMessages, 1).findViewHolderForAdapterPosition(0).itemView;
        ImageView shown = row.findViewById(R.id.adp_left_chat_img);
        // Waits until the left-hand image holds a bitmap whose pixel at (10,10), inside the 40x20
        // picture, is red.
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(10, 10) == Color.RED);
        row.findViewById(R.id.adp_download_img).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void patientIconOpensTheProfileAndPrescriptionIconTheWriter() {
        ChatRoomActivity chat = openChat();
        // The patient icon opens the profile, which shows the name, age and sex as 34/ Male, and a
        // picture.
        chat.onClick(chat.findViewById(R.id.img_user));
        UserProfileActivity profile = startNext(chat, UserProfileActivity.class);
        assertEquals("Ravi Kumar", ((TextView) profile.findViewById(R.id.fragment_user_profile_tv_userName)).getText().toString());
        assertEquals("34/ Male", ((TextView) profile.findViewById(R.id.fragment_user_profile_tv_age)).getText().toString());
        assertTrue(((ImageView) profile.findViewById(R.id.fragment_user_profile_iv_profileImage)).getDrawable() != null);

        // The prescription icon opens the prescription list with from_chat set to "true" and the
        // patient passed as ReviewData, whose serial number is the chat id C301.
        chat.onClick(chat.findViewById(R.id.img_rx));
        Intent writer = shadowOf(chat).getNextStartedActivity();
        assertEquals(PrescriptionActivity.class.getName(), writer.getComponent().getClassName());
        assertEquals("true", writer.getStringExtra("from_chat"));
        ReviewData patient = (ReviewData) writer.getSerializableExtra("review_data");
        assertEquals("Ravi Kumar", patient.pat_name);
        assertEquals("C301", patient.pat_serial_number);

        PrescriptionActivity list = Robolectric.buildActivity(PrescriptionActivity.class, writer).setup().get();
        // Adding a medicine starts the writer's steps, and each Next opens the following step in
        // order: diagnosis, medicine, test, instruction, review.
        list.onClick(list.findViewById(R.id.card_add_medicine));
        Activity step = startNext(list, DiagnosisActivity.class);
        for (Class<? extends Activity> next : List.of(MedicineActivity.class, TestActivity.class, InstructionActivity.class, ReviewActivity.class)) {
            step.findViewById(R.id.btn_next).performClick();
            step = startNext(step, next);
        }
        // The review step shows a doctor name and MCI number, although nothing was typed in these
        // steps.
        assertEquals("Dr.Asha Rao", ((TextView) step.findViewById(R.id.txt_doctor_name)).getText().toString());
        assertEquals("MCI-40411", ((TextView) step.findViewById(R.id.txt_mci_number)).getText().toString());
    }
}
