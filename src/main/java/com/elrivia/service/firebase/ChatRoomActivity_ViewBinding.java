/*
 * Binds ChatRoomActivity's view fields and click handlers in the Butter Knife style: the
 * constructor looks up each required view under a root, assigns it to a field on the activity and
 * routes the six clickable views to target.onClick, keeping those views so unbind can remove their
 * listeners. unbind then clears every field and listener and may be called only once.
 */
package com.elrivia.service.firebase;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrivia.service.R;

public class ChatRoomActivity_ViewBinding implements Unbinder {
  private ChatRoomActivity target;

  private View imgUserView;
  private View imgRxView;
  private View imgCallView;
  private View sendButtonView;
  private View ivAttachView;
  private View imgBackView;

  /**
   * Uses the window's decor view as the root, so call it only after the activity has set its
   * content view, or the required lookups fail.
   */
  public ChatRoomActivity_ViewBinding(ChatRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws if the id is absent or the view has the wrong class, with the
   * quoted description naming the field; field names don't always match ids, such as
   * messageTextEdit on messageArea and messagePost on message.
   */
  public ChatRoomActivity_ViewBinding(final ChatRoomActivity target, View source) {
    this.target = target;

    target.llLeft = Utils.findRequiredViewAsType(source, R.id.adp_left_crd_ll, "field 'llLeft'", LinearLayout.class);
    target.adp_left_chat_txt_receive = Utils.findRequiredViewAsType(source, R.id.adp_left_chat_txt_receive, "field 'adp_left_chat_txt_receive'", TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_user, "field 'img_user' and method 'onClick'");
    target.img_user = Utils.castView(view, R.id.img_user, "field 'img_user'", ImageView.class);
    imgUserView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // double tap reaches onClick once; onClick must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_rx, "field 'img_rx' and method 'onClick'");
    target.img_rx = Utils.castView(view, R.id.img_rx, "field 'img_rx'", ImageView.class);
    imgRxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_call, "field 'img_call' and method 'onClick'");
    target.img_call = Utils.castView(view, R.id.img_call, "field 'img_call'", ImageView.class);
    imgCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendButton, "field 'sendButton' and method 'onClick'");
    target.sendButton = Utils.castView(view, R.id.sendButton, "field 'sendButton'", ImageView.class);
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.messageTextEdit = Utils.findRequiredViewAsType(source, R.id.messageArea, "field 'messageTextEdit'", EditText.class);
    target.messagesListView = Utils.findRequiredViewAsType(source, R.id.listViewMessages, "field 'messagesListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_message_area_img_attach, "field 'ivAttach' and method 'onClick'");
    target.ivAttach = Utils.castView(view, R.id.layout_message_area_img_attach, "field 'ivAttach'", ImageView.class);
    ivAttachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.messagePost = Utils.findRequiredViewAsType(source, R.id.message, "field 'messagePost'", RelativeLayout.class);
    // img_back has no field, only a click handler, so unbind clears its listener but no activity
    // field.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChatRoomActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLeft = null;
    target.adp_left_chat_txt_receive = null;
    target.nestedScrollView = null;
    target.img_user = null;
    target.txt_name = null;
    target.img_rx = null;
    target.img_call = null;
    target.sendButton = null;
    target.messageTextEdit = null;
    target.messagesListView = null;
    target.ivAttach = null;
    target.messagePost = null;

    // Listeners are removed because each one holds the activity; the stored views are then dropped
    // as well.
    imgUserView.setOnClickListener(null);
    imgUserView = null;
    imgRxView.setOnClickListener(null);
    imgRxView = null;
    imgCallView.setOnClickListener(null);
    imgCallView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    ivAttachView.setOnClickListener(null);
    ivAttachView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
