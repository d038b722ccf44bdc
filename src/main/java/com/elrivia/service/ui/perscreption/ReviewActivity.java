/*
 * Shows a read-only summary of a prescription passed in the launching intent, then sends it to the
 * server as a new record or as an edit of an existing one. ClickTabListener reads the "MyClass"
 * and "from_chat" extras, fills the views that IdFinder looked up, and wires the done button,
 * which calls serviceEditPrescription when prescription.M_ID is non-null, non-empty and not "0",
 * and serviceAddPrescription otherwise. Both request methods turn the medicine and lab-test lists
 * into the shared medicalArray and labArray fields and, when the server message is "success", open
 * PrescriptionActivity. When from_chat is "true", li_image is first drawn to a bitmap and written
 * out as a PDF, whose path goes into the intent and into static file-name fields. The done-button
 * handler creates mProgressDialog just before each request, and the callbacks dismiss it.
 */
package com.elrivia.service.ui.perscreption;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.elrivia.service.R;
import com.elrivia.service.adapter.LabTestlistAdapter;
import com.elrivia.service.adapter.MedicineReviewlistAdapter;
import com.elrivia.service.apisupport.ApiError;
import com.elrivia.service.apisupport.ApiResponse;
import com.elrivia.service.apisupport.RestClient;
import com.elrivia.service.modal.login.UserModal;
import com.elrivia.service.modal.perscreption.FinalClass;
import com.elrivia.service.modal.perscreption.MainPrescription;
import com.elrivia.service.modal.perscreption.ReviewData;
import com.elrivia.service.support.PermissionActivity;
import com.elrivia.service.ui.home.PrescriptionActivity;
import com.elrivia.service.utils.AppSettings;
import com.elrivia.service.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ClickTabListener overrides a method of PermissionActivity, and this class calls it itself from
 * onCreate once the layout is set and bound.
 */
public class ReviewActivity extends PermissionActivity {


    /**
     * Deserialized from the "MyClass" extra in ClickTabListener before the done button gets its
     * listener, so every display line and both request methods can read it.
     */
    private MainPrescription prescription;
    /**
     * Bound by ButterKnife in onCreate, unlike the other views, which IdFinder looks up with
     * findViewById.
     */
    @BindView(R.id.txt_hometitle)
    TextView txt_hometitle;
    private RecyclerView list_medicine, list_lab;
    private View view_medicine, view_lab_test;
    private LinearLayout li_doctor, li_patient;
    private View view_special_instruct;
    private LinearLayout li_image;
    private Button btn_done;
    private AppCompatTextView txt_drugs, txt_address, txt_doctor_degree, txt_name, txt_mci_number, txt_doctor_name, txt_age, txt_sex, txt_date, txt_serial_no;
    private AppCompatTextView txt_diagnosis,txt_follow_up,txt_follow_up_title, txt_description, txt_medicines, txt_lab_test,str_special_instruction_title,str_special_instruction;
    /**
     * In the chat flow this comes from the "review_data" extra; otherwise it is a new ReviewData,
     * so the request methods can still read pat_serial_number from it.
     */
    ReviewData reviewData;
    UserModal userModal;
    private ImageView img_signature_photo;
    AppSettings appSettings;
    /**
     * Assigned by the done-button handler right before each request and dismissed in every
     * callback branch of that request.
     */
    private Dialog mProgressDialog;
    /**
     * Only the exact string "true" turns on the doctor and patient header and the PDF export; any
     * other value takes the non-chat path.
     */
    private String from_chat;
    LinearLayout llPdf;
    NestedScrollView scroll;
    /**
     * Rebuilt as new arrays at the start of each request, so a second tap on done sends the lists
     * once rather than appended twice.
     */
    JSONArray labArray,medicalArray;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_review);
        // Binding must come before ClickTabListener, which writes the title into the bound
        // txt_hometitle; it also registers the @OnClick handler below.
        ButterKnife.bind(this);
        ClickTabListener();
    }
    /**
     * Handles only the back image, closing the screen without sending anything.
     */
    @OnClick({R.id.img_back})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_back) {
            finish();
        }
    }
    @Override
    public void ClickTabListener() {
        txt_hometitle.setText("Review Screen");
        appSettings = new AppSettings(this);
        userModal = appSettings.getPersonDetail();
        // Must run before any setText below, because it fills the view fields those calls use.
        IdFinder();
        prescription = (MainPrescription) getIntent().getSerializableExtra("MyClass");
        from_chat = getIntent().getStringExtra("from_chat");

        // Chat flow: doctor, patient, clinic, date and signature come from the review data passed
        // along with the prescription.
        if (from_chat.equals("true")) {
            reviewData = (ReviewData) getIntent().getSerializableExtra("review_data");
            txt_doctor_name.setText(reviewData.doctor_name);
            // drugs_Type "1" shows "Yes (" + drugs_description + ")"; any other value shows "No".
            // The text goes through HtmlCompat, so markup inside the description is rendered, not
            // shown literally.
            if (prescription.drugs_Type.equalsIgnoreCase("1")) {
                txt_drugs.setText(HtmlCompat.fromHtml("Yes (" + prescription.drugs_description + ")", HtmlCompat.FROM_HTML_MODE_LEGACY));
            } else {
                txt_drugs.setText(HtmlCompat.fromHtml("No", HtmlCompat.FROM_HTML_MODE_LEGACY));
            }
            txt_doctor_degree.setText(reviewData.degree);
            txt_mci_number.setText(reviewData.mci_number);
            txt_name.setText(reviewData.pat_name);
            txt_age.setText(reviewData.pat_age);
            // pat_sex "1" shows Female; every other value, including "0" or an empty string, shows
            // Male.
            if (reviewData.pat_sex.equalsIgnoreCase("1")) {
                txt_sex.setText("Female");
            } else {
                txt_sex.setText("Male");
            }
            txt_serial_no.setText(reviewData.pat_serial_number);
            // Hospital details and address are shown on two lines, joined by a newline.
            txt_address.setText((String.format("%s\n%s", reviewData.hospital_details, reviewData.address)));
            // The printed date is the device's current day when the screen opens, as two-digit
            // day, two-digit month and four-digit year joined by hyphens, not a date stored with
            // the prescription.
            String date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
            txt_date.setText(date);

            // The signature is loaded only for a non-null, non-empty URI string; the placeholder
            // shows while Glide loads, and any exception is dropped so the screen still opens.
            if (reviewData.doc_signature != null) {
                if (!reviewData.doc_signature.equals("")) {
                    try {
                        Glide.with(this).load(Uri.parse(reviewData.doc_signature)).placeholder(R.drawable.thumb_personel).into(img_signature_photo);
                    } catch (Exception ignored) {
                    }
                }
            }
        } else {
            // Non-chat flow: the doctor and patient blocks are hidden, and an empty ReviewData
            // keeps the serial-number lookup in the request methods working.
            reviewData = new ReviewData();
            li_doctor.setVisibility(View.GONE);
            li_patient.setVisibility(View.GONE);
            if (prescription.drugs_Type.equalsIgnoreCase("1")) {
                txt_drugs.setText(HtmlCompat.fromHtml("Yes (" + prescription.drugs_description + ")", HtmlCompat.FROM_HTML_MODE_LEGACY));
            } else {
                txt_drugs.setText(HtmlCompat.fromHtml("No", HtmlCompat.FROM_HTML_MODE_LEGACY));
            }

        }

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit versus add: M_ID "42" edits that record; null, "" or "0" adds a new one.
                // The null test comes first so the string calls after it never run on null.
                if(prescription.M_ID != null&&!prescription.M_ID.equalsIgnoreCase("0")&& !prescription.M_ID.isEmpty()){
                    mProgressDialog = Utils.callTransparentDialog(ReviewActivity.this);
                    serviceEditPrescription();
                }else {
                    mProgressDialog = Utils.callTransparentDialog(ReviewActivity.this);
                    serviceAddPrescription();
                }

            }
        });

        // Everything from here on is shared by both flows.
        txt_diagnosis.setText(prescription.str_diagnosis);
        txt_description.setText(HtmlCompat.fromHtml(prescription.str_description, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Only the heading and divider of each section are hidden when its list is empty; the list
        // view itself stays and simply has no rows.
        if (prescription.array_medicine.size() > 0) {
            txt_medicines.setVisibility(View.VISIBLE);
            view_medicine.setVisibility(View.VISIBLE);
        } else {
            txt_medicines.setVisibility(View.GONE);
            view_medicine.setVisibility(View.GONE);

        }

        if (prescription.array_lab_test.size() > 0) {
            txt_lab_test.setVisibility(View.VISIBLE);
            view_lab_test.setVisibility(View.VISIBLE);
        } else {
            txt_lab_test.setVisibility(View.GONE);
            view_lab_test.setVisibility(View.GONE);
        }

        MedicineReviewlistAdapter medicineReviewlistAdapter = new MedicineReviewlistAdapter(prescription.array_medicine);
        list_medicine.setAdapter(medicineReviewlistAdapter);
        LabTestlistAdapter labTestlistAdapter = new LabTestlistAdapter(prescription.array_lab_test, ReviewActivity.this, 1);
        // With nested scrolling off, both lists move with the enclosing scroll view instead of
        // scrolling on their own.
        list_medicine.setNestedScrollingEnabled(false);
        list_lab.setNestedScrollingEnabled(false);
        list_lab.setAdapter(labTestlistAdapter);

        // An empty special instruction hides its heading, divider and text; the text is still set
        // either way.
        if (prescription.str_special_instruction.equals("")) {
            str_special_instruction_title.setVisibility(View.GONE);
            view_special_instruct.setVisibility(View.GONE);
            str_special_instruction.setVisibility(View.GONE);
        } else {
            str_special_instruction_title.setVisibility(View.VISIBLE);
            view_special_instruct.setVisibility(View.VISIBLE);
            str_special_instruction.setVisibility(View.VISIBLE);
        }
        str_special_instruction.setText(prescription.str_special_instruction);

        // Same rule for follow-up: an empty string hides both heading and text.
        if (prescription.str_follow_up.equals("")) {
            txt_follow_up_title.setVisibility(View.GONE);
            txt_follow_up.setVisibility(View.GONE);
        } else {
            txt_follow_up_title.setVisibility(View.VISIBLE);
            txt_follow_up.setVisibility(View.VISIBLE);
        }
        txt_follow_up.setText(prescription.str_follow_up);

    }

    /**
     * Looks up the views used across the class and gives both lists a vertical
     * LinearLayoutManager, without which a RecyclerView lays out no rows.
     */
    private void IdFinder() {
        list_medicine = findViewById(R.id.list_medicine);
        list_lab = findViewById(R.id.list_lab);
        view_medicine = findViewById(R.id.view_medicine);
        view_lab_test = findViewById(R.id.view_lab_test);
        li_doctor = findViewById(R.id.li_doctor);
        li_patient = findViewById(R.id.li_patient);
        view_special_instruct = findViewById(R.id.view_special_instruct);
        list_medicine.setLayoutManager(new LinearLayoutManager(this));
        list_lab.setLayoutManager(new LinearLayoutManager(this));
        llPdf = findViewById(R.id.llPdf);
        scroll = findViewById(R.id.scroll);
        btn_done = findViewById(R.id.btn_done);
        li_image = findViewById(R.id.li_image);
        txt_name = findViewById(R.id.txt_name);
        txt_mci_number = findViewById(R.id.txt_mci_number);
        txt_doctor_name = findViewById(R.id.txt_doctor_name);
        txt_drugs = findViewById(R.id.txt_drugs);
        txt_address = findViewById(R.id.txt_address);
        txt_doctor_degree = findViewById(R.id.txt_doctor_degree);
        img_signature_photo = findViewById(R.id.img_signature_photo);
        txt_age = findViewById(R.id.txt_age);
        txt_sex = findViewById(R.id.txt_sex);
        txt_date = findViewById(R.id.txt_date);
        txt_serial_no = findViewById(R.id.txt_serial_no);
        txt_diagnosis = findViewById(R.id.txt_diagnosis);
        txt_description = findViewById(R.id.txt_description);
        txt_medicines = findViewById(R.id.txt_medicines);
        txt_lab_test = findViewById(R.id.txt_lab_test);
        str_special_instruction_title = findViewById(R.id.str_special_instruction_title);
        str_special_instruction = findViewById(R.id.str_special_instruction);
        txt_follow_up = findViewById(R.id.txt_follow_up);
        txt_follow_up_title = findViewById(R.id.txt_follow_up_title);


    }

    /**
     * Draws drawView to a bitmap, writes it to a timestamped file in the "CBD Dr" folder under the
     * public Pictures directory, and asks the media scanner to index it.
     */
    private File saveBitMap(Context context, View drawView){
        File pictureFileDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "CBD Dr");
        if (!pictureFileDir.exists()) {
            boolean isDirectoryCreated = pictureFileDir.mkdirs();
            if(!isDirectoryCreated)
                Utils.Log("TAG", "Can't create directory to save the image");
            return null;
        }
        // The name is the current time in milliseconds, so calls in different milliseconds write
        // different files.
        String filename = pictureFileDir.getPath() + File.separator+ System.currentTimeMillis() +".jpg";
        File pictureFile = new File(filename);
        Bitmap bitmap= getBitmapFromView(drawView);
        try {
            Utils.Log("err", "" + pictureFile.createNewFile());
            FileOutputStream oStream = new FileOutputStream(pictureFile);
            // For PNG the quality argument is ignored, since the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
            oStream.flush();
            oStream.close();

        } catch (IOException e) {
            e.printStackTrace();
            Utils.Log("TAG", "There was an issue saving the image.");
        }
        // Scanning makes the new file visible to gallery apps that read the media store.
        scanGallery( context, pictureFile.getAbsolutePath() );
        return pictureFile;

    }
    /**
     * Allocates an ARGB_8888 bitmap at the view's current laid-out size, paints the background,
     * then the view. At 4 bytes per pixel, a 1080 × 2400 view takes 10,368,000 bytes. A view with
     * zero width or height makes createBitmap throw IllegalArgumentException, so it must already
     * be laid out.
     */
    private Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // Without a background drawable the canvas is filled white, so areas the view leaves
        // transparent come out white in the export.
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }
    /**
     * Draws the view into a bitmap of the size the caller gives, with no background fill; anything
     * outside that size is clipped, and transparent areas stay transparent.
     */
    public static Bitmap loadBitmapFromView1(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);

        return b;
    }
    /**
     * Asks the media scanner to index one file; the completion callback does nothing, and any
     * exception is only logged.
     */
    private void scanGallery( Context cntx, String path) {
        try {
            MediaScannerConnection.scanFile(cntx, new String[] { path }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Utils.Log("TAG", "There was an issue scanning gallery.");
        }
    }


    /**
     * Builds a single-page PDF of the captured bitmap in "CBD Dr" on external storage and returns
     * the file. The progress dialog is shown on entry and hidden on every return path.
     */
    private File createPdf(Bitmap bmp) {
        Utils.showProgressDialogMaterial(this);
        // This folder sits at the root of external storage, not under Pictures as in saveBitMap
        // and createPdfInPictures.
        File pictureFileDir = new File(Environment.getExternalStorageDirectory()+"/CBD Dr");
        // Returns null when the folder is missing and cannot be created, or when the PDF cannot be
        // written. Callers treat null as "no file".
        if (!pictureFileDir.exists() && !pictureFileDir.mkdirs()) {
            Utils.Log("TAG", "Can't create directory to save the image");
            Utils.hideProgressDialog();
            return null;
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The display width in pixels becomes the page width, and li_image's height becomes the
        // page height. Example: a 1080-pixel-wide screen and a 2400-pixel-tall li_image give a
        // 1080 × 2400 page.
        int pageWidth = displaymetrics.widthPixels;


        PdfDocument document = new PdfDocument();
        // PdfDocument sizes pages in PostScript points, so the pixel counts are used as point
        // counts; the page number is 1.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, li_image.getHeight(), 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();

        Paint paint = new Paint();
        // A default Paint is opaque black, so this fills the page; the full-page bitmap drawn next
        // covers that fill wherever the bitmap is opaque.
        canvas.drawPaint(paint);

        // Scaling to page size only changes the width when li_image is narrower or wider than the
        // display. For example, a 1080-pixel-wide li_image on a 1080-pixel-wide display keeps its
        // size.
        bmp = Bitmap.createScaledBitmap(bmp, pageWidth, li_image.getHeight(), true);

        paint.setColor(Color.BLUE);
        canvas.drawBitmap(bmp, 0, 0, null);
        // The page must be finished before writeTo, which throws IllegalStateException while a
        // page is still open.
        document.finishPage(page);

        String filename = pictureFileDir.getPath() + File.separator+ System.currentTimeMillis() +".pdf";
        File myFile = new File(filename);

        // Try-with-resources closes the stream on both paths; the document is closed separately
        // because it is not a resource here.
        try (FileOutputStream out = new FileOutputStream(myFile)) {
            document.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something wrong: " + e.toString(),
                    Toast.LENGTH_LONG).show();
            // A PDF that could not be written is no file for the caller.
            document.close();
            Utils.hideProgressDialog();
            return null;
        }

// close the document
        document.close();
        Toast.makeText(this, "PDF of Scroll is created!!!", Toast.LENGTH_SHORT).show();
        Utils.hideProgressDialog();
        return myFile;

    }
    /**
     * Same drawing as loadBitmapFromView1: no background fill, clipped to the given size.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }
    /**
     * Builds the same single-page PDF as createPdf but places it in the public Pictures "CBD Dr"
     * folder, shows no progress dialog and uses a shorter toast.
     */
    private File createPdfInPictures(Bitmap bmp) {

        File pictureFileDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "CBD Dr");
        if (!pictureFileDir.exists()) {
            boolean isDirectoryCreated = pictureFileDir.mkdirs();
            if(!isDirectoryCreated)
                Utils.Log("TAG", "Can't create directory to save the image");
            return null;
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int pageWidth = displaymetrics.widthPixels;


        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, li_image.getHeight(), 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();

        Paint paint = new Paint();
        canvas.drawPaint(paint);

        bmp = Bitmap.createScaledBitmap(bmp, pageWidth, li_image.getHeight(), true);

        paint.setColor(Color.BLUE);
        canvas.drawBitmap(bmp, 0, 0, null);
        document.finishPage(page);

        String filename = pictureFileDir.getPath() + File.separator+ System.currentTimeMillis() +".pdf";
        File myFile = new File(filename);

        try (FileOutputStream out = new FileOutputStream(myFile)) {
            document.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something wrong: " + e.toString(),
                    Toast.LENGTH_LONG).show();
            document.close();
            return null;
        }

// close the document
        document.close();
        Toast.makeText(this, "PDF is created!!!", Toast.LENGTH_SHORT).show();
        return myFile;

    }
    /**
     * Each lab test becomes an object with only test_name, and each medicine an object with eight
     * keys. An exception on one item is swallowed, so that item is left out and the rest are still
     * sent. JSONObject.put with a null value drops that key rather than storing null.
     */
    private void serviceAddPrescription() {
        medicalArray = new JSONArray();
        labArray = new JSONArray();
        for(int i=0;i<prescription.array_lab_test.size();i++){
            try {
                JSONObject obj = new JSONObject();
                obj.put("test_name", prescription.array_lab_test.get(i).test_name);
                labArray.put(obj);

            }catch (Exception e){

            }
        }
        for(int i=0;i<prescription.array_medicine.size();i++){
            try {
                JSONObject obj = new JSONObject();
                obj.put("med_name",prescription.array_medicine.get(i).med_name);
                obj.put("med_detail", prescription.array_medicine.get(i).med_detail);
                obj.put("med_dos", prescription.array_medicine.get(i).med_dos);
                obj.put("med_instruction", prescription.array_medicine.get(i).med_instruction);
                obj.put("med_daytype", prescription.array_medicine.get(i).med_daytype);
                obj.put("med_noofdays", prescription.array_medicine.get(i).med_noofdays);
                obj.put("med_issyrup", prescription.array_medicine.get(i).med_issyrup);
                obj.put("med_syrpvalue", prescription.array_medicine.get(i).med_syrpvalue);
                medicalArray.put(obj);

            }catch (Exception e){

            }
        }

            // A missing serial number is sent as "0", which is what the non-chat flow's empty
            // ReviewData can produce.
            String serial_no = reviewData.pat_serial_number==null?"0":reviewData.pat_serial_number;
            // The request runs asynchronously. On Android, Retrofit's default executor delivers
            // these callbacks on the main thread, which is why they can touch views and start
            // activities directly.
            RestClient.getService().addPrescription(getUserAuth(), userModal.getId(), serial_no, prescription.drugs_Type, prescription.drugs_description, prescription.str_diagnosis,
                    prescription.str_description, medicalArray, labArray,prescription.str_special_instruction,prescription.str_follow_up).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // isSuccessful covers only HTTP 2xx; every other status goes to the generic
                    // server-error dialog below without reading a body.
                    if (response.isSuccessful()) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        ApiResponse apiResponse = response.body();
                        Toast.makeText(ReviewActivity.this, "" + apiResponse.messages, Toast.LENGTH_SHORT).show();
                        // The message is compared to "success" ignoring case; any other message is
                        // shown to the user, and the screen stays open.
                        if (apiResponse.messages.equalsIgnoreCase("success")) {
                            Intent intent = new Intent(getApplicationContext(), PrescriptionActivity.class);
                            // With CLEAR_TOP, if PrescriptionActivity is already in the task, the
                            // activities above it, this one included, are finished and it comes to
                            // the front.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if (from_chat.equals("true")) {

                                FinalClass.is_close_prescription = true;
                                // li_image is captured only after the server confirms, as it is
                                // laid out at that moment, so it must have non-zero size.
                                Bitmap bitmap = getBitmapFromView(li_image);
                                File file = createPdf(bitmap);

                                if (file != null) {
                                    Utils.Log("TAG", "Drawing saved to the gallery!");

                                } else {
                                    Utils.Log("TAG", "Oops! Image could not be saved.");
                                }

                                // On a written file, filepath and filepath2 carry the same path
                                // and file_name1 is left unchanged; on failure, all three extras
                                // and static names are set to "".
                                if (file != null) {
                                    intent.putExtra("filepath", file.getPath());
                                    Utils.file_name = file.getPath();
                                    intent.putExtra("filepath2", file.getPath());
                                    FinalClass.file_name2 = file.getPath();
                                } else {
                                    Utils.file_name = "";
                                    intent.putExtra("filepath", "");
                                    FinalClass.file_name1 = "";
                                    intent.putExtra("filepath1", "");
                                    FinalClass.file_name2 = "";
                                    intent.putExtra("filepath2", "");

                                }
                            }
                            // from_chat is passed on in both flows.
                            intent.putExtra("from_chat", from_chat);
                            startActivity(intent);
                        } else {
                            Toast.makeText(ReviewActivity.this, "" + apiResponse.messages, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }

                        Utils.showMessageDialog(ReviewActivity.this, "", ApiError.SERVER_ERROR);

                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }

                    // A cancelled call ends quietly after the dialog closes; any other failure is
                    // handed to ApiError with this activity as context.
                    if (call.isCanceled()) {

                    } else {
                        t.printStackTrace();
                        new ApiError(ReviewActivity.this, t);

                    }
                }
            });
        }
    /**
     * Same request and response handling as serviceAddPrescription. It also sends M_ID, so the
     * server updates that record instead of creating one.
     */
    private void serviceEditPrescription() {
        // The list building is the same as in serviceAddPrescription, so a field added to one must
        // be added to the other to keep add and edit requests in step.
        medicalArray = new JSONArray();
        labArray = new JSONArray();
        for(int i=0;i<prescription.array_lab_test.size();i++){
            try {
                JSONObject obj = new JSONObject();
                obj.put("test_name", prescription.array_lab_test.get(i).test_name);
                labArray.put(obj);

            }catch (Exception e){

            }
        }
        for(int i=0;i<prescription.array_medicine.size();i++){
            try {
                JSONObject obj = new JSONObject();
                obj.put("med_name",prescription.array_medicine.get(i).med_name);
                obj.put("med_detail", prescription.array_medicine.get(i).med_detail);
                obj.put("med_dos", prescription.array_medicine.get(i).med_dos);
                obj.put("med_instruction", prescription.array_medicine.get(i).med_instruction);
                obj.put("med_daytype", prescription.array_medicine.get(i).med_daytype);
                obj.put("med_noofdays", prescription.array_medicine.get(i).med_noofdays);
                obj.put("med_issyrup", prescription.array_medicine.get(i).med_issyrup);
                obj.put("med_syrpvalue", prescription.array_medicine.get(i).med_syrpvalue);
                medicalArray.put(obj);

            }catch (Exception  e){

            }
        }

        String serial_no = reviewData.pat_serial_number==null?"0":reviewData.pat_serial_number;

        // M_ID is the second argument, ahead of the user id; the arguments after it follow the
        // same order as addPrescription.
        RestClient.getService().editPrescription(getUserAuth(), prescription.M_ID, userModal.getId(), serial_no, prescription.drugs_Type, prescription.drugs_description, prescription.str_diagnosis,
                prescription.str_description, medicalArray, labArray,prescription.str_special_instruction,prescription.str_follow_up).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    ApiResponse apiResponse = response.body();
                    Toast.makeText(ReviewActivity.this, "" + apiResponse.messages, Toast.LENGTH_SHORT).show();
                    if (apiResponse.messages.equalsIgnoreCase("success")) {
                        Intent intent = new Intent(getApplicationContext(), PrescriptionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The chat-flow PDF export and extras here follow the same rules as in
                        // serviceAddPrescription.
                        if (from_chat.equals("true")) {

                            FinalClass.is_close_prescription = true;
                            Bitmap bitmap = getBitmapFromView(li_image);
                            File file = createPdf(bitmap);

                            if (file != null) {
                                Utils.Log("TAG", "Drawing saved to the gallery!");

                            } else {
                                Utils.Log("TAG", "Oops! Image could not be saved.");
                            }

                            if (file != null) {
                                intent.putExtra("filepath", file.getPath());
                                Utils.file_name = file.getPath();
                                intent.putExtra("filepath2", file.getPath());
                                FinalClass.file_name2 = file.getPath();
                            } else {
                                Utils.file_name = "";
                                intent.putExtra("filepath", "");
                                FinalClass.file_name1 = "";
                                intent.putExtra("filepath1", "");
                                FinalClass.file_name2 = "";
                                intent.putExtra("filepath2", "");

                            }
                        }
                        intent.putExtra("from_chat", from_chat);
                        startActivity(intent);
                    } else {
                        Toast.makeText(ReviewActivity.this, "" + apiResponse.messages, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }

                    Utils.showMessageDialog(ReviewActivity.this, "", ApiError.SERVER_ERROR);

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                // A cancelled call ends quietly; any other failure is handed to ApiError with this
                // activity as context.
                if (call.isCanceled()) {

                } else {
                    t.printStackTrace();
                    new ApiError(ReviewActivity.this, t);

                }
            }
        });
    }
}
