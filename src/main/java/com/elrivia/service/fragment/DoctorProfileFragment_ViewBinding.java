/*
 * Connects a DoctorProfileFragment's widget fields to the views of an inflated layout and sends
 * clicks on nine of those views to the fragment's single onClick method. The constructor looks up
 * each view by resource id, casts it into the fragment's field, and for clickable views also keeps
 * a reference here and installs a debouncing click listener. unbind undoes all of this: it nulls
 * the fragment's fields and detaches every listener, and it may run only once per binding object.
 * Binding needs the layout to be inflated already, and unbind belongs before those views are
 * thrown away.
 */
package com.elrivia.service.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.service.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DoctorProfileFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are written. unbind sets this to null, which is how a second unbind
     * call is detected.
     */
    private DoctorProfileFragment target;

    /**
     * Each of these click-view fields holds a view that got a listener, so unbind can still remove
     * that listener after the matching fragment field has been nulled.
     */
    private View civProfileClickView;
    private View rlSubmitClickView;
    private View tvSelectSpecialistClickView;
    private View tvMaleClickView;
    private View tvFemaleClickView;
    private View ivSignatureClickView;
    private View ivDegreeClickView;
    private View ivIdProofClickView;
    private View ivRegCerClickView;

    /**
     * source is the root searched for every id. If a required view is missing or has another type,
     * ButterKnife throws at that lookup with the description string naming the field, and the
     * fields after it stay unset.
     */
    public DoctorProfileFragment_ViewBinding(final DoctorProfileFragment target, View source) {
        this.target = target;

        View view;
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.activity_register_llContainer, "field 'llContainer'", LinearLayout.class);
        target.llProfile = Utils.findRequiredViewAsType(source, R.id.fragment_profile_ll_profileImage, "field 'llProfile'", LinearLayout.class);
        // Fetched as a plain View first so that one object can be cast into the field and also
        // receive the listener.
        view = Utils.findRequiredView(source, R.id.fragment_profile_iv_profileImage, "field 'civProfile' and method 'onClick'");
        target.civProfile = Utils.castView(view, R.id.fragment_profile_iv_profileImage, "field 'civProfile'", CircleImageView.class);
        civProfileClickView = view;
        // The debouncing listener drops a click that comes right after another. All nine listeners
        // call the same onClick, so the fragment has to tell sources apart by clickedView, for
        // example by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.etName = Utils.findRequiredViewAsType(source, R.id.activity_register_etName, "field 'etName'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.activity_register_etEmail, "field 'etEmail'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.activity_register_etPhone, "field 'etPhone'", EditText.class);
        target.etExp = Utils.findRequiredViewAsType(source, R.id.activity_register_etExpYear, "field 'etExp'", EditText.class);
        target.etQualification = Utils.findRequiredViewAsType(source, R.id.activity_register_etQualification, "field 'etQualification'", EditText.class);
        target.etDesignation = Utils.findRequiredViewAsType(source, R.id.activity_register_etDesignation, "field 'etDesignation'", EditText.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.activity_register_etAdd, "field 'etAddress'", EditText.class);
        target.etCity = Utils.findRequiredViewAsType(source, R.id.activity_register_etCity, "field 'etCity'", EditText.class);
        target.etMedicalRegId = Utils.findRequiredViewAsType(source, R.id.activity_register_etMedicinRegistratiionId, "field 'etMedicalRegId'", EditText.class);
        // Submit container. Like the others, its click lands in target.onClick rather than in a
        // handler of its own.
        view = Utils.findRequiredView(source, R.id.activity_register_rlSubmit, "field 'rlSubmit' and method 'onClick'");
        target.rlSubmit = Utils.castView(view, R.id.activity_register_rlSubmit, "field 'rlSubmit'", RelativeLayout.class);
        rlSubmitClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_patient_tvSelectSpecialList, "field 'tvSelectSpecialist' and method 'onClick'");
        target.tvSelectSpecialist = Utils.castView(view, R.id.fragment_patient_tvSelectSpecialList, "field 'tvSelectSpecialist'", TextView.class);
        tvSelectSpecialistClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The tvMale and tvFemale views are bound separately, but both go to the same onClick, so
        // choosing a gender is handled there by id.
        view = Utils.findRequiredView(source, R.id.tvMale, "field 'tvMale' and method 'onClick'");
        target.tvMale = Utils.castView(view, R.id.tvMale, "field 'tvMale'", TextView.class);
        tvMaleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvFeMale, "field 'tvFemale' and method 'onClick'");
        target.tvFemale = Utils.castView(view, R.id.tvFeMale, "field 'tvFemale'", TextView.class);
        tvFemaleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The four document images (signature, degree, id proof, registration certificate) follow
        // the same pattern: field cast, view kept, debounced click forwarded to onClick.
        view = Utils.findRequiredView(source, R.id.activity_register_iv_signature, "field 'ivSignature' and method 'onClick'");
        target.ivSignature = Utils.castView(view, R.id.activity_register_iv_signature, "field 'ivSignature'", ImageView.class);
        ivSignatureClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_register_iv_degree, "field 'ivDegree' and method 'onClick'");
        target.ivDegree = Utils.castView(view, R.id.activity_register_iv_degree, "field 'ivDegree'", ImageView.class);
        ivDegreeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_register_iv_id_proof, "field 'ivIdProof' and method 'onClick'");
        target.ivIdProof = Utils.castView(view, R.id.activity_register_iv_id_proof, "field 'ivIdProof'", ImageView.class);
        ivIdProofClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_register_iv_registration_certificate, "field 'ivRegCer' and method 'onClick'");
        target.ivRegCer = Utils.castView(view, R.id.activity_register_iv_registration_certificate, "field 'ivRegCer'", ImageView.class);
        ivRegCerClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        DoctorProfileFragment target = this.target;
        // A second call finds target already null and fails here, before touching any view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that the binding counts as spent even if a later line throws.
        this.target = null;

        // Nulling the fragment's view fields drops its references to the discarded view tree, so
        // the views are not kept alive through the fragment.
        target.llContainer = null;
        target.llProfile = null;
        target.civProfile = null;
        target.etName = null;
        target.etEmail = null;
        target.etPhone = null;
        target.etExp = null;
        target.etQualification = null;
        target.etDesignation = null;
        target.etAddress = null;
        target.etCity = null;
        target.etMedicalRegId = null;
        target.rlSubmit = null;
        target.tvSelectSpecialist = null;
        target.tvMale = null;
        target.tvFemale = null;
        target.ivSignature = null;
        target.ivDegree = null;
        target.ivIdProof = null;
        target.ivRegCer = null;

        // Each anonymous listener captured target, so a view that still had its listener would
        // keep the fragment reachable. Removing the listener and then dropping the view reference
        // breaks both links.
        civProfileClickView.setOnClickListener(null);
        civProfileClickView = null;
        rlSubmitClickView.setOnClickListener(null);
        rlSubmitClickView = null;
        tvSelectSpecialistClickView.setOnClickListener(null);
        tvSelectSpecialistClickView = null;
        tvMaleClickView.setOnClickListener(null);
        tvMaleClickView = null;
        tvFemaleClickView.setOnClickListener(null);
        tvFemaleClickView = null;
        ivSignatureClickView.setOnClickListener(null);
        ivSignatureClickView = null;
        ivDegreeClickView.setOnClickListener(null);
        ivDegreeClickView = null;
        ivIdProofClickView.setOnClickListener(null);
        ivIdProofClickView = null;
        ivRegCerClickView.setOnClickListener(null);
        ivRegCerClickView = null;
    }
}
