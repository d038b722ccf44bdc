/*
 * Renders a list of chat Messages in a RecyclerView, putting messages whose sender equals userId
 * in right-hand rows and all others in left-hand rows. getItemViewType reduces every message to
 * one of those two row types, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder hands the message to that holder's bind. Each bind formats the timestamp and
 * shows either a text bubble or, for type "image", a preview card from a local file, a Glide load
 * or a document icon. Taps go to the constructor's listener and long presses to the one from
 * setItemLongClickListener, with codes 1 (image tap), 2 (download) and 3 (long press).
 */
package com.elrivia.service.firebase;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrivia.service.R;
import com.elrivia.service.utils.BitmapUtil;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row view type ids. getItemViewType returns only the two user-message ids, and only those two
     * are inflated and bound below.
     */
    private static final int VIEW_TYPE_USER_MESSAGE_ME = 10;
    private static final int VIEW_TYPE_USER_MESSAGE_OTHER = 11;
    private static final int VIEW_TYPE_ADMIN_MESSAGE = 30;
    private static final int VIEW_TYPE_FILE_MESSAGE_ME = 20;
    private static final int VIEW_TYPE_FILE_MESSAGE_OTHER = 21;
    private static final int VIEW_TYPE_FILE_MESSAGE_IMAGE_ME = 22;
    private static final int VIEW_TYPE_FILE_MESSAGE_IMAGE_OTHER = 23;
    private static final int VIEW_TYPE_FILE_MESSAGE_VIDEO_ME = 24;
    private static final int VIEW_TYPE_FILE_MESSAGE_VIDEO_OTHER = 25;

    /**
     * Used for drawable lookups and Glide loads in the holders; userId is the current user,
     * compared with each message's sender to pick the row side.
     */
    Context context;
    String userId;
    /**
     * Held by reference, not copied: callers that change this list must notify the adapter, since
     * getItemCount and the binds read it directly.
     */
    private List<Messages> mMessagesList;

    private OnItemClickListener mItemClickListener;
    /**
     * Receives image taps (code 1) and download taps (code 2) from both holders; it is set only by
     * the constructor.
     */
    private final OnItemClickListener listener;

    /**
     * Captured by each holder at bind time; if none has been set, the long-press call fails inside
     * its try and the exception is only printed.
     */
    private OnItemLongClickListener mItemLongClickListener;

    DatabaseReference mDatabaseReference;
    FirebaseStorage mImageStorage;
    StorageReference storageRef;
    DatabaseReference mChatDatabaseReference;

    /**
     * Rows already bound keep the previous listener until they are bound again, so set this before
     * the list is shown or rebind afterwards.
     */
    public void setItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mItemLongClickListener = onItemLongClickListener;
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }


    /**
     * userId must match the sender ids stored in Messages for rows to land on the right side; the
     * list is kept as given.
     */
    public ChatAdapter( List<Messages> mMessagesList, Context context, String userId, OnItemClickListener listener) {
        this.mMessagesList = mMessagesList;
        this.context=context;
        this.userId=userId;
        this.listener = listener;
        this.mImageStorage = FirebaseStorage.getInstance();


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Own messages use row_right_chat and others row_left_chat; each holder looks up its views
        // once at creation, not on every bind.
        switch (viewType) {
            case VIEW_TYPE_USER_MESSAGE_ME:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_right_chat, parent, false);
                return new MyUserMessageHolder(view);
            case VIEW_TYPE_USER_MESSAGE_OTHER:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_left_chat, parent, false);
                return new OtherUserMessageHolder(view2);
            default:


                return null;
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The holder's view type, not a fresh getItemViewType call, picks the bind, so the cast
        // matches the holder that onCreateViewHolder built for that type.
        final Messages message = mMessagesList.get(position);
        final int type = holder.getItemViewType();
        switch (type) {
            case VIEW_TYPE_USER_MESSAGE_ME:
                ((MyUserMessageHolder) holder).bind(context, message, mItemClickListener, mItemLongClickListener, position);
                break;
            case VIEW_TYPE_USER_MESSAGE_OTHER:
                ((OtherUserMessageHolder) holder).bind(context, message, mItemClickListener, mItemLongClickListener, position);
                break;
            default:
        }
    }


    /**
     * DrawableCompat.wrap returns a drawable whose tint list can be set on every API level; the
     * returned wrapper, not the input, must be used as the background for the tint to show.
     */
    private Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    @Override
    public int getItemCount() {

        return mMessagesList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Every branch returns one of two ids, decided only by whether getFrom equals userId
        // (case-sensitive); the type string matters later in bind, which chooses between text
        // bubble and preview card.
        Messages messages = mMessagesList.get(position);
        if (messages.getType().equalsIgnoreCase("text")) {
            // If the current user is the sender of the message
            if (messages.getFrom().equals(userId)) {
                return VIEW_TYPE_USER_MESSAGE_ME;
            } else {
                // If some other user sent the message
                return VIEW_TYPE_USER_MESSAGE_OTHER;
            }
        }
        else if (messages.getType().equalsIgnoreCase("image")) {
            // Image messages are shown by the same holders as text messages
            if (messages.getFrom().equals(userId)) {
                return VIEW_TYPE_USER_MESSAGE_ME;
            } else {
                return VIEW_TYPE_USER_MESSAGE_OTHER;
            }
        }

        else {
            // Other types, such as files, are shown by the same holders, as their text
            return messages.getFrom().equals(userId) ? VIEW_TYPE_USER_MESSAGE_ME : VIEW_TYPE_USER_MESSAGE_OTHER;
        }
    }


    // ACTUAL UI INITS
    private class MyUserMessageHolder extends RecyclerView.ViewHolder {
        ImageView imgDis,adp_download_img;
        TextView textViewMessage,textViewDate,textViewDateImg;
        LinearLayout llRight;
        RelativeLayout llRightImg;
        /**
         * The bubble background set here is replaced by bind for text messages, and the bubble is
         * hidden for image messages.
         */
        MyUserMessageHolder(View itemView) {
            super(itemView);
            llRight = itemView.findViewById(R.id.chat_llRight);
            llRightImg = itemView.findViewById(R.id.adp_right_crd_img);
            textViewDate = itemView.findViewById(R.id.adp_right_chat_txt_time);
            textViewDateImg = itemView.findViewById(R.id.adp_right_chat_txt_time_img);

            imgDis = itemView.findViewById(R.id.adp_right_chat_img);
            Drawable myDrawable = context.getApplicationContext().getDrawable(R.drawable.message_sent_2);
            Drawable myWrappedDrawable = tintDrawable(myDrawable, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary)));
            llRight.setBackground(myWrappedDrawable);
            textViewMessage=itemView.findViewById(R.id.adp_right_chat_txt_sent);
            adp_download_img=itemView.findViewById(R.id.adp_download_img);
        }

        void bind(final Context context,final  Messages message, final OnItemClickListener listener,final OnItemLongClickListener longClickListener, final int position) {

            // Formats through Date.toString, whose space-separated fields are weekday, month, day,
            // time and zone: array[1] is the month, array[2] the day, and the first five chars of
            // array[3] give HH:mm, so the label reads like "MMM,dd  HH:mm" in the device zone. A
            // time of 0 shows the epoch start.
            long time = message.getTime();
            Calendar cal = GregorianCalendar.getInstance();
            cal.setTimeInMillis(time);
            String[] array = cal.getTime().toString().split(" ");
            String timeFormatted = array[1] + "," + array[2] + "  " + array[3].substring(0, 5);
            Log.d("TIME IS : ", cal.getTime().toString());
            textViewDate.setText(timeFormatted);
            // Both time labels are filled because only one of the two containers is visible,
            // depending on the type below.
            textViewDateImg.setText(timeFormatted);
            // Only type "image", in any case, gets the preview card; text and every other type
            // show getMessage as plain text in the bubble.
            if(message.getType().equalsIgnoreCase("image")){

                // Visibility is set both ways because holders are recycled; a row last used for
                // text would otherwise keep its bubble showing over the card.
                llRight.setVisibility(View.GONE);
                llRightImg.setVisibility(View.VISIBLE);


                // Prefer a copy of the file that was already downloaded
                String filePath = Environment.getExternalStorageDirectory().toString();
                // The message text is used as a file name under docApp in external storage; when
                // that file exists the preview is taken from disk rather than from getMessage as a
                // URL.
                File checkFile = new File(filePath+"/docApp/"+ message.getMessage());
                if(checkFile.exists()){

                    // contains, not endsWith, so ".docx" also matches ".doc"; documents get a
                    // fixed icon instead of a decoded preview.
                    if(message.getExtension().contains(".doc")){
                        imgDis.setImageResource(R.drawable.ic_doc_img);
                    }
                    else  if(message.getExtension().contains(".pdf")){
                        imgDis.setImageResource(R.drawable.ic_pdf_img);
                    }
                    else {
                        Uri uri =  Uri.parse("file://" + checkFile.getPath());
                        imgDis.setImageBitmap(BitmapUtil.decodeUriAsBitmap(context, uri));
                    }
                }

                else if(message.getMessage()!=null && !message.getMessage().isEmpty()){

                    if(message.getExtension().contains(".doc")){
                        imgDis.setImageResource(R.drawable.ic_doc_img);
                    }
                    else  if(message.getExtension().contains(".pdf")){
                        imgDis.setImageResource(R.drawable.ic_pdf_img);

                    }
                    else {
                        try {
                            Glide.with(context).load(message.getMessage()).error(R.drawable.ic_placeholder).into(imgDis);
                        }catch (Exception e){

                        }
                    }
                }
                else {



                    // Empty or null message: Glide gets an empty model, which fails and shows the
                    // error drawable, so the type icon appears through Glide and any earlier Glide
                    // request on this recycled ImageView is replaced.
                    if(message.getExtension().contains(".doc")){
                        Glide.with(context).load("").error(R.drawable.ic_doc_img).into(imgDis);
                    }
                    else  if(message.getExtension().contains(".pdf")){
                        Glide.with(context).load("").placeholder(R.drawable.ic_pdf_img).error(R.drawable.ic_pdf_img).into(imgDis);

                    }
                    else {

                        Glide.with(context).load("").error(R.drawable.ic_placeholder).into(imgDis);
                    }

                }


                // getAdapterPosition is read at tap time, not the bind-time position, so it stays
                // current after inserts above; it is RecyclerView.NO_POSITION (-1) once the row
                // has been removed.
                imgDis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            ChatAdapter.this.listener.onItemClick(message,getAdapterPosition(),imgDis,1);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                // Code 2 marks the download icon; imgDis, not the tapped icon, is passed to the
                // listener.
                adp_download_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            ChatAdapter.this.listener.onItemClick(message,getAdapterPosition(),imgDis,2);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


            }
            else {
                llRight.setVisibility(View.VISIBLE);
                llRightImg.setVisibility(View.GONE);
                // Replaces the constructor's background on each text bind, so own text bubbles end
                // up as message_received_2 tinted ripal_color.
                Drawable myDrawable = context.getApplicationContext().getDrawable(R.drawable.message_received_2);
                Drawable myWrappedDrawable = tintDrawable(myDrawable, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.ripal_color)));
                llRight.setBackground(myWrappedDrawable);
                textViewMessage.setText(message.getMessage());

            }


            // Long presses on the bubble and on the image both report code 3. Returning false
            // leaves the press unconsumed, so Android still performs a click on release; on imgDis
            // that also fires the code 1 tap listener when one is set.
            llRight.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        longClickListener.onUserMessageItemLongClick(message,getAdapterPosition(),imgDis,3);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });


            imgDis.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        longClickListener.onUserMessageItemLongClick(message,getAdapterPosition(),imgDis,3);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });



        }
    }


    // ACTUAL UI INITS
    private class OtherUserMessageHolder extends RecyclerView.ViewHolder {
        /**
         * Mirrors MyUserMessageHolder with left-side ids; imgDis and adp_download_img are assigned
         * once here and read later by the click callbacks.
         */
        final ImageView imgDis,adp_download_img;
        TextView textViewMessage,textViewDate,textViewDateImg;
        LinearLayout llLeft;
        RelativeLayout llLeftImg;
        public OtherUserMessageHolder(View itemView) {
            super(itemView);
            llLeft = itemView.findViewById(R.id.adp_left_crd_ll);
            llLeftImg = itemView.findViewById(R.id.adp_left_crd_img);
            textViewDate = itemView.findViewById(R.id.adp_left_chat_txt_time);
            textViewDateImg = itemView.findViewById(R.id.adp_left_chat_txt_time_img);
            imgDis = itemView.findViewById(R.id.adp_left_chat_img);
            // This bubble background is replaced on each text bind by message_sent_2, also tinted
            // colorPrimary.
            Drawable myDrawable = context.getApplicationContext().getDrawable(R.drawable.message_received_2);
            Drawable myWrappedDrawable = tintDrawable(myDrawable,ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary)));
            llLeft.setBackground(myWrappedDrawable);
            textViewMessage=itemView.findViewById(R.id.adp_left_chat_txt_receive);
            adp_download_img=itemView.findViewById(R.id.adp_download_img);

        }

        void bind(final Context context, final  Messages message, final OnItemClickListener listener, final OnItemLongClickListener longClickListener, int position) {

            long time = message.getTime();
            Calendar cal = GregorianCalendar.getInstance();
            cal.setTimeInMillis(time);
            String[] array = cal.getTime().toString().split(" ");
            String timeFormatted = array[1] + "," + array[2] + "  " + array[3].substring(0, 5);
            Log.d("TIME IS : ", cal.getTime().toString());
            textViewDate.setText(timeFormatted);
            textViewDateImg.setText(timeFormatted);

            // Same split as the right-hand holder, but this holder does not look for a local copy
            // under docApp; previews come only from getMessage.
            if(message.getType().equalsIgnoreCase("image")){
                llLeft.setVisibility(View.GONE);
                llLeftImg.setVisibility(View.VISIBLE);

                if(message.getMessage()!=null && !message.getMessage().isEmpty()){

                    // Rows reach this holder only when getFrom differs from userId under equals,
                    // so this branch takes senders that match only when case is ignored, for
                    // example getFrom "AB" with userId "ab"; they are previewed without checking
                    // the upload state.
                    if(message.getFrom().equalsIgnoreCase(userId)) {
                        llLeftImg.setVisibility(View.VISIBLE);
                        if (message.getExtension().contains(".doc")) {
                            imgDis.setImageResource(R.drawable.ic_doc_img);
                        } else if (message.getExtension().contains(".pdf")) {
                            imgDis.setImageResource(R.drawable.ic_pdf_img);

                        } else {
                            // A string starting with "http" is loaded as a URL; anything else is
                            // read as a local file path.
                            if (message.getMessage().startsWith("http")) {
                                Glide.with(context).load(message.getMessage()).error(R.drawable.ic_placeholder).into(imgDis);
                            } else {
                                Glide.with(context).load(new File(message.getMessage())).error(R.drawable.ic_placeholder).into(imgDis);
                            }
                        }
                    }
                    else {

                        // Only show files from other users once their upload is done
                        if(message.getIsUpload()==2) {
                            llLeftImg.setVisibility(View.VISIBLE);
                            // Documents get their icon through a failing empty Glide load whether
                            // the source is a URL or a path; only other files are actually
                            // fetched.
                            if(message.getMessage().startsWith("http")){

                                if (message.getExtension().contains(".doc")) {
                                    Glide.with(context).load("").error(R.drawable.ic_doc_img).into(imgDis);
                                }
                                else if(message.getExtension().contains(".pdf")){
                                    Glide.with(context).load("").placeholder(R.drawable.ic_pdf_img).error(R.drawable.ic_pdf_img).into(imgDis);


                                }

                                else {
                                    Glide.with(context).load(message.getMessage()).error(R.drawable.ic_placeholder).into(imgDis);
                                }
                            }
                            else {

                                if (message.getExtension().contains(".doc")) {
                                    Glide.with(context).load("").error(R.drawable.ic_doc_img).into(imgDis);
                                }
                                else if(message.getExtension().contains(".pdf")){
                                    Glide.with(context).load("").placeholder(R.drawable.ic_pdf_img).error(R.drawable.ic_pdf_img).into(imgDis);
                                }
                                else {
                                    // Non-http sources are read as local file paths.
                                    Glide.with(context).load(new File(message.getMessage())).error(R.drawable.ic_placeholder).into(imgDis);
                                }

                            }

                        }
                        else {
                            // Any isUpload value other than 2 collapses the whole card; since rows
                            // are recycled, a later bind with 2 shows it again through the branch
                            // above.
                            llLeftImg.setVisibility(View.GONE);
                        }
                    }

                }
                else {

                    // Empty or null message: only the type icon or ic_placeholder is shown,
                    // through an empty Glide model that fails to the error drawable.
                    if(message.getExtension().contains(".doc")){
                        Glide.with(context).load("").error(R.drawable.ic_doc_img).into(imgDis);
                    }
                    else  if(message.getExtension().contains(".pdf")){
                        Glide.with(context).load("").placeholder(R.drawable.ic_pdf_img).error(R.drawable.ic_pdf_img).into(imgDis);
                    }
                    else {
                        Glide.with(context).load("").error(R.drawable.ic_placeholder).into(imgDis);
                    }
                }

                // Tap and download callbacks are set only in the image branch and report codes 1
                // and 2 with the row's current position, as in the right-hand holder.
                imgDis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            ChatAdapter.this.listener.onItemClick(message,getAdapterPosition(),imgDis,1);

                        } catch(Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                adp_download_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            ChatAdapter.this.listener.onItemClick(message,getAdapterPosition(),imgDis,2);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


            }
            else {
                // Text bubble: the card is hidden and the bubble shows getMessage, with this
                // background replacing the one set in the constructor.
                llLeft.setVisibility(View.VISIBLE);
                llLeftImg.setVisibility(View.GONE);
                Drawable myDrawable = context.getApplicationContext().getDrawable(R.drawable.message_sent_2);
                Drawable myWrappedDrawable = tintDrawable(myDrawable,ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary)));
                llLeft.setBackground(myWrappedDrawable);
                textViewMessage.setText(message.getMessage());
            }



        }
    }



    /**
     * In the shown callers type is 1 for an image tap and 2 for the download icon; imgDis is the
     * row's preview view even for a download tap.
     */
    public interface OnItemClickListener {
        void onItemClick(Messages message, int position, ImageView imgDis,int type);
    }

    /**
     * Called with type 3 by both holders on long press; being package-private, implementers must
     * live in this package.
     */
    interface OnItemLongClickListener {
        void onUserMessageItemLongClick(Messages message,int position, ImageView imgDis,int type);
    }
}
