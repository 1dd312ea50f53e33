/*
 * Mutable holder for the raw string fields of one RSS item, filled field by field. Nothing is
 * converted, so pubDate stays in the feed's text form. Author, image URL, comment feed and content
 * have setters but no getters here.
 */
package com.garvenor.theflagrantsapp.parser;

/**
 * Un item del feed RSS tal como lo lee RSSParser.
 */
public class RSSItem {

	private String title;
	private String link;
	private String author;
	private String description;
	/**
	 * In RSS the guid identifies the item independently of its link.
	 */
	private String guid;
	private String pubDate;
	private String urlImage;
	/**
	 * Stored apart from author; the two fields are set separately.
	 */
	private String creator;
	private String commentRss;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setCommentRss(String commentRss) {
		this.commentRss = commentRss;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
