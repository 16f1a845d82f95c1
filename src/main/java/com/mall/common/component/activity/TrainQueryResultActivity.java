/*
 * Hosts a train-query screen and a reflective XML-to-object parser. onCreate builds the handler
 * and then the views, and both the query button's listener and the result adapter are given this
 * activity. startQuery runs each query on a new TrainQueryThread with an action code. The station
 * and train-code strings and the progress bar are private, but public static accessors that take
 * the activity can read and write them, so outside code shares that state through the instance.
 * parseObjects does not depend on the screen and can be called on its own.
 */
package com.mall.common.component.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Xml;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.mall.common.R;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unnamed.AppConfig;
import unnamed.TrainQueryAdapter;
import unnamed.TrainQueryClickListener;
import unnamed.TrainQueryThread;
import unnamed.TrainQueryHandler;

public class TrainQueryResultActivity extends Activity {

	public static final String baseUrl = AppConfig.baseUrl;
	private EditText fromInput;
	private EditText toInput;
	private Button queryButton;
	private ListView resultList;
	private TrainQueryAdapter resultAdapter;
	private ProgressBar progressBar;
	private EditText trainCodeInput;
	private TrainQueryHandler queryHandler;
	private String arriveStation;
	private String trainCode;
	private String startStation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_query);

		// Created before initViews, so the handler field is already set when the click listener
		// and the adapter receive the activity.
		queryHandler = new TrainQueryHandler(this);
		initViews();
	}

	private void initViews() {
		fromInput = (EditText) findViewById(R.id._station_from);
		toInput = (EditText) findViewById(R.id._station_to);
		trainCodeInput = (EditText) findViewById(R.id._day);
		resultList = (ListView) findViewById(R.id._list_train_result);
		queryButton = (Button) findViewById(R.id.btn_apply);
		queryButton.setOnClickListener(new TrainQueryClickListener(this));
		resultAdapter = new TrainQueryAdapter(this);
		resultList.setAdapter(resultAdapter);
	}

	/**
	 * Each call starts a fresh thread, and nothing here stops an earlier query that is still
	 * running.
	 */
	private void startQuery(int action) {
		new TrainQueryThread(this, action).start();
	}

	public static void startQuery(TrainQueryResultActivity activity, int action) {
		activity.startQuery(action);
	}

	/**
	 * Writes the named field declared on obj's runtime class, ignoring private access. Any
	 * failure, such as a missing field, a type mismatch or a null obj, only prints a stack trace
	 * and leaves obj unchanged.
	 */
	private static void setFieldValue(Object obj, String fieldName, Object value) {
		Field field;
		try {
			field = obj.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(obj, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lists only the fields declared on clazz itself, not inherited ones.
	 */
	private static ArrayList<String> getFieldNames(@SuppressWarnings("rawtypes") Class clazz) {
		ArrayList<String> names = new ArrayList<String>();
		Field[] fields = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			names.add(fields[i].getName());
		}
		return names;
	}

	// Builds one object per element named like the class and fills its fields from same-named child elements
	public static <T> ArrayList<T> parseObjects(String xml, Class<T> clazz) {
		XmlPullParser parser = Xml.newPullParser();
		T tempObj = null;
		ArrayList<T> objs = new ArrayList<T>();

		// Field names are collected once. Tags are matched against them case-sensitively, while
		// the element that starts a new object is matched against the class's simple name
		// case-insensitively.
		ArrayList<String> fieldNames = getFieldNames(clazz);
		try {
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.equalsIgnoreCase(clazz.getSimpleName())) {
						// newInstance needs an accessible no-argument constructor; if it throws,
						// the outer catch ends the whole parse.
						tempObj = clazz.newInstance();
					} else if (fieldNames.contains(tag)) {
						// nextText yields a String, so only String fields get filled. Example: for
						// a class Train with a field code, <train><code>G1</code></train> yields
						// one Train whose code is G1.
						setFieldValue(tempObj, tag, parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					if (tag.equalsIgnoreCase(clazz.getSimpleName())) {
						// An object is added only on its matching end tag, so an element that is
						// never closed adds nothing.
						objs.add(tempObj);
						tempObj = null;
					}
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Any parse error stops the loop, and the method returns the objects completed before
			// the error.
			e.printStackTrace();
		}
		return objs;
	}

	public static EditText getFromInput(TrainQueryResultActivity activity) {
		return activity.fromInput;
	}

	public static EditText getToInput(TrainQueryResultActivity activity) {
		return activity.toInput;
	}

	public static EditText getTrainCodeInput(TrainQueryResultActivity activity) {
		return activity.trainCodeInput;
	}

	public static ProgressBar getProgressBar(TrainQueryResultActivity activity) {
		return activity.progressBar;
	}

	public static ProgressBar setProgressBar(TrainQueryResultActivity activity, ProgressBar progressBar) {
		return activity.progressBar = progressBar;
	}

	public static TrainQueryAdapter getResultAdapter(TrainQueryResultActivity activity) {
		return activity.resultAdapter;
	}

	public static TrainQueryHandler getQueryHandler(TrainQueryResultActivity activity) {
		return activity.queryHandler;
	}

	public static String getArriveStation(TrainQueryResultActivity activity) {
		return activity.arriveStation;
	}

	public static String setArriveStation(TrainQueryResultActivity activity, String arriveStation) {
		return activity.arriveStation = arriveStation;
	}

	public static String getTrainCode(TrainQueryResultActivity activity) {
		return activity.trainCode;
	}

	public static String setTrainCode(TrainQueryResultActivity activity, String trainCode) {
		return activity.trainCode = trainCode;
	}

	public static String getStartStation(TrainQueryResultActivity activity) {
		return activity.startStation;
	}

	public static String setStartStation(TrainQueryResultActivity activity, String startStation) {
		return activity.startStation = startStation;
	}
}
