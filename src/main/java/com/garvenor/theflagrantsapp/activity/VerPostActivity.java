/*
 * Downloads the page of the Post passed in the intent and parses its content into that Post. It
 * then stores the Post in session data and shows VerPostView.
 */
package com.garvenor.theflagrantsapp.activity;

import android.os.Bundle;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.activity.view.VerPostView;
import com.garvenor.theflagrantsapp.domain.Post;
import com.garvenor.theflagrantsapp.parser.BlogParser;

public class VerPostActivity extends BaseActivity {
	public static String POST_INFO_EXTRA_NAME = "POST";
	Post post = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		post = (Post) getIntent().getExtras().get(POST_INFO_EXTRA_NAME);
		invoke(post.getUrl());

	}

	@Override
	protected void processData() {
		// The same Post object from the extras is filled in and stored, so VerComentariosActivity
		// later attaches its comments to it.
		post.setContenido(BlogParser.parseContenido(response
				.getResultAsString()));
		TheFlagrantsApplication.getSessionData().setPost(post);
		showView(VerPostView.class);
	}
}
