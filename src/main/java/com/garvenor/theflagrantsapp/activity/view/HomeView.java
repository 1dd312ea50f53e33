/*
 * Home screen built on the gesture base view. It fills the list with HomeListAdapter and maps row
 * clicks by position: 0 opens the bitacora, 1 opens the post list, and 2 and 3 show a coming-soon
 * toast. The options menu drops the Home item. The exit gesture finishes the activity.
 */
package com.garvenor.theflagrantsapp.activity.view;

import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.garvenor.theflagrantsapp.R;
import com.garvenor.theflagrantsapp.activity.view.gestures.BaseGestureView;
import com.garvenor.theflagrantsapp.activity.view.gestures.GesturesConstants;

public class HomeView extends BaseGestureView {
	
    private ListView list = null;

	@Override
	public void buildGestureView() {
		 
        setTitle(R.string.app_name);

        // The ListView comes from R.layout.main, the layout BaseView lets build even without
        // session data.
        list = (ListView) findViewById(R.id.ListView);

        list.setClickable(true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            	switch (position) {
				case 0:
					// Opens the bitacora with page number 0 and no date; the post list below also
					// starts at page 0.
					startActivity(IntentFactory.newVerBitacoraIntent(HomeView.this, 0, null));
					break;
				case 1:
					startActivity(IntentFactory.newListaPostIntent(HomeView.this, 0));
					break;
				case 2:
					// The radio and tavern rows only show a toast at the top of the screen.
					showNotImplementedToast();
					break;
				case 3:
					showNotImplementedToast();
					break;
				}
            }

        });

        setListAdapter();
    }

	
	private void showNotImplementedToast() {
		Toast noImplementadoToast = Toast.makeText(this, "Próximamente Disponible!!!!", Toast.LENGTH_LONG);
		noImplementadoToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		noImplementadoToast.show();
	}

    private void setListAdapter() {
        HomeListAdapter adapter = new HomeListAdapter(this);
        list.setAdapter(adapter);
    }
    	
	@Override
	protected int getLayoutId() {
		return R.layout.main;
	}
	
	// quita la opción Home del menú
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        
    	boolean menucontrol = super.onCreateOptionsMenu(menu);
    	
        // HOME_OPTIONS_MENU is the Home item added by BaseView. Removing it after super keeps the
        // other items.
        menu.removeItem(ViewConstants.HOME_OPTIONS_MENU);

        return menucontrol;
    }

	@Override
	protected void executeGestureAction(String gestureName) {
		// Only the exit gesture is handled, compared without case; any other gesture name is
		// ignored.
		if (gestureName.equalsIgnoreCase(GesturesConstants.EXIT_GESTURE_NAME)) {
			finish();
		}		
	}

}
