/*
 * Shows the session's post list and lets the user open a post, open its URL in a browser, or
 * reload the list. The adapter and every click, context-menu and browser action read the same list
 * from TheFlagrantsApplication.getSessionData().getPostList(), so a row position is used directly
 * as an index into it. The refresh menu item and the refresh gesture both start a new list intent
 * for the session's current page number, and the exit gesture finishes the screen.
 */
package com.garvenor.theflagrantsapp.activity.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvenor.theflagrantsapp.R;
import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.activity.ListaPostActivity;
import com.garvenor.theflagrantsapp.activity.view.gestures.BaseGestureView;
import com.garvenor.theflagrantsapp.activity.view.gestures.GesturesConstants;
import com.garvenor.theflagrantsapp.domain.Post;

import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ListaPostView extends BaseGestureView {

	/**
	 * Item ids for the long-press menu; onContextItemSelected switches on these same values.
	 */
	protected static final int CONTEXTMENU_VIEWPOST = 0;
	protected static final int CONTEXTMENU_OPENBROWSER = 1;
	
	/**
	 * Stays null until buildGestureView assigns it, and setListAdapter relies on that assignment
	 * having happened first.
	 */
	private ListView list = null;


	public void buildGestureView() {
		setTitle(R.string.LISTA_POST_TITULO);		
		// Subtitle and up navigation are only set on Ice Cream Sandwich or later; older devices
		// skip them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getActionBar().setSubtitle(R.string.ULT_ENTRADAS_LITERAL);
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		list = (ListView) findViewById(R.id.ListView);
		list.setClickable(true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long index) {
				showPost(position);
			}
		});
		list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
				// The header is the title of the post under the long-pressed row, found by its
				// position in the session list.
				menu.setHeaderTitle( TheFlagrantsApplication.getSessionData().getPostList().get(info.position).getTitulo() );
				menu.add(Menu.NONE, CONTEXTMENU_VIEWPOST, Menu.NONE, R.string.VER_POST_LITERAL);
				// Order 1 places the browser entry after the view-post entry, whose order is
				// Menu.NONE.
				menu.add(Menu.NONE, CONTEXTMENU_OPENBROWSER, 1, R.string.ABRIR_NAVEGADOR_LITERAL);
			}
		});
		setListAdapter();
	}

	
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// The refresh intent captures the page number at the moment the menu is created.
		super.enableRefreshMenu(menu, IntentFactory.newListaPostIntent(this, TheFlagrantsApplication.getSessionData().getPostListPage()));
		return super.onCreateOptionsMenu(menu);
	}
    
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// Runs each time the menu is shown, so the extra is overwritten with the current page: if
    	// the page changed from 1 to 2 after creation, refresh loads page 2.
    	MenuItem menuRefresh = menu.findItem(ViewConstants.ACTUALIZAR_OPTIONS_MENU);
    	menuRefresh.getIntent().putExtra(ListaPostActivity.PAGE_NUM_EXTRA_NAME, TheFlagrantsApplication.getSessionData().getPostListPage());
 		return super.onPrepareOptionsMenu(menu);
	}
    
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		case CONTEXTMENU_VIEWPOST:
			showPost(info.position);
			break;
		case CONTEXTMENU_OPENBROWSER:
			startActivity(IntentFactory.newOpenBrowserIntent(this, TheFlagrantsApplication.getSessionData().getPostList().get(info.position).getUrl()));
			break;
		default:
			break;
		}
		return true;
	}
	
	/************************* METODOS PRIVADOS ********************************/
	private void showPost(int index){
		startActivity(IntentFactory.newVerPostIntent(this, TheFlagrantsApplication.getSessionData().getPostList().get(index)));
	}

	
	private void setListAdapter() {
		List<Post> postList = TheFlagrantsApplication.getSessionData().getPostList();
		PostListAdapter adapter = new PostListAdapter(this, postList);
		list.setAdapter(adapter);
	}


	/************************* IMPLEMENTACION METODOS HEREDADOS ********************************/
	protected int getLayoutId(){
		return R.layout.lista_post;
	}

	@Override
	protected void executeGestureAction(String gestureName) {
		// Names are compared case-insensitively; any name other than refresh or exit does nothing.
		if(gestureName.equalsIgnoreCase(GesturesConstants.ACTUALIZAR_GESTURE_NAME))
			startActivity(IntentFactory.newListaPostIntent(this, TheFlagrantsApplication.getSessionData().getPostListPage()));
		else if (gestureName.equalsIgnoreCase(GesturesConstants.EXIT_GESTURE_NAME))
			finish();		
	}

}
