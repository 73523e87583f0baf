/*
 * A base class for response callbacks. A subclass fixes a type T and implements onSuccess and
 * onFailure, and the caller then hands raw JSON to onReady or onFailureWithError. Those methods
 * use the shared Gson instance to turn the JSON into T before calling back. Progress reports come
 * in through onHandlerProgress and are passed on to onProgress, which does nothing unless it is
 * overridden.
 */
package com.vallerel.instab.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public abstract class DataHandler<T> {
	private Class<T> clazz;
	public static Gson GSON;

	static {
		GsonBuilder builder = new GsonBuilder();
		GSON = builder.create();
	}

	public DataHandler(Class<T> clazz) {
		this.clazz = clazz;
	}

	public void onReady(String json) {

		T data = GSON.fromJson(json, clazz);
		onSuccess(data);

	}
	
	public void onReadyArray(String json) {

		ArrayList<T> array = GSON.fromJson(json, new ArrayList<T>().getClass());
		onSuccessArray(array);
	}

	public void onFailureWithError(String json) {

		// An error body is parsed into the same class T as a success body, so T needs fields that
		// can hold both shapes.
		T data = GSON.fromJson(json, clazz);

		onFailure(data);
	}

	public abstract void onSuccess(T data);
	
	public void onSuccessArray(ArrayList<T> array) {
	}

	public void onProgress(double percent) {

	}

	/**
	 * Callers report progress here, and subclasses override onProgress to receive it.
	 */
	public void onHandlerProgress(double percent) {
		onProgress(percent);
	}

	public abstract void onFailure(T data);

}
