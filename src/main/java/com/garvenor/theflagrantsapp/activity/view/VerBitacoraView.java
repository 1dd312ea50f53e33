/*
 * Shows one page of the comments in the session's Bitacora and lets the user act on them.
 * buildGestureView reads the Bitacora from TheFlagrantsApplication's session data, sets the title
 * and action-bar subtitle, and refills bodyManager with one vertical block per comment, each given
 * the comment's list index as its view id. onCreateContextMenu and onContextItemSelected use that
 * id to index the same session list again, so the list must not change between building the screen
 * and using its menus. Every page move, whether from the options menu, the page popup, the date
 * picker or a gesture, starts a new activity from IntentFactory with a page number and the
 * bitacora's date.
 */
package com.garvenor.theflagrantsapp.activity.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvenor.theflagrantsapp.R;
import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.activity.BorrarComentarioActivity;
import com.garvenor.theflagrantsapp.activity.VerBitacoraActivity;
import com.garvenor.theflagrantsapp.activity.view.gestures.BaseGestureView;
import com.garvenor.theflagrantsapp.activity.view.gestures.GesturesConstants;
import com.garvenor.theflagrantsapp.domain.Bitacora;
import com.garvenor.theflagrantsapp.domain.Comentario;
import com.garvenor.theflagrantsapp.html.ComentarioHTMLTagHandler;
import com.garvenor.theflagrantsapp.html.URLImageParser;
import com.garvenor.theflagrantsapp.utils.DateUtils;
import com.garvenor.theflagrantsapp.utils.TagUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Fills the BaseGestureView hooks: the layout comes from getLayoutId, the content from
 * buildGestureView and gesture handling from executeGestureAction.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class VerBitacoraView extends BaseGestureView {
	
	/**
	 * Passed to showDialog and matched in onCreateDialog and onPrepareDialog.
	 */
	private static final int DATE_DIALOG_ID = 0;
	/**
	 * Each context item id is also its menu order. Copy (1) is added last but still shows second,
	 * giving reply, copy, edit, delete.
	 */
	private static final int CONTEXT_MENU_RESPONDER_CITANDO = 0;
	private static final int CONTEXT_MENU_COPIAR_TEXTO = 1;
	private static final int CONTEXT_MENU_EDITAR = 2;
	private static final int CONTEXT_MENU_BORRAR = 3;
	
	/**
	 * Container taken from the layout. It is emptied and refilled on every buildGestureView call.
	 */
	private LinearLayout bodyManager;
	
	@Override
	public void buildGestureView() {
		bodyManager = (LinearLayout)findViewById(R.id.LinearLayout);
			
		String title = "Cuaderno de Bitácora";
		
		Bitacora bitacora = TheFlagrantsApplication.getSessionData().getBitacora();
		
		String subtitle = "";
		// A weekly log is labelled with the current week of the year and year, not with the
		// bitacora's date. For week 12 the subtitle starts "Semana 12/".
		if(bitacora.isBitacoraSemanal()) {
			subtitle+= "Semana " + Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) + "/"
					+ Calendar.getInstance().get(Calendar.YEAR);
		} else {
			subtitle+= "Dia " + DateUtils.formatBitacoraDate(bitacora.getFecha());
		}
		// On page 2 of 5 the title is "Cuaderno de Bitácora (Página 2/5)". The week or day goes
		// only in the subtitle.
		title += " (Página " + bitacora.getPaginaComentarios().getNumeroPagina() + "/" + 
			bitacora.getPaginaComentarios().getTotalPaginas() + ")";
		setTitle(title);

		// The action bar subtitle and the up button are set only on API 14 and later.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getActionBar().setSubtitle(subtitle);
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		// Clearing first keeps a rebuild from adding a second copy of every comment.
		bodyManager.removeAllViews();
		
		// One params object is shared by every comment block and every body text view.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		ArrayList<Comentario> comentariosList = TheFlagrantsApplication.getSessionData().getBitacora().getPaginaComentarios().getComentarios();
		
		// Counts up with the loop, so each block's id equals its index in comentariosList. The
		// context menu handlers rely on that to call get(view.getId()).
		int id = 0;
		for (Comentario comentario : comentariosList) {
			
			LinearLayout commentManager = new LinearLayout(this);
			commentManager.setOrientation(LinearLayout.VERTICAL);

			TextView header = new TextView(this);
			// Sizes follow the font-size preference. At 14 the header is 15, the date 10 and the
			// body 14.
			header.setTextSize(TheFlagrantsApplication.getPreferencesData().getFontSize()+1);
			header.setText( "#" + comentario.getNumero() + "\t" + comentario.getAutor().getNombre() );
			header.setTextColor(Color.WHITE);			
			
			TextView fecha = new TextView(this);
			fecha.setText( comentario.getFecha());
			fecha.setTextColor( Color.parseColor("#999999"));
			fecha.setTextSize( TheFlagrantsApplication.getPreferencesData().getFontSize()-4);
			
			
			
			// With images on, the avatar is rendered through an HTML img tag loaded by
			// URLImageParser. The header and date are stacked in a column beside it. The 5 and 15
			// margins are pixels on the image's left and right.
			if (TheFlagrantsApplication.getPreferencesData().showImages()) {
				TextView imageView = new TextView(this);
				imageView.setText(Html.fromHtml("<img src=\"" + comentario.getAutor().getAvatar()+"\"/>",
						new URLImageParser(imageView, this), null));
				
				LinearLayout.LayoutParams layoutImageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutImageParams.gravity = Gravity.CENTER;
				layoutImageParams.setMargins(5, 0, 15, 0);
				
				LinearLayout headerManager = new LinearLayout(this);
				headerManager.setOrientation(LinearLayout.HORIZONTAL);
				
				LinearLayout headerAux = new LinearLayout(this);
				headerAux.setOrientation(LinearLayout.VERTICAL);
				
				headerAux.addView(header);
				headerAux.addView(fecha);
				headerManager.addView(imageView, layoutImageParams);
				headerManager.addView(headerAux);
				
				commentManager.addView(headerManager);
			} else {
				commentManager.addView(header);
				commentManager.addView(fecha);
			}
			
			TextView texto = new TextView(this);
			texto.setTextSize(TheFlagrantsApplication.getPreferencesData().getFontSize());
			// Makes links in the comment's HTML respond to taps.
			texto.setMovementMethod(LinkMovementMethod.getInstance());
			texto.setTextColor(texto.getTextColors().getDefaultColor());
			texto.setLayoutParams(layoutParams);
			
			// With images off the getter stays null, so URLImageParser never fetches the images in
			// the body.
			Html.ImageGetter imageGetter = null;
			if (TheFlagrantsApplication.getPreferencesData().showImages()) {
				imageGetter = new URLImageParser(texto, this);
			}
			
			// ComentarioHTMLTagHandler receives the tags that Html.fromHtml does not handle
			// itself.
			texto.setText(Html.fromHtml(comentario.getTexto(),imageGetter, new ComentarioHTMLTagHandler()));
			commentManager.addView(texto);
			
			// The view id is the comment's index in the page, used by the context menu
			commentManager.setId(id);

			// A long press on the block now opens onCreateContextMenu with this view, carrying the
			// id set just above.
			registerForContextMenu(commentManager);
			id++;
			bodyManager.addView(commentManager, layoutParams);
		}
	}
	
	/**
	 * The item's group id holds the comment index that onCreateContextMenu passed to menu.add.
	 * Returns true for every item, including any id not matched below.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		Comentario comentario = TheFlagrantsApplication.getSessionData().getBitacora().getPaginaComentarios().getComentarios()
			.get(item.getGroupId());
		
		switch (item.getItemId()) {
		case CONTEXT_MENU_RESPONDER_CITANDO:
			// Builds the quote prefix for the reply editor. Comment 42 by Nombre gives "#42
			// @Nombre ".
			String message = "#" + comentario.getNumero() + " @" + comentario.getAutor().getNombre() + " ";
			
			Intent intent = IntentFactory.newComentarIntent(this, true);
			intent.putExtra(ComentarView.COMENTARIO_EXTRA_NAME, message);
			startActivity(intent);
			
			break;
		case CONTEXT_MENU_COPIAR_TEXTO:
			// Copies the comment as plain text, converted from its HTML by TagUtils, then confirms
			// with a toast naming the comment number.
			android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager)
				getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(TagUtils.htmlToPlainText(comentario.getTexto()));
			
			Toast.makeText(this, "Copiado comentario #" + comentario.getNumero() + " al portapapeles", Toast.LENGTH_SHORT).show();
			break;
		case CONTEXT_MENU_EDITAR:
			// Editing opens the same comment screen as a reply, but also passes the comment id
			// alongside the text.
			Intent editarIntent = IntentFactory.newComentarIntent(this, true);
			editarIntent.putExtra(ComentarView.COMENTARIO_ID_EXTRA_NAME, comentario.getId());
			// The quoted comment's <ref> is left out, so the edit starts from the comment's own text.
			editarIntent.putExtra(ComentarView.COMENTARIO_EXTRA_NAME,
					TagUtils.htmlToPlainText(comentario.getTexto().replaceAll("(?s)<ref>.*?</ref>", "")));
			startActivity(editarIntent);
			break;
		case CONTEXT_MENU_BORRAR:
			// Deleting goes to BorrarComentarioActivity with only the comment id.
			Intent borrarIntent = new Intent(this, BorrarComentarioActivity.class);
			borrarIntent.putExtra(BorrarComentarioActivity.COMENTARIO_ID_EXTRA_NAME, comentario.getId());
			startActivity(borrarIntent);
			break;
		}
		
		return true;
	}	

	/**
	 * The menu header shows the comment's number and author, looked up by the block's id.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		
		Comentario comentario = TheFlagrantsApplication.getSessionData().getBitacora().getPaginaComentarios().getComentarios()
			.get(view.getId());
		
		menu.setHeaderTitle("#" + comentario.getNumero() + " " + comentario.getAutor().getNombre());
		if(TheFlagrantsApplication.getSessionData().isUserConnected()) {
			// Quoting a reply, editing and deleting are offered only to connected users; copying is
			// always offered.
			menu.add(view.getId(), CONTEXT_MENU_RESPONDER_CITANDO, CONTEXT_MENU_RESPONDER_CITANDO, "Responder Citando");
			menu.add(view.getId(), CONTEXT_MENU_EDITAR, CONTEXT_MENU_EDITAR, "Editar Comentario");
			menu.add(view.getId(), CONTEXT_MENU_BORRAR, CONTEXT_MENU_BORRAR, "Borrar Comentario");
		}		
		// Added outside the connection check, so even a disconnected user gets this one item.
		menu.add(view.getId(), CONTEXT_MENU_COPIAR_TEXTO, CONTEXT_MENU_COPIAR_TEXTO, "Copiar Texto");
	}

	
	/**
	 * The page values written into the intents in onCreateOptionsMenu are replaced here. On page 3
	 * of 3, Siguiente is hidden and Anterior's intent carries page 2.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Menu items are found by the ViewConstants ids given in onCreateOptionsMenu; the two methods
		// must stay in step.
		MenuItem menuComentar = menu.findItem(ViewConstants.COMENTAR_OPTIONS_MENU);
		menuComentar.setVisible(TheFlagrantsApplication.getSessionData().isUserConnected());
		// The comment item gets its intent only here, not when it is created.
		menuComentar.setIntent(IntentFactory.newComentarIntent(this, true));

		MenuItem menuSiguiente = menu.findItem(ViewConstants.SIGUIENTE_OPTIONS_MENU);
		menuSiguiente.setVisible(!TheFlagrantsApplication.getSessionData().getBitacora().getPaginaComentarios().isLastPage());
		// putExtra under the same name replaces the earlier page number and date in the item's
		// existing intent.
		menuSiguiente.getIntent().putExtra(VerBitacoraActivity.NUM_PAGINA_EXTRA_NAME, 
				TheFlagrantsApplication.getSessionData().getBitacora().getPaginaComentarios().getNumeroPagina()+1);
		menuSiguiente.getIntent().putExtra(VerBitacoraActivity.FECHA_EXTRA_NAME, TheFlagrantsApplication.getSessionData().getBitacora().getFecha());

		MenuItem menuAnterior = menu.findItem(ViewConstants.ANTERIOR_OPTIONS_MENU);
		menuAnterior.setVisible(!TheFlagrantsApplication.getSessionData().getBitacora().getPaginaComentarios().isFirstPage());
		menuAnterior.getIntent().putExtra(VerBitacoraActivity.NUM_PAGINA_EXTRA_NAME, 
				TheFlagrantsApplication.getSessionData().getBitacora().getPaginaComentarios().getNumeroPagina()-1);
		menuAnterior.getIntent().putExtra(VerBitacoraActivity.FECHA_EXTRA_NAME, TheFlagrantsApplication.getSessionData().getBitacora().getFecha());
		
		// The refresh item is looked up by ACTUALIZAR_OPTIONS_MENU and only has its extras updated
		// here.
		MenuItem menuRefresh = menu.findItem(ViewConstants.ACTUALIZAR_OPTIONS_MENU);
		menuRefresh.getIntent().putExtra(VerBitacoraActivity.NUM_PAGINA_EXTRA_NAME, 
				TheFlagrantsApplication.getSessionData().getBitacora().getPaginaComentarios().getNumeroPagina());
		menuRefresh.getIntent().putExtra(VerBitacoraActivity.FECHA_EXTRA_NAME, TheFlagrantsApplication.getSessionData().getBitacora().getFecha());
		
		
		// The base class's result decides whether the menu is shown.
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * The refresh item comes from enableRefreshMenu with an intent for the current page. Every
	 * other item uses its ViewConstants id as both id and order.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		super.enableRefreshMenu(menu,
				IntentFactory.newVerBitacoraIntent(this, 
						TheFlagrantsApplication.getSessionData().getBitacora().getPaginaComentarios().getNumeroPagina(), 
						TheFlagrantsApplication.getSessionData().getBitacora().getFecha()));

		// Next page is the current page plus one. It is shown or hidden later in
		// onPrepareOptionsMenu.
		MenuItem menuSiguiente = menu.add(Menu.NONE, ViewConstants.SIGUIENTE_OPTIONS_MENU, ViewConstants.SIGUIENTE_OPTIONS_MENU, 
				R.string.PAG_SIGUIENTE_LITERAL);
		menuSiguiente.setIcon(R.drawable.ic_forward);
		menuSiguiente.setIntent(IntentFactory.newVerBitacoraIntent(this, 
				TheFlagrantsApplication.getSessionData().getBitacora().getPaginaComentarios().getNumeroPagina()+1, 
				TheFlagrantsApplication.getSessionData().getBitacora().getFecha()));

		// Previous page is the current page minus one, hidden on the first page by
		// onPrepareOptionsMenu.
		MenuItem menuAnterior = menu.add(Menu.NONE, ViewConstants.ANTERIOR_OPTIONS_MENU, ViewConstants.ANTERIOR_OPTIONS_MENU, 
				R.string.PAG_ANTERIOR_LITERAL);
		menuAnterior.setIcon(R.drawable.ic_back);
		menuAnterior.setIntent(IntentFactory.newVerBitacoraIntent(this, 
				TheFlagrantsApplication.getSessionData().getBitacora().getPaginaComentarios().getNumeroPagina()-1, 
				TheFlagrantsApplication.getSessionData().getBitacora().getFecha()));
		
		// Starts without an intent; onPrepareOptionsMenu sets it and hides the item for
		// disconnected users.
		MenuItem menuComentar = menu.add(Menu.NONE, ViewConstants.COMENTAR_OPTIONS_MENU, ViewConstants.COMENTAR_OPTIONS_MENU, 
				R.string.COMENTAR_LITERAL);
		menuComentar.setIcon(R.drawable.ic_edit);

		MenuItem menuPagina = menu.add(Menu.NONE, ViewConstants.IRPAGINA_OPTIONS_MENU, ViewConstants.IRPAGINA_OPTIONS_MENU, 
				R.string.IR_PAGINA_MENU_LITERAL);
		menuPagina.setIcon(R.drawable.ic_menu_goto);
		// Handled by a listener instead of an intent, because the target page is chosen in a
		// popup.
		menuPagina.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				showGoToPagePopup();
				return true;
			}
		});
		
		MenuItem menuFecha = menu.add(Menu.NONE, ViewConstants.IRFECHA_OPTIONS_MENU, ViewConstants.IRFECHA_OPTIONS_MENU, 
				R.string.IR_FECHA_MENU_LITERAL);
		menuFecha.setIcon(R.drawable.ic_menu_today);
		// Uses the managed dialog calls: onCreateDialog builds the picker and onPrepareDialog
		// resets it before each showing.
		menuFecha.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				showDialog(DATE_DIALOG_ID);
				return true;
			}
		});
		
		// Action-bar placement is set only on API 14 and later. Paging and commenting show if
		// there is room; go-to-page and go-to-date stay in the overflow.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			menuSiguiente.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menuAnterior.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menuComentar.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menuPagina.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			menuFecha.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);			
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Lists one entry per page, and a tap at index i opens page i+1. With 4 pages the entries are
	 * "Página 1" to "Página 4", and the third opens page 3. With 0 pages the list is empty.
	 */
	private void showGoToPagePopup() {
		final int totalPages = TheFlagrantsApplication.getSessionData().getBitacora().getPaginaComentarios().getTotalPaginas();
		final CharSequence[] items = new CharSequence[totalPages];
		for (int i= 0; i < totalPages; i++) {
			items[i]="Página " + (i+1);
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.IR_PAGINA_LITERAL);
		builder.setIcon(R.drawable.ic_menu_more);
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	startActivity(IntentFactory.newVerBitacoraIntent(VerBitacoraView.this, 
		    			item+1, TheFlagrantsApplication.getSessionData().getBitacora().getFecha()));
		        dialog.dismiss();
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Any id other than DATE_DIALOG_ID returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			DatePickerDialog.OnDateSetListener mDateSetListener =
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year, 
								int monthOfYear, int dayOfMonth) {
							Calendar calendar = Calendar.getInstance();
							// set keeps the time of day from getInstance. Picking today is
							// therefore not after the new Date() made just after it and is
							// accepted, while tomorrow is rejected with the error dialog.
							calendar.set(year,monthOfYear,dayOfMonth);
							if (calendar.getTime().after(new Date())) {
								AlertDialog.Builder builder = new AlertDialog.Builder(VerBitacoraView.this);
								builder.setTitle("Error");
								builder.setIcon(R.drawable.ic_dialog_alert);
								builder.setMessage("La fecha seleccionada no puede ser posterior a la fecha actual");
								builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
								    public void onClick(DialogInterface dialog, int item) {
								        dialog.dismiss();
								    }
								});
								AlertDialog alert = builder.create();
								alert.show();
								
							} else {
						    	// Opens the log for the chosen date with page number 0.
						    	startActivity(IntentFactory.newVerBitacoraIntent(VerBitacoraView.this, 0, calendar.getTime()));
							}
						}
					};
			// The picker first opens on today's date.
			Calendar calendar = Calendar.getInstance();
			dialog = new DatePickerDialog(this, mDateSetListener, calendar.get(Calendar.YEAR), 
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return dialog;
	}
	
	/**
	 * The dialog built once by onCreateDialog is reused, so this moves it back to today before
	 * every showing.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			Calendar calendar = Calendar.getInstance();
			((DatePickerDialog) dialog).updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			break;
		}
	}
	
	/**
	 * This layout must contain the R.id.LinearLayout that buildGestureView looks up.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.bitacora;
	}


	/**
	 * Gesture names are compared ignoring case, and names that match none are ignored. Refresh
	 * reloads the same page and date. Next and previous are blocked on the last and first page,
	 * matching the menu's visibility. A new comment needs a connected user.
	 */
	@Override
	protected void executeGestureAction(String gestureName) {
		if(gestureName.equalsIgnoreCase(GesturesConstants.ACTUALIZAR_GESTURE_NAME)) {
			startActivity( IntentFactory.newVerBitacoraIntent(VerBitacoraView.this, 
				TheFlagrantsApplication.getSessionData().getBitacora().getPaginaComentarios().getNumeroPagina(), 
				 TheFlagrantsApplication.getSessionData().getBitacora().getFecha()));
		
		} else if (gestureName.equalsIgnoreCase(GesturesConstants.PAGINA_SIGUIENTE_GESTURE_NAME)) {

			if(!TheFlagrantsApplication.getSessionData().getBitacora().getPaginaComentarios().isLastPage()) {
				startActivity(IntentFactory.newVerBitacoraIntent(VerBitacoraView.this, 
						TheFlagrantsApplication.getSessionData().getBitacora().getPaginaComentarios().getNumeroPagina()+1, 
						TheFlagrantsApplication.getSessionData().getBitacora().getFecha()));
			}
			
		} else if (gestureName.equalsIgnoreCase(GesturesConstants.PAGINA_ANTERIOR_GESTURE_NAME)) {

			if(!TheFlagrantsApplication.getSessionData().getBitacora().getPaginaComentarios().isFirstPage()) {
				startActivity(IntentFactory.newVerBitacoraIntent(VerBitacoraView.this, 
						TheFlagrantsApplication.getSessionData().getBitacora().getPaginaComentarios().getNumeroPagina()-1, 
						TheFlagrantsApplication.getSessionData().getBitacora().getFecha()));
			}
			
		} else if (gestureName.equalsIgnoreCase(GesturesConstants.NUEVO_COMENTARIO_GESTURE_NAME)) {
			if(TheFlagrantsApplication.getSessionData().isUserConnected()) {
				startActivity(IntentFactory.newComentarIntent(this, true));
			}
			
		} else if (gestureName.equalsIgnoreCase(GesturesConstants.IR_PAGINA_GESTURE_NAME)) {
			showGoToPagePopup();
			
		} else if (gestureName.equalsIgnoreCase(GesturesConstants.EXIT_GESTURE_NAME)) {
			// Ends this screen without starting another.
			finish();
		}
	}


	/**
	 * Only passes the intent to the superclass; nothing here rebuilds the comment list.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
