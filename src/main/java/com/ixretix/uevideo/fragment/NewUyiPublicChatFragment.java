/*
 * Shows the public chat messages held by PublicChatPresenter in a MessageListView and forwards
 * lifecycle events to that presenter. The presenter calls nodifyChatView when messages change, and
 * the fragment refreshes and jumps to the bottom only when the user is not browsing and the page
 * is current. Scrolling or touching sets isBrowseMessage, and a stop or finger lift schedules
 * message 3 after 1000 ms. Message 3 clears that flag, refreshes the adapter and scrolls down. The
 * presenter is made in the constructor, gets the arguments in onCreate, and is torn down in
 * onDestroy, where any pending message 3 is also removed.
 */
package com.ixretix.uevideo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.chatroom.ChatroomMessageAdapter;
import com.ixretix.uevideo.pushlive.PublicChatPresenter;
import com.ixretix.uevideo.view.MessageListView;

public class NewUyiPublicChatFragment extends Fragment implements PublicChatPresenter.IPublicChatPresenter {
    private ChatroomMessageAdapter mPublicAdapter;
    private MessageListView mPublicListView;

    /**
     * While true, presenter-driven refreshes are skipped so incoming messages do not move a list
     * the user is reading.
     */
    private boolean isBrowseMessage = false;
    private boolean isInCurrentPage = true;

    private PublicChatPresenter publicChatPresenter;

    public static NewUyiPublicChatFragment getInstant(Bundle arguments) {
        NewUyiPublicChatFragment fragment = new NewUyiPublicChatFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public NewUyiPublicChatFragment(){
        // The field is null at this point, so a presenter is always created here and is ready
        // before onCreate.
        if(publicChatPresenter == null){
            publicChatPresenter = new PublicChatPresenter(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        publicChatPresenter.onCreate(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        view = inflater.inflate(R.layout.fragment_chatmessage, null);
        mPublicListView = (MessageListView) view.findViewById(R.id.message_listview);
        mPublicListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Fling and touch scroll pause auto-scroll; the idle state starts the 1-second
                // resume delay.
                switch (i) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        startScrollListView();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        startScrollListView();
                        break;
                    default:
                        endScrollListView();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        initView();
        // Runs after initView so the adapter is already attached when the presenter sets up its
        // view.
        publicChatPresenter.onCreateView();
        return view;
    }

    private void initView(){
        // A new adapter is built for each created view and reads the presenter's public message
        // list.
        mPublicAdapter = new ChatroomMessageAdapter(getActivity(), publicChatPresenter.getPublicMessageList(), publicChatPresenter, "1");
        mPublicListView.setAdapter(mPublicAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        publicChatPresenter.onResume();
    }

    @Override
    public void onClick(View view) {

    }

    public PublicChatPresenter getPublicChatPresenter() {
        return publicChatPresenter;
    }

    @Override
    public Activity getContainerActivity() {
        return getActivity();
    }

    @Override
    public void nodifyChatView() {
        // Refresh is skipped while browsing or off-page; message 3 later catches the list up.
        if (mPublicAdapter == null || isBrowseMessage || !isInCurrentPage)
            return;

        mPublicAdapter.notifyDataSetChanged();
        // Moves the selection to the end so the newest message shows.
        mPublicListView.setSelection(mPublicAdapter.getCount());
    }


    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Down and move both count as browsing and cancel a pending resume.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                startScrollListView();
                break;
            case MotionEvent.ACTION_UP:
                // On lift the presenter is told of the touch before the resume timer starts.
                publicChatPresenter.touchChattingListView();
                endScrollListView();
                break;
            default:
                break;
        }
    }

    private void startScrollListView() {
        isBrowseMessage = true;
        // Removing the pending message keeps auto-scroll paused while scrolling continues.
        handler.removeMessages(3);
    }

    private void endScrollListView() {
        // At most one resume stays queued, and the 1000 ms wait restarts from the latest stop.
        handler.removeMessages(3);
        handler.sendEmptyMessageDelayed(3, 1000);
    }

    @Override
    public void setIsInCurrentPage(boolean isInCurrentPage) {
        this.isInCurrentPage = isInCurrentPage;
        if (isInCurrentPage) {
            // Coming back to this page resumes at once so messages that arrived meanwhile are
            // shown.
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Uses the looper of the thread that constructed the fragment. Only message 3 is handled,
     * clearing the browse flag and redrawing the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3) {
                isBrowseMessage = false;
                mPublicAdapter.notifyDataSetChanged();
                // Posted so the jump to the bottom happens after the list has applied the new
                // data.
                mPublicListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mPublicListView.setSelection(mPublicListView.getBottom());
                    }

                });

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (publicChatPresenter != null) {
            publicChatPresenter.onDestory();
        }

        if (handler != null) {
            // Removes a queued resume so it cannot run against the list after destruction.
            handler.removeMessages(3);
        }
    }
}
