/*
 * Downloads one page of the blog's post list and parses it. If any posts are found, it stores them
 * with their page number in session data and shows ListaPostView.
 */
package com.garvenor.theflagrantsapp.activity;

import android.os.Bundle;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.activity.view.ListaPostView;
import com.garvenor.theflagrantsapp.domain.Post;
import com.garvenor.theflagrantsapp.http.URLHelper;
import com.garvenor.theflagrantsapp.parser.BlogParser;

import java.util.ArrayList;

public class ListaPostActivity extends BaseActivity {

	private static final String LISTA_VACIA_ERROR = "No se ha podido obtener la lista de blogs de www.theflagrants.com";
	public static final String PAGE_NUM_EXTRA_NAME = "PAGE_NUM";
	private int pageNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no extra the first page, 0, is requested.
		pageNum = getIntent().getIntExtra(PAGE_NUM_EXTRA_NAME, 0);
		invoke(URLHelper.getURLBlog(pageNum));
	}

	@Override
	protected void processData() {
		ArrayList<Post> list = BlogParser.parseListaPost(response
				.getResultAsString());
		// An empty result is treated as a failed download: the error dialog is shown and the
		// session list and page keep their earlier values.
		if (list.isEmpty()) {
			showErrorDialog("Se ha producido un error", LISTA_VACIA_ERROR);
		} else {
			TheFlagrantsApplication.getSessionData().setPostList(list);
			// The page number is stored only together with a non-empty list, so both always come
			// from the same request.
			TheFlagrantsApplication.getSessionData().setPostListPage(pageNum);
			showView(ListaPostView.class);
		}
	}
}
