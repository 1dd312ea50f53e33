/*
 * Serializable holder for one session's in-memory state: the current post, the post list and its
 * page, login status, cookies and a Bitacora. Refresh tracking works per view. setNeedRefresh
 * raises or lowers a flag and clears the record of served views, and isNeedRefresh answers true
 * once for each view id while the flag stays raised.
 */
package com.garvenor.theflagrantsapp.context;

import android.util.Log;

import com.garvenor.theflagrantsapp.TheFlagrantsApplication;
import com.garvenor.theflagrantsapp.domain.Bitacora;
import com.garvenor.theflagrantsapp.domain.Post;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SessionData implements Serializable{

	/*******************************************************
	 * Guarda datos temporales de una sesion activa.
	 *******************************************************/
	private static final long serialVersionUID = 3686597171239060496L;

	private Post post;
	private int postListPage;
	private List<Post> postList;
	private boolean isUserConnected = false;
	/**
	 * Starts empty rather than null, though setCookieList can replace it with any list, including
	 * null.
	 */
	private List<String> cookieList = new ArrayList<String>();
	private boolean needRefresh = false;
	/**
	 * Ids of views that have already consumed the current refresh, boxed as Integer so contains
	 * compares by value.
	 */
	private List<Integer> refreshedViews = new ArrayList<Integer>();
	private Bitacora bitacora;
	

	public Post getPost(){
		return post;
	}

	public void setPost(Post post){
		this.post = post;
	}

	public int getPostListPage(){
		return postListPage;
	}

	public void setPostListPage(int page){
		this.postListPage = page;
	}

	public List<Post> getPostList(){
		return postList;
	}

	public void setPostList(List<Post> list){
		this.postList = list;
	}

	public boolean isUserConnected(){
		return isUserConnected;
	}

	public void setUserConnected(boolean isUserConnected){
		this.isUserConnected = isUserConnected;
	}

	public List<String> getCookieList(){
		return cookieList;
	}

	public void setCookieList(List<String> cookieList){
		this.cookieList = cookieList;
	}

	public boolean isNeedRefresh(int viewId){
		Log.d(TheFlagrantsApplication.LOG_TAG, "needrefresh "+needRefresh + " viewid "+viewId+ " contains "+refreshedViews.contains(viewId) );
		
		// Example: after setNeedRefresh(true), isNeedRefresh(5) returns true and records 5. A
		// second isNeedRefresh(5) returns false until setNeedRefresh runs again.
		if (needRefresh && !refreshedViews.contains(viewId)){
			refreshedViews.add(viewId);
			return true;
		}
		return false;
	}

	public void setNeedRefresh(boolean needRefresh){
		this.needRefresh = needRefresh;
		// Clearing on every call lets each view refresh once more the next time the flag is
		// raised.
		refreshedViews.clear();
	}

	public Bitacora getBitacora() {
		return bitacora;
	}

	public void setBitacora(Bitacora bitacora) {
		this.bitacora = bitacora;
	}


}
