/*
 * Shows the private chat messages held by PrivateChatPresenter in a MessageListView and forwards
 * lifecycle and click events to that presenter. The presenter calls nodifyChatView when messages
 * change, and the fragment refreshes and jumps to the bottom only while the user is not browsing
 * and the page is current. Scrolling or touching sets isBrowseMessage; when scrolling stops or the
 * finger lifts, message 3 is scheduled after 1000 ms. Message 3 clears the flag, refreshes the
 * adapter and scrolls to the bottom. The presenter is created in the constructor, receives the
 * arguments in onCreate, and is torn down in onDestroy along with any pending message 3.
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
import com.ixretix.uevideo.pushlive.PrivateChatPresenter;
import com.ixretix.uevideo.view.MessageListView;

public class NewUyiPrivateChatFragment extends Fragment implements PrivateChatPresenter.IPrivateChatPresenter, View.OnTouchListener {
    private ChatroomMessageAdapter mPrivateAdapter;
    private MessageListView mPrivateListView;

    /**
     * True while the user scrolls or touches the list; while it is set, nodifyChatView does
     * nothing, so new messages do not pull the view away from what is being read.
     */
    private boolean isBrowseMessage = false;
    private boolean isInCurrentPage = true;

    private PrivateChatPresenter mPresenter;

    public static NewUyiPrivateChatFragment getInstant(Bundle arguments) {
        NewUyiPrivateChatFragment fragment = new NewUyiPrivateChatFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public NewUyiPrivateChatFragment() {
        // Created at construction so the presenter exists before onCreate hands it the arguments.
        mPresenter = new PrivateChatPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter.onCreate(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chatmessage, null);
        mPrivateListView = (MessageListView) view.findViewById(R.id.message_listview);
        mPrivateListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Fling and touch scroll both count as browsing; any other state, which is idle,
                // starts the 1-second delay before auto-scroll resumes.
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

        // The adapter survives view recreation and is attached to each new list view, so rows come
        // from the same presenter list.
        if (mPrivateAdapter == null) {
            mPrivateAdapter = new ChatroomMessageAdapter(getActivity(), mPresenter.getPrivateMessageList(), mPresenter, "1");
        }
        mPrivateListView.setAdapter(mPrivateAdapter);
        // Called after the adapter is attached, so the presenter's view setup can already refresh
        // the list.
        mPresenter.onCreateView();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onClick(View view) {
        mPresenter.onClick(view);
    }

    public PrivateChatPresenter getPrivateCjatPresemter() {
        return mPresenter;
    }

    @Override
    public Activity getContainerActivity() {
        return getActivity();
    }

    @Override
    public void nodifyChatView() {
        // Skips the refresh while browsing or off-page; the list catches up when message 3 is
        // handled later.
        if (mPrivateAdapter == null || isBrowseMessage || !isInCurrentPage)
            return;

        mPrivateAdapter.notifyDataSetChanged();
        // Jumps to the end so the newest message is visible.
        mPrivateListView.setSelection(mPrivateAdapter.getCount());
    }


    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Down and move both pause auto-scroll and cancel any pending resume.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                startScrollListView();
                break;
            case MotionEvent.ACTION_UP:
                // On lift the presenter is told of the touch, then the 1-second resume timer
                // starts.
                mPresenter.touchChattingListView();
                endScrollListView();
                break;
            default:
                break;
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the fragment. Message 3 is the only one it acts on.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3) {
                isBrowseMessage = false;
                mPrivateAdapter.notifyDataSetChanged();
                mPrivateListView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted so the selection runs after the list has taken the new data.
                        mPrivateListView.setSelection(mPrivateListView.getBottom());
                    }

                });
            }
        }
    };

    private void startScrollListView() {
        isBrowseMessage = true;
        // Cancelling the pending resume keeps the view still while the user keeps scrolling.
        mUIHandler.removeMessages(3);
    }

    private void endScrollListView() {
        // Removing before sending keeps at most one pending resume, so the 1000 ms count restarts
        // from the latest stop.
        mUIHandler.removeMessages(3);
        mUIHandler.sendEmptyMessageDelayed(3, 1000);
    }

    @Override
    public void setIsInCurrentPage(boolean isInCurrentPage) {
        this.isInCurrentPage = isInCurrentPage;
        if (isInCurrentPage) {
            // Becoming the current page resumes right away instead of after a delay, so messages
            // received while off-page are shown.
            mUIHandler.sendEmptyMessage(3);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            default:
                break;
        }
        // Returns false so the touch is not consumed and the view still handles it.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestory();
        }

        if (mUIHandler != null) {
            // Drops a pending resume so it cannot touch the list after the fragment is destroyed.
            mUIHandler.removeMessages(3);
        }
    }
}
