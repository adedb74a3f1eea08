/*
 * Process-wide uncaught-exception handler that writes the crash to the log file and then passes it
 * to each registered handler in insertion order. The handler that was the default at construction
 * is added first, so register() chains to it instead of replacing it.
 */
package com.talvavik.common.util;

import android.content.Context;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CrashHandler implements UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Context context;
	private List handlers;
	private UncaughtExceptionHandler defaultHandler;

	private CrashHandler(Context context) {
		this.context = context;
		this.handlers = new LinkedList();
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		addHandler(defaultHandler);
	}

	/**
	 * Only the first caller's Context is kept; later calls return the same instance whatever
	 * context they pass.
	 */
	public static CrashHandler getInstance(Context context) {
		if (instance == null)
			instance = new CrashHandler(context);
		return instance;
	}

	public void register() {
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void addHandler(UncaughtExceptionHandler handler) {
		// Duplicates are skipped, so a handler runs at most once per crash.
		if (!handlers.contains(handler))
			handlers.add(handler);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtils.logException(ex, context);
		Iterator it = handlers.iterator();
		while (it.hasNext()) {
			UncaughtExceptionHandler handler = (UncaughtExceptionHandler) it
					.next();
			handler.uncaughtException(thread, ex);
		}
	}
}
