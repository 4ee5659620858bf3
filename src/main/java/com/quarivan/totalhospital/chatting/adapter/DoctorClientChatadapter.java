/*
 * Fills RecyclerView rows from item_chat_message with one chat message each, aligning and
 * colouring each row by the message type. The adapter keeps the caller's list itself, so changes
 * to that list show only once the adapter is notified of them.
 */
package com.quarivan.totalhospital.chatting.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivan.totalhospital.R;
import com.quarivan.totalhospital.chatting.model.DoctorClientChatBeen;

import java.util.ArrayList;

/** The chat's messages: the patient's own on the right, the clinic's on the left. */
public class DoctorClientChatadapter extends RecyclerView.Adapter<DoctorClientChatadapter.ChatHolder> {
    private Context context;
    private ArrayList<DoctorClientChatBeen> chatList;

    public DoctorClientChatadapter(Context context, ArrayList<DoctorClientChatBeen> chatList) {
        this.context = context;
        this.chatList = chatList;
    }

    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatHolder holder, int position) {
        DoctorClientChatBeen chat = chatList.get(position);
        // Calling equalsIgnoreCase on the literal keeps a null type from throwing; "Patient" or
        // "PATIENT" count as mine, while null or any other value counts as the clinic's.
        boolean mine = "patient".equalsIgnoreCase(chat.getType());
        // Both sides are set on every bind because a recycled holder still carries the gravity and
        // background of the row it showed before.
        holder.layout.setGravity(mine ? Gravity.END : Gravity.START);
        holder.tv_msg.setBackgroundResource(mine ? R.color.chat_patient : R.color.chat_doctor);
        holder.tv_sender.setText(chat.getSenderName());
        holder.tv_msg.setText(chat.getMsg());
        holder.tv_time.setText(chat.getTime());
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    static class ChatHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView tv_sender, tv_msg, tv_time;

        ChatHolder(View itemView) {
            super(itemView);
            // The root view of item_chat_message must be a LinearLayout, or this cast throws a
            // ClassCastException.
            layout = (LinearLayout) itemView;
            tv_sender = itemView.findViewById(R.id.tv_sender);
            tv_msg = itemView.findViewById(R.id.tv_msg);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
