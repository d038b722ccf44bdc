/*
 * A screen with three call buttons and one mail button, whose taps arrive through the ButterKnife
 * binding in onClick. Each call button passes a number from string resources to callPhone, which
 * stores it in tappedPhone before checking the CALL_PHONE permission. If the permission is
 * missing, dialling waits for onRequestPermissionsResult, which reads the stored number back.
 * Dialling uses ACTION_DIAL, so the dialer opens with the number filled in and the user still
 * places the call.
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

public class BestPracticeFragment extends SupportFragment {

    /** The number tapped last, dialled once the permission request is answered. */
    private String tappedPhone = "";

    /**
     * Each id listed here must also appear as a case below; ids not matched by a case are ignored,
     * since the switch has no default.
     */
    @OnClick({R.id.txt_bottom1, R.id.txt_bottom2, R.id.txt_bottom3, R.id.txt_bottom_mail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_bottom1: // call
                callPhone(getString(R.string.contact_phone1));
                break;
            case R.id.txt_bottom2:
                callPhone(getString(R.string.contact_phone2));

                break;
            case R.id.txt_bottom3:
                callPhone(getString(R.string.contact_phone3));

                break;
            case R.id.txt_bottom_mail:
                sendEmail();
                break;

        }
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the handlers to mail apps; when none is installed the
     * exception is only logged, so the tap has no visible effect.
     */
    private void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:help@support.example"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException a) {
            a.printStackTrace();
        }
    }

    /**
     * Returns silently when detached. Without CALL_PHONE it requests the permission (request code
     * 1) and dials once the request is answered.
     */
    private void callPhone(String phoneNumber) {
        if (getActivity() == null)
            return;
        // The number is stored before the permission check so that the result callback dials this
        // tap's number; a later tap overwrites it.
        tappedPhone = phoneNumber;
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            // Uri.fromParts encodes the number as the scheme-specific part, so characters such as
            // '#' stay part of the number instead of starting a fragment.
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
            startActivity(callIntent);
        } else
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
    }

    /**
     * Only request code 1, the one callPhone uses, is handled. An empty grantResults, which
     * Android passes when a request is interrupted, dials nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Dials the tapped number, granted or not: the dialer itself needs no permission.
        if (requestCode == 1 && grantResults.length > 0) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", tappedPhone, null)));
        }
    }

    /**
     * Empty hook, run first in onCreateView before the layout is inflated.
     */
    @Override
    public void preEffort() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views must be inflated and bound before clickListener or postEffort
        // can touch them.
        preEffort();
        View rootView = inflater.inflate(R.layout.fragment_best_practices_final, container, false);
        // Binding attaches the click listeners that route taps to onClick.
        ButterKnife.bind(this, rootView);

        clickListener();
        postEffort();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void clickListener() {
    }

    @Override
    public void postEffort() {

    }
}
