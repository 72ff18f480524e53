// Stand-in for the Spika chat module's ChatFragment (com.clover_studio.spikachatmodule). Shows the
// messages of the room named by the "USER" argument and sends new ones, through the chat server named
// by the "CONFIG" argument: GET {apiBaseUrl}messages/{roomID} gives {"messages":[...]} oldest first,
// POST {apiBaseUrl}messages/{roomID} with {userID, name, avatarURL, text} stores one and returns it.
// The room is read again every few seconds while the fragment is resumed, in place of the socket.
package com.clover_studio.spikachatmodule;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.clover_studio.spikachatmodule.models.Config;
import com.clover_studio.spikachatmodule.models.User;
import com.clover_studio.spikachatmodule.socket.FirstMessageListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * getInstance stores the first-message listener and progress callback, onCreateView reads the USER
 * and CONFIG arguments and builds the list, status line and input row, and onResume starts the
 * first load. OkHttp callbacks run off the main thread and post their outcome through mainHandler,
 * so onLoaded and onSent touch views and the message list on the main thread. The loading flag
 * stops a second load while one is in flight, and each finished load re-arms the timed refresh
 * while the fragment is resumed. onPause and onDestroyView cancel that refresh, and onDestroyView
 * nulls the views so that late results return early. A send disables the button until it answers;
 * the reply is appended unless a refresh already holds an equal message (same created time, userID
 * and text), and the listener fires when the room was empty as the send began.
 */
public class ChatFragment extends Fragment {

    public interface onProgress {
        void onProgressChange(boolean show);
    }

    private static final long REFRESH_MS = 5000;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private FirstMessageListener firstMessageListener;
    private onProgress progress;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::loadMessages;
    private final List<Message> messages = new ArrayList<>();
    private User user;
    private Config config;
    private boolean loading;
    private boolean loaded;

    private ListView listView;
    private TextView statusText;
    private EditText input;
    private Button send;
    private MessageAdapter adapter;

    /** The listener may be null: then no one is told of the room's first message. */
    public static ChatFragment getInstance(FirstMessageListener listener, onProgress progress) {
        ChatFragment fragment = new ChatFragment();
        fragment.firstMessageListener = listener;
        fragment.progress = progress;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        user = getArguments().getParcelable("USER");
        config = getArguments().getParcelable("CONFIG");

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#FAFAFA"));

        adapter = new MessageAdapter();
        listView = new ListView(getContext());
        listView.setDivider(null);
        listView.setStackFromBottom(true);
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        statusText = new TextView(getContext());
        statusText.setTextColor(Color.parseColor("#616161"));
        statusText.setGravity(Gravity.CENTER);
        statusText.setPadding(dp(8), dp(8), dp(8), dp(8));
        statusText.setVisibility(View.GONE);
        root.addView(statusText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout inputRow = new LinearLayout(getContext());
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setBackgroundColor(Color.WHITE);
        inputRow.setPadding(dp(8), dp(4), dp(8), dp(4));
        input = new EditText(getContext());
        input.setHint("Message");
        input.setTextColor(Color.parseColor("#212121"));
        input.setHintTextColor(Color.parseColor("#9E9E9E"));
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        send = new Button(getContext());
        send.setText("Send");
        // Sending waits for the room to load, so that its first message can be told apart.
        send.setEnabled(false);
        send.setOnClickListener(v -> sendMessage());
        inputRow.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        mainHandler.removeCallbacks(refresh);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mainHandler.removeCallbacks(refresh);
        listView = null;
        statusText = null;
        input = null;
        send = null;
    }

    private HttpUrl roomUrl() {
        return HttpUrl.get(config.apiBaseUrl).newBuilder()
                .addPathSegment("messages").addPathSegment(user.roomID).build();
    }

    private void loadMessages() {
        if (loading)
            return;
        loading = true;
        if (!loaded && progress != null)
            progress.onProgressChange(true);
        Request request;
        try {
            request = new Request.Builder().url(roomUrl()).build();
        } catch (RuntimeException e) {
            onLoaded(null, e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> onLoaded(null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful())
                        throw new IOException("HTTP " + response.code());
                    MessageList list = GSON.fromJson(body.string(), MessageList.class);
                    List<Message> result = list != null && list.messages != null ? list.messages : new ArrayList<>();
                    mainHandler.post(() -> onLoaded(result, null));
                } catch (Exception e) {
                    mainHandler.post(() -> onLoaded(null, e));
                }
            }
        });
    }

    private void onLoaded(List<Message> result, Exception error) {
        loading = false;
        if (listView == null)
            return;
        if (progress != null)
            progress.onProgressChange(false);
        if (result != null) {
            loaded = true;
            messages.clear();
            messages.addAll(result);
            adapter.notifyDataSetChanged();
            send.setEnabled(true);
        }
        if (error != null && !loaded)
            showStatus("Could not load the chat: " + error.getMessage());
        else
            showStatus(messages.isEmpty() ? "No messages yet" : null);
        if (isResumed()) {
            mainHandler.removeCallbacks(refresh);
            mainHandler.postDelayed(refresh, REFRESH_MS);
        }
    }

    private void showStatus(String text) {
        statusText.setText(text);
        statusText.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    private void sendMessage() {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text))
            return;
        final boolean roomWasEmpty = messages.isEmpty();
        Map<String, String> body = new HashMap<>();
        body.put("userID", user.userID);
        body.put("name", user.name);
        body.put("avatarURL", user.avatarURL);
        body.put("text", text);
        Request request = new Request.Builder().url(roomUrl()).post(RequestBody.create(JSON, GSON.toJson(body))).build();
        send.setEnabled(false);
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> onSent(null, roomWasEmpty));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Message message = null;
                try (ResponseBody responseBody = response.body()) {
                    if (response.isSuccessful())
                        message = GSON.fromJson(responseBody.string(), Message.class);
                } catch (Exception ignored) {
                }
                final Message sent = message;
                mainHandler.post(() -> onSent(sent, roomWasEmpty));
            }
        });
    }

    private void onSent(Message message, boolean roomWasEmpty) {
        if (listView == null)
            return;
        if (message != null && roomWasEmpty && firstMessageListener != null)
            firstMessageListener.onMessage();
        send.setEnabled(true);
        if (message == null) {
            Toast.makeText(getContext(), "The message was not sent", Toast.LENGTH_SHORT).show();
            return;
        }
        input.setText("");
        // A refresh that ran meanwhile may already hold it.
        if (!messages.contains(message))
            messages.add(message);
        adapter.notifyDataSetChanged();
        showStatus(null);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            TextView bubble;
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setPadding(dp(8), dp(4), dp(8), dp(4));
                bubble = new TextView(parent.getContext());
                bubble.setTextColor(Color.parseColor("#212121"));
                bubble.setPadding(dp(10), dp(6), dp(10), dp(6));
                row.addView(bubble, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                bubble = (TextView) row.getChildAt(0);
            }
            Message message = getItem(position);
            boolean own = message.userID != null && message.userID.equals(user.userID);
            row.setGravity(own ? Gravity.END : Gravity.START);

            SpannableStringBuilder text = new SpannableStringBuilder();
            text.append(message.name == null ? "" : message.name);
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append("  ").append(DateFormat.getTimeFormat(parent.getContext()).format(new Date(message.created)));
            text.append("\n").append(message.text == null ? "" : message.text);
            bubble.setText(text);

            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(8));
            background.setColor(Color.parseColor(own ? "#C8E6C9" : "#E0E0E0"));
            bubble.setBackground(background);
            return row;
        }
    }

    private static class MessageList {
        List<Message> messages;
    }

    private static class Message {
        String userID;
        String name;
        String text;
        long created;

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Message))
                return false;
            Message other = (Message) o;
            return created == other.created && TextUtils.equals(userID, other.userID) && TextUtils.equals(text, other.text);
        }

        @Override
        public int hashCode() {
            return (int) created;
        }
    }
}
