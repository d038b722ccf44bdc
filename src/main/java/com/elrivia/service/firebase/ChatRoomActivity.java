/*
 * Runs one consultation's chat screen. On creation it reads the consultation and its id from the
 * intent, reads the doctor's id from settings, fills the header and subscribes to the thread node
 * under "messages". Each child arrives through onChildAdded, which appends it to the list shared
 * with the adapter; onDestroy unsubscribes. Sending text or a file only pushes a new child, so the
 * doctor's own messages come back through that same listener. Files are first stored in Firebase
 * Storage and then posted with their download address.
 */
package com.elrivia.service.firebase;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.elrivia.service.R;
import com.elrivia.service.modal.login.UserModal;
import com.elrivia.service.modal.order.Consultation;
import com.elrivia.service.modal.perscreption.ReviewData;
import com.elrivia.service.support.PermissionActivity;
import com.elrivia.service.ui.home.CallPageActivity;
import com.elrivia.service.ui.home.PrescriptionActivity;
import com.elrivia.service.ui.home.UserProfileActivity;
import com.elrivia.service.utils.AppSettings;
import com.elrivia.service.utils.Utils;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.permissionx.guolindev.PermissionX;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.entity.ZegoEngineProfile;

/**
 * The chat with the patient of one consultation ("consultation_id", "data"): the thread kept in
 * the realtime database under the consultation's id, the doctor's messages on the right. From here
 * the doctor sends texts and files, opens the patient's profile, writes a prescription or calls.
 */
public class ChatRoomActivity extends PermissionActivity implements ChatAdapter.OnItemClickListener, ChildEventListener {

    /**
     * Request code checked in onActivityResult to recognise the file picker's result.
     */
    private static final int PICK_FILE = 1003;

    @BindView(R.id.adp_left_crd_ll)
    LinearLayout llLeft;
    @BindView(R.id.adp_left_chat_txt_receive)
    TextView adp_left_chat_txt_receive;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.img_user)
    ImageView img_user;
    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.img_rx)
    ImageView img_rx;
    @BindView(R.id.img_call)
    ImageView img_call;
    @BindView(R.id.sendButton)
    ImageView sendButton;
    @BindView(R.id.messageArea)
    EditText messageTextEdit;
    @BindView(R.id.listViewMessages)
    RecyclerView messagesListView;
    @BindView(R.id.layout_message_area_img_attach)
    ImageView ivAttach;
    @BindView(R.id.message)
    RelativeLayout messagePost;

    /**
     * Shared with ChatAdapter by reference. Only onChildAdded adds to it, each time followed by
     * the matching insert notification.
     */
    private final List<Messages> messages = new ArrayList<>();
    private ChatAdapter chatAdapter;
    private DatabaseReference thread;
    private Consultation consultation;
    private String consultationId, userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        // Binding must come after setContentView so the views exist, and before ClickTabListener
        // fills them.
        ButterKnife.bind(this);
        ClickTabListener();
    }

    @Override
    public void ClickTabListener() {
        // Both extras must be present: the consultation is read right below, and the id names the
        // database node.
        consultationId = getIntent().getStringExtra("consultation_id");
        consultation = (Consultation) getIntent().getSerializableExtra("data");
        userId = AppSettings.getInstance(this).getString("user_id");
        txt_name.setText(consultation.getPatientName());
        // The consultation's description is shown as the patient's opening message in the fixed
        // left bubble above the list.
        adp_left_chat_txt_receive.setText(consultation.getDescription());
        if (consultation.getPatient().getProfileImageUrl() != null) {
            Glide.with(this).load(consultation.getPatient().getProfileImageUrl()).error(R.drawable.ic_placeholder).into(img_user);
        }
        messagesListView.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new ChatAdapter(messages, this, userId, this);
        messagesListView.setAdapter(chatAdapter);
        thread = FirebaseDatabase.getInstance().getReference("messages").child(consultationId);
        // Firebase first replays each existing child through onChildAdded and then reports new
        // ones, so the history loads without a separate query.
        thread.addChildEventListener(this);
    }

    @Override
    protected void onDestroy() {
        // Without this the listener would keep the finished activity alive and keep updating its
        // views.
        thread.removeEventListener(this);
        super.onDestroy();
    }

    @OnClick({R.id.img_user, R.id.img_rx, R.id.img_call, R.id.sendButton, R.id.layout_message_area_img_attach, R.id.img_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_user:
                startActivity(new Intent(this, UserProfileActivity.class).putExtra("data", consultation).putExtra("pageNo", 1));
                break;
            case R.id.img_rx:
                startActivity(new Intent(this, PrescriptionActivity.class).putExtra("from_chat", "true").putExtra("review_data", reviewData()));
                break;
            case R.id.img_call:
                call();
                break;
            case R.id.sendButton:
                String text = messageTextEdit.getText().toString().trim();
                // Text is trimmed first, so blank or whitespace-only input sends nothing.
                if (!text.isEmpty()) {
                    // push() creates a time-ordered key, so messages sort in send order. An empty
                    // extension and isUpload 0 mark a plain text.
                    thread.push().setValue(new Messages(text, "text", userId, "", System.currentTimeMillis(), 0));
                    messageTextEdit.setText("");
                }
                break;
            case R.id.layout_message_area_img_attach:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                        .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf", "application/msword",
                                "application/vnd.openxmlformats-officedocument.wordprocessingml.document"});
                startActivityForResult(Intent.createChooser(pick, "Attach"), PICK_FILE);
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Back from the prescription writer: the PDF that the review handed on in Utils.file_name is
     * sent to the patient, once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The upload runs asynchronously, and the name is cleared without waiting for it to
        // finish.
        if (!Utils.file_name.isEmpty()) {
            upload(Uri.fromFile(new File(Utils.file_name)), ".pdf");
            Utils.file_name = "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker and results that carry no address.
        if (requestCode != PICK_FILE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String name = displayName(uri);
        // Takes everything from the last dot onward, in lower case. For example, "Scan.JPG" gives
        // ".jpg" and "report" gives "".
        upload(uri, name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : "");
    }

    /**
     * Stores the file and posts it as an "image" message with the file's ending.
     */
    private void upload(Uri uri, String extension) {
        // The stored name is the current time in milliseconds followed by the ending, so names
        // don't depend on the picked file's own name.
        StorageReference file = FirebaseStorage.getInstance().getReferenceFromUrl(Utils.URL_STORAGE_REFERENCE)
                .child(Utils.FOLDER_STORAGE_IMG).child(System.currentTimeMillis() + extension);
        // The chain uploads, then asks for the download address, then pushes the message. If
        // either the upload or the address lookup fails, task.getResult() or the lookup fails the
        // chain and the failure toast shows.
        file.putFile(uri)
                .continueWithTask(task -> task.getResult().getStorage().getDownloadUrl())
                .addOnSuccessListener(address -> thread.push().setValue(
                        new Messages(address.toString(), "image", userId, extension, System.currentTimeMillis(), 2)))
                .addOnFailureListener(e -> Toast.makeText(this, "Could not send the file", Toast.LENGTH_SHORT).show());
    }

    private String displayName(Uri uri) {
        // Asks the content provider for the display name. Try-with-resources closes the cursor,
        // and a null or empty cursor falls through to the fallback.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        // Fallback when the provider gives no name. For a file address this is the file name.
        return uri.getLastPathSegment();
    }

    /**
     * 1: a tap on a file's picture shows it larger; 2: the download icon saves the file under
     * docApp, where the chat finds it next time.
     */
    @Override
    public void onItemClick(Messages message, int position, ImageView imgDis, int type) {
        if (type == 1) {
            Dialog preview = new Dialog(this);
            ImageView image = new ImageView(this);
            image.setImageDrawable(imgDis.getDrawable());
            preview.setContentView(image);
            preview.show();
        } else if (type == 2) {
            File target = new File(Environment.getExternalStorageDirectory() + "/docApp/" + message.getMessage());
            // Creates docApp before the output stream opens. When the folder already exists,
            // mkdirs just returns false.
            target.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(message.getMessage());
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this, "Could not save the file", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
        // Children arrive in key order, so appending keeps the list in send order.
        messages.add(snapshot.getValue(Messages.class));
        // Inserting at the end and then scrolling there keeps the newest message in view.
        chatAdapter.notifyItemInserted(messages.size() - 1);
        messagesListView.scrollToPosition(messages.size() - 1);
    }

    /**
     * Edits to a message already shown leave the list as it is.
     */
    @Override
    public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
    }

    /**
     * The doctor's and the patient's details for the prescription's header.
     */
    private ReviewData reviewData() {
        // Doctor fields come from the stored profile and patient fields from the consultation; the
        // consultation id serves as the serial number.
        UserModal doctor = AppSettings.getInstance(this).getPersonDetail();
        ReviewData reviewData = new ReviewData();
        reviewData.doctor_name = doctor.getName();
        reviewData.degree = doctor.getQualification();
        reviewData.mci_number = doctor.getMedicalRegistrationId();
        reviewData.hospital_details = doctor.getHospitalDetails();
        reviewData.address = doctor.getCity();
        reviewData.doc_signature = doctor.getSignatureUrl();
        reviewData.pat_name = consultation.getPatientName();
        reviewData.pat_age = consultation.getPatientAge();
        reviewData.pat_sex = consultation.getGender();
        reviewData.pat_serial_number = consultationId;
        return reviewData;
    }

    /**
     * A video call with the patient in the consultation's room, once the camera and the
     * microphone are allowed.
     */
    private void call() {
        PermissionX.init(this)
                .permissions(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
                .request((allGranted, grantedList, deniedList) -> {
                    if (!allGranted) {
                        Toast.makeText(this, "Some permissions have not been granted.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The engine is created once and reused by later calls.
                    if (ZegoExpressEngine.getEngine() == null) {
                        ZegoEngineProfile profile = new ZegoEngineProfile();
                        profile.application = getApplication();
                        ZegoExpressEngine.createEngine(profile, null);
                    }
                    // A random six-digit caller id from 100000 to 999999. The room id is the
                    // consultation id, so both sides join the same room.
                    String callerId = String.valueOf(100000 + new Random().nextInt(900000));
                    startActivity(new Intent(this, CallPageActivity.class).putExtra("userID", callerId)
                            .putExtra("userName", "user_" + callerId).putExtra("roomID", consultationId));
                });
    }
}
