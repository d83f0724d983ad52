/*
 * Keeps one process-wide class loader over sdkplugin.apk in the app's files dir and resolves class
 * names through it. The loader is built on the first loadClass after creation or reset. reload
 * builds it again at once. A plugin file replaced on disk is therefore seen only after reset or
 * reload. Every access to the loader is synchronized on the single instance.
 */
package com.jalroria.pay;

import android.content.Context;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * Loads the pay plugin's classes from the plugin file in the app's files dir, with the app's
 * class loader as parent. A name starting with "." is taken in the plugin's package.
 */
public class PluginLoader {
	private static final String PLUGIN_PACKAGE = "com.jalroria.plugin";
	private static PluginLoader instance;
	private final Context context;
	private ClassLoader loader;

	private PluginLoader(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's context is kept for good, and contexts passed later are ignored.
	 */
	public static synchronized PluginLoader getInstance(Context context) {
		if (instance == null) {
			instance = new PluginLoader(context);
		}
		return instance;
	}

	public String getPluginPath() {
		return new File(context.getFilesDir(), "sdkplugin.apk").getAbsolutePath();
	}

	public synchronized Class<?> loadClass(String name) throws ClassNotFoundException {
		if (loader == null) {
			reload();
		}
		// A leading dot gets the package prefix, so ".Pay" is looked up as
		// com.jalroria.plugin.Pay.
		return loader.loadClass(name.startsWith(".") ? PLUGIN_PACKAGE + name : name);
	}

	/** Drops the loader; the next loadClass builds a new one. */
	public synchronized void reset() {
		loader = null;
	}

	/** Drops the loader and builds a new one over the plugin file as it is now. */
	public synchronized void reload() {
		// Optimized output goes to the app's private dex dir, and no native library path is given.
		loader = new DexClassLoader(getPluginPath(), context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(), null, context.getClassLoader());
	}
}
