package com.lanretia.https.util;

import com.lanretia.https.callback.NetWorkCallback;

import java.util.HashMap;
import java.util.Vector;

import okhttp3.Response;

/**
 * 功能描述：网络请求观察者
 */
public class NetWorkObserver {

	/**
	 * Holds whichever per-class list the last add, remove or notify call fetched, so
	 * clearAllObserver also empties that list.
	 */
	private Vector<NetWorkCallback> obsVector;
	private static NetWorkObserver instance;
	private HashMap<Class, Vector<NetWorkCallback>> obsMap;

	private NetWorkObserver() {
	}

	/**
	 * Creates the single instance lazily; being synchronized, the constructor and init run once
	 * even if several threads make the first call together.
	 */
	public static synchronized NetWorkObserver getInstance() {
		if (instance == null) {
			instance = new NetWorkObserver();
			instance.init();
		}
		return instance;
	}

	private void init() {
		obsMap = new HashMap<>();
	}

	/**
	 * 清除所有观察者
	 */
	public synchronized void clearAllObserver() {
		if (obsMap != null) {
			obsMap.clear();
		}

		if (obsVector != null) {
			obsVector.clear();
		}
	}

	/**
	 * 添加观察者
	 * @param observer
	 * @param c
	 */
	public synchronized void addObserver(NetWorkCallback observer, Class c) {
		// Observers are grouped by the class passed in. The first add for a class creates its
		// list.
		if (obsMap.containsKey(c)) {
			obsVector = obsMap.get(c);
		} else {
			obsVector = new Vector<>();
		}

		// An observer is stored at most once per class, judged by equals.
		if (!obsVector.contains(observer)) {
			obsVector.add(observer);
			obsMap.put(c, obsVector);
		}
	}

	/***
	 * 
	 * 移除观察者
	 * 
	 * @param observer
	 * @param c
	 */
	public synchronized void removeObserver(NetWorkCallback observer,Class c) {
		if (obsMap.containsKey(c)) {
			obsVector = obsMap.get(c);

			if (obsVector != null
					&& obsVector.contains(observer)) {
				obsVector.remove(observer);
				obsMap.put(c, obsVector);
			}
		}
	}

	/**
	 * A copy of the class's observers, taken under the lock, so that they are told outside it.
	 */
	private synchronized Vector<NetWorkCallback> observersOf(Class c) {
		return obsMap.containsKey(c) ? new Vector<>(obsMap.get(c)) : new Vector<NetWorkCallback>();
	}

	/**
	 * 请求成功的通知
	 * @param c
	 * @param type
	 * @param r
	 * @param o
	 */
	public void successNotifyObserver(Class c,String type,Response r, Object... o) {
		// Only observers registered under exactly this class are told, in the order they were
		// added. A class with no list does nothing.
		for (NetWorkCallback item : observersOf(c)) {
			item.success(type,r, o);
		}
	}

	/**
	 * 请求失败的通知
	 * @param c
	 * @param s
	 * @param type
	 * @param o
	 */
	public void failNotifyObserver(Class c,int s, String type,Object... o) {
		// Same lookup as the success path. Every observer of the class gets the same code and
		// payload.
		for (NetWorkCallback item : observersOf(c)) {
			item.fail(s,type, o);
		}
	}

}
