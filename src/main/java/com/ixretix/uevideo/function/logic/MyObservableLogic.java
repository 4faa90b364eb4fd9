/*
 * A process-wide Observable: post marks it changed and passes the data to every registered
 * observer. clear removes all observers and drops the instance, so the next getInstance call
 * creates a new one.
 */
package com.ixretix.uevideo.function.logic;

import java.util.Observable;

public class MyObservableLogic extends Observable {

	private static volatile MyObservableLogic instance;

	private MyObservableLogic() {

	}

	public static MyObservableLogic getInstance() {
		synchronized (MyObservableLogic.class) {
			if (instance == null) {
				instance = new MyObservableLogic();
			}
		}
		return instance;
	}

	public void post(Object data) {
		setChanged();
		notifyObservers(data);
	}
	
	public void clear() {
		deleteObservers();
		instance=null;
	}
}
