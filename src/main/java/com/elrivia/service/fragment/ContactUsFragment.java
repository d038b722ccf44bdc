/*
 * Contact screen: ButterKnife routes taps on three contact entries and the email row to onClick(),
 * which dials the matching phone string resource or opens a mailto intent. callPhone() records the
 * tapped number in tappedPhone before checking CALL_PHONE, so onRequestPermissionsResult() can
 * dial it after the permission prompt closes. preEffort(), postEffort() and clickListener() are
 * empty here, and onResume() and onStop() only call through to the superclass.
 */
package com.elrivia.service.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrivia.service.R;
import com.elrivia.service.support.SupportFragment;

public class ContactUsFragment extends SupportFragment {
    private long mLastClickTime = 0;
    private static int MAX_CLICK_INTERVAL = 3000;
    /** The number of the entry tapped last, dialled once the permission request is answered. */
    private String tappedPhone = "";

    /**
     * Factory that takes no arguments; the fragment reads no Bundle.
     */
    public static ContactUsFragment newInstance() {
        return new ContactUsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        preEffort();
        View view = inflater.inflate(R.layout.fragment_contactus, container, false);
        ButterKnife.bind(this, view);
        clickListener();
        postEffort();

        return view;
    }

    @Override
    public void preEffort() {

    }

    @Override
    public void postEffort() {

    }

    @Override
    public void clickListener() {

    }

    /**
     * The four bound ids map one-to-one onto the three phone strings and the email action.
     */
    @OnClick({R.id.txt_contact1, R.id.txt_contact2, R.id.txt_contact3,R.id.fragment_help_rlEmailUs})
    public void onClick(View view) {
            switch (view.getId()) {
                case R.id.txt_contact1:
                    callPhone(getString(R.string.contact_phone1));
                    break;
                case R.id.txt_contact2:
                    callPhone(getString(R.string.contact_phone2));
                    break;
                case R.id.txt_contact3:
                    callPhone(getString(R.string.contact_phone3));
                    break;
                case R.id.fragment_help_rlEmailUs:
                    sendEmail();
                    break;
            }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * ACTION_SENDTO with a mailto: URI limits the choice to mail apps; with none installed, the
     * ActivityNotFoundException is logged and the tap has no visible effect.
     */
    private void sendEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"+"help@doctor-service.example"));
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void callPhone(String phone) {
        // Without an attached activity the tap is dropped and tappedPhone is not updated.
        if(getActivity()!=null) {

            // With CALL_PHONE granted the dialer opens at once; otherwise this fragment requests
            // the permission with code 1 and dials once it is answered.
            tappedPhone = phone;
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                startActivity(intent);
            } else {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Dials the tapped entry's number, granted or not: the dialer itself needs no permission.
        if (requestCode == 1 && grantResults.length > 0) {
            // Request code 1 matches callPhone(); an empty grantResults array, delivered when the
            // request is interrupted, skips dialling.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", tappedPhone, null));
            startActivity(intent);
        }
    }
}
