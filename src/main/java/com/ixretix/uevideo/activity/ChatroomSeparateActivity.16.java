package com.ixretix.uevideo.activity;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.chatroom.ChatroomShareLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;

public class ChatroomSeparateActivity
		extends
		MyMainAcitvity
		implements
		UyiLiveInterface.IRelieveCloaking,
		UyiLiveInterface.AddFunctionCallBack,
		UyiGuardianPopLogic.IUyiGuardianPopLogic,
		CollectURLNameCallBack,
		UyiLiveInterface.PeopelChanged,
		UyiLiveInterface.IChatRoomCommonBack,
		UyiLiveInterface.RedEnvelop {

	/*
	 * Background thread that repeatedly runs the multi-chatroom message handler
	 * while it is running and not suspended.
	 */
	private class ChatroomMessageThread implements Runnable {
		private ChatroomShareLogic.ShartHolder mShartHolder;
		private String mType = null;
		private Thread mThread;
		private boolean mRunning = false;
		private boolean mWaiting = false;

		public ChatroomMessageThread(String type) {
			mType = type;
			mThread = new Thread(this);
		}

		public void start() {
			mRunning = true;
			mThread.start();
		}

		public void suspend() {
			// Unlocked early exit; the flag write below is locked so run sees it.
			if (mWaiting) {
				return;
			}
			synchronized (this) {
				mWaiting = true;
			}
		}

		public void resume() {
			if (!mWaiting) {
				return;
			}
			synchronized (this) {
				mWaiting = false;
				notifyAll();
			}
		}

		public void stop() {
			if (!mRunning) {
				return;
			}
			synchronized (this) {
				mRunning = false;
			}
		}

		@Override
		public void run() {
			while (true) {
				try {
					synchronized (this) {
						if (!mRunning) {
							return;
						} else if (mWaiting) {
							// After waking, the loop rechecks mRunning, so a stop while waiting
							// ends the thread only once something calls notifyAll, as resume does.
							wait();
						}
					}
					// Runs outside the monitor, so a suspend or stop that lands mid-call takes
					// effect only on the next pass; execute rechecks both flags first.
					execute();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		private void execute() {
			if (mRunning && !mWaiting) {
				// Only type "1" does work; any other type, including null, spins without pausing.
				if ("1".equals(mType)) {
					handlerMulitChatroomMessage();
				}
			}
		}
	}
}
