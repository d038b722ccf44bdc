/*
 * Connects PrescriptionActivity to its layout. The constructor assigns the title and empty-state
 * TextViews, the RecyclerView and the add card to the activity's fields. It also routes clicks on
 * the add card and the back image to the activity's onClick through debouncing listeners. A
 * missing or wrongly typed view fails during construction with a message that names the field or
 * method. unbind clears the four fields and both listeners, and it throws if the bindings were
 * already cleared.
 */
package com.elrivia.service.ui.home;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class PrescriptionActivity_ViewBinding implements Unbinder {
  private PrescriptionActivity target;

  private View imgBackView;

  private View cardAddMedicineView;

  public PrescriptionActivity_ViewBinding(PrescriptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrescriptionActivity_ViewBinding(final PrescriptionActivity target, View source) {
    this.target = target;

    View view;
    target.txt_hometitle = Utils.findRequiredViewAsType(source, R.id.txt_hometitle, "field 'txt_hometitle'", TextView.class);
    target.txt_no_prescription = Utils.findRequiredViewAsType(source, R.id.txt_no_prescription, "field 'txt_no_prescription'", TextView.class);
    target.rvPlayerList = Utils.findRequiredViewAsType(source, R.id.fragment_player_list_rvList, "field 'rvPlayerList'", RecyclerView.class);
    // The add card is both a field and a click source, so the single lookup is cast to CardView
    // and also gets a listener.
    view = Utils.findRequiredView(source, R.id.card_add_medicine, "field 'add_new_prescription' and method 'onClick'");
    target.add_new_prescription = Utils.castView(view, R.id.card_add_medicine, "field 'add_new_prescription'", CardView.class);
    cardAddMedicineView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrescriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call fail the check above.
    this.target = null;

    target.txt_hometitle = null;
    target.txt_no_prescription = null;
    target.rvPlayerList = null;
    target.add_new_prescription = null;

    // Removing the listeners means these views no longer hold a reference to the activity.
    cardAddMedicineView.setOnClickListener(null);
    cardAddMedicineView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
