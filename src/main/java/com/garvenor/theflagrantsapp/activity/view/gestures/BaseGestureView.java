/*
 * Base for screens that can wrap their layout in a gesture overlay and turn recognized gestures
 * into actions defined by subclasses. buildView uses the overlay only when gestures are enabled in
 * preferences and the shared gesture library is not null; otherwise it sets the plain layout.
 * Either way it then calls buildGestureView. onGesturePerformed asks the library to recognize the
 * stroke and hands the first prediction name scoring above 1.0 to executeGestureAction.
 */
package com.garvenor.theflagrantsapp.activity.view.gestures;

import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.activity.view.BaseView;

import java.util.ArrayList;

public abstract class BaseGestureView extends BaseView implements GestureOverlayView.OnGesturePerformedListener {

	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		ArrayList<Prediction> predictions = TheFlagrantsApplication.getGestureLibrary().recognize(gesture);
		for (Prediction prediction: predictions){
			// Predictions scoring 1.0 or less are ignored, and the break stops at the first one in
			// list order that passes, so at most one action runs per gesture.
			if (prediction.score > 1.0){
				Log.d(TheFlagrantsApplication.LOG_TAG, "Realizado gesto "+prediction.name);
				executeGestureAction(prediction.name);
				break;
			}
		}
	}

	@Override
	protected void buildView() {
		if (TheFlagrantsApplication.getPreferencesData().enableGestures() && 
				TheFlagrantsApplication.getGestureLibrary()!= null ){
			GestureOverlayView gestureOverlay = new GestureOverlayView(this);
			// Inflated with no parent so the layout can be added as the overlay's child.
			View layout = getLayoutInflater().inflate(getLayoutId(), null);
			gestureOverlay.addView(layout);
			gestureOverlay.addOnGesturePerformedListener(this);
			// Transparent colours hide the drawn strokes while recognition still runs.
			if (TheFlagrantsApplication.getPreferencesData().hideGestures()){
				gestureOverlay.setGestureColor(Color.TRANSPARENT);
				gestureOverlay.setUncertainGestureColor(Color.TRANSPARENT);
			}
			setContentView(gestureOverlay);
		} else {
			setContentView(getLayoutId());
		}
		buildGestureView();
	}
	
	protected abstract void executeGestureAction(String gestureName);

	protected abstract void buildGestureView();
}
