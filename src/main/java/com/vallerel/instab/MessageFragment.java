/*
 * An activity that shows the messages of one conversation, chosen by a room or receiver id from
 * the intent extras, and lets the user send new ones. Messages are fetched with
 * InstaBAPI.fetchMessage in pages of pageSize and put at the front of messageList. Sent messages
 * are added at the end. The adapter is given this activity as its FragmentCallback, and callBack
 * loads the next page, using the createdAt of the message at index 0 as the cursor. Nothing is
 * fetched or sent unless roomID or receiverID is nonzero.
 */
package com.vallerel.instab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallerel.instab.adapter.MessageListAdapter;
import com.vallerel.instab.component.FragmentCallback;
import com.vallerel.instab.model.MessageDTO;
import com.vallerel.instab.model.MessageWrapperDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class MessageFragment extends FragmentActivity implements FragmentCallback
{
    /**
     * Both ids stay 0 when the extras are missing; 0 in both means there is no conversation, and
     * every send and fetch path checks for that.
     */
    public long roomID;
    public long receiverID;

    public Button sendButton;
    public EditText messageInput;

    private ListView listView;
    private CircularProgressBar circularLoadingView;

    private MessageListAdapter adapter;
    private ArrayList<MessageDTO> messageList = new ArrayList<MessageDTO>();

    /**
     * Used both as the limit for each fetch and as the test for the last page: a page shorter than
     * this sets noMoreData.
     */
    private int pageSize = 10;
    private boolean loadingMore = true;
    /**
     * Only ever set to true in this class, never reset, so once the last page is seen no further
     * paging happens for this activity.
     */
    private boolean noMoreData = false;

    // OnCreate
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_message);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            // getLong gives 0 for a missing key, which is the same as no id.
            roomID = bundle.getLong("roomID");
            receiverID = bundle.getLong("receiverID");
        }

        // The Up arrow shown here is handled in onOptionsItemSelected by finishing the activity.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Message");

        // Google Analytics
        Util.setAnalyticsView(Constants.GA_MessagePage);

        // Declare
        sendButton = (Button)findViewById(R.id.messageSend);
        messageInput = (EditText)findViewById(R.id.messageInput);
        listView = (ListView)findViewById(R.id.message_list);
        circularLoadingView = (CircularProgressBar)findViewById(R.id.messageLoadingView);

        // Set Click
        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Close Keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the text is checked, so it closes even when
                // nothing is sent.
                imm.hideSoftInputFromWindow(sendButton.getWindowToken(), 0);

                if(messageInput.getText() !=  null && messageInput.getText().toString().length() > 0)
                {
                    if(receiverID != 0 || roomID != 0)
                    {
                        // Disabling the button stops it from starting a second post while one is
                        // pending; both callbacks enable it again.
                        sendButton.setEnabled(false);
                        InstaBAPI.createMessage(messageInput.getText().toString(), receiverID, roomID, new DataHandler<MessageWrapperDTO>(MessageWrapperDTO.class) {
                            @Override
                            public void onSuccess(MessageWrapperDTO data) {
                                sendButton.setEnabled(true);
                                // The input is cleared only on success, so the text is kept after
                                // a failure and can be sent again.
                                messageInput.setText("");
                                // New messages go to the end of the list, while fetched pages go
                                // to the front.
                                messageList.add(data.message);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(MessageWrapperDTO data) {
                                sendButton.setEnabled(true);
                                Util.showAlertDialog(MessageFragment.this, "Ops", "Something is wrong. Please kindly try again. Thanks");
                            }
                        });
                    }
                }
            }
        });

        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // The keyboard's Send action repeats the button's checks and request, but does not
                // hide the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEND)
                {
                    if(messageInput.getText() !=  null && messageInput.getText().toString().length() > 0)
                    {
                        if(receiverID != 0 || roomID != 0)
                        {
                            sendButton.setEnabled(false);
                            InstaBAPI.createMessage(messageInput.getText().toString(), receiverID, roomID, new DataHandler<MessageWrapperDTO>(MessageWrapperDTO.class) {
                                @Override
                                public void onSuccess(MessageWrapperDTO data) {
                                    sendButton.setEnabled(true);
                                    messageInput.setText("");
                                    messageList.add(data.message);
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(MessageWrapperDTO data) {
                                    sendButton.setEnabled(true);
                                    Util.showAlertDialog(MessageFragment.this, "Ops", "Something is wrong. Please kindly try again. Thanks");
                                }
                            });
                        }
                    }
                    // Returning false means the action is not marked as consumed.
                    return false;
                }
                return false;
            }
        });

        // Set Adapter
        messageList = new ArrayList<MessageDTO>();
        // This activity is passed twice: as the context and as the FragmentCallback used for
        // paging.
        adapter = new MessageListAdapter(this, messageList, this);
        listView.setAdapter(adapter);

        if(receiverID != 0 || roomID != 0)
        {
            // A null cursor with clearAll true asks for the first page and replaces whatever the
            // list holds.
            retrieveMessage(true, null);
        }
    }

    // OnOptionsItemSelected
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isMenuItemSelected;

        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
                isMenuItemSelected = true;
                break;
            default:
                isMenuItemSelected = super.onOptionsItemSelected(item);
        }

        return isMenuItemSelected;
    }

    // Fetch
    public void retrieveMessage(final boolean clearAll, final String lastCreatedAt)
    {
        // The list is hidden behind the spinner for every fetch, including the paged ones from
        // callBack.
        circularLoadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);

        InstaBAPI.fetchMessage(lastCreatedAt, pageSize, receiverID, roomID, new DataHandler<MessageWrapperDTO>(MessageWrapperDTO.class) {
            @Override
            public void onSuccess(MessageWrapperDTO data)
            {
                if(clearAll)
                {
                    messageList.clear();
                }

                // With pageSize 10, a reply of 7 messages sets noMoreData, and callBack stops
                // asking for more.
                if(data.messages.size() < pageSize)
                {
                    noMoreData = true;
                }

                for(MessageDTO message : data.messages)
                {
                    // Each message is inserted at index 0, so a page [C, D] added to [A, B] gives
                    // [D, C, A, B].
                    messageList.add(0, message);
                }

                circularLoadingView.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(MessageWrapperDTO data)
            {
                // On failure the views are restored and the list is left as it was; noMoreData is
                // unchanged, so a later callBack can try the same page again.
                circularLoadingView.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void callBack(Object result)
    {
        // Paging starts only when at least one full page is loaded. For example, 10 messages with
        // noMoreData false fetch the page before messageList.get(0).
        if(messageList.size() >= pageSize && !noMoreData)
        {
            retrieveMessage(false, messageList.get(0).log.createdAt);
        }
    }

    @Override
    public boolean callBackWithResult(Object result)
    {
        // Tells the caller whether the last page has been reached.
        return noMoreData;
    }
}
